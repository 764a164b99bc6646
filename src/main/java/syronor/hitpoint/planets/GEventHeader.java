/*
 * Defines the shared integer codes of the event system: command numbers for event scripts, index
 * numbers for the slots of an object's status, tutorial flag numbers, and codes for shops, movie
 * data, colors, fades, talk modes and display modes. Nothing here runs; each name only fixes a
 * number. Event commands fall into three ranges: base commands at 0 to 27, scene commands at 200
 * to 238 and system commands at 500 to 539. Numbers repeat across groups; for example, 205 is both
 * EV_CHANGE_GAME_ID and TYUTORIAL_FLAG_FAST_JYOUTAI. So a value only has a meaning together with
 * the group it is read against.
 */
package syronor.hitpoint.planets;

/**
 * The interface is package-private, so only classes in this package can see it. Every field of an
 * interface is implicitly public, static and final, so the FADIN fields are constants too, even
 * without the final keyword. A class that implements this interface can use all the names without
 * qualifying them.
 */
interface GEventHeader {
	public static final int EVENT_DIALOG_HEAR_MAX = 1;
	public static final int EVENT_DIALOG_HEAR_HENKAN = 2;
	public static final int EVENT_DIALOG_HEAR_NORMAL = 3;
	public static final int EVENT_DIALOG_ESA_GET = 0;
	/**
	 * Dialog codes run from 0 to 3 with no gaps, so this length of 4 is one past the highest code.
	 * ESA_GET takes 0 even though it is declared last.
	 */
	public static final int EVENT_DIALOG_MAX_LENGHT = 4;
	
	//画面モード
	public static final int DISP_MODE_NORMAL = 0;
	/**
	 * The display modes are 0, 1 and 2, with normal as 0.
	 */
	public static final int DISP_MODE_SEPIA = 1;
	public static final int DISP_MODE_GRAY = 2;
	
	
	
	//イベントワーク(ダミー含む)
	public static final int TELOP_MAX = 100;
	public static final int TELOP_EX_MAX = 10;
	//イベントで使うパラメータ座標
	public static final int backimg_bg0 = 0;
	public static final int backimg_bg1 = 1;
	public static final int backimg_bg2 = 2;
	public static final int backimg_bg3 = 3;
	//店番号
	public static final int SHOP_TYPE_SHOP = 0;
	public static final int SHOP_TYPE_ZUKAN = 1;
	public static final int SHOP_TYPE_NEDOKO = 2;
	public static final int SHOP_TYPE_ESA = 3;
	public static final int SHOP_TYPE_ESA_HEART = 4;
	public static final int SHOP_TYPE_ESA_MANA = 5;
	public static final int SHOP_TYPE_IKENIE = 6;
	public static final int SHOP_TYPE_KIN_HEART = 7;
	public static final int SHOP_TYPE_MANA = 8;
	public static final int SHOP_TYPE_SEIBUTUITIRAN = 9;
	public static final int SHOP_TYPE_KAKIN = 10;
	public static final int SHOP_TYPE_KOUKOKU = 11;
	public static final int SHOP_TYPE_RIBUSEISEI = 12;
	public static final int SHOP_TYPE_ESA_WARP_BUY = 13;
	/**
	 * Shop codes run from 0 to 13 with no gaps, so 14 is both their count and one past the highest
	 * code.
	 */
	public static final int SHOP_TYPE_MAX_LENGHT = 14;

	//動画再生のデータの種類
	//app
	public static final int EVID_WELCOME_SEIBUTU_DATA = 0;
	public static final int EVID_WELCOME_SISETU_DATA = 1;
	public static final int EVID_WELCOME_ESA_DATA = 2;
	public static final int EVID_WELCOME_HAIKEI_DATA = 3;
	public static final int EVID_WELCOME_SHOP_DATA = 4;
	public static final int EVID_WELCOME_KUMO_DATA = 5;
	public static final int EVID_WELCOME_SINKAHURO = 6;
	public static final int EVID_WELCOME_SUKURATI_DATA = 7;
	public static final int EVID_WELCOME_BGANIME_DATA = 8;
	public static final int EVID_WELCOME_KAKINMES_DATA = 9;
	public static final int EVID_WELCOME_PLL_DATA = 10;
	//デバッグ・オープニングテスト用
	public static final int EVID_WELCOME_TEST_ODEKAKE = 11;
	public static final int EVID_WELCOME_TEST_KOUKAN = 12;
	public static final int EVID_WELCOME_PLL_BACKDATA = 13;
	public static final int EVID_WELCOME_KOUKOKU = 14;
	public static final int EVID_WELCOME_ANALYTICS = 15;
	
	
	
	public static final int EVT_APP_DATA = 0;
	public static final int EVT_SYSTEM = 1;
	public static final int EVT_TYUTORIAL = 2;
	//終了
	public static final int EV_FINISH = 1;
	
	//System
	public static final int EV_QUAKE = 500;
	/**
	 * The system block uses every number from 500 to 539 with no gaps, so it does not meet the
	 * scene block (200 to 238) or the base block (0 to 27).
	 */
	public static final int EV_FAD = 501; 
	public static final int EV_FLASH = 502;
	public static final int EV_VIBRATION = 503;
	public static final int EV_PLAY_SE = 504;
	public static final int EV_PLAY_BGM = 505;
	public static final int EV_STOP_BGM = 506;
	public static final int EV_CHANGE_VOLUME = 507;
	public static final int EV_DISP_MODE = 508;
	public static final int EV_TALK_SOUND = 509;
	public static final int EV_TALK_MODE = 510;
	public static final int EV_TALK_SPEED = 511;
	public static final int EV_TALK_ROW = 512;
	public static final int EV_TALK_POS = 513;
	public static final int EV_TALK_LINE_SPACE = 514;
	public static final int EV_TALK_LINE_WIDTH = 515;
	public static final int EV_TALK_AUTO = 516; 
	public static final int EV_TEXT_SHADOW = 517;
	public static final int EV_LOAD_ANIME = 518;
	public static final int EV_ON_ANIME = 519;
	public static final int EV_OFF_ANIME = 520;
	public static final int EV_DEL_ANIME = 521;
	public static final int EV_SET_MALTI_TALK = 522;
	public static final int EV_SET_BG = 523;
	public static final int EV_MOVE_BG = 524;
	public static final int EV_SCALE_BG = 525;
	public static final int EV_DISPAREA_BG = 526;
	public static final int EV_LOAD_FACE = 527;
	public static final int EV_ON_FACE = 528;
	public static final int EV_OFF_FACE = 529;
	public static final int EV_DEL_FACE = 530;
	public static final int EV_MOVE_FACE = 531;
	public static final int EV_CHANGE_FACE = 532;
	public static final int EV_SCALE_FACE = 533;
	public static final int EV_ALPHA_FACE = 534;
	public static final int EV_RENAME_FACE = 535;
	public static final int EV_FLIP_FACE = 536;
	public static final int EV_MOVE_ANIME = 537;
	public static final int EV_ACTION_ANIME = 538;
	public static final int EV_CHANGE_ACTION_ANIME = 539;

	
	//シーン
	public static final int EV_CHANGE_HAIKEI = 200;
	public static final int EV_CHANGE_SHOP = 201;
	public static final int EV_APP_START = 202;
	/**
	 * EV_LOAD_MAP is declared before EV_SET_LOAD_MAP, but its value is one higher (204 against
	 * 203). Code compares values, not declaration order.
	 */
	public static final int EV_LOAD_MAP = 204;
	public static final int EV_SET_LOAD_MAP = 203;
	/**
	 * 205 is also TYUTORIAL_FLAG_FAST_JYOUTAI. It is safe to reuse only because the two belong to
	 * different groups.
	 */
	public static final int EV_CHANGE_GAME_ID = 205;
	public static final int EV_BLACKSCREEN_EX = 206;
	public static final int EV_BLACKSCREEN = 207;
	public static final int EV_DELETE_NPC = 208;
	public static final int EV_CAMERA_XY = 209;
	public static final int EV_CAMERA_NPC = 210;
	public static final int EV_CAMERA_PLAYER = 211;
	public static final int EV_TELOP = 212;
	public static final int EV_SCREEN_COLOR = 213;
	public static final int EV_SYS_MESSAGE = 214;
	public static final int EV_SYS_MESSAGE_SET = 215;
	public static final int EV_SYS_MESSAGE_WAIT = 216;
	public static final int EV_YES_NO = 217;
	public static final int EV_YES_NO_WAIT = 218;
	public static final int EV_YES_NO_EX = 219;
	public static final int EV_GOTO_TITLE = 220;
	public static final int EV_SAVE_DATA = 221;
	public static final int EV_POP_UP_TYUTO = 222;
	public static final int EV_ADD_HEART = 223;
	public static final int EV_ADD_GOLD_HEART = 224;
	public static final int EV_TYUTO_IMAGE = 225;
	public static final int EV_TYUTO_IMAGE_RELEASE = 226;
	public static final int EV_SYS_MESSAGE_TYUTO = 227;
	public static final int EV_SYS_MESSAGE_TYUTO_IMAGE = 228;
	public static final int EV_TYUTO_HEART = 229;
	public static final int EV_PLLG_END_SAVE = 230;
	public static final int EV_TELOP_SKIP = 231;
	public static final int EV_PROLOGUE_IMAGE = 232;
	public static final int EV_PROLOGUE_SCALE = 233;
	public static final int EV_TYUTO_ANIME = 234;
	public static final int EV_TYUTO_NERU = 235;
	public static final int EV_TYUTO_NERU_SET = 236;
	public static final int EV_TYUTO_KUMO = 237;
	public static final int EV_TYUTO_NIJI_KUMO = 238;
	

	//とび（他イベントへ移動。戻り地点情報も同時保持）
	public static final int EV_JUMP = 2;
	//呼び出し（他イベントへ移動（一時的））タッチブロックからの（戻り地点情報も同時保持）
	public static final int EV_CALL_BLOCK = 3;
	//呼び出し（他イベントへ移動（一時的））タッチブロック以外の（戻り地点情報保持の必要無し）
	public static final int EV_BACK_BLOCK = 4;
	//条件変換
	public static final int EV_CHECK_NUMBER = 5;
	//イベント起動
	public static final int EV_START_EVENT = 6;
	//サブイベント切り替え
	public static final int EV_CHANGE_EVENT = 7; 
	//サブイベント起動
	public static final int EV_START_SUB_EVENT = 8;
	//処理停止
	public static final int EV_WAIT = 9;
	//エフェクトオン
	public static final int EV_EF_ON = 10;
	//エフェクトオフ
	public static final int EV_EF_OFF = 11;
	//数値の設定
	public static final int EV_SET_INT = 12;
	//プレイヤーの設定
	public static final int EV_SET_PLAYER = 13;
	//数値のチェック
	public static final int EV_CHECK_INT = 14;
	//プレイヤーのチェック
	public static final int EV_CHECK_PLAYER = 15;
	//オブジェクトからオブジェクトにコピー
	public static final int EV_SET_ITOI = 18;
	//プレイヤーからオブジェクトにコピー
	public static final int EV_SET_PTOI = 16;
	//オブジェクトからプレイヤーにコピー
	public static final int EV_SET_ITOP = 17;
	//プレイヤーからプレイヤーにコピー
	public static final int EV_SET_PTOP = 19;
	
	//数値の増減
	public static final int EV_ADD_INT = 20;
	
	//プレイヤーステータス加減算
	public static final int EV_ADD_PLAYER = 21;
	//会話
	public static final int EV_TALK = 22;
	//選択肢
	public static final int EV_SELECT = 23;
	/**
	 * These four list commands (24 to 27) close the base command block.
	 */
	public static final int EV_ACTIVE_LIST = 24;
	public static final int EV_DELETE_LIST = 25;
	public static final int EV_ON_LIST = 26;
	public static final int EV_OFF_LIST = 27;
	
	public static final  int EV_NULL = 0;
	/**
	 * Base commands use every number from 0 to 27, and each one only once, so 28 is one past the
	 * highest. The copy commands are declared in the order 18, 16, 17, 19, but their values still
	 * fill 16 to 19. Scene codes (200 and up) and system codes (500 and up) lie above this length.
	 * So a command number below 28 is always a base command.
	 */
	public static final  int EV_BASE_EVENT_LENGTH = 28;

	//イベントワークのテロップ関連
	public static final int TELOP_PROC_FLAG = 45;
	

	
	
	
	
	//チュートリアルワーク
	public static final int TYUTORIAL_NUM_0 = 0;
	/**
	 * The tutorial step numbers run from 0 to 21 without gaps.
	 */
	public static final int TYUTORIAL_NUM_1 = 1;
	public static final int TYUTORIAL_NUM_2 = 2;
	public static final int TYUTORIAL_NUM_3 = 3;
	public static final int TYUTORIAL_NUM_4 = 4;
	public static final int TYUTORIAL_NUM_5 = 5;
	public static final int TYUTORIAL_NUM_6 = 6;
	public static final int TYUTORIAL_NUM_7 = 7;
	public static final int TYUTORIAL_NUM_8 = 8;
	public static final int TYUTORIAL_NUM_9 = 9;
	public static final int TYUTORIAL_NUM_10 = 10;
	public static final int TYUTORIAL_NUM_11 = 11;
	public static final int TYUTORIAL_NUM_12 = 12;
	public static final int TYUTORIAL_NUM_13 = 13;
	public static final int TYUTORIAL_NUM_14 = 14;

	public static final int TYUTORIAL_NUM_15 = 15;
	public static final int TYUTORIAL_NUM_16 = 16;
	public static final int TYUTORIAL_NUM_17 = 17;
	public static final int TYUTORIAL_NUM_18 = 18;
	public static final int TYUTORIAL_NUM_19 = 19;
	public static final int TYUTORIAL_NUM_20 = 20;
	public static final int TYUTORIAL_NUM_21 = 21;
	/**
	 * This length of 22 is the count of steps 0 to 21.
	 */
	public static final int TYUTORIAL_NUM_MAX_LENGHT = 22;
	
	/**
	 * The flags from here to FLAG_FAST_KAKIN fill 67 to 97 without gaps. 6_2 takes 74, which moves
	 * FLAG_7 onward up by one. 8_2 takes 84, between FLAG_15 and FLAG_17, and no FLAG_16 is
	 * defined.
	 */
	public static final int TYUTORIAL_FLAG_0 = 67;
	public static final int TYUTORIAL_FLAG_1 = 68;
	public static final int TYUTORIAL_FLAG_2 = 69;
	public static final int TYUTORIAL_FLAG_3 = 70;
	public static final int TYUTORIAL_FLAG_4 = 71;
	public static final int TYUTORIAL_FLAG_5 = 72;
	public static final int TYUTORIAL_FLAG_6 = 73;
	public static final int TYUTORIAL_FLAG_6_2 = 74;
	public static final int TYUTORIAL_FLAG_7 = 75;
	public static final int TYUTORIAL_FLAG_8 = 76;
	public static final int TYUTORIAL_FLAG_9 = 77;
	public static final int TYUTORIAL_FLAG_10 = 78;
	public static final int TYUTORIAL_FLAG_11 = 79;
	public static final int TYUTORIAL_FLAG_12 = 80;
	public static final int TYUTORIAL_FLAG_13 = 81;
	public static final int TYUTORIAL_FLAG_14 = 82;
	public static final int TYUTORIAL_FLAG_15 = 83;
	public static final int TYUTORIAL_FLAG_8_2 = 84;
	public static final int TYUTORIAL_FLAG_17 = 85;
	public static final int TYUTORIAL_FLAG_18 = 86;
	
	public static final int TYUTORIAL_FLAG_19 = 87;
	public static final int TYUTORIAL_FLAG_20 = 88;
	public static final int TYUTORIAL_FLAG_ALLCOMP = 89;
	public static final int TYUTORIAL_FLAG_PLOLOGU = 90;

	public static final int TYUTORIAL_FLAG_HAKA = 91; 
	public static final int TYUTORIAL_FLAG_HOKAWAKUSEI = 92;
	public static final int TYUTORIAL_FLAG_KOUKAN = 93;
	public static final int TYUTORIAL_FLAG_DOUGA = 94;
	
	public static final int TYUTORIAL_FLAG_MANASEISEI = 95;
	public static final int TYUTORIAL_FLAG_ZENKAISYU = 96;
	public static final int TYUTORIAL_FLAG_FAST_KAKIN = 97;
	/**
	 * 98 is one past the highest flag number, 97. It is not a count: this group holds 31 flags,
	 * from 67 to 97.
	 */
	public static final int TYUTORIAL_FLAG_MAX_LENGHT = 98;
	
	public static final int TYUTORIAL_HEART_NUM = 150;
	public static final int TYUTORIAL_HEART_NUM_END = 50;
	public static final int TYUTORIAL_GOLD_HEART_NUM = 20;
	public static final int TYUTORIAL_GOLD_HEART_NUM_END = 10;
	
	/**
	 * Together with the SECOND to SUB_10 entries below (52 to 66) and the 67 to 97 group above,
	 * flag numbers fill 50 to 97 without gaps. A separate range, 200 to 206, follows.
	 */
	public static final int TYUTORIAL_FLAG_FAST = 50;
	public static final int TYUTORIAL_FLAG_FAST_2 = 51;
	public static final int TYUTORIAL_FLAG_FAST_JYOUTAI = 205;
	public static final int TYUTORIAL_FLAG_FAST_KINOU = 206;

	public static final int TYUTORIAL_FLAG_SECOND = 52;
	public static final int TYUTORIAL_FLAG_SARD = 53;
	public static final int TYUTORIAL_FLAG_SHOP = 54;
	public static final int TYUTORIAL_FLAG_ZUKAN = 55;
	public static final int TYUTORIAL_FLAG_FED_2 = 204;
	public static final int TYUTORIAL_FLAG_FAST_NEDOKO = 201;
	public static final int TYUTORIAL_FLAG_FAST_ROGUIN = 202;
	public static final int TYUTORIAL_FLAG_FED = 203;
	/**
	 * KUUHUKU takes 200, the lowest number of the 200 to 206 range. The six flags declared above
	 * it in this block fill 201 to 204, and the FAST block above has 205 and 206.
	 */
	public static final int TYUTORIAL_FLAG_FAST_KUUHUKU = 200;

	/**
	 * The SUB flags carry on from ZUKAN at 55 and fill 56 to 66, ending just below FLAG_0 at 67.
	 */
	public static final int TYUTORIAL_FLAG_SUB__4_1 = 56;	
	public static final int TYUTORIAL_FLAG_SUB__2_1 = 57;
	public static final int TYUTORIAL_FLAG_SUB__6_1 = 58;
	public static final int TYUTORIAL_FLAG_SUB__5_1 = 59;
	
	public static final int TYUTORIAL_FLAG_SUB__12_1 = 60;
	public static final int TYUTORIAL_FLAG_SUB__6_2 = 61;
	public static final int TYUTORIAL_FLAG_SUB__7_1 = 62;
	public static final int TYUTORIAL_FLAG_SUB__14_1 = 63;
	
	public static final int TYUTORIAL_FLAG_SUB_8 = 64;
	public static final int TYUTORIAL_FLAG_SUB_9 = 65;
	public static final int TYUTORIAL_FLAG_SUB_10 = 66;
	

	/**
	 * The two KOUGET codes, 0 and 1, match the length of 2 given by KOUKOKUGET_MAX_LENGHT below.
	 */
	public static final int KOUGET_NIJI_RIBU = 0;
	public static final int KOUGET_TIKETO = 1;
	/**
	 * The obj_ index names below run from 0 to 30 with no gaps. This value of 31 is the number of
	 * status slots and one past the last index.
	 */
	public static final int OBJECT_STATUS_MAX = 31; 
	public static final int OBJ_NUM_MAX = 80;

	
	//オブジェクトステータスの添字
	public static final int obj_active = 0;
	public static final int obj_img = 1;
	public static final int obj_def_x = 2;
	public static final int obj_def_y = 3;
	public static final int obj_x = 4;
	public static final int obj_y = 5;
	public static final int obj_angle = 6;
	public static final int obj_event = 7;
	public static final int obj_size = 8;
	public static final int obj_hit = 9;
	public static final int obj_action = 10;
	public static final int obj_speed = 11;
	public static final int obj_area = 12;
	public static final int obj_state = 13;
	public static final int obj_timer = 14;
	public static final int obj_anime_no = 15;
	public static final int obj_anime_timer = 16;
	public static final int obj_anime_stop = 17;
	public static final int obj_high = 18;
	public static final int obj_ex = 19;
	public static final int obj_go_x = 20;
	public static final int obj_go_y = 21;
	
	/**
	 * Indices 22 to 30 carry on the same numbering. obj_kakuho4 and obj_kakuho5 take the last two
	 * slots.
	 */
	public static final int obj_master = 22; 
	public static final int obj_pri_map = 23;
	public static final int obj_def_old_x = 24; 
	public static final int obj_def_old_y = 25;
	public static final int obj_xml = 26;
	public static final int obj_pat = 27;

	public static final int obj_angle_flg = 28;
	
	public static final int obj_kakuho4 = 29;
	public static final int obj_kakuho5 = 30;

	
	//状態の種類
	//なし
	public static final int OB_AC_NONE = 0;
	//動いたり止まったり
	public static final int OB_AC_RANDOM = 1;
	//プレイヤーに向かってくる
	public static final int OB_AC_COME = 2;
	//プレイヤーと遠ざかる
	public static final int OB_AC_RUN = 3;
	
	//出現判定
	//出現
	public static final int OB_IN_OK = 0;
	// 消滅
	public static final int OB_IN_NG = 1;

	
	//接触判定
	// JKなし
	public static final int OB_JK_NONE = 0;
	//会話
	public static final int OB_JK_TALK = 1;
	//追い払う
	public static final int OB_JK_HIT = 2;
	// 購入
	public static final int OB_JK_PUT = 3;
	
	//特殊会話
	//そのまま会話
	public static final int SONOTA_TYPE_NORMAL = 0;
	//惑星表示
	public static final int SONOTA_TYPE_WAKUSEI = 1;
	//交換条件呼び出し
	public static final int SONOTA_TYPE_KOUKAN_SET = 2;
	//広告案内（変換後も）
	public static final int SONOTA_TYPE_KOUKOKU = 3;
	//機能案内
	public static final int SONOTA_TYPE_KINOU = 4;
	//星数選択後
	public static final int SONOTA_TYPE_SEISEI = 5;
	/**
	 * The SONOTA types run from 0 to 5, so the length is 6.
	 */
	public static final int SONOTA_TYPE_MAX_LENGHT = 6;
	
	
	public static final int KOUKOKUGET_MAX_LENGHT = 2;
	/**
	 * The value 5 equals the count of the KOUMES codes, 0 to 4.
	 */
	public static final int KOUKOUKUMES_MAX_LENGHT = 5;
	
	/**
	 * These KOU indices are not the same as the KOUMES numbers below: MUDOSI is 4 here and 3
	 * there. One set cannot be used in place of the other.
	 */
	public static final int KOU_RED_BARUN = 0;
	public static final int KOU_GREEN_BARUN = 1;
	public static final int KOU_SUKAIKREI = 2;
	public static final int KOU_MOTYABUN = 3;
	public static final int KOU_MUDOSI = 4;
	public static final int KOU_BINRAN = 5;
	/**
	 * The KOU codes run from 0 to 5, giving a length of 6.
	 */
	public static final int KOUKOKU_MAX_LENGHT = 6;
	
	
	/**
	 * KOUMES_BAIKU at 4 has no matching KOU name.
	 */
	public static final int KOUMES_RED_BARUN = 0;
	public static final int KOUMES_GREEN_BARUN = 1;
	public static final int KOUMES_SUKAIKREI = 2;
	public static final int KOUMES_MUDOSI = 3;
	public static final int KOUMES_BAIKU = 4;
	
	
	
	public static final int COLOR_BLACK = 0; 
	public static final int COLOR_WHITE = 1;
	public static final int COLOR_RED = 2; 
	public static final int COLOR_BLUE = 3;
	public static final int COLOR_GREEN = 4;
	public static final int COLOR_YELLOW = 5;
	public static final int COLOR_SKY = 6; 
	public static final int COLOR_PINK = 7;
	public static final int COLOR_BROWN = 8; 
	public static final int COLOR_PURPLE = 9; 
	public static final int COLOR_GRAY = 10;
	public static final int COLOR_DARKRED= 11;
	/**
	 * The colors run from 0 to 11, so 12 is their count and one past the last color.
	 */
	public static final int COLOR_MAX = 12; 
	
	
	//画面切り替え
	public static final int FAD_NULL = 0;
	/**
	 * Fade-out codes are the odd numbers from 1 to 21. Each one pairs with the fade-in code one
	 * above it, so FADOUT_RECT 11 pairs with FADIN_RECT 12. FAD_NULL at 0 belongs to neither
	 * direction.
	 */
	public static final int FADOUT_FAST = 1;
	public static final int FADOUT_NORMAL = 3;
	public static final int FADOUT_SLOW = 5;
	public static final int FADOUT_V_LINE = 7;
	public static final int FADOUT_H_LINE = 9;
	public static final int FADOUT_RECT = 11;
	public static final int FADOUT_FILL = 13;
	public static final int FADOUT_RIGHT = 15;
	public static final int FADOUT_LEFT = 17;
	public static final int FADOUT_DOWN = 19;
	public static final int FADOUT_UP = 21;

	/**
	 * Fade-in codes are the even numbers from 2 to 22, and each is its fade-out partner plus one.
	 * The speeds go fast, normal, slow at 2, 4, 6, matching the fade-outs at 1, 3, 5.
	 */
	public static int FADIN_FAST = 2;
	public static int FADIN_NORMAL = 4;
	public static int FADIN_SLOW = 6;
	public static int FADIN_V_LINE = 8;
	public static int FADIN_H_LINE = 10;
	public static int FADIN_RECT = 12;
	public static int FADIN_FILL = 14;
	public static int FADIN_RIGHT = 16;
	public static int FADIN_LEFT = 18;
	public static int FADIN_DOWN = 20;
	public static int FADIN_UP = 22;
	
	//会話モード
	public static final int TALK_MODE_WINDOW = 0;
	/**
	 * The talk modes are 0 for window, 1 for balloon and 2 for subtitle.
	 */
	public static final int TALK_MODE_BALLOON = 1;
	public static final int TALK_MODE_SUBTITLE = 2;
	
	//会話音モード
	public static final int TALK_SOUND_FIRST = 0;
	/**
	 * The talk sound modes are 0 for first and 1 for every.
	 */
	public static final int TALK_SOUND_EVERY = 1;
	
	//実績フラグ
	public static final int EF_ACHIEVEMENT_FLG_01 = 1400;
	/**
	 * The achievement flags, 1400 and 1401, lie well above every tutorial flag number, the highest
	 * of which is 206.
	 */
	public static final int EF_ACHIEVEMENT_FLG_02 = 1401;
	
	

}
