/*
 * Interprets the game-specific commands of an adventure script and layers game rules over the base
 * interpreter's handlers for player parameters, vibration, BGM and choice lists. gameOriEvent
 * switches on the command number and reads that command's operands in a fixed order with readEvent
 * and readEventString. Commands that must wait return true and step the shared read position back,
 * so the same command is met again on a later call. Command 212 queues floating captions into
 * thirty slots, which drawTelop then animates and frees once per call. AfterDraw paints the
 * question window above a choice list.
 */
package syronor.hitpoint.planets;

import jp.co.cymevan.adventure.HpExLib_Adventure;
import jp.co.cymevan.library.HpLib_Graphics;

public class GEvent extends HpExLib_Adventure implements GEventHeader , GMainHeader {

	/* ============================================================ */
	private int [] ex = new int[20] ;	/* 使い回し用ＩＮＴ */
	private String [] exStr = new String[10] ;	/* 使い回し用String */

	public static final int EVENTER_MAX		= 5 ;			/* イベント起動者の最大数		*/

/* ============================================================ */
	public boolean nowSaveFlg = false ;

/* ============================================================ */
// EV_TEROP
	public int telopCount = 0 ;
	public int telopLength = 0 ;
	public int telopTimer = 0 ;
	private int telopJump = 0 ;

	/**
	 * A -1 in the first column marks a row as unused; the constructor sets that on every row.
	 */
	public short [][] telopData = new short[100][2];
	public String [] telopMoji = new String[100];
	public int [][] telopExData = new int[10][5];
	public String [] telopExMoji = new String[10];

	/* テロップ描画 */
	private String [] telopString = new String[30] ;
	private int [] telopY = new int[30] ;
	private int [] telopVy = new int[30] ;
	private int [] telopTime = new int[30] ;
	private int [] telopLiveTime = new int[30] ;
	private int telopFontSize = 0 ;
	private int [] telopFontColor = new int[4] ;
	public int isReviewDialog = 0 ;



	/*	---------------------------------- */
	/*	クラスGEventのコンストラクタ
	*/
	GMain gMain ;
	HpLib_Graphics g ;
	public String sysMessage ;
	GEvent(GMain gMain) {
		super(gMain.gSys , 0 , gMain.gMes, EVENTER_MAX , gMain.t , gMain.p ,  gMain.ef , gMain.sList , gMain.exObject , gMain.exFace);
		this.gMain = gMain ;
		this.g = gMain.g ;
		/* テロップ表示初期化など */
		for (int i = 0; i < 10; i++) {
			telopExData[i][0] = -1 ;
		}
		for (int i = 0; i < 100; i++) {
			telopData[i][0] = -1 ;
		}
		sysMessage = "" ;

		eventerID = 0;

		// All four colour components start at 0xFF; the font size is 30, and drawTelop lowers it
		// by 2 for English.
		telopFontColor[0] = telopFontColor[1] = telopFontColor[2] = telopFontColor[3] = 0xFF ;	/* テロップ描画 */
		telopFontSize = 30 ;

		SystemPushWaitFlag = false ;

	}

	@Override
	public void entryMessage(String title, String mes) {
		if (gMain.noTalk == false) {
			// A nonzero system setting 14 runs the text through the English line-feed converter
			// first; while noTalk is set, no message is shown at all.
			if (gMain.sysSaveData[14] != 0) {
				mes = gMain.EnglishLineFeedConverter(0 , mes) ;

			}
			gMain.gMes.setMessage(title, mes);
		}
	}

	@Override
	public boolean gameOriEvent(int nowEvent) {
		boolean ret = false ;

		switch( nowEvent ) {
		case 200:
			// The map load receives the old p[1] before p[1] is overwritten with the target in
			// p[53].
			gMain.LoadAllMap(gMain.p[1], gMain.p[53]) ;
			gMain.p[1] = gMain.p[53] ;
			break ;

		case 201:
			ex[0] = (short)readEvent(2) ;
			gMain.gShop.set(gMain, gMain.g , ex[0]) ;
			break ;

		case 202:{
			ex[0] = readEvent(2) ;
			gMain.SetAppData(ex[0]) ;
			break ;
			}

		case 203:
			ex[0] = readEvent(2) ;
			ex[1] = readEvent(2) ;
			gMain.loadMapNo = ex[0] ;
			gMain.loadingNo = ex[1] ;
			gMain.setGameID(GMain.GAME_LOAD) ;
			break ;

		case 204:
			ret = true ;
			if (gMain.getGameID() == GMain.GAME_LOAD || gMain.getGameID() == GMain.GAME_LOAD2) {
				// While the game is in either load state, stepping back 2 makes this command run
				// again, so the script pauses here until loading ends.
				readPosition[playingNumber] -= 2 ;
			}
			break ;

		case 205:
			ex[0] = readEvent(2);
			gMain.setGameID(ex[0]);
			break;

		/* EV_EXTEND206   画像をフェードインさせるコマンド   */
		case 206:
			ex[0] = (byte) readEvent(1);
			ex[1] = (short) readEvent(2);
			ex[2] = (short) readEvent(2);
			ex[3] = (short) readEvent(2);
			gMain.setScreenBlack(ex[0],ex[1],ex[2],ex[3]);
			break ;
		/* EV_EXTEND207   画像をフェードインさせるコマンド   */
		case 207:
			ex[0] = (byte) readEvent(1);
			ex[1] = (short) readEvent(2);
			ex[2] = (short) readEvent(2);
			gMain.setScreenBlack(ex[0],ex[1],ex[2]);
			break ;

		case 208:
			ex[0] = getCharIDfromNpcID( (short)readEvent(2) );
			break;

		case 209:
			ex[0] = readEvent(1);
			ex[1] = (short)readEvent(2) ;
			ex[2] = (short)readEvent(2) ;
			ex[1] = convertPos(ex[1]) ;
			ex[2] = convertPos(ex[2]) ;
			break ;

		case 210:
			ex[0] = getCharIDfromNpcID( (short)readEvent(2) );
			break;

		case 211:
			break ;

		/* EV_EXTEND212   テロップを流すコマンド(途中でも上書きする)   */
		case 212:
			exStr[0] 	= readEventString() ;
			ex[0] = (short)readEvent(2) ;	/* Y */
			ex[1] = (short)readEvent(2) ;	/* VY */
			ex[2] = (short)readEvent(2) ;	/* LIVETIME */
			entryTelop(exStr[0] , ex[0] , ex[1] , ex[2]) ;
			break ;

		case 213: {/* セピア色化コマンド */

			ex[0] = readEvent(1);
			ex[1] = readEvent(1);
			ex[2] = readEvent(1);
			// An all-0xFF triple clears the tint and resets the display mode to 0. Any other
			// triple is scaled by 1/256 per channel, e.g. 128 gives 0.5.
			if(ex[0] == 0xFF && ex[1] == 0xFF && ex[2] == 0xFF) {
					resetSepiaColor();
				ms_EV_DISP_MODE(0);
			}
			else {
					changeSepiaColor((float)ex[0] / 256 , (float)ex[1] / 256 , (float)ex[2] / 256);
				ms_EV_DISP_MODE(1);
			}
			}
			break ;

		case 214:
			ret = true ;
			// The position before the string operand is saved so it can be restored. The first
			// call shows the message and sets SystemPushWaitFlag. Later calls reread the string
			// and, once the message has closed, clear the flag and break, leaving the position
			// past the operand so the script moves on. Until then the position returns to 2 before
			// the operand and the command repeats. Cases 222, 227 and 228 follow the same pattern.
			int tempEcp = readPosition[playingNumber] ;
			if( SystemPushWaitFlag == false ) {
				SystemPushWaitFlag = true ;
				gMain.SetSystemMessage(readEventString(), true) ;
			}
			else {
				readEventString() ;
				if( gMain.isSystemMessageNow == false ) {
					SystemPushWaitFlag = false ;
					break ;
				}
			}
			readPosition[playingNumber] = tempEcp;
			readPosition[playingNumber] -= 2 ;
			break ;

		case 215: //EXTEND215
			sysMessage = readEventString() ;
			break;

		case 216:
			ret = true ;
			if(gMain.isSystemMessageNow == false) {
				// Steps back 2 only while no system message is showing, so this command repeats
				// until one is.
				readPosition[playingNumber] -= 2 ;
			}
			break ;

		case 221: //EXTEND221
			gMain.saveGameData(true,0) ;
			gMain.saveLoguinData() ;
			break;

		case 222:{//オルタラでのEsaMessage
			ret = true ;
			tempEcp = readPosition[playingNumber] ;
			ex[0] = (short)readEvent(2) ;
			ex[1] = (short)readEvent(2) ;
			String tempStr = "";
			if( SystemPushWaitFlag == false ) {
				gMain.soundIn(3) ;
				SystemPushWaitFlag = true ;
				// Only 30 picture slots exist; commands past that still consume their four
				// operands, but their values are dropped.
				gMain.SetSystem_EsaMessage(tempStr, ex[0], ex[1],true) ;
			}
			else {
				if( gMain.isSystem_EsaMessageNow == false ) {
					SystemPushWaitFlag = false ;
					break ;
				}
			}
			readPosition[playingNumber] = tempEcp;
			readPosition[playingNumber] -= 2 ;
			break;
			}
		case 223://オルタラＧＴ獲得用
			ex[0] = (short)readEvent(2) ;
			gMain.addGold(ex[0]);
			break;

		case 224://EXTEND224
			ex[0] = (short)readEvent(2) ;
			gMain.addChargesPoint(ex[0]);//課金ポイント獲得
			break;

		case 225://チュートリアルの時の絵
			ex[0] = (short)readEvent(2) ;
			ex[1] = (short)readEvent(2) ;
			ex[2] = (short)readEvent(2) ;
			ex[3] = (short)readEvent(2) ;
			if(30>gMain.GtyutCount) {
				gMain.tyutoimg[gMain.GtyutCount].set(ex[0],ex[1],ex[2],ex[3]);
				gMain.GtyutCount++;
			}
			break;

		case 226://チュートリアルの時の絵ＦｉｎｉＳｈ
			// Clears all 30 slots and resets the counter, so case 225 fills them again from slot
			// 0.
			for(int i=0;i<30 ;i++) {
				gMain.tyutoimg[i].fast_init();
			}
			gMain.GtyutCount = 0;
			break;

		case 227://チュートリアルの説明
			ret = true ;
			tempEcp = readPosition[playingNumber] ;
			if( SystemPushWaitFlag == false ) {
				SystemPushWaitFlag = true ;
				gMain.SetTyutoSystemMessage(readEventString(), true) ;
			}
			else {
				readEventString() ;
				if( gMain.isSystemMessageNow == false ) {
					SystemPushWaitFlag = false ;
					break ;
				}
			}
			readPosition[playingNumber] = tempEcp;
			readPosition[playingNumber] -= 2 ;
			break ;

		case 228:
			ret = true ;
			tempEcp = readPosition[playingNumber] ;
			if( SystemPushWaitFlag == false ) {
				SystemPushWaitFlag = true ;
				gMain.SetTyutoSystemMessage_2(readEventString(), true) ;
			}
			else {
				readEventString() ;
				if( gMain.isSystemMessageNow == false ) {
					SystemPushWaitFlag = false ;
					break ;
				}
			}
			readPosition[playingNumber] = tempEcp;
			readPosition[playingNumber] -= 2 ;
			break ;

		case 229:
			gMain.SetHeartTyuto();
			break;


		// システムデータに記録して、最初のタイトルへ行かす
		case 230:
			// System data is saved only on the first pass, when flag 13 changes from 0 to 1; the
			// title jump happens on every pass.
			if(gMain.sysSaveData[13] == 0) {
				gMain.sysSaveData[13] = 1;
				gMain.saveSystemData();
			}
			gMain.GotoTitle_go();
			break;

		case 231: {/* テロップ(スキップで次に進む) */
			// Stores the jump target that TelopSkip later passes to ms_EV_JUMP.
			telopJump = readEvent(1);
			ms_EV_EF_ON(TELOP_PROC_FLAG);
			}
			break;

		case 232:{//プロール画像消す
			ex[0] = readEvent(2) ;
			gMain.PloloAlpha[ex[0]] = 0 ;
			break;
		}
		case 233:{//プロール画像拡大
			ex[0] = readEvent(2) ;
			ex[1] = readEvent(2) ;
			// Operands are scaled by 1/10000, e.g. 150 becomes a step of 0.015.
			gMain.PloloScaleAdd = (float)ex[0]/ 10000;
			gMain.PloloScaleMax = (float)ex[1]/ 10000;
			break;
		}
		case 234:
			gMain.debug_seibutu_anime();
			break;
		case 235:
			gMain.debug_seibutu_neru_nedoko();
			break;
		case 236:
			gMain.debug_seibutu_neru();
			break;
		case 237:
			gMain.DebugKumoSet(-1);
			break;
		case 238:
			gMain.DebugKumoSet(0);
			break;

		default:
			ret = true ;
			break ;
		}
		return(ret) ;
	}

	/* ============================================================ */
	/*	メソッド			: entryTelop								*/
	/*	機能				: テロップを登録							*/
	/*	パラメタ：String moji ）		テロップ文字列					*/
	/* ============================================================ */
	private void entryTelop(String moji , int dy , int vy , int liveTime) {
		// Takes the first free slot; when all 30 are busy, the caption is silently dropped.
		for (int i = 0 ; i < 30 ; i++) {
			if (telopString[i] == null) {
				telopString[i] = moji ;
				telopY[i] = dy ;
				telopVy[i] = vy ;
				telopTime[i] = 0 ;
				telopLiveTime[i] = liveTime ;
				break ;
			}
		}
	}

	public void drawTelop() {
		// Called once per frame. Each live caption is centred at x 320 and moves up by its speed
		// each call, e.g. y 400 with speed 2 reaches 380 after 10 calls.
		g.setColor(telopFontColor[0] , telopFontColor[1] , telopFontColor[2] , telopFontColor[3]);
		if (selectLanguage == 0) {	//日本語
			g.setFont(telopFontSize);
		} else {					//英語
			g.setFont(telopFontSize - 2);
		}
		for (int i = 0 ; i < 30 ; i++) {
			if (telopString[i] != null) {
				int alpha = 0xFF ;
				// Fade in over the first 16 frames and out over the last 16: alpha = frames
				// elapsed times 16, so frame 5 gives 80; the fade out starts 15 frames before the
				// end at 240.
				if (telopTime[i] < 0x10) {
					alpha = (telopTime[i]) << 4 ;
				}
				else if (telopTime[i] > telopLiveTime[i] - 0x10) {
					alpha = (telopLiveTime[i] - telopTime[i]) << 4 ;
				}
				g.setAlpha(alpha);
				String h_str = telopString[i] ;
				int _x = 320 ;
				int _y = telopY[i] ;
				int flag = 1 ;
				// Eight black copies, offset one pixel in each direction, form an outline under
				// the white text drawn last.
				g.setColor(0, 0, 0);
				g.drawString(h_str , _x + 1 , _y , flag);
				g.drawString(h_str , _x - 1 , _y , flag);
				g.drawString(h_str , _x , _y - 1, flag);
				g.drawString(h_str , _x , _y + 1, flag);
				g.drawString(h_str , _x + 1 , _y - 1, flag);
				g.drawString(h_str , _x - 1 , _y + 1, flag);
				g.drawString(h_str , _x - 1 , _y - 1, flag);
				g.drawString(h_str , _x + 1 , _y + 1, flag);

				g.setColor(0xff, 0xff, 0xff);
				g.drawString(h_str , _x , _y, flag);
				// Alpha is restored to opaque so later drawing isn't faded.
				g.setAlpha(0xff);
				telopY[i] -= telopVy[i] ;
				telopTime[i] ++ ;
				if (telopTime[i] >= telopLiveTime[i]) {
					telopString[i] = null ;
				}
			}
		}
	}

	public void TelopSkip() {
		// Jumps the script to the target set by command 231 and drops every caption at once.
		ms_EV_JUMP(telopJump , 0);
		for (int i = 0 ; i < 30 ; i++) {
			telopString[i] = null ;
		}
	}

	/*	---------------------------------- */
	/*	パラメータの情報をセット
	*/
	@Override
	public boolean ms_EV_SET_PLAYER() {
		// Reads an index and then a 4-byte-width value into gMain.p; the index is used without a
		// range check.
		ex[0] = readEvent(2) ;
		ex[1] = readEvent(4) ;
		gMain.p[ex[0]] = ex[1] ;
		return(false) ;
	}

	/*	---------------------------------- */
	/*	バイブレーション
	*/
	@Override
	public boolean ms_EV_VIBRATION(int fcount) {
		// A zero in system setting 5 turns vibration off; otherwise the base handler runs.
		return (gMain.sysSaveData[5] == 0 ) ? false : super.ms_EV_VIBRATION(fcount) ;
	}
	/* ============================================================ */
	/*	メソッド			: ms_EV_PLAY_BGM							*/
	/*	機能				: サウンドファイルで再生						*/
	/*	特記事項			: ユニークな物は継承してコーディング		*/
	/*	パラメタ					: String bgmName : サウンド名			*/
	/*						: int volmaxtime : ボリュームマックスの時間	*/
	@Override
	public boolean ms_EV_PLAY_BGM(String bgmName , int volmaxtime) {
		// With NotSoundFlag set, nothing happens. An empty name stops the current BGM instead of
		// playing one.
		if(!gMain.NotSoundFlag){
			if (bgmName.equals("")) {
				gAp.stopBGM() ;
			}
			else {
				int count = 0 ;
				// Count is 1 only when the name equals bgmNameString[1] (STRCMP is true for a mismatch).
				if (!gMain.STRCMP(bgmName, gMain.bgmNameString[1])) count = 1 ;
				gAp.playBGMFadIn(bgmName, volmaxtime, count) ;
			}
		}
		return( false ) ;
	}
	/*	---------------------------------- */
	/*	呼び出し
	*/
	private int eventerID ;
		public void setEventerID( int npcID ) {
			this.eventerID = npcID ;
		}
	@Override
	public boolean ms_EV_WAIT() {
		return(super.ms_EV_WAIT()) ;
	}
	@Override
	public boolean ms_EV_SELECT() {
		// Replaces the base list setup: one column, no cancel, a width of 338 and an x of 480 -
		// 169 = 311. The item count comes first, followed by that many strings read in order.
		listNum = 0 ;
		listStyle = 0 ;
		listCancelPermit = false ;
		listRow = readEvent(2) ;
		listWidth = 338;
		listX = (480 - (listWidth>>1));
		listY = 50;
		listColumn = 1 ;
		listItemNumber = listRow ;
		createSelectList(1 , 1 );
		sList[listNum].setRowColumn(6 , 1);
		sList[listNum].setSpace(listWSpace[listStyle],32);
		sList[listNum].setStyle(29 );
		sList[listNum].setDrawStyle( 0 );
		for (int i = 0; i < listItemNumber; i++) {
			sList[listNum].entryItem( -1 , readEventString() );
		}
		sList[listNum].keySelect = true;
		ms_EV_ACTIVE_LIST(0);
		return( false );
	}
	public int getCharIDfromNpcID( int npcID ) {
		// A negative ID stands for the current eventer set through setEventerID, e.g. -1 yields
		// eventerID. Any other ID is returned unchanged.
		return (npcID < 0 ) ? eventerID : npcID ;
	}
	public int convertPos( int _num ) {
		// Returns its input unchanged.
		return (_num) ;
	}
	public int convertMapRange( int _num ) {
		return (_num) ;
	}
	/*	---------------------------------- */
	/*	選択肢の質問ウィンドウを描画
	*/
	public void AfterDraw() {
		if( gMain.selectQuestion == null )return ;
		// Height grows 16 per row from 134, e.g. 3 rows give 182. A window taller than the top and
		// bottom pieces is rebuilt as those pieces plus whole middle pieces, (winH / topbottonH)
		// of them, and re-centred on baseY.
		int winH = gMain.selectQuestionRow*16+134  ;
		int topbottonH = gMain.gimasize.system_H[104]+gMain.gimasize.system_H[106] ;
		int baseY = 300 ;
		// The window centre moves from 300 to 500 when the list is placed lower.
		if( gMain.selectSitaFlag )
			baseY+=200 ;
		int winY = 	baseY-(topbottonH>>1) ;
		if( winH > topbottonH ){
			int loopCount = winH / topbottonH ;
			int allH = topbottonH+gMain.gimasize.system_H[105]*loopCount ;
			winH= allH ;
			winY =	baseY-(allH>>1) ;
		}
		// Returns here when the question is empty (STRCMP finds no difference from ""), after the
		// geometry has been computed.
		if(!gMain.STRCMP(gMain.selectQuestion, ""))return ;
		gMain.setNormalFont() ;
		gMain.DrawLineWindow_firo(12,winY,616,winH);
		gMain.setDefaultFontColor(2) ;
		gMain.setNormalFont() ;
		// Rows are 36 apart and centred on baseY, e.g. 2 rows land at baseY - 18 and baseY + 18.
		for( int i = 0 ; i < gMain.selectQuestionRow ; i++ ){
			g.drawString(gMain.selectQuestioneMoji[i],320.0F,baseY+18-(gMain.selectQuestionRow*36)/2+i*36,3);
		}
	}



	/**
	 * Shared by commands 214, 222, 227 and 228. True means their message is already up and they
	 * are waiting for it to close.
	 */
	private boolean SystemPushWaitFlag ;

};
