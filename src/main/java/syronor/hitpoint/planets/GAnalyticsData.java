/*
 * Reports player actions, purchases, story unlocks and option settings by calling
 * gMain.act.sendTracker with a category, action, label and numeric value. Every method reads
 * through the shared gMain reference, so the constructor must set it, and any call after Finalize
 * clears it throws a NullPointerException. The purchase methods turn a type and an item number
 * into a fixed label. kaihouStory maps a flag through the KaihouFlag table and, for flag 10, also
 * reports the current option settings.
 */
package syronor.hitpoint.planets;

/**
 * アナリティクスデータ
 *
 *
 *
 */
public class GAnalyticsData {

	/**
	 * Looked up by kaihouStory at index _flag-1, so the order here decides which chapter each flag
	 * reports: flag 1 gives "chapter002" and flag 10 gives "chapter005". Valid flags are 1 to 12;
	 * any other value throws ArrayIndexOutOfBoundsException.
	 */
	private String [] KaihouFlag = { "chapter002", "chapter004", "chapter001", "chapter003", "chapter007", "chapter008", "chapter009", "chapter010", "chapter011", "chapter005", "chapter006", "chapter000" };

	GMain gMain;

	/**
	 * コンストラクター
	 */
	public GAnalyticsData(GMain _gMain ) {
		gMain = _gMain;
		fast_init();
	}

	public void fast_init() {
	}

	/**
	 * 終了処理
	 */
	public void Finalize() {
		// After this, every send method throws a NullPointerException, because each one
		// dereferences gMain.act.
		gMain = null;
	}

	/**
	 * Always sends exactly three events. Each setting sends "on" only when its sysSaveData slot is
	 * exactly 1 (index 46 for select_FastText, 28 for select_AutoSign, 29 for select_TimeCharge);
	 * any other stored value, including 0 or 2, sends "off".
	 */
	public void sendOptionData() {
		// 文字スピード
		if( gMain.sysSaveData[46] == 1 ){
			gMain.act.sendTracker("charapagos_option","select_FastText","on",1);
		}
		else{
			gMain.act.sendTracker("charapagos_option","select_FastText","off",1);
		}
		if( gMain.sysSaveData[28] == 1 ){
			gMain.act.sendTracker("charapagos_option","select_AutoSign","on",1);
		}
		else{
			gMain.act.sendTracker("charapagos_option","select_AutoSign","off",1);
		}
		// 時間
		if( gMain.sysSaveData[29] == 1 ){
			gMain.act.sendTracker("charapagos_option","select_TimeCharge","on",1);
		}
		else{
			gMain.act.sendTracker("charapagos_option","select_TimeCharge","off",1);
		}
	}

	public void sendTrendApliPlay() {
		gMain.act.sendTracker("charapagos_progress_data","game_start","count_GameStart",1);
	}

	public void sendTrendOdekake() {
		gMain.act.sendTracker("charapagos_progress_data","odekake","count_Odekake",1);
	}

	public void sendTrendDouga() {
		gMain.act.sendTracker("charapagos_progress_data","first_douga","count_FirstDouga",1);
	}

	//objflag true=広告動画ボタンを押した
	public void sendTrendDougaPlay(boolean objflag) {

		// Both branches share the label count_Douga, so only the action name tells an ad-button
		// play apart from a plain one.
		if( objflag ){
			gMain.act.sendTracker("charapagos_progress_data","koukoku_douga","count_Douga",1);
		}
		else{
			gMain.act.sendTracker("charapagos_progress_data","douga","count_Douga",1);
		}
	}

	public void sendTrendImasugukaisyuu() {
		gMain.act.sendTracker("charapagos_trend","imasugu","count_Imasugu",1);
	}

	/**
	 * Switches on _type 0 to 3, then compares num against distinct constants, so at most one event
	 * is sent. Any other _type or num sends nothing. Only case 2 passes buynum as the value, while
	 * the other cases send 1. For example, _type 2, num 25, buynum 3 sends esa_25_manzoku_oniku
	 * with value 3.
	 */
	public void BuyNijiRibu( int _type,int num,int buynum ) {
		switch( _type ) {
			case 0:		// LV3解禁
				if( num == 73 ){
					gMain.act.sendTracker("charapagos_kakin","buy","seibutu_73_dlard",1);
				}
				if( num == 78 ){
					gMain.act.sendTracker("charapagos_kakin","buy","seibutu_78_rolios",1);
				}
				break;
			case 1:		// 施設ガチャ
				if( num == 2 ){
					gMain.act.sendTracker("charapagos_kakin","buy","sisetu_02_ryuboku",1);
				}
				if( num == 5 ){
					gMain.act.sendTracker("charapagos_kakin","buy","sisetu_05_okinahone",1);
				}
				if( num == 8 ){
					gMain.act.sendTracker("charapagos_kakin","buy","sisetu_08_mana_sekizou",1);
				}
				if( num == 10 ){
					gMain.act.sendTracker("charapagos_kakin","buy","sisetu_10_inori_tou",1);
				}
				if( num == 11 ){
					gMain.act.sendTracker("charapagos_kakin","buy","sisetu_11_ikenie_hokora",1);
				}
				if( num == 13 ){
					gMain.act.sendTracker("charapagos_kakin","buy","sisetu_13_deku_ningyou",1);
				}
				if( num == 14 ){
					gMain.act.sendTracker("charapagos_kakin","buy","sisetu_14_yorokobi_sekihi",1);
				}
				if( num == 15 ){
					gMain.act.sendTracker("charapagos_kakin","buy","sisetu_15_seirei_ki",1);
				}
				break;
			case 2:		// 預かってるエサがチケット価格あるもの
				if( num == 21 ){
					gMain.act.sendTracker("charapagos_kakin","buy","esa_21_syuger_melt",buynum);
				}
				if( num == 25 ){
					gMain.act.sendTracker("charapagos_kakin","buy","esa_25_manzoku_oniku",buynum);
				}
				if( num == 27 ){
					gMain.act.sendTracker("charapagos_kakin","buy","esa_27_liv",buynum);
				}
				break;
			case 3:		// 環境ガチャ？
				if( num == 1 ){
					gMain.act.sendTracker("charapagos_kakin","buy","kankyou_01_wakusei_kirei",1);
				}
				if( num == 2 ){
					gMain.act.sendTracker("charapagos_kakin","buy","kankyou_02_wakusei_dark",1);
				}
				if( num == 3 ){
					gMain.act.sendTracker("charapagos_kakin","buy","kankyou_03_wakusei_kegareta",1);
				}
				if( num == 4 ){
					gMain.act.sendTracker("charapagos_kakin","buy","kankyou_04_kakutyou1",1);
				}
				if( num == 5 ){
					gMain.act.sendTracker("charapagos_kakin","buy","kankyou_05_kakutyou2",1);
				}
				break;
		}
	}

	/**
	 * Only _type 1 is handled, under the category "charapagos_chicket". num 16 to 36 each map to
	 * one label, but num 27, values outside that range and any other _type send nothing.
	 */
	public void BuyHikikae( int _type,int num ) {
		switch( _type ) {
			case 1:		// 施設ガチャ
				if( num == 16 ){
					gMain.act.sendTracker("charapagos_chicket","buy","sisetu_16_tree_kusu",1);
				}
				if( num == 17 ){
					gMain.act.sendTracker("charapagos_chicket","buy","sisetu_17_tree_sakura",1);
				}
				if( num == 18 ){
					gMain.act.sendTracker("charapagos_chicket","buy","sisetu_18_tree_ume",1);
				}
				if( num == 19 ){
					gMain.act.sendTracker("charapagos_chicket","buy","sisetu_19_tree_yasi",1);
				}
				if( num == 20 ){
					gMain.act.sendTracker("charapagos_chicket","buy","sisetu_20_tree_gold",1);
				}
				if( num == 21 ){
					gMain.act.sendTracker("charapagos_chicket","buy","sisetu_21_tree_buranko",1);
				}
				if( num == 22 ){
					gMain.act.sendTracker("charapagos_chicket","buy","sisetu_22_tree_kare",1);
				}
				if( num == 23 ){
					gMain.act.sendTracker("charapagos_chicket","buy","sisetu_23_bench",1);
				}
				if( num == 24 ){
					gMain.act.sendTracker("charapagos_chicket","buy","sisetu_24_renga_house_red",1);
				}
				if( num == 25 ){
					gMain.act.sendTracker("charapagos_chicket","buy","sisetu_25_renga_house_blue",1);
				}
				if( num == 26 ){
					gMain.act.sendTracker("charapagos_chicket","buy","sisetu_26_gerber_white",1);
				}
				if( num == 28 ){
					gMain.act.sendTracker("charapagos_chicket","buy","sisetu_28_kanban_yazirusi",1);
				}
				if( num == 29 ){
					gMain.act.sendTracker("charapagos_chicket","buy","sisetu_29_kotatu",1);
				}
				if( num == 30 ){
					gMain.act.sendTracker("charapagos_chicket","buy","sisetu_30_haisya",1);
				}
				if( num == 31 ){
					gMain.act.sendTracker("charapagos_chicket","buy","sisetu_31_suberidai",1);
				}
				if( num == 32 ){
					gMain.act.sendTracker("charapagos_chicket","buy","sisetu_32_hatake",1);
				}
				if( num == 33 ){
					gMain.act.sendTracker("charapagos_chicket","buy","sisetu_33_tree",1);
				}
				if( num == 34 ){
					gMain.act.sendTracker("charapagos_chicket","buy","sisetu_34_garber_orange",1);
				}
				if( num == 35 ){
					gMain.act.sendTracker("charapagos_chicket","buy","sisetu_35_garber_purple",1);
				}
				if( num == 36 ){
					gMain.act.sendTracker("charapagos_chicket","buy","sisetu_36_garber_pink",1);
				}
				break;
		}
	}

	public void kaihouStory( int _flag ) {
		// _flag is shifted by one because the table is zero-based. For example, _flag 3 reads
		// index 2, which is "chapter001".
		String KaihouStr = KaihouFlag[_flag-1];
		gMain.act.sendTracker("charapagos_story",KaihouStr,"clear",1);

		// Flag 10 sends the story event and then the three option events, four events in total.
		if( _flag == 10 ){
			sendOptionData();
		}
	}

	public void sendTrendTitleGo(String _vername) {
		// The caller's version string becomes the label, so each version shows up as its own label
		// under send_versionName.
		gMain.act.sendTracker("charapagos_version","send_versionName",_vername,1);
	}

	public void sendTrendDougaButton( boolean objflag ) {

		if( objflag ){
			gMain.act.sendTracker("charapagos_progress_data","koukoku_tap_videoButton","video_button",1);
		}
		else{
			gMain.act.sendTracker("charapagos_progress_data","tap_videoButton","video_button",1);
		}
	}

	public void sendTrendkoukan( boolean koukanDasu ){
		// koukanDasu true = モンスター出す
		if( koukanDasu ){
			// true reports the sell_monster action and false reports buy_monster; both use the
			// label kouryuu_button.
			gMain.act.sendTracker("charapagos_tuushin","sell_monster","kouryuu_button",1);
		}
		else{
			gMain.act.sendTracker("charapagos_tuushin","buy_monster","kouryuu_button",1);
		}
	}

	public void sendTrendInisie(){
		gMain.act.sendTracker("charapagos_change","change_nijiribu","use_inishie",1);
	}

	public void sendTrendTwitterButton(){
		gMain.act.sendTracker("charapagos_tweet","tap_tweetButton","ss",1);
	}

	/**
	 * Passes all four arguments straight through.
	 */
	public void sendTrendSeibutuNaderu(String category, String action, String label, int value) {
		gMain.act.sendTracker(category,action,label,value);
	}
}
