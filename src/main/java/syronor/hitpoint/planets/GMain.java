package syronor.hitpoint.planets;

import android.util.Log;

import java.util.Random;

import jp.co.cymevan.adventure.HpExLib_Face;
import jp.co.cymevan.library.HpLib_Animation;
import jp.co.cymevan.library.HpLib_Audio;
import jp.co.cymevan.library.HpLib_GSystem;
import jp.co.cymevan.library.HpLib_Graphics;
import jp.co.cymevan.library.HpLib_Image;
import jp.co.cymevan.library.HpLib_OpenGLView;
import jp.co.cymevan.library.HpLib_SelectList;

/**
 * ゲーム本体。毎フレームGLビューからproc・drawが呼ばれる
 */
public class GMain implements HpLib_OpenGLView.GameLoop, GMainHeader, GEventHeader {
	public static final float FPS = 30;
	public static final int BASE_WIDTH = 640;
	public static final int BASE_HEIGHT = 960;
	public static final int SE_MAX = 16;

	private static final Random rnd = new Random();

	public GActivity act;
	public HpLib_GSystem gSys;
	public HpLib_Graphics g;
	public HpLib_Audio gAp;

	private int gameID;
	public int frameCount;

	public GMain(GActivity act, HpLib_GSystem gSys, HpLib_Graphics g, HpLib_Audio gAp) {
		this.act = act;
		this.gSys = gSys;
		this.g = g;
		this.gAp = gAp;
		initGame();
	}

	public void setGameID(int id) {
		Dprint("gameID " + gameID + " -> " + id);
		gameID = id;
	}

	public int getGameID() {
		return gameID;
	}

	@Override
	public void gameInit() {
		loadImages(sysImage, "system");
		loadImages(optionImage, "option");
		loadImages(titleImage, "title");
		loadImages(prologueImage, "prologue");
		loadImages(prologue2Image, "prologue2");
		gAp.loadSEs(loadSeNameString, 0, loadSeNameString.length);
	}

	@Override
	public void gameProc() {
		frameCount++;
		gameTimer++;
		keyState = gSys.getKeyPadState();
		procScene();
	}

	@Override
	public void gameDraw() {
		drawScene();
	}

	public static void Dprint(String s) {
		if (HpLib_compileTime.debug_flg) Log.d("GMain", s);
	}

	public static void Eprint(String s) {
		Log.e("GMain", s);
	}

	public static int rndNextInt(int n) {
		return rnd.nextInt(n);
	}

	//==================== 起動・場面・スクリプト・メッセージ

	//場面(gameID)
	public static final int GAME_BOOT = 0;
	public static final int GAME_TITLE = 10;
	public static final int GAME_PROLOGUE = 20;
	public static final int GAME_LOAD = 33;
	public static final int GAME_LOAD2 = 35;
	public static final int GAME_MAP = 40;

	//画像の種類(名前は「種類_番号」のdrawable)
	public HpLib_Image[] titleImage = new HpLib_Image[9];
	public HpLib_Image[] prologueImage = new HpLib_Image[3];
	public HpLib_Image[] prologue2Image = new HpLib_Image[15];

	//EV_APP_START(202)で読んだ表。種類(EVID_WELCOME_*)ごと
	public int[][][] appData = new int[16][][];
	public String[][][] appHelp = new String[16][][];

	public int keyState;
	private boolean bootStart;
	private int screenBlackType, screenBlackTime, screenBlackCount, screenBlackAlpha, screenBlackColor;
	private String[] sysMessageLine = new String[10];
	private int sysMessageRow, esaMessageKind, esaMessageNum;
	private boolean tyutoMessageFlag;

	/** ゲームのデータ・部品を作る(UIスレッド) */
	private void initGame() {
		t = new int[32];
		p = new int[256];
		ef = new int[64];
		sysSaveData = new int[64];
		loadSystemData();
		gimasize = new GImage();
		sysImage = new HpLib_Image[gimasize.system_W.length];
		optionImage = new HpLib_Image[gimasize.option_W.length];
		sysBtn = new GIconButton[30];
		for (int i = 0; i < sysBtn.length; i++) sysBtn[i] = new GIconButton();
		menuBtn = new GIconButton[2];
		for (int i = 0; i < menuBtn.length; i++) menuBtn[i] = new GIconButton();
		//共通ボタンの位置(左上x,y)と大きさ
		int[][] btn = {
			{ 1, 40, 760, 120, 80 }, { 2, 480, 760, 120, 80 },		//配置: 反転, 拡大
			{ 9, 10, 440, 64, 64 }, { 10, 566, 440, 64, 64 },		//前へ, 次へ
			{ 11, 40, 860, 160, 80 }, { 12, 440, 860, 160, 80 },	//配置の戻る, エサやり終了
			{ 13, 440, 860, 160, 80 }, { 14, 40, 840, 200, 80 },	//配置の決定, 数字の戻る
			{ 15, 200, 820, 240, 96 }, { 16, 400, 840, 200, 80 },	//決定・購入, 数字の決定
			{ 27, 200, 700, 240, 96 },								//動画・即時生成の決定
		};
		for (int[] b : btn) sysBtn[b[0]].set(true, b[3], b[4], b[1], b[2]);
		menuBtn[0].set(true, 120, 80, 20, 870);		//戻る
		menuBtn[1].set(true, 80, 80, 540, 20);		//閉じる
		tyutoimg = new GTyutoImae[30];
		for (int i = 0; i < tyutoimg.length; i++) tyutoimg[i] = new GTyutoImae();
		sList = new GSelectList[4];
		for (int i = 0; i < sList.length; i++) sList[i] = new GSelectList(this, g);
		exObject = new HpLib_Animation[0];
		exFace = new HpExLib_Face[0];
		evtFileName = new String[] { "evt00_data", "evt01_data" };
		bgmNameString = new String[] { "bgm_title", "bgm_prologue", "bgm_map" };
		loadSeNameString = new String[] { "se_cursor", "se_decide", "se_cancel", "se_get" };
		yesnoMes = new String[][] { { "はい", "いいえ" }, { "Yes", "No" } };
		selectQuestion = "";
		selectQuestioneMoji = new String[10];
		PloloAlpha = new int[prologueImage.length];
		esa_data_Syoji = new int[256];
		sisetu_data_Syoji = new int[256];
		gMes = new GMessage(this, 26, 2, 2, GMessage.COLOR_BLACK, 0xE0202848);
		gEvt = new GEvent(this);
		gEvt.selectLanguage = sysSaveData[14];
		gShop = new GShop();
		gShop.SetSystem(this, gSys);
		gSisetuDousa = new GSisetuDousa();
		gSisetuDousa.SetSystem(this, gSys);
		gSonota = new GSonota();
		gSonota.SetSystem(this, gSys);
		gProductShop = new GProductShop(this);
		gProductShop.setLangnum(sysSaveData[14]);
		if (HpLib_compileTime.debug_flg) {
			gDebug = new GDebug();
			gDebug.debugProc_DebugInit(this);
		}
		setGameID(GAME_BOOT);
	}

	//画面の上に開く物(ショップ・施設・その他メニュー・有料ショップ・デバッグ)
	public GSisetuDousa gSisetuDousa;
	public GSonota gSonota;
	public GProductShop gProductShop;
	public GDebug gDebug;

	/** 開いている画面を動かす。どれかが開いていればtrue */
	private boolean procOverlay() {
		if (gDebug != null && gDebug.debugMode != 0) {
			gDebug.debugProc_DebugProc(this);
			return true;
		}
		if (gProductShop.active) {
			gProductShop.proc();
			return true;
		}
		if (gShop.active) {
			gShop.proc(this, g);
			return true;
		}
		if (gSisetuDousa.active) {
			gSisetuDousa.proc(this, g);
			return true;
		}
		if (gSonota.active) {
			gSonota.proc(this, g);
			return true;
		}
		if (gDebug != null) gDebug.debugProc_DebugProc(this);
		return false;
	}

	private void drawOverlay() {
		gShop.draw(this, g);
		gSisetuDousa.draw(this, g);
		gSonota.draw(this, g);
		if (gProductShop.active) {
			gProductShop.draw();
			gProductShop.drawProgress();
		}
		if (gDebug != null) gDebug.debugProc_DebugPaint(this);
	}

	/** 惑星マップの処理(開いている画面が無い時) */
	private void procMap() {
		//TODO
	}

	/** 惑星マップの描画 */
	private void drawMap() {
		//TODO
	}

	/** drawable「種類_番号」があるものを読み込む */
	private void loadImages(HpLib_Image[] img, String kind) {
		gSys.makeImageAntiFlag = 1;
		for (int i = 0; i < img.length; i++) {
			String name = kind + "_" + i;
			if (img[i] == null && act.getResources().getIdentifier(name, "drawable", act.getPackageName()) != 0) {
				img[i] = gSys.createResIDImage(name);
			}
		}
	}

	/** 場面ごとの処理 */
	private void procScene() {
		procSystemMessage();
		switch (gameID) {
		case GAME_BOOT:
			if (!bootStart) {
				bootStart = true;
				gEvt.setEventer(evtFileName[0], "START");
			}
			procEvent();
			if (gEvt.getPlayingCount() == 0) {
				GotoTitle_go();
			}
			break;
		case GAME_TITLE:
			if (!isSystemMessageNow && gSys.checkClick()) {
				soundIn(1);
				if (sysSaveData[13] == 0) {
					setGameID(GAME_PROLOGUE);
					gEvt.setEventer(evtFileName[0], "PROLOGUE");
				} else {
					gEvt.setEventer(evtFileName[0], "GAME_START");
				}
			}
			procEvent();
			break;
		case GAME_PROLOGUE:
			procEvent();
			if (PloloScale < PloloScaleMax) {
				PloloScale = Math.min(PloloScaleMax, PloloScale + PloloScaleAdd);
			}
			break;
		case GAME_LOAD:
			LoadAllMap(p[1], loadMapNo);
			setGameID(GAME_LOAD2);
			break;
		case GAME_LOAD2:
			setGameID(GAME_MAP);
			procEvent();
			break;
		case GAME_MAP:
			if (!procOverlay()) procMap();
			procEvent();
			break;
		default:
			procEvent();
			break;
		}
		if (screenBlackCount < screenBlackTime) screenBlackCount++;
	}

	/** スクリプトを進める。会話・選択肢・テロップの待ちもここで受ける */
	private void procEvent() {
		if (isSystemMessageNow || isSystem_EsaMessageNow) return;
		boolean tap = gSys.checkClick() || (keyState & gSys.pushStart) != 0;
		if (gMes.isDraw) {
			if (tap) {
				if (!gMes.isEnd()) gMes.skip();
				else gMes.close();
			}
			return;
		}
		if (gEvt.activeList >= 0) {
			GSelectList list = (GSelectList) sList[gEvt.activeList];
			list.proc(gSys);
			int ret = list.checkTouchSelect(gSys);
			if (ret >= 0) {
				gEvt.setJumpNumber(ret);
				gEvt.ms_EV_DELETE_LIST(gEvt.activeList);
				selectQuestion = "";
			}
			return;
		}
		if (gEvt.checkFlag(TELOP_PROC_FLAG) && tap) {
			gEvt.TelopSkip();
			gEvt.ms_EV_EF_OFF(TELOP_PROC_FLAG);
		}
		gEvt.playAll();
	}

	/** 場面ごとの描画 */
	private void drawScene() {
		NDS_isSystemMessageNow = isSystemMessageNow;
		NDS_isSystem_EsaMessageNow = isSystem_EsaMessageNow;
		NDS_isPopMessageNow = isPopMessageNow;
		switch (gameID) {
		case GAME_BOOT:
		case GAME_LOAD:
		case GAME_LOAD2:
			g.setColor(0, 0, 0);
			g.fillAll();
			setNormalFont();
			g.setColor(255, 255, 255);
			g.drawString("Now Loading", 320, 480, g.HCENTER | g.VCENTER);
			break;
		case GAME_TITLE:
			g.setColor(0, 0, 32);
			g.fillAll();
			if (titleImage[0] != null) g.drawImage(titleImage[0], 320, 300, g.HCENTER | g.VCENTER);
			if (gameTimer / 15 % 2 == 0) {
				setNormalFont();
				g.setColor(255, 255, 255);
				g.drawString(sysSaveData[14] == 0 ? "画面をタッチしてください" : "Touch the screen", 320, 700, g.HCENTER | g.VCENTER);
			}
			break;
		case GAME_PROLOGUE:
			g.setColor(0, 0, 0);
			g.fillAll();
			for (int i = prologueImage.length - 1; i >= 0; i--) {
				if (PloloAlpha[i] > 0 && prologueImage[i] != null) {
					g.setAlpha(PloloAlpha[i]);
					g.drawScaleImage(prologueImage[i], 320, 400, gimasize.prologue_W[i] * PloloScale, gimasize.prologue_H[i] * PloloScale, g.HCENTER | g.VCENTER);
					g.setAlpha(255);
				}
			}
			break;
		case GAME_MAP:
			drawMap();
			drawOverlay();
			break;
		}
		for (int i = 0; i < GtyutCount; i++) {
			tyutoimg[i].draw(g, prologue2Image[tyutoimg[i].imgnumber], gimasize.prologue2_W[tyutoimg[i].imgnumber], gimasize.prologue2_H[tyutoimg[i].imgnumber]);
		}
		gEvt.drawTelop();
		gMes.drawMessage();
		if (gEvt.activeList >= 0) sList[gEvt.activeList].draw();
		gEvt.AfterDraw();
		drawSystemMessage();
		if (screenBlackTime > 0) {
			int a = screenBlackAlpha * screenBlackCount / screenBlackTime;
			if (screenBlackType == 1) a = screenBlackAlpha - a;
			if (a > 0) {
				g.setColor(screenBlackColor, screenBlackColor, screenBlackColor, a);
				g.fillAll();
				g.setAlpha(255);
			}
		}
	}

	//プロローグ画像の拡大
	public float PloloScale = 1.0f;

	/**
	 * 画面を暗転する(EV 207)。type 0:暗くする 1:明るくする、time フレーム数、alpha 最大の濃さ
	 */
	public void setScreenBlack(int type, int time, int alpha) {
		setScreenBlack(type, time, alpha, 0);
	}

	/** EV 206: 色(0:黒 255:白)も指定する */
	public void setScreenBlack(int type, int time, int alpha, int color) {
		screenBlackType = type;
		screenBlackTime = Math.max(1, time);
		screenBlackCount = 0;
		screenBlackAlpha = Math.min(255, Math.max(0, alpha));
		screenBlackColor = color;
	}

	public void GotoTitle_go() {
		for (int i = 0; i < PloloAlpha.length; i++) PloloAlpha[i] = 0;
		setGameID(GAME_TITLE);
	}

	/**
	 * EV_APP_START(202): 種類kindの表をスクリプトから読む。並びは
	 *   u16 行数, u8 列数, 行数×列数 s32, u8 文字列数, 行数×文字列数 str
	 * BGANIMEだけは u8 個数 のあと GbgAnimeImage.load が自分で読む。
	 */
	public void SetAppData(int kind) {
		if (kind == EVID_WELCOME_BGANIME_DATA) {
			SetBgAnimeData(gEvt.readEvent(1));
			return;
		}
		int rows = gEvt.readEvent(2);
		int cols = gEvt.readEvent(1);
		int[][] num = new int[rows][cols];
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < cols; j++) num[i][j] = gEvt.readEvent(4);
		}
		int texts = gEvt.readEvent(1);
		String[][] help = new String[rows][texts];
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < texts; j++) help[i][j] = gEvt.readEventString();
		}
		appData[kind] = num;
		appHelp[kind] = help;
		switch (kind) {
		case EVID_WELCOME_SEIBUTU_DATA:
			seibutu_data_moto = new short[rows][cols];
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < cols; j++) seibutu_data_moto[i][j] = (short) num[i][j];
			}
			seibutu_data_help = help;
			break;
		case EVID_WELCOME_SISETU_DATA:
			sisetu_data_moto = num;
			sisetu_data_help = help;
			break;
		case EVID_WELCOME_ESA_DATA:
			esa_data_moto = num;
			esa_data_help = help;
			break;
		case EVID_WELCOME_HAIKEI_DATA:
			haikei_data_moto = num;
			haikei_data_help = help;
			break;
		case EVID_WELCOME_SHOP_DATA:
			//生物ごとのショップの行(売っていない生物は0の行)
			shop_info_seibutu = new int[seibutu_data_moto.length][cols];
			for (int[] r : num) {
				if (r[0] == 0) shop_info_seibutu[r[1]] = r;
			}
			break;
		}
	}

	/** 背景アニメの表(GbgAnimeImage)。マップ側で持つ */
	private void SetBgAnimeData(int count) {
		//TODO
	}

	public String EnglishLineFeedConverter(int mode, String mes) {
		// 英語の文を単語の切れ目で%r改行する(1行最大32文字)
		StringBuilder sb = new StringBuilder();
		for (String para : mes.split("%r", -1)) {
			if (sb.length() > 0) sb.append("%r");
			int lineLen = 0;
			for (String w : para.split(" ")) {
				if (lineLen > 0 && lineLen + 1 + w.length() > 32) {
					sb.append("%r");
					lineLen = 0;
				} else if (lineLen > 0) {
					sb.append(' ');
					lineLen++;
				}
				sb.append(w);
				lineLen += w.length();
			}
		}
		return sb.toString();
	}

	/** 文字列が違う時にtrue */
	public boolean STRCMP(String a, String b) {
		return !a.equals(b);
	}

	public boolean PUSH_BACK() {
		return (keyState & gSys.pushBack) != 0;
	}

	/** 効果音 0:カーソル 1:決定 2:キャンセル 3:獲得 */
	public void soundIn(int se) {
		if (NotSoundFlag) return;
		gAp.playSE(se);
	}

	public void soundIn_playSound(int se) {
		if (NotSoundFlag) return;
		gAp.playSound(loadSeNameString[se]);
	}

	/** msgを%rで区切ってoutへ。行数を返す */
	public int setRMessage(String msg, String[] out, int maxLines) {
		String[] l = msg.split("%r", -1);
		int n = Math.min(l.length, Math.min(maxLines, out.length));
		for (int i = 0; i < n; i++) out[i] = l[i];
		return n;
	}

	//---------- システムメッセージ(タップで閉じる)

	public void SetSystemMessage(String text, boolean flag) {
		sysMessageRow = setRMessage(text, sysMessageLine, sysMessageLine.length);
		isSystemMessageNow = true;
		tyutoMessageFlag = false;
		systemMessageTimer = 10;
	}

	/** アイテム獲得のメッセージ。kind 2:虹リブ 3:リブ(金ハート) それ以外:品名はtextのまま */
	public void SetSystem_EsaMessage(String text, int kind, int num, boolean flag) {
		esaMessageKind = kind;
		esaMessageNum = num;
		String[] name = { "", "", sysSaveData[14] == 0 ? "虹リブ" : "Rainbow Ribu", sysSaveData[14] == 0 ? "リブ" : "Ribu" };
		String item = (kind >= 0 && kind < name.length && !name[kind].equals("")) ? name[kind] + " ×" + num : text;
		sysMessageRow = setRMessage(item, sysMessageLine, sysMessageLine.length);
		isSystem_EsaMessageNow = true;
		systemMessageTimer = 10;
	}

	public void SetTyutoSystemMessage(String text, boolean flag) {
		SetSystemMessage(text, flag);
		tyutoMessageFlag = true;
	}

	/** 絵つきのチュートリアル説明(絵はEV 225で出した物) */
	public void SetTyutoSystemMessage_2(String text, boolean flag) {
		SetTyutoSystemMessage(text, flag);
	}

	private void procSystemMessage() {
		if (!isSystemMessageNow && !isSystem_EsaMessageNow) return;
		if (systemMessageTimer > 0) {
			systemMessageTimer--;
			return;
		}
		if (gSys.checkClick() || PUSH_BACK()) {
			isSystemMessageNow = false;
			isSystem_EsaMessageNow = false;
			soundIn(1);
			gSys.AlltouchesCancelled();
		}
	}

	/** 表示中のシステムメッセージ(無ければnull) */
	public String getSystemMessage() {
		if (!isSystemMessageNow && !isSystem_EsaMessageNow) return null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sysMessageRow; i++) sb.append(i > 0 ? "\n" : "").append(sysMessageLine[i]);
		return sb.toString();
	}

	private void drawSystemMessage() {
		if (!isSystemMessageNow && !isSystem_EsaMessageNow) return;
		int h = 120 + sysMessageRow * 36;
		int y = (tyutoMessageFlag ? 720 : 480) - h / 2;
		g.setColor(0, 0, 0, 122);
		g.fillAll();
		g.setAlpha(255);
		DrawLineWindow_firo(40, y, 560, h);
		setNormalFont();
		setDefaultFontColor(2);
		for (int i = 0; i < sysMessageRow; i++) {
			g.drawString(sysMessageLine[i], 320, y + 60 + i * 36 + 18, g.HCENTER | g.VCENTER);
		}
	}

	//---------- はい/いいえ

	public GSelectList createYesNo(int style, String question) {
		return createYesNo_Y(style, question, 560);
	}

	/** はい/いいえの選択肢(行データ0:はい 1:いいえ)をyの高さに作る */
	public GSelectList createYesNo_Y(int style, String question, int y) {
		int lang = sysSaveData[14] == 0 ? 0 : 1;
		GSelectList l = new GSelectList(this, g, 2, 1, 1);
		l.setStyle(29);
		l.setDrawStyle(style);
		l.setPosition(60, y);
		l.setSize(gimasize.system_W[15] * 2 + 40, gimasize.system_H[15]);
		l.setRowColumn(1, 2);
		l.setSpace(40, 0);
		for (int i = 0; i < 2; i++) {
			l.entryItem(i, yesnoMes[lang][i]);
			l.setData(i, 0, i);
		}
		l.startProc();
		selectQuestion = question;
		selectQuestionRow = setRMessage(question, selectQuestioneMoji, selectQuestioneMoji.length);
		return l;
	}

	//---------- セーブ(システム)

	/** システムデータ(設定・進行)を読む。無ければ既定値で作る */
	private void loadSystemData() {
		byte[] buf = new byte[sysSaveData.length * 4];
		if (gSys.LoadDataFile("system", buf, false)) {
			for (int i = 0; i < sysSaveData.length; i++) sysSaveData[i] = HpLib_GSystem.ConnectRead(buf, i * 4, 4);
		} else {
			sysSaveData[5] = 1;		//バイブレーションあり
			saveSystemData();
		}
	}

	public void saveSystemData() {
		byte[] buf = new byte[sysSaveData.length * 4];
		for (int i = 0; i < sysSaveData.length; i++) HpLib_GSystem.ConnectWrite(sysSaveData[i], buf, i * 4, 4);
		gSys.SaveDataFile("system", buf);
	}

	//---------- 共通の描画

	public void setNormalFont() {
		g.setFont(sysSaveData[14] == 0 ? 28 : 26);
	}

	public void setSemiFont() {
		g.setFont(24);
	}

	public void setSmallFont() {
		g.setFont(20);
	}

	/** 文字色 0:白 1:赤 2:黒 */
	public void setDefaultFontColor(int preset) {
		switch (preset) {
		case 0: g.setColor(255, 255, 255); break;
		case 1: g.setColor(220, 30, 30); break;
		default: g.setColor(30, 20, 10); break;
		}
	}

	/** 枠つきのウィンドウ */
	public void DrawLineWindow(int x, int y, int w, int h) {
		g.setColor(80, 60, 30);
		g.fillRect(x, y, w, h);
		g.setColor(250, 240, 210);
		g.fillRect(x + 4, y + 4, w - 8, h - 8);
	}

	/** 明るい枠のウィンドウ(メッセージ・メニュー) */
	public void DrawLineWindow_firo(int x, int y, int w, int h) {
		g.setColor(255, 150, 60);
		g.fillRect(x, y, w, h);
		g.setColor(255, 250, 235);
		g.fillRect(x + 4, y + 4, w - 8, h - 8);
	}

	/** リストの1行の枠(sysImage[3]の大きさ) */
	public void DrawLinewindow_5(int x, int y) {
		DrawLineWindow(x, y, gimasize.system_W[3], gimasize.system_H[3]);
	}

	/** 数字。anchorはdrawStringと同じ */
	public void DrawNumber(int n0, int n1, int value, int x, int y, int anchor) {
		g.drawString(String.valueOf(value), x, y, anchor);
	}

	/** 「×n」 */
	public void Drawkakeru(int n, int x, int y) {
		g.drawString("×" + n, x, y, g.LEFT | g.VCENTER);
	}

	public void Drawkakeru_hikikae(int n, int x, int y) {
		Drawkakeru(n, x, y);
	}

	/** 縁取り文字。(r1,g1,b1)が縁、(r2,g2,b2)が文字 */
	public void drawStringBG(String s, int x, int y, int anchor, int r1, int g1, int b1, int r2, int g2, int b2) {
		g.setColor(r1, g1, b1);
		for (int i = 0; i < 4; i++) g.drawString(s, x + (i % 2 * 4 - 2), y + (i / 2 * 4 - 2), anchor);
		g.setColor(r2, g2, b2);
		g.drawString(s, x, y, anchor);
	}

	/** チュートリアル風の縁取り文字(centerで中央寄せ、redで赤字) */
	public void DrawTyutoString(String s, int x, int y, float scale, boolean center, boolean red) {
		int f = center ? (g.HCENTER | g.VCENTER) : (g.LEFT | g.VCENTER);
		g.setFont((int) (26 * scale));
		if (red) drawStringBG(s, x, y, f, 255, 255, 255, 220, 30, 30);
		else drawStringBG(s, x, y, f, 255, 255, 255, 30, 20, 10);
	}

	/** ゲージ(全体387に対してvalue) */
	public void DrawGauge(int x, int y, int value, int type) {
		g.setColor(60, 60, 60);
		g.fillRect(x, y, 387, 20);
		g.setColor(80, 200, 80);
		g.fillRect(x, y, Math.max(0, Math.min(387, value)), 20);
	}

	/** リストのスクロール位置 */
	public void DrawSlider(int x, int y, int h, int pinchY, int pinchH) {
		g.setColor(200, 200, 200);
		g.fillRect(x, y, 8, h);
		g.setColor(255, 150, 60);
		g.fillRect(x, y + pinchY, 8, pinchH);
	}

	/** チュートリアルの指 */
	public void TyutoYubiImage(int x, int y) {
		if (sysImage[6] != null) g.drawImage(sysImage[6], x, y + (gameTimer / 4 % 4) * 4, g.HCENTER | g.TOP);
	}

	/** 動く指(actで押す動き) */
	public void TyutoYubiImage_act(int x, int y, boolean act) {
		TyutoYubiImage(x, act ? y : y - 8);
	}

	public static void ImgPrint(String s) {
		Dprint("image: " + s);
	}

	//==================== お金・持ち物・図鑑

	public static final int MONEY_MAX = 99999;
	public int gold, mana, hikikaeKen, loguinPoint;
	public boolean[] haikei_data_Syoji = new boolean[256];	//持っている背景
	public boolean[][] collection = new boolean[4][256];	//集めた物 0:生物 1:施設 2:エサ 3:背景
	public boolean[] viewCollection = new boolean[256];		//愛情MAXになった生物(回想)

	private static int clampMoney(int v) {
		return Math.max(0, Math.min(MONEY_MAX, v));
	}

	/** リブ(ハート) */
	public int getGold() {
		return gold;
	}

	public void addGold(int delta) {
		gold = clampMoney(gold + delta);
		continue_save_flg = 1;
	}

	/** gold+deltaが0〜最大に収まればtrue */
	public boolean CheckGold(int delta) {
		return gold + delta >= 0 && gold + delta <= MONEY_MAX;
	}

	/** 虹リブ(有料ポイント) */
	public int getChargesPoint() {
		return chargesPoint;
	}

	public void addChargesPoint(int delta) {
		chargesPoint = clampMoney(chargesPoint + delta);
		continue_save_flg = 1;
	}

	/** 足すと最大を超える時にtrue */
	public boolean CheckChargesPoint(int delta) {
		return chargesPoint + delta > MONEY_MAX;
	}

	/** 引換券 */
	public int getHikikaeKen() {
		return hikikaeKen;
	}

	public void addHikikaeKen(int delta) {
		hikikaeKen = clampMoney(hikikaeKen + delta);
		continue_save_flg = 1;
	}

	public void addMana(int n) {
		mana = clampMoney(mana + n);
		continue_save_flg = 1;
	}

	/** ログインチケット */
	public void addLoguinPoint(int n) {
		loguinPoint = clampMoney(loguinPoint + n);
		continue_save_flg = 1;
	}

	public void addEsa(int id, int n) {
		esa_data_Syoji[id] = clampMoney(esa_data_Syoji[id] + n);
		CheckCollection(1, 2, id);
		continue_save_flg = 1;
	}

	/** 置いていない施設を持ち物に足す */
	public void addSisetu(int id, int n) {
		sisetu_data_Syoji[id] += n;
		CheckCollection(1, 1, id);
		continue_save_flg = 1;
	}

	public void addHaikei(int id) {
		haikei_data_Syoji[id] = true;
		CheckCollection(1, 3, id);
		continue_save_flg = 1;
	}

	/** mode 0:集めたか 1:集めたことにする。cat 0:生物 1:施設 2:エサ 3:背景 */
	public boolean CheckCollection(int mode, int cat, int id) {
		if (mode == 1) collection[cat][id] = true;
		return collection[cat][id];
	}

	/** mode 0:愛情MAXになったことがあるか 1:なったことにする */
	public boolean ViewCheckCollection(int mode, int id) {
		if (mode == 1) {
			viewCollection[id] = true;
			continue_save_flg = 1;
		}
		return viewCollection[id];
	}

	/** イベントフラグを立てる/消す */
	public void eventFlg(boolean on, int flag) {
		if (on) gEvt.ms_EV_EF_ON(flag);
		else gEvt.ms_EV_EF_OFF(flag);
	}

	//==================== a1.1 Core object refs

	public String[] evtFileName;

	public GAnalyticsData gAData;

	public GEvent gEvt;

	public GImage gimasize;

	public HpLib_Image[] sysImage;

	//==================== a1.10 Shop / feeding / background

	public boolean CheckTouchEsaAtata(int foodId) {
		//TODO
		return false;
	}

	public void Copy_SetObj2(GObject obj, int kind, int id) {
		//TODO
	}

	public void Copy_SetObj2_wakusei(GObject n0, int kind, int id) {
		//TODO
	}

	public int EatCheckEsaKosuu(int foodId) {
		//TODO
		return 0;
	}

	public boolean EsanokoriCheck(int foodId) {
		//TODO
		return false;
	}

	public void HaikeiSetObjPos(boolean n0) {
		//TODO
	}

	public boolean HaikeiTIkaSyoukuFlag;

	public void HaraHeriColorCheck() {
		//TODO
	}

	/** 有料ショップ(虹リブ)を開く。setType 0以外は閉じるとすぐ元の画面へ */
	public void KakinProcSet(int setType) {
		gProductShop.set(GProductShop.CTYPE_GOOGLE, setType);
	}

	public boolean No_322_SyuseiProcFlag;

	public void seibutuLoveMaxProc() {
		//TODO
	}

	public void SetChangeHaikei(int id) {
		//TODO
	}

	public int ShopEsaAata;

	//店に並んだと知らせる生物(ProcSetUpShopMessage_Procが順に出す)
	private java.util.ArrayList<Integer> shopMessageSeibutu = new java.util.ArrayList<Integer>();

	/** 買った品のフラグ(イベントフラグ)を立てる。それで店に並ぶ生物を知らせる */
	public void ShopFlagOn(int flag) {
		if (flag <= 0 || gEvt.checkFlag(flag)) return;
		eventFlg(true, flag);
		for (int[] r : appData[EVID_WELCOME_SHOP_DATA]) {
			if (r[0] == 0 && r[5] == flag) shopMessageSeibutu.add(r[1]);
		}
	}

	/** 通貨 0:リブ 1:虹リブ 2:引換券 の所持数 */
	private int shopMoney(int currency) {
		return currency == 0 ? gold : currency == 1 ? chargesPoint : hikikaeKen;
	}

	/**
	 * カテゴリcat(0:生物 1:施設 2:エサ 3:背景)の品をgShopの表に入れる。
	 * 品番号=マスの番号。並ぶのはショップの表にあり[5]のフラグが立っている品、
	 * 買えるのは所持金が値段以上の品、売り切れは持っている背景と持ちきれないエサ
	 */
	public void ShopSetKirikae(int cat) {
		int len = cat == 0 ? seibutu_data_moto.length : cat == 1 ? sisetu_data_moto.length : cat == 2 ? esa_data_moto.length : haikei_data_moto.length;
		String[][] help = cat == 0 ? seibutu_data_help : cat == 1 ? sisetu_data_help : cat == 2 ? esa_data_help : haikei_data_help;
		int[][] shop = appData[EVID_WELCOME_SHOP_DATA];
		GShop s = gShop;
		s.shop_pshort = new short[len][shop[0].length];
		s.shop_phelp = new String[len][];
		s.shop_itemNuh = 0;
		for (int i = 0; i < len; i++) {
			s.shop_phelp[i] = new String[] { help[i][0], help[i][1], "", "", "", "", "" };
			s.shop_ItemIDFlag[i] = i;
			s.shop_ActiveFlag[i] = false;
			s.shop_BuyOkFlag[i] = false;
			s.shop_BuyFlag[i] = false;
			s.shop_MaxkosuuFlag[i] = 0;
		}
		for (int j = 0; j < shop.length; j++) {
			int[] r = shop[j];
			if (r[0] != cat) continue;
			int id = r[1];
			for (int k = 0; k < r.length; k++) s.shop_pshort[id][k] = (short) r[k];
			for (int k = 0; k < 3; k++) s.shop_phelp[id][4 + k] = appHelp[EVID_WELCOME_SHOP_DATA][j][k];
			if (!gEvt.checkFlag(r[5])) continue;
			s.shop_ActiveFlag[id] = true;
			s.shop_itemNuh = Math.max(s.shop_itemNuh, id + 1);
			int max = r[4] > 0 ? shopMoney(r[3]) / r[4] : 99;
			if (cat == 2) {
				s.shop_BuyFlag[id] = esa_data_Syoji[id] + r[2] > MONEY_MAX;
				max = Math.min(max, (MONEY_MAX - esa_data_Syoji[id]) / r[2]);
			}
			if (cat == 3) s.shop_BuyFlag[id] = haikei_data_Syoji[id];
			s.shop_MaxkosuuFlag[id] = Math.min(99, max);
			s.shop_BuyOkFlag[id] = max > 0;
		}
		s.shop_list_length = s.shop_itemNuh;
	}

	public int syutuiLisdt;

	public boolean TikaTIkaSyokujiFlag;

	//==================== a1.11 Map, camera, placement

	public void CameraSetObjPos(boolean n0, int n1, int n2) {
		//TODO
	}

	public float getMapTSValue_ScalX() {
		//TODO
		return 0;
	}

	public float getMapTSValue_X() {
		//TODO
		return 0;
	}

	public float getMapTSValue_Y() {
		//TODO
		return 0;
	}

	public boolean haitiSeuibutu() {
		//TODO
		return false;
	}

	public boolean haitiSeuibutu_syurui(int id) {
		//TODO
		return false;
	}

	public boolean haitiSystemMessage(int id, int kind) {
		//TODO
		return false;
	}

	public void ResetKakudairitu(int n0) {
		//TODO
	}

	public void SetCameraEvent() {
		//TODO
	}

	//==================== a1.12 Creature / facility state

	public int CheckSeibutNum_neru(int facility) {
		//TODO
		return 0;
	}

	public int CheckSeibutuLove() {
		//TODO
		return 0;
	}

	public int CheckSeirei() {
		//TODO
		return 0;
	}

	public int CheckSINJYU(boolean creature, boolean shinjuu, boolean seirei) {
		//TODO
		return 0;
	}

	public boolean DeadHakaSeibutu(int idx) {
		//TODO
		return false;
	}

	public void DeleteSeibut(int idx) {
		//TODO
	}

	public String GetInputStringName(int idx) {
		//TODO
		return "";
	}

	public boolean getSeibutuNameFlag(int idx) {
		//TODO
		return false;
	}

	public void InputSeibutuName(int idx, String n1) {
		//TODO
	}

	public void NedokoSAiInit() {
		//TODO
	}

	public int NedokoSettingCheck() {
		//TODO
		return 0;
	}

	public int[][] seibutNeruNedokoCheckt;

	public GSeibutuData[][] seibutuData;

	public int SeiTypeCursol;

	public void SetCopyDataNameCahange(int idx) {
		//TODO
	}

	public void SleepSeibutu(int idx, boolean sleep) {
		//TODO
	}

	//==================== a1.13 HTTP / async / online

	public int AiteKoukan;

	public long CheckTimeLOng;

	public int cnt_KOUKAN_SURU_MY;

	public boolean connectNowFlag;

	public boolean connectViewNowFlag;

	public void CopySeibutuDataDelete(int kind, int row) {
		//TODO
	}

	public boolean DekakeWakuseiFlag;

	public int GetTuysubDataNun(int kind) {
		//TODO
		return 0;
	}

	public void GoNewWindows() {
		//TODO
	}

	public void GoWakusei() {
		//TODO
	}

	public boolean IDCheckUpdataKoukan(int id) {
		//TODO
		return false;
	}

	public boolean IDCheckUpdataWakusei() {
		//TODO
		return false;
	}

	public void initpostReturnState() {
		//TODO
	}

	public void ItijiRetrunWakusei(int n0) {
		//TODO
	}

	public void KensakuCopyDataTuusin(String name) {
		//TODO
	}

	public int KensakuHit;

	public boolean NotAccessSdoriFlag;

	public boolean oTOiHttpAccessFlag;

	public boolean postProcAsync() {
		//TODO
		return false;
	}

	public int postProcState;

	public int postReturnState;

	public void SeibutuKoukanOk(int idx, int price) {
		//TODO
	}

	public void SelectKoukanDelUseID(int n0) {
		//TODO
	}

	public void SelectKoukanSetUseID(int n0) {
		//TODO
	}

	public void SelectKoukanWalkuseiSetUseID(int n0) {
		//TODO
	}

	public String Selectonline_Name;

	public void SelectWakuseiSeachSetUseID(int n0) {
		//TODO
	}

	public void SelectWakuseiSetUseID(int n0) {
		//TODO
	}

	public void SetActiveFalse(int kind, int idx) {
		//TODO
	}

	public void SetActiveFalse_Now(int listIdx) {
		//TODO
	}

	public void SetCopyDataKoukan() {
		//TODO
	}

	public void SetKoukanSeibutu(int idx, int price) {
		//TODO
	}

	public void SetOtoiawase() {
		//TODO
	}

	public void setpostProcArrayState(int n0) {
		//TODO
	}

	public void setpostProcState(int kind) {
		//TODO
	}

	public void setpostProcState(int kind, int n1) {
		//TODO
	}

	public boolean startAsyncHttpRequest() {
		//TODO
		return false;
	}

	public int testTypeChecknum;

	public boolean upDataKoukanFlag;

	public void WakuseiTobiNetInit() {
		//TODO
	}

	public boolean WIFITuusinFlag;

	//==================== a1.14 Billing / purchase

	/** 署名の確認。正規の署名でなければ1(有料ショップのボタンを出さない) */
	public int checkCrack() {
		//デバッグの強制嫌がらせ 1:OFF 2:ON
		if (HpLib_compileTime.debug_flg && debugNoCrackCheck != 0) return debugNoCrackCheck == 2 ? 1 : 0;
		return new kmLib_CheckLicense().checkSign(act) ? 0 : 1;
	}

	public String[][] errorCode;

	public boolean GenteiAccessBuyFlag;

	public boolean GenteiBuyAccessFlag;

	public String getGenteiTime() {
		//TODO
		return "";
	}

	public boolean kakin_gentei_flag;

	public boolean kakinOtokuGetFlag() {
		//TODO
		return false;
	}

	public boolean kakinProcNewProc;

	public boolean newKakinProcDebugFlag;

	public boolean OtokuPackOkFlag;

	public void SetOtokuPack() {
		//TODO
	}

	public void startReview() {
		//TODO
	}

	//==================== a1.15 Ads / fever

	public boolean CheckFiveTime() {
		//TODO
		return false;
	}

	public int getFiveCount() {
		//TODO
		return 0;
	}

	public boolean koukokuDialogFlag;

	public boolean koukokuProcFlag;

	public void SetDialogKoukoku(int type, boolean n1) {
		//TODO
	}

	public void setDialogKoukokuObject() {
		//TODO
	}

	public void SetFiveTime() {
		//TODO
	}

	public void SetNijiSeisei() {
		//TODO
	}

	public boolean shopKoukokuViewFlag;

	//==================== a1.16 Debug flags / debug-only calls

	public void debug_del_haiti(boolean creatures, boolean facilities) {
		//TODO
	}

	public boolean debug_haranot_flag;

	public void debug_input_lohar(int option, int kind, int mode, int value) {
		//TODO
	}

	public boolean debug_kumo_flag;

	public int[][] debug_shop_info_unlock;

	public int debug_shopflag_unlock;

	public byte debug_SinakNUm;

	public boolean debug_sinkanot_flag;

	public boolean debug_sutamina_flag;

	public void debug_timePas(int minutes) {
		//TODO
	}

	public boolean debug_touchDraw;

	public void debugAllResetGameVer() {
		//TODO
	}

	public void DebugChangePopactive() {
		//TODO
	}

	public void DebugCollection(boolean on, int cat, int id) {
		//TODO
	}

	public void debugEndKuokokuObj() {
		//TODO
	}

	public void debugEndKuokokuObj_end() {
		//TODO
	}

	public void debugGameVerAdd() {
		//TODO
	}

	public boolean DebugGetPopactive() {
		//TODO
		return false;
	}

	public void DebugkakinResetTime() {
		//TODO
	}

	public boolean debugkaurituTwiitFlag;

	public boolean debugKeikaTime;

	public int debugKoukanPage;

	public boolean debugKoukanView;

	public boolean debugkoukokuCheck;

	public boolean debugkoukokuMugen;

	public void DebugKumoReset() {
		//TODO
	}

	public void DebugKumoSet(int cloudId) {
		//TODO
	}

	public void DebugListBrons(int type, int page, int id) {
		//TODO
	}

	public boolean debugmapchipPosFlag;

	public int debugNoCrackCheck;

	public boolean debugNoDisp;

	public void debugResetFiver() {
		//TODO
	}

	public void debugResetFiverDay() {
		//TODO
	}

	public void DebugResetTime() {
		//TODO
	}

	public void debugSeibutuSeti(int id, int kind, float x, float y, int img, int xml, int n6, int n7, String n8, int w, int h, int n11, int n12, int n13, int n14, int n15, int n16) {
		//TODO
	}

	public void DebugSeigenMaxSeibutu() {
		//TODO
	}

	public void DebugSeigenMaxSisetu() {
		//TODO
	}

	public void debugStringImage() {
		//TODO
	}

	public int debugWakusePage;

	public int debugYomikomi;

	public boolean debugZukanAllok;

	public int IDCheckSeigenSeibutu() {
		//TODO
		return 0;
	}

	public int IDCheckSeigenSisetu() {
		//TODO
		return 0;
	}

	public void ResetBuyCansel(int flag, int id) {
		//TODO
	}

	public int returnGameVer() {
		//TODO
		return 0;
	}

	public void SetHaisinEvent() {
		//TODO
	}

	public void SettingBackScale(boolean n0) {
		//TODO
	}

	public int skipFlame;

	public void updateGameDataVer_proc2() {
		//TODO
	}

	public void ViewJIsekiPrintf(int y) {
		//TODO
	}

	//==================== a1.17 Game state, misc

	public boolean NewTopViewFlag;

	//==================== a1.2 Drawing helpers

	/** 数字ドラム(SetCurolsShopと同じ位置)の数字と▲▼ */
	public void DrawAllNumber(int a, int b, int digits, int value) {
		int frame = Math.abs(gameTimer / 6 % 4);
		setNormalFont();
		for (int k = 0, step = 1; k < digits; k++, step *= 10) {
			int x = 560 - a - (k + 1) * 64;
			int y = 616 + b;
			DrawLineWindow(x + 2, y, 60, 72);
			setDefaultFontColor(2);
			g.drawString(String.valueOf(value / step % 10), x + 32, y + 36, g.HCENTER | g.VCENTER);
			g.drawRegion(sysImage[84], frame * 64, 0, 64, 64, x + 32, y - 24, g.VFLIP | g.HCENTER | g.VCENTER);
			g.drawRegion(sysImage[84], frame * 64, 0, 64, 64, x + 32, y + 96, g.HCENTER | g.VCENTER);
		}
	}

	/** 閉じる(×)ボタン。closeOnlyでなければ戻るボタンも */
	public void DrawbatuButton(boolean closeOnly) {
		menuBtn[1].drawButton(g, sysImage[13]);
		if (!closeOnly) menuBtn[0].drawButton(g, sysImage[12]);
	}

	public void DrawFiveTime(int x, int y) {
		//TODO
	}

	public void DrawKouaknSeibutuStatu(int baseY, int id, int price) {
		//TODO
	}

	public void DrawListSeibutuS(GSelectList l) {
		//TODO
	}

	/**
	 * ショップのマス(x,y)の品の絵。絵の枠は(x+26,y+25)から180×117(GShopがそこに切り抜く)。
	 * scale 絵の倍率%(0で枠に合わせる)、offX/offY 枠の中のずらし
	 */
	public void DrawShopGazou(int cat, int itemId, int slot, int x, int y, int offX, int offY, int scale, int clipX, int clipY, int clipW, int clipH) {
		HpLib_Image img = getShopGazou(cat, itemId);
		if (img == null) return;
		float sc = scale > 0 ? scale / 100f : Math.min(180f / img.width, 117f / img.height);
		g.drawScaleImage(img, x + 116 + offX, y + 83 + offY, img.width * sc, img.height * sc, g.HCENTER | g.VCENTER);
	}

	/** 枠(x,y,w,h)の中に生物の絵 */
	public void DrawWakuSeibutu(int n0, int creatureID, int n2, int x, int y, int w, int h) {
		drawGazouFit(getShopGazou(0, creatureID), x + w / 2, y + h / 2, w - 20, h - 20);
	}

	/** 絵を(cx,cy)を中心にw×hに収まる大きさで */
	private void drawGazouFit(HpLib_Image img, int cx, int cy, int w, int h) {
		if (img == null) return;
		float sc = Math.min((float) w / img.width, (float) h / img.height);
		g.drawScaleImage(img, cx, cy, img.width * sc, img.height * sc, g.HCENTER | g.VCENTER);
	}

	/**
	 * リストの送り矢印 i(0:前 1:次)の中心。shopはページ送り(左右)、それ以外は縦送り(上下)。
	 * 送れない向きはnull
	 */
	private int[] yajirusiPos(boolean shop, GSelectList l, int i) {
		if (shop) {
			if (i == 0 ? l.dispRow <= 0 : l.dispRow >= l.getItemNumber() - 1) return null;
			return new int[] { i == 0 ? l.pointX - 40 : l.pointX + l.listWidth + 40, l.pointY + 299 };
		}
		if (i == 0 ? l.dispRow <= 0 : l.dispRow + l.row >= l.allRow) return null;
		return new int[] { l.pointX + l.listWidth / 2, i == 0 ? l.pointY - 40 : l.pointY + l.listHeight + 40 };
	}

	/** リストの送り矢印(frame 0〜3の動き) */
	public void DrawYajirusi_new(boolean shop, GSelectList l, int baseY, int frame) {
		if (l == null) return;
		for (int i = 0; i < 2; i++) {
			int[] pos = yajirusiPos(shop, l, i);
			if (pos == null) continue;
			int flip = shop ? (i == 0 ? g.HFLIP : 0) : (i == 0 ? g.VFLIP : 0);
			g.drawRegion(sysImage[shop ? 85 : 84], frame * 64, 0, 64, 64, pos[0], pos[1], flip | g.HCENTER | g.VCENTER);
		}
	}

	/** 前へ・次へのボタン(sysBtn 9/10) */
	public void DrawYajirusi_Yaji(int baseY, int frame) {
		for (int i = 0; i < 2; i++) {
			GIconButton b = sysBtn[9 + i];
			b.setFilter(g);
			g.drawRegion(sysImage[85], frame * 64, 0, 64, 64, b.getCenterX(), b.getCenterY(), (i == 0 ? g.HFLIP : 0) | g.HCENTER | g.VCENTER);
			b.resetFilter(g);
		}
	}

	/** 選べる項目が2つ以上の時だけ前へ・次へ */
	public void DrawYajirusi_Yaji_new(GSelectList l, int baseY, int frame) {
		if (l != null && l.ListActiveCount > 1) DrawYajirusi_Yaji(baseY, frame);
	}

	/** 品の説明の枠: 絵・名前・説明・linesの行 */
	private void drawItemStatus(int cat, int id, String[] help, String[] lines, int x, int y, int w, int h) {
		DrawLineWindow_firo(x, y, w, h);
		drawGazouFit(getShopGazou(cat, id), x + w / 2, y + 120, w - 80, 200);
		setNormalFont();
		setDefaultFontColor(2);
		g.drawString(help[0], x + w / 2, y + 250, g.HCENTER | g.VCENTER);
		setSemiFont();
		g.drawString(help[1], x + w / 2, y + 290, g.HCENTER | g.VCENTER);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], x + w / 2, y + 330 + i * 36, g.HCENTER | g.VCENTER);
		}
		setNormalFont();
	}

	/** エサの説明。inventoryなら所持数も */
	public void EsaStatus(boolean inventory, int id, int x, int y, int w, int h) {
		String man = (sysSaveData[14] == 0 ? "満腹+" : "Fullness +") + esa_data_moto[id][2];
		String num = HpLib_GSystem.strSwap(HpLib_Dialog.InputMessage[sysSaveData[14]][43], "<数>", String.valueOf(esa_data_Syoji[id]));
		drawItemStatus(2, id, esa_data_help[id], inventory ? new String[] { man, num } : new String[] { man }, x, y, w, h);
	}

	public int gameTimer;

	/** 画面の端のx(ゲーム座標)。anchorはdrawStringと同じ(LEFT・HCENTER・RIGHT) */
	public int getScrPosX(int anchor) {
		if ((anchor & g.RIGHT) != 0) return g.screenWidth - g.orgX;
		if ((anchor & g.HCENTER) != 0) return g.screenWidth / 2 - g.orgX;
		return -g.orgX;
	}

	/** 画面の端のy(ゲーム座標)。anchorはTOP・VCENTER・BOTTOM */
	public int getScrPosY(int anchor) {
		if ((anchor & g.BOTTOM) != 0) return g.screenHeight - g.orgY;
		if ((anchor & g.VCENTER) != 0) return g.screenHeight / 2 - g.orgY;
		return -g.orgY;
	}

	/** 背景の説明 */
	public void HaikeiStatus(int id, int x, int y, int w, int h) {
		drawItemStatus(3, id, haikei_data_help[id], new String[0], x, y, w, h);
	}

	public void LoadRelNedokoMain(boolean load) {
		//TODO
	}

	public void LoadRelOptionMain(boolean load) {
		//TODO
	}

	//ショップの品の絵 [カテゴリ][品番号]。drawable「SHOP_GAZOU[カテゴリ]+品番号」
	private HpLib_Image[][] shopGazou = new HpLib_Image[4][256];
	private static final String[] SHOP_GAZOU = { "shop_seibutu_", "sisetu_", "esa_", "shop_haikei_" };

	/** 品の絵(まだなら読む。drawableが無ければnull) */
	private HpLib_Image getShopGazou(int cat, int id) {
		if (shopGazou[cat][id] == null) {
			String name = SHOP_GAZOU[cat] + id;
			if (act.getResources().getIdentifier(name, "drawable", act.getPackageName()) != 0) {
				gSys.makeImageAntiFlag = 1;
				shopGazou[cat][id] = gSys.createResIDImage(name);
			}
		}
		return shopGazou[cat][id];
	}

	/** ショップのマスの品の絵を読んでおく */
	public void LoadShopGazou(int cat, int itemId, int slot) {
		getShopGazou(cat, itemId);
	}

	public void LoadZukanImage() {
		//TODO
	}

	public void NokoriTimeKoukan(int x, int y) {
		//TODO
	}

	/** 品の絵を捨てる(ショップを閉じた時・リストが変わった時) */
	public void ReleaseDrawSubImage() {
		for (HpLib_Image[] imgs : shopGazou) {
			for (int i = 0; i < imgs.length; i++) {
				if (imgs[i] != null) {
					gSys.freeImage(imgs[i]);
					imgs[i] = null;
				}
			}
		}
	}

	/** 名前は絵にしていない(文字の絵はHpLib_Graphicsが持つ)ので捨てる物は無い */
	public void ReleaseNameImage() {
	}

	public void SeibutuItiranStatus(int placedIdx, int x, int y, int w, int h) {
		//TODO
	}

	public void SeibutuKoukanStatus(int id, int x, int y, int w, int h) {
		//TODO
	}

	/** 生物の説明(パワー・満腹) */
	public void SeibutuStatus(int id, int x, int y, int w, int h) {
		boolean jp = sysSaveData[14] == 0;
		String[] lines = { (jp ? "パワー " : "Power ") + seibutu_data_moto[id][2], (jp ? "満腹 " : "Fullness ") + seibutu_data_moto[id][24] };
		drawItemStatus(0, id, seibutu_data_help[id], lines, x, y, w, h);
	}

	/** 施設の説明。inventoryなら未配置数も */
	public void SisetuStatus(boolean inventory, int id, int x, int y, int w, int h) {
		String num = HpLib_GSystem.strSwap(HpLib_Dialog.InputMessage[sysSaveData[14]][42], "<数>", String.valueOf(sisetu_data_Syoji[id]));
		drawItemStatus(1, id, sisetu_data_help[id], inventory ? new String[] { num } : new String[0], x, y, w, h);
	}

	//==================== a1.3 System messages, lists

	/** 番号listIdのリストを作る(中身はmake_createList) */
	public GSelectList createList(int listId) {
		GSelectList l = new GSelectList(this, g);
		make_createList(l, listId);
		return l;
	}

	public int GetListData(GSelectList n0, int col) {
		//TODO
		return 0;
	}

	public int interFaceSonotaOption(GSelectList optionList) {
		//TODO
		return 0;
	}

	public boolean isPopMessageNow;

	public boolean isSystem_EsaMessageNow;

	public boolean isSystemMessageNow;

	public int ListKirikaeSei_new(GSelectList n0, int cur) {
		//TODO
		return 0;
	}

	/** 持ち物の品のリスト: 3列5行、枠はsysImage[3]の大きさ */
	private void setItemList(GSelectList l, int n, int style) {
		l.setInit(n, 1, 5);
		l.setStyle(style);
		l.setPosition(52, 240);
		l.setSize(gimasize.system_W[3], gimasize.system_H[3]);
		l.setSpace(40, 20);
		l.setRowColumn(5, 3);
	}

	/** lを番号listIdのリストに作り直す。行のデータ0は選んだ物の番号 */
	public void make_createList(GSelectList l, int listId) {
		switch (listId) {
		case 20:	//生物の系統(名前は系統の最初の生物。集めた生物がいれば選べる)
			setItemList(l, seibutu_data_moto.length, 20);
			for (int i = 0; i < seibutu_data_moto.length; i++) {
				int kei = seibutu_data_moto[i][1];
				int n = 0;
				while (n < l.getItemNumber() && l.getData(n, 0) != kei) n++;
				if (n == l.getItemNumber()) {
					l.entryItem(n, seibutu_data_help[i][0]);
					l.setData(n, 0, kei);
					l.setData(n, 1, -1);
					l.setActiveFlag(n, false);
				}
				if (CheckCollection(0, 0, i)) l.setActiveFlag(n, true);
			}
			break;
		case 21:	//系統syutuiLisdtの生物(集めていない物は選べない)
			setItemList(l, seibutu_data_moto.length, 19);
			for (int i = 0; i < seibutu_data_moto.length; i++) {
				if (seibutu_data_moto[i][1] != syutuiLisdt) continue;
				boolean get = CheckCollection(0, 0, i);
				int n = l.entryItem(-1, get ? seibutu_data_help[i][0] : "？？？");
				l.setData(n, 0, i);
				l.setData(n, 2, i);
				l.setData(n, 3, seibutu_data_moto[i][48]);
				l.setActiveFlag(n, get);
			}
			break;
		case 22:	//持ち物の施設(データ1は持っている数)
		case 23:	//持ち物のエサ
		case 24:	//持ち物の背景(データ2は印の絵)
			int cat = listId - 21;
			int len = cat == 1 ? sisetu_data_moto.length : cat == 2 ? esa_data_moto.length : haikei_data_moto.length;
			String[][] help = cat == 1 ? sisetu_data_help : cat == 2 ? esa_data_help : haikei_data_help;
			setItemList(l, len, cat == 1 ? 21 : cat == 2 ? 15 : 22);
			for (int i = 0; i < len; i++) {
				l.entryItem(i, help[i][0]);
				l.setData(i, 0, i);
				l.setData(i, 1, cat == 1 ? sisetu_data_Syoji[i] : cat == 2 ? esa_data_Syoji[i] : -1);
				l.setData(i, 2, cat == 3 ? haikei_data_moto[i][1] : -1);
				l.setActiveFlag(i, CheckCollection(0, cat, i));
			}
			break;
		case 25:	//かい物のカテゴリ
		case 26:	//持ち物のカテゴリ(絵はgShop.shopimg[データ1])
			String[] name = sysSaveData[14] == 0 ? new String[] { "生物", "施設", "エサ", "背景" } : new String[] { "Creatures", "Facilities", "Food", "Backgrounds" };
			int[] img = { 8, 9, 5, 6 };
			l.setInit(4, 1, 2);
			l.setStyle(42);
			l.setPosition(45, 330);
			l.setSize(gimasize.shop_W[8], gimasize.shop_H[8]);
			l.setSpace(20, 20);
			l.setRowColumn(2, 2);
			for (int i = 0; i < 4; i++) {
				l.entryItem(i, name[i]);
				l.setData(i, 0, i);
				l.setData(i, 1, img[i]);
			}
			break;
		default:
			//TODO
			break;
		}
		l.startProc();
		l.checkActiveDataCount();
	}

	public boolean NDS_isPopMessageNow;

	public boolean NDS_isSystem_EsaMessageNow;

	public boolean NDS_isSystemMessageNow;

	/** 店に並んだ生物をメッセージ(InputMessage 39)で1つずつ知らせる */
	public void ProcSetUpShopMessage_Proc() {
		if (shopMessageSeibutu.isEmpty() || isSystemMessageNow || isSystem_EsaMessageNow) return;
		int id = shopMessageSeibutu.remove(0);
		SetSystemMessage(HpLib_GSystem.strSwap(HpLib_Dialog.InputMessage[sysSaveData[14]][39], "<生物>", seibutu_data_help[id][0]), true);
	}

	/** 送り矢印(DrawYajirusi_newの位置)を押したらリストを送る */
	public void ProcYajirusi_new(boolean shop, GSelectList l) {
		if (l == null) return;
		for (int i = 0; i < 2; i++) {
			int[] pos = yajirusiPos(shop, l, i);
			if (pos != null && gSys.checkPushRect(pos[0] - 32, pos[1] - 32, 64, 64)) {
				soundIn(0);
				l.listMove((i == 0 ? -1 : 1) * (shop ? 1 : l.row));
			}
		}
	}

	public boolean ReturnIdCheck(GSelectList n0) {
		//TODO
		return false;
	}

	public int systemMessageTimer;

	//==================== a1.4 Yes/No lists

	public String selectQuestion;

	public GSelectList yesNoList;

	public String[][] yesnoMes;

	//==================== a1.5 Buttons, input

	public void AllSYSBTN_noSel() {
		//TODO
	}

	public boolean KeyDrawViewFlag;

	public GIconButton[] menuBtn;

	private int curolsSysCount;	//数字ドラムの▲▼を押し続けているフレーム数

	public void ResetCurolsSysCount() {
		curolsSysCount = 0;
	}

	/**
	 * 数字ドラム。右端x=560-a、上端y=616+b、1桁64×72、各桁の上に▲・下に▼(64×48)。
	 * 押すとその桁が1つ増減し、押し続けると15フレーム後から4フレームごとに進む。
	 * activeがfalseなら触れない。値は1〜maxにして返す
	 */
	public int SetCurolsShop(boolean active, int a, int b, int digits, int value, int max) {
		if (active) {
			boolean hold = false;
			for (int k = 0, step = 1; k < digits; k++, step *= 10) {
				int x = 560 - a - (k + 1) * 64;
				for (int d = 1; d >= -1; d -= 2) {
					int y = d > 0 ? 568 + b : 688 + b;
					if (gSys.checkPushRect(x, y, 64, 48)) {
						soundIn(0);
						value += d * step;
					} else if (gSys.checkTouchRect(x, y, 64, 48)) {
						hold = true;
						if (++curolsSysCount > 15 && curolsSysCount % 4 == 0) value += d * step;
					}
				}
			}
			if (!hold) curolsSysCount = 0;
		}
		return Math.max(1, Math.min(max, value));
	}

	public int SetCurolsShop(int a, int b, int digits, int value, int max) {
		return SetCurolsShop(true, a, b, digits, value, max);
	}

	public void SetgTSBool(boolean n0) {
		//TODO
	}

	public boolean StopKeyDrawViewFlag;

	public GIconButton[] sysBtn;

	//==================== a1.6 Sound

	public String[] loadSeNameString;

	//==================== a1.7 Save data

	public int continue_save_flg;

	public int[] p;

	public void saveCoinData() {
		//TODO
	}

	public void saveGameData(boolean n0) {
		//TODO
	}

	public void saveGameData(boolean n0, int n1) {
		//TODO
	}

	public void saveHozonTuusinData() {
		//TODO
	}

	public void saveLoguinData() {
		//TODO
	}

	public void saveTuusinData() {
		//TODO
	}

	public int[] sysSaveData;

	//==================== a1.8 Money, points, items

	public void addSeibutu(int id, boolean n1) {
		//TODO
	}

	public int chargesPoint;

	public int[] esa_data_Syoji;

	public int[] sisetu_data_Syoji;

	//==================== a1.9 Master data tables

	public String[][] esa_data_help;

	public int[][] esa_data_moto;

	public String[][] haikei_data_help;

	public int[][] haikei_data_moto;

	public int[] kosuuhairetu;

	public String[][] seibutu_data_help;

	public short[][] seibutu_data_moto;

	public int[][] shop_info_seibutu;

	public String[][] sisetu_data_help;

	public int[][] sisetu_data_moto;

	//==================== b1a Objects GMain must own and hand out, and the visible constructors that consume them

	public AsyncHttpRequest asyncReq;

	public GSelectList dlList;

	public HpExLib_Face[] exFace;

	public HpLib_Animation[] exObject;

	public GDataDownLoad gDataDownLoad;

	public GMessage gMes;

	public GShop gShop;

	public int GtyutCount;

	public HpLib_Image[] optionImage;

	public HpLib_SelectList[] sList;

	public int[] t;

	public GTyutoImae[] tyutoimg;

	//==================== b1b Static members of GMain

	public static final boolean DOUSA_KEYBORAD_SYUTU = false;

	public static final boolean KEYBORAD_FORCASE = false;

	//==================== b1c Game state, script bridge, messages

	public String[] bgmNameString;

	public int loadMapNo;

	public boolean noTalk;

	public boolean NotSoundFlag;

	//==================== b1d Save / system data

	public boolean noStorageData;

	//==================== b1f Tutorial / prologue

	public float PloloScaleAdd;

	//==================== b1h Map / camera / placement

	public boolean OokisaHoseiFlag;

	//==================== zz other

	public void BuySeiSisetu(GObject n0, int n1, int n2) {
		//TODO
	}

	public boolean CheckTatemonoSinaka(int n0) {
		//TODO
		return false;
	}

	public void debug_seibutu_anime() {
		//TODO
	}

	public void debug_seibutu_neru() {
		//TODO
	}

	public void debug_seibutu_neru_nedoko() {
		//TODO
	}

	public void DialogaaddEsa(int n0, int n1) {
		//TODO
	}

	public void DialogaddSisetu(int n0, int n1) {
		//TODO
	}

	public void DrawObjImage(int n0, int n1, int n2, int n3, int n4, int n5, float n6) {
		//TODO
	}

	public void drawOptionOne(int n0, int n1, int n2, int n3, int n4) {
		//TODO
	}

	public void DrawSubObjImage(int n0, int n1, int n2, float n3, float n4, int n5, int n6, float n7) {
		//TODO
	}

	public void DrawZukanImage(int n0, int n1, int n2, int n3) {
		//TODO
	}

	public int[] ef;

	public void GetAchiveKumo(int n0) {
		//TODO
	}

	public void getSystemMemory(String n0) {
		//TODO
	}

	public int getTouchObjPos(GObject n0) {
		//TODO
		return 0;
	}

	public int getTypeBackMAXX(int n0) {
		//TODO
		return 0;
	}

	public int getTypeBackMAXY(int n0) {
		//TODO
		return 0;
	}

	public boolean HaitiHanniCheckObj(GObject n0, boolean n1, int n2, int n3) {
		//TODO
		return false;
	}

	public void HaitiHanniHosei(GObject n0, int n1, int n2) {
		//TODO
	}

	public boolean kakurituNewProcFlag;

	public void kumoHeartUp(int n0) {
		//TODO
	}

	public int loadingNo;

	public boolean MapAiotoCheck(GObject n0, int n1) {
		//TODO
		return false;
	}

	public void moveCameraTouch() {
		//TODO
	}

	public void onPostExecute(GAsyncHttpRequest n0, int n1, String n2) {
		//TODO
	}

	public int[] PloloAlpha;

	public float PloloScaleMax;

	public float ReturnSetPos(int n0, int n1, boolean n2) {
		//TODO
		return 0;
	}

	public float returnSisetuScale(int n0) {
		//TODO
		return 0;
	}

	public String[] selectQuestioneMoji;

	public int selectQuestionRow;

	public boolean selectSitaFlag;

	public void SetHeartTyuto() {
		//TODO
	}

	public int[] ZoomMatomeX;

	public int[] ZoomMatomeY;

	//==================== zz added

	public void LoadAllMap(int oldBg, int newBg) {
		//TODO
	}

	/** 値段つきのボタン: 台・文字(hoseiだけ上)・下に通貨の絵(sysImage[currencyImg])と値段 */
	public void DrawButton_heart(GIconButton b, int currencyImg, int price, HpLib_Image base, HpLib_Image label, int hosei) {
		if (!b.active) return;
		DrawButton_normal(b, base, label, hosei);
		b.setFilter(g);
		g.drawImage(sysImage[currencyImg], b.getCenterX() - 40, b.getCenterY() + 34, g.HCENTER | g.VCENTER);
		setDefaultFontColor(2);
		Drawkakeru(price, b.getCenterX() - 10, b.getCenterY() + 34);
		b.resetFilter(g);
	}

	/** ボタン: 台と文字(hoseiだけ上) */
	public void DrawButton_normal(GIconButton b, HpLib_Image base, HpLib_Image label, int hosei) {
		if (!b.active) return;
		b.drawButton(g, base);
		b.drawButton(g, label, 0, -hosei, 1, 1);
	}

	public void DrawKetiteButton_heart(int sysBtnIdx, int currencyImg, int price, HpLib_Image base, HpLib_Image label) {
		DrawButton_heart(sysBtn[sysBtnIdx], currencyImg, price, base, label, 0);
	}

	/** 決定ボタン(sysBtn[sysBtnIdx]) */
	public void DrawKetiteButton(int sysBtnIdx, HpLib_Image base, HpLib_Image label) {
		DrawButton_normal(sysBtn[sysBtnIdx], base, label, 0);
	}

	public void DrawSubObjSisetuImage(int n0, int n1, int n2, int n3, float n4, int n5) {
		//TODO
	}

	public int returnStopMax(int v, int max) {
		return (v > max) ? max : v;
	}

}
