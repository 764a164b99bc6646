/*
 * Runs the whole game on the GL thread: HpLib_OpenGLView calls gameProc and then gameDraw each
 * frame, and both branch on gameID through boot and data download, title, prologue, map loading
 * and the planet map. State lives largely in public fields that the other G* classes (shop,
 * facility screens, menus, paid shop, event script) read and write. Master tables reach it from
 * the script through SetAppData before the map loads. On the map, screens opened over it take
 * input first and the map runs only when none is open. Money and item changes set
 * continue_save_flg, which triggers a binary save to the "game" file. Online play sends one POST
 * at a time, and onPostExecute parses the reply into tuusinData lists.
 */
package syronor.hitpoint.planets;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import jp.co.cymevan.adventure.HpExLib_Face;
import jp.co.cymevan.library.HpLib_Animation;
import jp.co.cymevan.library.HpLib_Audio;
import jp.co.cymevan.library.HpLib_GSystem;
import jp.co.cymevan.library.HpLib_Graphics;
import jp.co.cymevan.library.HpLib_Image;
import jp.co.cymevan.library.HpLib_OpenGLView;
import jp.co.cymevan.library.HpLib_SelectList;
import jp.syronor.sendmail.SendMail;

/**
 * ゲーム本体。毎フレームGLビューからproc・drawが呼ばれる
 */
public class GMain implements HpLib_OpenGLView.GameLoop, GMainHeader, GEventHeader {
	public static final float FPS = 30;
	/**
	 * All game drawing and touch positions use this 640x960 base space; the GL view maps it to the
	 * real screen.
	 */
	public static final int BASE_WIDTH = 640;
	public static final int BASE_HEIGHT = 960;
	public static final int SE_MAX = 16;

	/**
	 * One shared generator for rndNextInt.
	 */
	private static final Random rnd = new Random();

	public GActivity act;
	public HpLib_GSystem gSys;
	public HpLib_Graphics g;
	public HpLib_Audio gAp;

	/**
	 * Current scene (GAME_*); set only through setGameID, which logs each change in debug builds.
	 */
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
		// Runs from the GL thread on the first surface, because building images needs GL;
		// drawables that do not exist leave their entries null.
		loadImages(sysImage, "system");
		loadImages(optionImage, "option");
		loadImages(titleImage, "title");
		loadImages(prologueImage, "prologue");
		loadImages(prologue2Image, "prologue2");
		gAp.loadSEs(loadSeNameString, 0, loadSeNameString.length);
	}

	@Override
	public void gameProc() {
		// frameCount and gameTimer both advance once per real frame; only gameTimer also advances
		// in the fast-forward passes below.
		frameCount++;
		gameTimer++;
		keyState = gSys.getKeyPadState();
		// Example: keyOld 0b01 and keyState 0b11 give keyTrg 0b10, so only the newly pressed key
		// counts.
		keyTrg = keyState & ~keyOld;	//このフレームで押されたキー(getKeyPadStateは押している間ずっと返す)
		keyOld = keyState;
		gSys.enableTouch();	//前のフレームで画面が止めたタッチを戻す
		procScene();
		//デバッグの早送り: 同じフレームの処理をskipFlame回余分に回す(タッチ・キーは拾わない)
		if (skipFlame > 0) {
			// Extra passes see no keys, and SkipLoopTouchNotFlag is set so the same touch is not
			// handled again in every pass.
			keyState = keyTrg = 0;
			gSys.SkipLoopTouchNotFlag = true;
			for (int i = 0; i < skipFlame; i++) {
				gameTimer++;
				procScene();
			}
			gSys.SkipLoopTouchNotFlag = false;
		}
		// Runs after scene logic, so a KeyDrawViewFlag change made this frame reaches the activity
		// in the same frame.
		KeyDrawView();
	}

	@Override
	public void gameDraw() {
		drawScene();
	}

	public static void Dprint(String s) {
		// Logs only in debug builds; Eprint always logs.
		if (HpLib_compileTime.debug_flg) Log.d("GMain", s);
	}

	public static void Eprint(String s) {
		Log.e("GMain", s);
	}

	public static int rndNextInt(int n) {
		// Returns 0 to n-1; n must be positive.
		return rnd.nextInt(n);
	}

	//==================== 起動・場面・スクリプト・メッセージ

	//場面(gameID)
	public static final int GAME_BOOT = 0;
	/**
	 * Scene ids; GAME_LOAD and GAME_LOAD2 are one-frame steps on the way to GAME_MAP.
	 */
	public static final int GAME_TITLE = 10;
	public static final int GAME_PROLOGUE = 20;
	public static final int GAME_LOAD = 33;
	public static final int GAME_LOAD2 = 35;
	public static final int GAME_MAP = 40;

	//画像の種類(名前は「種類_番号」のdrawable)
	public HpLib_Image[] titleImage = new HpLib_Image[9];
	/**
	 * Arrays are sized to the largest index used; entries whose drawable does not exist stay null
	 * and are skipped when drawn.
	 */
	public HpLib_Image[] prologueImage = new HpLib_Image[3];
	public HpLib_Image[] prologue2Image = new HpLib_Image[15];

	//EV_APP_START(202)で読んだ表。種類(EVID_WELCOME_*)ごと
	public int[][][] appData = new int[16][][];
	/**
	 * appData[kind] holds the int rows and appHelp[kind] the string rows read by SetAppData for
	 * that EVID_WELCOME_* kind.
	 */
	public String[][][] appHelp = new String[16][][];

	public int keyState;
	/**
	 * keyOld is the previous frame's key state, kept to derive keyTrg.
	 */
	private int keyOld, keyTrg;
	private boolean bootStart;
	/**
	 * Fade state set by setScreenBlack and drawn last in drawScene.
	 */
	private int screenBlackType, screenBlackTime, screenBlackCount, screenBlackAlpha, screenBlackColor;
	/**
	 * Holds up to 10 lines of the current system message; sysMessageRow says how many are valid.
	 */
	private String[] sysMessageLine = new String[10];
	private int sysMessageRow, esaMessageKind, esaMessageNum;
	/**
	 * Places the system message window lower (y centre 720 instead of 480) for tutorial text.
	 */
	private boolean tyutoMessageFlag;

	/** ゲームのデータ・部品を作る(UIスレッド) */
	private void initGame() {
		// Built in the constructor on the UI thread, before any surface exists. sysSaveData must
		// be loaded before anything reads the language at index 14.
		t = new int[32];
		p = new int[256];
		ef = new int[64];
		sysSaveData = new int[64];
		// Reads the settings file or writes defaults before anything below reads sysSaveData.
		loadSystemData();
		gimasize = new GImage();
		// Image arrays are sized from GImage's size tables, so their lengths follow those tables.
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
			{ 3, 8, 812, 120, 140 }, { 4, 134, 812, 120, 140 },	//マップ: ショップ, 持ち物
			{ 5, 260, 812, 120, 140 }, { 6, 386, 812, 120, 140 },	//マップ: メニュー, 生物一覧
			{ 7, 512, 812, 120, 140 },								//マップ: 機能
			{ 17, 8, 112, 100, 100 }, { 18, 8, 220, 100, 100 },		//マップ: 動画(フィーバー), 今すぐ生産
		};
		// Each row is {sysBtn index, x, y, w, h}, passed to set as (true, w, h, x, y); for example
		// {3, 8, 812, 120, 140} places the map's shop button at (8, 812) with size 120x140.
		for (int[] b : btn) sysBtn[b[0]].set(true, b[3], b[4], b[1], b[2]);
		menuBtn[0].set(true, 120, 80, 20, 870);		//戻る
		menuBtn[1].set(true, 80, 80, 540, 20);		//閉じる
		tyutoimg = new GTyutoImae[30];
		for (int i = 0; i < tyutoimg.length; i++) tyutoimg[i] = new GTyutoImae();
		sList = new GSelectList[4];
		for (int i = 0; i < sList.length; i++) sList[i] = new GSelectList(this, g);
		exObject = new HpLib_Animation[4];
		exFace = new HpExLib_Face[4];
		evtFileName = new String[] { "evt00_data", "evt01_data" };
		bgmNameString = new String[] { "bgm_title", "bgm_prologue", "bgm_map" };
		loadSeNameString = new String[] { "se_cursor", "se_decide", "se_cancel", "se_get" };
		yesnoMes = new String[][] { { "はい", "いいえ" }, { "Yes", "No" } };
		selectQuestion = "";
		selectQuestioneMoji = new String[10];
		PloloAlpha = new int[prologueImage.length];
		esa_data_Syoji = new int[256];
		sisetu_data_Syoji = new int[256];
		// Message window: font 26, shadow offset (2, 2) in the black palette entry, semi-opaque
		// window colour in ARGB.
		gMes = new GMessage(this, 26, 2, 2, GMessage.COLOR_BLACK, 0xE0202848);
		gEvt = new GEvent(this);
		// sysSaveData[14] is the language: 0 Japanese, any other value English, a rule used
		// throughout.
		gEvt.selectLanguage = sysSaveData[14];
		gShop = new GShop();
		gShop.SetSystem(this, gSys);
		gSisetuDousa = new GSisetuDousa();
		gSisetuDousa.SetSystem(this, gSys);
		gSonota = new GSonota();
		gSonota.SetSystem(this, gSys);
		gProductShop = new GProductShop(this);
		gProductShop.setLangnum(sysSaveData[14]);
		gAData = new GAnalyticsData(this);
		//惑星マップ(自分の惑星[0]と、出かけた先の惑星[1])
		seibutuData = new GSeibutuData[2][OBJ_NUM_MAX];
		// Index 0 is the player's planet and index 1 the visited planet; every slot is created up
		// front so inactive slots can be reused.
		for (GSeibutuData[] sd : seibutuData) {
			for (int i = 0; i < sd.length; i++) sd[i] = new GSeibutuData();
		}
		gKumo = new GKumo();
		gMapChip = new GMapChip();
		tMapTime = new GSaveriaruTime();
		tMapTime.SetType(5);
		sisetuImage = new HpLib_Image[gimasize.sisetu_W.length];
		bgAnimeImage = new HpLib_Image[gimasize.bg_anime_W.length];
		// Applies the sound settings, then restores fever and paid-point state. LoadAllMap later
		// reads the game file, which also holds chargesPoint and overwrites it.
		SetOption();
		loadFiveData();
		loadCoinData();
		// gDebug exists only in debug builds, so every use checks it for null.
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
		// Priority: ad dialog or camera first, then an open debug menu, paid shop, shop, facility
		// screen, other menu; the first one found takes the frame and the map does not run.
		if (procSonotaEvent()) return true;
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
		if (gDebug != null) {
			gDebug.debugProc_DebugProc(this);
			// With nothing open, the debug handler still checks for its opening tap; the tap that
			// opens it is not passed on to the map.
			if (gDebug.debugMode != 0) return true;	//今のタップで開いた時はマップへ通さない
		}
		// Last comes the floating ad object; touching it also blocks the map for this frame.
		return procKoukokuObject();
	}

	/**
	 * Draw order: ad object at the bottom, then the shop, facility and other screens, the paid
	 * shop only while active, then ad dialog or camera, and debug on top.
	 */
	private void drawOverlay() {
		drawKoukokuObject();
		gShop.draw(this, g);
		gSisetuDousa.draw(this, g);
		gSonota.draw(this, g);
		if (gProductShop.active) {
			gProductShop.draw();
			gProductShop.drawProgress();
		}
		drawSonotaEvent();
		if (gDebug != null) gDebug.debugProc_DebugPaint(this);
	}

	//---------- 惑星マップ

	//マップの物: 生物・施設はseibutuData、雲、地形の当たり、背景アニメ、最後に時間を進めた時刻(保存する)
	public GKumo gKumo;
	public GMapChip gMapChip;
	/**
	 * Empty until the script supplies the background animation table (SetBgAnimeData).
	 */
	GbgAnimeImage[] bgAnime = new GbgAnimeImage[0];
	public GSaveriaruTime tMapTime;
	public HpLib_Image[] seibutuImage = new HpLib_Image[16];
	public HpLib_Image[] sisetuImage;
	public HpLib_Image[] haikeiImage = new HpLib_Image[8];
	public HpLib_Image[] bgAnimeImage;
	public HpLib_Image[] zukanImage = new HpLib_Image[32];

	//マップ全体の大きさ(p[3]の広さごとにその中央を使う。ZoomMatomeX/Y, getTypeBackMAXX/Y)
	private static final int MAP_W = 1280, MAP_H = 1920;
	/**
	 * Placeable area for each planet size p[3] from 0 to 2; ZoomMatomeX/Y centre it inside the
	 * full 1280x1920 map.
	 */
	private static final int[] TYPE_BACK_W = { 960, 1120, 1280 }, TYPE_BACK_H = { 1440, 1680, 1920 };
	private static final float MAP_SCALE_MAX = 1.5f;
	private static final int RESDEV_MAP = 20;	//マップチップを読むリソース番号
	//1時間ごとのスタミナ(満腹なら増え、空腹で起きていれば減る)、1回に作るマナ
	private static final int SUTAMINA_UP = 2, SUTAMINA_DOWN = 4, SEISAN_MANA = 1;
	/**
	 * Own-planet limits: 20 creatures, 7 distinct kinds, 30 facilities.
	 */
	private static final int HAITI_SEIBUTU_MAX = 20, HAITI_SYURUI_MAX = 7, HAITI_SISETU_MAX = 30;
	//マップのボタン(sysBtn, sysImage)と名前: ショップ, 持ち物, メニュー, 生物一覧, 機能, 動画, 今すぐ生産
	private static final int[][] MAP_BTN = { { 3, 9 }, { 4, 10 }, { 5, 11 }, { 6, 14 }, { 7, 12 }, { 17, 121 }, { 18, 122 } };
	private static final String[][] MAP_BTN_NAME = { { "ショップ", "持ち物", "メニュー", "生物", "機能", "動画", "生産" }, { "Shop", "Items", "Menu", "Creatures", "Functions", "Video", "Produce" } };
	//時刻(GSaveriaruTime.NOW_TIMEの形)
	private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);

	//画面 = (マップ + TS) * 拡大率
	private float mapTSX, mapTSY, mapTSScale = 1.0f;
	/**
	 * Camera saved by CameraSetObjPos(true); backTSScale 0 means none was saved, so a restore is
	 * skipped.
	 */
	private float backTSX, backTSY, backTSScale;
	/**
	 * camTouch is true when the previous frame had a drag point, so the next frame can move by the
	 * difference.
	 */
	private boolean mapLoaded, gTSBool, camTouch;
	private int camTouchX, camTouchY;
	/**
	 * pinchDist is 0 when no pinch is running; otherwise it and pinchScale are the finger distance
	 * and zoom at pinch start.
	 */
	private float pinchDist, pinchScale;
	/**
	 * Touch slot that is dragging a placed object, or -1; dragOffX/Y keep the object at the same
	 * offset from the finger.
	 */
	private int dragPP = -1;
	private float dragOffX, dragOffY;
	private int addSeibutuNum;
	/**
	 * Scratch rectangle filled by setObjRect and valid until the next call.
	 */
	private final int[] objRect = new int[4];
	/**
	 * Scratch list of slot indices in draw order, refilled every drawMap.
	 */
	private final int[] drawOrder = new int[OBJ_NUM_MAX];

	/** 惑星マップの処理(開いている画面が無い時) */
	private void procMap() {
		// Time, background animation, clouds and creature touch animations advance every frame,
		// even while input is blocked below.
		procMapTime();
		for (GbgAnimeImage b : bgAnime) b.proc();
		gKumo.proc_Animation(this);
		for (GSeibutuData s : seibutuData[SeiTypeCursol]) {
			if (!s.active) continue;
			s.setObj.TouchAnimeProc();
			if (s.HeartCountTimer > 0) s.HeartCountTimer--;
		}
		// Autosaves on any frame where something changed.
		if (continue_save_flg != 0) saveGameData(false);
		// While a message, script text or choice list is up, the map takes no input.
		if (isSystemMessageNow || isSystem_EsaMessageNow || NDS_isSystemMessageNow || NDS_isSystem_EsaMessageNow
				|| gMes.isDraw || gEvt.activeList >= 0) return;
		if (yesNoList != null) {
			//アプリを終了するか(出かけた先では自分の惑星に帰るか)
			yesNoList.proc(gSys);
			// Back counts as No (row data 1). Yes on a visited planet returns home; Yes at home
			// saves and finishes the activity.
			int ret = yesNoList.checkTouchSelect(gSys);
			if (ret >= 0 || PUSH_BACK()) {
				ret = (ret >= 0) ? yesNoList.getDataOfCursor(0) : 1;
				yesNoList.Finalize();
				yesNoList = null;
				selectQuestion = "";
				if (ret == 0 && DekakeWakuseiFlag) {
					ModoriWakusei();
				} else if (ret == 0) {
					saveGameData(true, 0);
					act.finish();
				}
			}
			return;
		}
		if (PUSH_BACK()) {
			soundIn(2);
			// Message 5 asks whether to return home, message 4 whether to quit.
			yesNoList = createYesNo(0, HpLib_Dialog.InputMessage[sysSaveData[14]][DekakeWakuseiFlag ? 5 : 4]);
			return;
		}
		// The first pressed button opens its screen and ends map input for this frame.
		for (int i = 0; i < MAP_BTN.length; i++) {
			if (sysBtn[MAP_BTN[i][0]].check(gSys)) {
				soundIn(1);
				switch (i) {
				case 0: gShop.set(this, g, SHOP_TYPE_SHOP); break;
				case 1: gShop.set(this, g, SHOP_TYPE_ZUKAN); break;	//持ち物
				case 2: gSonota.set(this, g, DekakeWakuseiFlag ? SONOTA_TYPE_WAKUSEI : SONOTA_TYPE_NORMAL); break;
				case 3: gSisetuDousa.set(this, g, SHOP_TYPE_SEIBUTUITIRAN, 0); break;
				case 4: gSonota.set(this, g, SONOTA_TYPE_KINOU); break;
				case 5: gSonota.set(this, g, SONOTA_TYPE_KOUKOKU); break;
				default: gSonota.set(this, g, SONOTA_TYPE_SEISEI); break;
				}
				return;
			}
		}
		procCamera();
		gKumo.Touchproc(this, p[3], mapTSX, mapTSY, mapTSScale, mapTSScale, gEvt.checkFlag(TYUTORIAL_FLAG_10));
		// Creature and facility taps are handled only on the player's planet, never on a visited
		// one.
		if (SeiTypeCursol == 0) {
			int n = getTouchSeibutu();
			if (n >= 0) touchSeibutu(n);
		}
	}

	/** 最後に進めた時刻からの経過時間で生物と雲を進める(起動した時は前の保存からの時間) */
	private void procMapTime() {
		// The map clock uses the server-corrected time (setNowTime), so changing the device clock
		// shifts it less.
		setNowTime();
		int sec = tMapTime.checkTime();
		if (sec <= 0) return;
		// Taken from tMapTime.kuji[3] and kuji[4] before fastTimeSet updates the stored base time.
		int minute = tMapTime.kuji[3] * 60 + tMapTime.kuji[4];
		tMapTime.fastTimeSet();
		// Food placed in feeders is lent to creatures for the time step and written back
		// afterwards (EsabaWatasu).
		EsabaWatasu(true);
		for (GSeibutuData s : seibutuData[0]) {
			int id = s.ID;
			s.TimeSeiseiMana_2(this, 100, 100, SUTAMINA_UP, SUTAMINA_DOWN, false, 0, false, SEISAN_MANA, minute, sec, true, false);
			// An ID that changed during the time step means the creature evolved: its image, size,
			// collection entry and a message showing old and new names are updated.
			if (s.active && s.ID != id) {
				//進化した
				s.setObj.imgNo = seibutu_data_moto[s.ID][47];
				s.setObj.xmlNo = seibutu_data_moto[s.ID][48];
				s.setObj.sizeW = seibutu_data_moto[s.ID][4];
				s.setObj.sizeH = seibutu_data_moto[s.ID][5];
				CheckCollection(1, 0, s.ID);
				SetSystemMessage(HpLib_Dialog.InputMessage[sysSaveData[14]][45].replace("<生物>", seibutu_data_help[id][0])
						.replace("<進化>", seibutu_data_help[s.ID][0]), true);
			}
		}
		EsabaWatasu(false);
		// Clouds advance by the same number of seconds.
		gKumo.proc_2(this, sec, p[3], gEvt.checkFlag(TYUTORIAL_FLAG_10), false);
	}

	/** 1本指のドラッグでスクロール、2本指で拡大縮小 */
	private void procCamera() {
		// Two touches mean a pinch: zoom = start zoom x current distance / start distance; for
		// example 1.0 at 200 px spread to 300 px asks for 1.5, clamped by setMapScale.
		if (gSys.getDistanseTwoTouchAtNowX() >= 0) {
			float d = (float) Math.hypot(gSys.getDistanseTwoTouchAtNowX(), gSys.getDistanseTwoTouchAtNowY());
			if (pinchDist <= 0) {
				// At least 1 so the ratio never divides by zero.
				pinchDist = Math.max(1, d);
				pinchScale = mapTSScale;
			}
			setMapScale(pinchScale * d / pinchDist);
			// Cleared so a drag after a pinch starts fresh instead of jumping.
			camTouch = false;
			return;
		}
		pinchDist = 0;
		int pp = -1;
		// Uses the first touch slot with a running timer.
		for (int i = 0; i < gSys.ppTimer.length && pp < 0; i++) {
			if (gSys.ppTimer[i] != 0) pp = i;
		}
		if (pp < 0 || !gSys.isEnableTouch) {
			camTouch = false;
			return;
		}
		if (camTouch) {
			// Finger movement is divided by the zoom so the map stays under the finger at any
			// scale.
			mapTSX += (gSys.ppEx[pp] - camTouchX) / mapTSScale;
			mapTSY += (gSys.ppEy[pp] - camTouchY) / mapTSScale;
			limitCamera();
		}
		camTouch = true;
		camTouchX = gSys.ppEx[pp];
		camTouchY = gSys.ppEy[pp];
	}

	/** 画面の中心を変えずに拡大率を変える(惑星の広さが画面に収まる所から MAP_SCALE_MAX まで) */
	private void setMapScale(float scale) {
		int l = p[3];
		// Lower bound makes the planet area fill the screen: max(640 / width, 960 / height); for
		// size 0 that is max(0.667, 0.667).
		scale = Math.min(MAP_SCALE_MAX, Math.max(Math.max(640f / getTypeBackMAXX(l), 960f / getTypeBackMAXY(l)), scale));
		// Keeps the map point under screen centre (320, 480) fixed: that point is 320 / scale -
		// mapTSX before and after the change.
		mapTSX = 320 / scale - (320 / mapTSScale - mapTSX);
		mapTSY = 480 / scale - (480 / mapTSScale - mapTSY);
		mapTSScale = scale;
		limitCamera();
	}

	/** 見える所を惑星の広さ(p[3])の中に収める */
	private void limitCamera() {
		int l = p[3];
		// The visible left edge (-mapTSX) is clamped to the placeable area; for size 0 at zoom 1
		// it stays between 160 and 480.
		mapTSX = -Math.max(ZoomMatomeX[l], Math.min(-mapTSX, ZoomMatomeX[l] + getTypeBackMAXX(l) - 640 / mapTSScale));
		mapTSY = -Math.max(ZoomMatomeY[l], Math.min(-mapTSY, ZoomMatomeY[l] + getTypeBackMAXY(l) - 960 / mapTSScale));
	}

	/** 物oの画面上の四角(左,上,幅,高さ)をobjRectへ。施設は中心、生物は足元が(x,y) */
	private void setObjRect(boolean sisetu, GObject o) {
		// Facilities are anchored at their centre, creatures at their feet; objTop supplies the
		// matching top edge.
		objRect[0] = (int) ((o.x - o.sizeW / 2f + mapTSX) * mapTSScale);
		objRect[1] = (int) ((objTop(sisetu, o) + mapTSY) * mapTSScale);
		objRect[2] = (int) (o.sizeW * mapTSScale);
		objRect[3] = (int) (o.sizeH * mapTSScale);
	}

	/** 物oのマップ上の上端 */
	private float objTop(boolean sisetu, GObject o) {
		return sisetu ? o.y - o.sizeH / 2f : o.y - o.sizeH;
	}

	/** タップされた生物・施設の番号(重なっていれば手前の物。無ければ-1) */
	private int getTouchSeibutu() {
		GSeibutuData[] sd = seibutuData[0];
		int hit = -1;
		for (int i = 0; i < sd.length; i++) {
			if (!sd[i].active) continue;
			setObjRect(sd[i].type == 1, sd[i].setObj);
			// Among overlapping hits the one whose bottom is lower wins, the same one drawMap
			// draws in front.
			if (gSys.checkClickRect(objRect[0], objRect[1], objRect[2], objRect[3])
					&& (hit < 0 || objBottom(sd[i]) > objBottom(sd[hit]))) hit = i;
		}
		return hit;
	}

	/**
	 * Bottom edge used for depth: centre plus half height for facilities, the foot y for
	 * creatures.
	 */
	private float objBottom(GSeibutuData s) {
		return s.type == 1 ? s.setObj.y + s.setObj.sizeH / 2f : s.setObj.y;
	}

	/** 施設はその操作の画面を開く。生物はためたハートとマナを受け取り、愛情が上がる */
	private void touchSeibutu(int n) {
		GSeibutuData s = seibutuData[0][n];
		// Facilities with a screen type (column 3 of their table row, 0 or more) open that screen;
		// others do nothing.
		if (s.type == 1) {
			int type = sisetu_data_moto[s.ID][3];
			if (type >= 0) {
				soundIn(1);
				gSisetuDousa.set(this, g, type, n);
			}
			return;
		}
		if (s.dead) return;
		s.setObj.TouchAnimeGo_TOUCH();
		// The touch animation plays even when there is nothing to collect.
		if (s.SyojiHeart <= 0 && s.SyojiMana <= 0) return;
		soundIn(3);
		if (!CheckFiveTime()) s.RibumanaFiver();	//フィーバー中は回収2倍
		addGold(s.SyojiHeart);
		addMana(s.SyojiMana);
		// Achievement counters for hearts and mana collected, capped at 9999.
		p[35] = Math.min(9999, p[35] + s.SyojiHeart);
		p[50] = Math.min(9999, p[50] + s.SyojiMana);
		s.heartCount = s.SyojiHeart;
		// Shows "+n" above the creature for 45 frames (see drawSeibutu).
		s.HeartCountTimer = 45;
		s.SyojiHeart = 0;
		s.SyojiMana = 0;
		s.AddLove(this, s.SyojisMakelove);
		// The love-max message is shown once per creature; maxMessage remembers it.
		if (s.love >= 100 && !s.maxMessage) {
			s.maxMessage = true;
			SetSystemMessage(HpLib_Dialog.InputMessage[sysSaveData[14]][38].replace("<生物>", seibutu_data_help[s.ID][0]), true);
		}
	}

	/** 惑星マップの描画 */
	private void drawMap() {
		// Overlay screens hide the map buttons below; when one allows scrolling, the camera runs
		// here, because procMap was skipped.
		boolean overlay = gShop.active || gSisetuDousa.active || gSonota.active || gProductShop.active;
		//開いている画面が許した時(SetgTSBool)は、その処理の後のここでスクロールする
		if (overlay && gTSBool) procCamera();
		float sc = mapTSScale;
		g.setColor(60, 110, 60);
		g.fillAll();
		// The background is drawn only for a valid, loaded index, scaled from the map origin.
		if (p[1] >= 0 && p[1] < haikeiImage.length && haikeiImage[p[1]] != null) {
			g.drawScaleImage(haikeiImage[p[1]], mapTSX * sc, mapTSY * sc, MAP_W * sc, MAP_H * sc, 0);
		}
		for (GbgAnimeImage b : bgAnime) b.draw(g, bgAnimeImage[b.image_num], mapTSX, mapTSY, sc);
		//生物と施設を奥(下端が上の物)から
		GSeibutuData[] sd = seibutuData[SeiTypeCursol];
		// Insertion sort by bottom edge, ascending, so lower objects are drawn later and appear in
		// front; equal bottoms keep slot order.
		int n = 0;
		for (int i = 0; i < sd.length; i++) {
			if (sd[i].active) drawOrder[n++] = i;
		}
		for (int i = 1; i < n; i++) {
			for (int j = i; j > 0 && objBottom(sd[drawOrder[j - 1]]) > objBottom(sd[drawOrder[j]]); j--) {
				int t = drawOrder[j];
				drawOrder[j] = drawOrder[j - 1];
				drawOrder[j - 1] = t;
			}
		}
		for (int i = 0; i < n; i++) drawSeibutu(sd[drawOrder[i]]);
		gKumo.draw(this, g, mapTSX, mapTSY, sc, sc, gEvt.checkFlag(TYUTORIAL_FLAG_10));
		//持っているリブ・虹リブ・マナ
		int lang = sysSaveData[14] == 0 ? 0 : 1;
		g.setColor(0, 0, 0, 140);
		g.fillRect(0, 0, 640, 52);
		g.setAlpha(255);
		setNormalFont();
		setDefaultFontColor(0);
		// Status bar with gold, paid points and mana, always drawn even over screens.
		g.drawString((lang == 0 ? "リブ " : "Ribu ") + gold + (lang == 0 ? "  虹リブ " : "  Rainbow ") + chargesPoint
				+ (lang == 0 ? "  マナ " : "  Mana ") + mana, 16, 26, g.LEFT | g.VCENTER);
		// Map buttons are hidden while any screen is open over the map.
		if (overlay) return;
		for (int i = 0; i < MAP_BTN.length; i++) {
			GIconButton b = sysBtn[MAP_BTN[i][0]];
			b.drawButton(g, sysImage[MAP_BTN[i][1]]);
			drawStringBG(MAP_BTN_NAME[lang][i], b.getCenterX(), b.getY() + b.getH() - 20, g.HCENTER | g.VCENTER, 255, 255, 255, 30, 20, 10);
		}
	}

	/** 置いてある生物・施設を1つ描く */
	private void drawSeibutu(GSeibutuData s) {
		GObject o = s.setObj;
		float sc = mapTSScale;
		float x = (o.x + mapTSX) * sc, y = (o.y + mapTSY) * sc;
		if (s.type == 1) {
			// Facility size is the map zoom times the facility's own percentage; ex[6] == 1
			// mirrors it.
			DrawSubObjSisetuImage(o.imgNo, 0, (int) x, (int) y, sc * s.getKakuSyuku(this) / 100f, 3 | (o.ex[6] == 1 ? g.HFLIP : 0));
			return;
		}
		// Dead creatures are drawn dark grey and sleeping ones bluish; the filter is reset right
		// after.
		if (s.dead) g.colorFilter(0.35f, 0.35f, 0.35f);
		else if (s.neru) g.colorFilter(0.55f, 0.55f, 0.85f);
		DrawSubObjImage(o.imgNo, o.xmlNo, 0, x, y, o.animeNumber, o.animeTimer, sc * seibutu_data_moto[s.ID][55] / 100f);
		g.colorFilter(1f, 1f, 1f);
		setSemiFont();
		if (s.HeartCountTimer > 0) {
			// The "+n" rises as the timer runs down: its offset above the foot grows from sizeH to
			// sizeH + 44 over 45 frames.
			drawStringBG("+" + s.heartCount, (int) x, (int) (y - (o.sizeH + 45 - s.HeartCountTimer) * sc), g.HCENTER | g.VCENTER, 255, 255, 255, 230, 60, 120);
		} else if (s.neru && !s.dead) {
			drawStringBG("Zz", (int) (x + o.sizeW / 2 * sc), (int) (y - o.sizeH * sc), g.HCENTER | g.VCENTER, 255, 255, 255, 60, 60, 160);
		}
	}

	/** drawable「種類_番号」があるものを読み込む */
	private void loadImages(HpLib_Image[] img, String kind) {
		// Names follow kind_index; only entries that are still null and have a drawable are
		// created, so repeated calls load only what is missing.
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
		// System messages count down and close first each frame, before scene logic.
		procSystemMessage();
		switch (gameID) {
		case GAME_BOOT:
			// The boot script starts once. When no script is playing and the data download check
			// passes, the server time is read, analytics is sent and the title opens.
			if (!bootStart) {
				bootStart = true;
				gEvt.setEventer(evtFileName[0], "START");
			}
			procEvent();
			if (gEvt.getPlayingCount() == 0 && procDataDownLoad()) {
				getServerTime();
				gAData.sendTrendTitleGo(versionName());
				GotoTitle_go();
			}
			break;
		case GAME_TITLE:
			if (!isSystemMessageNow && gSys.checkClick()) {
				soundIn(1);
				// First run (sysSaveData[13] == 0) shows the prologue; after that a tap goes
				// straight to the GAME_START script.
				if (sysSaveData[13] == 0) {
					setGameID(GAME_PROLOGUE);
					// Each prologue row's column 0 is an image index, which is made fully visible
					// here.
					for (int[] r : appData[EVID_WELCOME_PLL_DATA]) PloloAlpha[r[0]] = 255;	//プロローグの絵(表10)を出す。スクリプトが消していく
					gEvt.setEventer(evtFileName[0], "PROLOGUE");
				} else {
					gEvt.setEventer(evtFileName[0], "GAME_START");
				}
			}
			procEvent();
			break;
		case GAME_PROLOGUE:
			procEvent();
			// The prologue image zooms by PloloScaleAdd per frame up to PloloScaleMax.
			if (PloloScale < PloloScaleMax) {
				PloloScale = Math.min(PloloScaleMax, PloloScale + PloloScaleAdd);
			}
			break;
		// Loading happens in one frame and the map starts in the next, with the script resumed in
		// GAME_LOAD2.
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
		//スクリプトの顔・アニメ
		for (HpExLib_Face f : exFace) {
			// The face's second argument is true while a message is still revealing text.
			if (f != null) f.math(gSys, gMes.isDraw && !gMes.isEnd());
		}
		for (HpLib_Animation a : exObject) {
			if (a != null) a.proc();
		}
		// The fade counter stops at screenBlackTime, so a finished fade stays at its end alpha.
		if (screenBlackCount < screenBlackTime) screenBlackCount++;
	}

	/** スクリプトを進める。会話・選択肢・テロップの待ちもここで受ける */
	private void procEvent() {
		// Scripts wait while a system message is up.
		if (isSystemMessageNow || isSystem_EsaMessageNow) return;
		// A tap is a screen click or the start key.
		boolean tap = gSys.checkClick() || (keyState & gSys.pushStart) != 0;
		if (gMes.isDraw) {
			if (tap) {
				// First tap reveals the rest of the message; a tap after that closes it.
				if (!gMes.isEnd()) gMes.skip();
				else gMes.close();
			}
			return;
		}
		if (gEvt.activeList >= 0) {
			GSelectList list = (GSelectList) sList[gEvt.activeList];
			list.proc(gSys);
			int ret = list.checkTouchSelect(gSys);
			// The chosen row becomes the script's jump number and the list is removed.
			if (ret >= 0) {
				gEvt.setJumpNumber(ret);
				gEvt.ms_EV_DELETE_LIST(gEvt.activeList);
				selectQuestion = "";
			}
			return;
		}
		if (gEvt.checkFlag(TELOP_PROC_FLAG) && tap) {
			// A tap during a telop skips it and clears the telop flag.
			gEvt.TelopSkip();
			gEvt.ms_EV_EF_OFF(TELOP_PROC_FLAG);
		}
		// Runs the script only when no message, list or system message is waiting.
		gEvt.playAll();
	}

	/** 場面ごとの描画 */
	private void drawScene() {
		// Copies of the message flags made once at the start of drawing, so all drawing code reads
		// the same values for the frame.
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
			// Download progress and its choice list appear only on the boot screen.
			if (gameID == GAME_BOOT && gDataDownLoad != null) {
				gDataDownLoad.draw();
				if (dlList != null) dlList.draw();
			}
			break;
		case GAME_TITLE:
			g.setColor(0, 0, 32);
			g.fillAll();
			if (titleImage[0] != null) g.drawImage(titleImage[0], 320, 300, g.HCENTER | g.VCENTER);
			// Blinks 15 frames on, 15 off, one second per cycle at 30 FPS.
			if (gameTimer / 15 % 2 == 0) {
				setNormalFont();
				g.setColor(255, 255, 255);
				g.drawString(sysSaveData[14] == 0 ? "画面をタッチしてください" : "Touch the screen", 320, 700, g.HCENTER | g.VCENTER);
			}
			break;
		case GAME_PROLOGUE:
			g.setColor(0, 0, 0);
			g.fillAll();
			// Drawn last to first, so image 0 ends up on top.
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
		// Layer order above the scene: script animations, faces, tutorial images, telop, message,
		// choice list, after-draw, yes/no list, system message, and the fade over everything.
		for (HpLib_Animation a : exObject) {
			if (a != null) a.DrawAnimetion(g, 0, 0);
		}
		for (HpExLib_Face f : exFace) {
			if (f != null) f.draw(g);
		}
		for (int i = 0; i < GtyutCount; i++) {
			tyutoimg[i].draw(g, prologue2Image[tyutoimg[i].imgnumber], gimasize.prologue2_W[tyutoimg[i].imgnumber], gimasize.prologue2_H[tyutoimg[i].imgnumber]);
		}
		gEvt.drawTelop();
		gMes.drawMessage();
		if (gEvt.activeList >= 0) sList[gEvt.activeList].draw();
		gEvt.AfterDraw();
		if (yesNoList != null) yesNoList.draw();
		drawSystemMessage();
		if (screenBlackTime > 0) {
			// Fade alpha grows linearly; for type 1 it is mirrored. Example: alpha 200, time 30,
			// count 15 gives 100 for either type.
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
		// Colour 0 gives a black fade.
		setScreenBlack(type, time, alpha, 0);
	}

	/** EV 206: 色(0:黒 255:白)も指定する */
	public void setScreenBlack(int type, int time, int alpha, int color) {
		screenBlackType = type;
		// time is at least 1 so drawScene never divides by zero; alpha is clamped to 0-255.
		screenBlackTime = Math.max(1, time);
		screenBlackCount = 0;
		screenBlackAlpha = Math.min(255, Math.max(0, alpha));
		screenBlackColor = color;
	}

	/**
	 * Clears prologue image alphas and starts the title BGM with a 30-frame fade-in.
	 */
	public void GotoTitle_go() {
		for (int i = 0; i < PloloAlpha.length; i++) PloloAlpha[i] = 0;
		setGameID(GAME_TITLE);
		gEvt.ms_EV_PLAY_BGM(bgmNameString[0], 30);
	}

	/**
	 * EV_APP_START(202): 種類kindの表をスクリプトから読む。並びは
	 *   u16 行数, u8 列数, 行数×列数 s32, u8 文字列数, 行数×文字列数 str
	 * BGANIMEだけは u8 個数 のあと GbgAnimeImage.load が自分で読む。
	 */
	public void SetAppData(int kind) {
		// Background animations have their own layout and go straight to SetBgAnimeData.
		if (kind == EVID_WELCOME_BGANIME_DATA) {
			SetBgAnimeData(gEvt.readEvent(1));
			return;
		}
		// Example: rows 2 and columns 3 read six 4-byte values, then a string count, then 2 x
		// count strings.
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
		// A second call for the same kind replaces the earlier table.
		appData[kind] = num;
		appHelp[kind] = help;
		// kosuuhairetu keeps the row counts only for kinds below its length.
		if (kind < kosuuhairetu.length) kosuuhairetu[kind] = rows;
		if (kind == EVID_WELCOME_SHOP_DATA) setDebugShopUnlock(num);
		switch (kind) {
		case EVID_WELCOME_SEIBUTU_DATA:
			// The creature table is also kept as shorts; values are cut to 16 bits.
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
			// Indexes creature rows (category 0) by creature id; it needs the creature table
			// loaded first, since its size comes from seibutu_data_moto.
			for (int[] r : num) {
				if (r[0] == 0) shop_info_seibutu[r[1]] = r;
			}
			break;
		case EVID_WELCOME_ANALYTICS:
			//ストーリーの区切り: 列0 ストーリー番号(1～12)
			for (int i = 0; i < rows; i++) {
				// Each row's story number is passed to analytics as unlocked.
				gAData.kaihouStory(num[i][0]);
			}
			break;
		}
	}

	/** 背景アニメの表(GbgAnimeImage)。マップ側で持つ */
	private void SetBgAnimeData(int count) {
		bgAnime = new GbgAnimeImage[count];
		for (int i = 0; i < count; i++) {
			bgAnime[i] = new GbgAnimeImage();
			bgAnime[i].load(gEvt, i);
		}
	}

	/**
	 * Greedy word wrap: a %r goes before a word when line + space + word would exceed 32. Example:
	 * a 28-character line followed by a 5-letter word breaks (34 > 32). A word longer than 32
	 * stays on its own line.
	 */
	public String EnglishLineFeedConverter(int mode, String mes) {
		// 英語の文を単語の切れ目で%r改行する(1行最大32文字)
		StringBuilder sb = new StringBuilder();
		// The -1 limit keeps empty pieces, so existing %r breaks, trailing ones included, are
		// kept.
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
		// Like C strcmp being non-zero: true means the strings differ.
		return !a.equals(b);
	}

	public boolean PUSH_BACK() {
		// Uses keyTrg, so Back counts only on the frame it is pressed.
		return (keyTrg & gSys.pushBack) != 0;
	}

	/** 効果音 0:カーソル 1:決定 2:キャンセル 3:獲得 */
	public void soundIn(int se) {
		// NotSoundFlag follows the SE setting (SetOption).
		if (NotSoundFlag) return;
		gAp.playSE(se);
	}

	public void soundIn_playSound(int se) {
		if (NotSoundFlag) return;
		// Plays by file name from loadSeNameString instead of a preloaded slot.
		gAp.playSound(loadSeNameString[se]);
	}

	/** msgを%rで区切ってoutへ。行数を返す */
	public int setRMessage(String msg, String[] out, int maxLines) {
		// Extra lines beyond maxLines or out.length are dropped, and entries past n are left
		// unchanged.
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
		// The message cannot be closed for 10 frames, so the tap that caused it does not close it
		// at once.
		systemMessageTimer = 10;
	}

	/** アイテム獲得のメッセージ。kind 2:虹リブ 3:リブ(金ハート) それ以外:品名はtextのまま */
	public void SetSystem_EsaMessage(String text, int kind, int num, boolean flag) {
		esaMessageKind = kind;
		esaMessageNum = num;
		String[] name = { "", "", sysSaveData[14] == 0 ? "虹リブ" : "Rainbow Ribu", sysSaveData[14] == 0 ? "リブ" : "Ribu" };
		// Kinds 2 and 3 build "name xnum", for example kind 2 with 3 gives "虹リブ ×3"; other kinds,
		// including 0 and 1 whose names are empty, show text unchanged.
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
		// Same as SetTyutoSystemMessage; the picture is drawn separately by tutorial images.
		SetTyutoSystemMessage(text, flag);
	}

	private void procSystemMessage() {
		if (!isSystemMessageNow && !isSystem_EsaMessageNow) return;
		// Waits out the 10-frame guard before accepting a tap.
		if (systemMessageTimer > 0) {
			systemMessageTimer--;
			return;
		}
		if (gSys.checkClick() || PUSH_BACK()) {
			isSystemMessageNow = false;
			isSystem_EsaMessageNow = false;
			soundIn(1);
			// Touches are cancelled so the closing tap does not also reach whatever is underneath.
			gSys.AlltouchesCancelled();
		}
	}

	/** 表示中のシステムメッセージ(無ければnull) */
	public String getSystemMessage() {
		// Lines are joined with newlines; returns null when neither message kind is showing.
		if (!isSystemMessageNow && !isSystem_EsaMessageNow) return null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < sysMessageRow; i++) sb.append(i > 0 ? "\n" : "").append(sysMessageLine[i]);
		return sb.toString();
	}

	private void drawSystemMessage() {
		if (!isSystemMessageNow && !isSystem_EsaMessageNow) return;
		// Height grows 36 px per line around the centre; two lines give h = 192 and top y = 384 at
		// centre 480.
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
		// Default height 560.
		return createYesNo_Y(style, question, 560);
	}

	/** はい/いいえの選択肢(行データ0:はい 1:いいえ)をyの高さに作る */
	public GSelectList createYesNo_Y(int style, String question, int y) {
		// Row data 0 is Yes and 1 is No. The question is also stored in selectQuestion for
		// drawing, and callers clear it when the list closes.
		int lang = sysSaveData[14] == 0 ? 0 : 1;
		GSelectList l = new GSelectList(this, g, 2, 1, 1);
		l.setStyle(29);
		l.setDrawStyle(style);
		l.setPosition(60, y);
		l.setSize(gimasize.system_W[15], gimasize.system_H[15]);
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
		// 64 ints of 4 bytes each. A missing file gets defaults with vibration on and is written
		// at once, so the next start finds it.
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
		// Japanese text uses 28 pt, English 26 pt.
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
		// Four copies offset 2 px diagonally (top-left, top-right, bottom-left, bottom-right) form
		// the outline before the text is drawn over them.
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
		// The bar is clamped to 0-387, the full width of the gauge.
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
		// Bobs 0, 4, 8, 12 px, stepping every 4 frames.
		if (sysImage[6] != null) g.drawImage(sysImage[6], x, y + (gameTimer / 4 % 4) * 4, g.HCENTER | g.TOP);
	}

	/** 動く指(actで押す動き) */
	public void TyutoYubiImage_act(int x, int y, boolean act) {
		// When act is false the finger is drawn 8 px higher.
		TyutoYubiImage(x, act ? y : y - 8);
	}

	public static void ImgPrint(String s) {
		Dprint("image: " + s);
	}

	//==================== お金・持ち物・図鑑

	public static final int MONEY_MAX = 99999;
	/**
	 * All four amounts are clamped to 0 to MONEY_MAX by their add methods.
	 */
	public int gold, mana, hikikaeKen, loguinPoint;
	public boolean[] haikei_data_Syoji = new boolean[256];	//持っている背景
	public boolean[][] collection = new boolean[4][256];	//集めた物 0:生物 1:施設 2:エサ 3:背景
	public boolean[] viewCollection = new boolean[256];		//愛情MAXになった生物(回想)

	/**
	 * Every add method uses this clamp, so no amount goes below 0 or above 99999.
	 */
	private static int clampMoney(int v) {
		return Math.max(0, Math.min(MONEY_MAX, v));
	}

	/** リブ(ハート) */
	public int getGold() {
		return gold;
	}

	public void addGold(int delta) {
		// Clamps and marks the save dirty; the other add methods follow the same pattern.
		gold = clampMoney(gold + delta);
		continue_save_flg = 1;
	}

	/** gold+deltaが0〜最大に収まればtrue */
	public boolean CheckGold(int delta) {
		// Example: gold 100 with delta -150 is out of range and gives false.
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
		// Checks only the upper limit; a negative delta never fails here.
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

	/** 買った施設(そのまま配置するので持ち物には足さない)を集めたことにする */
	public void addSisetu(int id, int n) {
		// Only records the facility in the collection; placement happens separately through
		// Copy_SetObj2.
		CheckCollection(1, 1, id);
		continue_save_flg = 1;
	}

	public void addHaikei(int id) {
		haikei_data_Syoji[id] = true;
		CheckCollection(1, 3, id);
		continue_save_flg = 1;
	}

	/** mode 0:集めたか 1:集めたことにする。cat 0:生物 1:施設 2:エサ 3:背景 4:愛情MAXになった生物 */
	public boolean CheckCollection(int mode, int cat, int id) {
		// Category 4 is kept apart in viewCollection. With mode 1 the entry is set and true is
		// returned.
		if (cat == 4) return ViewCheckCollection(mode, id);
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

	//==================== Core object refs

	public String[] evtFileName;

	public GAnalyticsData gAData;

	public GEvent gEvt;

	public GImage gimasize;

	public HpLib_Image[] sysImage;

	//==================== Shop / feeding / background

	//エサを食べられる生物の印(HaraHeriColorCheck)
	private boolean[] haraHeriColor = new boolean[OBJ_NUM_MAX];

	/** エサやり中: 印のある生物がタップされたらShopEsaAataにしてtrue */
	public boolean CheckTouchEsaAtata(int foodId) {
		// Only creatures marked by HaraHeriColorCheck can be fed; the chosen slot goes into
		// ShopEsaAata for EatCheckEsaKosuu.
		int n = getTouchSeibutu();
		if (n < 0 || !haraHeriColor[n]) return false;
		ShopEsaAata = n;
		return true;
	}

	/** 置き場所を決めた物objを自分の惑星に置く。kind 0:addSeibutuで加えた生物 1:施設id */
	public void Copy_SetObj2(GObject obj, int kind, int id) {
		// Kind 0 reuses the slot reserved by the last addSeibutu, so addSeibutu must run first.
		// Kind 1 takes a free slot and starts it as a facility sized by obj.ex[9].
		GSeibutuData s;
		if (kind == 0) {
			s = seibutuData[0][addSeibutuNum];
		} else {
			s = seibutuData[0][freeSeibutu()];
			s.init_set();
			s.active = true;
			s.type = 1;
			s.ID = id;
			s.setKakuSyuku(obj.ex[9]);
		}
		s.DataGObject(obj);
		continue_save_flg = 1;
	}

	/** 交換でもらった生物を置く(出かけた先からでも自分の惑星へ) */
	public void Copy_SetObj2_wakusei(GObject obj, int kind, int id) {
		Copy_SetObj2(obj, kind, id);
	}

	/** 自分の惑星の空いている番号 */
	private int freeSeibutu() {
		// Returns the first inactive slot on the own planet; at least one must be inactive.
		int i = 0;
		while (seibutuData[0][i].active) i++;
		return i;
	}

	/**
	 * ShopEsaAataの生物がエサfoodIdを1つ食べる: 満腹が表の[2]だけ増え、好物なら愛情と進化率も上がる。
	 * 食べている間(食べるアニメの90フレーム)を返す
	 */
	public int EatCheckEsaKosuu(int foodId) {
		GSeibutuData s = seibutuData[0][ShopEsaAata];
		// Callers check EsanokoriCheck first; fullness grows by food table column 2, and a
		// creature that becomes full loses its feeding mark.
		esa_data_Syoji[foodId]--;
		s.ManpukuUp(esa_data_moto[foodId][2]);
		s.EsaSinkaCheck(this, foodId);
		s.setObj.TouchAnimeEat(s.manpukuMaxCheck());
		if (s.manpukuMaxCheck()) haraHeriColor[ShopEsaAata] = false;
		continue_save_flg = 1;
		// Fixed length of the eating animation in frames.
		return 90;
	}

	/** エサfoodIdがまだあるか */
	public boolean EsanokoriCheck(int foodId) {
		return esa_data_Syoji[foodId] > 0;
	}

	/** 背景を試す時に今の表示位置を覚え(true)、やめた時に戻す(false) */
	public void HaikeiSetObjPos(boolean save) {
		// Delegates to the camera save and restore.
		CameraSetObjPos(save, 0, 0);
	}

	public boolean HaikeiTIkaSyoukuFlag;

	/** エサやりを始める時、満腹でない生きている生物に印をつける */
	public void HaraHeriColorCheck() {
		GSeibutuData[] sd = seibutuData[0];
		for (int i = 0; i < sd.length; i++) {
			// Marks only active, living creatures that are not full; facilities and graves are
			// never marked.
			haraHeriColor[i] = sd[i].active && sd[i].type == 0 && !sd[i].dead && !sd[i].manpukuMaxCheck();
		}
	}

	/** 有料ショップ(虹リブ)を開く。setType 0以外は閉じるとすぐ元の画面へ */
	public void KakinProcSet(int setType) {
		gProductShop.set(GProductShop.CTYPE_GOOGLE, setType);
	}

	//背景を試す時はHaikeiSetObjPosで表示位置を覚えて戻す
	public boolean No_322_SyuseiProcFlag = true;

	/** 愛情がMAXになった生物をInputMessage 38で知らせる(1体ずつ) */
	public void seibutuLoveMaxProc() {
		// Announces one creature per call and waits while another message is up.
		if (isSystemMessageNow) return;
		for (GSeibutuData s : seibutuData[0]) {
			if (s.active && s.type == 0 && s.love >= 100 && !s.maxMessage) {
				s.maxMessage = true;
				SetSystemMessage(HpLib_Dialog.InputMessage[sysSaveData[14]][38].replace("<生物>", seibutu_data_help[s.ID][0]), true);
				return;
			}
		}
	}

	private int haikeiMoto = -1;	//試す前の背景(-1: 試していない)

	/** 背景idを試しに出す。-1で試すのをやめる: 持っている背景(買った)ならそのまま、でなければ元の背景に戻す */
	public void SetChangeHaikei(int id) {
		if (id >= 0) {
			// The first preview remembers the original background; later previews keep that
			// original.
			if (haikeiMoto < 0) haikeiMoto = p[1];
			LoadAllMap(p[1], id);
			p[1] = id;
		} else if (haikeiMoto >= 0) {
			// Ending a preview keeps the shown background only if it is owned. Example: original
			// 0, previews 3 then 5, end without owning 5: back to 0.
			if (!haikei_data_Syoji[p[1]]) {
				LoadAllMap(p[1], haikeiMoto);
				p[1] = haikeiMoto;
			}
			haikeiMoto = -1;
		}
	}

	public int ShopEsaAata;

	//店に並んだと知らせる生物(ProcSetUpShopMessage_Procが順に出す)
	private java.util.ArrayList<Integer> shopMessageSeibutu = new java.util.ArrayList<Integer>();

	/** 買った品のフラグ(イベントフラグ)を立てる。それで店に並ぶ生物を知らせる */
	public void ShopFlagOn(int flag) {
		// Flags of 0 or below, or ones already set, do nothing, so the same creatures are not
		// announced twice.
		if (flag <= 0 || gEvt.checkFlag(flag)) return;
		eventFlg(true, flag);
		for (int[] r : appData[EVID_WELCOME_SHOP_DATA]) {
			// Queues every creature row whose unlock flag (column 5) is this flag.
			if (r[0] == 0 && r[5] == flag) shopMessageSeibutu.add(r[1]);
		}
	}

	/** 通貨 0:リブ 1:虹リブ 2:引換券 の所持数 */
	private int shopMoney(int currency) {
		// 0 is gold, 1 paid points, any other value tickets.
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
		// One row per item id, shaped like the shop table rows, filled only for ids that appear in
		// the shop table.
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
			// Shop strings 0-2 of the row go to help slots 4-6, even for items not yet listed.
			for (int k = 0; k < 3; k++) s.shop_phelp[id][4 + k] = appHelp[EVID_WELCOME_SHOP_DATA][j][k];
			// Items whose unlock flag is not set stay hidden.
			if (!gEvt.checkFlag(r[5])) continue;
			s.shop_ActiveFlag[id] = true;
			// The list length becomes one past the highest listed id.
			s.shop_itemNuh = Math.max(s.shop_itemNuh, id + 1);
			// Affordable count = money / price, or 99 when the price is 0. Example: gold 1000 at
			// price 300 gives 3.
			int max = r[4] > 0 ? shopMoney(r[3]) / r[4] : 99;
			if (cat == 2) {
				// Food is sold out when one more of its amount (column 2) would pass MONEY_MAX,
				// and the count is also limited by the room left. Example: owning 99990 with
				// amount 5 allows 9 / 5 = 1.
				s.shop_BuyFlag[id] = esa_data_Syoji[id] + r[2] > MONEY_MAX;
				max = Math.min(max, (MONEY_MAX - esa_data_Syoji[id]) / r[2]);
			}
			if (cat == 3) s.shop_BuyFlag[id] = haikei_data_Syoji[id];
			// Counts are capped at 99, the most the number drum can show.
			s.shop_MaxkosuuFlag[id] = Math.min(99, max);
			s.shop_BuyOkFlag[id] = max > 0;
		}
		s.shop_list_length = s.shop_itemNuh;
	}

	public int syutuiLisdt;

	public boolean TikaTIkaSyokujiFlag;

	//==================== Map, camera, placement

	/** 置く物を動かし始める時(true)今のカメラを覚え、false(やめた時)でそこへ戻す */
	public void CameraSetObjPos(boolean set, int id, int kind) {
		if (set) {
			backTSX = mapTSX;
			backTSY = mapTSY;
			backTSScale = mapTSScale;
		} else if (backTSScale > 0) {
			mapTSX = backTSX;
			mapTSY = backTSY;
			mapTSScale = backTSScale;
			limitCamera();
		}
	}

	/** 拡大率(画面 = (マップ + TS) * 拡大率) */
	public float getMapTSValue_ScalX() {
		return mapTSScale;
	}

	public float getMapTSValue_X() {
		return mapTSX;
	}

	public float getMapTSValue_Y() {
		return mapTSY;
	}

	/** 生物をもう1体置けるか */
	public boolean haitiSeuibutu() {
		// Graves count as placed creatures too.
		return countHaiti(0) < HAITI_SEIBUTU_MAX;
	}

	/** 生物idを置けるか(置いてある種類なら置ける。他は7種類まで) */
	public boolean haitiSeuibutu_syurui(int id) {
		boolean[] syurui = new boolean[seibutu_data_moto.length];
		int n = 0;
		for (GSeibutuData s : seibutuData[0]) {
			// Counts distinct creature kinds; a kind already on the planet can always be added,
			// otherwise fewer than 7 kinds must be present.
			if (s.active && s.type == 0 && !syurui[s.ID]) {
				syurui[s.ID] = true;
				n++;
			}
		}
		return syurui[id] || n < HAITI_SYURUI_MAX;
	}

	/** idを置けるか。置けなければ上限のメッセージを出す。kind 0:生物 3:施設 */
	public boolean haitiSystemMessage(int id, int kind) {
		// Kind 0 checks the creature limits; every other kind is treated as a facility. Messages
		// 0, 1, 2 say which limit was hit.
		int lang = sysSaveData[14];
		String mes = null;
		if (kind == 0) {
			if (!haitiSeuibutu()) mes = HpLib_Dialog.TYuuiDialog[lang][0];
			else if (!haitiSeuibutu_syurui(id)) mes = HpLib_Dialog.TYuuiDialog[lang][1];
		} else if (countHaiti(1) >= HAITI_SISETU_MAX) {
			mes = HpLib_Dialog.TYuuiDialog[lang][2];
		}
		if (mes == null) return true;
		SetSystemMessage(mes, true);
		return false;
	}

	/** 自分の惑星に置いてある数。type 0:生物 1:施設 */
	private int countHaiti(int type) {
		int n = 0;
		for (GSeibutuData s : seibutuData[0]) {
			if (s.active && s.type == type) n++;
		}
		return n;
	}

	/** 拡大率を元(1倍)に戻す */
	public void ResetKakudairitu(int n0) {
		// Keeps the screen centre while zooming back to 1x.
		setMapScale(1.0f);
	}

	/** カメラ(写真を撮る)。GSonotaの機能メニューから。シャッターで撮り、保存するか聞く */
	public void SetCameraEvent() {
		cameraMode = 1;
		// The shutter button image is loaded and centred horizontally at y 820.
		gSys.makeImageAntiFlag = 1;
		cameraImage = gSys.createResIDImage("camera2_0");
		gSys.makeImageAntiFlag = 0;
		cameraBtn = new GIconButton();
		cameraBtn.set(true, gimasize.camera2_W[0], gimasize.camera2_H[0], 320 - gimasize.camera2_W[0] / 2, 820);
		// Touch is disabled and cancelled so the menu tap that opened the camera does not also
		// fire the shutter.
		gSys.disableTouch();
		gSys.AlltouchesCancelled();
	}

	/**
	 * Steps move 1 to 2 (proc), 2 to 3 (draw captures), 3 to 4 (proc opens the dialog), 4 back to
	 * 1 after the answer.
	 */
	int cameraMode;		//0:無し 1:構え中 2:この描画で取り込む 3:保存を聞く 4:はい/いいえ待ち(この間マップは止まる)
	private HpLib_Image cameraImage;
	private GIconButton cameraBtn;
	private GSelectList cameraYesNo;

	private void procCameraEvent() {
		int lang = sysSaveData[14] == 0 ? 0 : 1;
		switch (cameraMode) {
		// Shutter moves to step 2; close or Back leaves camera mode and frees its image.
		case 1:
			if (cameraBtn.check(gSys)) {
				soundIn(1);
				cameraMode = 2;
			} else if (menuBtn[1].check(gSys) || PUSH_BACK()) {
				soundIn(2);
				cameraMode = 0;
				gSys.freeImage(cameraImage);
				cameraImage = null;
			}
			break;
		// Opens the save question one frame after the capture was requested.
		case 3:
			cameraYesNo = createYesNo(0, HpLib_Dialog.InputMessage[lang][46]);
			cameraMode = 4;
			break;
		case 4:
			cameraYesNo.proc(gSys);
			int ret = cameraYesNo.checkTouchSelect(gSys);
			if (ret >= 0) {
				// Row data 0 is Yes.
				boolean yes = cameraYesNo.getData(ret, 0) == 0;
				soundIn(yes ? 1 : 2);
				cameraYesNo.Finalize();
				cameraYesNo = null;
				selectQuestion = "";
				// Message 50 for No, 49 for a saved photo, 48 for a failed save; the captured
				// bitmap is dropped either way and the camera stays open.
				SetSystemMessage(HpLib_Dialog.InputMessage[lang][!yes ? 50 : SavePhoto(g.cBitmap[0]) ? 49 : 48], true);
				g.cBitmap[0] = null;
				cameraMode = 1;
			}
			break;
		}
	}

	private void drawCameraEvent() {
		switch (cameraMode) {
		case 1:
			cameraBtn.drawButton(g, cameraImage);
			DrawbatuButton(true);
			break;
		case 2:
			//ボタンを描かない画面をこのフレームの終わりに取り込む
			g.capture(act.mGLView);
			// Step 2 draws no buttons, so the frame read after drawing finishes contains only the
			// map.
			cameraMode = 3;
			break;
		case 4:
			cameraYesNo.draw();
			break;
		}
	}

	/** 写真を端末のギャラリー(MediaStore)に保存する */
	private boolean SavePhoto(Bitmap bmp) {
		// Inserts a new gallery entry and writes the bitmap as PNG at quality 100; any exception
		// is logged and gives false.
		try {
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DISPLAY_NAME, "planets_" + System.currentTimeMillis() + ".png");
			v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
			Uri uri = act.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
			OutputStream os = act.getContentResolver().openOutputStream(uri);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.close();
			return true;
		} catch (Exception e) {
			Eprint("SavePhoto " + e);
			return false;
		}
	}

	//==================== Creature / facility state

	/** この寝床に指定できる生物の数(精霊・神獣は寝床を使わない) */
	public int CheckSeibutNum_neru(int facility) {
		// Counts living ordinary creatures on the displayed planet; facility is not used.
		int n = 0;
		for (GSeibutuData s : seibutuData[SeiTypeCursol]) {
			if (isSeibutu(s, 0)) n++;
		}
		return n;
	}

	/** 愛情MAXの生物の数 */
	public int CheckSeibutuLove() {
		int n = 0;
		for (GSeibutuData s : seibutuData[SeiTypeCursol]) {
			if (isSeibutu(s, -1) && s.love >= 100) n++;
		}
		return n;
	}

	/** 捧げられる精霊(愛情MAX)の数 */
	public int CheckSeirei() {
		int n = 0;
		for (GSeibutuData s : seibutuData[SeiTypeCursol]) {
			if (isSeibutu(s, 11) && s.love >= 100) n++;
		}
		return n;
	}

	/** 餌場で餌を渡せる生物・神獣・精霊の数 */
	public int CheckSINJYU(boolean creature, boolean shinjuu, boolean seirei) {
		int n = 0;
		for (GSeibutuData s : seibutuData[SeiTypeCursol]) {
			if ((creature && isSeibutu(s, 0)) || (shinjuu && isSeibutu(s, 12)) || (seirei && isSeibutu(s, 11))) n++;
		}
		return n;
	}

	/**
	 * 生きている生物か。kind -1:どれでも 0:精霊・神獣でない生物 11:精霊 12:神獣
	 * (seibutu_data_moto[ID][46] がHpLib_Dialog.seibutuNameの種類)
	 */
	private boolean isSeibutu(GSeibutuData s, int kind) {
		// Dead or inactive slots never match.
		if (!s.ActiveSeibutu()) return false;
		int syurui = seibutu_data_moto[s.ID][46];
		// Kind 0 means neither spirit (11) nor sacred beast (12); -1 accepts any kind; otherwise
		// the kind must match exactly.
		if (kind == 0) return syurui != 11 && syurui != 12;
		return kind < 0 || syurui == kind;
	}

	/**
	 * 自分の惑星の餌場に置いた餌(持ち物)を指定された生物に渡す。時間を進める前にtrue、後にfalseで呼ぶ。
	 * 生物は満腹が0になると渡された餌を食べ(GSeibutuData.TimeSeiseiMana_2)、食べた分だけ持ち物が減る
	 */
	private void EsabaWatasu(boolean before) {
		for (GSeibutuData f : seibutuData[0]) {
			// Only active facilities with both a food and a creature assigned take part.
			if (!f.active || f.type != 1 || f.EsaSet < 0 || f.Seibutunumber < 0) continue;
			GSeibutuData s = seibutuData[0][f.Seibutunumber];
			if (before) {
				// Before the time step the creature gets the food id, its points (food table
				// column 2), consumption 1 and the current stock.
				s.WatasiEsaID = f.EsaSet;
				s.WatasiEsaPoint = esa_data_moto[f.EsaSet][2];
				s.WatasiEsaSyouhi = 1;
				s.WatasiEsa = esa_data_Syoji[f.EsaSet];
			} else if (s.WatasiEsa >= 0) {
				// After the time step the stock becomes what the creature has left, and -1 marks
				// the loan as returned.
				esa_data_Syoji[f.EsaSet] = s.WatasiEsa;
				s.WatasiEsa = -1;
			}
		}
	}

	/** お墓(死んだ生物) */
	public boolean DeadHakaSeibutu(int idx) {
		return seibutuData[SeiTypeCursol][idx].dead;
	}

	/** 配置した生物を消す(寝床・餌場の指定も外す) */
	public void DeleteSeibut(int idx) {
		// Bed and feeder references to the slot are cleared before the slot is reset, so no
		// facility points at a reused slot.
		for (GSeibutuData f : seibutuData[SeiTypeCursol]) {
			for (int k = 0; k < f.inbedArraynum.length; k++) {
				if (f.inbedArraynum[k] == idx) f.inbedArraynum[k] = -1;
			}
			if (f.Seibutunumber == idx) f.Seibutunumber = -1;
		}
		seibutuData[SeiTypeCursol][idx].init_set();
		// Bed markers are rebuilt after the removal.
		NedokoSAiInit();
		continue_save_flg = 1;
	}

	/** 生物の名前(付けていなければ種類の名前) */
	public String GetInputStringName(int idx) {
		GSeibutuData s = seibutuData[SeiTypeCursol][idx];
		// An empty name falls back to the kind's name from the table.
		return s.name.equals("") ? seibutu_data_help[s.ID][0] : s.name;
	}

	/** 変えた名前をまだ送っていない */
	public boolean getSeibutuNameFlag(int idx) {
		return seibutuData[SeiTypeCursol][idx].SendNameFlag;
	}

	public void InputSeibutuName(int idx, String name) {
		GSeibutuData s = seibutuData[SeiTypeCursol][idx];
		// SendNameFlag is raised only when the name really changed.
		if (!name.equals(s.name)) {
			s.name = name;
			s.SendNameFlag = true;
		}
	}

	/**
	 * 寝床の指定を数え直す。seibutNeruNedokoCheckt[生物][1]に寝床の番号(-1 なし)、[2]に枠の番号。
	 * 寝床のある生物はnedoko=1(眠る時間に眠る)
	 */
	public void NedokoSAiInit() {
		GSeibutuData[] d = seibutuData[SeiTypeCursol];
		// Rebuilt from scratch each time: every creature's nedoko is cleared first, so removed bed
		// assignments disappear.
		seibutNeruNedokoCheckt = new int[d.length][3];
		for (int i = 0; i < d.length; i++) {
			seibutNeruNedokoCheckt[i][1] = -1;
			seibutNeruNedokoCheckt[i][2] = -1;
			if (d[i].type == 0) d[i].nedoko = 0;
		}
		for (int f = 0; f < d.length; f++) {
			if (!d[f].active || d[f].type != 1) continue;
			// Each facility has three bed slots; every filled slot marks its creature with the
			// facility and slot index.
			for (int k = 0; k < 3; k++) {
				int c = d[f].inbedArraynum[k];
				if (c < 0) continue;
				seibutNeruNedokoCheckt[c][1] = f;
				seibutNeruNedokoCheckt[c][2] = k;
				d[c].nedoko = 1;
			}
		}
	}

	/** 寝床を使える生物の数 */
	public int NedokoSettingCheck() {
		int n = 0;
		// Counts every living creature on the displayed planet, spirits and beasts included.
		for (GSeibutuData s : seibutuData[SeiTypeCursol]) {
			if (isSeibutu(s, -1)) n++;
		}
		return n;
	}

	public int[][] seibutNeruNedokoCheckt;

	/** 置いてある生物(type 0)・施設(type 1)。[0]自分の惑星 [1]出かけた先 */
	public GSeibutuData[][] seibutuData;

	/** 表示している惑星(seibutuDataの1つ目の番号) */
	public int SeiTypeCursol;

	//名前の送信(要求22)で送る生物の番号と名前
	public int copyNameUid;
	/**
	 * Filled by SetCopyDataNameCahange and sent by request type 22.
	 */
	public String copyNameName;

	public void SetCopyDataNameCahange(int idx) {
		GSeibutuData s = seibutuData[SeiTypeCursol][idx];
		copyNameUid = s.uid_no;
		copyNameName = s.name;
		// The name counts as sent once it is queued.
		s.SendNameFlag = false;
	}

	/** 寝かせる/起こす */
	public void SleepSeibutu(int idx, boolean sleep) {
		seibutuData[SeiTypeCursol][idx].neru = sleep;
	}

	//==================== HTTP / async / online

	/*
	 * ゲームサーバーとの通信(形式はここだけで決める)。呼ぶ側は
	 *   initpostReturnState(); setpostProcState(種類); startAsyncHttpRequest();
	 * で始め、connectNowFlagの間postProcAsync()で終わりを待つ。postReturnState 2:成功 1:失敗
	 * 送信: POST <planets.server>/planets/api.php、フォームの項目
	 *   type=<種類> uid=<自分のID、まだ無ければ0> と種類ごとの項目(Set...がtuusinQueryに用意する。1と22はここで作る)
	 * 返信: 1行目 OK か NG、2行目から1件1行。項目はタブ区切りで、先頭が記録の種類
	 *   U <uid> <名前> <売れたリブ>             自分(種類1と、IDの無い時の返信。IDと名前はサーバーが決める)
	 *   W <uid> <名前>                          惑星(プレイヤー)
	 *   S <番号> <生物ID> <x> <y> <反転> <名前> 惑星に居る生物(番号は生物のuid_no。初めて載せる時に付ける)
	 *   K <番号> <生物ID> <リブ> <名前>         交換に出ている生物(番号はサーバーが付ける)
	 * 種類  送る項目                           返信
	 *   1   seibutu(自分の生物。S行の<番号>以降を改行で並べる)  U   惑星を載せ、売れたリブを受け取る
	 *  10   no                                 -    自分の交換を取り下げる
	 *  11   -                                  W…  行ける惑星(自分と今日行った惑星は除く。10件まで)
	 *  12   name                               W…  名前にnameを含むユーザー(同)
	 *  13   aite(相手のuid)                    -    行ったことを記録する
	 *  14   aite                               S…K… 相手の惑星の生物と、相手が交換に出している生物
	 *  16   -                                  K…  自分が交換に出している生物
	 *  18   -                                  K…  他のプレイヤーが交換に出している生物(10件まで)
	 *  19   no                                 -    交換する(もう交換されていればNG)。リブは出した人へ
	 *  20   ID price name                      -    交換に出す(1人10件まで)
	 *  22   no name                            -    生物の名前を載せる(SetCopyDataNameCahangeが用意したcopyNameUid/Name)
	 *  23   -                                  -    フィーバーパックを渡したことを記録する
	 * 受け取った一覧 tuusinData[kind]: 6 惑星(W) 7 検索(W) 10 自分の交換(K) 11 行った惑星の交換(K)
	 *   12 交換(K) 13 行った惑星の生物(S)。WはID/name、Kはsei_NO/sei_ID/kin/sei_name、Sはさらにpos/hanten
	 */
	private GAsyncHttpRequest httpReq;
	/**
	 * Extra form fields as alternating key and value, set by the Set... and Copy... methods before
	 * a request starts.
	 */
	private String[] tuusinQuery = new String[0];
	/**
	 * One list per kind, 14 in total, created by loadTuusinData on first use.
	 */
	private GTuusinDataSave[] tuusinData;
	/**
	 * 0 until the server assigns an id in a U record.
	 */
	private int tuusinUid;
	private int postProcArrayState;
	/**
	 * selectKind is the planet list in use (6 or 7); koukanKind and koukanIdx name the chosen
	 * trade row.
	 */
	private int selectKind, koukanKind, koukanIdx;
	/** 一覧を取り直すまでの時間(ミリ秒)と、見ている一覧の取り直す時刻 */
	private static final long KOUSIN_TIME = 30 * 60 * 1000;
	/**
	 * Time in milliseconds at which the list being viewed becomes out of date.
	 */
	private long checkTimeEnd;

	public int AiteKoukan;

	public long CheckTimeLOng;

	public int cnt_KOUKAN_SURU_MY;

	/**
	 * Set while a request is running; startAsyncHttpRequest refuses a second one until
	 * postProcAsync clears it.
	 */
	public boolean connectNowFlag;

	public boolean connectViewNowFlag;

	/** 取り下げる自分の交換(kindのrow番目)を送る項目にする */
	public void CopySeibutuDataDelete(int kind, int row) {
		// Sends the trade number of that row for withdrawal (type 10).
		tuusinQuery = new String[] { "no", "" + tuusinData[kind].sei_NO[row] };
	}

	public boolean DekakeWakuseiFlag;

	/** kindの一覧でまだ選べる件数 */
	public int GetTuysubDataNun(int kind) {
		// Counts rows not yet used (active flag still set).
		int n = 0;
		for (int i = 0; i < tuusinData[kind].getNum; i++) {
			if (tuusinData[kind].active[i]) n++;
		}
		return n;
	}

	/** お知らせ(ブラウザの新しい画面で開く) */
	public void GoNewWindows() {
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("planets.server", "https://www.publisher.example") + "/news/index.html"));
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		act.startActivity(it);
	}

	/** 行った惑星(tuusinData[13])の生物をseibutuData[1]に並べて、その惑星を見る */
	public void GoWakusei() {
		GTuusinDataSave d = tuusinData[13];
		// The visited-planet slots are cleared and refilled from list 13, one slot per received
		// creature.
		for (GSeibutuData s : seibutuData[1]) s.init_set();
		for (int i = 0; i < d.getNum; i++) {
			GSeibutuData s = seibutuData[1][i];
			s.active = true;
			s.ID = d.sei_ID[i];
			s.name = d.sei_name[i];
			GObject o = newMapObj(0, s.ID, d.pos_x[i], d.pos_y[i]);
			o.ex[6] = d.hanten[i];
			s.DataGObject(o);
		}
		// Switches display to the visited planet and starts a 30-minute refresh countdown.
		SeiTypeCursol = 1;
		DekakeWakuseiFlag = true;
		if (gAData != null) gAData.sendTrendOdekake();
		checkTimeEnd = System.currentTimeMillis() + KOUSIN_TIME;
		CheckTimeLOng = KOUSIN_TIME / 1000;
	}

	/** 出かけた先から自分の惑星に帰る(マップの戻るで聞く) */
	private void ModoriWakusei() {
		// The visited planet's slots are cleared when returning home.
		for (GSeibutuData s : seibutuData[1]) s.init_set();
		SeiTypeCursol = 0;
		DekakeWakuseiFlag = false;
	}

	/** この版の生物表にある生物か */
	public boolean IDCheckUpdataKoukan(int id) {
		// Trades with creature ids this version does not know can be refused.
		return id >= 0 && id < seibutu_data_moto.length;
	}

	/** 行く惑星の生物がみなこの版の生物表にあるか */
	public boolean IDCheckUpdataWakusei() {
		// Checks every received creature before a visit.
		for (int i = 0; i < tuusinData[13].getNum; i++) {
			if (!IDCheckUpdataKoukan(tuusinData[13].sei_ID[i])) return false;
		}
		return true;
	}

	public void initpostReturnState() {
		// Must be called before a request; postProcAsync treats 0 as still running.
		postReturnState = 0;
	}

	/** 行った惑星から一時的に自分の惑星へ(0:配置のため 1:行った惑星に戻る) */
	public void ItijiRetrunWakusei(int type) {
		// Only switches which planet is shown; DekakeWakuseiFlag is unchanged.
		SeiTypeCursol = type == 0 ? 0 : 1;
	}

	public void KensakuCopyDataTuusin(String name) {
		tuusinQuery = new String[] { "name", name };
	}

	public int KensakuHit;

	public boolean NotAccessSdoriFlag;

	public boolean oTOiHttpAccessFlag;

	/** 通信が終わればtrue。失敗ならメッセージを出す */
	public boolean postProcAsync() {
		// postReturnState is written by onPostExecute: 0 still running, 2 success, 1 failure. A
		// failure shows message 44.
		if (postReturnState == 0) return false;
		connectNowFlag = false;
		if (postReturnState != 2) SetSystemMessage(HpLib_Dialog.InputMessage[sysSaveData[14]][44], true);
		return true;
	}

	public int postProcState;

	/**
	 * volatile because the request's completion writes it while the game loop polls it.
	 */
	public volatile int postReturnState;

	/** 交換に出した生物を惑星から除く */
	public void SeibutuKoukanOk(int idx, int price) {
		// The creature put up for trade leaves the planet at once, and message 3 confirms it.
		DeleteSeibut(idx);
		continue_save_flg = 1;
		SetSystemMessage(HpLib_Dialog.InputMessage[sysSaveData[14]][3], true);
	}

	public void SelectKoukanDelUseID(int idx) {
		koukanKind = 10;
		koukanIdx = idx;
	}

	public void SelectKoukanSetUseID(int idx) {
		koukanKind = 12;
		koukanIdx = idx;
	}

	public void SelectKoukanWalkuseiSetUseID(int idx) {
		koukanKind = 11;
		koukanIdx = idx;
	}

	public String Selectonline_Name;

	public void SelectWakuseiSeachSetUseID(int idx) {
		selectKind = 7;
		Selectonline_Name = tuusinData[7].name[idx];
	}

	public void SelectWakuseiSetUseID(int idx) {
		selectKind = 6;
		Selectonline_Name = tuusinData[6].name[idx];
	}

	public void SetActiveFalse(int kind, int idx) {
		tuusinData[kind].active[idx] = false;
		AiteKoukan = GetTuysubDataNun(11);
	}

	public void SetActiveFalse_Now(int listIdx) {
		tuusinData[selectKind].active[listIdx] = false;
	}

	/** 選んだ交換を送る項目にする */
	public void SetCopyDataKoukan() {
		tuusinQuery = new String[] { "no", "" + tuusinData[koukanKind].sei_NO[koukanIdx] };
	}

	/** 自分の惑星のidx番目の生物をpriceリブで交換に出す項目にする */
	public void SetKoukanSeibutu(int idx, int price) {
		GSeibutuData s = seibutuData[0][idx];
		// The name sent is the creature's own name or, when empty, its kind name.
		tuusinQuery = new String[] { "ID", "" + s.ID, "price", "" + price, "name", s.name.equals("") ? seibutu_data_help[s.ID][0] : s.name };
	}

	/** お問い合わせ(メールかよくある質問を選ぶダイアログ) */
	public void SetOtoiawase() {
		// Loads the saved data first so the id passed along is the stored one.
		if (tuusinData == null) loadTuusinData();
		SendMail.otoiawase(act, act.getPackageName(), "", "" + tuusinUid);
	}

	public void setpostProcArrayState(int kind) {
		postProcArrayState = kind;
	}

	public void setpostProcState(int kind) {
		postProcState = kind;
	}

	/** list: 種類1では古ければ取り直す一覧(6 惑星 12 交換) */
	public void setpostProcState(int kind, int list) {
		postProcState = kind;
		postProcArrayState = list;
	}

	/** postProcStateの通信を始める。通信中ならfalse */
	public boolean startAsyncHttpRequest() {
		// Only one request at a time; a busy call returns false and changes nothing.
		if (connectNowFlag) return false;
		if (tuusinData == null) loadTuusinData();
		// Type 1 sends the planet's creatures and type 22 the queued name; other types use
		// tuusinQuery.
		String[] q = postProcState == 1 ? new String[] { "seibutu", tuusinSeibutu() } : tuusinQuery;
		if (postProcState == 22) q = new String[] { "no", "" + copyNameUid, "name", copyNameName };
		// Every request starts with type and uid; for example type 19, uid 42 and query {no, 57}
		// becomes type, 19, uid, 42, no, 57.
		String[] all = new String[q.length + 4];
		all[0] = "type";
		all[1] = "" + postProcState;
		all[2] = "uid";
		all[3] = "" + tuusinUid;
		System.arraycopy(q, 0, all, 4, q.length);
		httpReq = new GAsyncHttpRequest(this, postProcState);
		httpReq.setQuery(all);
		httpReq.execute(System.getProperty("planets.server", "https://planets-game.example") + "/planets/api.php", "POST");
		// Both flags rise together; postProcAsync clears connectNowFlag when the reply has been
		// handled.
		connectNowFlag = true;
		connectViewNowFlag = true;
		return true;
	}

	/** 種類1で載せる自分の惑星の生物(S行の<番号>以降を改行で) */
	private String tuusinSeibutu() {
		StringBuilder sb = new StringBuilder();
		int max = 0;
		// New numbers continue after the highest number in any slot, so numbers already given are
		// not reused; for example max 5 gives two new creatures 6 and 7.
		for (GSeibutuData s : seibutuData[0]) max = Math.max(max, s.uid_no);
		for (GSeibutuData s : seibutuData[0]) {
			// Only living creatures are uploaded; facilities and graves are left out.
			if (!s.active || s.type != 0 || s.dead) continue;
			if (s.uid_no == 0) {
				//初めて載せる生物に番号を付ける
				s.uid_no = ++max;
				// New numbers change saved state, so the save is marked dirty.
				continue_save_flg = 1;
			}
			if (sb.length() > 0) sb.append('\n');
			// One tab-separated line per creature: number, id, x, y, flip, name.
			sb.append(s.uid_no + "\t" + s.ID + "\t" + (int) s.setObj.x + "\t" + (int) s.setObj.y + "\t" + s.setObj.ex[6] + "\t" + s.name);
		}
		return sb.toString();
	}

	public int testTypeChecknum;

	public boolean upDataKoukanFlag;

	/** 選んだ惑星(testTypeChecknum番目)に行く項目にする */
	public void WakuseiTobiNetInit() {
		// Sends the uid of the chosen planet from the list picked by selectKind.
		tuusinQuery = new String[] { "aite", "" + tuusinData[selectKind].ID[testTypeChecknum] };
	}

	public boolean WIFITuusinFlag;

	//==================== Billing / purchase

	/** 署名の確認。正規の署名でなければ1(有料ショップのボタンを出さない) */
	public int checkCrack() {
		//デバッグの強制嫌がらせ(2:ON)は常に不正扱い。それ以外は署名を確かめる
		if (HpLib_compileTime.debug_flg && debugNoCrackCheck == 2) return 1;
		// A debug setting of 2 always reports 1; otherwise the result comes from the signature
		// check.
		return new kmLib_CheckLicense().checkSign(act) ? 0 : 1;
	}

	//課金のエラーコードとメッセージ(<errorCode>はコード)。OOOはコード無し、XXXは表に無いコード
	public String[][] errorCode = {
		{ "TEST_NO_BILLING", "購入されませんでした" },
		{ "NOTACCESS", "通信できませんでした%r通信状況をご確認ください" },
		{ "OOO", "購入できませんでした" },
		{ "XXX", "購入できませんでした%rエラーコード:<errorCode>" },
	};

	/**
	 * GenteiBuyAccessFlag is saved in the "coin" file.
	 */
	public boolean GenteiAccessBuyFlag;

	public boolean GenteiBuyAccessFlag;	//フィーバーパックを渡した(サーバーに記録済み)

	//フィーバーパック: 特典の日数と、買い直せるようになる時刻(ms)
	private static final int OTOKU_DAYS = 15;
	/**
	 * Time in milliseconds after which the fever pack can be bought again; 0 means now.
	 */
	private long genteiTime;

	/** フィーバーパックを買い直せるまでの時間(InputMessage 93) */
	public String getGenteiTime() {
		long t = Math.max(0, genteiTime - System.currentTimeMillis()) / 1000;
		// Formatted h:mm:ss; for example 3725 seconds give 1:02:05.
		return String.format("%d:%02d:%02d", t / 3600, t / 60 % 60, t % 60);
	}

	public boolean kakin_gentei_flag;	//フィーバーパックを買い直せない(genteiTimeまで。読む時に決める)

	/** 課金側の受け取り済みの品(DLDATA)にフィーバーパックがあるか */
	public boolean kakinOtokuGetFlag() {
		// Looks for the pack's first item code in the delivered data stored by billing.
		return act.saveLog != null && act.saveLog.contains(gProductShop.itemGentei[0]);
	}

	public boolean kakinProcNewProc = true;	//課金はact.mBilling

	public boolean newKakinProcDebugFlag;

	public boolean OtokuPackOkFlag = true;	//フィーバーパックを渡す通信をしてよいか

	/**
	 * フィーバーパックの特典(InputMessage 87-91): 引換券5、すぐにフィーバー5時間、15日分のリブ50・虹リブ2
	 * (日ごとに渡す仕組みが無いのでまとめて渡す)。ドラードはGProductShopが置く
	 */
	public void SetOtokuPack() {
		// With 15 days: 5 tickets, 750 gold, 30 paid points, fever for 5 hours, and the pack
		// locked for 15 days.
		addHikikaeKen(5);
		addGold(50 * OTOKU_DAYS);
		addChargesPoint(2 * OTOKU_DAYS);
		FiverEndTime = System.currentTimeMillis() + 5 * 60 * 60 * 1000L;
		saveFiveData();
		kakin_gentei_flag = true;
		genteiTime = System.currentTimeMillis() + OTOKU_DAYS * 86400000L;
		// saveCoinData also saves the game file.
		saveCoinData();
	}

	/** ストアのこのアプリのページ(レビューを書く)を開く。先にゲームを保存する */
	public void startReview() {
		// Saves first, since leaving for the store can end the process.
		saveGameData(false);
		act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + act.getPackageName())));
	}

	//==================== Ads / fever

	//フィーバー(動画広告のごほうび): 発動中はリブ・マナの回収が2倍(GSeibutuData.RibumanaFiver)
	public static final int FIVE_COUNT_MAX = 3;				//1日に動画を見られる回数
	/**
	 * One fever lasts one hour.
	 */
	public static final long FIVE_TIME = 60 * 60 * 1000L;	//1回のフィーバーの長さ(ms)
	public long FiverEndTime;	//フィーバーが終わる時刻(ms)
	/**
	 * fiveDay is a local day number; fiveUse counts videos watched on that day.
	 */
	private int fiveDay, fiveUse;	//回数を数えている日と、その日に見た回数

	/** フィーバー中でなければtrue(次の動画を見られる) */
	public boolean CheckFiveTime() {
		return System.currentTimeMillis() >= FiverEndTime;
	}

	/** 今日あと何回動画を見られるか */
	public int getFiveCount() {
		// Local day number = (now + time zone offset) / one day, so the count resets at local
		// midnight. Returns what is left, for example 2 after one video.
		int day = (int) ((System.currentTimeMillis() + TimeZone.getDefault().getOffset(System.currentTimeMillis())) / 86400000L);
		if (day != fiveDay) {
			fiveDay = day;
			fiveUse = 0;
		}
		return FIVE_COUNT_MAX - fiveUse;
	}

	/** フィーバーの状態を読む(ファイル「fiver」) */
	private void loadFiveData() {
		byte[] buf = new byte[16];
		if (gSys.LoadDataFile("fiver", buf, false)) {
			// The low half is masked so its sign bit does not spill into the high half.
			FiverEndTime = ((long) HpLib_GSystem.ConnectRead(buf, 0, 4) << 32) | (HpLib_GSystem.ConnectRead(buf, 4, 4) & 0xffffffffL);
			fiveDay = HpLib_GSystem.ConnectRead(buf, 8, 4);
			fiveUse = HpLib_GSystem.ConnectRead(buf, 12, 4);
		}
	}

	private void saveFiveData() {
		byte[] buf = new byte[16];
		// The 16-byte layout: end time as high and low ints, then day and use count.
		HpLib_GSystem.ConnectWrite((int) (FiverEndTime >>> 32), buf, 0, 4);
		HpLib_GSystem.ConnectWrite((int) FiverEndTime, buf, 4, 4);
		HpLib_GSystem.ConnectWrite(fiveDay, buf, 8, 4);
		HpLib_GSystem.ConnectWrite(fiveUse, buf, 12, 4);
		gSys.SaveDataFile("fiver", buf);
	}

	public boolean koukokuDialogFlag;

	public boolean koukokuProcFlag;

	//広告ダイアログ: EVID_WELCOME_KOUKOKUの表の行type(列0 ごほうび 0:虹リブ 1:ログインチケット、列1 数、
	//列2 マップの広告オブジェクトの色、文字0 問いかけ、文字1 ごほうびの名前)。はい → インタースティシャル広告 → ごほうび
	private int koukokuType;
	/**
	 * koukokuType is the row of the ad table; koukokuYesNo is the open question, null once
	 * answered.
	 */
	private GSelectList koukokuYesNo;

	/** 広告ダイアログを開く(ショップの広告ボタン、マップの広告オブジェクト) */
	public void SetDialogKoukoku(int type, boolean n1) {
		// A second request while the dialog is open is ignored.
		if (koukokuDialogFlag) return;
		koukokuType = type;
		koukokuDialogFlag = true;
		koukokuYesNo = createYesNo(0, appHelp[EVID_WELCOME_KOUKOKU][type][0]);
		// Touch is disabled and cancelled so the tap that opened the dialog does not answer it.
		gSys.disableTouch();
		gSys.AlltouchesCancelled();
	}

	private void procDialogKoukoku() {
		int lang = sysSaveData[14] == 0 ? 0 : 1;
		// Second phase: once the ad counts as closed the reward is paid.
		if (koukokuProcFlag) {
			//広告を閉じたらごほうび
			if (!act.mIsEndInterstitialFlag) return;
			act.mIsEndInterstitialFlag = false;
			koukokuProcFlag = false;
			koukokuDialogFlag = false;
			int[] d = appData[EVID_WELCOME_KOUKOKU][koukokuType];
			// Column 0 selects the reward: 0 paid points shown with kind 2, anything else login
			// tickets with the row's own name.
			if (d[0] == 0) {
				addChargesPoint(d[1]);
				SetSystem_EsaMessage("", 2, d[1], true);
			} else {
				addLoguinPoint(d[1]);
				SetSystem_EsaMessage(appHelp[EVID_WELCOME_KOUKOKU][koukokuType][1] + " ×" + d[1], -1, d[1], true);
			}
			return;
		}
		koukokuYesNo.proc(gSys);
		int ret = koukokuYesNo.checkTouchSelect(gSys);
		boolean yes = ret >= 0 && koukokuYesNo.getData(ret, 0) == 0;
		// Waits until a row is chosen or Back is pressed; Back counts as No.
		if (ret < 0 && !PUSH_BACK()) return;
		//「はい」は広告を読み込むまで押せない
		if (yes && act.isConnected() && act.mInterstitialState == syronorInterstitialAd.STATE_WAIT) return;
		// Yes while online with the ad still loading is ignored above, so the dialog stays open.
		soundIn(yes ? 1 : 2);
		koukokuYesNo.Finalize();
		koukokuYesNo = null;
		selectQuestion = "";
		// No closes. Yes when offline shows message 123, an ad not ready shows 122; only a ready
		// ad is shown, and the reward phase starts.
		if (!yes) {
			koukokuDialogFlag = false;
		} else if (!act.isConnected()) {
			koukokuDialogFlag = false;
			SetSystemMessage(HpLib_Dialog.InputMessage[lang][123], true);
		} else if (act.mInterstitialState != syronorInterstitialAd.STATE_OK) {
			koukokuDialogFlag = false;
			SetSystemMessage(HpLib_Dialog.InputMessage[lang][122], true);
		} else {
			koukokuProcFlag = true;
			act.showInterstitial_run();
		}
	}

	private void drawDialogKoukoku() {
		if (koukokuYesNo == null) return;
		koukokuYesNo.draw();
		// Loading hint below the question while the ad is not ready.
		if (act.mInterstitialState == syronorInterstitialAd.STATE_WAIT) {
			setSmallFont();
			setDefaultFontColor(0);
			g.drawString(HpLib_Dialog.InputMessage[sysSaveData[14] == 0 ? 0 : 1][127], 320, 700, g.HCENTER | g.VCENTER);
			setNormalFont();
		}
	}

	//マップの広告オブジェクト(広告ダイアログの表の行): 左から右へ流れ、タッチでその行の広告ダイアログ
	public static final int KOUKOKU_OBJ_WAIT = 3 * 60 * 30;	//次に出るまでのフレーム数
	/**
	 * Row of the ad table the floating object opens, or -1 when none is on screen. It appears 5400
	 * frames (3 minutes at 30 FPS) after the last one.
	 */
	int koukokuObj = -1;
	int koukokuObjX, koukokuObjY;
	private int koukokuObjWait;

	/** 広告オブジェクトをマップに出す */
	public void setDialogKoukokuObject() {
		// Random row, starting off screen at x = -80 and y = 200 to 599.
		koukokuObj = rndNextInt(appData[EVID_WELCOME_KOUKOKU].length);
		koukokuObjX = -80;
		koukokuObjY = 200 + rndNextInt(400);
	}

	/** マップに画面が開いていない時。オブジェクトをタッチしたらtrue */
	private boolean procKoukokuObject() {
		if (koukokuObj < 0) {
			// Waits only after the tutorial is complete and while the player's own planet is
			// shown.
			if (gEvt.checkFlag(TYUTORIAL_FLAG_ALLCOMP) && SeiTypeCursol == 0 && !DekakeWakuseiFlag && ++koukokuObjWait >= KOUKOKU_OBJ_WAIT) {
				koukokuObjWait = 0;
				setDialogKoukokuObject();
			}
			return false;
		}
		// The touch area is 80x100, covering the box and the stem below it.
		if (gSys.checkPushRect(koukokuObjX, koukokuObjY, 80, 100)) {
			soundIn(1);
			if (gAData != null) gAData.sendTrendDougaButton(true);
			SetDialogKoukoku(koukokuObj, true);
			koukokuObj = -1;
			return true;
		}
		// Drifts 2 px per frame; crossing from -80 to 640 takes 360 frames (12 s).
		koukokuObjX += 2;
		if (koukokuObjX > BASE_WIDTH) koukokuObj = -1;
		return false;
	}

	private void drawKoukokuObject() {
		if (koukokuObj < 0) return;
		g.setColor(appData[EVID_WELCOME_KOUKOKU][koukokuObj][2]);
		g.fillRect(koukokuObjX, koukokuObjY, 80, 80);
		g.setColor(255, 255, 255);
		g.fillRect(koukokuObjX + 38, koukokuObjY + 80, 4, 20);
	}

	/** 広告ダイアログ・カメラ(開いている画面より先)。マップと画面を止める時はtrue */
	private boolean procSonotaEvent() {
		// An open ad dialog or camera blocks everything else on the map.
		if (koukokuDialogFlag) {
			procDialogKoukoku();
			return true;
		}
		if (cameraMode == 0) return false;
		procCameraEvent();
		return true;
	}

	private void drawSonotaEvent() {
		drawDialogKoukoku();
		drawCameraEvent();
	}

	/** フィーバー開始(動画を見終わった時)。今日の回数を1つ使う */
	public void SetFiveTime() {
		// Reads the count first so a new day resets fiveUse before it is increased.
		getFiveCount();
		fiveUse++;
		FiverEndTime = System.currentTimeMillis() + FIVE_TIME;
		saveFiveData();
		if (gAData != null) gAData.sendTrendDougaPlay(false);
		//はじめて動画を見た(フラグ94で覚える)
		if (!gEvt.checkFlag(TYUTORIAL_FLAG_DOUGA)) {
			eventFlg(true, TYUTORIAL_FLAG_DOUGA);
			continue_save_flg = 1;
			if (gAData != null) gAData.sendTrendDouga();
		}
		SetSystemMessage(HpLib_Dialog.InputMessage[sysSaveData[14] == 0 ? 0 : 1][78], true);
	}

	/** 虹リブ5で今すぐ1時間分のリブ・マナを作る(寿命・満腹は進めない)。足りなければ断る */
	public void SetNijiSeisei() {
		int lang = sysSaveData[14] == 0 ? 0 : 1;
		// Costs 5 paid points; with fewer nothing is taken.
		if (getChargesPoint() < 5) {
			SetSystemMessage(HpLib_Dialog.InputMessage[lang][107], true);
			return;
		}
		addChargesPoint(-5);
		if (gAData != null) gAData.sendTrendImasugukaisyuu();
		//自分の惑星の生物のマナ・ハートの時間だけ1時間進める(次のTimeSeiseiMana_2で生産される)
		for (GSeibutuData d : seibutuData[0]) {
			if (!d.active || d.dead) continue;
			// Mana timers advance only where something is produced (SyojiID > 0), heart timers
			// only for creatures; the next time step then produces the hour's output.
			if (d.SyojiID > 0) d.Hozon_tMana += 60;
			if (d.type == 0) d.Hozon_tHeart += 60;
		}
		SetSystemMessage(HpLib_Dialog.InputMessage[lang][83], true);
	}

	public boolean shopKoukokuViewFlag;

	//==================== Debug flags / debug-only calls

	/** デバッグ: 自分の惑星に置いた生物(creatures)・施設(facilities)を消す */
	public void debug_del_haiti(boolean creatures, boolean facilities) {
		for (GSeibutuData s : seibutuData[0]) {
			if (!s.active) continue;
			// Matching slots are reset; when only creatures go, kept facilities lose their bed and
			// feeder links so they point at no empty slot.
			if (s.type == 0 ? creatures : facilities) {
				s.init_set();
			} else if (creatures) {
				//残す施設から消した生物を外す
				for (int i = 0; i < s.inbedArraynum.length; i++) s.inbedArraynum[i] = -1;
				s.Seibutunumber = -1;
			}
		}
		continue_save_flg = 1;
	}

	public boolean debug_haranot_flag;

	/**
	 * デバッグ: 生物option(自分の惑星の番号)の愛情度(mode 0)・満腹度(1)・スタミナ(2)をvalueにする。
	 * kind 3はdebug_SinakNUmの生物の進化の成功率option(SinkaAtai)
	 */
	public void debug_input_lohar(int option, int kind, int mode, int value) {
		if (kind == 3) {
			// Kind 3 edits an evolution rate of debug_SinakNUm's creature; other kinds edit the
			// creature at index option.
			seibutuData[0][debug_SinakNUm].SinkaAtai[option] = value;
		} else {
			GSeibutuData s = seibutuData[0][option];
			if (mode == 0) s.AddLove3(this, value);
			else if (mode == 1) s.haraheri = value;
			else s.stamina = value;
		}
		continue_save_flg = 1;
	}

	public boolean debug_kumo_flag;

	public int[][] debug_shop_info_unlock;

	public int debug_shopflag_unlock;

	/** デバッグ: 店に並ぶのにフラグ(ショップの表の[5])が要る品 {カテゴリ,番号,フラグ} */
	private void setDebugShopUnlock(int[][] shop) {
		// Lists only shop rows with an unlock flag; debug_shopflag_unlock is the number of entries
		// filled.
		debug_shop_info_unlock = new int[shop.length][];
		debug_shopflag_unlock = 0;
		for (int[] r : shop) {
			if (r[5] > 0) debug_shop_info_unlock[debug_shopflag_unlock++] = new int[] { r[0], r[1], r[5] };
		}
	}

	public byte debug_SinakNUm;

	public boolean debug_sinkanot_flag;

	public boolean debug_sutamina_flag;

	/** デバッグ: 次にマップの時間を進める時、minutes分多く進める(生物と雲) */
	public void debug_timePas(int minutes) {
		// Converts minutes to seconds for GSaveriaruTime.
		tMapTime.SetItemHosei(minutes * 60);
	}

	public boolean debug_touchDraw;

	/** デバッグ: 追加データの版を始めの0に戻す */
	public void debugAllResetGameVer() {
		gameVer = 0;
	}

	//配信のお知らせをもう見せたか(デバッグで切り替える)
	private boolean haisinPopActive;

	public void DebugChangePopactive() {
		haisinPopActive = !haisinPopActive;
	}

	/** デバッグ: 集めた印を付ける/消す。cat 0:生物 1:施設 2:エサ 3:背景 4:愛情MAX(回想) */
	public void DebugCollection(boolean on, int cat, int id) {
		if (cat == 4) viewCollection[id] = on;
		else collection[cat][id] = on;
		continue_save_flg = 1;
	}

	/** デバッグ: 流れている広告オブジェクトを右端まで進める(次のフレームで去る) */
	public void debugEndKuokokuObj() {
		if (koukokuObj >= 0) koukokuObjX = BASE_WIDTH;
	}

	/** デバッグ: 広告オブジェクトを今消し、次に出るまでの待ちも始めから */
	public void debugEndKuokokuObj_end() {
		koukokuObj = -1;
		koukokuObjWait = 0;
	}

	/** デバッグ: 追加データの版を1つ上げる(updateGameDataVer_proc2で確かめ直す) */
	public void debugGameVerAdd() {
		gameVer++;
	}

	public boolean DebugGetPopactive() {
		return haisinPopActive;
	}

	/** デバッグ: フィーバーパックを今すぐ買い直せるようにする */
	public void DebugkakinResetTime() {
		genteiTime = 0;
		kakin_gentei_flag = false;
		saveCoinData();
	}

	public boolean debugkaurituTwiitFlag;

	public boolean debugKeikaTime;

	public int debugKoukanPage;

	public boolean debugKoukanView;

	public boolean debugkoukokuCheck;

	public boolean debugkoukokuMugen;

	/** デバッグ: 出ている雲を全部消す */
	public void DebugKumoReset() {
		gKumo.debugResetKumo();
	}

	/** 雲を今出す。-1:普通の雲 0以上:金の雲の表の番号 */
	public void DebugKumoSet(int cloudId) {
		gKumo.debugSetKumo(this, cloudId);
	}

	/** デバッグ: 生物(type 0、page 0〜4)・エサ(type 1)の表の行を24列ずつ出す */
	public void DebugListBrons(int type, int page, int id) {
		int[] row = appData[type == 0 ? EVID_WELCOME_SEIBUTU_DATA : EVID_WELCOME_ESA_DATA][id];
		String[] help = appHelp[type == 0 ? EVID_WELCOME_SEIBUTU_DATA : EVID_WELCOME_ESA_DATA][id];
		setSmallFont();
		g.setColor(255, 255, 255);
		g.drawString("ID:" + id + " " + help[0], 20, 40, g.LEFT | g.TOP);
		int start = (type == 0 ? page : 0) * 24;
		for (int i = start; i < start + 24 && i < row.length; i++) {
			g.drawString("[" + i + "] " + row[i], 40 + (i - start) / 12 * 300, 100 + (i - start) % 12 * 40, g.LEFT | g.TOP);
		}
	}

	public boolean debugmapchipPosFlag;

	public int debugNoCrackCheck;

	public boolean debugNoDisp;

	/** デバッグ: フィーバーを今終える */
	public void debugResetFiver() {
		FiverEndTime = 0;
		saveFiveData();
	}

	/** デバッグ: 今日の動画の回数を最大に戻す */
	public void debugResetFiverDay() {
		getFiveCount();
		fiveUse = 0;
		saveFiveData();
	}

	/** デバッグ: 行ける惑星(6)・交換(12)の一覧を次に見る時に取り直させる */
	public void DebugResetTime() {
		if (tuusinData != null) {
			tuusinData[6].UPDATA_TIME = "";
			tuusinData[12].UPDATA_TIME = "";
		}
		checkTimeEnd = 0;
		CheckTimeLOng = 0;
	}

	/**
	 * デバッグ: 生物(kind 0)・施設(kind 3)idをマップの(x,y)に置く。
	 * 残りはGSousaObject.InitSetReiObjが置く物に入れる値と同じ並び(向き,イベント,イベント名,幅,高さ,当たり,当たりの種類,優先,速さ,場所,状態)
	 */
	public void debugSeibutuSeti(int id, int kind, float x, float y, int img, int xml, int angle, int evt, String evth, int w, int h,
			int hit, int hitType, int pri, int speed, int area, int state) {
		GObject o = new GObject();
		o.init();
		o.active = true;
		o.disp = true;
		o.setPosition((int) x, (int) y);
		o.sizeW = w;
		o.sizeH = h;
		o.angle = (byte) angle;
		o.event_evt = evt;
		o.event_h = evth;
		o.hit_in = (short) hit;
		o.hit_type = (short) hitType;
		o.pri_map = pri;
		o.moveSpeed = speed;
		o.area = area;
		o.state = state;
		o.imgNo = img;
		o.xmlNo = xml;
		o.kind = kind;
		if (kind == 0) {
			addSeibutu(id, true);
			Copy_SetObj2(o, 0, id);
		} else {
			Copy_SetObj2(o, 1, id);
		}
	}

	//デバッグ: 表示する生物・施設の最大ID(-1は表の最後まで)
	private int seigenSeibutu = -1, seigenSisetu = -1;

	/** 生物の表示最大IDを1つ下げる(0の次は表の最後へ) */
	public void DebugSeigenMaxSeibutu() {
		// Example with 40 rows: -1 (whole table) becomes 38, and 0 becomes -1 again.
		seigenSeibutu = IDCheckSeigenSeibutu() - 1;
	}

	public void DebugSeigenMaxSisetu() {
		seigenSisetu = IDCheckSeigenSisetu() - 1;
	}

	/** デバッグ: 読み込んである画像をログに出す */
	public void debugStringImage() {
		HpLib_Image[][] img = { sysImage, optionImage, titleImage, prologueImage, prologue2Image };
		String[] kind = { "system", "option", "title", "prologue", "prologue2" };
		for (int k = 0; k < img.length; k++) {
			for (int i = 0; i < img[k].length; i++) {
				if (img[k][i] != null) ImgPrint(kind[k] + "_" + i);
			}
		}
	}

	public int debugWakusePage;

	public int debugYomikomi;

	public boolean debugZukanAllok;

	public int IDCheckSeigenSeibutu() {
		return seigenSeibutu < 0 ? seibutu_data_moto.length - 1 : seigenSeibutu;
	}

	public int IDCheckSeigenSisetu() {
		return seigenSisetu < 0 ? sisetu_data_moto.length - 1 : seigenSisetu;
	}

	/** デバッグ: 品idを買った時に立てたフラグflagを消して、買う前に戻す */
	public void ResetBuyCansel(int flag, int id) {
		eventFlg(false, flag);
		continue_save_flg = 1;
	}

	/** 追加データ(ダウンロードするファイル)の版 */
	public int returnGameVer() {
		return gameVer;
	}

	private int gameVer = 0;

	/** 配信のお知らせ(追加データの版)。まだ見せていなければ出す */
	public void SetHaisinEvent() {
		// Shown once until DebugChangePopactive clears it.
		if (haisinPopActive) return;
		haisinPopActive = true;
		SetSystemMessage((sysSaveData[14] == 0 ? "追加データ " : "Extra data ") + gameVer, true);
	}

	/** 惑星の広さp[3]を変えた後、見える所をその広さに合わせる */
	public void SettingBackScale(boolean n0) {
		ResetKakudairitu(0);
	}

	public int skipFlame;

	/** 今の版で追加データを確かめ直す(起動の時のダウンロードの画面へ戻り、済んだらタイトルへ) */
	public void updateGameDataVer_proc2() {
		// Drops the downloader so the boot scene makes a new one with the current version;
		// bootStart stays true, so the boot script is not restarted.
		if (gDataDownLoad != null) gDataDownLoad.Finalize();
		gDataDownLoad = null;
		dlChecked = false;
		setGameID(GAME_BOOT);
	}

	/** デバッグ: 実績の数(マナp[50]・リブp[35]・雲p[39])をyから出す */
	public void ViewJIsekiPrintf(int y) {
		setSmallFont();
		String[] s = { "マナ:" + p[50], "リブ:" + p[35], "雲:" + p[39] };
		for (int i = 0; i < s.length; i++) {
			drawStringBG(s[i], g.screenWidth - 4, y + i * 24, g.RIGHT | g.TOP, 0, 0, 0, 255, 255, 255);
		}
	}

	//==================== Game state, misc

	public boolean NewTopViewFlag = true;	//その他メニューを新しい並び(機能メニュー=種類4)で出す

	//==================== Drawing helpers

	/** 数字ドラム(SetCurolsShopと同じ位置)の数字と▲▼ */
	public void DrawAllNumber(int a, int b, int digits, int value) {
		// Arrow frames change every 6 frames.
		int frame = Math.abs(gameTimer / 6 % 4);
		setNormalFont();
		for (int k = 0, step = 1; k < digits; k++, step *= 10) {
			// Digits are laid out right to left: with a = 80 and three digits, x is 416, 352, 288,
			// showing value / 1, / 10, / 100 mod 10.
			int x = 560 - a - (k + 1) * 64;
			int y = 616 + b;
			DrawLineWindow(x + 2, y, 60, 72);
			setDefaultFontColor(2);
			g.drawString(String.valueOf(value / step % 10), x + 32, y + 36, g.HCENTER | g.VCENTER);
			// The same arrow strip is drawn flipped above each digit and unflipped below it, where
			// SetCurolsShop checks the taps.
			g.drawRegion(sysImage[84], frame * 64, 0, 64, 64, x + 32, y - 24, g.VFLIP | g.HCENTER | g.VCENTER);
			g.drawRegion(sysImage[84], frame * 64, 0, 64, 64, x + 32, y + 96, g.HCENTER | g.VCENTER);
		}
	}

	/** 閉じる(×)ボタン。closeOnlyでなければ戻るボタンも */
	public void DrawbatuButton(boolean closeOnly) {
		menuBtn[1].drawButton(g, sysImage[13]);
		if (!closeOnly) menuBtn[0].drawButton(g, sysImage[12]);
	}

	/** フィーバー中なら残り時間(InputMessage 77) */
	public void DrawFiveTime(int x, int y) {
		if (CheckFiveTime()) return;
		// Remaining fever shown as h:mm:ss.
		long t = (FiverEndTime - System.currentTimeMillis()) / 1000;
		String s = String.format("%d:%02d:%02d", t / 3600, t / 60 % 60, t % 60);
		setDefaultFontColor(1);
		g.drawString(HpLib_GSystem.strSwap(HpLib_Dialog.InputMessage[sysSaveData[14] == 0 ? 0 : 1][77], "<時間>", s), x, y, g.LEFT | g.TOP);
	}

	/** 交換に出す生物と希望のリブ数(数字ドラムはSetCurolsShopで変える)、決定と戻るのボタン */
	public void DrawKouaknSeibutuStatu(int baseY, int id, int price) {
		DrawLineWindow_firo(12, baseY, 616, 734);
		setNormalFont();
		setDefaultFontColor(2);
		String ribu = sysSaveData[14] == 0 ? "リブ" : "Ribu";
		g.drawString(seibutu_data_help[id][0], 320, baseY + 50, g.HCENTER | g.VCENTER);
		DrawObjImage(seibutu_data_moto[id][47], seibutu_data_moto[id][48], 320, baseY + 260, 0, 0, 1.0f);
		String[] l = new String[4];
		int y = baseY + 320;
		// Messages 63 and 64 are split on %r and stacked 36 px apart.
		for (int m : new int[] { 63, 64 }) {
			int n = setRMessage(HpLib_GSystem.strSwap(HpLib_Dialog.InputMessage[sysSaveData[14]][m], "<リブ>", ribu), l, l.length);
			for (int i = 0; i < n; i++, y += 36) g.drawString(l[i], 320, y, g.HCENTER | g.VCENTER);
		}
		DrawAllNumber(80, 38, 3, price);
		DrawKetiteButton(16, sysImage[16], sysImage[35]);
		sysBtn[14].drawButton(g, sysImage[15]);
	}

	/**
	 * 生物リスト(行データ0が生物の番号)の各行に生物の絵を描く。お墓には「墓」、
	 * 寝床の画面では寝床のある生物に印(si_nedoko 0:この寝床 1:別の寝床)
	 */
	public void DrawListSeibutuS(GSelectList l) {
		g.clipRect(l.pointX, l.pointY, l.listWidth, l.listHeight);
		// Covers the visible rows plus one partly visible row; drawing is clipped to the list.
		for (int i = l.dispRow * l.column; i < (l.dispRow + l.row + 1) * l.column; i++) {
			android.graphics.Rect r = l.getRectData(i);
			if (r == null) continue;
			int idx = l.getData(i, 0);
			GSeibutuData s = seibutuData[SeiTypeCursol][idx];
			DrawObjImage(seibutu_data_moto[s.ID][47], seibutu_data_moto[s.ID][48], r.left + 35, r.bottom - 8, 0, 0, 0.5f);
			if (s.dead) {
				setDefaultFontColor(1);
				g.drawString(sysSaveData[14] == 0 ? "墓" : "Grave", r.left + 8, r.top + 20, g.LEFT | g.VCENTER);
			}
			if (nedokoImage != null && seibutNeruNedokoCheckt[idx][1] >= 0) {
				// Bed marker 0 means this facility's bed, marker 1 a bed elsewhere.
				HpLib_Image m = nedokoImage[seibutNeruNedokoCheckt[idx][1] == gSisetuDousa.SisetuBangou ? 0 : 1];
				if (m != null) g.drawImage(m, r.right, r.top, g.RIGHT | g.TOP);
			}
		}
		g.clearClip();
	}

	/**
	 * ショップのマス(x,y)の品の絵。絵の枠は(x+26,y+25)から180×117(GShopがそこに切り抜く)。
	 * scale 絵の倍率%(0で枠に合わせる)、offX/offY 枠の中のずらし
	 */
	public void DrawShopGazou(int cat, int itemId, int slot, int x, int y, int offX, int offY, int scale, int clipX, int clipY, int clipW, int clipH) {
		HpLib_Image img = getShopGazou(cat, itemId);
		if (img == null) return;
		// Scale 0 fits the picture into 180x117; for example a 360x117 image gets min(0.5, 1.0) =
		// 0.5. The centre (x+116, y+83) is the middle of that box.
		float sc = scale > 0 ? scale / 100f : Math.min(180f / img.width, 117f / img.height);
		g.drawScaleImage(img, x + 116 + offX, y + 83 + offY, img.width * sc, img.height * sc, g.HCENTER | g.VCENTER);
	}

	/** 枠(x,y,w,h)の中に品の絵(cat 0:生物 2:エサ。餌場の枠がエサを描く) */
	public void DrawWakuSeibutu(int cat, int id, int n2, int x, int y, int w, int h) {
		drawGazouFit(getShopGazou(cat, id), x + w / 2, y + h / 2, w - 20, h - 20);
	}

	/** 絵を(cx,cy)を中心にw×hに収まる大きさで */
	private void drawGazouFit(HpLib_Image img, int cx, int cy, int w, int h) {
		if (img == null) return;
		// Keeps the aspect ratio and fits the smaller of the two ratios.
		float sc = Math.min((float) w / img.width, (float) h / img.height);
		g.drawScaleImage(img, cx, cy, img.width * sc, img.height * sc, g.HCENTER | g.VCENTER);
	}

	/**
	 * リストの送り矢印 i(0:前 1:次)の中心。shopはページ送り(左右)、それ以外は縦送り(上下)。
	 * 送れない向きはnull
	 */
	private int[] yajirusiPos(boolean shop, GSelectList l, int i) {
		if (shop) {
			// Page mode hides "back" on the first page and "next" on the last item.
			if (i == 0 ? l.dispRow <= 0 : l.dispRow >= l.getItemNumber() - 1) return null;
			return new int[] { i == 0 ? l.pointX - 40 : l.pointX + l.listWidth + 40, l.pointY + 299 };
		}
		// Row mode hides "next" once the last rows are visible.
		if (i == 0 ? l.dispRow <= 0 : l.dispRow + l.row >= l.allRow) return null;
		return new int[] { l.pointX + l.listWidth / 2, i == 0 ? l.pointY - 40 : l.pointY + l.listHeight + 40 };
	}

	/** リストの送り矢印(frame 0〜3の動き) */
	public void DrawYajirusi_new(boolean shop, GSelectList l, int baseY, int frame) {
		if (l == null) return;
		for (int i = 0; i < 2; i++) {
			int[] pos = yajirusiPos(shop, l, i);
			if (pos == null) continue;
			// Page arrows point left and right, row arrows up and down, by flipping one image.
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
		// Buttons show only when at least two rows can be chosen.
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
		// Screen edges in game coordinates; for example width 720 with orgX 40 gives a right edge
		// of 680.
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

	public HpLib_Image[] nedokoImage;

	/** 寝床の画面を開く時に寝床の指定を数え直して印の絵を読む。閉じる時に絵を捨てる */
	public void LoadRelNedokoMain(boolean load) {
		if (load) {
			// Beds are recounted before the markers are drawn.
			NedokoSAiInit();
			nedokoImage = new HpLib_Image[gimasize.si_nedoko_W.length];
			loadImages(nedokoImage, "si_nedoko");
		} else if (nedokoImage != null) {
			for (HpLib_Image m : nedokoImage) {
				if (m != null) gSys.freeImage(m);
			}
			nedokoImage = null;
		}
	}

	/** 設定画面の画像を読む/捨てる */
	public void LoadRelOptionMain(boolean load) {
		if (load) {
			loadImages(optionImage, "option");
			return;
		}
		// Freed entries are cleared so the next load creates them again.
		for (int i = 0; i < optionImage.length; i++) {
			gSys.freeImage(optionImage[i]);
			optionImage[i] = null;
		}
	}

	//エサの絵(esa_N、ショップ・持ち物で読んで閉じる時に捨てる)
	private HpLib_Image[] esaImage = new HpLib_Image[256];

	/** 品の絵。生物・施設・背景はマップの絵、エサはesa_品番号(まだなら読む。無ければnull) */
	private HpLib_Image getShopGazou(int cat, int id) {
		switch (cat) {
		// Creatures use table column 47 as image index and facilities column 17; backgrounds use
		// their id.
		case 0: return seibutuImage[seibutu_data_moto[id][47]];
		case 1: return sisetuImage[sisetu_data_moto[id][17]];
		case 3: return haikeiImage[id];
		}
		// Food pictures load on first use and stay until ReleaseDrawSubImage; a missing drawable
		// gives null.
		if (esaImage[id] == null && act.getResources().getIdentifier("esa_" + id, "drawable", act.getPackageName()) != 0) {
			gSys.makeImageAntiFlag = 1;
			esaImage[id] = gSys.createResIDImage("esa_" + id);
		}
		return esaImage[id];
	}

	/** ショップのマスの品の絵を読んでおく */
	public void LoadShopGazou(int cat, int itemId, int slot) {
		getShopGazou(cat, itemId);
	}

	/** 図鑑の絵(zukan_N)を読む */
	public void LoadZukanImage() {
		loadImages(zukanImage, "zukan");
	}

	/** 一覧の次の更新までの時間(CheckTimeLOngもここで数え直す) */
	public void NokoriTimeKoukan(int x, int y) {
		// Also refreshes CheckTimeLOng; for example 1805 seconds show 30:05, and a negative value
		// shows 00:00.
		CheckTimeLOng = (checkTimeEnd - System.currentTimeMillis()) / 1000;
		long t = Math.max(0, CheckTimeLOng);
		setNormalFont();
		setDefaultFontColor(2);
		g.drawString(HpLib_GSystem.strSwap(HpLib_Dialog.InputMessage[sysSaveData[14]][100], "<時間>", String.format("%02d:%02d", t / 60, t % 60)), x, y, g.LEFT | g.VCENTER);
	}

	/** 読んだエサの絵を捨てる(ショップを閉じた時・リストが変わった時) */
	public void ReleaseDrawSubImage() {
		for (int i = 0; i < esaImage.length; i++) {
			if (esaImage[i] != null) {
				gSys.freeImage(esaImage[i]);
				esaImage[i] = null;
			}
		}
	}

	/** 名前は絵にしていない(文字の絵はHpLib_Graphicsが持つ)ので捨てる物は無い */
	public void ReleaseNameImage() {
	}

	/** 生物一覧の詳しい情報: 名前・種類・絵、愛情・満腹・スタミナのゲージ、年齢、睡眠 */
	public void SeibutuItiranStatus(int placedIdx, int x, int y, int w, int h) {
		GSeibutuData s = seibutuData[SeiTypeCursol][placedIdx];
		int lang = sysSaveData[14] == 0 ? 0 : 1;
		setNormalFont();
		setDefaultFontColor(2);
		g.drawString(GetInputStringName(placedIdx), x + w / 2, y + 60, g.HCENTER | g.VCENTER);
		setSemiFont();
		g.drawString(seibutu_data_help[s.ID][0] + " / " + HpLib_Dialog.seibutuName[lang][seibutu_data_moto[s.ID][46]], x + w / 2, y + 100, g.HCENTER | g.VCENTER);
		DrawObjImage(seibutu_data_moto[s.ID][47], seibutu_data_moto[s.ID][48], x + w / 2, y + 330, 0, 0, 1.0f);
		if (s.dead) {
			setDefaultFontColor(1);
			g.drawString(lang == 0 ? "お墓" : "Grave", x + w / 2, y + 400, g.HCENTER | g.VCENTER);
			return;
		}
		String[][] label = { { "愛情", "満腹", "スタミナ", "年齢", "日", "ねむっている" }, { "Love", "Full", "Stamina", "Age", "days", "Sleeping" } };
		// Each pair is {value, maximum}; love always counts out of 100.
		int[][] v = { { s.love, 100 }, { s.haraheri, s.maxsharaheri }, { s.stamina, s.maxstamina } };
		for (int i = 0; i < 3; i++) {
			g.drawString(label[lang][i], x + 40, y + 400 + i * 50, g.LEFT | g.VCENTER);
			// Scaled to the 387-px gauge, for example fullness 30 of 60 gives 193; the maximum is
			// at least 1 to avoid dividing by zero.
			DrawGauge(x + 190, y + 390 + i * 50, v[i][0] * 387 / Math.max(1, v[i][1]), 0);
		}
		g.drawString(label[lang][3] + " " + s.getNennreiNisuu() + label[lang][4], x + 40, y + 550, g.LEFT | g.VCENTER);
		if (s.neru) g.drawString(label[lang][5], x + w - 40, y + 550, g.RIGHT | g.VCENTER);
	}

	/** 選んだ交換の生物(種類の名前・絵・説明と、付いた名前) */
	public void SeibutuKoukanStatus(int id, int x, int y, int w, int h) {
		DrawLineWindow_firo(x, y, w, h);
		setNormalFont();
		setDefaultFontColor(2);
		g.drawString(tuusinData[koukanKind].sei_name[koukanIdx], x + w / 2, y + 60, g.HCENTER | g.VCENTER);
		g.drawString(seibutu_data_help[id][0], x + w / 2, y + 110, g.HCENTER | g.VCENTER);
		DrawObjImage(seibutu_data_moto[id][47], seibutu_data_moto[id][48], x + w / 2, y + h / 2 + 80, 0, 0, 1.0f);
		g.drawString(seibutu_data_help[id][1], x + w / 2, y + h / 2 + 140, g.HCENTER | g.VCENTER);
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

	//==================== System messages, lists

	/** 番号listIdのリストを作る(中身はmake_createList) */
	public GSelectList createList(int listId) {
		GSelectList l = new GSelectList(this, g);
		make_createList(l, listId);
		return l;
	}

	/** 生物を選ぶリスト。行データ 0:seibutuDataの番号 1:生物ID */
	private void setSeibutuList(GSelectList l, int listId) {
		GSeibutuData[] d = seibutuData[SeiTypeCursol];
		// Feeder screen type 4 lists sacred beasts (12), type 5 spirits (11), and any other type
		// ordinary creatures.
		int kind = gSisetuDousa.shopType == 4 ? 12 : gSisetuDousa.shopType == 5 ? 11 : 0;
		l.setInit(d.length, 1, 2);
		setSeibutuListPos(l);
		for (int i = 0; i < d.length; i++) {
			boolean ok;
			switch (listId) {
			// 3 lists spirits with full love, 4 every placed creature including graves, 14 the
			// feeder's kind, and any other id ordinary living creatures.
			case 3: ok = isSeibutu(d[i], 11) && d[i].love >= 100; break;
			case 4: ok = d[i].active && d[i].type == 0; break;
			case 14: ok = isSeibutu(d[i], kind); break;
			default: ok = isSeibutu(d[i], 0); break;
			}
			if (!ok) continue;
			int n = l.entryItem(-1, GetInputStringName(i));
			l.setData(n, 0, i);
			l.setData(n, 1, d[i].ID);
		}
	}

	/** 3列×4行の並び */
	private void setSeibutuListPos(GSelectList l) {
		l.setPosition(73, 260);
		l.setSize(gimasize.system_W[3], gimasize.system_H[3]);
		l.setSpace(20, 20);
		l.setRowColumn(4, 3);
	}

	/**
	 * 寝床の枠(5、2列に並べる)と解除ボタン(6、枠の右下に重なる。指定のある枠だけ有効)。
	 * 行データ 0:生物の番号(-1 空き) 1:生物ID
	 */
	private void setNedokoList(GSelectList l, int listId) {
		GSeibutuData f = seibutuData[SeiTypeCursol][gSisetuDousa.SisetuBangou];
		l.setInit(3, 1, 2);
		// List 5 shows the three bed slots; list 6 is the release buttons, usable only on filled
		// slots.
		l.setStyle(listId == 5 ? 4 : 5);
		if (listId == 5) {
			l.setPosition(52, 340);
			l.setSize(gimasize.system_W[1], gimasize.system_H[1]);
			l.setSpace(80, 20);
		} else {
			l.setPosition(129, 459);
			l.setSize(gimasize.system_W[3], gimasize.system_H[3]);
			l.setSpace(157, 139);
		}
		l.setRowColumn(2, 2);
		for (int k = 0; k < 3; k++) {
			int c = f.inbedArraynum[k];
			l.entryItem(k, "");
			l.setData(k, 0, c);
			l.setData(k, 1, c >= 0 ? seibutuData[SeiTypeCursol][c].ID : -1);
			if (listId == 6) l.setActiveFlag(k, c >= 0);
		}
	}

	/**
	 * 餌場の枠(8/10/11、左が餌・右が生物)と解除ボタン(12/13、枠の右下に重なる。指定のある枠だけ有効)。
	 * 行データ 0:枠(0 餌 1 生物) 1:餌の番号/生物の番号(-1 空き) 2:持っている餌の数/生物ID
	 */
	private void setEsabaList(GSelectList l, int listId) {
		GSeibutuData f = seibutuData[SeiTypeCursol][gSisetuDousa.SisetuBangou];
		int c = f.Seibutunumber;
		// Slot 0 is the food {0, food id, stock}, slot 1 the creature {1, slot, creature id}; -1
		// marks an empty slot.
		int[][] v = { { 0, f.EsaSet, f.EsaSet >= 0 ? esa_data_Syoji[f.EsaSet] : -1 }, { 1, c, c >= 0 ? seibutuData[SeiTypeCursol][c].ID : -1 } };
		l.setInit(2, 1, 3);
		if (listId < 12) {
			// Styles: 8 uses 7, 10 uses 8, 11 uses 9; release lists 12 and 13 use 11 and 12.
			l.setStyle(listId == 8 ? 7 : listId - 2);
			l.setPosition(52, 380);
			l.setSize(gimasize.system_W[1], gimasize.system_H[1]);
			l.setSpace(80, 0);
		} else {
			l.setStyle(listId - 1);
			l.setPosition(129, 499);
			l.setSize(gimasize.system_W[3], gimasize.system_H[3]);
			l.setSpace(157, 0);
		}
		l.setRowColumn(1, 2);
		for (int k = 0; k < 2; k++) {
			l.entryItem(k, "");
			for (int j = 0; j < 3; j++) l.setData(k, j, v[k][j]);
			if (listId >= 12) l.setActiveFlag(k, v[k][1] >= 0);
		}
	}

	/** 選んだ行のデータ */
	public int GetListData(GSelectList list, int col) {
		return list.getDataOfCursor(col);
	}

	//設定の項目(行データ0) → sysSaveDataの番号と、OFFを1で持つか(既定がON)
	//0:BGM 1:SE 2:生物上に名前表示 3:ﾌﾟﾚｲ情報の送信 4:g+自動ｻｲﾝｲﾝ 5:ﾌﾟｯｼｭ通知(GCMが持つ) 6:時計/電池残量表示 7:ﾊﾞｰｼﾞｮﾝ情報
	private static final int[][] OPTION_SAVE = { { 40, 1 }, { 41, 1 }, { 42, 1 }, { 43, 1 }, { 28, 0 }, { -1, 0 }, { 29, 0 }, { 45, 0 } };

	/** 設定の項目がONか */
	public boolean getOption(int id) {
		// Push notification has no stored value; its state comes from the GCM object.
		if (OPTION_SAVE[id][0] < 0) return act.gcm.bGCM_OK;
		// The stored value XOR the row's flag gives ON. For BGM {40, 1} a stored 0 means ON, so a
		// fresh file defaults to on.
		return (sysSaveData[OPTION_SAVE[id][0]] ^ OPTION_SAVE[id][1]) != 0;
	}

	/** 設定を効かせる(音量) */
	void SetOption() {
		gAp.setBGMVolume(getOption(0) ? 100 : 0);
		gAp.setSEVolume(getOption(1) ? 100 : 0);
		NotSoundFlag = !getOption(1);
	}

	/** 設定リスト: タッチした項目のON/OFFを切り替えて保存する。戻るはGSonotaが見る */
	public int interFaceSonotaOption(GSelectList optionList) {
		// Flips the touched setting; always returns 0, and Back is left to GSonota.
		int ret = optionList.checkTouchSelect(gSys);
		if (ret < 0) return 0;
		int id = optionList.getData(ret, 0);
		boolean on = !getOption(id);
		if (OPTION_SAVE[id][0] < 0) {
			if (on) act.gcm.gcm_add();
			else act.gcm.gcm_delete();
		} else {
			// Stores the opposite XOR; for example turning BGM off writes 1.
			sysSaveData[OPTION_SAVE[id][0]] = (on ? 1 : 0) ^ OPTION_SAVE[id][1];
			saveSystemData();
		}
		SetOption();
		soundIn(1);
		return 0;
	}

	public boolean isPopMessageNow;

	public boolean isSystem_EsaMessageNow;

	public boolean isSystemMessageNow;

	/** 前へ・次へ(sysBtn 9/10)で有効な隣の行へ。その行の生物の番号を返す(押していなければcur) */
	public int ListKirikaeSei_new(GSelectList list, int cur) {
		if (list == null || list.ListActiveCount < 2) return cur;
		// Back (9) steps -1 and next (10) steps +1; without a press cur is returned unchanged.
		int d = sysBtn[9].check(gSys) ? -1 : sysBtn[10].check(gSys) ? 1 : 0;
		if (d == 0) return cur;
		soundIn(0);
		int n = list.getItemNumber();
		int i = list.getCursorPos();
		do {
			// Wraps around and skips inactive rows; for example 5 rows, cursor 0, back gives 4. At
			// least two active rows are required above, so the loop ends.
			i = (i + d + n) % n;
		} while (!list.getActiveFlag(i));
		list.setCursorPos(i);
		return list.getData(i, 0);
	}

	/** デバッグのリストの形(GDebugの項目69と同じ)。項目は後から入れる */
	private void make_debugList(GSelectList l, int max, int style, int w) {
		l.setInit(max, 1, 4);
		l.setSize(w, 80);
		l.setRowColumn(8, 1);
		l.setStyle(style);
		l.setPosition(10, 80);
		l.setSpace(8, 8);
		l.setPinchWidth(60);
		l.setDrawStyle(0);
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

	/** lを通信で受け取った一覧dのリストにする(交換か惑星か)。行データ 0:一覧の番号 1:生物ID/uid 2:リブ */
	private void makeTuusinList(GSelectList l, GTuusinDataSave d, boolean koukan) {
		// Keeps at least one row even when the received list is empty.
		l.setInit(Math.max(1, d.getNum), 1, 3);
		l.setPosition(40, 220);
		l.setSize(560, 80);
		l.setSpace(0, 10);
		l.setRowColumn(6, 1);
		for (int i = 0; i < d.getNum; i++) {
			if (koukan) {
				l.entryItem(i, d.sei_name[i] + " " + (sysSaveData[14] == 0 ? "リブ" : "Ribu") + "×" + d.kin[i]);
				l.setData(i, 1, d.sei_ID[i]);
				l.setData(i, 2, d.kin[i]);
			} else {
				l.entryItem(i, HpLib_GSystem.strSwap(HpLib_Dialog.InputMessage[sysSaveData[14]][14], "<名前>", d.name[i]));
				l.setData(i, 1, d.ID[i]);
			}
			l.setData(i, 0, i);
			l.setActiveFlag(i, d.active[i]);
		}
	}

	/** lを番号listIdのリストに作り直す。行のデータ0は選んだ物の番号 */
	public void make_createList(GSelectList l, int listId) {
		int lang = sysSaveData[14] == 0 ? 0 : 1;
		switch (listId) {
		// Every list is rebuilt from current data here, then started and counted at the end.
		case 0:	//設定(GSonota)。行データ0:項目(OPTION_SAVE)
			String[][] opt = HpLib_Dialog.optionListString[lang];
			l.setInit(opt.length, 1, 1);
			l.setStyle(35);
			l.setPosition(40, 250);
			l.setSize(560, 80);
			l.setSpace(0, 8);
			l.setRowColumn(7, 1);
			for (int i = 0; i < opt.length; i++) {
				l.entryItem(i, opt[i][0]);
				// The Japanese list has no push row, so its rows 5 and later map to setting ids
				// one higher (row 5 is setting 6).
				l.setData(i, 0, (lang == 0 && i >= 5) ? i + 1 : i);	//日本語にはﾌﾟｯｼｭ通知が無い
			}
			break;
		case 3:		//捧げる精霊(愛情MAX)
		case 4:		//配置している生物(お墓も)
		case 14:	//餌場に指定する生物
		case 19:	//寝床に指定する生物
			setSeibutuList(l, listId);
			break;
		case 5:		//寝床の3つの枠
		case 6:		//寝床の枠の解除
			setNedokoList(l, listId);
			break;
		case 8:		//餌場(生物・神獣・精霊)の餌と生物の枠
		case 10:
		case 11:
		case 12:	//餌場の枠の解除(生物・神獣と精霊)
		case 13:
			setEsabaList(l, listId);
			break;
		case 16:	//餌場に渡す餌(持っている餌。リブ・マナは渡せない)
			l.setInit(esa_data_moto.length, 1, 2);
			l.setStyle(15);
			setSeibutuListPos(l);
			for (int i = 0; i < esa_data_moto.length; i++) {
				// Only food actually owned is listed; ids 26 and 27 are never offered.
				if (esa_data_Syoji[i] <= 0 || i == 26 || i == 27) continue;
				int n = l.entryItem(-1, esa_data_help[i][0]);
				l.setData(n, 0, i);
				l.setData(n, 1, esa_data_Syoji[i]);
			}
			break;
		case 18:	//交換に出せる生物(愛情MAX)。行データ0:seibutuDataの番号 1:生物ID
			GSeibutuData[] sei = seibutuData[SeiTypeCursol];
			l.setInit(sei.length, 1, 2);
			l.setPosition(40, 250);
			l.setSize(560, 80);
			l.setSpace(0, 8);
			l.setRowColumn(7, 1);
			for (int i = 0; i < sei.length; i++) {
				// Only living creatures with full love can be put up for trade.
				if (!sei[i].active || sei[i].dead || sei[i].type != 0 || sei[i].love < 100) continue;
				int n = l.entryItem(-1, seibutu_data_help[sei[i].ID][0]);
				l.setData(n, 0, i);
				l.setData(n, 1, sei[i].ID);
			}
			break;
		case 20:	//生物の系統(名前は系統の最初の生物。集めた生物がいれば選べる)
			setItemList(l, seibutu_data_moto.length, 20);
			for (int i = 0; i < seibutu_data_moto.length; i++) {
				int kei = seibutu_data_moto[i][1];
				// One entry per lineage, named after its first member in table order; it becomes
				// choosable once any member is collected.
				if (kei < 0) continue;	//使わない行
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
			// Lists 22, 23 and 24 map to categories 1, 2 and 3.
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
		case 45:	//デバッグ: 置く生物
		case 53:	//デバッグ: 生物の一覧
		case 46:	//デバッグ: 置く施設
		case 57:	//デバッグ: エサの一覧
			String[][] dHelp = (listId == 46) ? sisetu_data_help : (listId == 57) ? esa_data_help : seibutu_data_help;
			make_debugList(l, dHelp.length, 1, 480);
			for (int i = 0; i < dHelp.length; i++) l.setData(l.entryItem(-1, dHelp[i][0]), 0, i);
			break;
		case 48:	//デバッグ: 置いた生物の愛情度・満腹度・スタミナ(データ 0:番号 1:値 2:最大 3:1回の増減)
		case 49:
		case 50:
			make_debugList(l, OBJ_NUM_MAX, 50 + listId - 48, 620);
			for (int i = 0; i < OBJ_NUM_MAX; i++) {
				GSeibutuData s = seibutuData[0][i];
				if (!s.ActiveSeibutu()) continue;
				int ret = l.entryItem(-1, seibutu_data_help[s.ID][0]);
				l.setData(ret, 0, i);
				l.setData(ret, 1, (listId == 48) ? s.love : (listId == 49) ? s.haraheri : s.stamina);
				l.setData(ret, 2, (listId == 48) ? 100 : (listId == 49) ? s.maxsharaheri : s.maxstamina);
				l.setData(ret, 3, 10);
			}
			break;
		case 51:	//デバッグ: 進化の成功率を変える生物(データ0:番号)
			make_debugList(l, OBJ_NUM_MAX, 1, 480);
			for (int i = 0; i < OBJ_NUM_MAX; i++) {
				if (seibutuData[0][i].ActiveSeibutu()) l.setData(l.entryItem(-1, seibutu_data_help[seibutuData[0][i].ID][0]), 0, i);
			}
			break;
		case 52:	//デバッグ: debug_SinakNUmの生物の進化の成功率(データ 0:経路 1:値)。0〜5は普通の進化、6〜11は環境進化
			GSeibutuData s = seibutuData[0][debug_SinakNUm];
			make_debugList(l, s.SinkaAtai.length, 54, 620);
			for (int i = 0; i < s.SinkaAtai.length; i++) {
				// Targets of paths 0-5 are in columns 65, 68, ... 80; paths 6-11 in columns 89-94.
				int to = seibutu_data_moto[s.ID][i < 6 ? 65 + i * 3 : 89 + i - 6];
				int ret = l.entryItem(-1, i + ":" + (to >= 0 ? seibutu_data_help[to][0] : "-"));
				l.setData(ret, 0, i);
				l.setData(ret, 1, s.SinkaAtai[i]);
			}
			break;
		case 59:	//デバッグ: 買うとフラグが立つ品(データ 1:ショップの表の[7]のフラグ 2:品の番号)
			int[][] shop = appData[EVID_WELCOME_SHOP_DATA];
			make_debugList(l, shop.length, 1, 480);
			for (int[] r : shop) {
				if (r[7] <= 0) continue;
				String[][] h = r[0] == 0 ? seibutu_data_help : r[0] == 1 ? sisetu_data_help : r[0] == 2 ? esa_data_help : haikei_data_help;
				int ret = l.entryItem(-1, h[r[1]][0] + (gEvt.checkFlag(r[7]) ? ":購入済" : ":未購入"));
				l.setData(ret, 1, r[7]);
				l.setData(ret, 2, r[1]);
			}
			break;
		case 58:	//デバッグ: 出す雲(データ0 -1:普通の雲 0から:金の雲の表の番号)
			make_debugList(l, gKumo.getMaxLenght() + 1, 1, 480);
			l.setData(l.entryItem(-1, "普通の雲"), 0, -1);
			for (int i = 0; i < gKumo.getMaxLenght(); i++) {
				int t = gKumo.getArrayType(i), id = gKumo.getArrayID(i);
				String kumo = (t == 1) ? sisetu_data_help[id][0] : (t == 2) ? esa_data_help[id][0] : "虹リブ";
				l.setData(l.entryItem(-1, "金の雲:" + kumo + " ×" + gKumo.getArrayhuyo(i)), 0, i);
			}
			break;
		case 39: makeTuusinList(l, tuusinData[12], true); break;	//交換(GSonota)
		case 40: makeTuusinList(l, tuusinData[11], true); break;	//出かけた先の交換
		case 41: makeTuusinList(l, tuusinData[10], true); break;	//自分の交換(取り下げる物を選ぶ)
		case 42: makeTuusinList(l, tuusinData[6], false); break;	//行ける惑星
		case 43: makeTuusinList(l, tuusinData[7], false); break;	//名前で探した惑星
		}
		// Every list is started and its active rows counted, whatever its id.
		l.startProc();
		l.checkActiveDataCount();
	}

	public boolean NDS_isPopMessageNow;

	public boolean NDS_isSystem_EsaMessageNow;

	public boolean NDS_isSystemMessageNow;

	/**
	 * 店に並んだ生物をメッセージ(InputMessage 39)で1つずつ知らせる。ショップ・その他の画面が毎フレーム始めに呼ぶので、
	 * ここでエサやり中の印(TikaTIkaSyokujiFlag)も消す(エサやり中はこの後GShopが立てる)
	 */
	public void ProcSetUpShopMessage_Proc() {
		TikaTIkaSyokujiFlag = false;
		// Announces one queued creature per call and waits while any message is up.
		if (shopMessageSeibutu.isEmpty() || isSystemMessageNow || isSystem_EsaMessageNow) return;
		int id = shopMessageSeibutu.remove(0);
		SetSystemMessage(HpLib_GSystem.strSwap(HpLib_Dialog.InputMessage[sysSaveData[14]][39], "<生物>", seibutu_data_help[id][0]), true);
	}

	/** 送り矢印(DrawYajirusi_newの位置)を押したらリストを送る */
	public void ProcYajirusi_new(boolean shop, GSelectList l) {
		if (l == null) return;
		for (int i = 0; i < 2; i++) {
			int[] pos = yajirusiPos(shop, l, i);
			// Tap area is 64x64 around the arrow; pages move by 1, rows by the number of visible
			// rows.
			if (pos != null && gSys.checkPushRect(pos[0] - 32, pos[1] - 32, 64, 64)) {
				soundIn(0);
				l.listMove((i == 0 ? -1 : 1) * (shop ? 1 : l.row));
			}
		}
	}

	/** 生物リストの行を選んだ */
	public boolean ReturnIdCheck(GSelectList list) {
		return list.checkTouchSelect(gSys) >= 0;
	}

	public int systemMessageTimer;

	//==================== Yes/No lists

	public String selectQuestion;

	public GSelectList yesNoList;

	public String[][] yesnoMes;

	//==================== Buttons, input

	/** 画面を開いた時に共通ボタンの押せない・押している状態を消す */
	public void AllSYSBTN_noSel() {
		for (GIconButton b : sysBtn) {
			b.noSel = false;
			b.push = false;
			b.nowSel = false;
		}
	}

	public boolean KeyDrawViewFlag;
	private boolean keyDrawViewNow;

	/** 名前入力: KeyDrawViewFlagが立ったら入力欄とキーボードを出し、下りたらしまう(毎フレーム) */
	private void KeyDrawView() {
		// Reacts only to changes, so the activity is called once per show or hide, not every
		// frame.
		if (KeyDrawViewFlag != keyDrawViewNow) {
			keyDrawViewNow = KeyDrawViewFlag;
			act.showEditText(KeyDrawViewFlag);
		}
	}

	public GIconButton[] menuBtn;

	/**
	 * Shared by every arrow of the drum; reset when no arrow is held.
	 */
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
		// Up arrows sit 48 px above the 616+b box top (y 568+b), down arrows below it (y 688+b).
		if (active) {
			boolean hold = false;
			for (int k = 0, step = 1; k < digits; k++, step *= 10) {
				int x = 560 - a - (k + 1) * 64;
				for (int d = 1; d >= -1; d -= 2) {
					int y = d > 0 ? 568 + b : 688 + b;
					if (gSys.checkPushRect(x, y, 64, 48)) {
						soundIn(0);
						// A fresh press changes the digit once; for example ▲ on the tens digit
						// adds 10.
						value += d * step;
					} else if (gSys.checkTouchRect(x, y, 64, 48)) {
						hold = true;
						// While held, the digit repeats every 4th frame from frame 16 on.
						if (++curolsSysCount > 15 && curolsSysCount % 4 == 0) value += d * step;
					}
				}
			}
			if (!hold) curolsSysCount = 0;
		}
		// The result is always clamped to 1..max, even when the drum is inactive.
		return Math.max(1, Math.min(max, value));
	}

	public int SetCurolsShop(int a, int b, int digits, int value, int max) {
		return SetCurolsShop(true, a, b, digits, value, max);
	}

	/** 開いている画面の間もマップをスクロールさせるか(毎フレーム設定される) */
	public void SetgTSBool(boolean on) {
		gTSBool = on;
	}

	public boolean StopKeyDrawViewFlag;

	public GIconButton[] sysBtn;

	//==================== Sound

	public String[] loadSeNameString;

	//==================== Save data

	public int continue_save_flg;

	/**
	 * Script variables; the map uses p[1] (background), p[3] (planet size 0-2) and p[35], p[39],
	 * p[50] (achievement counters).
	 */
	public int[] p;

	/** 虹リブとフィーバーパックの状態を"coin"に保存する。ゲームデータも虹リブを持ち後から読むので合わせて保存する */
	public void saveCoinData() {
		// 16 bytes: paid points, pack flag, and the pack lock time as high and low ints.
		byte[] buf = new byte[16];
		HpLib_GSystem.ConnectWrite(chargesPoint, buf, 0, 4);
		HpLib_GSystem.ConnectWrite(GenteiBuyAccessFlag ? 1 : 0, buf, 4, 4);
		HpLib_GSystem.ConnectWrite((int) (genteiTime >>> 32), buf, 8, 4);
		HpLib_GSystem.ConnectWrite((int) genteiTime, buf, 12, 4);
		gSys.SaveDataFile("coin", buf);
		// The game file also holds chargesPoint, so it is saved too to keep both files equal.
		saveGameData(false);
	}

	private void loadCoinData() {
		byte[] buf = new byte[16];
		if (!gSys.LoadDataFile("coin", buf, false)) return;
		chargesPoint = HpLib_GSystem.ConnectRead(buf, 0, 4);
		GenteiBuyAccessFlag = HpLib_GSystem.ConnectRead(buf, 4, 4) == 1;
		genteiTime = ((long) HpLib_GSystem.ConnectRead(buf, 8, 4) << 32) | (HpLib_GSystem.ConnectRead(buf, 12, 4) & 0xffffffffL);
		// The pack lock is decided once at load by comparing the current time with genteiTime.
		kakin_gentei_flag = System.currentTimeMillis() < genteiTime;
	}

	public void saveGameData(boolean n0) {
		saveGameData(n0, 0);
	}

	/** ゲームデータ(惑星・お金・持ち物・p[]・フラグ・時刻)を"game"に保存する。マップを読む前は何もしない */
	public void saveGameData(boolean n0, int n1) {
		// Before the map has loaded the game state is not real, so nothing is written over the
		// file.
		if (!mapLoaded) return;
		// Two passes over one layout: a null buffer only measures, the second pass writes.
		byte[] buf = new byte[gameData(true, null)];
		gameData(true, buf);
		gSys.SaveDataFile("game", buf);
		// A completed save clears the dirty mark.
		continue_save_flg = 0;
	}

	/** 保存したゲームデータを読む。無ければfalse */
	private boolean loadGameData() {
		// The buffer has the size of the current layout.
		byte[] buf = new byte[gameData(true, null)];
		if (!gSys.LoadDataFile("game", buf, false)) return false;
		gameData(false, buf);
		// Values taken from the creature table are not saved, so they are filled in again after
		// reading.
		for (GSeibutuData s : seibutuData[0]) {
			if (s.active && s.type == 0) setSeibutuTable(s);
		}
		return true;
	}

	/**
	 * Fixed space per slot so slot positions in the file never shift.
	 */
	private static final int SEIBUTU_SAVE_SIZE = 920;	//1体分の枠(GSeibutuData.getSetDataBufferが使うのは生物864・施設437バイト)
	private int savePos;

	/** ゲームデータの並び。saveなら書き、でなければ読む。bufがnullなら長さだけ数える */
	private int gameData(boolean save, byte[] buf) {
		// One routine for both directions keeps reading and writing in the same order: time
		// fields, money, p, ef, item counts, collections, clouds, then one fixed block per
		// own-planet slot.
		savePos = 0;
		for (int i = 0; i < 12; i++) tMapTime.kuji[i] = rw(save, buf, tMapTime.kuji[i]);
		tMapTime.hosei = rw(save, buf, tMapTime.hosei);
		tMapTime.itemTIme = rw(save, buf, tMapTime.itemTIme);
		gold = rw(save, buf, gold);
		mana = rw(save, buf, mana);
		hikikaeKen = rw(save, buf, hikikaeKen);
		chargesPoint = rw(save, buf, chargesPoint);
		for (int i = 0; i < p.length; i++) p[i] = rw(save, buf, p[i]);
		for (int i = 0; i < ef.length; i++) ef[i] = rw(save, buf, ef[i]);
		for (int i = 0; i < esa_data_Syoji.length; i++) esa_data_Syoji[i] = rw(save, buf, esa_data_Syoji[i]);
		for (int i = 0; i < sisetu_data_Syoji.length; i++) sisetu_data_Syoji[i] = rw(save, buf, sisetu_data_Syoji[i]);
		for (int i = 0; i < haikei_data_Syoji.length; i++) haikei_data_Syoji[i] = rw(save, buf, haikei_data_Syoji[i] ? 1 : 0) == 1;
		for (boolean[] c : collection) {
			for (int i = 0; i < c.length; i++) c[i] = rw(save, buf, c[i] ? 1 : 0) == 1;
		}
		for (int i = 0; i < viewCollection.length; i++) viewCollection[i] = rw(save, buf, viewCollection[i] ? 1 : 0) == 1;
		for (int[] k : gKumo.set_getID) {
			for (int i = 0; i < k.length; i++) k[i] = rw(save, buf, k[i]);
		}
		gKumo.Hozon_tKumo = rw(save, buf, gKumo.Hozon_tKumo);
		gKumo.Hozon_tHeart2 = rw(save, buf, gKumo.Hozon_tHeart2);
		for (GSeibutuData s : seibutuData[0]) {
			// With a null buffer the slot blocks are only counted.
			if (buf != null) s.getSetDataBuffer(save, buf, savePos);
			savePos += SEIBUTU_SAVE_SIZE;
		}
		return savePos;
	}

	/** 4バイトの1項目 */
	private int rw(boolean save, byte[] buf, int v) {
		if (buf != null) {
			if (save) HpLib_GSystem.ConnectWrite(v, buf, savePos, 4);
			else v = HpLib_GSystem.ConnectRead(buf, savePos, 4);
		}
		// Moves 4 bytes even when only measuring, so the measured size matches the written one.
		savePos += 4;
		return v;
	}

	/** 自分が交換に出している生物の一覧を保存する */
	public void saveHozonTuusinData() {
		byte[] b = new byte[TUUSIN_SAVE_SIZE];
		tuusinPos = 0;
		writeTuusinData(tuusinData[10], b);
		gSys.SaveDataFile("tuusin_koukan", b);
	}

	/** ログインのデータ(ログインチケット)を"loguin"に保存する */
	public void saveLoguinData() {
		if (!mapLoaded) return;
		byte[] buf = new byte[4];
		HpLib_GSystem.ConnectWrite(loguinPoint, buf, 0, 4);
		gSys.SaveDataFile("loguin", buf);
	}

	private void loadLoguinData() {
		byte[] buf = new byte[4];
		if (gSys.LoadDataFile("loguin", buf, false)) loguinPoint = HpLib_GSystem.ConnectRead(buf, 0, 4);
	}

	/** 通信のIDと、惑星・検索・交換の一覧を保存する */
	public void saveTuusinData() {
		byte[] b = new byte[TUUSIN_SAVE_SIZE];
		tuusinPos = 0;
		writeTuusinInt(tuusinUid, b);
		// Layout: uid, then lists 6, 7 and 12; the own trade list 10 has its own file.
		for (int kind : TUUSIN_SAVE_KIND) writeTuusinData(tuusinData[kind], b);
		gSys.SaveDataFile("tuusin", b);
	}

	private static final int TUUSIN_SAVE_SIZE = 8192;
	private static final int[] TUUSIN_SAVE_KIND = { 6, 7, 12 };
	private int tuusinPos;

	/** 保存した通信のデータを読む(最初の通信の前) */
	private void loadTuusinData() {
		// Missing files leave empty lists and uid 0.
		tuusinData = new GTuusinDataSave[14];
		for (int i = 0; i < tuusinData.length; i++) tuusinData[i] = new GTuusinDataSave();
		byte[] b = new byte[TUUSIN_SAVE_SIZE];
		tuusinPos = 0;
		if (gSys.LoadDataFile("tuusin", b, false)) {
			tuusinUid = readTuusinInt(b);
			for (int kind : TUUSIN_SAVE_KIND) readTuusinData(tuusinData[kind], b);
		}
		// The second file is read from its own start.
		tuusinPos = 0;
		if (gSys.LoadDataFile("tuusin_koukan", b, false)) readTuusinData(tuusinData[10], b);
	}

	private void writeTuusinData(GTuusinDataSave d, byte[] b) {
		writeTuusinString(d.UPDATA_TIME, b);
		writeTuusinInt(d.getNum, b);
		for (int i = 0; i < d.getNum; i++) {
			writeTuusinString(d.name[i], b);
			writeTuusinString(d.sei_name[i], b);
			writeTuusinInt(d.ID[i], b);
			writeTuusinInt(d.sei_NO[i], b);
			writeTuusinInt(d.sei_ID[i], b);
			writeTuusinInt(d.kin[i], b);
			writeTuusinInt(d.active[i] ? 1 : 0, b);
		}
	}

	private void readTuusinData(GTuusinDataSave d, byte[] b) {
		d.UPDATA_TIME = readTuusinString(b);
		d.getNum = readTuusinInt(b);
		for (int i = 0; i < d.getNum; i++) {
			d.name[i] = readTuusinString(b);
			d.sei_name[i] = readTuusinString(b);
			d.ID[i] = readTuusinInt(b);
			d.sei_NO[i] = readTuusinInt(b);
			d.sei_ID[i] = readTuusinInt(b);
			d.kin[i] = readTuusinInt(b);
			d.active[i] = readTuusinInt(b) == 1;
		}
	}

	private void writeTuusinInt(int v, byte[] b) {
		// The position moves by what ConnectWrite reports.
		tuusinPos += HpLib_GSystem.ConnectWrite(v, b, tuusinPos, 4);
	}

	private int readTuusinInt(byte[] b) {
		tuusinPos += 4;
		return HpLib_GSystem.ConnectRead(b, tuusinPos - 4, 4);
	}

	private void writeTuusinString(String s, byte[] b) {
		tuusinPos += HpLib_GSystem.ConnectWriteString(s, b, tuusinPos);
	}

	private String readTuusinString(byte[] b) {
		String s = HpLib_GSystem.ConnectReadString(b, tuusinPos);
		s = s == null ? "" : s;
		// Moves by a 2-byte header plus 2 bytes per character; a null read counts as an empty
		// string.
		tuusinPos += 2 + s.length() * 2;
		return s;
	}

	public int[] sysSaveData;

	//==================== Money, points, items

	/** 生物idを自分の惑星に加える(置き場所はこのあとCopy_SetObj2で入る)。collectなら図鑑に登録 */
	public void addSeibutu(int id, boolean collect) {
		// Reserves the slot that the next Copy_SetObj2 with kind 0 fills.
		addSeibutuNum = freeSeibutu();
		GSeibutuData s = seibutuData[0][addSeibutuNum];
		s.init_set();
		s.active = true;
		s.type = 0;
		s.ID = id;
		setSeibutuTable(s);
		// New creatures start with full stamina and fullness.
		s.stamina = s.maxstamina;
		s.haraheri = s.maxsharaheri;
		s.kakuritu_num = seibutu_data_moto[id][43];
		if (collect) CheckCollection(1, 0, id);
		continue_save_flg = 1;
	}

	/** 表から決まる(保存しない)値を生物sに入れる。GSeibutuData.SinkaCheckの進化後と同じ */
	private void setSeibutuTable(GSeibutuData s) {
		short[] m = seibutu_data_moto[s.ID];
		// Mana production only for creatures whose column 20 names something, with a stock limit
		// of 3.
		if (m[20] > -1) {
			s.SyojiID = m[20];
			s.SyojiMaxMana = 3;
			s.SyojimakeTime = m[22];
		}
		s.SyojiMakeHeart = m[18];
		s.SyojisMakelove = m[19];
		s.power = m[2];
		s.maxstamina = m[9];
		s.maxsharaheri = m[24];
		s.haraheriTIme = m[25];
		s.jyumyou_kimari = m[42];
		s.Kakuritu_up = m[44];
		s.NeruTime = m[26];
		s.OkiruTime = m[27];
	}

	public int chargesPoint;

	public int[] esa_data_Syoji;

	public int[] sisetu_data_Syoji;

	//==================== Master data tables

	public String[][] esa_data_help;

	public int[][] esa_data_moto;

	public String[][] haikei_data_help;

	public int[][] haikei_data_moto;

	public int[] kosuuhairetu = new int[4];	//表の行数 0:生物 1:施設 2:エサ 3:背景

	public String[][] seibutu_data_help;

	public short[][] seibutu_data_moto;

	public int[][] shop_info_seibutu;

	public String[][] sisetu_data_help;

	public int[][] sisetu_data_moto;

	//==================== Owned objects, data download, server time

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
		// Nothing more happens once the activity is finishing.
		if (act.isFinishing()) return false;
		if (gDataDownLoad == null) {
			// Data in an expansion file needs no download.
			noStorageData = gSys.expansionFile != null;	//拡張ファイルにあればダウンロードしない
			gDataDownLoad = new GDataDownLoad(this, System.getProperty("planets.server", "https://www.publisher.example") + "/app/planets/dl/", bgmNameString, returnGameVer());
		}
		if (!dlChecked) {
			// Data already complete: audio reads from SD when the storage type is 2, and boot
			// continues.
			if (gDataDownLoad.checkDownLoadData()) {
				gAp.setReadDataFromSD(gDataDownLoad.storageType == 2);
				return true;
			}
			gDataDownLoad.init();
			dlChecked = true;
		}
		// proc gives 1 for quit, -1 while still running; any other value checks the data again on
		// the next frame.
		int ret = gDataDownLoad.proc();
		if (ret == 1) {
			act.finish();
		} else if (ret != -1) {
			dlChecked = false;	//もう一度確かめる
		}
		return false;
	}

	/** 時刻サーバーの時計と端末の時計の差(ミリ秒)。通信できない時は0(端末の時計) */
	private long serverTimeSa;

	/** 起動時に時刻サーバーに今の時刻を聞き、端末の時計との差を覚える(聞いている間に収まる差は0) */
	private void getServerTime() {
		serverTimeSa = 0;
		if (!act.reachable(act)) return;
		// Truncated to whole seconds to match the server's second-level time.
		long t0 = System.currentTimeMillis() / 1000 * 1000;
		String now = GSaveriaruTime.httpGetData(System.getProperty("planets.server", "https://www.publisher.example") + "/app/planets/time.php");
		try {
			long t = TIME_FORMAT.parse(now).getTime();
			// A server time inside the request window counts as no difference; outside it the
			// difference is kept, for example about +5000 ms when the server is 5 s ahead.
			if (t < t0 || t > System.currentTimeMillis()) serverTimeSa = t - t0;
		} catch (Exception e) {
			//答えが無い・読めない時は端末の時計
		}
	}

	/**
	 * GSaveriaruTime.NOW_TIMEを今の時刻(時刻サーバーの時計)にする。
	 * 時間で回復する物(GSaveriaruTimeのタイマー)はこれを基に経過を数える
	 */
	private void setNowTime() {
		// Formats the corrected time in the same pattern used to parse the server reply.
		GSaveriaruTime.NOW_TIME = TIME_FORMAT.format(new Date(System.currentTimeMillis() + serverTimeSa));
	}

	/** アプリの版名(AndroidManifestのversionName) */
	private String versionName() {
		try {
			return act.getPackageManager().getPackageInfo(act.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty name is sent when the package info cannot be read.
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

	//==================== Static members of GMain

	public static final boolean DOUSA_KEYBORAD_SYUTU = false;

	public static final boolean KEYBORAD_FORCASE = false;

	//==================== Game state, script bridge, messages

	public String[] bgmNameString;

	public int loadMapNo;

	public boolean noTalk;

	public boolean NotSoundFlag;

	//==================== Save / system data

	public boolean noStorageData;

	//==================== Tutorial / prologue

	public float PloloScaleAdd;

	//==================== Map / camera / placement

	/** 置く物の大きさを変えた時、配置できる範囲に収め直す */
	public boolean OokisaHoseiFlag = true;

	//==================== Other

	/** 置き始める物obj(kind 0:生物 1:施設id)。施設は表の倍率が1より大きければ大きくする(GSousaObjectの拡縮と同じ) */
	public void BuySeiSisetu(GObject obj, int kind, int id) {
		// Only facilities whose table percentage is above 100 are enlarged; for example 150%
		// multiplies both sizes by 1.5.
		float sc = (kind == 1) ? returnSisetuScale(id) : 1.0f;
		if (sc > 1.0f) {
			obj.sizeW *= sc;
			obj.sizeH *= sc;
		}
	}

	/** 施設idが自分の惑星に置いてあるか(環境進化の条件) */
	public boolean CheckTatemonoSinaka(int id) {
		for (GSeibutuData s : seibutuData[0]) {
			if (s.active && s.type == 1 && s.ID == id) return true;
		}
		return false;
	}

	/** チュートリアル(EV 234): 生物がタッチされた時の動きをする */
	public void debug_seibutu_anime() {
		for (GSeibutuData s : seibutuData[0]) {
			if (s.ActiveSeibutu()) s.setObj.TouchAnimeGo_TOUCH();
		}
	}

	/** チュートリアル(EV 236): 寝床のある生物が眠る */
	public void debug_seibutu_neru() {
		for (GSeibutuData s : seibutuData[0]) {
			if (s.ActiveSeibutu() && s.nedoko == 1) s.neru = true;
		}
	}

	/** チュートリアル(EV 235): 生物が寝床を使えるようにする */
	public void debug_seibutu_neru_nedoko() {
		for (GSeibutuData s : seibutuData[0]) {
			if (s.ActiveSeibutu()) s.nedoko = 1;
		}
	}

	/** 金の雲: エサidをnum個もらう */
	public void DialogaaddEsa(int id, int num) {
		addEsa(id, num);
		SetSystemMessage(HpLib_Dialog.InputMessage[sysSaveData[14]][41].replace("<餌>", esa_data_help[id][0] + (num > 1 ? " ×" + num : "")), true);
	}

	/** 金の雲: 施設idをnum個もらう(持ち物へ) */
	public void DialogaddSisetu(int id, int num) {
		sisetu_data_Syoji[id] += num;
		addSisetu(id, num);
		SetSystemMessage(HpLib_Dialog.InputMessage[sysSaveData[14]][40].replace("<施設>", sisetu_data_help[id][0] + (num > 1 ? " ×" + num : "")), true);
	}

	/** 生物の絵imgを足元(x,y)に描く */
	public void DrawObjImage(int img, int xml, int x, int y, int anime, int timer, float scale) {
		DrawSubObjImage(img, xml, 0, x, y, anime, timer, scale);
	}

	/** 設定リストの1行: 項目名と、OFF側/ON側の文字(選んでいる方を赤く) */
	public void drawOptionOne(int id, int x, int y, int w, int h) {
		int lang = sysSaveData[14] == 0 ? 0 : 1;
		// The inverse of list 0's mapping: in Japanese, settings above 5 use the row one lower.
		String[] s = HpLib_Dialog.optionListString[lang][(lang == 0 && id > 5) ? id - 1 : id];
		DrawLineWindow(x, y, w, h);
		if (optionImage[id] != null) g.drawImage(optionImage[id], x + 4, y + h / 2, g.LEFT | g.VCENTER);
		setSemiFont();
		setDefaultFontColor(2);
		String name = s[0];
		// The version row shows the build time when that setting is on.
		if (id == 7 && getOption(7)) name += " " + HpLib_compileTime.compile_time;
		g.drawString(name, x + 16, y + h / 2, g.LEFT | g.VCENTER);
		boolean on = getOption(id);
		for (int i = 0; i < 2; i++) {
			// The right box (i == 1) is highlighted when the setting is on, the left when off.
			boolean sel = (i == 1) == on;
			g.setColor(sel ? 255 : 200, sel ? 150 : 200, sel ? 60 : 200);
			g.fillRect(x + 290 + i * 130, y + 14, 120, h - 28);
			setDefaultFontColor(sel ? 0 : 2);
			g.drawString(s[1 + i], x + 350 + i * 130, y + h / 2, g.HCENTER | g.VCENTER);
		}
	}

	/** 生物の絵(seibutu_N)を足元(x,y)に描く */
	public void DrawSubObjImage(int img, int xml, int itemNo, float x, float y, int anime, int timer, float scale) {
		HpLib_Image im = seibutuImage[img];
		// Drawn with its feet at (x, y); a missing picture draws nothing.
		if (im != null) g.drawScaleImage(im, x, y, im.width * scale, im.height * scale, g.HCENTER | g.BOTTOM);
	}

	/** 図鑑の絵(zukanImage)。anchorはdrawImageと同じ */
	public void DrawZukanImage(int id, int x, int y, int anchor) {
		if (zukanImage[id] != null) g.drawImage(zukanImage[id], x, y, anchor);
	}

	public int[] ef;

	/** 雲を取った回数(p[39]) */
	public void GetAchiveKumo(int n) {
		// Cloud achievement counter, capped at 9999.
		p[39] = Math.min(9999, p[39] + n);
	}

	/** デバッグ用: 使っているメモリをログに出す */
	public void getSystemMemory(String tag) {
		Runtime r = Runtime.getRuntime();
		Dprint(tag + (r.totalMemory() - r.freeMemory()) / 1024 + "KB/" + r.maxMemory() / 1024 + "KB");
	}

	/** 置く物objのタッチ。1:どこかをタッチ中 2:物の上で触り始めた(HaitiHanniHoseiで指について動く) */
	public int getTouchObjPos(GObject obj) {
		int ret = gSys.checkTouch() ? 1 : 0;
		// Placed facilities use kind 3 for their centre anchor.
		setObjRect(obj.kind == 3, obj);
		// Bit 2 marks a touch that began on the object; the slot and the offset from finger to
		// object are kept so the object does not jump to the finger.
		if (gSys.checkStartRect(objRect[0], objRect[1], objRect[2], objRect[3])) {
			ret |= 2;
			dragPP = gSys.ctPP;
			dragOffX = (obj.x + mapTSX) * mapTSScale - gSys.ppEx[dragPP];
			dragOffY = (obj.y + mapTSY) * mapTSScale - gSys.ppEy[dragPP];
		}
		return ret;
	}

	/** 惑星の広さp[3]ごとの置ける範囲の幅 */
	public int getTypeBackMAXX(int l) {
		return TYPE_BACK_W[l];
	}

	public int getTypeBackMAXY(int l) {
		return TYPE_BACK_H[l];
	}

	/** 置く物objが惑星の広さの外にはみ出していればtrue */
	public boolean HaitiHanniCheckObj(GObject obj, boolean n1, int id, int scalePct) {
		int l = p[3];
		// Same bounds as HaitiHanniHosei, but only reports whether the object sticks out.
		float left = obj.x - obj.sizeW / 2f, top = objTop(obj.kind == 3, obj);
		return left < ZoomMatomeX[l] || left + obj.sizeW > ZoomMatomeX[l] + getTypeBackMAXX(l)
				|| top < ZoomMatomeY[l] || top + obj.sizeH > ZoomMatomeY[l] + getTypeBackMAXY(l);
	}

	/** 置く物objをドラッグしている指について動かし、惑星の広さの中に収める。kind 1:施設 0:生物 */
	public void HaitiHanniHosei(GObject obj, int kind, int id) {
		if (dragPP >= 0 && gSys.ppTimer[dragPP] != 0) {
			// Edge scrolling runs first, so the screen-to-map conversion below uses this frame's
			// camera.
			moveCameraTouch();
			// The finger is clamped 50 px from the sides and 160 px from top and bottom, the zones
			// where moveCameraTouch scrolls.
			float x = Math.max(50 - g.orgX, Math.min(g.screenWidth - g.orgX - 50, gSys.ppEx[dragPP]));
			float y = Math.max(160 - g.orgY, Math.min(g.screenHeight - g.orgY - 160, gSys.ppEy[dragPP]));
			// Screen to map is screen / zoom - camera offset, the inverse of setObjRect.
			obj.setPosition((int) ((x + dragOffX) / mapTSScale - mapTSX), (int) ((y + dragOffY) / mapTSScale - mapTSY));
		}
		int l = p[3];
		float left = obj.x - obj.sizeW / 2f, top = objTop(kind == 1, obj);
		// Pushes the object back inside the placeable area; for example a left edge of 100 against
		// a bound of 160 moves it 60 right.
		float dx = Math.max(0, ZoomMatomeX[l] - left) - Math.max(0, left + obj.sizeW - ZoomMatomeX[l] - getTypeBackMAXX(l));
		float dy = Math.max(0, ZoomMatomeY[l] - top) - Math.max(0, top + obj.sizeH - ZoomMatomeY[l] - getTypeBackMAXY(l));
		if (dx != 0 || dy != 0) obj.setPosition((int) (obj.x + dx), (int) (obj.y + dy));
	}

	public boolean kakurituNewProcFlag;

	/** 普通の雲: ハートをもらう */
	public void kumoHeartUp(int n) {
		addGold(n);
	}

	public int loadingNo;

	/** 置く物objの下に水や岩(マップチップの当たり3,4)が無ければtrue */
	public boolean MapAiotoCheck(GObject obj, int id) {
		int left = (int) (obj.x - obj.sizeW / 2f), top = (int) objTop(obj.kind == 3, obj);
		// Top-left of the object is handed to the map chip object before the check.
		gMapChip.getObjAPIObjX = left;
		gMapChip.getObjAPIObjY = top;
		return gMapChip.CheckHit_shop(left + obj.sizeW / 2, top + obj.sizeH / 2, obj.sizeW, obj.sizeH,
				left + obj.sizeW / 2, top + obj.sizeH / 2, 3, 4);
	}

	/** 物を動かしている指が画面の端にある間、その方向へスクロールする */
	public void moveCameraTouch() {
		if (dragPP < 0 || gSys.ppTimer[dragPP] == 0) return;
		// 12 screen pixels per frame converted to map units; at zoom 1.5 that is 8.
		float v = 12 / mapTSScale;
		if (gSys.ppEx[dragPP] < 50 - g.orgX) mapTSX += v;
		if (gSys.ppEx[dragPP] > g.screenWidth - g.orgX - 50) mapTSX -= v;
		if (gSys.ppEy[dragPP] < 160 - g.orgY) mapTSY += v;
		if (gSys.ppEy[dragPP] > g.screenHeight - g.orgY - 160) mapTSY -= v;
		limitCamera();
	}

	/** 通信の返信(形式はHTTP / async / onlineの始めのコメント)。受け取った物を置いてからpostReturnStateを決める */
	public void onPostExecute(GAsyncHttpRequest req, int type, String res) {
		String[] line = res == null ? new String[] { "" } : res.split("\n");
		// Anything but OK on the first line, an empty reply included, is a failure.
		if (!line[0].equals("OK")) {
			postReturnState = 1;
			return;
		}
		long now = System.currentTimeMillis();
		int kind = 0;
		switch (type) {
		case 11: kind = 6; break;
		case 12: kind = 7; break;
		// Type 14 fills two lists: K records into 11 and S records into 13, both cleared first.
		case 14: kind = 11; tuusinData[13].fast_init(); break;
		case 16: kind = 10; break;
		case 18: kind = 12; break;
		}
		if (kind != 0) {
			// Lists being refilled are cleared and stamped with the receive time in milliseconds.
			tuusinData[kind].fast_init();
			tuusinData[kind].UPDATA_TIME = "" + now;
		}
		int uid = tuusinUid;
		for (int i = 1; i < line.length; i++) {
			String[] f = line[i].split("\t", -1);
			if (f[0].equals("U")) {
				// U records set the uid, and gold sold on the server is added.
				tuusinUid = Integer.parseInt(f[1]);
				if (Integer.parseInt(f[3]) > 0) addGold(Integer.parseInt(f[3]));
				continue;
			}
			// S records always go to list 13; W and K records go to the list for this request
			// type.
			GTuusinDataSave d = tuusinData[f[0].equals("S") ? 13 : kind];
			int n = d.getNum++;
			if (f[0].equals("W")) {
				d.ID[n] = Integer.parseInt(f[1]);
				d.name[n] = f[2];
				continue;
			}
			d.sei_NO[n] = Integer.parseInt(f[1]);
			d.sei_ID[n] = Integer.parseInt(f[2]);
			// The name is the last field, so it may be empty.
			d.sei_name[n] = f[f.length - 1];
			if (f[0].equals("K")) {
				d.kin[n] = Integer.parseInt(f[3]);
			} else {
				d.pos_x[n] = Integer.parseInt(f[3]);
				d.pos_y[n] = Integer.parseInt(f[4]);
				d.hanten[n] = Integer.parseInt(f[5]);
			}
		}
		switch (type) {
		case 1:
			// 見る一覧が古ければ取り直す(upDataKoukanFlag)
			String t = tuusinData[postProcArrayState].UPDATA_TIME;
			// Type 1 checks the age of the list chosen with setpostProcState(kind, list); an empty
			// stamp counts as expired.
			checkTimeEnd = (t.equals("") ? 0 : Long.parseLong(t)) + KOUSIN_TIME;
			upDataKoukanFlag = checkTimeEnd <= now;
			break;
		case 11:
		case 18:
			checkTimeEnd = now + KOUSIN_TIME;
			break;
		case 12:
			KensakuHit = tuusinData[7].getNum;
			break;
		case 14:
			AiteKoukan = tuusinData[11].getNum;
			break;
		case 16:
			cnt_KOUKAN_SURU_MY = tuusinData[10].getNum;
			break;
		}
		// The saved file is rewritten only when the uid changed.
		if (tuusinUid != uid) saveTuusinData();
		CheckTimeLOng = (checkTimeEnd - now) / 1000;
		// Success is set last, after all data is in place, so the poller reads complete lists.
		postReturnState = 2;
	}

	public int[] PloloAlpha;

	public float PloloScaleMax;

	/** 置き始める物の高さ(y)。画面の真ん中に来る所(生物は足元) */
	public float ReturnSetPos(int id, int kind, boolean n2) {
		// Map y at the screen centre; creatures start half their height lower so their middle
		// lands at the centre.
		float y = 480 / mapTSScale - mapTSY;
		return (kind == 0) ? y + seibutu_data_moto[id][5] / 2 : y;
	}

	/** 施設idの大きさ(表の%)。1より大きければ大きく描く */
	public float returnSisetuScale(int id) {
		return sisetu_data_moto[id][4] / 100.0f;
	}

	public String[] selectQuestioneMoji;

	public int selectQuestionRow;

	public boolean selectSitaFlag;

	/** チュートリアル(EV 229): 最初のハート */
	public void SetHeartTyuto() {
		addGold(TYUTORIAL_HEART_NUM);
	}

	/** 惑星の広さp[3]ごとの置ける範囲の左上(マップ全体の中央に来る) */
	public int[] ZoomMatomeX = { (MAP_W - TYPE_BACK_W[0]) / 2, (MAP_W - TYPE_BACK_W[1]) / 2, 0 };

	/**
	 * Size 0 starts at (160, 240), size 1 at (80, 120), size 2 at (0, 0) inside the 1280x1920 map.
	 */
	public int[] ZoomMatomeY = { (MAP_H - TYPE_BACK_H[0]) / 2, (MAP_H - TYPE_BACK_H[1]) / 2, 0 };

	/**
	 * マップを読む。最初は保存データから惑星を戻す(無ければ最初の惑星を作る)。
	 * 背景を変える時(EV 200)はnewBgの背景アニメにする
	 */
	public void LoadAllMap(int oldBg, int newBg) {
		// The first call builds the planet; later calls (background change) only reload images and
		// switch background animations.
		if (!mapLoaded) {
			mapLoaded = true;
			setKumoData();
			gSys.loadResourceData(RESDEV_MAP, "map_data");
			gMapChip.loadMhpData(0, gSys.resourcePos[RESDEV_MAP], gSys.resourceData[RESDEV_MAP]);
			// No saved game starts a new planet.
			if (!loadGameData()) newGameData();
			loadLoguinData();
			// On first load the saved background replaces the passed one.
			newBg = p[1];
			int l = p[3];
			// Centres the camera on the placeable area; for size 0 that gives -320, so map x 640
			// appears at screen x 320.
			mapTSX = 320 - ZoomMatomeX[l] - getTypeBackMAXX(l) / 2;
			mapTSY = 480 - ZoomMatomeY[l] - getTypeBackMAXY(l) / 2;
			setMapScale(1.0f);
			gAData.sendTrendApliPlay();
		}
		loadImages(seibutuImage, "seibutu");
		loadImages(sisetuImage, "sisetu");
		loadImages(haikeiImage, "haikei");
		loadImages(bgAnimeImage, "bg_anime");
		// Only animations belonging to the new background run; the others are stopped.
		for (GbgAnimeImage b : bgAnime) {
			if (b.bg_type == newBg) b.startproc();
			else b.endproc();
		}
	}

	/** 雲の表(EVID_WELCOME_KUMO_DATA)。0行目 広さごとの上限3つ・出る間隔(分)・ハート・金の雲の%、次から金の雲のごほうび */
	private void setKumoData() {
		int[][] k = appData[EVID_WELCOME_KUMO_DATA];
		gKumo.init_set();
		// Row 0 columns 0-2 are per-size limits, 3 the interval, 4 the hearts, 5 the gold-cloud
		// chance; rows 1 and later are gold-cloud rewards.
		for (int i = 0; i < gKumo.kumo.length; i++) gKumo.kumo[i] = k[0][i];
		gKumo.kumo_time = k[0][3];
		gKumo.heart_up = k[0][4];
		gKumo.tokusyu_kumo = k[0][5];
		for (int i = 1; i < k.length; i++) gKumo.set_tokusyu(k[i][0], k[i][1], k[i][2], k[i][3]);
	}

	/** 保存データが無い時の惑星: 表の最初の生物と、寝床・木 */
	private void newGameData() {
		// Centre of the size-0 area: (640, 960). The first creature stands at (640, 1120),
		// facility 0 at (420, 860), facility 2 at (880, 800).
		int x = ZoomMatomeX[0] + getTypeBackMAXX(0) / 2, y = ZoomMatomeY[0] + getTypeBackMAXY(0) / 2;
		addSeibutu(0, true);
		Copy_SetObj2(newMapObj(0, 0, x, y + 160), 0, 0);
		Copy_SetObj2(newMapObj(3, 0, x - 220, y - 100), 1, 0);
		Copy_SetObj2(newMapObj(3, 2, x + 240, y - 160), 1, 2);
		CheckCollection(1, 1, 0);
		CheckCollection(1, 1, 2);
		// The starting background is owned, and the map clock starts now.
		addHaikei(p[1]);
		setNowTime();
		tMapTime.fastTimeSet();
	}

	/** マップに置く物。kind 0:生物id 3:施設id、(x,y)は生物の足元・施設の中心 */
	private GObject newMapObj(int kind, int id, int x, int y) {
		GObject o = new GObject();
		o.active = true;
		o.kind = kind;
		o.setPosition(x, y);
		o.animeNumber = 0;
		// Sizes and image numbers come from table columns: creatures 4, 5, 47, 48; facilities 1,
		// 2, 17, 18.
		if (kind == 0) {
			o.sizeW = seibutu_data_moto[id][4];
			o.sizeH = seibutu_data_moto[id][5];
			o.imgNo = seibutu_data_moto[id][47];
			o.xmlNo = seibutu_data_moto[id][48];
			o.xmlSt = 0;
		} else {
			o.sizeW = sisetu_data_moto[id][1];
			o.sizeH = sisetu_data_moto[id][2];
			o.imgNo = sisetu_data_moto[id][17];
			o.xmlNo = sisetu_data_moto[id][18];
		}
		return o;
	}

	/** 値段つきのボタン: 台・文字(hoseiだけ上)・下に通貨の絵(sysImage[currencyImg])と値段 */
	public void DrawButton_heart(GIconButton b, int currencyImg, int price, HpLib_Image base, HpLib_Image label, int hosei) {
		if (!b.active) return;
		DrawButton_normal(b, base, label, hosei);
		b.setFilter(g);
		// The currency icon and price sit 34 px below the button centre.
		g.drawImage(sysImage[currencyImg], b.getCenterX() - 40, b.getCenterY() + 34, g.HCENTER | g.VCENTER);
		setDefaultFontColor(2);
		Drawkakeru(price, b.getCenterX() - 10, b.getCenterY() + 34);
		b.resetFilter(g);
	}

	/** ボタン: 台と文字(hoseiだけ上) */
	public void DrawButton_normal(GIconButton b, HpLib_Image base, HpLib_Image label, int hosei) {
		if (!b.active) return;
		b.drawButton(g, base);
		// The label is drawn hosei px higher than the base.
		b.drawButton(g, label, 0, -hosei, 1, 1);
	}

	public void DrawKetiteButton_heart(int sysBtnIdx, int currencyImg, int price, HpLib_Image base, HpLib_Image label) {
		DrawButton_heart(sysBtn[sysBtnIdx], currencyImg, price, base, label, 0);
	}

	/** 決定ボタン(sysBtn[sysBtnIdx]) */
	public void DrawKetiteButton(int sysBtnIdx, HpLib_Image base, HpLib_Image label) {
		DrawButton_normal(sysBtn[sysBtnIdx], base, label, 0);
	}

	/** 施設の絵(sisetu_N)を中心(x,y)に描く。flags 0x40で左右反転 */
	public void DrawSubObjSisetuImage(int img, int n1, int x, int y, float scale, int flags) {
		if (sisetuImage[img] != null) g.drawScaleImage(sisetuImage[img], x, y, gimasize.sisetu_W[img] * scale, gimasize.sisetu_H[img] * scale, flags);
	}

	/**
	 * Caps v at max; there is no lower bound.
	 */
	public int returnStopMax(int v, int max) {
		return (v > max) ? max : v;
	}

}
