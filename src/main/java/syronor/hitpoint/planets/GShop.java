/*
 * Runs a shop screen as a state machine that the caller drives with one proc() and one draw() per
 * frame, both keyed on the shared int state. set() builds the start list and three icon buttons
 * and loads twelve images, then calls start(); the images load only if SetSystem has already
 * supplied a system object. proc() reads touches and buttons to move between the start menu (0),
 * the item grid or lists (1), the item detail (2), yes/no dialogs (3, 4, 6, 8, 16, 18), placement
 * through Gsousa (5) and the timed states 14 and 15, and it charges through BuyGoldHarau. The
 * current choice travels in ListNumber_Type, ListNumber_Go and ListNumber_Num, next to parallel
 * shop_* flag arrays indexed by grid slot. Closing goes through endStart(), which makes proc()
 * count ten frames before end() frees lists and images, while draw() fades its overlay over those
 * frames.
 */
package syronor.hitpoint.planets;

import android.graphics.Rect;

import jp.co.cymevan.library.HpLib_GSystem;
import jp.co.cymevan.library.HpLib_Graphics;
import jp.co.cymevan.library.HpLib_Image;

class GShop
{
	/**
	 * Gates proc(); while it is true, set() returns at once, so a second set() cannot rebuild a
	 * shop that is already open.
	 */
	public boolean active;
	/**
	 * Gates draw(). start() and end() set it together with active.
	 */
	public boolean disp;

	// menu mode
	public int menuSelQuest;
	public GSelectList sList;
	/**
	 * Top-level menu, built in set() from createList(26) when shopType is 1 and from
	 * createList(25) otherwise. Its column 0 becomes ListNumber_Type.
	 */
	public GSelectList sList_start;
	/**
	 * Used when shopType is 1: the second-level list for category 0 (created from list 21), or the
	 * only list for other categories (list 21 + ListNumber_Type).
	 */
	public GSelectList itemList;
	/**
	 * First-level list for category 0 when shopType is 1. It picks gMain.syutuiLisdt before
	 * itemList opens, and AQppItemlist records which level is showing.
	 */
	public GSelectList itemList2;

	/**
	 * Placement object driven in state 5. It is initialised with a position and size before
	 * placement and is drawn at the end of every draw() call.
	 */
	public GSousaObject Gsousa = new GSousaObject();
	/**
	 * Shown only on the start menu and only when shopType is 0. A press sets the menu code 99,
	 * which hands off to gMain.KakinProcSet(1).
	 */
	private GIconButton kakinButton = new GIconButton();
	/**
	 * Confirm button in states 2, 7 and 17. active controls whether it is checked at all; noSel
	 * leaves it visible but ignores presses.
	 */
	private GIconButton kounyuButton = new GIconButton();
	/**
	 * Start-menu button that opens gMain.SetDialogKoukoku; set() activates it only under four
	 * conditions and a 30 percent draw.
	 */
	GIconButton newkoukokuButton = new GIconButton();

	/**
	 * Close countdown in frames. While it is above zero, proc() does nothing but count down, and
	 * draw() fades the overlay with alpha 12 * endtimer: from 10 at the start (120) down to 12.
	 */
	public int endtimer;
	public String inputStrName;

	/**
	 * Per-item data rows indexed by item id. Column 2 is the units per purchase, column 3 picks
	 * the charge (0 gold, 1 charge points, 2 hikikae count), column 4 is the unit price, column 7
	 * goes to ShopFlagOn, and columns 8 to 10 go to DrawShopGazou.
	 */
	short[][] shop_pshort = null;
	/**
	 * Per-item text rows. Column 0 is drawn under the cell when shopType is 1, and columns 4 to 6
	 * are drawn as up to three parameter lines.
	 */
	String[][] shop_phelp = null;
	short[] shop_pItemsort = null;

	/**
	 * Number of leading shop_TouchFlag entries that proc() clears each frame. BuyGoldHarau
	 * compares it with shop_itemNuh to decide whether to rebuild the grid.
	 */
	int shop_list_length = 0;

	/**
	 * Number of cells that the grid walks; slots at or past this count are neither drawn nor
	 * touchable.
	 */
	int shop_itemNuh = 0;
	int shop_DispRow = 0;// アイテムの最上段の列番号
	/**
	 * Index of the last page of four cells. With zero items, (0 - 1) / 4 truncates toward zero and
	 * gives 0.
	 */
	int shop_allRow = 0;

	/**
	 * The six flag arrays hold 200 entries each, and set() resets all 200. Slot indices from the
	 * grid (page * 4 + slot) must stay below that size.
	 */
	int[] shop_MaxkosuuFlag = new int[100 * 2];
	/**
	 * Maps a grid slot to an item id. set() resets it to the identity, so slot i means item i
	 * until something reorders it.
	 */
	int[] shop_ItemIDFlag = new int[100 * 2];
	/**
	 * True when the item is already bought. The cell is then dimmed, shows an overlay image, and
	 * the confirm button is disabled for it.
	 */
	boolean[] shop_BuyFlag = new boolean[100 * 2];
	/**
	 * Only cells with this flag set are drawn or react to touch.
	 */
	boolean[] shop_ActiveFlag = new boolean[100 * 2];
	/**
	 * When false, and the item is not yet bought, the cell is drawn dark and the confirm button is
	 * disabled. In state 16, a false value shows a message instead of letting the purchase
	 * proceed.
	 */
	boolean[] shop_BuyOkFlag = new boolean[100 * 2];
	/**
	 * Highlight flag for the current frame: set while the cell is touched or pressed, and cleared
	 * at the start of each proc().
	 */
	boolean[] shop_TouchFlag = new boolean[100 * 2];

	/**
	 * Id of the item currently shown in detail. It indexes the shop_pshort rows and the gMain data
	 * tables of the current category.
	 */
	public int ListNumber_Go;
	/**
	 * Category 0 to 3. It picks the data tables, the status panel, the dialog texts and how the
	 * purchase is applied.
	 */
	public int ListNumber_Type;
	/**
	 * Quantity multiplier for the charge and for the units added. It is reset to 1 when a detail
	 * view opens, and always forced to 1 for category 1 purchases.
	 */
	public int ListNumber_Num;
	/**
	 * 0 is the purchase shop. Any other value uses the owned-item path in BuyGoldHarau; set()
	 * turns 13 into 1 with WarpFlag on, and 6 only resets SetIkenie and SetSeibutu.
	 */
	public int shopType;
	public int ListNumber_getpos;
	public int SetIkenie;
	public int SetSeibutu;

	/**
	 * Needed only so that freeData() can call ReleaseNameImage; it stays null until SetSystem is
	 * called.
	 */
	private GMain _releaseGmain;
	/**
	 * Required for loading and freeing shopimg; while it is null, set() loads nothing and
	 * ReleaseImage() frees nothing.
	 */
	private HpLib_GSystem gSys;
	/**
	 * Row index into the message tables HpLib_Dialog.InputMessage and gMain.yesnoMes. set() reads
	 * it from sysSaveData[14].
	 */
	private int language;
	private int DrawKakinButton;
	public boolean ShopImageRelease = false;
	/**
	 * Indexed the same way as shopNameImage. Indices 0 and 1 form the background, 2 and 3 are the
	 * bought overlays, 4 and 7 decorate the two start-menu buttons, and 10 and 11 are the cell
	 * frame halves.
	 */
	public HpLib_Image[] shopimg = new HpLib_Image[12];

	/**
	 * fast_init runs here while _releaseGmain is still null, so the release call inside freeData
	 * is skipped.
	 */
	public GShop()
	{
		fast_init();

		language = 0;
		shop_list_length = 0;
		_releaseGmain = null;
		gSys = null;
		DrawKakinButton = 0;
	}

	/**
	 * Must come before set(): without gSys no images are loaded, and without _gMain freeData
	 * cannot release name images.
	 */
	public void SetSystem(GMain _gMain, HpLib_GSystem _gSys)
	{
		_releaseGmain = _gMain;
		gSys = _gSys;
	}

	/**
	 * Frees the lists, resets the frame data and marks the images as released. It does not free
	 * shopimg itself; only ReleaseImage does that.
	 */
	public void fast_init()
	{
		// 解放処理
		freeData();
		// データ類の初期化
		initData();

		ShopImageRelease = true;
	}

	/**
	 * Resets flags, counters and Gsousa, but leaves the lists and flag arrays alone; set() clears
	 * those separately.
	 */
	public void initData()
	{
		active = false;
		disp = false;
		endtimer = 0;

		shopHardKeyState = 0;
		shopHardKeyCur = 0;

		ListNumber_Go = 0;
		ListNumber_Type = 0;
		ListNumber_Num = 0;

		AQppItemlist = 0;

		if (Gsousa != null)
		{
			Gsousa.init_set();
			Gsousa.setProc(false);
			Gsousa.setDraw(false);
		}
	}

	/**
	 * freeData and ReleaseImage run first because they need _releaseGmain and gSys, which are
	 * nulled at the end. After this call the buttons are null, so set() recreates them if it is
	 * called again.
	 */
	public void Finalize()
	{
		freeData();

		ReleaseImage();

		if (Gsousa != null)
		{
			Gsousa.Finalize();
			Gsousa = null;
		}

		if (kakinButton != null)
		{
			kakinButton.Finalize();
			kakinButton = null;
		}
		if (kounyuButton != null)
		{
			kounyuButton.Finalize();
			kounyuButton = null;
		}
		if (newkoukokuButton != null)
		{
			newkoukokuButton.Finalize();
			newkoukokuButton = null;
		}
		gSys = null;
		_releaseGmain = null;
	}

	/**
	 * Each list is finalised and nulled only if present, so repeated calls are harmless.
	 */
	public void freeData()
	{
		if (sList_shop != null)
		{
			sList_shop.Finalize();
			sList_shop = null;
		}

		if (sList != null)
		{
			sList.Finalize();
			sList = null;
		}

		if (sList_start != null)
		{
			sList_start.Finalize();
			sList_start = null;
		}

		if (itemList != null)
		{
			itemList.Finalize();
			itemList = null;
		}

		if (itemList2 != null)
		{
			itemList2.Finalize();
			itemList2 = null;
		}

		ShopImageRelease = true;

		if (_releaseGmain != null)
		{
			_releaseGmain.ReleaseNameImage();
		}
	}

	/**
	 * Frees only non-null slots and nulls them, so the next set() loads them again.
	 */
	public void ReleaseImage()
	{
		if (gSys != null)
		{
			for (int i = 0; i < 12; i++)
			{
				if (shopimg[i] != null)
				{
					gSys.freeImage(shopimg[i]);
					shopimg[i] = null;
				}
			}
		}
	}

	/**
	 * endtimer is zeroed so that a close still pending from an earlier endStart() cannot end this
	 * session.
	 */
	public void start()
	{
		// activeにする
		active = true;
		disp = true;

		endtimer = 0;
	}

	/**
	 * Closes at once, without the fade. BuyGoldHarau and state 15 call it when an event flag ends
	 * the shop.
	 */
	public void end()
	{
		// 非activeにする
		active = false;
		disp = false;

		freeData();
		ReleaseImage();

	}

	/**
	 * Deferred close: proc() counts these 10 frames down and then calls end() and
	 * gMain.ReleaseDrawSubImage().
	 */
	public void endStart()
	{
		// end()のタイマーセット
		endtimer = 10;
	}

	/**
	 * Same as the four-argument form with _soeji -1, which only the shopType 13 path reads.
	 */
	public void set(GMain gMain, HpLib_Graphics g, int _type)
	{
		set(gMain, g, _type, -1);
	}

	/**
	 * Ignored while the shop is active. The buttons are re-initialised and positioned, images are
	 * loaded, and shop-type-specific state is applied before start() turns the shop on.
	 */
	public void set(GMain gMain, HpLib_Graphics g, int _type, int _soeji)
	{
		if (active == true)
		{
			return;
		}

		initData();

		shopType = _type;

		if (shopType == 1)
		{
			sList_start = gMain.createList(26);
		}
		else
		{
			sList_start = gMain.createList(25);
		}

		int _w = 256;
		int _h = 100;
		int _x;
		int _y;

		if (kakinButton == null)
		{
			kakinButton = new GIconButton();
		}

		kakinButton.fast_init();

		_x = gMain.getScrPosX(0);
		// The first button sits below the top edge by the height of system image 96; it is given
		// 20 px more width and offset 30 px left and 20 px down from that point.
		_y = gMain.getScrPosY(0) + gMain.gimasize.system_H[96] - 20;
		kakinButton.set(true, _w + 68, _h, _x - 30, _y + 20, 1f, 1f);
		kakinButton.setTargetAlpha(1f);
		kakinButton.nowSel = false;
		kakinButton.noCStart = true;
		kakinButton.blackFlg = true;

		_w = 256;
		_h = 104;

		if (kounyuButton == null)
		{
			kounyuButton = new GIconButton();
		}
		kounyuButton.fast_init();

		// x 192 = 320 - 128 centres the 256-wide button on x 320; y is 848.
		_x = 320 - 128;
		_y = 838 + 10;

		kounyuButton.set(true, _w, _h, _x, _y, 1f, 1f);
		kounyuButton.setTargetAlpha(1f);
		kounyuButton.nowSel = false;
		kounyuButton.noCStart = true;
		kounyuButton.blackFlg = true;

		/* こうこくボタン */
			_w = gMain.gimasize.shop_W[7]-30;
			_h = gMain.gimasize.shop_H[7]-30;

			if (newkoukokuButton == null)
			{
				newkoukokuButton = new GIconButton();
			}
			newkoukokuButton.fast_init();

			// Centred horizontally on BASE_WIDTH with a size 30 px smaller than image 7, and
			// vertically centred at 480 + 118.
			_x = GMain.BASE_WIDTH / 2 - _w / 2;
			_y = (480 - _h / 2) +118;

			newkoukokuButton.set(true, _w, _h, _x, _y, 1f, 1f);
			newkoukokuButton.setTargetAlpha(1f);
			newkoukokuButton.nowSel = false;
			newkoukokuButton.noCStart = true;
			newkoukokuButton.blackFlg = true;
			newkoukokuButton.active = false;

			// The button can only appear when the view flag and event flag 89 are set,
			// SeiTypeCursol is 0 and DekakeWakuseiFlag is clear; even then it shows only when
			// rndNextInt(100) gives a value below 30.
			if ( gMain.shopKoukokuViewFlag == true && gMain.gEvt.checkFlag(89) == true
					&& gMain.SeiTypeCursol == 0  && (gMain.DekakeWakuseiFlag==false) )
			{
				//表示させるかどうかの抽選をする。
				if (GMain.rndNextInt(100) < 30)//30％の確率で表示する
				{
					newkoukokuButton.active = true;
				}
			}

			DrawKakinButton = 0;

		kounyuButton.active = false;

		// Each test below can only clear the button, so it stays active only if none of crack
		// check 1, flags 50 or 52, or a missing flag 89 applies.
		if (shopType == 0)// かい物のみ
		{
			kakinButton.active = true;

			if( gMain.checkCrack() == 1 )
			{
				kakinButton.active = false;
			}

			if( gMain.gEvt.checkFlag(50) == true || gMain.gEvt.checkFlag(52) == true )
			{
				kakinButton.active = false;
			}

			if( gMain.gEvt.checkFlag(89) == false )
			{
				kakinButton.active = false;
			}
		}
		else
		{
			kakinButton.active = false;
		}

		gMain.AllSYSBTN_noSel();

		if (gSys != null)
		{
			// makeImageAntiFlag is raised only around these loads and is put back to 0 afterwards.
			gSys.makeImageAntiFlag = 1;
			for (int i = 0; i < 12; i++)
			{
				// Slots that are still loaded are kept and only logged through ImgPrint, so an
				// image already in memory is not loaded twice.
				if (shopimg[i] == null)
				{
					shopimg[i] = gSys.createResIDImage(shopNameImage[i]);
				}
				else
				{
					GMain.ImgPrint("shopimg[" + i + "]");
				}
			}
			gSys.makeImageAntiFlag = 0;
		}

		state = 0;

		WarpFlag = false;
		Warp_buyEsaFlag = false;

		TitleCount = 0;
		Titlefast_Scale = 1f;
		KoukouTitleCount = 0;
		KoukouTitlefast_Scale = 0.8f;
		KoukouTitleCountsendon = 0;

		switch (shopType)
		{
		// 「しおきの画面」
		case 6:
			SetIkenie = -1;
			SetSeibutu = -1;

			break;

		// 「瞬間移動の画面」
		case 13:

			// Opens straight into the detail state 2 for category 2, with item _soeji; WarpFlag
			// later makes Back close the whole shop.
			shopType = 1;// 画面をかい物と同種に切り替える

			WarpFlag = true;
			state = 2;

			kounyuButton.active = true;

			ListNumber_getpos = 0;

			shop_pshort = null;// shopDataを解放する
			shop_phelp = null;
			shop_pItemsort = null;

			// Every slot is marked inactive and unbought and maps to itself, so no cell is drawn
			// until the item count and flags are filled in.
			for (int i = 0; i < 200; i++)
			{
				shop_BuyOkFlag[i] = false;
				shop_BuyFlag[i] = false;
				shop_ActiveFlag[i] = false;
				shop_TouchFlag[i] = false;
				shop_ItemIDFlag[i] = i;
			}
			shop_list_length = 0;
			shop_itemNuh = 0;

			ListNumber_Type = 2;
			ListNumber_Go = _soeji;

			// Called before the row math below, which reads shop_itemNuh.
			gMain.ShopSetKirikae(ListNumber_Type);

			shop_DispRow = 0;
			shop_curoSolX = 0;
			shop_curoSolY = 0;
			// Four cells per page in a 2 by 2 grid.
			ZisaiDispRow = 2 * 2;
			Zisaiselrow = 2;
			Zisaiselcolumn = 2;

			shop_allRow = (shop_itemNuh - 1) / ZisaiDispRow;
			break;

		default:

			ListNumber_getpos = 0;

			shop_pshort = null;// shopDataを解放する
			shop_phelp = null;
			shop_pItemsort = null;

			for (int i = 0; i < 200; i++)
			{
				shop_BuyOkFlag[i] = false;
				shop_BuyFlag[i] = false;
				shop_ActiveFlag[i] = false;
				shop_TouchFlag[i] = false;
				shop_ItemIDFlag[i] = i;
			}
			shop_list_length = 0;
			shop_itemNuh = 0;

			break;
		}

		ShopImageRelease = false;

		language = gMain.sysSaveData[14];

		CopysyutuiLisdt = -1;

		start();

		// Touch is disabled and all touches are cancelled on gMain.gSys after the shop is started.
		gMain.gSys.disableTouch();
		gMain.gSys.AlltouchesCancelled();
	}

	public int state;

	private int Kankaku_W;
	private int Space_W;
	private int Kankaku_H;
	private int Space_H;

	private int AQppItemlist;
	public int shopHardKeyState;
	public int shopHardKeyCur;

	private int CopysyutuiLisdt;

	private byte TitleCount;
	private float Titlefast_Scale;
	private byte KoukouTitleCountsendon;
	private byte KoukouTitleCount;

	private float KoukouTitlefast_Scale;

	private boolean WarpFlag;
	private boolean Warp_buyEsaFlag;

	private int waitTime;

	private int shopMaxPage;

	private int drumMax;

	/**
	 * Resource names loaded into shopimg by index; the order must match the indices that draw()
	 * uses.
	 */
	private String[] shopNameImage =
			{
					"bg_shop_0000",
					"bg_shop_0100",
					"font_max",
					"font_soldout",
					"ribu_buy_window",
					"shop_esa",
					"shop_kankyo",
					"shop_koukoku",
					"shop_seibutu",
					"shop_sisetu",
					"window_shop_seibutu_scr340x230",
					"window_shop_seibutu_scr340x230_2",
			};

	// タイトルの拡大縮小の増分
	private float[] TitleLogoImgScale = {
			0.015f, 0.015f, 0.015f, 0.015f, 0.015f,
			0.015f, 0.015f, 0.015f, 0.015f, 0.015f,
			0.015f, 0.015f, 0.015f, 0.015f, 0.015f,
			0.015f, 0.015f, 0.015f, 0.015f, 0.015f,
			-0.015f, -0.015f, -0.015f, -0.015f, -0.015f,
			-0.015f, -0.015f, -0.015f, -0.015f, -0.015f,
			-0.015f, -0.015f, -0.015f, -0.015f, -0.015f,
			-0.015f, -0.015f, -0.015f, -0.015f, -0.015f };

	private float[] KoukouTitleLogoImgScale = {
			0.001f, 0.001f, 0.001f, 0.001f, 0.001f,
			0.001f, 0.001f, 0.001f, 0.001f, 0.001f,
			0.001f, 0.001f, 0.001f, 0.001f, 0.001f,
			0.001f, 0.001f, 0.001f, 0.001f, 0.001f,
			-0.001f, -0.001f, -0.001f, -0.001f, -0.001f,
			-0.001f, -0.001f, -0.001f, -0.001f, -0.001f,
			-0.001f, -0.001f, -0.001f, -0.001f, -0.001f,
			-0.001f, -0.001f, -0.001f, -0.001f, -0.001f };

	/**
	 * Per-frame input handler. It first runs the close countdown and the active check, pauses
	 * while the dialog flag is set, updates every list, clears the touch flags and pauses during
	 * system or pop messages. Only then does it act on state. menu_back_flg carries each state's
	 * result: 1 means back, 2 means go on, 99 means the first start-menu button was pressed.
	 */
	public void proc(GMain gMain, HpLib_Graphics g)
	{
		int menu_back_flg = 0;
		boolean KirikaeMoveCheck = false;
		int _Ret;

		// During the close countdown no input is handled; the frame that reaches zero calls end().
		if (endtimer > 0)
		{
			endtimer--;
			if (endtimer <= 0)
			{
				end();

				gMain.ReleaseDrawSubImage();
			}
			return;
		}

		// activeの確認
		if (active != true)
		{
			return;
		}

		gMain.SetgTSBool(false);

		// Returns before the lists update, so nothing in the shop reacts while that dialog is
		// open.
		if (gMain.koukokuDialogFlag)
		{
			return;
		}

		shopHardKeyState = 0;
		shopHardKeyCur = 0;

		// ////sList proc
		if (sList != null)
		{
			sList.proc(gMain.gSys);
		}

		if (sList_start != null)
		{
			sList_start.proc(gMain.gSys);
		}

		// ////itemList proc
		if (itemList != null)
		{
			itemList.proc(gMain.gSys);
		}

		if (itemList2 != null)
		{
			itemList2.proc(gMain.gSys);
		}

		if (sList_shop != null)
		{
			sList_shop.proc(gMain.gSys, true);
		}

		// Clearing before the state code runs means a cell stays highlighted only on frames in
		// which its touch is detected again.
		for (int i = 0; i < shop_list_length; i++)
		{
			shop_TouchFlag[i] = false;
		}

		gMain.ProcSetUpShopMessage_Proc();

		// システムメッセージを出している間は操作しない
		if (gMain.isSystemMessageNow == true || gMain.isPopMessageNow == true)
		{
			return;
		}

		switch (state)
		{
		case 0:
			menu_back_flg = 0;
			menuSelQuest = -1;

			if (sList_start != null)
			{
				// A result of 0 or more is the chosen row; its column 0 becomes the category.
				menuSelQuest = sList_start.checkTouchSelect(gMain.gSys);
				if (menuSelQuest >= 0)
				{
					ListNumber_Type = sList_start.getData(menuSelQuest, 0);
					menu_back_flg = 2;
				}
			}

			// The button is checked only when no list row was chosen this frame, so one tap cannot
			// trigger both.
			if (kakinButton.active == true && menuSelQuest == -1)
			{
				if (kakinButton.check(gMain.gSys))
				{
					gMain.soundIn(1);

					menu_back_flg = 99;
				}
			}

			// Returns right after opening the dialog, so the back checks below are skipped on that
			// frame.
			if ((shopType != 1) && newkoukokuButton.active == true )
			{
				if (newkoukokuButton.check(gMain.gSys))
				{
					gMain.soundIn(1);

					gMain.SetDialogKoukoku(0, false);
					return;
				}
			}

			// While flag 54 or 55 is set, the back and close inputs are not checked here or in
			// later states, and draw() hides their button.
			if (gMain.gEvt.checkFlag(54) == false
				&& gMain.gEvt.checkFlag(55) == false)
			{
				if (gMain.menuBtn[1].check(gMain.gSys)
						|| gMain.PUSH_BACK() == true)
				{
					gMain.soundIn(2);
					menu_back_flg = 1;
				}
			}

			if (menu_back_flg == 1)
			{
				if (sList_start != null)
				{
					sList_start.Finalize();
					sList_start = null;
				}
				kakinButton.active = false;
				endStart();

			}

			// Going on: shopType 1 creates its lists here (category 2 opens list 23, that is 21 +
			// 2), while shopType 0 builds its grid with CreateShopList after the item count has
			// been refreshed.
			if (menu_back_flg == 2)
			{
				sList_start.endProc();
				state = 1;

				if (shopType == 1)
				{
					if (ListNumber_Type == 0)
					{
						itemList2 = gMain.createList(20);
					}
					else
					{
						itemList = gMain.createList(21 + ListNumber_Type);
					}
					AQppItemlist = 0;
				}

				gMain.ShopSetKirikae(ListNumber_Type);

				shop_DispRow = 0;
				shop_curoSolX = 0;
				shop_curoSolY = 0;
				ZisaiDispRow = 2 * 2;
				Zisaiselrow = 2;
				Zisaiselcolumn = 2;

				shop_allRow = (shop_itemNuh - 1) / ZisaiDispRow;

				if (shopType != 1)
				{
					CreateShopList(gMain);
				}
			}

			if (menu_back_flg == 99)
			{
				gMain.KakinProcSet(1);
			}
			break;
		case 1:
			menu_back_flg = 0;
			menuSelQuest = -1;

			// shopType 1 with category 0 has two levels: itemList2 picks a sublist and then
			// itemList, built from list 21, picks the item.
			if (shopType == 1)
			{
				if (ListNumber_Type == 0)
				{
					if (AQppItemlist == 0)
					{
						if (itemList2 != null)
						{
							menuSelQuest = itemList2.checkTouchSelect(gMain.gSys);
							if (menuSelQuest >= 0)
							{
								AQppItemlist = 1;
								gMain.syutuiLisdt = itemList2.getData(menuSelQuest, 0);
								// CopysyutuiLisdt is -1 after set(), so the first pick always
								// releases the sub images, and later picks release them only when
								// the sublist changes.
								if (CopysyutuiLisdt != gMain.syutuiLisdt)// リストが変わったら画像をReleaseする
								{
									CopysyutuiLisdt = gMain.syutuiLisdt;
									gMain.ReleaseDrawSubImage();
								}
								itemList2.endProc();
								if (itemList == null)
								{
									itemList = gMain.createList(21);
								}
							}
						}
					}
					else
					{
						if (itemList != null)
						{
							menuSelQuest = itemList.checkTouchSelect(gMain.gSys);
							if (menuSelQuest >= 0)
							{
								ListNumber_Go = itemList.getData(menuSelQuest, 0);
								menu_back_flg = 2;
								itemList.endProc();
							}
						}
					}
				}
				else
				{
					if (itemList != null)
					{
						menuSelQuest = itemList.checkTouchSelect(gMain.gSys);
						if (menuSelQuest >= 0)
						{
							ListNumber_Go = itemList.getData(menuSelQuest, 0);
							menu_back_flg = 2;
						}
					}
				}
			}
			else
			{
				// shopType 0 grid: each list row is a page of four cells, and touches are tested
				// only while the list is not scrolling vertically.
				sList_shop.startProc();
				gMain.ProcYajirusi_new(true, sList_shop);

				int drawStart = sList_shop.dispRow;
				int startRow = 0;
				int endRow = sList_shop.row;

				if (sList_shop.movedY == 0)
				{
					for (int j = startRow; j < endRow; j++)
					{
						int drawNumNow = drawStart + j;

						if (drawNumNow >= 0 && drawNumNow < sList_shop.getItemNumber())
						{
							Rect drct = sList_shop.getRectData_yoko(drawNumNow);

							int ix;
							int iy;
							// Slot i of page p is item index p * 4 + i, drawn at column i % 2 and
							// row i / 2. For example, page 1 slot 3 is index 7 at (left + 258, top
							// + 310).
							int checkdrawnum = drawNumNow * (Zisaiselcolumn * Zisaiselrow);
							for (int i = 0; i < ZisaiDispRow; i++)
							{
								if (checkdrawnum + i < shop_itemNuh)
								{
									if (shop_ActiveFlag[checkdrawnum + i])
									{
										ix = drct.left + ((i % Zisaiselcolumn) * Space_W);
										iy = drct.top + ((i / Zisaiselcolumn) * Space_H);

										// The hit box is the cell inset by 5 px: 220 by 268 px,
										// with the height also trimmed at the bottom.
										if (gMain.gSys.checkTouchRect(ix + 5, iy + 5, Kankaku_W - 10, Kankaku_H - 20))
										{
											shop_TouchFlag[checkdrawnum + i] = true;

										}
										// With flag 71, 73 or 80 set, only item index 0 can be
										// picked; a press on any other cell plays sound 2 and
										// stops scanning that page.
										if (gMain.gSys.checkPushRect(ix + 5, iy + 5, Kankaku_W - 10, Kankaku_H - 20))
										{
											// このフラグ中は先頭の項目だけ選べる
											if( gMain.gEvt.checkFlag(71) == true
													|| gMain.gEvt.checkFlag(73) == true
													|| gMain.gEvt.checkFlag(80) == true
													)
											{
												//1つ目だけ処理をする。
												if( checkdrawnum + i == 0 )
												{
													shop_TouchFlag[checkdrawnum + i] = true;

													int newCX = i % Zisaiselrow;
													int newCY = i / Zisaiselcolumn;
													if(shop_curoSolX != newCX || shop_curoSolY != newCY){
														shop_curoSolX = i % Zisaiselrow;
														shop_curoSolY = i / Zisaiselcolumn;
													}
												}
												else
												{
													gMain.soundIn(2);
													break;
												}
											}
											else
											{
												shop_TouchFlag[checkdrawnum + i] = true;

												int newCX = i % Zisaiselrow;
												int newCY = i / Zisaiselcolumn;
												if(shop_curoSolX != newCX || shop_curoSolY != newCY){
													shop_curoSolX = i % Zisaiselrow;
													shop_curoSolY = i / Zisaiselcolumn;
												}
											}

											// Both grid dimensions are 2, so this equals
											// checkdrawnum + i, the slot just pressed.
											int ret = checkdrawnum + (shop_curoSolX + shop_curoSolY * Zisaiselcolumn);

											// The confirm button is usable only for an active,
											// buyable, not yet bought item.
											if (shop_ActiveFlag[ret] == true
												&& shop_BuyOkFlag[ret] == true
												&& shop_BuyFlag[ret] == false)
											{
												kounyuButton.noSel = false;
											}
											else
											{
												kounyuButton.noSel = true;
											}

											gMain.soundIn(1);
											menu_back_flg=2;
											ListNumber_Go = shop_ItemIDFlag[ret];

										}
									}

								}
							}
						}
					}
				}
			}

			if (gMain.gEvt.checkFlag(54) == false
				&& gMain.gEvt.checkFlag(55) == false)
			{
				// Without flags 54 and 55, Back gives 1 and the close button starts the fade
				// through endStart.
				menu_back_flg = RetunbatuButton(gMain, menu_back_flg, false);
			}

			if (menu_back_flg == 1)
			{
				// From the second-level list, Back drops itemList and re-enables itemList2; from a
				// top-level list it returns to the start menu and disposes of the category's list.
				if (AQppItemlist == 1)
				{
					if (itemList != null)
					{
						itemList.Finalize();
						itemList = null;
					}
					itemList2.startProc();
					AQppItemlist = 0;
				}
				else
				{
					state = 0;
					sList_start.startProc();
					if (sList_shop != null)
					{
						sList_shop.Finalize();
						sList_shop = null;
					}

					if (ListNumber_Type == 0)
					{
						if (itemList2 != null)
						{
							itemList2.Finalize();
							itemList2 = null;
						}
					}
					else
					{
						if (itemList != null)
						{
							itemList.Finalize();
							itemList = null;
						}
					}

				}
			}

			// Entering the detail view stops input to every list and enables the confirm button.
			// shopType 1 checks through zukanActive whether the item can be used, and shopType 0
			// starts the quantity at 1 with that item's maximum.
			if (menu_back_flg == 2)
			{
				state = 2;

				if (itemList != null)
				{
					itemList.endProc();
				}
				if (itemList2 != null)
				{
					itemList2.endProc();
				}
				if (sList_shop != null)
				{
					sList_shop.endProc();// 反応しないようにする
				}

				kounyuButton.active = true;

				if (shopType == 1)
				{
					zukanActive(gMain);

				}

				if (shopType == 0)
				{
					ListNumber_Num = 1;
					drumMax = shop_MaxkosuuFlag[ListNumber_Go];
				}
			}

			break;
		case 2:

			menu_back_flg = 0;
			menuSelQuest = -1;

			if (shopType == 0)
			{
				if (ListNumber_Type == 2)
				{
					// Quantity drum, shown only for category 2, with drumMax passed as its top
					// value.
					ListNumber_Num = gMain.SetCurolsShop(8, 38, 2, ListNumber_Num, drumMax);// ↑↓カーソル
				}
			}
			else
			{
				// スクロール
				KirikaeMoveCheck = false;
				// The previous and next buttons (sysBtn 9 and 10) step the cursor with wraparound
				// and skip inactive rows. For example, with 5 rows, previous from row 0 goes to
				// row 4, then further back past any inactive rows.
				if (WarpFlag == false && itemList.ListActiveCount > 1)
				{
					int cursorPos;
					if (gMain.sysBtn[9].check(gMain.gSys))
					{
						KirikaeMoveCheck = true;
						gMain.soundIn(0);

						cursorPos = itemList.getCursorPos() - 1;
						if (cursorPos < 0)
						{
							cursorPos = itemList.getItemNumber() - 1;
						}

						// 抜けているものがあれば飛ばす
						while (itemList.getActiveFlag(cursorPos) == false)
							cursorPos = (cursorPos + itemList.getItemNumber() - 1) % itemList.getItemNumber();

						itemList.setCursorPos(cursorPos);
					}
					if (gMain.sysBtn[10].check(gMain.gSys))
					{
						KirikaeMoveCheck = true;
						gMain.soundIn(0);

						cursorPos = itemList.getCursorPos() + 1;
						if (cursorPos >= itemList.getItemNumber())
						{
							cursorPos = 0;
						}

						// 抜けているものがあれば飛ばす
						while (itemList.getActiveFlag(cursorPos) == false)
							cursorPos = (cursorPos + 1) % itemList.getItemNumber();

						itemList.setCursorPos(cursorPos);
					}

					// After a step the detail view switches to the new row's item and re-runs the
					// usability check.
					if (KirikaeMoveCheck == true)
					{
						cursorPos = itemList.getCursorPos();
						ListNumber_Go = itemList.getData(cursorPos, 0);
						zukanActive(gMain);
					}

				}
			}

			if (kounyuButton.active == true)
			{
				if (kounyuButton.noSel == false)
				{
					if (kounyuButton.check(gMain.gSys))
					{
						gMain.soundIn(1);
						menu_back_flg = 2;
					}
				}
			}

			if( (gMain.gEvt.checkFlag(54) == false
				&& gMain.gEvt.checkFlag(55) == false)
				)
			{
				// In the WarpFlag shop, Back and close are both handled as back (menuBtn[1] or the
				// back key), and the back result closes the shop through endStart below.
				if (WarpFlag == true)
				{
					menu_back_flg = RetunbatuButton(gMain, menu_back_flg, true);
				}
				else
				{
					menu_back_flg = RetunbatuButton(gMain, menu_back_flg, false);
				}
			}

			if (menu_back_flg == 1)
			{
				if (WarpFlag == true)// ワープのときは閉じる
				{
					endStart();
				}
				else
				{
					state = 1;
					if (AQppItemlist == 1)
					{
						if (itemList != null)
						{
							itemList.startProc();
						}
					}
					else
					{
						if (ListNumber_Type == 0)
						{
							if (itemList2 != null)
							{
								itemList2.startProc();
							}
						}
						else
						{
							if (itemList != null)
							{
								// Before returning, column 1 of the current row is set to the
								// owned count of the item so the list shows the count after use.
								itemList.setData(itemList.getCursorPos(), 1, gMain.esa_data_Syoji[ListNumber_Go]);
								itemList.startProc();
							}
						}
					}

					kounyuButton.active = false;

				}
			}

			if (menu_back_flg == 2)
			{
				// shopType 0 buys: categories 0 and 1, and category 3 items below 4, go to
				// placement in state 5 when haitiSystemMessage allows it; everything else asks for
				// confirmation in state 3.
				if (shopType == 0)
				{
					switch (ListNumber_Type)
					{
					case 0:// 生物
						if (gMain.haitiSystemMessage(ListNumber_Go, 0) == true)
						{
							state = 5;
							Gsousa.init_set();
							Gsousa.setProc(true);
							Gsousa.setDraw(true);
							Gsousa.setNumber_Go(ListNumber_Go);

							// The placement starts at x = 320 / scaleX - mapX and y = 1650, with
							// the width and height taken from the item's data table. For example,
							// scale 2 and map X 100 give x = 160 - 100 = 60.
							int _drawX;
							int _drawY;
							int _drawW;
							int _drawH;

							// 生物用初期ポジション
							_drawX = (int) (320f * (1f / gMain.getMapTSValue_ScalX()) - gMain
									.getMapTSValue_X());

							_drawY = 1650;

							_drawW = gMain.seibutu_data_moto[ListNumber_Go][47];
							_drawH = gMain.seibutu_data_moto[ListNumber_Go][48];

							Gsousa.InitSetReiObj(gMain, ListNumber_Go, 0, _drawX, _drawY, _drawW, _drawH);
						}
						break;
					case 1:// 施設
						if (gMain.haitiSystemMessage(ListNumber_Go, 3) == true)
						{
							state = 5;
							Gsousa.init_set();
							Gsousa.setProc(true);
							Gsousa.setDraw(true);
							Gsousa.setNumber_Go(ListNumber_Go);

							int _drawX;
							int _drawY;
							int _drawW;
							int _drawH;

							// 施設用初期ポジション
							_drawX = (int) (320f * (1f / gMain.getMapTSValue_ScalX()) - gMain
									.getMapTSValue_X());
							_drawY = 1650;

							_drawW = gMain.sisetu_data_moto[ListNumber_Go][17];
							_drawH = gMain.sisetu_data_moto[ListNumber_Go][18];

							Gsousa.InitSetReiObj(gMain, ListNumber_Go, 3, _drawX, _drawY, _drawW, _drawH);

						}
						break;
					case 2:// エサ
						state = 3;
						gMain.yesNoList = gMain.createYesNo(0, HpLib_Dialog.InputMessage[language][17]);
						gMain.yesNoList.setName(0, 0, gMain.yesnoMes[language][0]);
						gMain.yesNoList.setName(1, 0, gMain.yesnoMes[language][1]);

						break;
					case 3:// 背景
					{
						// Category 3 items below 4 get a placement preview: the chosen background
						// is applied at once, and the second proc and draw of Gsousa are turned
						// off.
						if (ListNumber_Go < 4)
						{
							gMain.HaikeiTIkaSyoukuFlag = true;
							state = 5;

							if (gMain.No_322_SyuseiProcFlag == true)
							{
								gMain.HaikeiSetObjPos(true);
							}

							Gsousa.init_set();
							Gsousa.setProc(true);
							Gsousa.setProc2(false);
							Gsousa.setDraw(true);
							Gsousa.setDraw2(false);

							gMain.SetChangeHaikei(ListNumber_Go);
						}
						else
						{
							state = 3;
							gMain.yesNoList = gMain.createYesNo(0, HpLib_Dialog.InputMessage[language][17]);

							gMain.yesNoList.setName(0, 0, gMain.yesnoMes[language][0]);
							gMain.yesNoList.setName(1, 0, gMain.yesnoMes[language][1]);
						}
					}
						break;
					}
				}
				else
				{
					// Owned-item path for shopType 1. For category 2, an owned item with a
					// remainder (EsanokoriCheck) goes straight to state 14, otherwise state 16
					// asks with the item's name swapped into message 84.
					switch (ListNumber_Type)
					{
					case 1:
						if (gMain.haitiSystemMessage(ListNumber_Go, 3) == true)
						{
							state = 5;
							Gsousa.init_set();
							Gsousa.setProc(true);
							Gsousa.setDraw(true);
							Gsousa.setNumber_Go(ListNumber_Go);

							int _drawX;
							int _drawY;
							int _drawW;
							int _drawH;

							// 施設用初期ポジション
							_drawX = (int) (320f * (1f / gMain.getMapTSValue_ScalX()) - gMain
									.getMapTSValue_X());
							_drawY = 1650;

							_drawW = gMain.sisetu_data_moto[ListNumber_Go][17];
							_drawH = gMain.sisetu_data_moto[ListNumber_Go][18];

							Gsousa.InitSetReiObj(gMain, ListNumber_Go, 3, _drawX, _drawY, _drawW, _drawH);

						}
						break;
					case 2:// エサ
						if (gMain.esa_data_Syoji[ListNumber_Go] != 0)// 持っているか
						{
							if (gMain.EsanokoriCheck(ListNumber_Go) == true)// 余りがあるか
							{
								state = 14;
								gMain.ShopEsaAata = -1;
								gMain.HaraHeriColorCheck();

							}
							else
							{
								state = 16;

								String tempStr = HpLib_Dialog.InputMessage[language][84];
								tempStr = HpLib_GSystem.strSwap(tempStr, "<エサ>",
										gMain.esa_data_help[ListNumber_Go][0]);

								gMain.yesNoList = gMain.createYesNo(0, tempStr);
								gMain.yesNoList.setName(0, 0, gMain.yesnoMes[language][0]);
								gMain.yesNoList.setName(1, 0, gMain.yesnoMes[language][1]);

							}
						}
						else
						{
							state = 16;

							String tempStr = HpLib_Dialog.InputMessage[language][84];
							tempStr = HpLib_GSystem.strSwap(tempStr, "<エサ>",
									gMain.esa_data_help[ListNumber_Go][0]);

							gMain.yesNoList = gMain.createYesNo(0, tempStr);
							gMain.yesNoList.setName(0, 0, gMain.yesnoMes[language][0]);
							gMain.yesNoList.setName(1, 0, gMain.yesnoMes[language][1]);

						}

						break;
					case 3:
						state = 3;
						gMain.yesNoList = gMain.createYesNo(0, HpLib_Dialog.InputMessage[language][18]);
						gMain.yesNoList.setName(0, 0, gMain.yesnoMes[language][0]);
						gMain.yesNoList.setName(1, 0, gMain.yesnoMes[language][1]);

						break;
					}
				}
				break;
			}
			break;
		case 3:
			if (ListNumber_Type == 2)
			{
				if (shopType == 0)
				{
					ListNumber_Num = gMain.SetCurolsShop(false, 8, 38, 2, ListNumber_Num, drumMax);// ↑↓カーソル
				}
			}

			// Stays in state 3 until the dialog returns a choice; -1 means no choice yet.
			_Ret = returYesno(gMain);
			if (_Ret >= 0)
			{
				if (_Ret == 0)
				{
					// BuyGoldHarau returns true when an event flag made it call end(); in that
					// case the state is left alone because the shop is already closed.
					if (BuyGoldHarau(gMain, shopType == 0) == false)
					{
						if (shopType == 0)
						{
							// After buying in category 2, state 4 offers to go on with the item at
							// once, using message 85 with the item's name.
							if (ListNumber_Type == 2)
							{
								state = 4;

								String tempStr = HpLib_Dialog.InputMessage[language][85];
								tempStr = HpLib_GSystem.strSwap(tempStr, "<エサ>",
										gMain.esa_data_help[ListNumber_Go][0]);

								gMain.yesNoList = gMain.createYesNo(0, tempStr);
								gMain.yesNoList.setName(0, 0, gMain.yesnoMes[language][0]);
								gMain.yesNoList.setName(1, 0, gMain.yesnoMes[language][1]);
							}
							else
							{
								state = 1;
							}
						}
						else
						{
							state = 2;
						}
					}

					// Set after any yes, even when an event closed the shop.
					gMain.continue_save_flg = 1;
				}
				else
				{
					state = 1;

					if (itemList != null)
					{
						itemList.startProc();
					}
					kounyuButton.active = false;
				}
			}
			break;
		case 4:

			if (ListNumber_Type == 2)
			{
				ListNumber_Num = gMain.SetCurolsShop(false, 8, 38, 2, ListNumber_Num, drumMax);// ↑↓カーソル
			}

			_Ret = returYesno(gMain);
			if (_Ret >= 0)
			{
				if (_Ret == 0)
				{
					// Yes enters state 14 with Warp_buyEsaFlag set, so leaving 14 or 15 returns to
					// the list in state 1 rather than the detail view.
					state = 14;
					gMain.ShopEsaAata = -1;
					gMain.HaraHeriColorCheck();
					Warp_buyEsaFlag = true;
				}
				else
				{
					state = 1;
				}
			}

			break;
		case 5:
			// Gsousa.Proc returns 2 to confirm and 1 to cancel the placement.
			menu_back_flg = Gsousa.Proc(gMain);

			if (menu_back_flg == 2)
			{
				Gsousa.setProc(false);
				state = 6;

				// Confirmation text: message 19 for shopType 1 category 2, message 21 for
				// categories 2 and 3 otherwise, and message 20 for categories 0 and 1.
				if (shopType == 1 && ListNumber_Type == 2)
				{
					gMain.yesNoList = gMain.createYesNo(0, HpLib_Dialog.InputMessage[language][19]);
				}
				else if (ListNumber_Type != 0 && ListNumber_Type != 1)
				{
					gMain.yesNoList = gMain.createYesNo(0, HpLib_Dialog.InputMessage[language][21]);
				}
				else
				{
					gMain.yesNoList = gMain.createYesNo(0, HpLib_Dialog.InputMessage[language][20]);
				}
				gMain.yesNoList.setName(0, 0, gMain.yesnoMes[language][0]);
				gMain.yesNoList.setName(1, 0, gMain.yesnoMes[language][1]);
			}

			if (menu_back_flg == 1)
			{
				// Cancelling restores the view, through HaikeiSetObjPos for category 3 when
				// No_322_SyuseiProcFlag is set and through CameraSetObjPos otherwise, and category
				// 3 also reverts the previewed background.
				if (gMain.No_322_SyuseiProcFlag == true)
				{
					if (ListNumber_Type == 3)
					{
						gMain.HaikeiSetObjPos(false);
					}
					else
					{
						gMain.CameraSetObjPos(false, 0, 0);
					}
				}
				else
				{
					gMain.CameraSetObjPos(false, 0, 0);
				}

				gMain.HaikeiTIkaSyoukuFlag = false;
				Gsousa.setProc(false);
				Gsousa.setDraw(false);
				state = 2;

				if (ListNumber_Type == 3)
				{
					gMain.SetChangeHaikei(-1);
				}
			}
			break;
		case 6:
			gMain.yesNoList.proc(gMain.gSys);
			_Ret = gMain.yesNoList.checkTouchSelect(gMain.gSys);
			if (_Ret >= 0)
			{
				_Ret = gMain.yesNoList.getDataOfCursor(0);
				gMain.selectQuestion = "";
				gMain.yesNoList.Finalize();
				gMain.yesNoList = null;

				// Yes pays for the placed item and returns to the list (shopType 0) or the detail
				// view; no resumes placement, with the second Gsousa layer kept off for category
				// 3.
				if (_Ret == 0)
				{
					gMain.HaikeiTIkaSyoukuFlag = false;
					BuyGoldHarau(gMain, shopType == 0);

					if (shopType == 0)
					{
						state = 1;
					}
					else
					{
						state = 2;
					}

					if (shopType == 0 && itemList != null)
					{
						itemList.startProc();
					}

					Gsousa.setProc(false);
					Gsousa.setDraw(false);
					gMain.continue_save_flg = 1;
				}
				else
				{
					state = 5;
					Gsousa.setProc(true);
					Gsousa.setDraw(true);

					if (ListNumber_Type == 3)
					{
						Gsousa.setProc2(false);
						Gsousa.setDraw2(false);
					}
				}
			}
			break;
		// State 17 comes from state 16 and state 7 behaves the same. Back returns 17 to the detail
		// view and 7 to the list, and continuing maps 17 to 19 or 18 and 7 to 5 or 8.
		case 7:
		case 17:
			menu_back_flg = 0;
			menuSelQuest = -1;

			if (ListNumber_Type == 2)
			{
				ListNumber_Num = gMain.SetCurolsShop(8, 38, 2, ListNumber_Num, drumMax);// ↑↓カーソル
			}

			if (kounyuButton.active == true)
			{
				if (kounyuButton.noSel == false)
				{
					if (kounyuButton.check(gMain.gSys))
					{
						gMain.soundIn(1);
						menu_back_flg = 2;
					}
				}
			}

			if (gMain.gEvt.checkFlag(54) == false
				&& gMain.gEvt.checkFlag(55) == false)
			{
				if (gMain.menuBtn[0].check(gMain.gSys)
						|| gMain.PUSH_BACK() == true)
				{
					gMain.soundIn(2);
					menu_back_flg = 1;
				}

				if (gMain.menuBtn[1].check(gMain.gSys))
				{
					gMain.soundIn(2);
					endStart();
				}
			}

			if (menu_back_flg == 1)
			{
				// Unlike state 2, this state checks menuBtn[0] and menuBtn[1] directly, and state
				// 17 always goes back to state 2.
				if (state == 17)
				{
					state = 2;
				}
				else
				{
					state = 1;
					if (AQppItemlist == 1)
					{
						if (itemList != null)
						{
							itemList.startProc();
						}
					}
					else
					{
						if (ListNumber_Type == 0)
						{
							if (itemList2 != null)
							{
								itemList2.startProc();
							}
						}
						else
						{
							if (itemList != null)
							{
								itemList.startProc();
							}
						}
					}

					kounyuButton.active = false;
				}
			}

			if (menu_back_flg == 2)
			{
				switch (ListNumber_Type)
				{
				case 0:
					if (gMain.haitiSystemMessage(ListNumber_Go, 0) == true)
					{
						state = 5;
						Gsousa.init_set();
						Gsousa.setProc(true);
						Gsousa.setDraw(true);
						Gsousa.setNumber_Go(ListNumber_Go);

						int _drawX;
						int _drawY;
						int _drawW;
						int _drawH;

						// 生物用初期ポジション
						_drawX = (int) (320f * (1f / gMain.getMapTSValue_ScalX()) - gMain
								.getMapTSValue_X());

						_drawY = 1650;

						_drawW = gMain.seibutu_data_moto[ListNumber_Go][47];
						_drawH = gMain.seibutu_data_moto[ListNumber_Go][48];

						Gsousa.InitSetReiObj(gMain, ListNumber_Go, 0, _drawX, _drawY, _drawW, _drawH);
					}
					break;
				case 1:
					if (gMain.haitiSystemMessage(ListNumber_Go, 3) == true)
					{
						if (state == 17)
						{
							state = 19;
						}
						else
						{
							state = 5;
						}

						Gsousa.init_set();
						Gsousa.setProc(true);
						Gsousa.setDraw(true);
						Gsousa.setNumber_Go(ListNumber_Go);

						int _drawX;
						int _drawY;
						int _drawW;
						int _drawH;

						// 施設用初期ポジション
						_drawX = (int) (320f * (1f / gMain.getMapTSValue_ScalX()) - gMain
								.getMapTSValue_X());
						_drawY = 1650;

						_drawW = gMain.sisetu_data_moto[ListNumber_Go][17];
						_drawH = gMain.sisetu_data_moto[ListNumber_Go][18];

						Gsousa.InitSetReiObj(gMain, ListNumber_Go, 3, _drawX, _drawY, _drawW, _drawH);

					}
					break;
				case 2:
					switch (state)
					{
					case 7:
						state = 8;
						break;
					case 17:
						state = 18;
						break;
					default:
						state = 3;
						break;
					}

					gMain.yesNoList = gMain.createYesNo(0, HpLib_Dialog.InputMessage[language][17]);
					gMain.yesNoList.setName(0, 0, gMain.yesnoMes[language][0]);
					gMain.yesNoList.setName(1, 0, gMain.yesnoMes[language][1]);
					break;
				case 3:
				{
					if (ListNumber_Go < 4)
					{
						if (state == 17)
						{
							state = 19;
						}
						else
						{
							state = 5;
						}

						Gsousa.init_set();
						Gsousa.setProc(true);
						Gsousa.setProc2(false);
						Gsousa.setDraw(true);
						Gsousa.setDraw2(false);

						gMain.SetChangeHaikei(ListNumber_Go);
					}
					else
					{
						switch (state)
						{
						case 7:
							state = 8;
							break;
						case 17:
							state = 18;
							break;
						default:
							state = 3;
							break;
						}

						gMain.yesNoList = gMain.createYesNo(0, HpLib_Dialog.InputMessage[language][17]);

						gMain.yesNoList.setName(0, 0, gMain.yesnoMes[language][0]);
						gMain.yesNoList.setName(1, 0, gMain.yesnoMes[language][1]);
					}
				}
					break;
				}

			}

			break;
		case 8:
		case 18:
			if (ListNumber_Type == 2)
			{
				ListNumber_Num = gMain.SetCurolsShop(false, 8, 38, 2, ListNumber_Num, drumMax);// ↑↓カーソル
			}

			gMain.yesNoList.proc(gMain.gSys);
			_Ret = gMain.yesNoList.checkTouchSelect(gMain.gSys);
			if (_Ret >= 0)
			{
				_Ret = gMain.yesNoList.getDataOfCursor(0);
				gMain.selectQuestion = "";
				gMain.yesNoList.Finalize();
				gMain.yesNoList = null;
				// Only a yes pays, with BuyGoldHarau run in purchase mode whatever the shopType;
				// both 8 and 18 then return to the detail view.
				if (_Ret == 0)
				{
					BuyGoldHarau(gMain, true);
					gMain.continue_save_flg = 1;
				}

				switch (state)
				{
				case 8:
					state = 2;
					break;
				case 18:
					state = 2;
					break;
				default:
					state = 1;
				}

			}
			break;
		case 14:
			menu_back_flg = 0;
			// While in this state, SetgTSBool(true) and TikaTIkaSyokujiFlag are set every frame;
			// CheckTouchEsaAtata decides when the item is used.
			menuSelQuest = 0;

			gMain.SetgTSBool(true);

			gMain.TikaTIkaSyokujiFlag = true;
			gMain.seibutuLoveMaxProc();

			// タッチプロセス
			if (gMain.CheckTouchEsaAtata(ListNumber_Go))
			{
				menu_back_flg = 2;
			}

			if (gMain.sysBtn[12].check(gMain.gSys))
			{
				gMain.soundIn(2);
				menu_back_flg = 1;
			}
			if (gMain.PUSH_BACK() == true)
			{
				gMain.soundIn(2);
				menu_back_flg = 1;
			}

			// ////ボタンの決定
			if (menu_back_flg == 2)
			{
				// waitTime, from EatCheckEsaKosuu, is the frame count of state 15. sysBtn[12] can
				// cut it short only when flag 72 is clear and the count is positive.
				waitTime = gMain.EatCheckEsaKosuu(ListNumber_Go);

				gMain.continue_save_flg = 1;

				state = 15;

				gMain.sysBtn[12].noSel = true;

				if (gMain.gEvt.checkFlag(72) == false)
				{
					if (waitTime > 0)
						gMain.sysBtn[12].noSel = false;
				}
			}
			// 終了のみ
			if (menu_back_flg == 1)
			{
				// Leaving from a purchase made through state 4 refreshes the category and returns
				// to the list; otherwise it returns to the detail view.
				if (Warp_buyEsaFlag == true)
				{
					gMain.ShopSetKirikae(ListNumber_Type);
					state = 1;

					if (itemList != null)
					{
						itemList.startProc();
					}
					kounyuButton.active = false;

				}
				else
				{
					state = 2;
				}
			}

			break;
		case 15:
			gMain.SetgTSBool(false);
			gMain.TikaTIkaSyokujiFlag = true;

			// 食事
			if (gMain.gEvt.checkFlag(72) == false)
			{
				// A press of sysBtn[12] or the back key zeroes waitTime, so the decrement below
				// ends the wait on this frame.
				if (waitTime > 0)
				{
					if (gMain.sysBtn[12].check(gMain.gSys))
					{
						gMain.soundIn(2);
						waitTime = 0;
					}
					if (gMain.PUSH_BACK() == true)
					{
						gMain.soundIn(2);
						waitTime = 0;
					}
				}
			}

			waitTime--;
			if (waitTime <= 0)
			{
				state = 14;
				gMain.sysBtn[12].noSel = false;

				// With flag 72 set, one use sets event flag 59 and closes the shop immediately.
				if (gMain.gEvt.checkFlag(72) == true)
				{
					gMain.eventFlg(true, 59);// イベント用フラグ
					end();
				}

				// When nothing is left, the view returns to the detail screen, or to the list if
				// the purchase came through state 4.
				if (gMain.EsanokoriCheck(ListNumber_Go) == false)
				{
					state = 2;
					if (Warp_buyEsaFlag == true)
					{
						state = 1;

						if (itemList != null)
						{
							itemList.startProc();
						}
						kounyuButton.active = false;

					}

				}
			}
			break;
		case 16:
			_Ret = returYesno(gMain);
			if (_Ret >= 0)
			{
				if (_Ret == 0)
				{
					// An item that cannot be bought shows message 106 plus its charge column, then
					// returns to the detail view; for example, charge column 2 shows message 108.
					if (shop_BuyOkFlag[ListNumber_Go] == false)
					{
						state = 2;
						String tempStr;
						tempStr = HpLib_Dialog.InputMessage[language][106 + shop_pshort[ListNumber_Go][3]];
						gMain.SetSystemMessage(tempStr, true);// システムメッセージ

						return;
					}

					state = 17;
					ListNumber_Num = 1;

					gMain.ShopSetKirikae(ListNumber_Type);

					drumMax = shop_MaxkosuuFlag[ListNumber_Go];
				}
				else
				{
					state = 2;
				}
			}
			break;
		}
	}

	/**
	 * Draws the current state on top of a dim overlay, then Gsousa. When shopType is 0, it also
	 * draws the hikikae counter. Nothing but the overlay is drawn during the close countdown.
	 */
	public void draw(GMain gMain, HpLib_Graphics g)
	{
		if (disp == false)
		{
			return;
		}

		// With flag 54 or 55 set, the overlay is skipped while a yes/no list or any of the three
		// message flags is active.
		if ( gMain.gEvt.checkFlag(54) == true
				|| gMain.gEvt.checkFlag(55) == true )
		{
			if( gMain.yesNoList == null && !gMain.NDS_isSystemMessageNow
				&& !gMain.NDS_isSystem_EsaMessageNow
				&& !gMain.NDS_isPopMessageNow)
			{
				// 半透明
				if (endtimer > 0)// 開始・終了の時
				{
					g.setColor(0, 0, 10, (12) * endtimer);
				}
				else
				{
					g.setColor(0, 0, 10, 122);
				}
				// Placing a category 3 item, and states 14 and 15, leave the screen undimmed so
				// the scene under the shop stays fully visible.
				if( (state != 5 || ListNumber_Type != 3) && state != 14 && state != 15 )
				{
					g.fillAll();
				}
			}
		}
		else
		{
			// 半透明
			if (endtimer > 0)// 開始・終了の時
			{
				g.setColor(0, 0, 10, (12) * endtimer);
			}
			else
			{
				g.setColor(0, 0, 10, 122);
			}

			if( (state != 5 || ListNumber_Type != 3) && state != 14 && state != 15 )
			{
				g.fillAll();
			}
		}
		g.setColor(0, 0, 0, 255);

		if (endtimer > 0)
		{
			return;
		}

		int _h = 734;

		// Extra offset passed to the confirm-button drawing for the purchase shop only.
		int hoseiImg = 0;
		if (shopType == 0)
		{
			hoseiImg += 10;
		}

		int imgno;
		int img_w;
		int img_h;
		int imgback;
		int base_x;
		int base_y = 190;
		switch (state)
		{
		case 0:
			if (sList_start != null)
			{
				DrawBackHaikei(gMain, 12, base_y);

				sList_start.draw();

				if (gMain.gEvt.checkFlag(54) == false
					&& gMain.gEvt.checkFlag(55) == false)
				{
					gMain.DrawbatuButton(true);
				}

				if (shopType == 0)
				{
					if (kakinButton != null && kakinButton.active == true)
					{
						int _drawX = kakinButton.getX();
						int _drawY = kakinButton.getY();
						int _drawW = kakinButton.getW();
						int _drawH = kakinButton.getH();

						int img_w1 = gMain.gimasize.shop_W[4];
						int img_h1 = gMain.gimasize.shop_H[4];

						// Each frame adds half a step, +0.0075 for 20 frames and then -0.0075 for
						// 20, so the scale goes from 1.0 up to 1.15 and back. With the extra 0.7
						// factor the image is drawn at 0.7 to 0.805 of its size.
						Titlefast_Scale += TitleLogoImgScale[TitleCount] / 2;

						TitleCount++;
						if (TitleCount >= 40)
						{
							TitleCount = 0;
						}

						kakinButton.setFilter(g);

						g.drawScaleImage(shopimg[4], _drawX + (_drawW / 2), _drawY + (_drawH / 2), (img_w1 * Titlefast_Scale) * 0.7f,
								(img_h1 * Titlefast_Scale) * 0.7f, 3);

						kakinButton.resetFilter(g);
					}

					/* こうこく */
					if (newkoukokuButton != null && newkoukokuButton.active == true)
					{
						int _drawX = newkoukokuButton.getX();
						int _drawY = newkoukokuButton.getY();
						int _drawW = newkoukokuButton.getW();
						int _drawH = newkoukokuButton.getH();

						newkoukokuButton.setFilter(g);

						img_w = gMain.gimasize.shop_W[7];
						img_h = gMain.gimasize.shop_H[7];

						// Uses a quarter of the same steps (0.00375 per frame), so this scale goes
						// from its starting 0.8 up to 0.875 and back every 40 frames.
						KoukouTitlefast_Scale += TitleLogoImgScale[KoukouTitleCount] / 4f;

						KoukouTitleCount++;
						if (KoukouTitleCount >= 40)
						{
							KoukouTitleCount = 0;
						}

						g.drawScaleImage(shopimg[7], _drawX + (_drawW / 2), _drawY + (_drawH / 2), img_w * KoukouTitlefast_Scale,
								(img_h * KoukouTitlefast_Scale), 3);

						newkoukokuButton.resetFilter(g);
					}
				}
			}
			break;

		case 1:
			DrawBackHaikei(gMain, 12, base_y);

			if (shopType == 1)
			{
				if (itemList != null)
					itemList.draw();
				if (itemList2 != null)
					itemList2.draw();
			}
			else
			{
				if (sList_shop != null)
				{
					// Changes every 6 frames through 0 to 3; Math.abs keeps the step non-negative
					// if gameTimer is negative.
					int gonextpos = Math.abs((gMain.gameTimer / 6) % 4);
					sList_shop.draw();
					gMain.DrawYajirusi_new(true, sList_shop, 250, gonextpos);
				}

				gMain.setSemiFont();

				int drawStart = sList_shop.dispRow;
				int startRow = 0;
				int endRow = sList_shop.row;
				// Every cell is clipped to the list column, 20 px left of the list's x and as wide
				// as one cell plus its pitch plus 30, from y 190 down 734 px.
				int baseClipX = sList_shop.pointX - 20;
				int baseClipY = 190;
				int baseClipW = Kankaku_W + Space_W + 30;
				int baseClipH = _h;

				// スクロール中は前後の行も描く
				if (sList_shop.movedY < 0)
				{
					startRow--;
				}
				else if (sList_shop.movedY > 0)
				{
					endRow++;
				}

				for (int k = startRow; k < endRow; k++)
				{
					int drawNumNow = drawStart + k;

					if (drawNumNow >= 0 && drawNumNow < sList_shop.getItemNumber())
					{
						int ix;
						int iy;
						int clipx;
						int clipy;
						int clipw;
						int cliph;
						Rect drct = sList_shop.getRectData_yoko(drawNumNow);

						int checkdrawnum = drawNumNow * (Zisaiselcolumn * Zisaiselrow);
						for (int slot = 0; slot < ZisaiDispRow; slot++)
						{
							if (checkdrawnum + slot < shop_itemNuh)
							{
								if (shop_ActiveFlag[checkdrawnum + slot])
								{
									g.clipRect(baseClipX, baseClipY, baseClipW, baseClipH);

									ix = drct.left + ((slot % Zisaiselcolumn) * Space_W);
									iy = drct.top + ((slot / Zisaiselcolumn) * Space_H);

									boolean coloroChangeInit = false;
									// カラーフィルター
									boolean ColorOffCheck = false;
									// Touched cells are dimmed to 0.515 and unbuyable or bought
									// cells to 0.315. For bought cells the filter stays on through
									// the texts and numbers and is reset only before the overlay
									// image.
									if (shop_TouchFlag[checkdrawnum + slot])
									{
										g.colorFilter(0.515f, 0.515f, 0.515f);
										ColorOffCheck = true;
									}
									if (shop_BuyFlag[checkdrawnum + slot] == false && shop_BuyOkFlag[checkdrawnum + slot] == false)
									{
										g.colorFilter(0.315f, 0.315f, 0.315f);
										ColorOffCheck = true;
									}
									else if (shop_BuyFlag[checkdrawnum + slot] == true)
									{
										g.colorFilter(0.315f, 0.315f, 0.315f);
										coloroChangeInit = true;
										ColorOffCheck = true;
									}

									{
										int item_id = shop_ItemIDFlag[checkdrawnum + slot];

										// The cell frame is two images, the second placed 256 px
										// below the first.
										g.drawImage(shopimg[10],
												ix,
												iy, 0);

										g.drawImage(shopimg[11],
												ix,
												iy + 256, 0);

										// 画像
										{
											// The picture window is 180 by 117 px at (ix + 26, iy
											// + 25) and is trimmed to the column clip. For
											// example, a window at x 40 with the column starting
											// at 52 becomes x 52 and width 168.
											clipx = 20 +(ix) + 6;
											clipy = 30+(iy) -5 ;
											clipw = 180;
											cliph = 117;

											int keisanX = clipx;
											if (keisanX < baseClipX)
											{// 左側でマスクする
												clipx = baseClipX;
												clipw = clipw + keisanX;
												clipw = clipw - baseClipX;
											}

											// If the window passes the column's right edge, its
											// width is cut by the overflow; 10 px over gives width
											// 170.
											if ((keisanX + 180) > baseClipX + baseClipW)// 右側でマスクする
											{
												clipw = 180 - ((keisanX + 180) - (baseClipX + baseClipW));
											}

											g.clipRect(clipx, clipy, clipw, cliph);

											gMain.DrawShopGazou(ListNumber_Type, item_id, checkdrawnum + slot, ix, iy,
													shop_pshort[item_id][9], shop_pshort[item_id][10],
													shop_pshort[item_id][8],

													baseClipX, baseClipY, baseClipW, baseClipH);
										}

										g.clipRect(baseClipX, baseClipY, baseClipW, baseClipH);

										if (shopType == 1)
										{
											if (ListNumber_Type != 0)
											{
												gMain.setDefaultFontColor(0);
												g.drawString(shop_phelp[item_id][0], ix + 115, iy + 260, 9);
											}
										}

										if (coloroChangeInit == false)
										{
											g.colorFilter(1.0f, 1.0f, 1.0f);
										}

										/* パラメーター */
										gMain.setDefaultFontColor(1);
										for (int j = 0; j < 3; j++)
										{
											if (gMain.STRCMP(shop_phelp[item_id][4 + j], ""))
											{
												g.drawString(shop_phelp[item_id][4 + j],
														ix + 16 + 5, iy + 158 + (j * 28) - 6 + 32,
														0);
											}
										}

										int imgno1 = 0;
										// The charge column picks the icon shown with the price:
										// system image 59, 60 or 52 for columns 0, 1 and 2, drawn
										// at twice its size with the price number placed beside
										// it.
										switch (shop_pshort[item_id][3])
										{
										case 0:
											imgno1 = 59;
											break;
										case 1:
											imgno1 = 60;
											break;
										case 2:
											imgno1 = 52;
											break;
										}
										img_w = gMain.gimasize.system_W[imgno1];
										img_h = gMain.gimasize.system_H[imgno1];
										g.drawScaleImage(gMain.sysImage[imgno1],
												-55 + ix + 230 - 190,
												-15 + iy, img_w * 2, img_h * 2, 0);

										gMain.DrawNumber(0, 0, shop_pshort[item_id][4],
												ix - 55 + 230 + img_w * 2 / 2 - 5 - 6 + 3 - 190,
												iy + 1 - 3 - 15 + img_h * 2 / 2 - 15,
												1);

										// 施設・エサの所持数
										if (ListNumber_Type == 1)
										{
											gMain.Drawkakeru(gMain.sisetu_data_Syoji[item_id], ix + 10 + 152 + 14 + 24,
													iy + 114);
										}
										if (ListNumber_Type == 2)
										{
											if (item_id != 27)
											{
												gMain.Drawkakeru(gMain.esa_data_Syoji[item_id], ix + 10 + 152 + 14 + 24,
														iy + 114);
											}
										}

										// 背景のマーク
										if (ListNumber_Type == 3)
										{
											// A negative image index in the background table means
											// no mark; otherwise the mark is system image index +
											// 54.
											int haikeiImg = gMain.haikei_data_moto[item_id][1];
											if(haikeiImg >= 0){
												g.drawImage(gMain.sysImage[haikeiImg+54],
														ix + 230 - 10,
														iy + 10,
														4);

											}

										}

										// Bought cells get a full-colour overlay: shopimg[2] for
										// categories 1 and 2, shopimg[3] for the others.
										if (coloroChangeInit == true)
										{
											g.colorFilter(1.0f, 1.0f, 1.0f);
											if (ListNumber_Type != 1 && ListNumber_Type != 2)
											{
												g.drawImage(shopimg[3],
														ix + 115,
														iy + 130,
														3);
											}
											else
											{
												g.drawImage(shopimg[2],
														ix + 115,
														iy + 130,
														3);
											}

										}

										g.colorFilter(1.0f, 1.0f, 1.0f);

										// With flag 54 or 55 set, the pointer image is drawn only
										// on cells that are neither touched nor dimmed.
										if ((gMain.gEvt.checkFlag(54) == true || gMain.gEvt.checkFlag(55) == true) && ColorOffCheck == false)
										{
											gMain.TyutoYubiImage(ix + 145, iy + 150);
										}
									}
								}
							}
						}
					}
				}
			}

			gMain.setNormalFont();

			g.clearClip();

			if (gMain.gEvt.checkFlag(54) == false
				&& gMain.gEvt.checkFlag(55) == false)
			{
				gMain.DrawbatuButton(false);
			}
			break;

		case 2:
		case 3:
		case 4:
		case 16:
		{
			DrawBackHaikei(gMain, 12, base_y);

			// shopType 1 shows the scroll arrows only when the list has more than one active row
			// and it is not the WarpFlag shop; the purchase shop moves the panel down 60 px
			// instead.
			if (shopType == 1)
			{
				if (WarpFlag == false)
				{
					if (itemList.ListActiveCount > 1)
					{
						int gonextpos = Math.abs((gMain.gameTimer / 6) % 4);
						gMain.DrawYajirusi_Yaji(base_y, gonextpos);
					}
				}
			}
			else
				base_y += 60;

			switch (ListNumber_Type)
			{
			case 0:
				gMain.SeibutuStatus(ListNumber_Go, 12, base_y, 616,_h);
				break;
			case 1:
				gMain.SisetuStatus(shopType != 0, ListNumber_Go, 12, base_y, 616, _h);
				break;
			case 2:
				gMain.EsaStatus(shopType != 0, ListNumber_Go, 12, base_y, 616, _h);

				if (ListNumber_Type == 2 && shopType == 0)
				{
					gMain.DrawAllNumber(8, 38, 2, ListNumber_Num);
					if (shopType == 1)
					{
						gMain.Drawkakeru(shop_pshort[ListNumber_Go][2], 587, 690);// エサの個数
					}
					else
					{
						gMain.Drawkakeru(shop_pshort[ListNumber_Go][2], 577, 690);// エサの個数
					}

				}

				break;
			case 3:
				gMain.HaikeiStatus(ListNumber_Go, 12, base_y, 616, _h);
				break;
			}

			// The confirm button's image index depends on category and shop: 24 or 33 for
			// categories 0 and 1, 24 or 27 for category 2, and 39, 24 or 32 for category 3.
			imgback = 0;
			switch (ListNumber_Type)
			{
			case 0:
			case 1:
				if (shopType == 0)
				{
					imgback = 24;
				}
				else
				{
					imgback = 33;
				}
				break;
			case 2:
				if (shopType == 0)
				{
					imgback = 24;
				}
				else
				{
					imgback = 27;
				}
				break;
			case 3:
				if (shopType == 0)
				{
					if (ListNumber_Go < 4)
					{
						imgback = 39;
					}
					else
					{
						imgback = 24;
					}
				}
				else
				{
					imgback = 32;
				}
				break;
			}

			// The purchase shop shows the price and its charge icon on the button; shopType 1
			// shows a plain button.
			if (shopType == 0)
			{
				imgno = 0;
				switch (shop_pshort[ListNumber_Go][3])
				{
				case 0:
					imgno = 59;
					break;
				case 1:
					imgno = 60;
					break;
				case 2:
					imgno = 52;
					break;
				}
				gMain.DrawButton_heart(kounyuButton, imgno, shop_pshort[ListNumber_Go][4], gMain.sysImage[16],
						gMain.sysImage[imgback], hoseiImg);
			}
			else
			{
				gMain.DrawButton_normal(kounyuButton, gMain.sysImage[16], gMain.sysImage[imgback], hoseiImg);
			}

			if ((gMain.gEvt.checkFlag(54) == true
				|| gMain.gEvt.checkFlag(55) == true)
				&& kounyuButton != null && kounyuButton.active == true)
			{
				int _drawX = kounyuButton.getX();
				int _drawY = kounyuButton.getY();
				int _drawW = kounyuButton.getW();
				int _drawH = kounyuButton.getH();

				gMain.TyutoYubiImage_act(_drawX + (_drawW / 2), _drawY + (_drawH / 2), false);
			}

			if ((gMain.gEvt.checkFlag(54) == false
				&& gMain.gEvt.checkFlag(55) == false))
			{
				if (WarpFlag == true)
				{
					gMain.DrawbatuButton(true);
				}
				else
				{
					gMain.DrawbatuButton(false);
				}
			}

			break;
		}
		case 14:
		case 15:
			// ////ボタンの描画
			gMain.DrawKetiteButton(12, gMain.sysImage[15], gMain.sysImage[38]);
			break;
		case 17:
		case 18:
			DrawBackHaikei(gMain, 12, base_y);
			if (shopType != 1)
			{
				base_y += 60;
			}

			switch (ListNumber_Type)
			{
			case 0:
				gMain.SeibutuStatus(ListNumber_Go, 12, base_y, 616,_h);
				break;
			case 1:
				gMain.SisetuStatus(shopType != 0, ListNumber_Go, 12, base_y, 616, _h);
				break;
			case 2:
				gMain.EsaStatus(false, ListNumber_Go, 12, base_y, 616, _h);

				gMain.DrawAllNumber(8, 38, 2, ListNumber_Num);
				if (shopType == 1)
				{
					gMain.Drawkakeru(shop_pshort[ListNumber_Go][2], 587, 690);// エサの個数
				}
				else
				{
					gMain.Drawkakeru(shop_pshort[ListNumber_Go][2], 577, 690);// エサの個数
				}

				break;
			case 3:
				gMain.HaikeiStatus(ListNumber_Go, 12, base_y, 616, _h);
				break;
			}

			// States 17 and 18 always use the price button, with image 33 for categories 0 and 1
			// and image 24 otherwise.
			imgback = 0;
			switch (ListNumber_Type)
			{
			case 0:
			case 1:
				imgback = 33;
				break;
			case 2:
				imgback = 24;
				break;
			case 3:
				imgback = 24;
				break;
			}

			imgno = 0;
			switch (shop_pshort[ListNumber_Go][3])
			{
			case 0:
				imgno = 59;
				break;
			case 1:
				imgno = 60;
				break;
			case 2:
				imgno = 52;
				break;
			}

			gMain.DrawButton_heart(kounyuButton, imgno, shop_pshort[ListNumber_Go][4], gMain.sysImage[16],
					gMain.sysImage[imgback], hoseiImg);

			if ((gMain.gEvt.checkFlag(54) == false
				&& gMain.gEvt.checkFlag(55) == false))
			{
				gMain.DrawbatuButton(false);
			}

			break;
		}

		// 操作
		if (Gsousa != null)
		{
			Gsousa.Draw(gMain, g);
		}

		if (shopType == 0)
		{
			int _x = gMain.getScrPosX(4);
			int _y = 0;

			if (gMain.sysSaveData[29] == 0)
				_y = 0;
			else
				_y = 20;

			_y = (gMain.getScrPosY(0) + 10) + _y;

			boolean drawTiketo = true;

			if (gMain.TikaTIkaSyokujiFlag == true)
				drawTiketo = false;

			if (gMain.HaikeiTIkaSyoukuFlag == true)
				drawTiketo = false;

			if (shopType == 0)
			{
				// The counter appears outside the start menu, while Gsousa is not busy and while
				// neither TikaTIkaSyokujiFlag nor HaikeiTIkaSyoukuFlag is set; it is drawn at 0.7
				// scale 160 px below the screen top.
				if( state > 0
					&& Gsousa.dousaProcCheck() == false
					&& drawTiketo == true )
				{
					img_w = gMain.gimasize.system_W[118];
					img_h = gMain.gimasize.system_H[118];

					base_x = 100;
					base_y = gMain.getScrPosY(0) + 150;

					base_y += 10;

					g.drawScaleImage(gMain.sysImage[118], base_x, base_y, img_w * 0.7f, img_h * 0.7f, 0);

					gMain.Drawkakeru_hikikae(gMain.getHikikaeKen(), (int) ((img_w * 0.7f)) + base_x - 60, base_y + 13);
				}

			}
		}
	}

	// 戻るボタン操作処理
	private int RetunbatuButton(GMain gMain, int _menu_back_flg, boolean modoruon)
	{
		// Returns 1 when Back is pressed and otherwise the flag it was given. With modoruon false,
		// menuBtn[1] starts the close fade but leaves the flag unchanged.
		int copy_flg = _menu_back_flg;

		if (modoruon == true)
		{
			if (gMain.menuBtn[1].check(gMain.gSys)
					|| gMain.PUSH_BACK() == true)
			{
				gMain.soundIn(2);
				copy_flg = 1;
			}
		}
		else
		{
			if (gMain.menuBtn[0].check(gMain.gSys)
					|| gMain.PUSH_BACK() == true)
			{
				gMain.soundIn(2);
				copy_flg = 1;
			}

			if (gMain.menuBtn[1].check(gMain.gSys))
			{
				gMain.soundIn(2);
				endStart();
			}
		}
		return copy_flg;
	}

	/**
	 * The purchase shop draws the two background images 90 px higher than _y; other shops draw a
	 * window 650 px tall on the start menu and 734 px tall elsewhere.
	 */
	private void DrawBackHaikei(GMain gMain, int _x, int _y)
	{
		if (shopType == 0)
		{
			DrawShopBackImage(gMain, gMain.g, _x, _y - 150 + 60);
		}
		else
		{
			if (state == 0)
			{
				gMain.DrawLineWindow_firo(_x, _y, 616, 650);
			}
			else
			{
				gMain.DrawLineWindow_firo(_x, _y, 616, 734);
			}
		}
	}

	/**
	 * Decides whether the confirm button works in the shopType 1 detail view: it is hidden for
	 * category 0, and disabled for an unowned category 1 item or for a category 3 item that is
	 * current or has no collection entry.
	 */
	private void zukanActive(GMain gMain)
	{
		kounyuButton.noSel = false;

		switch (ListNumber_Type)
		{
		case 0:
			kounyuButton.active = false;
			break;
		case 1:
			if (gMain.sisetu_data_Syoji[ListNumber_Go] == 0)
				kounyuButton.noSel = true;
			break;
		case 3:// 背景の動作チェック
		{
			int nowarea = gMain.p[1];

			if (nowarea == ListNumber_Go)
			{
				kounyuButton.noSel = true;
			}

			if (gMain.CheckCollection(0, 3, ListNumber_Go) == false)
			{
				kounyuButton.noSel = true;
			}

		}
			break;
		}
	}

	/**
	 * Applies the chosen action and returns true only when an event flag made it call end(). In
	 * purchase mode it charges price * ListNumber_Num in the currency from column 3, adds the
	 * items, and rebuilds the grid if the item count changed.
	 */
	private boolean BuyGoldHarau(GMain gMain, boolean _shopFlag)
	{
		boolean eventCheckFlag = false;

		// 商品の購入
		if (_shopFlag == true)
		{
			// Units bought: for example, ListNumber_Num 3 with 5 units per purchase gives 15.
			int anarinum = ListNumber_Num * shop_pshort[ListNumber_Go][2];

			switch (shop_pshort[ListNumber_Go][3])
			{
			case 0:
				gMain.addGold(-shop_pshort[ListNumber_Go][4] * ListNumber_Num);
				break;
			case 1:// チャージポイント
				gMain.addChargesPoint(-shop_pshort[ListNumber_Go][4] * ListNumber_Num);

				gMain.gAData.BuyNijiRibu(ListNumber_Type, ListNumber_Go, anarinum);

				break;
			case 2:
				gMain.addHikikaeKen(-shop_pshort[ListNumber_Go][4] * ListNumber_Num);

				gMain.gAData.BuyHikikae(ListNumber_Type, ListNumber_Go);
				break;
			}

			// Runs after the charge and before the item is added, whatever the category.
			gMain.ShopFlagOn(shop_pshort[ListNumber_Go][7]);

			switch (ListNumber_Type)
			{
			case 0:
				gMain.addSeibutu(ListNumber_Go, true);

				inputStrName = "";
				gMain.Copy_SetObj2(Gsousa.setObj, 0, ListNumber_Go);
				if (gMain.gEvt.checkFlag(69) == true)
				{
					gMain.eventFlg(true, 57);
					gMain.saveGameData(true);// データの保存
					gMain.saveLoguinData();// ログインデータの保存

					end();
					eventCheckFlag = true;
				}
				break;
			case 1:

				ListNumber_Num = 1;
				gMain.addSisetu(ListNumber_Go, ListNumber_Num);
				inputStrName = "";
				gMain.Copy_SetObj2(Gsousa.setObj, 1, ListNumber_Go);

				if(gMain.gEvt.checkFlag(73)==true){

					gMain.eventFlg(false,54);
					gMain.eventFlg(false,55);
					gMain.eventFlg(false,73);
					gMain.eventFlg(true,74);

					end();
					eventCheckFlag = true;
				}

				break;
			case 2:
				gMain.addEsa(ListNumber_Go, ListNumber_Num * shop_pshort[ListNumber_Go][2]);

				if (gMain.gEvt.checkFlag(71) == true)
				{
					gMain.eventFlg(true, 56);
					end();
					eventCheckFlag = true;
				}
				break;
			case 3:

				gMain.addHaikei(ListNumber_Go);

				if (ListNumber_Go < 4)
				{
					gMain.SetChangeHaikei(-1);

					if (gMain.gEvt.checkFlag(80) == true)
					{
						gMain.eventFlg(true, 60);
						gMain.saveGameData(true);// データの保存
						gMain.saveLoguinData();// ログインデータの保存

						end();
						eventCheckFlag = true;
					}
				}

				break;
			}

			// Compares the count of slots cleared each frame with the refreshed item count. When
			// they differ, the grid is rebuilt and the saved cursor page is put back.
			int copyInt_length = shop_list_length;

			gMain.ShopSetKirikae(ListNumber_Type);

			// 項目数が変わったらリストを作り直す
			if (copyInt_length != shop_itemNuh)
			{
				if(sList_shop != null){
					copyInt_length = sList_shop.getCursorPos();

					if(sList_shop != null){
						sList_shop.Finalize();
						sList_shop = null;
					}

					CreateShopList(gMain);
					sList_shop.setCursorPos(copyInt_length);
				}
			}

		}
		else// 便利物品
		{
			// Owned-item mode charges nothing. Category 1 uses up one owned item, floored at 0,
			// and disables the button when none are left; category 3 starts the close fade, stores
			// the choice and queues the CHANGE_HAIKEI event.
			switch (ListNumber_Type)
			{
			case 0:
				break;
			case 1:
				gMain.sisetu_data_Syoji[ListNumber_Go]--;
				if (gMain.sisetu_data_Syoji[ListNumber_Go] < 0)
					gMain.sisetu_data_Syoji[ListNumber_Go] = 0;{
					if( gMain.sisetu_data_Syoji[ListNumber_Go] ==  0){
						kounyuButton.noSel =true;
					}
				}
				inputStrName = "";
				gMain.Copy_SetObj2(Gsousa.setObj, 1, ListNumber_Go);

				break;
			case 2:
				break;
			case 3:
			{
				endStart();

				gMain.p[53] = ListNumber_Go;
				gMain.gEvt.setEventer(gMain.evtFileName[1], "CHANGE_HAIKEI");
				if (gMain.gEvt.checkFlag(81) == true)
				{
					gMain.eventFlg(true, 53);
					end();
					eventCheckFlag = true;
				}
			}
				break;
			}
		}

		return eventCheckFlag;
	}

	private int returYesno(GMain gMain)
	{
		// Returns -1 until a row is chosen, then returns that row's column 0 value and disposes of
		// the dialog, so callers must not touch gMain.yesNoList after a non-negative result.
		gMain.yesNoList.proc(gMain.gSys);

		int _Ret = gMain.yesNoList.checkTouchSelect(gMain.gSys);
		if (_Ret >= 0)
		{
			_Ret = gMain.yesNoList.getDataOfCursor(0);

			gMain.selectQuestion = "";
			gMain.yesNoList.Finalize();
			gMain.yesNoList = null;

		}
		else
		{
			_Ret = -1;// まだ選ばれていない
		}
		return _Ret;
	}

	/**
	 * Grid list used only when shopType is 0: one row per page of four cells, scrolled sideways by
	 * drag or key.
	 */
	private GSelectList sList_shop;
	private int shop_curoSolX = 0;
	private int shop_curoSolY = 0;

	private int ZisaiDispRow;// アイテムの表示数
	private int Zisaiselcolumn;
	private int Zisaiselrow;

	/**
	 * Sets the cell size (230 by 288 px) and pitch (258 by 310 px) that the proc and draw grid
	 * code uses. It builds the paged list only if none exists, but always restarts it and loads
	 * every item's picture.
	 */
	private void CreateShopList(GMain gMain)
	{
		Kankaku_W = 230;

		Kankaku_H = 288;
		Space_W = Kankaku_W + 28;
		Space_H = Kankaku_H + 22;

		shop_curoSolX = 0;
		shop_curoSolY = 0;

		int _x;
		int _y;

		int _list_length = 0;
		int ret;
		if (sList_shop == null)
		{
			sList_shop = new GSelectList(gMain, gMain.g);

			// Pages round up: (4 - 1 + items) / 4, so 9 items give 3 pages and 0 items give 0
			// pages.
			_list_length = shop_itemNuh;

			// ページ数
			shopMaxPage = ((Zisaiselrow * Zisaiselcolumn - 1) + _list_length) / (Zisaiselrow * Zisaiselcolumn);

			sList_shop.setInit(shopMaxPage, 1, 4);

			_x = 72;

			_y = 240 + 60;

			sList_shop.setPosition(_x, _y);

			sList_shop.setSize(Kankaku_W + Space_W, (190 + 544));
			sList_shop.setRowColumn(1, 1);
			// Drag area spans the full screen width at the list's height.
			sList_shop.setDrugRect(-gMain.g.orgX, sList_shop.pointY, gMain.g.screenWidth, sList_shop.listHeight);
			sList_shop.keySelect = true;
			sList_shop.setSpace(50, 0);
			sList_shop.setDrawStyle(1);
			sList_shop.setStyle(46);
			for (int i = 0; i < (shopMaxPage); i++)
			{
				ret = sList_shop.entryItem(-1, "ページ1");
				sList_shop.setData(ret, 0, i);
			}

			sList_shop.startProc();

			sList_shop.setCursorPos(0);
			sList_shop.extraData[0] = -1;
			sList_shop.extraData[1] = -1;
			sList_shop.extraData[2] = 0;
			sList_shop.checkActiveDataCount();
			sList_shop.setWanTouch(true);
			sList_shop.slipSpeed = 30;
		}

		sList_shop.startProc();

		_list_length = shop_itemNuh;
		for (int i = 0; i < (_list_length); i++)
		{
			int item_id = shop_ItemIDFlag[i];

			gMain.LoadShopGazou(ListNumber_Type, item_id, i);// 画像を読み込む
		}
	}


	/**
	 * Stacks background images 0 and 1 at 1.2 times their size, each 1 px over the previous one so
	 * no gap shows. For example, a first image 100 px tall becomes 120 px and the second starts at
	 * _y + 119.
	 */
	public void DrawShopBackImage(GMain gMain, HpLib_Graphics g, float _x, float _y)
	{
		float addH = 0;
		int i = 0;
		float drawW;
		float drawH;

		// 1枚目
		i = 0;
		drawW = gMain.gimasize.shop_W[i] * 1.2f;
		drawH = gMain.gimasize.shop_H[i] * 1.2f;
		g.drawScaleImage(shopimg[i], _x, _y + addH, drawW, drawH, 0);
		addH += drawH - 1;

		// 2枚目
		i = 1;
		drawW = gMain.gimasize.shop_W[i] * 1.2f;
		drawH = gMain.gimasize.shop_H[i] * 1.2f;
		g.drawScaleImage(shopimg[i], _x, _y + addH, drawW, drawH, 0);
		addH += drawH - 1;

	}
}
