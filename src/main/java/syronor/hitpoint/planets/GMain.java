package syronor.hitpoint.planets;

import android.content.pm.PackageManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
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
			if (gEvt.getPlayingCount() == 0 && procDataDownLoad()) {
				SetNowTime();
				if (gAData != null) gAData.sendTrendTitleGo(versionName());
				GotoTitle_go();
			}
			break;
		case GAME_TITLE:
			if (!isSystemMessageNow && gSys.checkClick()) {
				soundIn(1);
				if (gAData != null) gAData.sendTrendApliPlay();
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
			if (gameID == GAME_BOOT && gDataDownLoad != null) {
				gDataDownLoad.draw();
				if (dlList != null) dlList.draw();
			}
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
		gEvt.deleteAllEventer();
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
		case EVID_WELCOME_ANALYTICS:
			//ストーリーの区切り: 列0 ストーリー番号(1～12)
			for (int i = 0; i < rows; i++) {
				if (gAData != null) gAData.kaihouStory(num[i][0]);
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

	public void KakinProcSet(int n0) {
		//TODO
	}

	public boolean No_322_SyuseiProcFlag;

	public void seibutuLoveMaxProc() {
		//TODO
	}

	public void SetChangeHaikei(int id) {
		//TODO
	}

	public int ShopEsaAata;

	public void ShopFlagOn(int flag) {
		//TODO
	}

	public void ShopSetKirikae(int category) {
		//TODO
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

	public int checkCrack() {
		//TODO
		return 0;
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

	/** 追加データ(ダウンロードするファイル)の版 */
	public int returnGameVer() {
		return gameVer;
	}

	private int gameVer = 0;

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

	public void DrawAllNumber(int a, int b, int digits, int value) {
		//TODO
	}

	public void DrawbatuButton(boolean closeOnly) {
		//TODO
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

	public void DrawShopGazou(int cat, int itemId, int slot, int x, int y, int p9, int p10, int p8, int clipX, int clipY, int clipW, int clipH) {
		//TODO
	}

	public void DrawWakuSeibutu(int n0, int creatureID, int n2, int x, int y, int w, int h) {
		//TODO
	}

	public void DrawYajirusi_new(boolean shop, GSelectList l, int baseY, int frame) {
		//TODO
	}

	public void DrawYajirusi_Yaji(int baseY, int frame) {
		//TODO
	}

	public void DrawYajirusi_Yaji_new(GSelectList l, int baseY, int frame) {
		//TODO
	}

	public void EsaStatus(boolean inventory, int id, int x, int y, int w, int h) {
		//TODO
	}

	public int gameTimer;

	public int getScrPosX(int anchor) {
		//TODO
		return 0;
	}

	public int getScrPosY(int anchor) {
		//TODO
		return 0;
	}

	public void HaikeiStatus(int id, int x, int y, int w, int h) {
		//TODO
	}

	public void LoadRelNedokoMain(boolean load) {
		//TODO
	}

	public void LoadRelOptionMain(boolean load) {
		//TODO
	}

	public void LoadShopGazou(int cat, int itemId, int slot) {
		//TODO
	}

	public void LoadZukanImage() {
		//TODO
	}

	public void NokoriTimeKoukan(int x, int y) {
		//TODO
	}

	public void ReleaseDrawSubImage() {
		//TODO
	}

	public void ReleaseNameImage() {
		//TODO
	}

	public void SeibutuItiranStatus(int placedIdx, int x, int y, int w, int h) {
		//TODO
	}

	public void SeibutuKoukanStatus(int id, int x, int y, int w, int h) {
		//TODO
	}

	public void SeibutuStatus(int id, int x, int y, int w, int h) {
		//TODO
	}

	public void SisetuStatus(boolean inventory, int id, int x, int y, int w, int h) {
		//TODO
	}

	//==================== a1.3 System messages, lists

	public GSelectList createList(int listId) {
		//TODO
		return null;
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

	public void make_createList(GSelectList l, int listId) {
		//TODO
	}

	public boolean NDS_isPopMessageNow;

	public boolean NDS_isSystem_EsaMessageNow;

	public boolean NDS_isSystemMessageNow;

	public void ProcSetUpShopMessage_Proc() {
		//TODO
	}

	public void ProcYajirusi_new(boolean shop, GSelectList n1) {
		//TODO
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

	public void ResetCurolsSysCount() {
		//TODO
	}

	public int SetCurolsShop(boolean a, int b, int digits, int value, int max, int n5) {
		//TODO
		return 0;
	}

	public int SetCurolsShop(int a, int b, int digits, int value, int max) {
		//TODO
		return 0;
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

	private boolean dlChecked;

	/**
	 * 起動時の追加データ(BGM)の確認。無い・壊れている・版が違う時はダウンロードの画面を動かす。
	 * 揃ったらtrue。終了を選んだらアプリを終える
	 */
	private boolean procDataDownLoad() {
		if (act.isFinishing()) return false;
		if (gDataDownLoad == null) {
			noStorageData = gSys.expansionFile != null;	//拡張ファイルにあればダウンロードしない
			gDataDownLoad = new GDataDownLoad(this, System.getProperty("planets.server", "https://www.publisher.example") + "/app/planets/dl/", bgmNameString, returnGameVer());
		}
		if (!dlChecked) {
			if (gDataDownLoad.checkDownLoadData()) {
				gAp.setReadDataFromSD(gDataDownLoad.storageType == 2);
				return true;
			}
			gDataDownLoad.init();
			dlChecked = true;
		}
		int ret = gDataDownLoad.proc();
		if (ret == 1) {
			act.finish();
		} else if (ret != -1) {
			dlChecked = false;	//もう一度確かめる
		}
		return false;
	}

	/**
	 * GSaveriaruTime.NOW_TIMEを今の時刻にする。時刻サーバーに聞き、通信できなければ端末の時計。
	 * 時間で回復する物(GSaveriaruTimeのタイマー)はこれを基に経過を数える
	 */
	public void SetNowTime() {
		String now = null;
		if (act.reachable(act)) {
			now = GSaveriaruTime.httpGetData(System.getProperty("planets.server", "https://www.publisher.example") + "/app/planets/time.php");
		}
		if (now == null || now.equals("")) {
			now = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date());
		}
		GSaveriaruTime.NOW_TIME = now;
	}

	/** アプリの版名(AndroidManifestのversionName) */
	private String versionName() {
		try {
			return act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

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

	/** デバッグ用: 使っているメモリをログに出す */
	public void getSystemMemory(String tag) {
		Runtime r = Runtime.getRuntime();
		Dprint(tag + (r.totalMemory() - r.freeMemory()) / 1024 + "KB/" + r.maxMemory() / 1024 + "KB");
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

	public void DrawButton_heart(GIconButton b, int currencyImg, int price, HpLib_Image base, HpLib_Image label, int hosei) {
		//TODO
	}

	public void DrawButton_normal(GIconButton b, HpLib_Image base, HpLib_Image label, int hosei) {
		//TODO
	}

	public void DrawKetiteButton_heart(int sysBtnIdx, int currencyImg, int price, HpLib_Image base, HpLib_Image label) {
		//TODO
	}

	public void DrawKetiteButton(int sysBtnIdx, HpLib_Image base, HpLib_Image label) {
		//TODO
	}

	public void DrawSubObjSisetuImage(int n0, int n1, int n2, int n3, float n4, int n5) {
		//TODO
	}

	public int returnStopMax(int v, int max) {
		return (v > max) ? max : v;
	}

}
