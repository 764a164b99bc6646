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
public class GMain implements HpLib_OpenGLView.GameLoop, GMainHeader {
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
	}

	@Override
	public void gameProc() {
		frameCount++;
		gSys.getKeyPadState();
	}

	@Override
	public void gameDraw() {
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

	public void eventFlg(boolean on, int flag) {
		//TODO
	}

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

	public void Drawkakeru(int n, int x, int y) {
		//TODO
	}

	public void DrawKouaknSeibutuStatu(int baseY, int id, int price) {
		//TODO
	}

	public void DrawLineWindow_firo(int x, int y, int w, int h) {
		//TODO
	}

	public void DrawListSeibutuS(GSelectList l) {
		//TODO
	}

	public void DrawNumber(int n0, int n1, int value, int x, int y, int anchor) {
		//TODO
	}

	public void DrawShopGazou(int cat, int itemId, int slot, int x, int y, int p9, int p10, int p8, int clipX, int clipY, int clipW, int clipH) {
		//TODO
	}

	public void drawStringBG(String s, int x, int y, int anchor, int r1, int g1, int b1, int r2, int g2, int b2) {
		//TODO
	}

	public void DrawTyutoString(String s, int x, int y, float scale, boolean n4, boolean n5) {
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

	public static void ImgPrint(String n0) {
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

	public void setDefaultFontColor(int preset) {
		//TODO
	}

	public void setNormalFont() {
		//TODO
	}

	public int setRMessage(String msg, String[] out, int maxLines) {
		//TODO
		return 0;
	}

	public void setSemiFont() {
		//TODO
	}

	public void setSmallFont() {
		//TODO
	}

	public void SisetuStatus(boolean inventory, int id, int x, int y, int w, int h) {
		//TODO
	}

	public void TyutoYubiImage(int x, int y) {
		//TODO
	}

	public void TyutoYubiImage_act(int x, int y, boolean n2) {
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

	public void SetSystem_EsaMessage(String n0, int kind, int amount, boolean n3) {
		//TODO
	}

	public void SetSystemMessage(String text, boolean n1) {
		//TODO
	}

	public int systemMessageTimer;

	//==================== a1.4 Yes/No lists

	public GSelectList createYesNo(int style, String question) {
		//TODO
		return null;
	}

	public GSelectList createYesNo_Y(int style, String question, int y) {
		//TODO
		return null;
	}

	public String selectQuestion;

	public GSelectList yesNoList;

	public String[][] yesnoMes;

	//==================== a1.5 Buttons, input

	public void AllSYSBTN_noSel() {
		//TODO
	}

	public boolean KeyDrawViewFlag;

	public GIconButton[] menuBtn;

	public boolean PUSH_BACK() {
		//TODO
		return false;
	}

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

	public boolean STRCMP(String n0, String n1) {
		//TODO
		return false;
	}

	public GIconButton[] sysBtn;

	//==================== a1.6 Sound

	public String[] loadSeNameString;

	public void soundIn(int seId) {
		//TODO
	}

	public void soundIn_playSound(int seId) {
		//TODO
	}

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

	public void saveSystemData() {
		//TODO
	}

	public void saveTuusinData() {
		//TODO
	}

	public int[] sysSaveData;

	//==================== a1.8 Money, points, items

	public void addChargesPoint(int delta) {
		//TODO
	}

	public void addEsa(int id, int n) {
		//TODO
	}

	public void addGold(int delta) {
		//TODO
	}

	public void addHaikei(int id) {
		//TODO
	}

	public void addHikikaeKen(int delta) {
		//TODO
	}

	public void addLoguinPoint(int n0) {
		//TODO
	}

	public void addMana(int n0) {
		//TODO
	}

	public void addSeibutu(int id, boolean n1) {
		//TODO
	}

	public void addSisetu(int id, int n) {
		//TODO
	}

	public int chargesPoint;

	public boolean CheckChargesPoint(int delta) {
		//TODO
		return false;
	}

	public boolean CheckCollection(int n0, int cat, int id) {
		//TODO
		return false;
	}

	public boolean CheckGold(int delta) {
		//TODO
		return false;
	}

	public int[] esa_data_Syoji;

	public int getChargesPoint() {
		//TODO
		return 0;
	}

	public int getGold() {
		//TODO
		return 0;
	}

	public int getHikikaeKen() {
		//TODO
		return 0;
	}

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

	public void DrawGauge(int n0, int n1, int n2, int n3) {
		//TODO
	}

	public void DrawLineWindow(int n0, int n1, int n2, int n3) {
		//TODO
	}

	public void DrawLinewindow_5(int n0, int n1) {
		//TODO
	}

	public void DrawObjImage(int n0, int n1, int n2, int n3, int n4, int n5, float n6) {
		//TODO
	}

	public void drawOptionOne(int n0, int n1, int n2, int n3, int n4) {
		//TODO
	}

	public void DrawSlider(int n0, int n1, int n2, int n3, int n4) {
		//TODO
	}

	public void DrawSubObjImage(int n0, int n1, int n2, float n3, float n4, int n5, int n6, float n7) {
		//TODO
	}

	public void DrawZukanImage(int n0, int n1, int n2, int n3) {
		//TODO
	}

	public int[] ef;

	public String EnglishLineFeedConverter(int n0, String n1) {
		//TODO
		return "";
	}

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

	public void GotoTitle_go() {
		//TODO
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

	public void SetAppData(int n0) {
		//TODO
	}

	public void SetHeartTyuto() {
		//TODO
	}

	public void setScreenBlack(int n0, int n1, int n2) {
		//TODO
	}

	public void setScreenBlack(int n0, int n1, int n2, int n3) {
		//TODO
	}

	public void SetTyutoSystemMessage(String n0, boolean n1) {
		//TODO
	}

	public void SetTyutoSystemMessage_2(String n0, boolean n1) {
		//TODO
	}

	public boolean ViewCheckCollection(int n0, int n1) {
		//TODO
		return false;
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

	public void DrawKetiteButton(int sysBtnIdx, HpLib_Image base, HpLib_Image label) {
		//TODO
	}

	public void Drawkakeru_hikikae(int n, int x, int y) {
		//TODO
	}

	public void DrawSubObjSisetuImage(int n0, int n1, int n2, int n3, float n4, int n5) {
		//TODO
	}

	public int returnStopMax(int v, int max) {
		return (v > max) ? max : v;
	}

}
