/*
 * Runs an in-game debug menu on top of the game. It first shows a tap button near the right screen
 * edge, then a scrolling list of entries that flip flags on GMain, change counters, or open a
 * sub-list. debugMode is a state machine: debugProc_DebugProc runs once per frame to read touches
 * and move between states, and debugProc_DebugPaint draws the current state and then every list
 * that exists. debugProc_DebugInit must run before the menu opens, because it builds dList, seList
 * and se_subList. Most other lists are built when a state is entered and released when it is left,
 * and Finalize releases all of them. Every method takes the GMain as a parameter instead of
 * keeping a reference to it.
 */
package syronor.hitpoint.planets;

/**
 * All menu state belongs to one instance, and GMain is passed in on each call, so the same GDebug
 * can serve whichever GMain calls it.
 */
public class GDebug {
	/**
	 * Main menu list with one row per debugSt entry. Data column 0 holds the row index, and column
	 * 1 holds the current value that selects the label suffix.
	 */
	private GSelectList dList;
	/**
	 * Value-adjuster list for rows 72-74. It is rebuilt from list types 48, 49 and 50 each time
	 * one of those rows is chosen.
	 */
	private GSelectList areaList;
	/**
	 * Per-item list for rows 19-23, toggled in mode 12.
	 */
	private GSelectList flgList;
	/**
	 * Shared by the placement lists (modes 2 and 3), the evolution list (mode 13) and the shop
	 * unlock list (mode 15), so only one of them exists at a time.
	 */
	private GSelectList itemList;
	private GSelectList itemList2;
	/**
	 * Yes/no dialog shared by the freeze confirmation (mode 40) and the purchase reset
	 * confirmation (mode 36). Row 0 is labelled yes and row 1 no.
	 */
	private GSelectList debugyesNoList;
	private GSelectList seList;
	private GSelectList se_subList;
	/**
	 * Shared by list types 58 and 59. Both modes that use it finalize it on exit, so the next
	 * opening builds whichever type is requested.
	 */
	private GSelectList kumoList;


	/**
	 * X is an offset added to g.screenWidth, so the button sits 100 px left of the right edge at
	 * any width. W and H are the hit area, which is larger than the 48x48 square that is drawn.
	 */
	private int[] dbPos = new int[]{
		-100,		// X
		280,		// Y
		100,	// W
		100,	// H
	};
	/**
	 * Set for a single frame when touchDebugRect reports 1, and used by the paint pass to brighten
	 * the button.
	 */
	private boolean isDButtonTouch = false;


	/**
	 * Alpha of the dimming overlay, kept in 0..180 and moved by 35 per frame. From 0 it reaches
	 * the cap on the sixth frame, because 35*6=210 is clamped to 180.
	 */
	private int debugMenuFade = 0;

	/**
	 * Set to ret-19 for rows 19-23, giving 0..4. It picks the item category for the collection
	 * list and is passed to DebugCollection.
	 */
	private int debugcoltpe;
	/**
	 * Row i is menu entry i. Element 0 is the label, and element value+1 is the suffix, where
	 * value is column 1 of dList. Row 24 has three suffixes for values 0..2, row 44 has three, and
	 * row 70 has four for values 0..3. Rows with only a label keep their plain text.
	 */
	private String debugSt[][]={
		{"ﾃﾞﾊﾞｯｸﾞ表示あり","[OFF]","[ON]"},				//0
		{"Touch判定表示","[OFF]","[ON]"},					//1
		{"",									 "[OFF]","[ON]"},				//2
		{"生物表示最大ID"},			//3
		{"施設表示最大ID"},			//4
		{"追加ﾃﾞｰﾀ番号:"},			//5
		{"追加ﾃﾞｰﾀ番号更新"},		//6
		{"追加ﾃﾞｰﾀ初期化"},			//7
		{"配信一日表示:", "見せる", "見せない"},				//8
		{"Twitter初回ﾌﾗｸﾞ","[初回]","[二回目以降]",},			//9
		{"Twiﾘﾌﾞ出現確立", "通常:10%","100%",},		//10
		{"擬似的ﾌﾘｰｽﾞ"},		//11
		{"限定ﾊﾟｯｸ購入判定ﾌﾗｸﾞ","[未購入]","[購入]"},			//12
		{"実績回収初期化:マナ"},					//13
		{"実績回収初期化:リブ"},					//14
		{"実績回収初期化:雲"},					//15
		{"広告ｵﾌﾞｼﾞｪｸﾄ設置"},					//16
		{"広告ｵﾌﾞｼﾞｪｸﾄ終わり"},					//17
		{"広告ｵﾌﾞｼﾞｪｸﾄ完全終了"},					//18
		{"生物個別解放"},					//19
		{"施設個別解放"},					//20
		{"餌個別解放"},						//21
		{"背景個別解放"},					//22
		{"愛情度MAXONOFF"},				//23
		{"強制嫌がらせ:", "なし","[OFF]","[ON]"},					//24
		{"好感度表示", "[OFF]", "[ON]"},					//25
		{"生物配置"},						//26
		{"施設配置"},						//27
		{"配置全削除"},						//28
		{"全生物削除"},						//29
		{"全施設削除"},						//30
		{"全雲出現リスト"},					//31
		{"配置雲ﾘｾｯﾄ"},						//32
		{"購入商品ﾘｾｯﾄ"},					//33
		{"惑星Dnum:"},					//34
		{"交換Dnum:"},					//35
		{"惑星/交換ﾀｲﾏｰﾘｾｯﾄ"},					//36
		{"広告ﾌﾗｸﾞ確認表示", "[OFF]", "[ON]"},			//37
		{"広告無限表示", "[OFF]", "[ON]"},			//38
		{"ﾌｨｰﾊﾞｰMAX回復"},						//39
		{"ﾌｨｰﾊﾞｰﾀｲﾑﾘｾｯﾄ"},					//40
		{"ｽﾀﾐﾅ表示あり", "[OFF]", "[ON]"},					//41
		{"経過時間表示", "[OFF]", "[ON]"},					//42
		{"ﾏｯﾌﾟ範囲表示", "[OFF]", "[ON]"},				//43
		{"現在のタイプ", "第一","第二","第三"},				//44
		{"進化できません", "[OFF]", "[ON]"},			//45
		{"ハラ減り停止", "[OFF]", "[ON]"},			//46
		{"必ず特殊雲発生", "[OFF]", "[ON]"},			//47
		{"ﾌﾟﾛﾛｰｸﾞﾟ", "[未視聴]","[視聴済]"},			//48
		{"状態のﾍﾙﾌﾟ" , "[未終了]", "[終了]"},			//49
		{"機能のﾍﾙﾌ" , "[未終了]", "[終了]"},			//50
		{"墓のﾍﾙﾌﾟ" , "[未終了]", "[終了]"},				//51
		{"他惑星のﾍﾙﾌ" , "[未終了]", "[終了]"},			//52
		{"交換のﾍﾙﾌ" , "[未終了]", "[終了]"},			//53
		{"全回収ﾍﾙﾌﾟ" , "[未終了]", "[終了]"},			//54
		{"動画広告ﾍﾙﾌ" , "[未終了]", "[終了]"},			//55
		{"虹ﾘﾌﾞ→生成ﾍﾙﾌ" , "[未終了]", "[終了]"},			//56
		{"最初の課金ﾍﾙﾌ" , "[未終了]", "[終了]"},			//57
		{"最初のﾛｸﾞｲﾝﾍﾙﾌ" , "[未終了]", "[終了]"},			//58
		{"早送り_2倍速" , "[OFF]", "[ON]"},			//59
		{"早送り_5倍速" , "[OFF]", "[ON]"},			//60
		{"早送り_10倍速" , "[OFF]", "[ON]"},			//61
		{"図鑑全表示", "[OFF]", "[ON]"},					//62
		{"全SEリスト"},					//63
		{"全SE_subリスト"},					//64
		{"リブ+100"},				//65
		{"リブ+10000"},				//66
		{"虹リブ+1000"},				//67
		{"マナ+100"},				//68
		{"ｼｮｯﾌﾟ個別解放"},			//69
		{"背景切替:", "なし","光","闇","奇形"},				//70
		{"拡大位置確認"},			//71
		{"愛情度調整"},			//72
		{"満腹度調整"},			//73
		{"スタミナ調整"},			//74
		{"進化確立変更"},			//75
		{"タイムパス:30分"},				//76
		{"タイムパス:1時間"},				//77
		{"タイムパス:6時間"},				//78
		{"タイムパス:24時間"},				//79
		{"ログインチケット+1"},					//80
		{"ログインチケット+5"},					//81
		{"ログインチケット+10"},				//82
		{"ログインチケット+15"},					//83
		{"引換券+1"},					//84
		{"引換券+5"},					//85
		{"引換券+10"},				//86
		{"引換券+15"},				//87
		{"限定お得ﾊﾟｯｸﾀｲﾏｰﾘｾｯﾄ"},				//88
		{"使用画像出力"},					//89
		{"広告ﾒｯｾｰｼﾞ:赤ﾊﾞﾙｰﾝ"},					//90
		{"広告ﾒｯｾｰｼﾞ:緑ﾊﾞﾙｰﾝ"},					//91
		{"広告ﾒｯｾｰｼﾞ:ｽｶｲｸﾚｲﾄﾞﾙ"},					//92
		{"広告ﾒｯｾｰｼﾞ:ﾇｳﾗﾝｿ"},					//93
		{"広告ﾒｯｾｰｼﾞ:ﾊﾞｲｸ"},					//94
	};

	/**
	 * Releases every list and nulls its field, so a second call does nothing. After this,
	 * debugProc_DebugInit must run again before the menu can open.
	 */
	public void Finalize(){
		if(dList!=null){
			dList.Finalize();
			dList = null;
		}
		if(areaList!=null){
			areaList.Finalize();
			areaList = null;
		}
		if(flgList!=null){
			flgList.Finalize();
			flgList = null;
		}
		if(itemList!=null){
			itemList.Finalize();
			itemList = null;
		}
		if(itemList2!=null){
			itemList2.Finalize();
			itemList2 = null;
		}
		if(seList!=null){
			seList.Finalize();
			seList = null;
		}
		if(se_subList!=null){
			se_subList.Finalize();
			se_subList = null;
		}
		if(kumoList!=null){
			kumoList.Finalize();
			kumoList = null;
		}
		if(debugyesNoList!=null){
			debugyesNoList.Finalize();
			debugyesNoList = null;
		}
		// The bound 2 matches the length of debugList.
		for(int i=0;i<2;i++){
			if(debugList[i]!=null){
				debugList[i].Finalize();
				debugList[i] = null;
			}
		}
	}

	/**
	 * Values this code assigns: 0 closed (button only), 1 main menu, 2 and 3 placement, 10
	 * adjuster, 12 collection toggles, 13 and 14 evolution, 15 shop unlocks, 20 and 21 browse, 30
	 * and 38 sound test, 31 cloud list, 35 and 36 purchase reset, 40 freeze confirmation.
	 */
	public int  debugMode = 0;
	/**
	 * 0, 1 or 2 for rows 72, 73 and 74, and 3 for the evolution adjuster. Passed to
	 * debug_input_lohar as its third argument.
	 */
	private int debugLoveHara = 0;
	/**
	 * Row picked in mode 35, read in mode 36 after the yes/no answer. debugDispListInit resets it
	 * to 0 on every opening.
	 */
	private int SetCorsolPos = 0;
	/**
	 * Buffer for at most 5 wrapped lines from setRMessage. dStringLen holds how many were filled.
	 */
	private String dStrings[]=new String[5];
	private int dStringLen = 0;


	/**
	 * Flips column 1 of the row with (v+1)&1, so 0 becomes 1 and 1 becomes 0, and returns true
	 * when the new value is 1. The callers copy that result into the matching GMain field.
	 */
	private boolean debugOnOff(int num){
		dList.setData(num, 1, ((dList.getData(num, 1)+1)&0x1));
		if(dList.getData(num, 1)==1)return true;
		return false;
	}
	/**
	 * Index 0 is built from list type 53 and index 1 from type 57. debugListSt uses the same index
	 * to label the switch button.
	 */
	private GSelectList[] debugList = new GSelectList[2];
	private String[] debugListSt = {"生物","エサ"};
	/**
	 * Page labels for the detail view. Indices 0-4 are the five pages of list 0, and index 5 is
	 * the single page of list 1.
	 */
	private String[] debugListStType = {"詳細","状態","リスト","Browse","交換","Browse"};
	/**
	 * Copy of debugListCount taken when a row is chosen, so mode 21 knows which page count
	 * applies.
	 */
	private int debugListtype;
	/**
	 * Current detail page. It starts at 0 on each selection and is passed to DebugListBrons for
	 * list 0.
	 */
	private int debugListPage;
	/**
	 * Data column 0 of the selected or cursor row, passed to DebugListBrons as the item to show.
	 */
	private int debugListID;
	/**
	 * Which debugList is shown in mode 20, 0 or 1. It also indexes the list in mode 21.
	 */
	private int debugListCount;

	/**
	 * Builds the three permanent lists only when they are null, so repeated calls rebuild nothing.
	 * It sets debugMode to 0 on every call.
	 */
	public void debugProc_DebugInit(GMain gMain){
		if(dList==null){
			int _x = 5;
			int _y = 0;

			dList = new GSelectList(gMain,gMain.g);
			// The row count comes from debugSt.length, so a new debugSt row appears in the menu
			// automatically. Its behaviour still needs a case in debugProc_DebugProc and, for
			// suffix rows, in debugDispListInit.
			dList.setInit(debugSt.length,1,3);
			dList.setSize(300,72);
			dList.setRowColumn(6,2);
			dList.setStyle(31);
			dList.setPosition(_x,_y);
			dList.setSpace(20, 20);
			dList.setPinchWidth(60);
			dList.setDrawStyle(0);



			// Column 1 starts at 0 here. debugDispListInit overwrites it with live values each
			// time the menu opens.
			for(int i=0;i<debugSt.length;i++){
				int ret = dList.entryItem((-1),debugSt[i][0]);
				dList.setData(ret, 0, i);
				dList.setData(ret, 1, 0);
			}
			// The list is left inactive. It only responds after startProc is called when the menu
			// opens.
			dList.endProc();
		}
		if(seList==null){
			int _x = 5;
			int _y = 0;
			// One row per loaded sound name, with column 0 holding the sound number passed to
			// soundIn in mode 30.
			int listCount = gMain.loadSeNameString.length;

			seList = new GSelectList(gMain,gMain.g);
			seList.setInit(listCount,1,3);
			seList.setSize(300,72);
			seList.setRowColumn(6,2);
			seList.setStyle(56);
			seList.setPosition(_x,_y);
			seList.setSpace(20, 20);
			seList.setPinchWidth(60);
			seList.setDrawStyle(0);

			for(int i=0;i<listCount;i++){
				int ret = seList.entryItem((-1),gMain.loadSeNameString[i]);
				seList.setData(ret, 0, i);
				seList.setData(ret, 1, 0);
			}
			seList.endProc();
		}
		if(se_subList==null){
			int _x = 5;
			int _y = 0;
			// Two rows per sound. With 3 names there are rows 0-5, and rows 2k and 2k+1 both store
			// sound k in column 0. Column 1 is 0 for the "p:" row and 1 for the "notp:" row, and
			// mode 38 uses it to choose the playback call.
			int listCount = gMain.loadSeNameString.length*2;

			se_subList = new GSelectList(gMain,gMain.g);
			se_subList.setInit(listCount,1,3);
			se_subList.setSize(300,72);
			se_subList.setRowColumn(6,2);
			se_subList.setStyle(56);
			se_subList.setPosition(_x,_y);
			se_subList.setSpace(20, 20);
			se_subList.setPinchWidth(60);
			se_subList.setDrawStyle(0);

			for(int i=0;i<(listCount/2);i++){
				int ret = se_subList.entryItem((-1),"p:"+gMain.loadSeNameString[i]);
				se_subList.setData(ret, 0, i);
				se_subList.setData(ret, 1, 0);

				ret = se_subList.entryItem((-1),"notp:"+gMain.loadSeNameString[i]);
				se_subList.setData(ret, 0, i);
				se_subList.setData(ret, 1, 1);
			}
			se_subList.endProc();
		}
		debugMode = 0;
	}
	/**
	 * Copies current GMain and save-data state into column 1 and rebuilds the labels, so the menu
	 * shows changes made elsewhere since it was last open. Mode 0 calls this every time the menu
	 * opens.
	 */
	public void debugDispListInit(GMain gMain){
		SetCorsolPos = 0;
		if(dList!=null){
			// Rows 3 and 4 show a number rather than a suffix, so column 1 holds the ID limit
			// itself.
			dList.setData(3, 1, gMain.IDCheckSeigenSeibutu());
			dList.setData(4, 1, gMain.IDCheckSeigenSisetu());
			dList.setData(8, 1, (gMain.DebugGetPopactive())?(1):(0));
			dList.setData(9, 1, gMain.sysSaveData[31]);
			dList.setData(10, 1, (gMain.debugkaurituTwiitFlag)?(1):(0));
			dList.setData(5, 1, gMain.returnGameVer());

			dList.setData(0, 1, (gMain.debugNoDisp)?(1):(0));
			dList.setData(1, 1, (gMain.debug_touchDraw)?(1):(0));
			dList.setData(12, 1, (gMain.GenteiBuyAccessFlag)?(1):(0));
			dList.setData(37, 1, (gMain.debugkoukokuCheck)?(1):(0));
			dList.setData(38, 1, (gMain.debugkoukokuMugen)?(1):(0));
			dList.setData(41, 1, (gMain.debug_sutamina_flag)?(1):(0));
			dList.setData(62, 1, (gMain.debugZukanAllok)?(1):(0));
			// Row 70 mirrors p[1] as 0..3. Each value picks one of its four suffixes.
			dList.setData(70, 1, gMain.p[1]);
			dList.setData(42, 1, (gMain.debugKeikaTime)?(1):(0));
			dList.setData(43, 1, (gMain.debugmapchipPosFlag)?(1):(0));
			dList.setData(44, 1, gMain.p[3]);
			dList.setData(45, 1, (gMain.debug_sinkanot_flag)?(1):(0));
			dList.setData(46, 1, (gMain.debug_haranot_flag)?(1):(0));
			dList.setData(47, 1, (gMain.debug_kumo_flag)?(1):(0));
			// Row 48 reads save slot 13 as on only when it equals 1. Any other value shows the
			// first suffix.
			dList.setData(48, 1, (gMain.sysSaveData[13] == 1)?(1):(0));

			// ヘルプ終了フラグ
			dList.setData(49, 1, (gMain.gEvt.checkFlag(205))?(1):(0));
			dList.setData(50, 1, (gMain.gEvt.checkFlag(206))?(1):(0));

			dList.setData(51, 1, (gMain.gEvt.checkFlag(91))?(1):(0));
			dList.setData(52, 1, (gMain.gEvt.checkFlag(92))?(1):(0));
			dList.setData(53, 1, (gMain.gEvt.checkFlag(93))?(1):(0));
			dList.setData(54, 1, (gMain.gEvt.checkFlag(96))?(1):(0));
			dList.setData(55, 1, (gMain.gEvt.checkFlag(94))?(1):(0));
			dList.setData(56, 1, (gMain.gEvt.checkFlag(95))?(1):(0));
			dList.setData(57, 1, (gMain.gEvt.checkFlag(97))?(1):(0));
			dList.setData(58, 1, (gMain.gEvt.checkFlag(202))?(1):(0));

			// Row 24 holds the 0..2 counter directly, which indexes its three suffixes.
			dList.setData(24, 1, gMain.debugNoCrackCheck);

			dList.setData(34, 1, gMain.debugWakusePage);
			dList.setData(35, 1, gMain.debugKoukanPage);
			dList.setData(25, 1, (gMain.debugKoukanView)?(1):(0));



			// 95 is the number of rows in debugSt. Rows that match no case keep the text set when
			// the list was built, or the last text set by a handler.
			for(int i =0;i<95;i++){
				switch(i){

				case 0:
				case 1:
				case 8:
				case 9:
				case 10:
				case 12:
				case 24:
				case 25:
				case 37:
				case 38:
				case 41:
				case 42:
				case 43:
				case 44:
				case 45:
				case 46:
				case 47:
				case 48:
				case 49:
				case 50:
				case 51:
				case 52:
				case 53:
				case 54:
				case 55:
				case 56:
				case 57:
				case 58:
				case 62:
				case 70:
					// The suffix is element value+1. For example, value 1 gives element 2, the
					// second suffix.
					String tempMozi = debugSt[i][0]+debugSt[i][dList.getData(i, 1)+1];
					dList.setName(i, 0,tempMozi);
					break;
				case 3:
				case 4:
					tempMozi = debugSt[i][0]+dList.getData(i, 1);
					dList.setName(i, 0,tempMozi);
					break;
				case 5:
					tempMozi = debugSt[5][0]+gMain.returnGameVer();
					dList.setName(i, 0,tempMozi);
					break;
				case 34:
					// The page label is "(page*6)+1-" followed by returnStopMax((page*6)+6,50).
					// For page 2 it begins "13-" and uses returnStopMax(18,50).
					tempMozi = ""+((gMain.debugWakusePage*6)+1)+"-"+gMain.returnStopMax((gMain.debugWakusePage*6)+6,50);
					dList.setName(i, 0, debugSt[i][0]+tempMozi);
					break;

				case 35:
					tempMozi = ""+((gMain.debugKoukanPage*6)+1)+"-"+gMain.returnStopMax((gMain.debugKoukanPage*6)+6,50);
					dList.setName(i, 0, debugSt[i][0]+tempMozi);
					break;
				// Rows 59-61 are rebuilt from skipFlame, not from column 1. Each shows its second
				// suffix only when skipFlame equals 1, 4 or 9 respectively, so at most one of them
				// reads as on.
				case 59:
						if(gMain.skipFlame==1){
							dList.getData(i, 1);
							tempMozi = debugSt[i][0]+debugSt[i][2];
						}else{
							dList.getData(i, 0);
							tempMozi = debugSt[i][0]+debugSt[i][1];
						}
						dList.setName(i, 0, tempMozi);
					break;
				case 60:
					if(gMain.skipFlame==4){
						dList.getData(i, 1);
						tempMozi = debugSt[i][0]+debugSt[i][2];
					}else{
						dList.getData(i, 0);
						tempMozi = debugSt[i][0]+debugSt[i][1];
					}
					dList.setName(i, 0, tempMozi);
				break;
				case 61:
					if(gMain.skipFlame==9){
						dList.getData(i, 1);
						tempMozi = debugSt[i][0]+debugSt[i][2];
					}else{
						dList.getData(i, 0);
						tempMozi = debugSt[i][0]+debugSt[i][1];
					}
					dList.setName(i, 0, tempMozi);
				break;

				}
			}
		}
	}

	/**
	 * Per-frame input handler for whichever debug state is active. It does nothing while a system
	 * message is showing, so no list moves and no state changes during that time.
	 */
	public void debugProc_DebugProc(GMain gMain){

		if(gMain.isSystemMessageNow) return;

		// Each active list gets proc before the state code below reads checkTouchSelect, so
		// selections seen this frame reflect this frame's input. debugList and debugyesNoList are
		// processed inside their own states instead.
		if(dList!=null && dList.isActive)dList.proc(gMain.gSys);
		if(areaList!=null && areaList.isActive)areaList.proc(gMain.gSys);
		if(flgList!=null && flgList.isActive)flgList.proc(gMain.gSys);
		if(itemList!=null && itemList.isActive)itemList.proc(gMain.gSys);
		if(itemList2!=null && itemList2.isActive)itemList2.proc(gMain.gSys);
		if(seList!=null && seList.isActive)seList.proc(gMain.gSys);
		if(se_subList!=null && se_subList.isActive)se_subList.proc(gMain.gSys);
		if(kumoList!=null && kumoList.isActive)kumoList.proc(gMain.gSys);

		// 選択処理
		isDButtonTouch = false;
		// 0 means nothing happened, 1 means close or go back, and 2 means a row was chosen. Each
		// state acts on it at its end.
		int back_flg = 0;
		switch(debugMode){
		case 0:
			// With false, the raw result of checkTouchTapRect is returned. Here 1 highlights the
			// button and 2 opens the menu.
			switch(touchDebugRect(gMain,false)){
			case 1:
				isDButtonTouch = true;
				break;
			case 2:
				dList.startProc();
				// Labels are refreshed before switching to mode 1, so the first drawn frame
				// already shows live values.
				debugDispListInit(gMain);
				debugMode = 1;
				// フラグリスト初期化
				if(areaList!=null){
					areaList.Finalize();
					areaList = null;
				}
				if(flgList!=null){
					flgList.Finalize();
					flgList = null;
				}
				if(itemList!=null){
					itemList.Finalize();
					itemList = null;
				}
				if(itemList2!=null){
					itemList2.Finalize();
					itemList2 = null;
				}
				if(kumoList!=null){
					kumoList.Finalize();
					kumoList = null;
				}
				if(debugyesNoList!=null){
					debugyesNoList.Finalize();
					debugyesNoList = null;
				}
				break;
			default:

				break;
			}
			break;
		case 1: // デバッグモード
			{
				// Returns the tapped row index, or a negative value when no row was chosen this
				// frame.
				int ret = dList.checkTouchSelect(gMain.gSys);
				if(ret>=0){
					switch(ret){
					case 0:
						// The on/off rows share one pattern: debugOnOff flips column 1, the result
						// goes into the GMain field, the label is rebuilt from the new value, and
						// the state is logged.
						gMain.debugNoDisp = debugOnOff(ret);
						String tempMozi = debugSt[ret][0]+debugSt[ret][dList.getData(ret, 1)+1];
						dList.setName(ret, 0,tempMozi);
						gMain.Dprint("debugNoDisp:"+gMain.debugNoDisp+"  "+dList.getData(ret, 1));
						break;
					case 1:
						gMain.debug_touchDraw = debugOnOff(ret);
						tempMozi = debugSt[ret][0]+debugSt[ret][dList.getData(ret, 1)+1];
						dList.setName(ret, 0,tempMozi);
						gMain.Dprint("debug_touchDraw:"+gMain.debug_touchDraw+"  "+dList.getData(ret, 1));
						break;
					case 3:// 生物最大表示
						// After GMain changes the limit, the value is read back with
						// IDCheckSeigenSeibutu, so the row shows what GMain actually stores.
						gMain.DebugSeigenMaxSeibutu();
						dList.setData(ret, 1, gMain.IDCheckSeigenSeibutu());
						tempMozi = debugSt[ret][0]+dList.getData(ret, 1);
						dList.setName(ret, 0, tempMozi);
						break;
					case 4:// 施設最大表示
						gMain.DebugSeigenMaxSisetu();
						dList.setData(ret, 1, gMain.IDCheckSeigenSisetu());
						tempMozi = debugSt[ret][0]+dList.getData(ret, 1);
						dList.setName(ret, 0, tempMozi);
						break;
					case 5:
						gMain.debugGameVerAdd();
						dList.setData(ret, 1, gMain.returnGameVer());
						tempMozi = debugSt[ret][0]+gMain.returnGameVer();
						dList.setName(ret, 0, tempMozi);
						break;
					case 6:
						// Runs both GMain updates and then closes the menu through back_flg.
						gMain.updateGameDataVer_proc2();
						gMain.SetHaisinEvent();
						back_flg = 1;

						break;
					case 7:
						gMain.debugAllResetGameVer();
						// ret is switched to 5 so that row 5, which shows the version, is
						// refreshed after the reset. Row 7 itself has no value.
						ret = 5;
						dList.setData(ret, 1, gMain.returnGameVer());
						tempMozi = debugSt[ret][0]+gMain.returnGameVer();
						dList.setName(ret, 0, tempMozi);
						break;
					case 8:// ポップアップ配信
						gMain.DebugChangePopactive();
						dList.setData(ret, 1, ((gMain.DebugGetPopactive())?(1):(0)));
						tempMozi = debugSt[ret][0]+debugSt[ret][dList.getData(ret, 1)+1];
						dList.setName(ret, 0, tempMozi);
						GMain.Dprint("DEBUG_D_POPUPHAISIN:"+gMain.DebugGetPopactive()+"  "+dList.getData(ret, 1));
						break;
					case 9:// sys ツイッターフラグ
						// Flips save slot 31 between 0 and 1, with any nonzero value becoming 0.
						// Unlike row 48, no save call is made here.
						if(gMain.sysSaveData[31] ==0){
							gMain.sysSaveData[31] = 1;
						}else{
							gMain.sysSaveData[31] = 0;
						}
						dList.setData(ret, 1, gMain.sysSaveData[31]);
						tempMozi = debugSt[ret][0]+debugSt[ret][dList.getData(ret, 1)+1];
						dList.setName(ret, 0, tempMozi);
						GMain.Dprint("SYS_SAVE_TWIIT_GET:"+gMain.sysSaveData[31]+"  "+dList.getData(ret, 1));
						break;
					case 10:// メイン ツイッターフラグ_debug
						gMain.debugkaurituTwiitFlag = debugOnOff(ret);
						tempMozi = debugSt[ret][0]+debugSt[ret][dList.getData(ret, 1)+1];
						dList.setName(ret, 0, tempMozi);
						GMain.Dprint("debugkaurituTwiitFlag:"+gMain.debugkaurituTwiitFlag+"  "+dList.getData(ret, 1));
						break;
					case 11:

						// Opens a yes/no dialog and hands control to mode 40. dList is ended, so
						// the main menu stops taking input until "no" is chosen.
						debugyesNoList = gMain.createYesNo(0,"擬似的にフリーズを起こします%rよろしいでしょうか？");
						debugyesNoList.setName(0, 0, "はい");
						debugyesNoList.setName(1, 0, "いいえ");

						debugMode = 40;
						dList.endProc();

						break;
					case 12://限定パックのショップアクセス許可
						gMain.GenteiBuyAccessFlag = debugOnOff(ret);
						tempMozi = debugSt[ret][0]+debugSt[ret][dList.getData(ret, 1)+1];
						dList.setName(ret, 0, tempMozi);
						GMain.Dprint("GenteiBuyAccessFlag:"+gMain.GenteiBuyAccessFlag+"  "+dList.getData(ret, 1));
						break;

					case 13:
						// Rows 13-15 each clear one p[] slot (50, 35 or 39) and close the menu.
						gMain.p[50] = 0;
						back_flg = 1;
						break;
					case 14:
						gMain.p[35] = 0;
						back_flg = 1;

						break;
					case 15:
						gMain.p[39] = 0;
						back_flg = 1;
						break;
					case 16:
						// setDialogKoukokuObject is called only when event flag 89 is set,
						// SeiTypeCursol is 0 and DekakeWakuseiFlag is false. The menu closes in
						// every case.
						if(gMain.gEvt.checkFlag(89)){
							if(gMain.SeiTypeCursol==0&&!gMain.DekakeWakuseiFlag){
								gMain.setDialogKoukokuObject();
							}
						}
						back_flg = 1;

						break;
					case 17:
					{
						gMain.debugEndKuokokuObj();
						back_flg = 1;
					}
						break;
					case 18:
					{
						gMain.debugEndKuokokuObj_end();
						back_flg = 1;
					}
						break;
					case 19:
					case 20:
					case 21:
					case 22:
					case 23:
						// Rows 19-23 share flgList. It is built only when null, and mode 0 and
						// mode 12 both release it, so each opening builds it for the row that was
						// tapped.
						if(flgList==null){
							int _x = 10;
							int _y = 80;

							flgList = new GSelectList(gMain,gMain.g);
							debugcoltpe = ret-19;


							int listMax;
							// Row 23 (debugcoltpe 4) takes its size from kosuuhairetu[0]. The
							// others use their own slot, so row 21 uses kosuuhairetu[2].
							if(debugcoltpe ==4){
								listMax = gMain.kosuuhairetu[0];
							}else{
								listMax = gMain.kosuuhairetu[0+debugcoltpe];
							}


							flgList.setInit(listMax,1,3);
							flgList.setSize(60,80);
							flgList.setRowColumn(8,10);
							flgList.setStyle(34);
							flgList.setPosition(_x,_y);
							flgList.setSpace(8, 8);
							flgList.setPinchWidth(60);
							flgList.setDrawStyle(0);


							for(int i=0;i<listMax;i++){

								tempMozi ="";
								// Only categories 0-3 have a name source. Row 23's entries
								// therefore keep the empty name.
								switch(debugcoltpe){
								case 0:tempMozi =gMain.seibutu_data_help[i][0];break;
								case 1:tempMozi =gMain.sisetu_data_help[i][0];break;
								case 2:tempMozi =gMain.esa_data_help[i][0];break;
								case 3:tempMozi =gMain.haikei_data_help[i][0];break;
								}

								ret = flgList.entryItem((-1),tempMozi);
								flgList.setData(ret, 0, i);
								// Column 1 is 1 when CheckCollection(0, debugcoltpe, i) reports
								// the item as set. Mode 12 flips it and calls DebugCollection to
								// match.
								if(!gMain.CheckCollection(0, 0+debugcoltpe, i)){
									flgList.setData(ret, 1, 0);
								}else{
									flgList.setData(ret, 1, 1);
								}
							}
						}
						flgList.startProc();
						flgList.setCursorPos(0);

						dList.endProc();
						debugMode = 12;
						break;
					case 24:
						// Cycles 0,1,2,0, matching the three suffixes of row 24.
						gMain.debugNoCrackCheck++;
						if(gMain.debugNoCrackCheck>=3){
							gMain.debugNoCrackCheck = 0;
						}
						dList.setData(ret, 1, gMain.debugNoCrackCheck);
						tempMozi = debugSt[ret][0]+debugSt[ret][dList.getData(ret, 1)+1];
						dList.setName(ret, 0,tempMozi	);
						gMain.Dprint("debugNoCrackCheck:"+(int)gMain.debugNoCrackCheck+"  "+dList.getData(ret, 1));
						break;
					case 25:
						gMain.debugKoukanView = debugOnOff(ret);
						tempMozi = debugSt[ret][0]+debugSt[ret][dList.getData(ret, 1)+1];
						dList.setName(ret, 0,tempMozi	);
						gMain.Dprint("debugKoukanView:"+gMain.debugKoukanView+"  "+dList.getData(ret, 1));
						break;
					case 26:
					{
						// Rows 26 and 27 build a fresh placement list on every choice. Modes 2 and
						// 3 finalize it when they exit.
						itemList = gMain.createList(45);
						itemList.startProc();
						itemList.setCursorPos(0);
						dList.endProc();
						debugMode = 2;
					}
						break;
					case 27:
					{
						itemList = gMain.createList(46);
						itemList.startProc();
						itemList.setCursorPos(0);
						dList.endProc();
						debugMode = 3;
						break;
					}
					case 28:
						// Rows 28-30 call debug_del_haiti with (true,true), (true,false) and
						// (false,true) respectively, then close the menu.
						gMain.debug_del_haiti(true,true);
						back_flg = 1;
						break;
					case 29:
						gMain.debug_del_haiti(true,false);
						back_flg = 1;
						break;
					case 30:
						gMain.debug_del_haiti(false,true);
						back_flg = 1;
						break;
					case 31:
					{
						// Built only if missing. Mode 31 releases it on exit, so the next opening
						// builds list type 58 again.
						if(kumoList==null){
							kumoList = gMain.createList(58);
						}
						kumoList.startProc();
						kumoList.setCursorPos(0);
						debugMode = 31;
						dList.endProc();

						break;
					}
					case 32:
					{
						// Row 32 resets and leaves the menu open, because back_flg stays 0.
						gMain.DebugKumoReset();

						break;
					}
					case 33:
					{
						if(kumoList==null){
							kumoList = gMain.createList(59);
						}
						kumoList.startProc();
						kumoList.setCursorPos(0);
						debugMode = 35;
						dList.endProc();

						break;
					}
					case 34:
					{
						// Cycles pages 0..8. Page 8 shows "49-" followed by returnStopMax(54,50).
						gMain.debugWakusePage++;
						if(gMain.debugWakusePage>=9){
							gMain.debugWakusePage = 0;
						}
						tempMozi = ""+((gMain.debugWakusePage*6)+1)+"-"+gMain.returnStopMax((gMain.debugWakusePage*6)+6,50);
						dList.setName(ret, 0, debugSt[ret][0]+tempMozi);
						GMain.Dprint("debugWakusePage:"+gMain.debugWakusePage+"  "+dList.getData(ret, 1));
					}
						break;
					case 35:
					{
						gMain.debugKoukanPage++;
						if(gMain.debugKoukanPage>=9){
							gMain.debugKoukanPage = 0;
						}
						tempMozi = ""+((gMain.debugKoukanPage*6)+1)+"-"+gMain.returnStopMax((gMain.debugKoukanPage*6)+6,50);
						dList.setName(ret, 0, debugSt[ret][0]+tempMozi);
						GMain.Dprint("debugKoukanPage:"+gMain.debugKoukanPage+"  "+dList.getData(ret, 1));
					}
						break;
					case 36:
					{
						gMain.DebugResetTime();
						back_flg = 1;
					}
						break;
					case 37:// sys 広告フラグ確認表示
						gMain.debugkoukokuCheck = debugOnOff(ret);
						tempMozi = debugSt[ret][0]+debugSt[ret][dList.getData(ret, 1)+1];
						dList.setName(ret, 0, tempMozi);
						GMain.Dprint("debugkoukokuCheck:"+gMain.debugkoukokuCheck+"  "+dList.getData(ret, 1));
						break;
					case 38:// sys 広告無限表示
						gMain.debugkoukokuMugen = debugOnOff(ret);
						tempMozi = debugSt[ret][0]+debugSt[ret][dList.getData(ret, 1)+1];
						dList.setName(ret, 0, tempMozi);
						GMain.Dprint("debugkoukokuMugen:"+gMain.debugkoukokuMugen+"  "+dList.getData(ret, 1));
						break;
					case 39:
					{
						gMain.debugResetFiverDay();
						back_flg = 1;
					}
					break;
					case 40:
					{
						gMain.debugResetFiver();
						back_flg = 1;
					}
					break;
					case 41:
						gMain.debug_sutamina_flag = debugOnOff(ret);
						tempMozi = debugSt[ret][0]+debugSt[ret][dList.getData(ret, 1)+1];
						dList.setName(ret, 0,tempMozi	);
						gMain.Dprint("debug_sutamina_flag:"+gMain.debug_sutamina_flag+"  "+dList.getData(ret, 1));
						break;
					case 42:
						gMain.debugKeikaTime = debugOnOff(ret);
						tempMozi = debugSt[ret][0]+debugSt[ret][dList.getData(ret, 1)+1];
						dList.setName(ret, 0,tempMozi	);
						gMain.Dprint("debugKeikaTime:"+gMain.debugKeikaTime+"  "+dList.getData(ret, 1));
						break;
					case 43:
						gMain.debugmapchipPosFlag = debugOnOff(ret);
						tempMozi = debugSt[ret][0]+debugSt[ret][dList.getData(ret, 1)+1];
						dList.setName(ret, 0,tempMozi	);
						gMain.Dprint("debugmapchipPosFlag:"+gMain.debugmapchipPosFlag+"  "+dList.getData(ret, 1));
						break;
					case 44:
						// p[3] cycles 0,1,2. SettingBackScale(true) runs after the change so the
						// value is applied before the row is relabelled.
						gMain.p[3]++;
						if(gMain.p[3]>=3){
							gMain.p[3] = 0;
						}

						gMain.SettingBackScale(true);
						dList.setData(ret, 1, gMain.p[3]);
						tempMozi = debugSt[ret][0]+debugSt[ret][dList.getData(ret, 1)+1];
						dList.setName(ret, 0,tempMozi	);
						gMain.Dprint("p[3]:"+gMain.p[3]+"  "+dList.getData(ret, 1));
						break;
					case 45:
						gMain.debug_sinkanot_flag = debugOnOff(ret);
						tempMozi = debugSt[ret][0]+debugSt[ret][dList.getData(ret, 1)+1];
						dList.setName(ret, 0,tempMozi	);
						gMain.Dprint("debug_sinkanot_flag:"+gMain.debug_sinkanot_flag+"  "+dList.getData(ret, 1));
						break;
					case 46:
						gMain.debug_haranot_flag = debugOnOff(ret);
						tempMozi = debugSt[ret][0]+debugSt[ret][dList.getData(ret, 1)+1];
						dList.setName(ret, 0,tempMozi	);
						gMain.Dprint("debug_haranot_flag:"+gMain.debug_haranot_flag+"  "+dList.getData(ret, 1));
						break;
					case 47:
						gMain.debug_kumo_flag = debugOnOff(ret);
						tempMozi = debugSt[ret][0]+debugSt[ret][dList.getData(ret, 1)+1];
						dList.setName(ret, 0,tempMozi	);
						gMain.Dprint("debug_kumo_flag:"+gMain.debug_kumo_flag+"  "+dList.getData(ret, 1));
						break;
					case 48:
						// Flips save slot 13 and calls saveSystemData straight away, so this
						// change persists.
						if(gMain.sysSaveData[13]==1){
							gMain.sysSaveData[13]= 0;
						}else{
							gMain.sysSaveData[13]= 1;
						}
						gMain.saveSystemData();
						dList.setData(ret, 1, (gMain.sysSaveData[13] == 1)?(1):(0));
						tempMozi = debugSt[ret][0]+debugSt[ret][dList.getData(ret, 1)+1];
						dList.setName(ret, 0,tempMozi	);
						gMain.Dprint("DEBUG_D_PLOLOGU_HELP:"+gMain.sysSaveData[13]+"  "+dList.getData(ret, 1));
						break;
					case 49:
					case 50:
					case 51:
					case 52:
					case 53:
					case 54:
					case 55:
					case 56:
					case 57:
					case 58:
						// Rows 49-58 each map to one event flag number. The flag is flipped
						// through eventFlg, and the label is then read back from checkFlag, so the
						// row shows the real result.
						int unlockFlag=0;
						switch(ret){
						case 49:
							unlockFlag = 205;
							break;
						case 50:
							unlockFlag = 206;
							break;
						case 51:
							unlockFlag = 91;
							break;
						case 52:
							unlockFlag = 92;
							break;
						case 53:
							unlockFlag = 93;
							break;
						case 54:
							unlockFlag = 96;
							break;

						case 55:
							unlockFlag = 94;
							break;
						case 56:
							unlockFlag = 95;
							break;
						case 57:
							unlockFlag = 97;
							break;
						case 58:
							unlockFlag = 202;
							break;
						}
						if(!gMain.gEvt.checkFlag(unlockFlag)){
							gMain.eventFlg(true,unlockFlag);
						}else{
							gMain.eventFlg(false,unlockFlag);
						}
						dList.setData(ret, 1, (gMain.gEvt.checkFlag(unlockFlag))?(1):(0));
						tempMozi = debugSt[ret][0]+debugSt[ret][dList.getData(ret, 1)+1];
						dList.setName(ret, 0,tempMozi	);
						gMain.Dprint("unlockFlag:"+unlockFlag+"  "+dList.getData(ret, 1));
						break;
					case 59:// sys 早送り
						// Rows 59-61 exclude each other. Turning one on clears the other two rows'
						// column 1 and sets skipFlame to 1, 4 or 9. Turning it off sets skipFlame
						// to 0. Only the tapped row's label changes here, and the others are
						// rebuilt from skipFlame at the next opening.
						if(dList.getData(59, 1)==1){
							dList.setData(59, 1, 0);
							gMain.skipFlame = 0;
						}else{
							dList.setData(59, 1, 1);
							dList.setData(60, 1, 0);
							dList.setData(61, 1, 0);
							gMain.skipFlame = 1;
						}
						tempMozi = debugSt[ret][0]+debugSt[ret][dList.getData(ret, 1)+1];
						dList.setName(ret, 0, tempMozi);
						break;
					case 60:
						if(dList.getData(60, 1)==1){
							dList.setData(60, 1, 0);
							gMain.skipFlame = 0;
						}else{
							dList.setData(59, 1, 0);
							dList.setData(60, 1, 1);
							dList.setData(61, 1, 0);
							gMain.skipFlame = 4;
						}
						tempMozi = debugSt[ret][0]+debugSt[ret][dList.getData(ret, 1)+1];
						dList.setName(ret, 0, tempMozi);
						break;
					case 61:
						if(dList.getData(61, 1)==1){
							dList.setData(61, 1, 0);
							gMain.skipFlame = 0;
						}else{
							dList.setData(59, 1, 0);
							dList.setData(60, 1, 0);
							dList.setData(61, 1, 1);
							gMain.skipFlame = 9;
						}
						tempMozi = debugSt[ret][0]+debugSt[ret][dList.getData(ret, 1)+1];
						dList.setName(ret, 0, tempMozi);
						break;
					case 62:// sys 図鑑全表示
						gMain.debugZukanAllok = debugOnOff(ret);
						tempMozi = debugSt[ret][0]+debugSt[ret][dList.getData(ret, 1)+1];
						dList.setName(ret, 0, tempMozi);
						GMain.Dprint("debugZukanAllok:"+gMain.debugZukanAllok+"  "+dList.getData(ret, 1));
						break;
					case 63:
						// sys seList
						seList.startProc();
						seList.setCursorPos(0);
						debugMode = 30;
						dList.endProc();
						break;
					case 64:
						// sys se_subList
						se_subList.startProc();
						se_subList.setCursorPos(0);
						debugMode = 38;
						dList.endProc();
						break;
					case 65:
						// Rows 65-68 add currency and leave the menu open.
						gMain.addGold(100);
						break;
					case 66:
						gMain.addGold(10000);
						break;
					case 67:
						gMain.addChargesPoint(1000);
						break;
					case 68:
						gMain.addMana(100);
						break;
					case 69:
					{
						// Built only when null. Mode 0 releases itemList on each opening, so it is
						// rebuilt with current flag states then.
						if(itemList==null){
							int _x = 10;
							int _y = 80;
							int listMax;

							itemList = new GSelectList(gMain,gMain.g);

							listMax = gMain.debug_shopflag_unlock;

							itemList.setInit(listMax,1,4);
							itemList.setSize(480,80);
							itemList.setRowColumn(8,1);
							itemList.setStyle(1);
							itemList.setPosition(_x,_y);
							itemList.setSpace(8, 8);
							itemList.setPinchWidth(60);
							itemList.setDrawStyle(0);

							int flagnum,seibutuid;
							// Each debug_shop_info_unlock row gives a category in [0], an ID in
							// [1] and an event flag in [2]. The list stores the row index in
							// column 0, the current flag state in column 1, the flag in column 2
							// and the ID in column 3.
							for(int i=0;i<listMax;i++){
								seibutuid = gMain.debug_shop_info_unlock[i][1];
								flagnum   = gMain.debug_shop_info_unlock[i][2];

								tempMozi = "";
								switch(gMain.debug_shop_info_unlock[i][0]){
								case 0:tempMozi ="生物:"+gMain.seibutu_data_help[seibutuid][0];break;
								case 1:tempMozi ="施設:"+gMain.sisetu_data_help[seibutuid][0];break;
								case 2:tempMozi ="餌:"+gMain.esa_data_help[seibutuid][0];break;
								case 3:tempMozi ="背景:"+gMain.haikei_data_help[seibutuid][0];break;
								}
								// The suffix depends on whether the flag is set. Mode 15 rebuilds
								// the same text after toggling.
								if(!gMain.gEvt.checkFlag(flagnum)){
									tempMozi+="解除";
								}else{
									tempMozi+="ロック";
								}
								ret = itemList.entryItem((-1),tempMozi);
								itemList.setData(ret, 0, i);
								itemList.setData(ret, 2, flagnum);
								itemList.setData(ret, 3, seibutuid);
								if(!gMain.gEvt.checkFlag(flagnum)){
									itemList.setData(ret, 1, 0);
								}else{
									itemList.setData(ret, 1, 1);
								}
							}
						}
						itemList.startProc();
						itemList.setCursorPos(0);
						dList.endProc();
						debugMode = 15;
					}
						break;
					case 70:
						// Steps to the next background after p[1], wrapping from 3 to 0, and
						// writes it to p[53]. It then starts the CHANGE_HAIKEI event from
						// evtFileName[1] and closes the menu. The label still uses the value in
						// column 1.
						int nowarea = gMain.p[1];
						nowarea++;
						if( nowarea > 3 ){
							nowarea = 0;
						}
						gMain.p[53] = nowarea;
						gMain.gEvt.setEventer( gMain.evtFileName[1],"CHANGE_HAIKEI" );
						tempMozi = debugSt[ret][0]+debugSt[ret][dList.getData(ret, 1)+1];
						dList.setName(ret, 0,tempMozi	);

						back_flg = 1;
						break;
					case 71:
					{
						// 生物/エサ一覧
						if(debugList[0]==null){
							debugList[0] = gMain.createList(53);
						}
						if(debugList[1]==null){
							debugList[1] = gMain.createList(57);
						}

						for(int i=0;i<2;i++){
							debugList[i].endProc();
						}


						debugMode = 20;
						debugListCount = 0;
						dList.endProc();
						debugList[0].startProc();
						debugList[0].setCursorPos(0);
						break;
					}
					case 72:
						// debugLoveHara records which of rows 72-74 opened the adjuster, so mode
						// 10 passes the matching kind to debug_input_lohar.
						areaList = gMain.createList(48);
						debugMode = 10;
						debugLoveHara =0;
						dList.endProc();
						break;
					case 73:
						areaList = gMain.createList(49);
						debugMode = 10;
						debugLoveHara =1;
						dList.endProc();
						break;
					case 74:
						areaList = gMain.createList(50);
						debugMode = 10;
						debugLoveHara =2;
						dList.endProc();
						break;
					case 75:
						// Opens the evolution list. Mode 13 picks an entry and mode 14 adjusts its
						// value.
						itemList = gMain.createList(51);
						itemList.startProc();
						itemList.setCursorPos(0);
						dList.endProc();
						debugMode = 13;
						break;
					case 76:
						// 時間経過1
						gMain.debug_timePas(30);
						back_flg = 1;
						break;
					case 77:
						// 時間経過2
						gMain.debug_timePas(60);
						back_flg = 1;
						break;
					case 78:
						// 時間経過3
						gMain.debug_timePas(360);
						back_flg = 1;
						break;
					case 79:
						// 時間経過4
						gMain.debug_timePas(1440);
						back_flg = 1;
						break;
					case 80:
						gMain.addLoguinPoint(1);
						break;
					case 81:
						gMain.addLoguinPoint(5);
						break;
					case 82:
						gMain.addLoguinPoint(10);
						break;
					case 83:
						gMain.addLoguinPoint(15);
						break;
					case 84:
						gMain.addHikikaeKen(1);
						break;
					case 85:
						gMain.addHikikaeKen(5);
						break;
					case 86:
						gMain.addHikikaeKen(10);
						break;
					case 87:
						gMain.addHikikaeKen(15);
						break;
					case 88:
						gMain.DebugkakinResetTime();
						back_flg = 1;
						break;
					case 89:
						gMain.debugStringImage();
						break;



					case 90:
					{
							// Rows 90-94 pass 0, 1, 2, 3 and 6 to SetDialogKoukoku, then close the
							// menu.
							gMain.SetDialogKoukoku(0, false);
							back_flg = 1;
					}
						break;
					case 91:
					{
							gMain.SetDialogKoukoku(1, false);
							back_flg = 1;
					}
						break;
					case 92:
					{
							gMain.SetDialogKoukoku(2, false);
							back_flg = 1;
					}
						break;
					case 93:
					{
							gMain.SetDialogKoukoku(3, false);
							back_flg = 1;
					}
						break;
					case 94:
					{
							gMain.SetDialogKoukoku(6, false);
							back_flg = 1;
					}
						break;
					}
				}else{
					// This padded rectangle decides what counts as a tap outside. The list bounds
					// grow by 2*(wSpace+32) on each side horizontally and by 2*wSpace vertically.
					// With wSpace 20, x moves 104 left and the width grows by 208, while y moves
					// 40 up and the height grows by 80.
					int _x = dList.pointX - (dList.wSpace+32)*2;
					int _y = dList.pointY - (dList.wSpace)*2;

					int _w = dList.listWidth + (dList.wSpace+32)*4;
					int _h = dList.listHeight + (dList.wSpace)*4;
					int _numX = gMain.g.orgX;
					int _numY = gMain.g.orgY;

					// The first check covers the whole 768x1138 area, offset by the drawing
					// origin. Only a click there that lies outside the padded list closes the
					// menu.
					if(gMain.gSys.checkClickRect(-_numX, -_numY, 768, 1138)){
						if(!gMain.gSys.checkClickRect(_x, _y, _w, _h)){
							back_flg = 1;
						}
					}
					if(gMain.PUSH_BACK()){
						back_flg = 1;
					}
				}
				// Closing disables and cancels every touch so the tap does not reach the game in
				// the same frame. It also frees the browse lists and sets continue_save_flg.
				if(back_flg==1){
					gMain.gSys.disableTouch();
					gMain.gSys.AlltouchesCancelled();
					dList.endProc();
					debugMode = 0;

					for(int i=0;i<2;i++){
						if(debugList[i]!=null){
							debugList[i].Finalize();
							debugList[i] = null;
						}
					}

					for(int i=0;i<5;i++){
						gMain.gSys.touchesCancelled(i);
					}

					gMain.continue_save_flg = 1;
				}
			}
			break;
		// Placement mode. Each tap places one creature and keeps the list open.
		case 2:
		{
			int ret = itemList.checkTouchSelect(gMain.gSys);
			if(ret>=0){
				back_flg = 2;
			}else{
				int _x = itemList.pointX - (itemList.wSpace+32)*2;
				int _y = itemList.pointY - (itemList.wSpace)*2;

				int _w = itemList.listWidth + (itemList.wSpace+32)*4;
				int _h = itemList.listHeight + (itemList.wSpace)*4;
				int _numX = gMain.g.orgX;
				int _numY = gMain.g.orgY;

				if(gMain.gSys.checkClickRect(-_numX, -_numY, 768, 1138)){
					if(!gMain.gSys.checkClickRect(_x, _y, _w, _h)){
						back_flg = 1;
					}
				}
			}
			if(gMain.PUSH_BACK()){
				back_flg = 1;
			}
			if(back_flg == 2){
				// Column 0 of the tapped row is the creature ID. It indexes seibutu_data_moto,
				// whose columns 4 and 5 give the size and 47 and 48 give the image.
				ret = itemList.getData(ret, 0);

				// Converts the screen point (320,480) to map coordinates as 320/scale minus the
				// map offset. With scale 2 and X offset 100 that is 160-100=60. ScalX is used for
				// both axes.
				float _posX = 320.0f*(1.0f/gMain.getMapTSValue_ScalX())-gMain.getMapTSValue_X();
				float _posY = 480.0f*(1.0f/gMain.getMapTSValue_ScalX())-gMain.getMapTSValue_Y();

				int _sizeW = gMain.seibutu_data_moto[ret][4];
				int _sizeH = gMain.seibutu_data_moto[ret][5];

				int _imgno = gMain.seibutu_data_moto[ret][47];
				int _imgxml = gMain.seibutu_data_moto[ret][48];

				gMain.debugSeibutuSeti(ret,0,_posX,_posY,
					_imgno,_imgxml,
					0,1,"",_sizeW,_sizeH,0,2,0,5,0,0);
			}

			// Leaving this mode closes the whole menu and returns to mode 0, not to the main list.
			if(back_flg == 1){
				itemList.Finalize();
				itemList = null;
				debugMode = 0;
				for(int i=0;i<5;i++){
					gMain.gSys.touchesCancelled(i);
				}
				gMain.continue_save_flg = 1;
			}
			break;
		}
		// Facility placement works like mode 2. It uses type 3, sisetu_data_moto columns 1 and 2
		// for size and 17 for the image, and -1 as the image xml.
		case 3:
			{
				int ret = itemList.checkTouchSelect(gMain.gSys);
				if(ret>=0){
					back_flg = 2;
				}else{
					int _x = itemList.pointX - (itemList.wSpace+32)*2;
					int _y = itemList.pointY - (itemList.wSpace)*2;

					int _w = itemList.listWidth + (itemList.wSpace+32)*4;
					int _h = itemList.listHeight + (itemList.wSpace)*4;
					int _numX = gMain.g.orgX;
					int _numY = gMain.g.orgY;

					if(gMain.gSys.checkClickRect(-_numX, -_numY, 768, 1138)){
						if(!gMain.gSys.checkClickRect(_x, _y, _w, _h)){
							back_flg = 1;
						}
					}
				}
				if(gMain.PUSH_BACK()){
					back_flg = 1;
				}
				if(back_flg == 2){
					ret = itemList.getData(ret, 0);
					float _posX = 320.0f*(1.0f/gMain.getMapTSValue_ScalX())-gMain.getMapTSValue_X();
					float _posY = 480.0f*(1.0f/gMain.getMapTSValue_ScalX())-gMain.getMapTSValue_Y();

					int _sizeW = gMain.sisetu_data_moto[ret][1];
					int _sizeH = gMain.sisetu_data_moto[ret][2];

					int _imgno = gMain.sisetu_data_moto[ret][17];
					int _imgxml = -1;

					gMain.debugSeibutuSeti(ret,3,_posX,_posY,
						_imgno,_imgxml,
						0,1,"",_sizeW,_sizeH,0,2,0,5,0,0);
				}
				if(back_flg == 1){
					itemList.Finalize();
					itemList = null;
					debugMode = 0;
					for(int i=0;i<5;i++){
						gMain.gSys.touchesCancelled(i);
					}
					gMain.continue_save_flg = 1;
				}
								break;
			}
		// The label itself is the state: an empty name means off. Tapping an empty row sets a
		// full-width space and calls ms_EV_EF_ON with the row index, and tapping any other row
		// clears the label and calls ms_EV_EF_OFF.
		case 6:
		{
			int ret = flgList.checkTouchSelect(gMain.gSys);
			if(ret>=0){
				back_flg = 2;
			}else{
				int _x = flgList.pointX - (flgList.wSpace+32)*2;
				int _y = flgList.pointY - (flgList.wSpace)*2;

				int _w = flgList.listWidth + (flgList.wSpace+32)*4;
				int _h = flgList.listHeight + (flgList.wSpace)*4;
				int _numX = gMain.g.orgX;
				int _numY = gMain.g.orgY;
				if(gMain.gSys.checkClickRect(-_numX, -_numY, 768, 1138)){
					if(!gMain.gSys.checkClickRect(_x, _y, _w, _h)){
						back_flg = 1;
					}
				}
			}
			if(back_flg==1){
				flgList.endProc();
				dList.startProc();
				debugMode = 1;
			}
			if(back_flg == 2){
				String tempMozi;

				if(flgList.getName(ret, 0).equals("")){
					tempMozi = "　";
					flgList.setName(ret, 0,tempMozi);
					gMain.gEvt.ms_EV_EF_ON(ret);
				}else{
					tempMozi = "";
					flgList.setName(ret, 0,tempMozi	);
					gMain.gEvt.ms_EV_EF_OFF(ret);

				}
			}
		}
		break;
		// Adjuster for the value of the cursor row. Columns hold the option ID (0), the current
		// value (1), the maximum (2) and the step (3).
		case 10:{
			areaList.checkTouchSelect(gMain.gSys);
			int getCursorNowPos = areaList.getCursorPos();
			int menuSelOption = areaList.getData(getCursorNowPos, 0);
			int sousaharaheri = areaList.getData(getCursorNowPos, 1);
			int maxharaheri = areaList.getData(getCursorNowPos, 2);
			int puraatai = areaList.getData(getCursorNowPos, 3);

			int _x = areaList.pointX;
			int _y = areaList.pointY;
			int _w = areaList.listWidth;
			int _h = areaList.listHeight;


			if(gMain.gSys.checkClickRect(_x, _y, _w,  _h)){
				// -/+ボタンの判定

				if(gMain.gSys.checkClickRect(_x+25+100+282-24-10-24, _y-10, 70, _h+20)){
					sousaharaheri-=puraatai;
				}
				if(gMain.gSys.checkClickRect(_x+25+100+200+282-24-10-24, _y-10, 70, _h+20)){
					sousaharaheri+=puraatai;
				}

				// The value is clamped to 0..max. For example, with a current value of 5, a step
				// of 10 and a minus tap, 5-10=-5, which is clamped to 0.
				if(sousaharaheri<0){
					sousaharaheri =0;
				}
				if(sousaharaheri>maxharaheri){
					sousaharaheri =maxharaheri;
				}
				// Any tap inside the list sends the value to GMain, even when it hit neither
				// button and the value is unchanged.
				gMain.debug_input_lohar(menuSelOption,0,debugLoveHara,sousaharaheri);
				areaList.setData(getCursorNowPos, 1, sousaharaheri);
			}


				// This mode has no back-key check, so only a tap outside the padded rectangle
				// returns to the main menu.
				_x = areaList.pointX - (areaList.wSpace+32)*2;
				_y = areaList.pointY - (areaList.wSpace)*2;

				_w = areaList.listWidth + (areaList.wSpace+32)*4;
				_h = areaList.listHeight + (areaList.wSpace)*4;
				int _numX = gMain.g.orgX;
				int _numY = gMain.g.orgY;

				if(gMain.gSys.checkClickRect(-_numX, -_numY, 768, 1138)){
					if(!gMain.gSys.checkClickRect(_x, _y, _w, _h)){
						back_flg = 1;
					}
				}
			if(back_flg==1){
				areaList.endProc();
				dList.startProc();
				debugMode = 1;
			}
		}
		break;
		// Each tap flips column 1 and calls DebugCollection for category debugcoltpe with the row
		// index. Exiting releases flgList so the next row 19-23 choice rebuilds it.
		case 12:{
			int ret = flgList.checkTouchSelect(gMain.gSys);
			if(ret>=0){
				back_flg = 2;
			}else{
				int _x = flgList.pointX - (flgList.wSpace+32)*2;
				int _y = flgList.pointY - (flgList.wSpace)*2;

				int _w = flgList.listWidth + (flgList.wSpace+32)*4;
				int _h = flgList.listHeight + (flgList.wSpace)*4;
				int _numX = gMain.g.orgX;
				int _numY = gMain.g.orgY;
				if(gMain.gSys.checkClickRect(-_numX, -_numY, 768, 1138)){
					if(!gMain.gSys.checkClickRect(_x, _y, _w, _h)){
						back_flg = 1;
					}
				}
			}
			if(back_flg==1){
				if(flgList!=null){
					flgList.Finalize();
					flgList = null;
				}
				dList.startProc();
				debugMode = 1;
			}
			if(back_flg == 2){
				if(flgList.getData(ret, 1)==0){
					flgList.setData(ret, 1, 1);
					gMain.DebugCollection(true,0+debugcoltpe, ret);
				}else{
					flgList.setData(ret, 1, 0);
					gMain.DebugCollection(false,0+debugcoltpe, ret);
				}
			}
		}
		break;
		// Evolution list. Choosing an entry moves to mode 14, while tapping outside closes the
		// whole menu and frees both lists.
		case 13:
		{
			int ret = itemList.checkTouchSelect(gMain.gSys);
			if(ret>=0){
				back_flg = 2;
			}else{
				int _x = itemList.pointX - (itemList.wSpace+32)*2;
				int _y = itemList.pointY - (itemList.wSpace)*2;

				int _w = itemList.listWidth + (itemList.wSpace+32)*4;
				int _h = itemList.listHeight + (itemList.wSpace)*4;
				int _numX = gMain.g.orgX;
				int _numY = gMain.g.orgY;
				if(gMain.gSys.checkClickRect(-_numX, -_numY, 768, 1138)){
					if(!gMain.gSys.checkClickRect(_x, _y, _w, _h)){
						back_flg = 1;
					}
				}
			}
			if(back_flg == 1){
				if(itemList!=null){
					itemList.Finalize();
					itemList = null;
				}
				if(itemList2!=null){
					itemList2.Finalize();
					itemList2 = null;
				}
				debugMode = 0;
				gMain.continue_save_flg = 1;
			}
			if(back_flg == 2){
				debugMode = 14;
				debugLoveHara = 3;
				// The ID is cast to byte, so values outside -128..127 wrap.
				gMain.debug_SinakNUm = (byte)itemList.getData(ret, 0);

				// list 52 is built the first time and refilled in place with make_createList
				// afterwards, keeping the same object.
				if(itemList2==null){
					itemList2 = gMain.createList(52);
				}else{
					gMain.make_createList(itemList2,52);
				}
			}
		}
		break;
		// Same button layout as mode 10, but the step is fixed at 1 and the value is clamped to
		// -100..100. Going back restarts itemList in mode 13 instead of the main menu.
		case 14:
		{
			itemList2.checkTouchSelect(gMain.gSys);
			int getCursorNowPos = itemList2.getCursorPos();
			int menuSelOption = itemList2.getData(getCursorNowPos, 0);
			int sousaharaheri = itemList2.getData(getCursorNowPos, 1);
			int puraatai = 1;
			int _x = itemList2.pointX;
			int _y = itemList2.pointY;
			int _w = itemList2.listWidth;
			int _h = itemList2.listHeight;


			if(gMain.gSys.checkClickRect(_x, _y, _w,  _h)){
				// -/+ボタンの判定

				if(gMain.gSys.checkClickRect(_x+25+100+282-24-10-24, _y-10, 70, _h+20)){
					sousaharaheri-=puraatai;
				}
				if(gMain.gSys.checkClickRect(_x+25+100+200+282-24-10-24, _y-10, 70, _h+20)){
					sousaharaheri+=puraatai;
				}

				if(sousaharaheri<-100){
					sousaharaheri =-100;
				}
				if(sousaharaheri>100){
					sousaharaheri =100;
				}
				gMain.debug_input_lohar(menuSelOption,3,debugLoveHara,sousaharaheri);
				itemList2.setData(getCursorNowPos, 1, sousaharaheri);
			}


			_x = itemList2.pointX - (itemList2.wSpace+32)*2;
			_y = itemList2.pointY - (itemList2.wSpace)*2;

			_w = itemList2.listWidth + (itemList2.wSpace+32)*4;
			_h = itemList2.listHeight + (itemList2.wSpace)*4;
			int _numX = gMain.g.orgX;
			int _numY = gMain.g.orgY;

			if(gMain.gSys.checkClickRect(-_numX, -_numY, 768, 1138)){
				if(!gMain.gSys.checkClickRect(_x, _y, _w, _h)){
					back_flg = 1;
				}
			}
			if(back_flg==1){
				itemList2.endProc();
				itemList.startProc();
				debugMode = 13;
			}
		}
		break;
		// Toggles the shop unlock flag of the tapped row. The row index is mapped through column
		// 0, which equals the index because it was stored that way when the list was built.
		case 15:
			{

				int ret = itemList.checkTouchSelect(gMain.gSys);

				if(ret>=0){
					back_flg = 2;
					ret = itemList.getData(ret, 0);

					int _check = itemList.getData(ret, 1);
					int unlockFlag = itemList.getData(ret, 2);
					int seibutuid = itemList.getData(ret, 3);
					String tempMozi = "";
					switch(gMain.debug_shop_info_unlock[ret][0]){
					case 0:tempMozi ="生物:"+gMain.seibutu_data_help[seibutuid][0];break;
					case 1:tempMozi ="施設:"+gMain.sisetu_data_help[seibutuid][0];break;
					case 2:tempMozi ="餌:"+gMain.esa_data_help[seibutuid][0];break;
					case 3:tempMozi ="背景:"+gMain.haikei_data_help[seibutuid][0];break;
					}
					// The flag is flipped from the stored state in column 1. The label and column
					// 1 are then rebuilt from checkFlag, so they match the real flag.
					if(_check == 1){
						gMain.eventFlg(false,(unlockFlag));
					}else{
						gMain.eventFlg(true,(unlockFlag));
					}
					if(!gMain.gEvt.checkFlag(unlockFlag)){
						tempMozi+="解除";
						itemList.setData(ret, 1, 0);
					}else{
						tempMozi+="ロック";
						itemList.setData(ret, 1, 1);
					}
					itemList.setName(ret, 0, tempMozi);
				}else{
					int _x = itemList.pointX - (itemList.wSpace+32)*2;
					int _y = itemList.pointY - (itemList.wSpace)*2;

					int _w = itemList.listWidth + (itemList.wSpace+32)*4;
					int _h = itemList.listHeight + (itemList.wSpace)*4;
					int _numX = gMain.g.orgX;
					int _numY = gMain.g.orgY;

					if(gMain.gSys.checkClickRect(-_numX, -_numY, 768, 1138)){
						if(!gMain.gSys.checkClickRect(_x, _y, _w, _h)){
							back_flg = 1;
						}
					}
				}
				// This mode has no back-key check. Leaving closes the whole menu.
				if(back_flg==1){
					if(itemList!=null){
						itemList.Finalize();
						itemList = null;
					}
					if(itemList2!=null){
						itemList2.Finalize();
						itemList2 = null;
					}
					debugMode = 0;

				}
			}
			break;
		// Browse list picker. The active debugList is processed here, because the generic proc
		// calls at the top do not cover debugList.
		case 20:
			{
				if(debugList[debugListCount]!=null)debugList[debugListCount].proc(gMain.gSys);
				int _w = 200;
				int _h = 100;
				int _x = (GMain.BASE_WIDTH-205);
				int _y = GMain.BASE_HEIGHT-_h;
				// The bottom-right 200x100 button, at x = BASE_WIDTH-205, switches between list 0
				// and list 1, wrapping after 1.
				if(gMain.gSys.checkClickRect(_x, _y, _w, _h)){
					debugList[debugListCount].endProc();
					debugListCount++;
					if(debugListCount>=2){
						debugListCount = 0;
					}
					debugList[debugListCount].startProc();
				}

				// もどる
				_w = 200;
				_h = 100;
				_x = 0;
				_y = GMain.BASE_HEIGHT-_h;
				if(gMain.gSys.checkClickRect(_x, _y, _w, _h)){
					back_flg = 1;
				}


				// A selection records the row's column 0 as debugListID and opens the detail view
				// in mode 21.
				int ret = debugList[debugListCount].checkTouchSelect(gMain.gSys);
				if(ret>=0){
					debugListID = debugList[debugListCount].getData(ret, 0);
					back_flg = 2;
				}
				if(gMain.PUSH_BACK()){
					back_flg = 1;
				}
				if(back_flg==1){
					for(int i=0;i<2;i++){
						debugList[i].endProc();
					}
					dList.startProc();
					debugMode = 1;
				}
				if(back_flg == 2){
					debugListtype = debugListCount;
					debugListPage = 0;
					debugList[debugListCount].endProc();
					debugMode = 21;
				}
			}
			break;
		// Detail view. back_flg is cleared here so that only this mode's buttons can set it.
		case 21:
			{
				back_flg=0;
				// sysBtn 9 and 10 move the cursor by -1 and +1 and update debugListID, so the view
				// steps through entries without going back.
				if(gMain.sysBtn[9].check(gMain.gSys)){
					debugList[debugListCount].listMoveCursol(-1,false);
					int getCursorNowPos = debugList[debugListCount].getCursorPos();
					debugListID = debugList[debugListCount].getData(getCursorNowPos, 0);
				}
				if(gMain.sysBtn[10].check(gMain.gSys)){
					debugList[debugListCount].listMoveCursol(1,false);
					int getCursorNowPos = debugList[debugListCount].getCursorPos();
					debugListID = debugList[debugListCount].getData(getCursorNowPos, 0);
				}
				{
					int _w = 200;
					int _h = 100;
					int _x = (GMain.BASE_WIDTH-205);
					int _y = GMain.BASE_HEIGHT-_h;

					// Each tap advances a page. List 0 shows pages 0-4 and returns to mode 20 on
					// the tap that reaches 5. List 1 always draws page 5 and returns on the second
					// tap.
					if(gMain.gSys.checkClickRect(_x, _y, _w, _h)){
						debugListPage++;
						if(debugListtype ==0){
							if(debugListPage>=5){
								back_flg = 1;
							}
						}else{
							if(debugListPage>=2){
								back_flg = 1;
							}
						}
					}
				}


				// もどる
				{
					int _w = 200;
					int _h = 100;
					int _x = 0;
					int _y = GMain.BASE_HEIGHT-_h;
					if(gMain.gSys.checkClickRect(_x, _y, _w, _h)){
						back_flg = 1;
					}
				}
				if(back_flg==1){
					debugMode = 20;
					debugList[debugListCount].startProc();
				}
			}
			break;
		case 30:
		{
			int ret = seList.checkTouchSelect(gMain.gSys);
			if(ret>=0){
				// Plays the sound stored in column 0 and keeps the list open, so several sounds
				// can be tried in a row.
				gMain.soundIn(seList.getData(ret, 0)+0);
				back_flg = 2;
			}else{
				int _x = seList.pointX - (seList.wSpace+32)*2;
				int _y = seList.pointY - (seList.wSpace)*2;

				int _w = seList.listWidth + (seList.wSpace+32)*4;
				int _h = seList.listHeight + (seList.wSpace)*4;
				int _numX = gMain.g.orgX;
				int _numY = gMain.g.orgY;

				if(gMain.gSys.checkClickRect(-_numX, -_numY, 768, 1138)){
					if(!gMain.gSys.checkClickRect(_x, _y, _w, _h)){
						back_flg = 1;
					}
				}
			}
			if(gMain.PUSH_BACK()){
				back_flg = 1;
			}
			if(back_flg==1){
				seList.endProc();
				dList.startProc();
				debugMode = 1;
			}
		}
		break;
		// Calls DebugKumoSet with column 0 of the tapped row and keeps the list open.
		case 31:
		{
			int ret = kumoList.checkTouchSelect(gMain.gSys);
			if(ret>=0){
				ret = kumoList.getData(ret, 0);

				gMain.DebugKumoSet(ret);

				back_flg = 2;

			}else{
				int _x = kumoList.pointX - (kumoList.wSpace+32)*2;
				int _y = kumoList.pointY - (kumoList.wSpace)*2;

				int _w = kumoList.listWidth + (kumoList.wSpace+32)*4;
				int _h = kumoList.listHeight + (kumoList.wSpace)*4;
				int _numX = gMain.g.orgX;
				int _numY = gMain.g.orgY;

				if(gMain.gSys.checkClickRect(-_numX, -_numY, 768, 1138)){
					if(!gMain.gSys.checkClickRect(_x, _y, _w, _h)){
						back_flg = 1;
					}
				}
			}
			if(gMain.PUSH_BACK()){
				back_flg = 1;
			}
			if(back_flg==1){
				if(kumoList!=null){
					kumoList.Finalize();
					kumoList = null;
				}
				dList.startProc();
				debugMode = 1;
			}
		}
		break;
		// Remembers the row and opens a yes/no dialog with an empty question. The question text is
		// drawn by the paint pass in mode 36.
		case 35: // 購入商品リセット選択
		{
			int ret = kumoList.checkTouchSelect(gMain.gSys);
			if(ret>=0){
				SetCorsolPos = ret;
				debugyesNoList = gMain.createYesNo(0, "");
				debugyesNoList.setName(0, 0, "はい");
				debugyesNoList.setName(1, 0, "いいえ");
				back_flg = 2;
			}else{
				int _x = kumoList.pointX - (kumoList.wSpace+32)*2;
				int _y = kumoList.pointY - (kumoList.wSpace)*2;

				int _w = kumoList.listWidth + (kumoList.wSpace+32)*4;
				int _h = kumoList.listHeight + (kumoList.wSpace)*4;
				int _numX = gMain.g.orgX;
				int _numY = gMain.g.orgY;

				if(gMain.gSys.checkClickRect(-_numX, -_numY, 768, 1138)){
					if(!gMain.gSys.checkClickRect(_x, _y, _w, _h)){
						back_flg = 1;
					}
				}
			}
			if(gMain.PUSH_BACK()){
				back_flg = 1;
			}
			if(back_flg==1){
				if(kumoList!=null){
					kumoList.Finalize();
					kumoList = null;
				}
				dList.startProc();
				debugMode = 1;
			}
			if(back_flg == 2){
				kumoList.endProc();
				debugMode = 36;
			}
		}
		break;
		// getDataOfCursor(0) is 0 for the first row, which is yes. Either answer returns to mode
		// 35.
		case 36: // リセット
		{
			if(debugyesNoList!=null){
				debugyesNoList.proc(gMain.gSys);
				int ret = debugyesNoList.checkTouchSelect(gMain.gSys);
				if(ret>=0){
					ret = debugyesNoList.getDataOfCursor(0);
					gMain.selectQuestion = "";
					debugyesNoList.Finalize();
					debugyesNoList = null;

					kumoList.startProc();
					debugMode = 35;
					// On yes, ResetBuyCansel receives columns 1 and 2 of the remembered row. List
					// 59 is then refilled in place so its rows show the reset state.
					if(ret==0){
						int unlockFlag;
						int unlockID;
						unlockFlag = kumoList.getData(SetCorsolPos, 1);

						unlockID = kumoList.getData(SetCorsolPos, 2);

						gMain.ResetBuyCansel(unlockFlag,unlockID);
						gMain.make_createList(kumoList,59);
					}
				}
			}
		}
		break;
		// 選択
		case 40:
		{
			if(debugyesNoList!=null){
				debugyesNoList.proc(gMain.gSys);
				int ret = debugyesNoList.checkTouchSelect(gMain.gSys);
				if(ret>=0){
					ret = debugyesNoList.getDataOfCursor(0);
					gMain.selectQuestion = "";
					debugyesNoList.Finalize();
					debugyesNoList = null;

					if(ret==0){
						// yes: 擬似的なフリーズ(一覧の無いモード40のままで、どの入力にも応えない)
					}else{
						// Choosing "no" reopens the main menu.
						dList.startProc();
						debugMode = 1;
					}
				}
			}
		}
		break;
		// Column 1 picks the call: 0 (the "p:" row) uses soundIn and 1 (the "notp:" row) uses
		// soundIn_playSound, both with the sound number from column 0.
		case 38:
		{
			int ret = se_subList.checkTouchSelect(gMain.gSys);
			if(ret>=0){
				int seNo = se_subList.getData(ret, 0);
				if(se_subList.getData(ret, 1)==0){
					gMain.soundIn(seNo+0);
				}else{
					gMain.soundIn_playSound(seNo+0);
				}
				back_flg = 2;
			}else{
				int _x = se_subList.pointX - (se_subList.wSpace+32)*2;
				int _y = se_subList.pointY - (se_subList.wSpace)*2;

				int _w = se_subList.listWidth + (se_subList.wSpace+32)*4;
				int _h = se_subList.listHeight + (se_subList.wSpace)*4;
				int _numX = gMain.g.orgX;
				int _numY = gMain.g.orgY;

				if(gMain.gSys.checkClickRect(-_numX, -_numY, 768, 1138)){
					if(!gMain.gSys.checkClickRect(_x, _y, _w, _h)){
						back_flg = 1;
					}
				}
			}
			if(gMain.PUSH_BACK()){
				back_flg = 1;
			}
			if(back_flg==1){
				se_subList.endProc();
				dList.startProc();
				debugMode = 1;
			}
		}
			break;
		}


		// Touch input stays disabled on every frame that any state other than 0 is active.
		if(debugMode>=1){
			gMain.gSys.disableTouch();
		}

	}
	/**
	 * Per-frame drawing. It updates the fade, draws what the current mode needs, draws the debug
	 * text line, and then calls draw on every list that is not null, in a fixed order.
	 */
	public void debugProc_DebugPaint(GMain gMain){

		// The overlay alpha rises toward 180 in every mode except 0 and 9 and falls toward 0
		// otherwise. Only the default branch below uses it.
		if(!(debugMode==0||debugMode==9)){
			debugMenuFade +=35;
			if(debugMenuFade>= 180){
				debugMenuFade = 180;
			}
		}else{
			debugMenuFade -=35;
			if(debugMenuFade <= 0){
				debugMenuFade = 0;
			}
		}

		switch(debugMode){
		case 0: // デバッグボタン
			// The red square appears only when debugNoDisp is true. touchDebugRect is checked in
			// mode 0 whether or not it is shown.
			if(gMain.debugNoDisp){
				if(isDButtonTouch){
					// A 3x color filter brightens the square while it is being touched. It is
					// reset to 1x right after drawing.
					gMain.g.colorFilter(3.0f, 3.0f, 3.0f);
				}
				gMain.g.setColor(255,0,0);
				gMain.g.fillRect(gMain.g.screenWidth+dbPos[0], dbPos[1], 48.0f, 48.0f);
				gMain.g.colorFilter(1.0f, 1.0f, 1.0f);
			}
			break;
		case 9:
			break;
		// Draws the dialog, a frame window and the purchase reset question, wrapped into at most 5
		// lines spaced 30 px apart from y 200.
		case 36: // リセット
		{
			if(debugyesNoList!=null){
				debugyesNoList.draw();
			}
			gMain.DrawLineWindow_firo(12, 80, 480+136, 320+80);

			dStringLen = gMain.setRMessage("これまでの商品の購入情報を初期化して%r再購入できる状態にしますか？",
					dStrings,5);
			for(int i = 0;i<dStringLen;i++){
				gMain.g.drawString(dStrings[i],
			320.0f,200+(i*30),
			1);
			}

		}
		break;
		// Dims the whole screen at alpha 200, draws the current list, and adds two 200x100
		// buttons. The right button is labelled from debugListSt.
		case 20: // 一覧選択
			{
				gMain.g.setColor(0,0,0,200);
				gMain.g.fillAll();
				gMain.g.setAlpha(255);

				if(debugList[debugListCount]!=null)debugList[debugListCount].draw();

				int _w = 200;
				int _h = 100;
				int _x = (GMain.BASE_WIDTH-205);
				int _y = GMain.BASE_HEIGHT-_h;
				gMain.g.setColor(200,200,200);
				gMain.g.fillRect(_x,_y,_w, _h);
				gMain.g.setColor(255,255,255);
				gMain.g.drawString(debugListSt[debugListCount],
			535,
			910,
			3);


				// もどる
				_x = 0;
				_y = GMain.BASE_HEIGHT-_h;
				gMain.g.setColor(200,200,200);
				gMain.g.fillRect(_x,_y,_w, _h);
				gMain.g.setColor(255,255,255);
				gMain.g.drawString("閉じる",
			100,
			910,
			3);



			}
			break;

		// Pages of list 0 are passed as debugListPage, and list 1 always uses page 5. This matches
		// the debugListStType label drawn on the right button.
		case 21: // 詳細表示
			{
				gMain.g.setColor(0,0,0,200);
				gMain.g.fillAll();
				gMain.g.setAlpha(255);

				if(debugListtype == 0){
					gMain.DebugListBrons(debugListtype, debugListPage, debugListID);
				}else{
					gMain.DebugListBrons(debugListtype, 5, debugListID);
				}

				// Arrow animation frame = |gameTimer/6| mod 4, giving 0..3 and changing every 6
				// frames. With gameTimer 50, 50/6=8 and 8%4=0, so the frame starts at x 0.
				int gonextpos = Math.abs(gMain.gameTimer/6%4);

				int buttonTypeleft = 9;

				for(int i=0;i<2;i++){
					if(gMain.sysBtn[buttonTypeleft+i]!=null&&gMain.sysBtn[buttonTypeleft+i].active){
						int _x = gMain.sysBtn[buttonTypeleft+i].getX();
						int _y = gMain.sysBtn[buttonTypeleft+i].getY();
						int _w = gMain.sysBtn[buttonTypeleft+i].getW();
						int _h = gMain.sysBtn[buttonTypeleft+i].getH();
						gMain.sysBtn[buttonTypeleft+i].setFilter(gMain.g);
						if(i ==0 ){
							// Both arrows come from the same 64x64 strip and are centred on their
							// button. Only the last drawRegion argument differs, 67 for the left
							// button and 3 for the right.
							gMain.g.drawRegion(gMain.sysImage[85],gonextpos*64 , 0, 64, 64, _x+(_w/2),_y+(_h/2), 67);
						}else{
							gMain.g.drawRegion(gMain.sysImage[85],gonextpos*64 , 0, 64, 64, _x+(_w/2),_y+(_h/2), 3);
						}
						gMain.sysBtn[buttonTypeleft+i].resetFilter(gMain.g);
					}
				}

				int _x;
				int _y;
				int _w =200;
				int _h =100;
				_x = (GMain.BASE_WIDTH-205);
				_y = GMain.BASE_HEIGHT-_h;
				gMain.g.setColor(200,200,200);
				gMain.g.fillRect(_x,_y,_w, _h);
				gMain.g.setColor(255,255,255);
				if(debugListtype == 0){
					gMain.g.drawString(debugListStType[debugListPage],
					535,
					910,
					3);
				}else{
					gMain.g.drawString(debugListStType[5],
					535,
					910,
					3);
				}

				// もどる
				_x = 0;
				_y = GMain.BASE_HEIGHT-_h;
				gMain.g.setColor(200,200,200);
				gMain.g.fillRect(_x,_y,_w, _h);
				gMain.g.setColor(255,255,255);
				gMain.g.drawString("閉じる",
					100,
					910,
					3);



			}
			break;

		case 40: // 選択
			{
				if(debugyesNoList!=null){
					debugyesNoList.draw();
				}
			}
			break;
		// Covers every other mode, including the main menu and sub-lists, with a dark fill at the
		// current fade alpha, then sets an opaque color.
		default:
			gMain.g.setColor(0,0,10,debugMenuFade);
			gMain.g.fillAll();
			gMain.g.setColor(0,0,0,255);
			break;
		}


		if(gMain.debugNoDisp){
			// Draws 50 px below the button's top, so at y 330.
			gMain.ViewJIsekiPrintf(dbPos[1]+50);
		}



			// Draw is called for every list that exists, even one that is not active. This order
			// puts kumoList on top.
			if(dList!=null)dList.draw();
			if(areaList!=null)areaList.draw();
			if(flgList!=null)flgList.draw();
			if(itemList!=null)itemList.draw();
			if(itemList2!=null)itemList2.draw();
			if(seList!=null)seList.draw();
			if(se_subList!=null)se_subList.draw();
			if(kumoList!=null)kumoList.draw();

	}

		/**
		 * With gmainflag true, returns 1 when checkStartRect hits the button rectangle and 0
		 * otherwise. With false, it returns checkTouchTapRect's result unchanged, which mode 0
		 * reads as 1 to highlight and 2 to open. Both paths use the 100x100 area from dbPos.
		 */
		public int touchDebugRect(GMain gMain,boolean gmainflag){
			int i = 1;
			if(gmainflag){
				if(!gMain.gSys.checkStartRect(gMain.g.screenWidth+dbPos[0], dbPos[1], dbPos[2], dbPos[3])){
					i = 0;
				}
			}else{
				i = gMain.gSys.checkTouchTapRect(gMain.g.screenWidth+dbPos[0], dbPos[1], dbPos[2], dbPos[3]);
			}
			return i;
		}
}
