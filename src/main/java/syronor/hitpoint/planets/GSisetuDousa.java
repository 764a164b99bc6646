/*
 * Runs one modal facility screen at a time, chosen by shopType and a facility number, on top of
 * the shared game object gMain. set() resets the screen, builds its buttons, loads its extra
 * images and creates the select lists for that shopType, then opens it. Each frame, proc()
 * advances a state machine that is separate for each shopType: it reads list touches and the back
 * and close buttons, and writes the choices into gMain's creature, food, gold and bed data. draw()
 * renders the matching screen for the same shopType and state. endStart() begins a 10-frame fade
 * after which proc() calls end(), which frees lists and images. SetSystem() must run before set()
 * for image loading and the bed main load to take place.
 */
package syronor.hitpoint.planets;

import jp.co.cymevan.library.HpLib_GSystem;
import jp.co.cymevan.library.HpLib_Graphics;
import jp.co.cymevan.library.HpLib_Image;

class GSisetuDousa {
	/**
	 * state selects the case in both proc and draw, and the same number means a different screen
	 * for each shopType; set() resets it to 0.
	 */
	public int state, SisetuBangou, shopType;
	/**
	 * set() creates and configures only entries 0 and 1, and proc's per-frame loops touch only
	 * those two; Finalize walks all three and skips nulls.
	 */
	private GIconButton[] kounyuButton = new GIconButton[3];
	private GIconButton kettiButton = new GIconButton();
	private GIconButton ZukanButton = new GIconButton();
	/**
	 * active gates input handling in proc and disp gates draw. start() sets both and end() clears
	 * both; during the fade proc checks endtimer first, so input is ignored while active is still
	 * true.
	 */
	public boolean active, disp;
	/**
	 * endtimer counts frames of the closing fade; draw uses endtimer * 12 as backdrop alpha, so 10
	 * gives 120 and 1 gives 12. NedokoCountMax keeps the latest bed capacity check, and a result
	 * of 0 blocks picking a creature.
	 */
	public int endtimer, NedokoCannum, NedokoCountMax;
	// 購入するメッセージ処理用
	private String[] dStrings = new String[5];
	/**
	 * Number of valid entries in dStrings written by the latest setRMessage call; the draw loops
	 * stop at it.
	 */
	private int dStringLen = 0;
	/**
	 * ListNumber_Go holds the chosen entry: a food index for shopTypes 3 to 5, and a creature
	 * number for shopTypes 2 and 9. ListNumber_Num is the purchase quantity edited in state 3.
	 */
	public int ListNumber_Go, SetSeibutu, SetIkenie, ListNumber_Type, ListNumber_Num, ListNumber_getpos;
	/**
	 * KeteiNumbre is the bed slot (0 to 2) picked in shopType 2 state 0 and reused in states 1 and
	 * 3. NedokoNowSet and NedokoNowSet_sub record the other facility and slot that already hold
	 * the creature. copysyutuiLisdt remembers the last species opened. AQppItemlist selects the
	 * species list (0) or the creature list (1) in shopType 9 state 5.
	 */
	private int NedokoNowSet, NedokoNowSet_sub, copysyutuiLisdt, AQppItemlist, KeteiNumbre;
	/**
	 * Each list is created lazily through gMain.createList with a list id, reused while it is
	 * non-null, and finalized and nulled in freeData, so it is rebuilt on the next set().
	 */
	public GSelectList sList, sList2, itemList, itemList2, seibutuList, seibutuList2;
	// ハードウェアキー用
	public int shopHardKeyCur;
	public int shopHardKeyState;
	/**
	 * seiseiCount is the count returned by CheckSINJYU or CheckSeirei, and 0 blocks the creature
	 * picker. seireiSasage is the creature chosen in shopType 6, and -1 means none has been
	 * chosen.
	 */
	private int seiseiCount, seireiSasage;
	private String inputString_sei;
	/**
	 * Upper bound on the quantity that can be bought in state 3: gold divided by unit price,
	 * capped at 99. For example, 1000 gold at price 30 gives 33, while 5000 at 30 gives 166, which
	 * is capped to 99.
	 */
	private int drumMax;
	/**
	 * Entries line up by index with sonotaNameImage. Entry 0 is drawn on ZukanButton, 1 on
	 * kettiButton, 2 on the shopType 7 purchase button and 3 on the shopType 6 buttons.
	 */
	public HpLib_Image[] sonotaimg = new HpLib_Image[4]; // 形がバラバラな画像群
	private String sonotaNameImage[] = { // 画像リソース名
			"button_zukan", "font_namae"
			, "font_sasageru", "font_seirei_sasageru" };
	/**
	 * Row index into HpLib_Dialog.InputMessage and gMain.yesnoMes, copied from sysSaveData[14] in
	 * set().
	 */
	private int language;
	/* --------------------- */
	private GMain _releaseGmain; // 外のクラスのLoadRelNedokoMainを呼ぶために必要
	/**
	 * Needed by set() to load images and by ReleaseImage to free them; while it is null both steps
	 * are skipped.
	 */
	private HpLib_GSystem gSys;

	/**
	 * fast_init runs while _releaseGmain is still null, so freeData skips the LoadRelNedokoMain
	 * call when the object is constructed.
	 */
	public GSisetuDousa() {
		fast_init();
		language = 0;
		// ダミーで初期化
		_releaseGmain = null;
		gSys = null;
	}

	/**
	 * Lists are released before init() clears the flags, so the screen never ends up inactive
	 * while still holding lists from an earlier shopType.
	 */
	public void fast_init() {
		freeData();
		init();
		return;
	}

	/*--------------------------------
	setSystemでグローバル変数を読み込み
	----------------------------------*/
	public void SetSystem(GMain _gMain, HpLib_GSystem _gSys) {
		_releaseGmain = _gMain;
		gSys = _gSys;
		return;
	}

	/**
	 * Resets only the flags, fade counter and selection indices; lists, images, buttons, state and
	 * shopType are left for set() and freeData to manage.
	 */
	public void init() {
		active = false;
		disp = false;
		endtimer = 0;
		shopHardKeyState = 0;
		shopHardKeyCur = 0;
		ListNumber_Go = 0;
		ListNumber_Type = 0;
		ListNumber_Num = 0;
		SisetuBangou = 0;
		NedokoCountMax = 0;
	}
	
	/**
	 * freeData and ReleaseImage must run before gSys and _releaseGmain are nulled, because both
	 * rely on those references. The buttons are nulled here, and set() recreates any that are
	 * null, so the object can be set up again.
	 */
	public void Finalize() {
		freeData();
		ReleaseImage();
		for (int i = 0; i < 3; i++) {
			if (kounyuButton[i] != null) {
				kounyuButton[i].Finalize();
				kounyuButton[i] = null;
			}
		}
		if (kettiButton != null) {
			kettiButton.Finalize();
			kettiButton = null;
		}
		if (ZukanButton != null) {
			ZukanButton.Finalize();
			ZukanButton = null;
		}
		// 外部ポインタの解放
		gSys = null;
		_releaseGmain = null;
		return;
	}

	/**
	 * Calls LoadRelNedokoMain(false) whenever _releaseGmain is present, whatever the shopType,
	 * which pairs with the LoadRelNedokoMain(true) call that set() makes for shopType 2.
	 */
	public void freeData() {
		if (sList != null) {
			sList.Finalize();
			sList = null;
		}
		if (sList2 != null) {
			sList2.Finalize();
			sList2 = null;
		}
		if (itemList != null) {
			itemList.Finalize();
			itemList = null;
		}
		if (itemList2 != null) {
			itemList2.Finalize();
			itemList2 = null;
		}
		if (seibutuList != null) {
			seibutuList.Finalize();
			seibutuList = null;
		}
		if (seibutuList2 != null) {
			seibutuList2.Finalize();
			seibutuList2 = null;
		}
		if (_releaseGmain != null) {
			_releaseGmain.LoadRelNedokoMain(false);
		}
		return;
	}

	/**
	 * Images are freed only through gSys; if SetSystem was never called, the array entries stay as
	 * they are.
	 */
	public void ReleaseImage() {
		if (gSys != null) {
			for (int i = 0; i < 4; i++) {
				if (sonotaimg[i] != null) {
					gSys.freeImage(sonotaimg[i]);
					sonotaimg[i] = null;
				}
			}
		} else {
			return;
		}
	}

	/**
	 * Called at the end of set(); it clears endtimer so that a fade cut short by a new set() does
	 * not carry over.
	 */
	public void start() {
		active = true;
		disp = true;
		endtimer = 0;

		return;
	}

	/**
	 * Reached either when the fade countdown in proc expires or directly from proc after an action
	 * that closes the screen at once (shopType 6 and 7 confirmations and the event 74 bed
	 * assignment), which skips the fade.
	 */
	public void end() {
		active = false;
		disp = false;
		freeData();
		ReleaseImage();
		return;
	}

	/**
	 * While endtimer is above 0, proc does nothing but count down, and draw shows only the fading
	 * backdrop without window contents.
	 */
	public void endStart() {
		endtimer = 10;
		return;
	}

	/**
	 * Builds the screen from scratch for shopType _type at facility sisetunum. The buttons are 256
	 * by 104 at x = 320 - 128 = 192, so they are centred on x = 320; y = 866 - 28 = 838.
	 */
	public void set(GMain gMain, HpLib_Graphics g, int _type, int sisetunum) {
		int _x, _y, i;
		int _w = 256;
		int _h = 104;
		init();
		shopType = _type;
		SisetuBangou = sisetunum;
		if (kettiButton == null) {
			kettiButton = new GIconButton();
		}
		kettiButton.fast_init();
		_x = 320 - 128;
		_y = 866 - 28;
		kettiButton.set(true, _w, _h, _x, _y, 1.0f, 1.0f);
		kettiButton.setTargetAlpha(1.0f);
		kettiButton.nowSel = false;
		kettiButton.noCStart = true;
		kettiButton.blackFlg = true;
		// -----------------------------------------------
		i = 0;
		if (kounyuButton[i] == null) {
			kounyuButton[i] = new GIconButton();
		}
		kounyuButton[i].fast_init();
		_x = 320 - 128;
		_y = 866 - 28;
		kounyuButton[i].set(true, _w, _h, _x, _y, 1.0f, 1.0f);
		i = 1;
		if (kounyuButton[i] == null) {
			kounyuButton[i] = new GIconButton();
		}
		kounyuButton[i].fast_init();
		_x = 320 - 128;
		_y = 866 - 28;
		kounyuButton[i].set(true, _w, _h, _x, _y, 1.0f, 1.0f);
		for (i = 0; i < 2; i++) {
			kounyuButton[i].setTargetAlpha(1.0f);
			kounyuButton[i].nowSel = false;
			kounyuButton[i].noCStart = true;
			kounyuButton[i].blackFlg = true;
			kounyuButton[i].noSel = false;
		}
		// -----------------------------------------------
		_w = 244;
		_h = 71;
		if (ZukanButton == null) {
			ZukanButton = new GIconButton();
		}
		ZukanButton.fast_init();
		_x = 320 - 122;
		_y = 924 - 86;
		ZukanButton.set(true, _w, _h, _x, _y, 1.0f, 1.0f);
		ZukanButton.setTargetAlpha(1.0f);
		ZukanButton.nowSel = false;
		ZukanButton.noCStart = true;
		ZukanButton.blackFlg = true;
		// -----------------------------------------------
		kettiButton.active = false;
		gMain.AllSYSBTN_noSel();
		/* ------------------------------------ */
		// システム画像から必要なものを読み込む
		if (gSys != null) {
			// makeImageAntiFlag is raised only around these loads and put back to 0. An image
			// already loaded from an earlier set() is kept and only logged.
			gSys.makeImageAntiFlag = 1;
			for (i = 0; i < 4; i++) {
				if (sonotaimg[i] == null) {
					sonotaimg[i] = gSys.createResIDImage(sonotaNameImage[i]);
				} else {
					GMain.ImgPrint("sonotaimg[" + i + "]");
				}
			}
			gSys.makeImageAntiFlag = 0;
		}
		/* ------------------------------------ */
		AQppItemlist = 0;
		switch (shopType) {
		case 2:
			// 뉴도코메인 로드
			if (_releaseGmain != null)
				_releaseGmain.LoadRelNedokoMain(true);
			if (itemList == null) {
				itemList = gMain.createList(5);
			}
			if (sList2 == null) {
				sList2 = gMain.createList(6);
			}
			itemList.startProc();
			sList2.startProc();
			break;
		case 3:
		case 4:
		case 5:
			// The three CheckSINJYU flags select the count for shopType 3, 4 or 5. itemList uses
			// list id 8, 10 or 11, and itemList2 uses 12 for shopType 3 and 13 for the others.
			if (shopType == 3) {
				seiseiCount = gMain.CheckSINJYU(true, false, false);
			} else if(shopType == 4) {
				seiseiCount = gMain.CheckSINJYU(false, true, false);
			} else {
				seiseiCount = gMain.CheckSINJYU(false, false, true);
			}
			if (itemList == null) {
				if (shopType == 3) {
					itemList = gMain.createList(8);
				} else if (shopType == 4) {
					itemList = gMain.createList(10);
				} else {
					itemList = gMain.createList(11); 
				}
			}
			if (itemList2 == null) {
				if (shopType == 3) {
					itemList2 = gMain.createList(12);
				} else {
					itemList2 = gMain.createList(13);
				}
			}
			itemList.startProc();
			itemList2.startProc();
			break;
		case 6:
			// Purchase button 0 stays disabled until a creature is picked, and button 1 is
			// disabled when CheckSeirei reports none.
			seireiSasage = -1;
			seiseiCount = gMain.CheckSeirei();
			if (seiseiCount == 0) {
				kounyuButton[1].noSel = true;
			}
			kounyuButton[0].noSel = true;
			break;
		case 9:
			if (sList == null) {
				sList = gMain.createList(4);
			}
			sList.startProc();
			break;
		}
		// Touches are disabled and cancelled so that the tap which opened the screen is not read
		// as input by the first proc call.
		state = 0;
		language = gMain.sysSaveData[14];
		start();
		// タッチ状態クリア
		gMain.gSys.disableTouch();
		gMain.gSys.AlltouchesCancelled();
		return;
	}

	/**
	 * Runs one frame. The fade countdown takes priority; otherwise every existing list gets its
	 * proc first, and the state machine runs only when no system message is up and no finished
	 * HTTP request is still pending.
	 */
	public void proc(GMain gMain, HpLib_Graphics g) {
		if (endtimer > 0) {
			endtimer--;
			if (endtimer <= 0) {
				end();
			}
		} else if (active) {
			gMain.SetgTSBool(false);
			// キー入力
			shopHardKeyState = 0;
			shopHardKeyCur = 0;
			if (sList != null) {
				sList.proc(gMain.gSys, true);
			}
			if (sList2 != null) {
				sList2.proc(gMain.gSys);
			}
			if (itemList != null) {
				itemList.proc(gMain.gSys);
			}
			if (itemList2 != null) {
				itemList2.proc(gMain.gSys);
			}
			if (seibutuList != null) {
				seibutuList.proc(gMain.gSys);
			}
			if (seibutuList2 != null) {
				seibutuList2.proc(gMain.gSys);
			}
			int i;
			// Selection highlight on the purchase buttons is cleared each frame and set again only
			// by their own checks.
			for (i = 0; i < 2; i++) {
				kounyuButton[i].nowSel = false;
			}
			if (!gMain.isSystemMessageNow) // メッセージを表示中は下のボタンを
											// 使えなくする
			{
				// While postProcAsync returns false, the frame ends before any state handling.
				// When it finishes, touches are cleared once so that taps made during the request
				// are dropped.
				if (gMain.connectNowFlag) {
					// 通信中は点滅終了チェックのみ行う
					if (gMain.postProcAsync() == false) {
						return;
					}
					// 通信処理終了時に次フレームまでタッチ状態をクリア
					gMain.gSys.disableTouch();
					gMain.gSys.AlltouchesCancelled();
					gMain.connectViewNowFlag = false;
				}
				// For shopTypes 3 to 5, row data column 0 tells which slot a row is: 0 is the food
				// slot (EsaSet), anything else is the creature slot (Seibutunumber). Columns 1 and
				// 2 hold the assigned entry and its display value, and -1 means the slot is empty.
				if ((shopType == 3) || (shopType == 4) || (shopType == 5)) {
					switch (state) {
					case 0: {
						int menu_back_flg = 0;
						boolean pushCheckTouchFlag = false;
						int number, menuSelQuest;
						// 설정된 항목을 해제
						if (itemList2 != null) {
							menuSelQuest = itemList2.checkTouchSelect(gMain.gSys);
							if (menuSelQuest >= 0) {
								pushCheckTouchFlag = true;
								number = itemList2.getData(menuSelQuest, 0);
								if (number == 0) {
									gMain.seibutuData[gMain.SeiTypeCursol][SisetuBangou].EsaSet = -1;
								} else {
									gMain.seibutuData[gMain.SeiTypeCursol][SisetuBangou].Seibutunumber = -1;
								}
								itemList.setData(number, 1, -1);
								itemList.setData(number, 2, -1);
								itemList2.setData(number, 1, -1);
								itemList2.setData(number, 2, -1);
								itemList2.setActiveFlag(number, false);
								gMain.continue_save_flg = 1;
							}
						}
						// 항목 선택
						if (itemList != null) {
							if (pushCheckTouchFlag == false) {
								menuSelQuest = itemList.checkTouchSelect(gMain.gSys);
								if (menuSelQuest >= 0) {
									number = itemList.getData(menuSelQuest, 0);
									// An empty food slot (column 1 is -1) opens the food choice
									// through flag 2, and a filled one shows message 22 instead.
									// Any creature-slot row leads to flag 3.
									if (number == 0) {
										if (itemList.getData(menuSelQuest, 1) == -1) {
											menu_back_flg = 2;
										} else {
											gMain.SetSystemMessage(HpLib_Dialog.InputMessage[language][22], true);
										}
									} else {
										menu_back_flg = 3;
									}
								}
							}
						}
						if (gMain.menuBtn[1].check(gMain.gSys)
								|| gMain.PUSH_BACK()) { // ホームキー
							// 　メニュー戻る
							gMain.soundIn(2);
							menu_back_flg = 1; // 戻る
						}
						if (menu_back_flg == 1) {
							endStart();
						}
						if (menu_back_flg == 3) {
							// With no creatures counted, a message chosen by shopType is shown,
							// and the break leaves the case while staying in state 0.
							if (seiseiCount == 0) {
								if (shopType == 3) {
									gMain.SetSystemMessage(HpLib_Dialog.InputMessage[language][23], true);
								} else if (shopType == 4) {
									gMain.SetSystemMessage(HpLib_Dialog.InputMessage[language][24], true);
								} else {
									gMain.SetSystemMessage(HpLib_Dialog.InputMessage[language][25], true);
								}
								break;
							}
							state = 1;
							if (sList == null) {
								sList = gMain.createList(14);
							}
							sList.startProc();
							if (itemList != null) {
								itemList.endProc();
							}
							if (itemList2 != null) {
								itemList2.endProc();
							}
						}
						if (menu_back_flg == 2) {
							state = 2;
							// shopType 3 chooses food from list 16 in state 2. shopTypes 4 and 5
							// fix the food entry to 27 or 26 and go straight to the quantity
							// screen in state 3.
							if (shopType == 3) {
								if (sList2 == null) {
									sList2 = gMain.createList(16);
								}
								sList2.startProc();
							} else if (shopType == 4) {
								ListNumber_Go = 27;
								state = 3;
								// Integer division rounds down: with 250 gold and a price of 40,
								// drumMax becomes 6.
								drumMax = gMain.getGold() / gMain.esa_data_moto[ListNumber_Go][1];
								if (drumMax > 99) {
									drumMax = 99;
								}
							} else {
								ListNumber_Go = 26;
								state = 3;
								drumMax = gMain.getGold() / gMain.esa_data_moto[ListNumber_Go][1];
								if (drumMax > 99) {
									drumMax = 99;
								}
							}
							if (itemList != null) {
								itemList.endProc();
							}
							if (itemList2 != null) {
								itemList2.endProc();
							}
						}
						break;
					}
					// Picking a creature writes it to Seibutunumber and to row 1 of both lists.
					// menuBtn[0] or the back key returns to state 0, and menuBtn[1] starts the
					// closing fade.
					case 1: {
						int menu_back_flg = 0;
						if (sList != null) {
							if (gMain.ReturnIdCheck(sList)) {
								ListNumber_Go = gMain.GetListData(sList, 0);
								menu_back_flg = 2;
							}
						}
						if (gMain.menuBtn[0].check(gMain.gSys)
								|| gMain.PUSH_BACK()) { // ホームキー
							// 　メニュー戻る
							gMain.soundIn(2);
							menu_back_flg = 1; // 戻る
						}
						// 強制的に終了させる
						if (gMain.menuBtn[1].check(gMain.gSys)) {
							gMain.soundIn(2);
							endStart();
						}
						gMain.ProcYajirusi_new(false, sList);
						if (menu_back_flg == 2) {
							// Flag 2 is turned into 1 so the shared return path below restarts the
							// slot lists and ends the picker.
							menu_back_flg = 1;
							// 선택한 번호를 설정한다
							gMain.seibutuData[gMain.SeiTypeCursol][SisetuBangou].Seibutunumber = ListNumber_Go;
							itemList.setData(1, 1, ListNumber_Go);
							itemList.setData(1, 2, gMain.seibutuData[gMain.SeiTypeCursol][ListNumber_Go].ID);
							itemList2.setData(1, 1, ListNumber_Go);
							itemList2.setData(1, 2, gMain.seibutuData[gMain.SeiTypeCursol][ListNumber_Go].ID);
							itemList2.setActiveFlag(1, true);
							gMain.continue_save_flg = 1;
						}
						if (menu_back_flg == 1) {
							state = 0;
							if (itemList != null) {
								itemList.startProc();
							}
							if (itemList2 != null) {
								itemList2.startProc();
							}
							if (sList != null) {
								sList.endProc();
							}
						}
						break;
					}
					case 2: {
						int menu_back_flg = 0;
						if (sList2 != null) {
							// Column 0 of the touched row gives the food entry and column 1 is
							// copied into drumMax. On selection the entry becomes EsaSet and row 0
							// of both lists shows it with the held count from esa_data_Syoji.
							int menuSelQuest = sList2.checkTouchSelect(gMain.gSys);
							if (menuSelQuest >= 0) {
								ListNumber_Go = sList2.getData(menuSelQuest, 0);
								drumMax = sList2.getData(menuSelQuest, 1);
								menu_back_flg = 2;
							}
						}
						if (gMain.menuBtn[0].check(gMain.gSys)
								|| gMain.PUSH_BACK()) { // ホームキー
							// 　メニュー戻る
							gMain.soundIn(2);
							menu_back_flg = 1; // 戻る
						}
						// 強制的に終了させる
						if (gMain.menuBtn[1].check(gMain.gSys)) {
							gMain.soundIn(2);
							endStart();
						}
						if (menu_back_flg == 1) {
							state = 0;
							if (itemList != null) {
								itemList.startProc();
							}
							if (itemList2 != null) {
								itemList2.startProc();
							}
							if (sList2 != null) {
								sList2.endProc();
							}
						}
						if (menu_back_flg == 2) {
							state = 0;
							gMain.seibutuData[gMain.SeiTypeCursol][SisetuBangou].EsaSet = ListNumber_Go;
							itemList.setData(0, 1, ListNumber_Go);
							itemList.setData(0, 2, gMain.esa_data_Syoji[ListNumber_Go]);
							itemList2.setData(0, 1, ListNumber_Go);
							itemList2.setData(0, 2, gMain.esa_data_Syoji[ListNumber_Go]);
							itemList2.setActiveFlag(0, true);
							if (itemList != null) {
								itemList.startProc();
							}
							if (itemList2 != null) {
								itemList2.startProc();
							}
							gMain.continue_save_flg = 1;
						}
						break;
					}
					case 3: { // 리브・마나를 사서 건넨다
						// SetCurolsShop returns the quantity adjusted this frame, with drumMax
						// passed as its bound. Buying needs drumMax above 0 and charges quantity
						// times unit price, so 3 at 40 costs 120 gold. The food is then added, set
						// in the slot and shown in row 0.
						ListNumber_Num = gMain.SetCurolsShop(8, 38, 2, ListNumber_Num, drumMax);
						int menu_back_flg = RetunbatuButton(gMain, 0, false);
						if (drumMax > 0 && kounyuButton[0].check(gMain.gSys)) {
							gMain.soundIn(3);
							gMain.addGold(-ListNumber_Num * gMain.esa_data_moto[ListNumber_Go][1]);
							gMain.addEsa(ListNumber_Go, ListNumber_Num);
							gMain.seibutuData[gMain.SeiTypeCursol][SisetuBangou].EsaSet = ListNumber_Go;
							itemList.setData(0, 1, ListNumber_Go);
							itemList.setData(0, 2, gMain.esa_data_Syoji[ListNumber_Go]);
							itemList2.setData(0, 1, ListNumber_Go);
							itemList2.setData(0, 2, gMain.esa_data_Syoji[ListNumber_Go]);
							itemList2.setActiveFlag(0, true);
							menu_back_flg = 1;
						}
						if (menu_back_flg == 1) {
							state = 0;
							itemList.startProc();
							itemList2.startProc();
						}
						break;
					}
					}
				} else if (shopType == 2) {
					// For shopType 2, sList2 rows are the three bed slots, and inbedArraynum[slot]
					// holds a creature number or -1. Touching a filled row wakes that creature
					// through SleepSeibutu(..., false), empties the slot everywhere and rebuilds
					// through NedokoSAiInit.
					switch (state) {
					case 0: {
						int menuSelQuest;
						int seibutuINum;
						int menu_back_flg = 0;
						KeteiNumbre = 0;
						boolean pushCheckTouchFlag = false;
						if (sList2 != null) {
							menuSelQuest = sList2.checkTouchSelect(gMain.gSys);
							if (menuSelQuest >= 0) {
								pushCheckTouchFlag = true;
								seibutuINum = gMain.seibutuData[gMain.SeiTypeCursol][SisetuBangou].inbedArraynum[menuSelQuest];
								if (seibutuINum >= 0) { // 対象がいれば
									gMain.SleepSeibutu(seibutuINum, false);
								}
								gMain.seibutuData[gMain.SeiTypeCursol][SisetuBangou].inbedArraynum[menuSelQuest] = -1;
								itemList.setData(menuSelQuest, 0, -1);
								itemList.setData(menuSelQuest, 1, -1);
								sList2.setData(menuSelQuest, 0, -1);
								sList2.setData(menuSelQuest, 1, -1);
								sList2.setActiveFlag(menuSelQuest, false);
								// 뉴도코 변경
								gMain.NedokoSAiInit();
								gMain.continue_save_flg = 1;
							}
						}
						if (itemList != null) {
							if (pushCheckTouchFlag == false) {
								// A touched itemList row gives the slot to fill, kept in
								// KeteiNumbre for the later states.
								KeteiNumbre = itemList.checkTouchSelect(gMain.gSys);
								if (KeteiNumbre >= 0) {
									menu_back_flg = 2;
								}
							}
						}
						// While event flag 74 is set, the back and close buttons are not checked,
						// so the screen can only be left by completing the assignment.
						if (!gMain.gEvt.checkFlag(74)) {
							if (gMain.menuBtn[1].check(gMain.gSys)
									|| gMain.PUSH_BACK()) { // ホームキー
								// 　メニュー戻る
								gMain.soundIn(2);
								menu_back_flg = 1; // 戻る
							}
							if (menu_back_flg == 1) {
								endStart();
							}
						}
						if (menu_back_flg == 2) {
							// Both the general check and the per-facility space check must return
							// nonzero before the creature list (id 19) opens; either zero shows
							// message 26.
							NedokoCountMax = gMain.NedokoSettingCheck();
							if (NedokoCountMax == 0) {
								gMain.SetSystemMessage(HpLib_Dialog.InputMessage[language][26], true);
							} else {
								// 쌓는 스페이스를 체크한다
								NedokoCountMax = gMain.CheckSeibutNum_neru(SisetuBangou);
								if (NedokoCountMax == 0) {
									gMain.SetSystemMessage(HpLib_Dialog.InputMessage[language][26], true);
								} else {
									state = 1;
									if (itemList != null) {
										itemList.endProc();
									}
									if (sList2 != null) {
										sList2.endProc();
									}
									if (sList == null) {
										sList = gMain.createList(19);
									}
									sList.startProc();
								}
							}
						}
						break;
					}
					case 1: {
						int number;
						int menu_back_flg = 0;
						// The selection goes through three steps: a swap inside this bed, a yes/no
						// prompt when another facility holds the creature, or a direct assignment.
						boolean SetSettingFlag = false; // 쌓이기 가능여부
														// 체크한 결과를 넣을 변수
						boolean KakuteiSettingFlag = false; // 와쿠에 있는지
															// 체크
						if (sList != null) {
							if (gMain.ReturnIdCheck(sList)) {
								ListNumber_Go = gMain.GetListData(sList, 0);
								menu_back_flg = 2;
							}
						}
						if (!gMain.gEvt.checkFlag(74)) {
							if (gMain.menuBtn[0].check(gMain.gSys)
									|| gMain.PUSH_BACK()) { // ホームキー
								// 　メニュー戻る
								gMain.soundIn(2);
								menu_back_flg = 1; // 戻る
							}
							// 強制的に終了させる
							if (gMain.menuBtn[1].check(gMain.gSys)) {
								gMain.soundIn(2);
								endStart();
							}
						}
						// -----------------------------
						gMain.ProcYajirusi_new(false, sList);
						// -----------------------------
						if (menu_back_flg == 2) {
							// 이미 다른 와쿠에 설정된 성물이면 와쿠끼리 교환한다
							for (int k = 0; k < 3; k++) {
								if (KeteiNumbre != k) {
									if (gMain.seibutuData[gMain.SeiTypeCursol][SisetuBangou].inbedArraynum[k] == ListNumber_Go) {
										// 와쿠들의 번호 이동
										number = gMain.seibutuData[gMain.SeiTypeCursol][SisetuBangou].inbedArraynum[KeteiNumbre];
										gMain.seibutuData[gMain.SeiTypeCursol][SisetuBangou].inbedArraynum[k] = number;
										itemList.setData(k, 0, number);
										itemList.setData(k, 1, -1);
										sList2.setData(k, 0, number);
										sList2.setData(k, 1, -1);
										if (number == -1) {
											sList2.setActiveFlag(k, false);
										} else {
											itemList.setData(k, 1, gMain.seibutuData[gMain.SeiTypeCursol][number].ID);
											sList2.setData(k, 1, gMain.seibutuData[gMain.SeiTypeCursol][number].ID);
											sList2.setActiveFlag(k, true);
										}
										gMain.NedokoSAiInit();
										SetSettingFlag = true;
										KakuteiSettingFlag = true;
									}
								}
							}
							// seibutNeruNedokoCheckt[creature] holds in column 1 the facility and
							// in column 2 the slot that hold the creature, with -1 meaning none. A
							// different facility sends the flow to the yes/no prompt with sList
							// deactivated.
							if (KakuteiSettingFlag == false) {
								// 다른 시설의 와쿠에 이미 설정되어 있는지 체크
								NedokoNowSet = gMain.seibutNeruNedokoCheckt[ListNumber_Go][1];
								if ((NedokoNowSet > -1) && (NedokoNowSet != SisetuBangou)) {
									NedokoNowSet_sub = gMain.seibutNeruNedokoCheckt[ListNumber_Go][2];
									// 예/아니오 선택으로 이동
									gMain.SetSystemMessage(HpLib_Dialog.InputMessage[language][27], true);
									sList.isActive = false;
									state = 2;
									SetSettingFlag = false;
								} else {
									// 모든 체크를 패스했을경우
									SetSettingFlag = true;
								}
							}
							if (SetSettingFlag == true) {
								gMain.continue_save_flg = 1;
								// In the example above, the old occupant 5 is still found in slot
								// 2, so the search breaks at k = 2 and 5 is not woken; only an
								// occupant that leaves the bed is woken.
								number = gMain.seibutuData[gMain.SeiTypeCursol][SisetuBangou].inbedArraynum[KeteiNumbre];
								if (number >= 0) {
									int k;
									// The creature leaving this slot is woken unless it still
									// holds another slot of this bed (k reaches 3).
									for (k = 0; k < 3; k++) {
										if (k == KeteiNumbre) {
											continue;
										}
										if (gMain.seibutuData[gMain.SeiTypeCursol][SisetuBangou].inbedArraynum[k] == number) {
											break;
										}
									}
									if (k == 3) {
										gMain.SleepSeibutu(number, false);
									}
								}
								// 선택한 번호를 설정한다
								gMain.seibutuData[gMain.SeiTypeCursol][SisetuBangou].inbedArraynum[KeteiNumbre] = ListNumber_Go;
								itemList.setData(KeteiNumbre, 0, ListNumber_Go);
								itemList.setData(KeteiNumbre, 1, gMain.seibutuData[gMain.SeiTypeCursol][ListNumber_Go].ID);

								sList2.setData(KeteiNumbre, 0, ListNumber_Go);
								sList2.setData(KeteiNumbre, 1, gMain.seibutuData[gMain.SeiTypeCursol][ListNumber_Go].ID);
								sList2.setActiveFlag(KeteiNumbre, true);
								gMain.NedokoSAiInit();
								menu_back_flg = 1;
								// 이벤트 74모드일경우 종료하고 이벤트 플래그를 세운다
								if (gMain.gEvt.checkFlag(74)) {
									end();
									gMain.eventFlg(true, 58);
								}
							}
						}
						if (menu_back_flg == 1) {
							state = 0;
							if (sList != null) {
								sList.endProc();
							}
							if (itemList != null) {
								itemList.startProc();
							}
							if (sList2 != null) {
								sList2.startProc();
							}
						}
						break;
					}
					case 2: {
						// This state lasts one frame: it builds the yes/no list with message 28
						// and moves on to state 3 to process it.
						state = 3;
						gMain.yesNoList = gMain.createYesNo(0, HpLib_Dialog.InputMessage[language][28]);
						gMain.yesNoList.setName(0, 0, gMain.yesnoMes[language][0]);
						gMain.yesNoList.setName(1, 0, gMain.yesnoMes[language][1]);
						break;
					}
					case 3: {
						int _ret = 0;
						gMain.yesNoList.proc(gMain.gSys);
						_ret = gMain.yesNoList.checkTouchSelect(gMain.gSys);
						// Cursor data 0 means yes: the creature's slot in the other facility is
						// emptied and the creature is assigned here, returning to state 0. Any
						// other answer goes back to the creature list in state 1.
						if (_ret >= 0) {
							_ret = gMain.yesNoList.getDataOfCursor(0);
							gMain.selectQuestion = "";
							gMain.yesNoList.Finalize();
							gMain.yesNoList = null;
							sList.isActive = true;
							if (_ret == 0) {
								// 설정되어있던 와쿠를 해제
								gMain.seibutuData[gMain.SeiTypeCursol][NedokoNowSet].inbedArraynum[NedokoNowSet_sub] = -1;
								gMain.continue_save_flg = 1;
								// 선택한 번호를 설정한다
								gMain.seibutuData[gMain.SeiTypeCursol][SisetuBangou].inbedArraynum[KeteiNumbre] = ListNumber_Go;
								itemList.setData(KeteiNumbre, 0, ListNumber_Go);
								itemList.setData(KeteiNumbre, 1, gMain.seibutuData[gMain.SeiTypeCursol][ListNumber_Go].ID);
								sList2.setData(KeteiNumbre, 0, ListNumber_Go);
								sList2.setData(KeteiNumbre, 1, gMain.seibutuData[gMain.SeiTypeCursol][ListNumber_Go].ID);
								sList2.setActiveFlag(KeteiNumbre, true);
								gMain.NedokoSAiInit();
								state = 0;
								sList.endProc();
								itemList.startProc();
								sList2.startProc();
							} else {
								state = 1;
								sList.startProc();
							}
						}
						break;
					}
					}
				} else if (shopType == 9) {
					// For shopType 9, state 0 lists creatures, state 1 shows details with a name
					// button, states 2, 3, 4 and 10 cover name entry, and states 5 and 6 show the
					// zukan.
					switch (state) {
					case 0: {
						int menu_back_flg = 0;
						// 선택되었는지 체크
						if (sList != null) {
							if (gMain.ReturnIdCheck(sList)) {
								ListNumber_Go = gMain.GetListData(sList, 0);
								menu_back_flg = 2;
							}
						}
						if (gMain.menuBtn[1].check(gMain.gSys)
								|| gMain.PUSH_BACK()) { // ホームキー
							// 　メニュー戻る
							gMain.soundIn(2);
							menu_back_flg = 1; // 戻る
						}
						// 커서 이동
						gMain.ProcYajirusi_new(false, sList);
						// 도감 버튼
						if (ZukanButton.check(gMain.gSys)) {
							gMain.soundIn(1);
							menu_back_flg = 3;
						}
						// 상점이 종료됨
						if (menu_back_flg == 1) {
							endStart();
						}
						// 성물을 선택
						if (menu_back_flg == 2) {
							state = 1;
							if (sList != null) {
								sList.endProc();
							}
							kettiButton.active = true;
						}
						// 도감이 선택됨
						if (menu_back_flg == 3) {
							// The zukan opens at the species list (id 20), with AQppItemlist at 0
							// so touches go to that list first.
							gMain.LoadZukanImage();
							state = 5;
							if (sList != null) {
								sList.endProc();
							}
							seibutuList2 = gMain.createList(20);
							AQppItemlist = 0;
						}
						break;
					}
					case 1: { // 성물정보, 이름짓기
						int menu_back_flg = 0;
						// The name button is checked only for creatures for which DeadHakaSeibutu
						// is false, and draw shows it under the same condition.
						if (gMain.DeadHakaSeibutu(ListNumber_Go) == false) {
							// 결정버튼 판정
							if (kettiButton != null) {
								kettiButton.proc();
								kettiButton.nowSel = false;
							}
							if (kettiButton.noSel == false) {
								if (kettiButton.check(gMain.gSys)) {
									gMain.soundIn(1);
									// 이름짓기
									menu_back_flg = 2;
								}
							}
						}
						// 메뉴로 복귀
						if (gMain.menuBtn[0].check(gMain.gSys)
								|| gMain.PUSH_BACK()) { // ホームキー
							// 　メニュー戻る
							gMain.soundIn(2);
							menu_back_flg = 1; // 戻る
						}
						// 상점이 종료됨
						if (gMain.menuBtn[1].check(gMain.gSys)) {
							gMain.soundIn(2);
							endStart();
						}
						// Runs every frame, so the displayed creature can change through the list
						// switch keys while the details are shown.
						ListNumber_Go = gMain.ListKirikaeSei_new(sList, ListNumber_Go);
						if (menu_back_flg == 1) {
							state = 0;
							sList.startProc();
							kettiButton.active = false;
						}
						// 이름짓기로 이동
						if (menu_back_flg == 2) {
							gMain.KeyDrawViewFlag = true;
							state = 2;
							// ネームをセットする
							inputString_sei = gMain.GetInputStringName(ListNumber_Go);
							gMain.act.setEditText(inputString_sei);
							kettiButton.active = false;
						}
						break;
					}
					case 2: { // 성물 이름짓기
						// Nothing is handled while act.NowNameProcFlag is set. KeyDrawViewFlag
						// turning false is taken to mean that entry has finished, and the text is
						// then read back and filtered.
						if (gMain.act.NowNameProcFlag == false) {
							gMain.StopKeyDrawViewFlag = false;
							if (gMain.menuBtn[0].check(gMain.gSys)
									|| gMain.PUSH_BACK()) { // ホームキー
								// 　メニュー戻る
								gMain.soundIn(2);
								gMain.KeyDrawViewFlag = false;
								state = 1;
								kettiButton.active = true;
								break;
							}
							// 상점이 종료됨
							if (gMain.menuBtn[1].check(gMain.gSys)) {
								gMain.soundIn(2);
								endStart();
								gMain.KeyDrawViewFlag = false;
								state = 1;
								break;
							}
							if (gMain.KeyDrawViewFlag == false) {
								// ネーム決定
								inputString_sei = gMain.act.getEditText();
								// 사용할 수 없는 문자를 제거한다
								CheckName();
								// When the filtered name passes this check, message 1 run through
								// strSwap with the name becomes the yes/no prompt of state 4.
								// Otherwise message 0 is shown, state 3 waits for it to close, and
								// the previous name goes back into the edit box.
								if (gMain.STRCMP(inputString_sei, "") && (inputString_sei != null)) {
									gMain.act.setEditText(inputString_sei);
									String tempStritng = HpLib_Dialog.InputMessage[language][1];
									tempStritng = HpLib_GSystem.strSwap(tempStritng,
											"<\u540d\u524d>", inputString_sei);
									state = 4;
									gMain.yesNoList = gMain.createYesNo(0, tempStritng);
									gMain.yesNoList.setName(0, 0, gMain.yesnoMes[language][0]);
									gMain.yesNoList.setName(1, 0, gMain.yesnoMes[language][1]);
								} else {
									gMain.SetSystemMessage(HpLib_Dialog.InputMessage[language][0], true);
									state = 3;
									// 전회의 이름을 세팅해둔다
									inputString_sei = gMain.GetInputStringName(ListNumber_Go);
									gMain.act.setEditText(inputString_sei);
								}
							}
						}
						break;
					}
					case 3:
						// 이름이 비었을경우
						if (gMain.isSystemMessageNow == false) {
							// Once the message has closed, the keyboard is reopened for another
							// try.
							gMain.KeyDrawViewFlag = true;
							state = 2;
						}
						break;
					case 4: {
						// 이름을 설정한다
						gMain.yesNoList.proc(gMain.gSys);
						int _ret = gMain.yesNoList.checkTouchSelect(gMain.gSys);
						if (_ret >= 0) {
							_ret = gMain.yesNoList.getDataOfCursor(0);
							gMain.selectQuestion = "";
							if (gMain.yesNoList != null) {
								gMain.yesNoList.Finalize();
								gMain.yesNoList = null;
							}
							// On yes the name is stored and marked for saving. When
							// getSeibutuNameFlag allows it, the name is also sent through an async
							// HTTP request with postProcState 22, whose completion is waited for
							// at the top of proc. State 10 follows either way.
							if (_ret == 0) {
								state = 1;
								kettiButton.active = true;
								gMain.InputSeibutuName(ListNumber_Go, inputString_sei);
								gMain.continue_save_flg = 1;
								// 성물 이름을 전송 한다
								if (gMain.getSeibutuNameFlag(ListNumber_Go)) {
									gMain.SetCopyDataNameCahange(ListNumber_Go);
									// http通信開始（結果はpostProcStateにて取得）
									gMain.initpostReturnState();
									gMain.setpostProcState(22);
									gMain.startAsyncHttpRequest();
								}
								state = 10;
							} else {
								gMain.KeyDrawViewFlag = true;
								state = 2;
							}
						}
						break;
					}
					case 5: { // 도감 종족리스트표시
						int menu_back_flg = 0;
						int menuSelQuest;
						// State 5 has two levels: with AQppItemlist at 0 a species is chosen, and
						// at 1 a creature of that species. Changing species releases the sub
						// images loaded for the previous one.
						if (AQppItemlist == 0) {
							if (seibutuList2 != null) {
								menuSelQuest = seibutuList2.checkTouchSelect(gMain.gSys);
								if (menuSelQuest >= 0) {
									AQppItemlist = 1;
									gMain.syutuiLisdt = seibutuList2.getData(menuSelQuest, 0);
									// 종족이 바뀌면
									if (copysyutuiLisdt != gMain.syutuiLisdt) {
										copysyutuiLisdt = gMain.syutuiLisdt;
										gMain.ReleaseDrawSubImage();
									}
									seibutuList2.endProc();
									if (seibutuList == null) {
										seibutuList = gMain.createList(21);
									}
								}
							}
						} else {
							if (seibutuList != null) {
								menuSelQuest = seibutuList.checkTouchSelect(gMain.gSys);
								if (menuSelQuest >= 0) {
									ListNumber_Go = seibutuList.getData(menuSelQuest, 0);
									menu_back_flg = 2;
									seibutuList.endProc();
								}
							}
						}
						menu_back_flg = RetunbatuButton(gMain, menu_back_flg, false);
						// Back first steps from the creature list to the species list, finalizing
						// the creature list so it is rebuilt for the next species, and then from
						// the species list back to state 0.
						if (menu_back_flg == 1) {
							if (AQppItemlist == 1) {
								if (seibutuList != null) {
									seibutuList.Finalize();
									seibutuList = null;
								}
								seibutuList2.startProc();
								AQppItemlist = 0;
							} else {
								if (seibutuList2 != null) {
									seibutuList2.Finalize();
									seibutuList2 = null;
								}
								sList.startProc();
								state = 0;
							}
						}
						if (menu_back_flg == 2) {
							state = 6;
							if (seibutuList != null) {
								seibutuList.endProc();
							}
							if (seibutuList2 != null) {
								seibutuList2.endProc();
							}
						}
						break;
					}
					case 6: { // 도감 리스트표시
						int menu_back_flg = 0;
						// The left and right switch keys move the shown entry, and back restarts
						// seibutuList at its top with movedY set to 0.
						ListKirikaeSei(gMain, seibutuList);
						menu_back_flg = RetunbatuButton(gMain, menu_back_flg, false);
						if (menu_back_flg == 1) {
							if (seibutuList != null) {
								seibutuList.startProc();
							}
							seibutuList.movedY = 0;
							state = 5;
						}
						break;
					}
					case 10:
						// 이름짓기 종료
						if (gMain.isSystemMessageNow == false) {
							gMain.KeyDrawViewFlag = false;
							state = 1;
							// 決定ボタンをDraw用に出す
							kettiButton.active = true;
						}
						break;
					}
				} else if (shopType == 6) {
					// For shopType 6, button 0 needs CheckGold(500) to pass, otherwise message 33
					// is shown and the break skips the rest of the frame. Button 1 opens the
					// creature list (id 3) only when seiseiCount is not 0.
					switch (state) {
					case 0: {
						int menu_back_flg = 0;
						if (kounyuButton[0].noSel == false) {
							if (kounyuButton[0].check(gMain.gSys)) {
								gMain.soundIn(1);
								if (gMain.CheckGold(500) == false) {
									gMain.SetSystemMessage(HpLib_Dialog.InputMessage[language][33], true);
									break;
								} else {
									menu_back_flg = 2;
								}
							}
						}
						if (kounyuButton[1].noSel == false) {
							if (kounyuButton[1].check(gMain.gSys)) {
								gMain.soundIn(1);
								menu_back_flg = 3;
							}
						}
						if (gMain.menuBtn[1].check(gMain.gSys)
								|| gMain.PUSH_BACK()) { // ホームキー
							// 　メニュー戻る
							gMain.soundIn(2);
							menu_back_flg = 1; // 戻る
						}
						if (menu_back_flg == 1) {
							endStart();
						}
						if (menu_back_flg == 2) {
							state = 2;
							gMain.SetSystemMessage(HpLib_Dialog.InputMessage[language][29], true);
						}
						if (menu_back_flg == 3) {
							if (seiseiCount == 0) {
								gMain.SetSystemMessage(HpLib_Dialog.InputMessage[language][30], true);
							} else {
								if (sList == null) {
									sList = gMain.createList(3);
								}
								sList.startProc();
								state = 1;
							}
						}
						break;
					}
					case 1: {
						int menu_back_flg = 0;
						if (sList != null) {
							if (gMain.ReturnIdCheck(sList)) {
								seireiSasage = gMain.GetListData(sList, 0);
								menu_back_flg = 2;
							}
						}
						// -----------------------------
						gMain.ProcYajirusi_new(false, sList);
						// -----------------------------
						if (gMain.menuBtn[0].check(gMain.gSys)
								|| gMain.PUSH_BACK()) { // ホームキー
							// 　メニュー戻る
							gMain.soundIn(2);
							menu_back_flg = 1; // 戻る
						}
						// 강제로 상점종료
						if (gMain.menuBtn[1].check(gMain.gSys)) {
							gMain.soundIn(2);
							endStart();
						}
						// Backing out keeps button 0 disabled unless a creature was chosen
						// earlier; choosing one enables it.
						if (menu_back_flg == 1) {
							state = 0;
							if (seireiSasage == -1) {
								kounyuButton[0].noSel = true;
							} else {
								kounyuButton[0].noSel = false;
							}
							if (sList != null) {
								sList.endProc();
							}
						}
						if (menu_back_flg == 2) {
							kounyuButton[0].noSel = false;
							if (sList != null) {
								sList.endProc();
							}
							state = 0;
						}
						break;
					}
					case 2: {
						state = 3;
						gMain.yesNoList = gMain.createYesNo(0, HpLib_Dialog.InputMessage[language][31]);
						gMain.yesNoList.setName(0, 0, gMain.yesnoMes[language][0]);
						gMain.yesNoList.setName(1, 0, gMain.yesnoMes[language][1]);
						break;
					}
					case 3: {
						int _ret = 0;
						gMain.yesNoList.proc(gMain.gSys);
						_ret = gMain.yesNoList.checkTouchSelect(gMain.gSys);
						if (_ret >= 0) {
							_ret = gMain.yesNoList.getDataOfCursor(0);
							gMain.selectQuestion = "";
							gMain.yesNoList.Finalize();
							gMain.yesNoList = null;
							// On yes, p[38] is incremented and capped at 9999, the chosen creature
							// is deleted, the screen closes without a fade, 500 is added through
							// addGold and a result message is shown.
							if (_ret == 0) {
								gMain.p[38]++;
								// 최대치는 9999까지
								if (gMain.p[38] > 9999) {
									gMain.p[38] = 9999;
								}
								// 성물을 삭제
								gMain.DeleteSeibut(seireiSasage);
								end();
								gMain.addGold(500);
								gMain.continue_save_flg = 1;
								gMain.soundIn(3);
								gMain.SetSystem_EsaMessage("", 3, 500, true);
							} else {
								state = 0;
							}
						}
						break;
					}
					}
				} else if (shopType == 7) {
					// For shopType 7, button 0 is accepted only when CheckGold(-2000) passes and
					// CheckChargesPoint(5) returns false; messages 32 and 34 report the failures.
					// Success calls sendTrendInisie when gAData exists, then closes and applies
					// -2000 gold and +5 charge points.
					switch (state) {
					case 0: {
						int menu_back_flg = 0;
						if (kounyuButton[0].noSel == false) {
							if (kounyuButton[0].check(gMain.gSys)) {
								gMain.soundIn(1);
								if (gMain.CheckGold(-2000) == false) {
									gMain.SetSystemMessage(HpLib_Dialog.InputMessage[language][32], true);
									break;
								} else {
									if (gMain.CheckChargesPoint(5)) {
										gMain.SetSystemMessage(HpLib_Dialog.InputMessage[language][34], true);
										break;
									} else {
										menu_back_flg = 2;
									}
								}
							}
						}
						if (gMain.menuBtn[1].check(gMain.gSys)
								|| gMain.PUSH_BACK()) { // ホームキー
							// 　メニュー戻る
							gMain.soundIn(2);
							menu_back_flg = 1; // 戻る
						}
						if (menu_back_flg == 1) {
							endStart();
						}
						if (menu_back_flg == 2) {
							if (gMain.gAData != null) {
								gMain.gAData.sendTrendInisie();
							}
							end();
							gMain.addGold(-2000);
							gMain.addChargesPoint(5);
							gMain.continue_save_flg = 1;
							gMain.soundIn(3);
							gMain.SetSystem_EsaMessage("", 2, 5, true);
						}
						break;
					}
					}
				}
			}
		} // if (active) {
		return;
	}

	/**
	 * Draws the backdrop first, then, unless fading, the window frame and the contents for the
	 * current shopType and state.
	 */
	public void draw(GMain gMain, HpLib_Graphics g) {
		if (!disp) {
			return;
		}
		// 透明度
		if (gMain.gEvt.checkFlag(54) || gMain.gEvt.checkFlag(55)) {
			// 選択肢やメッセージの表示中は下地を描かない
			if (((gMain.yesNoList == null) && !gMain.NDS_isSystemMessageNow
					&& !gMain.NDS_isSystem_EsaMessageNow && !gMain.NDS_isPopMessageNow)) {
				if (endtimer > 0) {
					g.setColor(0, 0, 10, endtimer * 12);
				} else {
					g.setColor(0, 0, 10, 122);
				}
				if (((state == 5) && (ListNumber_Type == 3)) || (state == 14) || (state == 15)) {

				} else {
					g.fillAll();
				}
			}
		} else {
			if (endtimer > 0) {
				g.setColor(0, 0, 10, endtimer * 12);
			} else {
				g.setColor(0, 0, 10, 122);
			}
			// 単体画像表示時は、下地を消さない
			if (((state == 5) && (ListNumber_Type == 3)) || (state == 14) || (state == 15)) {

			} else {
				g.fillAll();
			}

		}
		// ---------------------------------------------------
		g.setColor(0, 0, 0, 255);
		// During the fade only the backdrop above is drawn.
		if (endtimer > 0) {
		} else {
			int _drawX, _drawY, _drawW, _drawH, _x, _y;
			HpLib_Image _image;
			int base_y = 190;
			// -----------------------------------------------------
			// ウィンドウ枠
			// -----------------------------------------------------
			if (shopType == 9 && state == 0) {
				gMain.DrawLineWindow_firo(12, base_y, 616, 600);
			} else if (shopType == 9 && state == 2) {
				gMain.DrawLineWindow_firo(12, base_y, 616, 400);
			} else if (shopType == 9 && (state == 3 || state == 4 || state == 10 )) {
				// 3, 4, 10의 경우는 처리 없음
			} else {
				gMain.DrawLineWindow_firo(12, base_y, 616, 734);
			}
			if (shopType == 3 || shopType == 4 || shopType == 5) {
				switch (state) {
				case 0: {
					// Picks one of four 64-pixel frames that advances every 6 ticks: gameTimer 0
					// to 5 gives frame 0, 6 to 11 gives 1, and 24 wraps to 0. Math.abs keeps a
					// negative timer from giving a negative frame.
					int gonextpos = Math.abs(gMain.gameTimer / 6 % 4);
					gMain.setDefaultFontColor(1);
					String tempStr = "";
					switch (shopType) {
						case 3: tempStr = HpLib_Dialog.InputMessage[language][56]; break;
						case 4: tempStr = HpLib_Dialog.InputMessage[language][57]; break;
						case 5: tempStr = HpLib_Dialog.InputMessage[language][58]; break;
					}

					// The message is split into at most 5 lines, drawn 30 pixels apart from y =
					// 250.
					dStringLen = gMain.setRMessage(tempStr, 
							dStrings, 5);
					for (int i = 0; i < dStringLen; i++) {
						if (gMain.STRCMP(dStrings[i], "") == false) {
						} else {
							gMain.DrawTyutoString(dStrings[i], 320,
									(i * 30) + 250, 1.0f, true, false);
						}
					}
					_image = gMain.sysImage[85];
					g.drawRegion(_image, gonextpos * 64, 0, 64, 64,
							316.0f, 490, 3);
					if (itemList != null) {
						itemList.draw();
					}
					if (itemList2 != null) {
						itemList2.draw();
					}
					// 하단 버튼들
					gMain.DrawbatuButton(true);
					break;
				}
				case 1: {
					int gonextpos = Math.abs(gMain.gameTimer / 6 % 4);
					if (sList != null) {
						sList.draw();
						gMain.DrawListSeibutuS(sList);
					}
					gMain.DrawYajirusi_new(false, sList, base_y, gonextpos);
					// 하단 버튼들
					gMain.DrawbatuButton(false);
					break;
				}
				case 2: {
					if (sList2 != null) {
						sList2.draw();
					}
					gMain.DrawbatuButton(false);
					break;
				}
				case 3: {
					gMain.EsaStatus(false, ListNumber_Go, 12, base_y, 616, 734);
					// 개수 표시
					gMain.DrawAllNumber(8, 38, 2, ListNumber_Num);
					// 곱하기 표시
					gMain.Drawkakeru(gMain.esa_data_moto[ListNumber_Go][1], 587, 690);
					// -----------------------
					// 購入ボタン表示
					// -----------------------
					if (kounyuButton[0] != null) {
						if (kounyuButton[0].active) {
							_image = gMain.sysImage[16];
							int img_w = gMain.gimasize.system_W[16];
							int img_h = gMain.gimasize.system_H[16];
							// The button is re-centred each frame from the image width: a width of
							// 200 gives x = 320 - 102 = 218.
							_x = 320 - ((img_w + 5) / 2);
							_y = 924 - 108;
							kounyuButton[0].setPosAll(_x, _y);
							_drawX = kounyuButton[0].getX();
							_drawY = kounyuButton[0].getY();
							_drawW = kounyuButton[0].getW();
							_drawH = kounyuButton[0].getH();
							kounyuButton[0].setFilter(g);
							g.drawImage(gMain.sysImage[16], _drawX + (_drawW / 2),
									_drawY + (_drawH / 2), 3);
							g.drawImage(gMain.sysImage[35], _drawX
									+ (_drawW / 2) + 10, _drawY + (_drawH / 2), 3);
							kounyuButton[0].resetFilter(g);
						}
					}
					gMain.DrawbatuButton(false);
					break;
				}
				}
			} else if (shopType == 2) {
				switch (state) {
				case 0:
					gMain.setDefaultFontColor(1);
					String tempStr = HpLib_Dialog.InputMessage[language][59];
					dStringLen = gMain.setRMessage(tempStr, 
							dStrings, 5);
					for (int i = 0; i < dStringLen; i++) {
						g.drawString(dStrings[i], 320.0f,
								(i * 30) + 250, 3);
					}
					if (itemList != null) {
						itemList.draw();
					}
					if (sList2 != null) {
						sList2.draw();
					}
					if (gMain.gEvt.checkFlag(74) == false) {
						gMain.DrawbatuButton(true);
					}
					break;
				// States 2 and 3 draw the same list as state 1, so it stays visible beneath the
				// yes/no prompt.
				case 1:
				case 2:
				case 3:
					int gonextpos = Math.abs(gMain.gameTimer / 6 % 4);
					if (sList != null) {
						sList.draw();
						gMain.DrawListSeibutuS(sList);
					}
					gMain.DrawYajirusi_new(false, sList, base_y, gonextpos);
					if (gMain.gEvt.checkFlag(74) == false) {
						gMain.DrawbatuButton(false);
					}
					break;
				}
			} else if (shopType == 9) {

				int gonextpos = Math.abs(gMain.gameTimer / 6 % 4);
				switch (state) {
				case 0:
					if (sList != null) {
						sList.draw();
						gMain.DrawListSeibutuS(sList);
						// With an empty list, message 99 is drawn eight times, offset one pixel in
						// every direction in colour 0, and then once on top in colour 1, which
						// produces an outline.
						if (sList.getItemNumber() == 0) {
							String tempStr = HpLib_Dialog.InputMessage[language][99];
							// 縁取り付きで描画
							gMain.setDefaultFontColor(0);
							_drawX = 320;
							_drawY = 480;
							g.drawString(tempStr, _drawX + 1, _drawY, 3);
							g.drawString(tempStr, _drawX - 1, _drawY, 3);
							g.drawString(tempStr, _drawX, _drawY - 1, 3);
							g.drawString(tempStr, _drawX, _drawY + 1, 3);
							g.drawString(tempStr, _drawX + 1, _drawY - 1, 3);
							g.drawString(tempStr, _drawX - 1, _drawY + 1, 3);
							g.drawString(tempStr, _drawX - 1, _drawY - 1, 3);
							g.drawString(tempStr, _drawX + 1, _drawY + 1, 3);
							gMain.setDefaultFontColor(1);
							g.drawString(tempStr, 320.0f, 480.0f, 3);
						}
					}
					gMain.DrawYajirusi_new(false, sList, base_y, gonextpos);
					// -----------------------------------------------------------
					// 도감ボタン表示
					// -----------------------------------------------------------
					if (ZukanButton.active) {
						// Shifts the image up by half the height difference so it is centred on
						// the button: 91 against 71 gives -10.
						int hikakuH = gMain.gimasize.si_ki_H[0];
						_drawH = ZukanButton.getH();
						ZukanButton.drawButton(g, sonotaimg[0], 0.0f,
								-((hikakuH - _drawH) / 2), 1.0f, 1.0f);
					}
					// 하단 버튼들
					gMain.DrawbatuButton(true);
					break;
				case 1: // 성물정보
					if (sList != null) {
						gonextpos = Math.abs(gMain.gameTimer / 6 % 4);
						gMain.DrawYajirusi_Yaji_new(sList, base_y, gonextpos);
					}
					gMain.SeibutuItiranStatus(ListNumber_Go, 12, base_y,
							616, 734);
					// -----------------------------------------------------------
					// 결정 버튼 표시
					// -----------------------------------------------------------
					if (gMain.DeadHakaSeibutu(ListNumber_Go) == false) {
						if (kettiButton != null) {
							if (kettiButton.active) {
								_drawX = kettiButton.getX();
								_drawY = kettiButton.getY();
								_drawW = kettiButton.getW();
								_drawH = kettiButton.getH();
								kettiButton.setFilter(g);
								g.drawImage(gMain.sysImage[16], _drawX
										+ (_drawW / 2), _drawY + (_drawH / 2), 3);
								g.drawImage(sonotaimg[1], _drawX + (_drawW / 2)
										+ 10, _drawY + (_drawH / 2), 3);
								kettiButton.resetFilter(g);
							}
						}
					}
					gMain.DrawbatuButton(false);
					break;
				case 2:
					gMain.setDefaultFontColor(1);
					String s = HpLib_Dialog.InputMessage[language][12];
					g.drawString(s, 320.0f, 240, 1);
					gMain.DrawbatuButton(false);
					break;
				case 5: // 도감 리스트 표시
					// 종족 리스트 표시
					if (seibutuList2 != null) {
						seibutuList2.draw();
					}
					// 성물 리스트 표시
					if (seibutuList != null) {
						seibutuList.draw();
					}
					gMain.DrawbatuButton(false);
					break;
				case 6: // 도감 선택화면
					if (seibutuList != null) {
						seibutuList.draw();
					}
					if (seibutuList2 != null) {
						seibutuList2.draw();
					}
					if (seibutuList != null) {
						if (seibutuList.ListActiveCount > 1) {
							gonextpos = Math.abs(gMain.gameTimer / 6 % 4);
							gMain.DrawYajirusi_Yaji(base_y, gonextpos);
						}
					}
					gMain.SeibutuStatus(ListNumber_Go, 12, base_y, 616, 734);
					// 하단 버튼들
					gMain.DrawbatuButton(false);
					break;
				}
			} else if (shopType == 6) {
				// States 0, 2 and 3 share one layout, so the offer screen stays visible beneath
				// the message and the yes/no prompt.
				int gonextpos = Math.abs(gMain.gameTimer / 6 % 4);
				switch (state) {
				case 0:
				case 2:
				case 3:
					int number;
					gMain.setDefaultFontColor(1);
					String tempStr = HpLib_Dialog.InputMessage[language][60];
					dStringLen = gMain.setRMessage(tempStr, 
							dStrings, 5);
					for (int i = 0; i < dStringLen; i++) {
						if (gMain.STRCMP(dStrings[i], "") == false) {
						} else {
							gMain.DrawTyutoString(dStrings[i], 320,
									(i * 30) + 250, 1.0f, true, false);
						}
					}

					g.setColor(0, 0, 255);
					g.drawString(HpLib_Dialog.InputMessage[language][29], 320.0f,
							310, 3);
					_image = gMain.sysImage[84];
					g.drawRegion(_image, gonextpos * 64, 0, 64, 64,
							320.0f, 580, 3);
					number = 59;
					_image = gMain.sysImage[number];
					int img_w = gMain.gimasize.system_W[number];
					int img_h = gMain.gimasize.system_H[number];
					g.drawScaleImage(_image, 244.0f, 634, 
							img_w * 2, img_h * 2, 0);
					g.drawRegion(gMain.sysImage[72], 28, 0, 28, 28,
							374.0f, 664, 4);
					gMain.DrawNumber(0, 0, 500, 374, 664, 0);
					// 購入ボタン表示
					if (kounyuButton[0] != null) {
						if (kounyuButton[0].active) {
							_image = gMain.sysImage[15];
							img_w = gMain.gimasize.system_W[15];
							img_h = gMain.gimasize.system_H[15];
							_x = 320 - ((img_w + 5) / 2);
							_y = 640 + 100;
							kounyuButton[0].setPosAll(_x, _y);
							_drawX = kounyuButton[0].getX();
							_drawY = kounyuButton[0].getY();
							_drawW = kounyuButton[0].getW();
							_drawH = kounyuButton[0].getH();
							kounyuButton[0].setFilter(g);
							g.drawImage(gMain.sysImage[15], _drawX
									+ (_drawW / 2), _drawY + (_drawH / 2), 3);
							g.drawImage(sonotaimg[3], _drawX + (_drawW / 2)
									+ 10 - 10 - 3, _drawY + (_drawH / 2), 3);
							kounyuButton[0].resetFilter(g);
						}
					}
					// 성물
					if (kounyuButton[1] != null) {
						if (kounyuButton[1].active) {
							_image = gMain.sysImage[1];
							img_w = gMain.gimasize.system_W[1];
							img_h = gMain.gimasize.system_H[1];
							_x = 320 - ((img_w + 5) / 2);
							_y = base_y + 140;
							kounyuButton[1].setPosAll(_x, _y);
							kounyuButton[1].setWH(img_w, img_h);
							_drawX = kounyuButton[1].getX();
							_drawY = kounyuButton[1].getY();
							_drawW = kounyuButton[1].getW();
							_drawH = kounyuButton[1].getH();
							kounyuButton[1].setFilter(g);
							g.drawImage(gMain.sysImage[1], _drawX + (_drawW / 2),
									_drawY + (_drawH / 2), 3);
							// The button shows a label image until a creature is chosen, and after
							// that the creature itself through DrawWakuSeibutu.
							if (seireiSasage == -1) {
								g.drawImage(sonotaimg[3], _drawX + (_drawW / 2),
										_drawY + (_drawH / 2), 3);
							} else {
								gMain.DrawWakuSeibutu(0,
										gMain.seibutuData[gMain.SeiTypeCursol][seireiSasage].ID, 0, 
										_drawX, _drawY, _drawW, _drawH);
							}
							kounyuButton[1].resetFilter(g);
						}
					}
					gMain.DrawbatuButton(true);
					break;
				case 1:
					if (sList != null) {
						sList.draw();
						gMain.DrawListSeibutuS(sList);
					}
					gMain.DrawYajirusi_new(false, sList, base_y, gonextpos);
					gMain.DrawbatuButton(false);
					break;
				}
			} else if (shopType == 7 )
			{
				// The amounts drawn, 2000 and 5, are the same ones proc charges and grants for
				// this shopType.
				gMain.setDefaultFontColor(1);
				String tempStr = HpLib_Dialog.InputMessage[language][61];
				dStringLen = gMain.setRMessage(tempStr, dStrings, 5);
				for (int i = 0; i < dStringLen; i++) {
					if (gMain.STRCMP(dStrings[i], "") == false) {
					} else {
						gMain.DrawTyutoString(dStrings[i], 320,
								(i * 30) + 250, 1.0f, true, false);
					}
				}
				int number = 59;
				_image = gMain.sysImage[number];
				int img_w = gMain.gimasize.system_W[number];
				int img_h = gMain.gimasize.system_H[number];
				g.drawScaleImage(_image, 187.0f, 350, 
						img_w * 2, img_h * 2, 0);
				g.drawRegion(gMain.sysImage[72], 28, 0, 28, 28,
						322.0f, 380, 4);
				gMain.DrawNumber(0, 0, 2000, 322, 380, 0);
				int gonextpos = Math.abs(gMain.gameTimer / 6 % 4);
				g.drawRegion(gMain.sysImage[84], gonextpos * 64, 0, 64, 64,
						320.0f, 480, 3);
				number = 60;
				_image = gMain.sysImage[number];
				img_w = gMain.gimasize.system_W[number];
				img_h = gMain.gimasize.system_H[number];
				g.drawScaleImage(_image, 244.0f, 534, 
						img_w * 2, img_h * 2, 0);
				g.drawRegion(gMain.sysImage[72], 28, 0, 28, 28,
						374.0f, 564, 4);
				gMain.DrawNumber(0, 0, 5, 374, 564, 0);
				// 購入ボタン表示
				if (kounyuButton[0] != null) {
					if (kounyuButton[0].active) {
						_image = gMain.sysImage[15];
						img_w = gMain.gimasize.system_W[15];
						img_h = gMain.gimasize.system_H[15];
						_x = 320 - ((img_w + 5) / 2);
						_y = base_y + 450;
						kounyuButton[0].setPosAll(_x, _y);
						_drawX = kounyuButton[0].getX();
						_drawY = kounyuButton[0].getY();
						_drawW = kounyuButton[0].getW();
						_drawH = kounyuButton[0].getH();
						kounyuButton[0].setFilter(g);
						g.drawImage(gMain.sysImage[15],
								_drawX + (_drawW / 2),
								_drawY + (_drawH / 2), 3);
						number = 59;
						_image = gMain.sysImage[number];
						img_w = gMain.gimasize.system_W[number];
						img_h = gMain.gimasize.system_H[number];
						// ボタン内の位置は相対位置で決める
						g.drawScaleImage(_image, _drawX + (_drawW / 2) + 10
								- 77 + 10, _drawY - 13 + 35 + 18 - 10,
								img_w, img_h, 4);
						g.drawImage(sonotaimg[2], _drawX + (_drawW / 2)
								+ 10 + 10, _drawY + (_drawH / 2) - 10, 3);
						kounyuButton[0].resetFilter(g);
					}
				}
				
				// 하단 버튼들
				gMain.DrawbatuButton(true);
			}
		}
		return;
	}
	
	// 입력된 이름에서 사용할 수 없는 문자를 제거한다
	void CheckName() {
		char[] ctxt;
		int i;
		StringBuffer sb = new StringBuffer(0);
		System.gc();

		if (inputString_sei != null) {
			ctxt = inputString_sei.toCharArray();
			for (i = 0; i < ctxt.length; i++) {
				if ((ctxt[i] > 0x7e)
						&& (ctxt[i] != (char) 0x00a5)
						&& (ctxt[i] != (char) 0x203e)
						&& ((ctxt[i] < 0xff61) || (ctxt[i] > 0xff9f))) {
					if ((ctxt[i] == 0x0d) || (ctxt[i] == 0x0a)
							|| (ctxt[i] == 0x3000)
							// 全角スペース消去
							|| ((ctxt[i] >= 0x21) && (ctxt[i] <= 0x2f))
							// 記号消去
							|| ((ctxt[i] >= 0xe001) && (ctxt[i] <= 0xe75e))) {
							// 絵文字消去
						continue;
					}
					sb.append(ctxt[i]);
				}
			}
			inputString_sei = sb.toString();
		}
		return;
	}

	/**
	 * Returns the flag it was given, or 1 when back was pressed. With modoruon false, menuBtn[0]
	 * or the back key counts as back and menuBtn[1] starts the fade without changing the result;
	 * with true, menuBtn[1] or the back key counts as back.
	 */
	private int RetunbatuButton(GMain gMain, int _menu_back_flg, boolean modoruon) {
		int copy_flg = _menu_back_flg;
		if (modoruon == true) {
			if (gMain.menuBtn[1].check(gMain.gSys)
					|| gMain.PUSH_BACK()) { // ホームキー
				// 　メニュー戻る
				gMain.soundIn(2);
				copy_flg = 1; // 戻る
			}

		} else {
			if (gMain.menuBtn[0].check(gMain.gSys)
					|| gMain.PUSH_BACK()) { // ホームキー
				// 　メニュー戻る
				gMain.soundIn(2);
				copy_flg = 1; // 戻る
			}
			// 상점이 종료됨
			if (gMain.menuBtn[1].check(gMain.gSys)) {
				gMain.soundIn(2);
				endStart();
			}
		}
		return copy_flg;
	}

	/**
	 * Left and right keys (sysBtn 9 and 10) move the cursor to the next active row, wrapping at
	 * both ends. With four rows active as [yes, no, yes, no], moving left from 0 tries 3 and stops
	 * at 2. The search ends only because more than one row is active.
	 */
	private void ListKirikaeSei(GMain gMain, GSelectList _actsList) {
		int drawStart;
		// ********************************************************************
		// 切替キーが押されたら、有効な項目までカーソルを移動する
		// ********************************************************************
		if (_actsList != null) {
			boolean KirikaeMoveCheck = false;
			if (_actsList.ListActiveCount > 1) {
				// リスト切替キー左
				if (gMain.sysBtn[9].check(gMain.gSys)) {
					KirikaeMoveCheck = true;
					gMain.soundIn(0);
					drawStart = _actsList.getCursorPos() - 1;
					if (drawStart < 0) {
						drawStart = _actsList.getItemNumber() - 1;
					}
					while (true) {
						// 有効な項目ならば
						if (_actsList.getActiveFlag(drawStart) == true) {
							break;
						}
						drawStart--;
						if (drawStart < 0) {
							drawStart = _actsList.getItemNumber() - 1;
						}
					}
					_actsList.setCursorPos(drawStart);
				}
				// リスト切替キー右
				if (gMain.sysBtn[10].check(gMain.gSys)) {
					KirikaeMoveCheck = true;
					gMain.soundIn(0);
					drawStart = _actsList.getCursorPos() + 1;
					if (drawStart >= _actsList.getItemNumber()) {
						drawStart = 0;
					}
					while (true) {
						// 有効な項目ならば
						if (_actsList.getActiveFlag(drawStart) == true) {
							break;
						}
						// カーソル右移動
						drawStart++;
						if (drawStart >= _actsList.getItemNumber()) {
							drawStart = 0;
						}
					}
					_actsList.setCursorPos(drawStart);
				}

				// After a move, ListNumber_Go follows the new row's column 0 so draw shows that
				// entry's status.
				if (KirikaeMoveCheck == true) {
					drawStart = _actsList.getCursorPos();
					// 読み込み
					ListNumber_Go = _actsList.getData(drawStart, 0);
					_actsList.cursorMove(-1);
				}
			}
		}
		/* ********************リスト切り替え処理↑ */
		return;
	}

}
