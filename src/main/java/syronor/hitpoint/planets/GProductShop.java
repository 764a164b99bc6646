/*
 * Runs an in-game purchase menu as a per-frame state machine: proc() advances menuSubProc each
 * frame, and draw() renders the lists, dialogs and panels that state owns. set() must be called
 * first to choose a connection type and an end style and to build the top menu. From that menu the
 * player can buy point packs, restore purchases, buy a one-time pack whose object is placed
 * through Gsousa, or open a review dialog. Two billing paths exist, chosen by
 * gMain.kakinProcNewProc: the older one posts work to act.shopHandler and polls act.nowUnActivity
 * and act.retCoin, while the newer one calls act.mBilling and reads act.retCoin. Results end up in
 * gMain's charge points, saved coin data and system messages.
 */
package syronor.hitpoint.planets;

import jp.co.cymevan.library.HpLib_GSystem;
import jp.co.cymevan.library.HpLib_Graphics;
import jp.co.cymevan.library.HpLib_Image;

public class GProductShop
{
    /**
     * While false, proc() does nothing beyond finishing a pending end timer; disp separately gates
     * draw().
     */
    public boolean active;
    public boolean disp;
    /**
     * Frames left in the closing fade when setType is 0; proc() counts it down and calls end() at
     * zero, and draw() derives the backdrop alpha from it.
     */
    private int endtimer;
    private GSelectList baseList;
    private GSelectList shopList;
    private GSelectList ReviewList;
    private GSelectList yesNoList;
    /**
     * Current state of the proc() state machine; 0 rebuilds the top menu, 101 waits for open
     * messages to close and then returns to 0, and the other values are the steps of each purchase
     * flow.
     */
    private int menuSubProc;
    /**
     * While true, draw() shows the communication window over everything else; the polling states
     * set it and clear it when polling finishes.
     */
    private boolean TuusinTYuuFlag;
    /**
     * 0 selects the fading close with a tinted backdrop; any other value closes at once and uses a
     * plain dark backdrop.
     */
    private int setType;
    /**
     * Compared against the CTYPE constants; only CTYPE_TEST changes behaviour inside this class.
     */
    private int connectType;
    private String[][] _selectShop;
    private String[][] _review;
    private String[][] KakinMes;
    /**
     * Point-shop rows copied from priceString and payItemPoint after a successful item-list fetch;
     * createPointShop reads the first four entries of each.
     */
    private String[] ptShopName;
    private int[] ptShopPoint;
    /**
     * Index of the object granted by the one-time pack; start() resets it to 73, and it is passed
     * to placement, purchase and capacity checks.
     */
    private int ListNumber_Go;
    /**
     * Marks that the current result came from a restore request; state 51 sets it on the new
     * billing path, picking any top-menu entry clears it, and it changes the pack handling in
     * states 41/61 and the message in BuyOtokuPack.
     */
    private boolean updataactFlag;
    /**
     * Parallel to payItemGPoint and testPayen: index i gives a product code, the points it grants
     * and its price label; getPriceString uses them only in test mode.
     */
    private String[] testitemProduct;
    private int[] payItemGPoint;
    /**
     * Product codes passed to mBilling.requestBilling for point purchases on the new billing path.
     */
    private String[] itemProduct;
    private String[] testPayen;
    /**
     * Product code list for the one-time pack on the new billing path; its single code equals
     * testitemProduct[4], so index 4 of the test arrays is that pack.
     */
    public String[] itemGentei;
    public String retItemGList;
    private GMain gMain;
    private HpLib_Graphics g;
    private int langnum;
    /**
     * Filled by getPriceString and indexed by startBuyCoin; a product number of 10 or more never
     * reads from it.
     */
    private String[] payItemString;
    private int[] payItemPoint;
    private int payItemCount;
    private String[] priceString;
    /**
     * Scratch buffer for setRMessage line splitting in draw(); at most five lines are kept, and
     * dStringLen says how many are valid.
     */
    private String[] dStrings;
    private int dStringLen;
    /**
     * Row index of the chosen product; state 302 forces it to 4 so the one-time pack buys the
     * fifth test product.
     */
    private int buyPShopNumber;
    public GSousaObject Gsousa;
    public int buyProductNo;
    public String buyProductCode;
    /**
     * Next row of gMain.errorCode to use as a simulated error response in test mode; it wraps to 0
     * at the end of the table.
     */
    public int testCodeNumber;
    /**
     * Last error text built by waitGetItemList or waitBuyCoin; the calling state shows it as a
     * system message.
     */
    public String retMessage;
    /**
     * Of these values only CTYPE_TEST is checked in this class; any other value takes the default
     * branches, which do no work here.
     */
    public static final int CTYPE_GOOGLE = 0;
    public static final int CTYPE_TEIKOKU = 1;
    public static final int CTYPE_TEST = 10;
    
    /**
     * Builds the fixed text and product tables, takes the graphics context from gMain, and leaves
     * the menu inactive through fast_Init; nothing appears until set() is called.
     */
    public GProductShop(final GMain gMain) {
        this._selectShop = new String[][] { { "\u91d1\u30cf\u30fc\u30c8\u8cfc\u5165", "\u8cfc\u5165\u60c5\u5831\u306e\u66f4\u65b0", "\u30d5\u30a3\u30fc\u30d0\u30fc\u30d1\u30c3\u30af", "\u30ec\u30d3\u30e5\u30fc" }, { "\u91d1\u30cf\u30fc\u30c8\u8cfc\u5165", "\u8cfc\u5165\u60c5\u5831\u306e\u66f4\u65b0", "\u30d5\u30a3\u30fc\u30d0\u30fc\u30d1\u30c3\u30af", "\u30ec\u30d3\u30e5\u30fc" } };
        this._review = new String[][] { { "\u9589\u3058\u308b", "\u30ec\u30d3\u30e5\u30fc\u3092\u66f8\u304f" }, { "\u9589\u3058\u308b", "Write a review" } };
        this.KakinMes = new String[][] { { "\u8cfc\u5165\u3057\u305f<\u8679\u30ea\u30d6>\u3068\u30d5\u30a3\u30fc\u30d0\u30fc\u30d1\u30c3\u30af\u306e%r\u60c5\u5831\u66f4\u65b0\u3092\u884c\u3044\u307e\u3059\u304b\uff1f", "\u901a\u4fe1\u30a8\u30e9\u30fc\u306b\u3088\u3063\u3066\u3001%r\u30a2\u30a4\u30c6\u30e0\u30ea\u30b9\u30c8\u306e\u53d6\u5f97\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002%rGoogle\u30a2\u30ab\u30a6\u30f3\u30c8\u306b\u30ed\u30b0\u30a4\u30f3\u3057\u3066\u3044\u308b\u3053\u3068%r\u3092\u78ba\u8a8d\u3057\u3001\u901a\u4fe1\u72b6\u6cc1\u3092\u6539\u5584\u3057\u305f\u3046\u3048\u3067\u3001%r\u518d\u5ea6\u304a\u8a66\u3057\u304f\u3060\u3055\u3044\u3002", "\u901a\u4fe1\u30a8\u30e9\u30fc\u306b\u3088\u3063\u3066\u3001%r\u30a2\u30a4\u30c6\u30e0\u30ea\u30b9\u30c8\u306e\u53d6\u5f97\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002%r\u7aef\u672b\u30aa\u30d7\u30b7\u30e7\u30f3\u3092\u78ba\u8a8d\u3057\u3001%r\u901a\u4fe1\u72b6\u6cc1\u3092\u6539\u5584\u3057\u305f\u3046\u3048\u3067\u3001%r\u518d\u5ea6\u304a\u8a66\u3057\u304f\u3060\u3055\u3044\u3002" }, { "\u91d1\u30cf\u30fc\u30c8\u306e\u60c5\u5831\u66f4\u65b0\u3092\u884c\u3044\u307e\u3059\u304b\uff1f", "An unexpected error occurred.%rFailed to retrieve product list.%rError: <result>.%rIf this message persists, please contact Support.", "An unexpected error occurred.%rFailed to retrieve product list.%rError: <result>.%rIf this message persists, please contact Support." } };
        this.testitemProduct = new String[] { "kemcoit01060001", "kemcoit01060002", "kemcoit01060003", "kemcoit01060004", "kemcoit01060000" };
        this.payItemGPoint = new int[] { 25, 60, 100, 150, 0 };
        this.itemProduct = new String[] { "kemcoit01060001", "kemcoit01060002", "kemcoit01060003", "kemcoit01060004" };
        this.testPayen = new String[] { "\uffe5120", "\uffe5240", "\uffe5360", "\uffe5480", "\uffe5500" };
        this.itemGentei = new String[] { "kemcoit01060000" };
        this.retItemGList = null;
        this.langnum = 0;
        this.payItemString = new String[10];
        this.payItemPoint = new int[10];
        this.priceString = new String[10];
        this.dStrings = new String[5];
        this.dStringLen = 0;
        this.buyPShopNumber = 0;
        this.Gsousa = new GSousaObject();
        this.buyProductNo = 0;
        this.buyProductCode = "";
        this.testCodeNumber = 20;
        this.retMessage = "";
        this.gMain = gMain;
        this.g = gMain.g;
        this.fast_Init();
    }
    
    /**
     * Resets the flags and the state machine to 0 and hides Gsousa, but leaves endtimer, the lists
     * and the types alone; set() follows it with freeData so the lists are rebuilt.
     */
    public void fast_Init() {
        this.active = false;
        this.disp = false;
        this.TuusinTYuuFlag = false;
        this.menuSubProc = 0;
        if (this.Gsousa != null) {
            this.Gsousa.init_set();
            this.Gsousa.setProc(false);
            this.Gsousa.setDraw(false);
        }
        this.updataactFlag = false;
    }
    
    /**
     * Resets the end timer so draw() shows the normal backdrop, and restores the pack object
     * index.
     */
    public void start() {
        this.active = true;
        this.disp = true;
        this.endtimer = 0;
        this.ListNumber_Go = 73;
    }
    
    public void end() {
        this.active = false;
        this.disp = false;
        this.freeData();
    }
    
    /**
     * With setType 0, endtimer = 10 gives a ten-frame fade: proc() only counts down and calls
     * end() on the tenth frame, while draw() dims with alpha endtimer*12, from 120 down to 12.
     */
    public void endStart() {
        if (this.setType == 0) {
            this.endtimer = 10;
        }
        else {
            this.end();
        }
    }
    
    /**
     * The order matters: state is reset and old lists are freed before the new types are stored,
     * system buttons are deselected, and the top menu is built so the first frame already has it.
     */
    public void set(final int connectType, final int setType) {
        this.fast_Init();
        this.freeData();
        this.connectType = connectType;
        this.setType = setType;
        this.gMain.AllSYSBTN_noSel();
        this.start();
        this.createSelectShop();
    }
    
    public void setLangnum(final int langnum) {
        this.langnum = langnum;
    }
    
    /**
     * Unlike end(), this also finalizes Gsousa and clears the reference, so the pack placement
     * states cannot run afterwards.
     */
    public void Finalize() {
        this.freeData();
        if (this.Gsousa != null) {
            this.Gsousa.Finalize();
            this.Gsousa = null;
        }
    }
    
    /**
     * Finalizes and clears each of the four lists if present, so a second call does nothing, and
     * the create methods rebuild the lists on next use.
     */
    public void freeData() {
        if (this.baseList != null) {
            this.baseList.Finalize();
            this.baseList = null;
        }
        if (this.shopList != null) {
            this.shopList.Finalize();
            this.shopList = null;
        }
        if (this.ReviewList != null) {
            this.ReviewList.Finalize();
            this.ReviewList = null;
        }
        if (this.yesNoList != null) {
            this.yesNoList.Finalize();
            this.yesNoList = null;
        }
    }
    
    /**
     * One frame of logic. A running end timer takes the whole frame; otherwise a finished async
     * request is handled first, and then the menuSubProc switch runs. States 36 and 37 break out
     * of the switch to the web-view check at the end; every other state returns.
     */
    public void proc() {
        if (this.endtimer > 0) {
            --this.endtimer;
            if (this.endtimer <= 0) {
                this.end();
            }
            return;
        }
        if (!this.active) {
            return;
        }
        this.gMain.SetgTSBool(false);
        // postProcAsync returning false means the request is still running, so the whole frame is
        // skipped until it finishes.
        if (this.gMain.connectNowFlag) {
            if (!this.gMain.postProcAsync()) {
                return;
            }
            this.gMain.gSys.disableTouch();
            this.gMain.gSys.AlltouchesCancelled();
            this.gMain.connectViewNowFlag = false;
            boolean accessOkFlag = false;
            // Return states 2 and 3 count as success; any other value takes the failure branch of
            // the handler below.
            if (this.gMain.postReturnState == 2 || this.gMain.postReturnState == 3) {
                accessOkFlag = true;
            }
            this.gMain.NotAccessSdoriFlag = false;
            switch (this.gMain.postProcState) {
                // Result of the request started in state 362. On success the pack is granted,
                // GenteiBuyAccessFlag is set so it is not requested again, and coin data is saved;
                // on failure message 116 is shown. Both set state 101, and because this block does
                // not return, the switch below runs state 101 in the same frame.
                case 23: {
                    if (accessOkFlag) {
                        this.Gsousa.setProc(false);
                        this.Gsousa.setDraw(false);
                        this.BuyOtokuPack(this.gMain);
                        this.menuSubProc = 101;
                        this.gMain.GenteiBuyAccessFlag = true;
                        this.gMain.saveCoinData();
                        break;
                    }
                    this.Gsousa.setProc(false);
                    this.Gsousa.setDraw(false);
                    this.gMain.SetSystemMessage(HpLib_Dialog.InputMessage[this.langnum][116], true);
                    this.menuSubProc = 101;
                    break;
                }
            }
        }
        switch (this.menuSubProc) {
            // Rebuilds and restarts the top menu each time the machine returns here, so every flow
            // ends by showing it again.
            case 0: {
                this.createSelectShop();
                this.baseList.startProc();
                this.menuSubProc = 1;
                return;
            }
            case 1: {
                this.baseList.proc(this.gMain.gSys);
                // checkTouchSelect gives the touched row, and getData maps it back to the value
                // stored by createSelectShop, which is the row index 0 to 3.
                int selected = this.baseList.checkTouchSelect(this.gMain.gSys);
                if (selected >= 0) {
                    selected = this.baseList.getData(selected, 0);
                    this.baseList.endProc();
                    this.updataactFlag = false;
                    switch (selected) {
                        case 0: {
                            this.menuSubProc = 31;
                            break;
                        }
                        case 1: {
                            this.menuSubProc = 50;
                            break;
                        }
                        // Clears GenteiAccessBuyFlag, which is a different flag from
                        // GenteiBuyAccessFlag, and enters the one-time pack flow at 300 on the old
                        // billing path or at 301 on the new one.
                        case 2: {
                            this.gMain.GenteiAccessBuyFlag = false;
                            if (!this.gMain.kakinProcNewProc) {
                                this.menuSubProc = 300;
                                break;
                            }
                            this.menuSubProc = 301;
                            break;
                        }
                        case 3: {
                            this.menuSubProc = 100;
                            break;
                        }
                    }
                }
                // Runs even on a frame where a row was just picked, so the close button or back
                // key still ends the menu.
                if (!this.gMain.menuBtn[1].check(this.gMain.gSys) && !this.gMain.PUSH_BACK()) {
                    return;
                }
                this.gMain.soundIn(2);
                this.endStart();
                return;
            }
            case 31: {
                // Without a connection the error message is shown, and the flow waits in 101
                // before returning to the menu.
                if (!this.gMain.act.isConnected()) {
                    this.gMain.SetSystemMessage(HpLib_Dialog.InputMessage[this.langnum][44], true);
                    this.menuSubProc = 101;
                    return;
                }
                if (!this.gMain.kakinProcNewProc) {
                    this.TuusinTYuuFlag = true;
                    this.startGetItemList();
                    this.menuSubProc = 32;
                    return;
                }
                // New path: retCoin is reset to 0 before the billing request, and state 41 acts on
                // whatever retCoin holds on the following frames.
                this.gMain.act.retCoin = 0;
                this.menuSubProc = 41;
                this.gMain.act.mBilling.requestBilling(this.itemProduct);
                return;
            }
            case 32: {
                // 0 means the fetch is still pending, 1 means success, and 2 means failure with
                // retMessage already set.
                final int waitGetItemList = this.waitGetItemList();
                if (waitGetItemList == 0) {
                    return;
                }
                this.TuusinTYuuFlag = false;
                if (waitGetItemList == 1) {
                    this.ptShopName = new String[this.payItemCount];
                    this.ptShopPoint = new int[this.payItemCount];
                    // Copies payItemCount entries; with the test data that is five, of which
                    // createPointShop lists the first four.
                    for (int i = 0; i < this.payItemCount; ++i) {
                        this.ptShopName[i] = this.priceString[i];
                        this.ptShopPoint[i] = this.payItemPoint[i];
                    }
                    this.createPointShop();
                    this.menuSubProc = 35;
                    return;
                }
                this.gMain.SetSystemMessage(this.retMessage, true);
                this.menuSubProc = 101;
                return;
            }
            case 35: {
                this.shopList.proc(this.gMain.gSys);
                final int selected = this.shopList.checkTouchSelect(this.gMain.gSys);
                if (selected >= 0) {
                    // Only the extra notice row added for langnum 0 stores a negative value, and
                    // it opens the web view instead of buying. A return of 2 from
                    // checkAndShowWebview shows the offline message and waits in 37; anything else
                    // waits in 36.
                    if (this.shopList.getDataOfCursor(0) < 0) {
                        switch (this.gMain.act.checkAndShowWebview()) {
                            case 2: {
                                this.gMain.SetSystemMessage(HpLib_Dialog.InputMessage[this.langnum][44], true);
                                this.menuSubProc = 37;
                                return;
                            }
                            default: {
                                this.menuSubProc = 36;
                                return;
                            }
                        }
                    }
                    else {
                        // selected is the row index, which lines up with payItemString for the
                        // four point rows because they are added in order; the list is freed
                        // before polling starts, and a later visit rebuilds it in state 32.
                        this.buyPShopNumber = selected;
                        this.menuSubProc = 40;
                        this.shopList.freeData();
                        this.shopList = null;
                        this.startBuyCoin(this.buyPShopNumber);
                        return;
                    }
                }
                // These checks run every frame in state 35 unless a purchase was just started.
                if (this.gMain.menuBtn[0].check(this.gMain.gSys) || this.gMain.PUSH_BACK()) {
                    this.gMain.soundIn(2);
                    this.menuSubProc = 0;
                    this.shopList.endProc();
                }
                if (this.gMain.menuBtn[1].check(this.gMain.gSys)) {
                    this.gMain.soundIn(2);
                    this.endStart();
                }
                return;
            }
            case 36: {
                break;
            }
            case 37: {
                // Waits until the offline message timer runs out before checking the web view
                // again.
                if (this.gMain.systemMessageTimer > 0) {
                    return;
                }
                break;
            }
            // Shared polling for point purchases (40) and restores (60). waitBuyCoin returns -1
            // while the posted work runs and 1 on success, which moves to 41 or 61 by adding one;
            // any other value shows retMessage.
            case 40:
            case 60: {
                this.TuusinTYuuFlag = true;
                final int waitBuyCoin = this.waitBuyCoin();
                if (waitBuyCoin >= 0) {
                    this.TuusinTYuuFlag = false;
                    if (waitBuyCoin == 1) {
                        ++this.menuSubProc;
                        return;
                    }
                    this.gMain.SetSystemMessage(this.retMessage, true);
                    this.menuSubProc = 101;
                }
                return;
            }
            case 41:
            case 61: {
                // Old path: the points reported in act.getCoin are credited, the pay log is saved
                // except in test mode, and the amount appears in the result message. For example,
                // a test-mode restore posted with product 10 has no code, so getCoin is 111 and
                // 111 points are credited.
                if (!this.gMain.kakinProcNewProc) {
                    this.gMain.addChargesPoint(this.gMain.act.getCoin);
                    if (this.connectType != CTYPE_TEST) {
                        this.savePayLog();
                    }
                    this.gMain.soundIn(3);
                    this.gMain.SetSystem_EsaMessage("", 2, this.gMain.act.getCoin, true);
                    this.menuSubProc = 101;
                    return;
                }
                boolean debugOk = false;
                // Debug builds with newKakinProcDebugFlag treat the request as successful whatever
                // the store returned.
                if (HpLib_compileTime.debug_flg && this.gMain.newKakinProcDebugFlag) {
                    this.gMain.act.retCoin = 1;
                    debugOk = true;
                }
                // retCoin 1 means success; retCoin 0 or 2 returns to the menu, and any other value
                // leaves the state unchanged so it is checked again next frame.
                if (this.gMain.act.retCoin == 1) {
                    // The points the store delivered are added to chargesPoint, then it is saved.
                    this.gMain.addChargesPoint(this.gMain.act.getCoin);
                    this.gMain.saveCoinData();
                    this.menuSubProc = 0;
                    // After a restore, the pack object is offered for placement only when the pack
                    // was not already granted and kakinOtokuGetFlag returns true, or in debug
                    // mode. If NOtDradoHaiti refuses, its own message stays up and the flow waits
                    // in 101.
                    if (this.updataactFlag && ((!this.gMain.GenteiBuyAccessFlag && this.gMain.kakinOtokuGetFlag()) || debugOk)) {
                        if (!this.NOtDradoHaiti(this.ListNumber_Go, 0)) {
                            this.menuSubProc = 101;
                            return;
                        }
                        this.gMain.soundIn(3);
                        this.gMain.SetSystemMessage(HpLib_Dialog.InputMessage[this.langnum][113], true);
                        this.menuSubProc = 402;
                    }
                }
                if (this.gMain.act.retCoin == 2) {
                    this.menuSubProc = 0;
                }
                if (this.gMain.act.retCoin == 0) {
                    this.menuSubProc = 0;
                }
                return;
            }
            case 50: {
                // Creates the yes/no dialog only once; state 51 then drives it, and while in 51
                // draw() adds the KakinMes[langnum][0] question above it.
                if (this.yesNoList == null) {
                    this.yesNoList = this.gMain.createYesNo(0, "");
                    this.yesNoList.setName(0, 0, this.gMain.yesnoMes[this.langnum][0]);
                    this.yesNoList.setName(1, 0, this.gMain.yesnoMes[this.langnum][1]);
                }
                this.menuSubProc = 51;
                return;
            }
            case 51: {
                if (this.yesNoList != null) {
                    this.yesNoList.proc(this.gMain.gSys);
                    int answer = this.yesNoList.checkTouchSelect(this.gMain.gSys);
                    if (answer >= 0) {
                        // The dialog is finalized right after the answer so draw() stops showing
                        // it; data 0 is the first option, labelled yesnoMes[langnum][0].
                        answer = this.yesNoList.getDataOfCursor(0);
                        this.gMain.selectQuestion = "";
                        if (this.yesNoList != null) {
                            this.yesNoList.Finalize();
                            this.yesNoList = null;
                        }
                        if (answer == 0) {
                            // The old path restores by running a purchase with product 10, which
                            // has no product code. The new path sets updataactFlag so state 61
                            // knows the result came from a restore.
                            if (!this.gMain.kakinProcNewProc) {
                                this.startBuyCoin(10);
                                this.menuSubProc = 60;
                                return;
                            }
                            this.updataactFlag = true;
                            this.gMain.act.mBilling.requestRestore();
                            this.menuSubProc = 61;
                            return;
                        }
                        else {
                            this.menuSubProc = 0;
                        }
                    }
                    return;
                }
                return;
            }
            case 70:
            case 71:
            case 72:
            case 73: {
                // Each tap advances one step; after state 73 the next tap goes to 101 instead of
                // 74, which has no case.
                if (this.gMain.gSys.checkClick()) {
                    this.gMain.soundIn(0);
                    ++this.menuSubProc;
                    if (this.menuSubProc == 74) {
                        this.menuSubProc = 101;
                    }
                    return;
                }
                return;
            }
            case 100: {
                // The dialog is created lazily with its labels in reverse order: option 0 carries
                // _review[langnum][1] and option 1 carries _review[langnum][0], so answer 0 calls
                // startReview. Setting isReviewDialog to 1 makes draw() add the review text.
                if (this.ReviewList == null) {
                    (this.ReviewList = this.gMain.createYesNo_Y(0, "", 100)).setName(0, 0, this._review[this.langnum][1]);
                    this.ReviewList.setName(1, 0, this._review[this.langnum][0]);
                    this.gMain.gEvt.isReviewDialog = 1;
                }
                this.ReviewList.proc(this.gMain.gSys);
                int answer = this.ReviewList.checkTouchSelect(this.gMain.gSys);
                if (answer >= 0) {
                    answer = this.ReviewList.getDataOfCursor(0);
                    this.gMain.selectQuestion = "";
                    this.menuSubProc = 0;
                    this.gMain.gEvt.isReviewDialog = 0;
                    if (this.ReviewList != null) {
                        // Uses freeData rather than Finalize, then drops the reference so the
                        // dialog is rebuilt on the next visit.
                        this.ReviewList.freeData();
                        this.ReviewList = null;
                    }
                    if (answer == 0) {
                        this.gMain.startReview();
                        return;
                    }
                }
                return;
            }
            case 101: {
                // Holds the machine until both the system message and the esa message are closed,
                // so any flow that shows a result parks here.
                if (this.gMain.isSystemMessageNow || this.gMain.isSystem_EsaMessageNow) {
                    return;
                }
                this.menuSubProc = 0;
                return;
            }
            case 102: {
                this.Gsousa.setProc(false);
                this.Gsousa.setDraw(false);
                this.menuSubProc = 101;
                return;
            }
            // State 1 sends only the old billing path here, where it continues to 301; if
            // kakinProcNewProc is set by then, the flow goes to 101 instead.
            case 300: {
                if (!this.gMain.kakinProcNewProc) {
                    this.menuSubProc = 301;
                }
                else {
                    this.menuSubProc = 101;
                }
                return;
            }
            case 301: {
                if (!this.gMain.act.isConnected()) {
                    this.gMain.SetSystemMessage(HpLib_Dialog.InputMessage[this.langnum][44], true);
                    this.menuSubProc = 101;
                    return;
                }
                if (!this.gMain.kakinProcNewProc) {
                    this.TuusinTYuuFlag = true;
                    this.startGetItemList();
                    this.menuSubProc = 302;
                }
                else {
                    this.menuSubProc = 302;
                }
                return;
            }
            case 302: {
                // The old path needs the item list before the pack can be bought; the new path
                // skips the fetch and decides whether button 15 can be selected from
                // GenteiBuyAccessFlag.
                if (!this.gMain.kakinProcNewProc) {
                    final int waitGetItemList = this.waitGetItemList();
                    if (waitGetItemList == 0) {
                        return;
                    }
                    if (waitGetItemList == 1) {
                        this.ptShopName = new String[this.payItemCount];
                        this.ptShopPoint = new int[this.payItemCount];
                        for (int j = 0; j < this.payItemCount; ++j) {
                            this.ptShopName[j] = this.priceString[j];
                            this.ptShopPoint[j] = this.payItemPoint[j];
                        }
                        this.gMain.sysBtn[15].noSel = this.gMain.kakin_gentei_flag;
                    }
                    else {
                        this.gMain.SetSystemMessage(this.retMessage, true);
                        this.menuSubProc = 101;
                        return;
                    }
                }
                else {
                    this.gMain.sysBtn[15].noSel = this.gMain.GenteiBuyAccessFlag;
                }
                this.TuusinTYuuFlag = false;
                this.menuSubProc = 303;
                // Index 4 is the fifth test product, whose code equals itemGentei[0]; state 305
                // passes it to startBuyCoin.
                this.buyPShopNumber = 4;
                return;
            }
            case 303: {
                int menuBackFlg = 0;
                // Back returns 1, and the close button ends the menu inside RetunbatuButton;
                // button 15, when selectable, sets 2 to start the pack purchase.
                menuBackFlg = this.RetunbatuButton(this.gMain, menuBackFlg, false);
                // noSel is refreshed every frame because the flag behind it can change while the
                // panel is open.
                if (!this.gMain.kakinProcNewProc) {
                    this.gMain.sysBtn[15].noSel = this.gMain.kakin_gentei_flag;
                }
                else {
                    this.gMain.sysBtn[15].noSel = this.gMain.GenteiBuyAccessFlag;
                }
                if (!this.gMain.sysBtn[15].noSel && this.gMain.sysBtn[15].check(this.gMain.gSys)) {
                    this.gMain.soundIn(1);
                    menuBackFlg = 2;
                }
                if (menuBackFlg == 1) {
                    this.menuSubProc = 0;
                }
                if (menuBackFlg == 2) {
                    // Old path: the object is first placed for preview if haitiSystemMessage
                    // allows it, otherwise the state stays at 303. The new path goes straight to
                    // billing for itemGentei.
                    if (!this.gMain.kakinProcNewProc) {
                        if (this.gMain.haitiSystemMessage(this.ListNumber_Go, 0)) {
                            this.SetOtokuPosPack(this.gMain);
                            this.menuSubProc = 304;
                        }
                        return;
                    }
                    this.gMain.act.retCoin = 0;
                    this.gMain.act.mBilling.requestBilling(this.itemGentei);
                    this.menuSubProc = 341;
                    return;
                }
                return;
            }
            case 304: {
                // A Gsousa result of 1 resets the camera, hides Gsousa and returns to the panel in
                // 303. A result of 2 stops processing but keeps drawing, so the object stays
                // visible behind the confirmation dialog.
                final int proc = this.Gsousa.Proc(this.gMain);
                if (proc == 1) {
                    this.gMain.CameraSetObjPos(false, 0, 0);
                    this.menuSubProc = 303;
                    this.Gsousa.setProc(false);
                    this.Gsousa.setDraw(false);
                }
                if (proc == 2) {
                    this.menuSubProc = 305;
                    this.Gsousa.setProc(false);
                    return;
                }
                return;
            }
            case 305: {
                if (this.yesNoList == null) {
                    this.yesNoList = this.gMain.createYesNo(0, HpLib_Dialog.InputMessage[this.langnum][20]);
                    this.yesNoList.setName(0, 0, this.gMain.yesnoMes[this.langnum][0]);
                    this.yesNoList.setName(1, 0, this.gMain.yesnoMes[this.langnum][1]);
                }
                if (this.yesNoList != null) {
                    this.yesNoList.proc(this.gMain.gSys);
                    final int checkTouchSelect = this.yesNoList.checkTouchSelect(this.gMain.gSys);
                    if (checkTouchSelect >= 0) {
                        final int dataOfCursor = this.yesNoList.getDataOfCursor(0);
                        this.gMain.selectQuestion = "";
                        if (this.yesNoList != null) {
                            this.yesNoList.Finalize();
                            this.yesNoList = null;
                        }
                        // Yes buys the pack; no resumes placement by turning Gsousa processing
                        // back on in 304.
                        if (dataOfCursor == 0) {
                            if (!this.gMain.kakinProcNewProc) {
                                this.menuSubProc = 340;
                                this.startBuyCoin(this.buyPShopNumber);
                                return;
                            }
                            this.gMain.act.retCoin = 0;
                            this.gMain.act.mBilling.requestBilling(this.itemGentei);
                            this.menuSubProc = 341;
                        }
                        else {
                            this.menuSubProc = 304;
                            this.Gsousa.setProc(true);
                        }
                    }
                    return;
                }
                return;
            }
            // Same polling as 40/60, here for the old-path pack purchase, moving to 341 on
            // success.
            case 340:
            case 360: {
                this.TuusinTYuuFlag = true;
                final int waitBuyCoin = this.waitBuyCoin();
                if (waitBuyCoin >= 0) {
                    this.TuusinTYuuFlag = false;
                    if (waitBuyCoin == 1) {
                        ++this.menuSubProc;
                        return;
                    }
                    this.gMain.SetSystemMessage(this.retMessage, true);
                    this.menuSubProc = 101;
                }
                return;
            }
            case 341:
            case 361: {
                // Old path: reaching here means waitBuyCoin already reported success, so retCoin
                // is set to 1 and the pack is granted directly.
                if (!this.gMain.kakinProcNewProc) {
                    this.gMain.act.retCoin = 1;
                }
                this.Gsousa.setProc(false);
                this.Gsousa.setDraw(false);
                if (HpLib_compileTime.debug_flg && this.gMain.newKakinProcDebugFlag) {
                    this.gMain.act.retCoin = 1;
                }
                if (this.gMain.act.retCoin == 1) {
                    if (!this.gMain.kakinProcNewProc) {
                        this.BuyOtokuPack(this.gMain);
                        this.menuSubProc = 101;
                    }
                    else {
                        // New path: placement capacity is checked first. If it passes, message 113
                        // is shown and 402 starts placing the object; the request in 362 is made
                        // only after the player confirms in 406.
                        this.menuSubProc = 362;
                        if (!this.NOtDradoHaiti(this.ListNumber_Go, 0)) {
                            this.menuSubProc = 101;
                            return;
                        }
                        this.gMain.soundIn(3);
                        this.gMain.SetSystemMessage(HpLib_Dialog.InputMessage[this.langnum][113], true);
                        this.menuSubProc = 402;
                    }
                }
                if (this.gMain.act.retCoin == 2) {
                    this.menuSubProc = 0;
                }
                if (this.gMain.act.retCoin == 0) {
                    this.menuSubProc = 0;
                    return;
                }
                return;
            }
            case 362: {
                // Waits for messages to close and for gMain.OtokuPackOkFlag. An already granted
                // pack ends here without a request, except in debug mode.
                if (!this.gMain.isSystemMessageNow && !this.gMain.isSystem_EsaMessageNow && this.gMain.OtokuPackOkFlag) {
                    boolean debugOk = false;
                    if (HpLib_compileTime.debug_flg && this.gMain.newKakinProcDebugFlag) {
                        debugOk = true;
                    }
                    if (this.gMain.GenteiBuyAccessFlag && !debugOk) {
                        this.Gsousa.setProc(false);
                        this.Gsousa.setDraw(false);
                        this.menuSubProc = 101;
                        return;
                    }
                    // Starts the async request with postProcState 23; the handler at the top of
                    // proc() processes its result on a later frame and grants the pack through
                    // BuyOtokuPack.
                    this.gMain.initpostReturnState();
                    this.gMain.setpostProcState(23);
                    this.gMain.startAsyncHttpRequest();
                    this.menuSubProc = 101;
                    return;
                }
                return;
            }
            case 402: {
                if (!this.gMain.isSystemMessageNow && !this.gMain.isSystem_EsaMessageNow) {
                    // Puts the pack object into placement mode once message 113 has been closed.
                    this.SetOtokuPosPack(this.gMain);
                    this.menuSubProc = 404;
                    return;
                }
                return;
            }
            case 404: {
                // Gsousa gives the same results as in state 304, but each one now leads to a
                // question in 405 or 406 instead of back to the panel.
                final int proc = this.Gsousa.Proc(this.gMain);
                if (proc == 1) {
                    this.gMain.CameraSetObjPos(false, 0, 0);
                    this.menuSubProc = 405;
                    this.Gsousa.setProc(false);
                }
                if (proc == 2) {
                    this.menuSubProc = 406;
                    this.Gsousa.setProc(false);
                    return;
                }
                return;
            }
            case 405:
            case 406: {
                // 405 asks with message 114 and 406 with message 20; the dialog is created once
                // and kept until it is answered.
                if (this.menuSubProc == 405) {
                    if (this.yesNoList == null) {
                        this.yesNoList = this.gMain.createYesNo(0, HpLib_Dialog.InputMessage[this.langnum][114]);
                        this.yesNoList.setName(0, 0, this.gMain.yesnoMes[this.langnum][0]);
                        this.yesNoList.setName(1, 0, this.gMain.yesnoMes[this.langnum][1]);
                    }
                }
                else if (this.yesNoList == null) {
                    this.yesNoList = this.gMain.createYesNo(0, HpLib_Dialog.InputMessage[this.langnum][20]);
                    this.yesNoList.setName(0, 0, this.gMain.yesnoMes[this.langnum][0]);
                    this.yesNoList.setName(1, 0, this.gMain.yesnoMes[this.langnum][1]);
                }
                if (this.yesNoList != null) {
                    this.yesNoList.proc(this.gMain.gSys);
                    final int checkTouchSelect = this.yesNoList.checkTouchSelect(this.gMain.gSys);
                    if (checkTouchSelect >= 0) {
                        final int dataOfCursor = this.yesNoList.getDataOfCursor(0);
                        this.gMain.selectQuestion = "";
                        if (this.yesNoList != null) {
                            this.yesNoList.Finalize();
                            this.yesNoList = null;
                        }
                        if (dataOfCursor == 0) {
                            // Yes in 405 drops the placement with message 117, and yes in 406 goes
                            // to 362 to request the pack; no in either state resumes placement in
                            // 404.
                            if (this.menuSubProc == 405) {
                                this.Gsousa.setDraw(false);
                                this.gMain.SetSystemMessage(HpLib_Dialog.InputMessage[this.langnum][117], true);
                                this.menuSubProc = 101;
                                return;
                            }
                            this.menuSubProc = 362;
                        }
                        else {
                            this.menuSubProc = 404;
                            this.Gsousa.setProc(true);
                        }
                    }
                    return;
                }
                return;
            }
            default: {
                return;
            }
        }
        // Reached from states 36/37: once the web view is closed, go back to the shop list
        if (!this.gMain.act.showWeb) {
            // An offline error raised while the web view was open is reported once, since the flag
            // is cleared, and the state waits in 37 before checking again.
            if (this.gMain.act.isOffLineError) {
                this.gMain.act.isOffLineError = false;
                this.gMain.SetSystemMessage(HpLib_Dialog.InputMessage[this.langnum][44], true);
                this.menuSubProc = 37;
            }
            else {
                this.menuSubProc = 35;
            }
        }
    }
    
    /**
     * Resets Gsousa and starts it on the pack object with both processing and drawing on. The x
     * argument is 320 divided by getMapTSValue_ScalX minus getMapTSValue_X: with a scale of 2.0
     * and an offset of 100, that is 320 * 0.5 - 100 = 60. Y is fixed at 1650, and the last two
     * arguments come from columns 47 and 48 of the object's seibutu_data_moto row.
     */
    private void SetOtokuPosPack(final GMain gMain) {
        this.Gsousa.init_set();
        this.Gsousa.setProc(true);
        this.Gsousa.setDraw(true);
        this.Gsousa.setNumber_Go(this.ListNumber_Go);
        this.Gsousa.InitSetReiObj(gMain, this.ListNumber_Go, 0, (int)(320.0f * (1.0f / gMain.getMapTSValue_ScalX()) - gMain.getMapTSValue_X()), 1650, gMain.seibutu_data_moto[this.ListNumber_Go][47], gMain.seibutu_data_moto[this.ListNumber_Go][48]);
    }
    
    /**
     * Grants the pack: it adds object ListNumber_Go, copies Gsousa.setObj into it and calls
     * SetOtokuPack. The old path also saves the pay log outside test mode and shows message 92;
     * the new path shows 118 after a restore and 92 otherwise.
     */
    private void BuyOtokuPack(final GMain gMain) {
        gMain.addSeibutu(this.ListNumber_Go, true);
        gMain.Copy_SetObj2(this.Gsousa.setObj, 0, this.ListNumber_Go);
        gMain.SetOtokuPack();
        if (!gMain.kakinProcNewProc) {
            if (this.connectType != CTYPE_TEST) {
                this.savePayLog();
            }
            gMain.soundIn(3);
            gMain.SetSystemMessage(HpLib_Dialog.InputMessage[this.langnum][92], true);
        }
        else {
            gMain.soundIn(3);
            if (this.updataactFlag) {
                gMain.SetSystemMessage(HpLib_Dialog.InputMessage[this.langnum][118], true);
            }
            else {
                gMain.SetSystemMessage(HpLib_Dialog.InputMessage[this.langnum][92], true);
            }
        }
    }
    
    /**
     * With modoruon true, only the close button or back key returns 1. With false, the back button
     * or key returns 1, and the close button calls endStart directly without changing the return
     * value. When nothing is pressed, the input value comes back unchanged.
     */
    private int RetunbatuButton(final GMain gMain, final int menuBackFlg, final boolean modoruon) {
        int copyFlg = menuBackFlg;
        if (modoruon) {
            if (gMain.menuBtn[1].check(gMain.gSys) || gMain.PUSH_BACK()) {
                gMain.soundIn(2);
                copyFlg = 1;
            }
        }
        else {
            if (gMain.menuBtn[0].check(gMain.gSys) || gMain.PUSH_BACK()) {
                gMain.soundIn(2);
                copyFlg = 1;
            }
            if (gMain.menuBtn[1].check(gMain.gSys)) {
                gMain.soundIn(2);
                this.endStart();
            }
        }
        return copyFlg;
    }
    
    /**
     * Draws in a fixed order: backdrop, top menu, shop list, review dialog, Gsousa, yes/no dialog
     * and state-specific text. The communication window comes last, and an extra dim layer is
     * added when event flag 203 is set and no NDS message is showing.
     */
    public void draw() {
        if (!this.disp) {
            return;
        }
        final int baseY = 190;
        if (this.setType == 0) {
            // During the closing fade the backdrop alpha is endtimer * 12 and nothing else is
            // drawn, so the menu vanishes at once and only the backdrop fades.
            if (this.endtimer > 0) {
                this.g.setColor(0, 0, 10, this.endtimer * 12);
            }
            else {
                this.g.setColor(0, 0, 10, 122);
            }
            this.g.fillAll();
            this.g.setColor(0, 0, 0, 255);
            if (this.endtimer > 0) {
                return;
            }
        }
        else {
            this.g.setColor(0, 0, 0, 122);
            this.g.fillAll();
            this.g.setAlpha(255);
        }
        // Lists are drawn only while they report isDisp; both share the same window frame at y
        // 190.
        if (this.baseList != null && this.baseList.isDisp) {
            this.gMain.DrawLineWindow_firo(12, baseY, 616, 734);
            this.baseList.draw();
            this.gMain.DrawbatuButton(true);
        }
        if (this.shopList != null && this.shopList.isDisp) {
            this.gMain.DrawLineWindow_firo(12, baseY, 616, 734);
            this.shopList.draw();
            this.gMain.DrawbatuButton(false);
        }
        if (this.ReviewList != null) {
            this.ReviewList.draw();
            this.gMain.DrawLineWindow_firo(12, baseY, 616, 500);
            if (this.gMain.gEvt.isReviewDialog == 1) {
                // Review text starts 80 pixels below the window top at 30 pixels per line. Empty
                // strings in reviewmes and red_reviewmes are skipped without taking space, and a
                // 30-pixel gap separates the two groups.
                int stringY = baseY + 80;
                this.gMain.setDefaultFontColor(1);
                for (int i = 0; i < HpLib_Dialog.reviewmes[this.langnum].length; ++i) {
                    final String line = HpLib_Dialog.reviewmes[this.langnum][i];
                    if (this.STRCMP(line, "")) {
                        this.gMain.drawStringBG(line, 320, stringY, this.g.HCENTER | this.g.VCENTER, 255, 255, 255, 0, 0, 0);
                        stringY += 30;
                    }
                }
                stringY += 30;
                this.g.setColor(255, 0, 0);
                for (int j = 0; j < HpLib_Dialog.red_reviewmes[this.langnum].length; ++j) {
                    final String line = HpLib_Dialog.red_reviewmes[this.langnum][j];
                    if (this.STRCMP(line, "")) {
                        this.gMain.drawStringBG(line, 320, stringY, this.g.HCENTER | this.g.VCENTER, 255, 255, 255, 255, 0, 0);
                        stringY += 30;
                    }
                }
            }
        }
        if (this.Gsousa != null) {
            this.Gsousa.Draw(this.gMain, this.g);
        }
        if (this.yesNoList != null) {
            this.yesNoList.draw();
        }
        switch (this.menuSubProc) {
            case 51: {
                if (this.yesNoList != null) {
                    this.gMain.DrawLineWindow_firo(12, baseY, 616, 300);
                    // The question is split by setRMessage into at most five lines, drawn 36
                    // pixels apart starting at y 262, which is 280 minus 18.
                    this.dStringLen = this.gMain.setRMessage(this.KakinMes[this.langnum][0], this.dStrings, 5);
                    for (int k = 0; k < this.dStringLen; ++k) {
                        if (this.STRCMP(this.dStrings[k], "")) {
                            this.gMain.DrawTyutoString(this.dStrings[k], 320, k * 36 + 280 - 18, 1.0f, true, false);
                        }
                    }
                    break;
                }
                break;
            }
            case 303: {
                this.gMain.DrawLineWindow_firo(12, baseY, 616, 600);
                // Button 15 is drawn only while it can be selected, matching the check in proc()
                // state 303.
                if (!this.gMain.sysBtn[15].noSel) {
                    this.gMain.DrawKetiteButton(15, this.gMain.sysImage[16], this.gMain.sysImage[24]);
                }
                this.gMain.DrawbatuButton(false);
                if (!this.gMain.kakinProcNewProc && this.gMain.kakin_gentei_flag) {
                    String limitMessage = HpLib_Dialog.InputMessage[this.langnum][93];
                    if (limitMessage.indexOf("<\u6642\u9593>") >= 0) {
                        limitMessage = HpLib_GSystem.strSwap(limitMessage, "<\u6642\u9593>", this.gMain.getGenteiTime());
                    }
                    this.gMain.setDefaultFontColor(1);
                    this.g.drawString(limitMessage, 320.0f, 690, this.g.HCENTER | this.g.TOP);
                }
                if (this.gMain.kakinProcNewProc) {
                    final String newProcMessage = HpLib_Dialog.InputMessage[this.langnum][109];
                    this.gMain.drawStringBG(newProcMessage, 320, 690, this.g.HCENTER | this.g.TOP, 255, 255, 255, 0, 0, 0);
                }
                // The price text has its tag replaced with a fixed price string, then is split
                // into lines drawn 40 pixels apart starting 60 below the window top.
                String priceMessage = HpLib_Dialog.InputMessage[this.langnum][86];
                if (priceMessage.indexOf("<\u5024\u6bb5>") >= 0) {
                    priceMessage = HpLib_GSystem.strSwap(priceMessage, "<\u5024\u6bb5>", "\uffe5500");
                }
                final int messageTop = baseY + 60;
                this.gMain.setDefaultFontColor(1);
                this.dStringLen = this.gMain.setRMessage(priceMessage, this.dStrings, 5);
                int lineY = messageTop;
                for (int l = 0; l < this.dStringLen; ++l) {
                    this.g.drawString(this.dStrings[l], 320.0f, lineY, this.g.HCENTER | this.g.TOP);
                    lineY += 40;
                }
                lineY += 20;
                int lineCount = 0;
                // Entries 87 to 91 of InputMessage are drawn 40 pixels apart after a 20-pixel gap.
                // For a line with one image tag, the first pass measures the text before the tag,
                // draws the image at 72 plus that width and swaps the tag for spaces so the text
                // keeps room for it; the second pass finds no tag and prints the line at x 72.
                String line = HpLib_Dialog.InputMessage[this.langnum][87];
                // Each tag is drawn as an image or number and blanked out; a line is printed once no tag is left
                while (true) {
                    boolean tagFound = false;
                    int tagIndex = line.indexOf("<\u5f15\u63db\u5238>");
                    if (tagIndex >= 0) {
                        final int offsetX = this.g.stringWidth(line.substring(0, tagIndex));
                        line = HpLib_GSystem.strSwap(line, "<\u5f15\u63db\u5238>", " \u3000\u3000\u3000 ");
                        this.g.drawImage(this.gMain.sysImage[52], offsetX + 72, lineY, 0);
                        tagFound = true;
                    }
                    tagIndex = line.indexOf("<\u00d7>");
                    if (tagIndex >= 0) {
                        final int offsetX = this.g.stringWidth(line.substring(0, tagIndex));
                        line = HpLib_GSystem.strSwap(line, "<\u00d7>", " \u3000 ");
                        final HpLib_Image image = this.gMain.sysImage[72];
                        this.g.drawRegion(image, 28, 0, 28, 28, offsetX + 72, lineY, 0);
                        tagFound = true;
                    }
                    tagIndex = line.indexOf("<\u5f15\u63db\u6570\u5b57>");
                    if (tagIndex >= 0) {
                        final int offsetX = this.g.stringWidth(line.substring(0, tagIndex));
                        line = HpLib_GSystem.strSwap(line, "<\u5f15\u63db\u6570\u5b57>", "  \u3000\u3000\u3000\u3000");
                        this.gMain.DrawNumber(0, 0, 5, offsetX + 72, lineY, 0);
                        tagFound = true;
                    }
                    tagIndex = line.indexOf("<1\u30ea\u30d6>");
                    if (tagIndex >= 0) {
                        final int offsetX = this.g.stringWidth(line.substring(0, tagIndex));
                        line = HpLib_GSystem.strSwap(line, "<1\u30ea\u30d6>", "   \u3000\u3000");
                        this.g.drawImage(this.gMain.sysImage[59], offsetX + 72, lineY, 0);
                        tagFound = true;
                    }
                    tagIndex = line.indexOf("<2\u30ea\u30d6>");
                    if (tagIndex >= 0) {
                        final int offsetX = this.g.stringWidth(line.substring(0, tagIndex));
                        line = HpLib_GSystem.strSwap(line, "<2\u30ea\u30d6>", "   \u3000\u3000");
                        this.g.drawImage(this.gMain.sysImage[60], offsetX + 72, lineY, 0);
                        tagFound = true;
                    }
                    tagIndex = line.indexOf("<1\u30ea\u30d6\u6570\u5b57>");
                    if (tagIndex >= 0) {
                        final int offsetX = this.g.stringWidth(line.substring(0, tagIndex));
                        line = HpLib_GSystem.strSwap(line, "<1\u30ea\u30d6\u6570\u5b57>", "   \u3000\u3000\u3000\u3000");
                        this.gMain.DrawNumber(0, 0, 50, offsetX + 72, lineY, 0);
                        tagFound = true;
                    }
                    tagIndex = line.indexOf("<2\u30ea\u30d6\u6570\u5b57>");
                    if (tagIndex >= 0) {
                        final int offsetX = this.g.stringWidth(line.substring(0, tagIndex));
                        line = HpLib_GSystem.strSwap(line, "<2\u30ea\u30d6\u6570\u5b57>", "   \u3000\u3000\u3000\u3000");
                        this.gMain.DrawNumber(0, 0, 2, offsetX + 72, lineY, 0);
                        tagFound = true;
                    }
                    // These two tags are replaced with the fixed digits 15 and 5 and need no
                    // image.
                    if (line.indexOf("<\u65e5\u4ed8>") >= 0) {
                        line = HpLib_GSystem.strSwap(line, "<\u65e5\u4ed8>", "15");
                        tagFound = true;
                    }
                    if (line.indexOf("<\u30d5\u30a3\u30fc\u30d0\u30fc\u30bf\u30a4\u30e0>") >= 0) {
                        line = HpLib_GSystem.strSwap(line, "<\u30d5\u30a3\u30fc\u30d0\u30fc\u30bf\u30a4\u30e0>", "5");
                        tagFound = true;
                    }
                    if (!tagFound) {
                        this.g.drawString(line, 72, lineY, 0);
                        lineY += 40;
                        ++lineCount;
                        if (lineCount >= 5) {
                            break;
                        }
                        line = HpLib_Dialog.InputMessage[this.langnum][87 + lineCount];
                    }
                }
                break;
            }
        }
        // Shown while a fetch or purchase is being polled, on top of everything drawn before it.
        if (this.TuusinTYuuFlag) {
            this.gMain.setDefaultFontColor(2);
            this.gMain.DrawLineWindow_firo(12, 382, 616, 196);
            this.g.drawString("\u901a\u4fe1\u4e2d", 320.0f, 480.0f, this.g.HCENTER | this.g.VCENTER);
        }
        if (this.gMain.gEvt.checkFlag(203) && !this.gMain.NDS_isSystemMessageNow && !this.gMain.NDS_isSystem_EsaMessageNow && !this.gMain.NDS_isPopMessageNow) {
            this.g.setColor(0, 0, 0, 122);
            this.g.fillAll();
            this.g.setColor(0, 0, 0, 255);
        }
    }
    
    /**
     * Builds the top menu once and refills its four rows on every call; each row stores its index
     * as data, so proc() state 1 can map the touched row to an action.
     */
    private void createSelectShop() {
        final int baseY = 190;
        if (this.baseList == null) {
            (this.baseList = new GSelectList(this.gMain, this.g)).setInit(4, 1, 1);
            this.baseList.setPosition(70, baseY + 100);
            this.baseList.setRowColumn(4, 1);
            this.baseList.setStyle(27);
            this.baseList.setSize(500, 72);
            this.baseList.setSpace(20, 20);
            this.baseList.setPinchWidth(60);
            this.baseList.setDrawStyle(0);
        }
        this.baseList.resetItem();
        // Labels come from _selectShop[langnum], so langnum must be 0 or 1.
        for (int i = 0; i < 4; ++i) {
            this.baseList.setData(this.baseList.entryItem(-1, this._selectShop[this.langnum][i]), 0, i);
        }
        this.baseList.keySelect = true;
        this.baseList.startProc();
    }
    
    /**
     * Fills the shop with exactly four product rows from ptShopName and ptShopPoint, so those
     * arrays must hold at least four entries, and a fifth fetched entry is not listed. Each row
     * stores its point amount as data.
     */
    private void createPointShop() {
        final int baseY = 190;
        final int length = 4;
        if (this.shopList == null) {
            (this.shopList = new GSelectList(this.gMain, this.g)).setInit(5, 1, 3);
            this.shopList.setPosition(70, baseY + 100);
            this.shopList.setRowColumn(5, 1);
            this.shopList.setStyle(39);
            this.shopList.setSize(500, 72);
            this.shopList.setSpace(20, 20);
            this.shopList.setPinchWidth(60);
            this.shopList.setDrawStyle(0);
        }
        this.shopList.resetItem();
        for (int i = 0; i < length; ++i) {
            int entryItem;
            if (this.langnum == 0) {
                entryItem = this.shopList.entryItem(-1, this.ptShopName[i]);
            }
            else {
                // For any langnum other than 0, the label is the point amount, then " DM ", then
                // the price string, so the 60-point row reads "60 DM " followed by its price.
                entryItem = this.shopList.entryItem(-1, this.ptShopPoint[i] + " DM " + this.ptShopName[i]);
            }
            this.shopList.setData(entryItem, 0, this.ptShopPoint[i]);
            // Rows that would push the balance past 99999 are disabled: with 99950 points, the
            // 60-point row would give 100010, so it cannot be chosen.
            if (this.gMain.getChargesPoint() + this.ptShopPoint[i] > 99999) {
                this.shopList.setActiveFlag(entryItem, false);
            }
        }
        // Only for langnum 0, an extra notice row with data -1 is added; state 35 opens the web
        // view for it.
        if (this.langnum == 0) {
            this.shopList.setData(this.shopList.entryItem(-1, "\u7279\u5b9a\u5546\u53d6\u5f15\u6cd5\u306b\u57fa\u3065\u304f\u8868\u8a18"), 0, -1);
        }
        this.shopList.keySelect = true;
        this.shopList.startProc();
    }
    
    /**
     * Begins an item-list fetch. In test mode it only clears nowUnActivity so waitGetItemList can
     * answer on its next call; other connection types do nothing here.
     */
    public void startGetItemList() {
        switch (this.connectType) {
            case CTYPE_TEST: {
                this.gMain.act.nowUnActivity = false;
                break;
            }
            default: {
                break;
            }
        }
    }
    
    public void removeShopHandler() {
    }
    
    /**
     * Returns 0 while act.nowUnActivity is set. Otherwise it blocks the calling thread for about
     * 1.5 seconds in two sleeps. It then returns 1 after filling the price tables when retCoin is
     * 1, which test mode forces, or 2 after building retMessage.
     */
    public int waitGetItemList() {
        if (this.gMain.act.nowUnActivity) {
            return 0;
        }
        switch (this.connectType) {
            case CTYPE_TEST: {
                this.gMain.act.retCoin = 1;
                break;
            }
            default: {
                break;
            }
        }
        try {
            Thread.sleep(500L);
        }
        catch (Exception ex) {}
        this.removeShopHandler();
        try {
            Thread.sleep(1000L);
        }
        catch (Exception ex) {}
        switch (this.gMain.act.retCoin) {
            case 1: {
                this.getPriceString();
                return 1;
            }
            default: {
                this.retItemGList = null;
                // For langnum 0 the message depends on whether the response equals
                // "BILLINGERROR_RESULT_ERROR"; for other languages the response text is inserted
                // at the <result> tag of KakinMes[langnum][1].
                if (this.langnum == 0) {
                    if (this.gMain.act.respons.equals("BILLINGERROR_RESULT_ERROR")) {
                        this.SetMessage(this.KakinMes[this.langnum][1]);
                    }
                    else {
                        this.SetMessage(this.KakinMes[this.langnum][2]);
                    }
                }
                else {
                    this.SetMessage(HpLib_GSystem.strSwap(this.KakinMes[this.langnum][1], "<result>", this.gMain.act.respons));
                }
                return 2;
            }
        }
    }
    
    /**
     * In test mode, copies the five test entries into the price, code and point tables and sets
     * payItemCount to 5; other connection types leave the tables unchanged.
     */
    public void getPriceString() {
        switch (this.connectType) {
            case CTYPE_TEST: {
                this.payItemCount = 5;
                for (int i = 0; i < this.payItemCount; ++i) {
                    this.priceString[i] = this.testPayen[i];
                    this.payItemString[i] = this.testitemProduct[i];
                    this.payItemPoint[i] = this.payItemGPoint[i];
                }
                break;
            }
            default: {
                break;
            }
        }
    }
    
    /**
     * Clears the previous result and sets nowUnActivity, so waitBuyCoin returns -1 until the
     * posted Runnable clears it. A product number below 10 looks up its code in payItemString; 10
     * or more leaves the code empty.
     */
    public void startBuyCoin(final int buyProductNo) {
        this.gMain.act.nowUnActivity = true;
        this.gMain.act.retCoin = -1;
        this.gMain.act.respons = null;
        this.gMain.act.pattern = null;
        this.buyProductCode = "";
        this.buyProductNo = buyProductNo;
        if (buyProductNo < 10) {
            this.buyProductCode = this.payItemString[buyProductNo];
        }
        this.gMain.act.shopHandler.post(this.gMain.act.shopRunnable = new Runnable() {
            @Override
            public void run() {
                // In test mode the result is success: an empty code grants 111 points, and any
                // other product grants payItemPoint of its number, so product 2 grants 100.
                switch (GProductShop.this.connectType) {
                    case CTYPE_TEST: {
                        GProductShop.this.gMain.act.retCoin = 1;
                        if (GProductShop.this.gMain.act.retCoin == 1) {
                            if (!GProductShop.this.STRCMP(GProductShop.this.buyProductCode, "")) {
                                GProductShop.this.gMain.act.getCoin = 111;
                            }
                            else {
                                GProductShop.this.gMain.act.getCoin = GProductShop.this.payItemPoint[GProductShop.this.buyProductNo];
                            }
                        }
                        else if (GProductShop.this.gMain.act.retCoin == 2) {
                            do {
                                GProductShop.this.gMain.act.respons = GProductShop.this.gMain.errorCode[GProductShop.this.testCodeNumber][0];
                                ++GProductShop.this.testCodeNumber;
                                if (GProductShop.this.testCodeNumber >= GProductShop.this.gMain.errorCode.length) {
                                    GProductShop.this.testCodeNumber = 0;
                                }
                            } while (GProductShop.this.gMain.act.respons == null);
                        }
                        GProductShop.this.gMain.act.nowUnActivity = false;
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        });
    }
    
    /**
     * Returns -1 while the purchase is pending. After about 1.5 seconds of sleep it builds
     * retMessage for results 0 and 2 and returns retCoin, which callers treat as success only when
     * it is 1.
     */
    public int waitBuyCoin() {
        if (this.gMain.act.nowUnActivity) {
            return -1;
        }
        try {
            Thread.sleep(500L);
        }
        catch (Exception ex) {}
        this.removeShopHandler();
        try {
            Thread.sleep(1000L);
        }
        catch (Exception ex) {}
        switch (this.gMain.act.retCoin) {
            case 0: {
                this.SetMessage(this.getErrorMessage("TEST_NO_BILLING"));
                break;
            }
            case 2: {
                // A non-empty response is looked up in the error table, falling back to the "XXX"
                // entry if it is absent; an empty or null response uses the "OOO" entry.
                if (this.gMain.act.respons != null && !this.gMain.act.respons.equals("")) {
                    final String errorMessage = this.getErrorMessage(this.gMain.act.respons);
                    if (errorMessage != null) {
                        this.SetMessage(errorMessage);
                        break;
                    }
                    this.SetMessage(this.getErrorMessage("XXX"));
                    break;
                }
                else {
                    this.SetMessage(this.getErrorMessage("OOO"));
                    break;
                }
            }
        }
        return this.gMain.act.retCoin;
    }
    
    /**
     * Searches gMain.errorCode in order and skips null rows; the first row whose code matches
     * wins, and its text gets the current act.respons in place of <errorCode>. Returns null when
     * no row matches.
     */
    private String getErrorMessage(final String code) {
        for (int i = 0; i < this.gMain.errorCode.length; ++i) {
            if (this.gMain.errorCode[i] != null && this.gMain.errorCode[i][0].equals(code)) {
                return HpLib_GSystem.strSwap(this.gMain.errorCode[i][1], "<errorCode>", this.gMain.act.respons);
            }
        }
        return null;
    }
    
    private void SetMessage(final String retMessage) {
        this.retMessage = retMessage;
    }
    
    /**
     * Writes act.saveLog under the key "DLDATA" and commits it; the callers skip this in test
     * mode.
     */
    public void savePayLog() {
        this.gMain.act.editor.putString("DLDATA", this.gMain.act.saveLog);
        this.gMain.act.editor.commit();
    }
    
    /**
     * Draws the same communication window as TuusinTYuuFlag does in draw(), but is driven by
     * act.drawProgressFlg.
     */
    public void drawProgress() {
        if (!this.disp || !this.gMain.act.drawProgressFlg) {
            return;
        }
        this.gMain.setDefaultFontColor(2);
        this.gMain.DrawLineWindow_firo(12, 382, 616, 196);
        this.g.drawString("\u901a\u4fe1\u4e2d", 320.0f, 480.0f, this.g.HCENTER | this.g.VCENTER);
    }
    
    // Returns true when the two strings differ
    private boolean STRCMP(final String text1, final String text2) {
        return !text1.equals(text2);
    }
    
    /**
     * Returns true only when both capacity checks pass: the overall check through haitiSeuibutu,
     * then, for a non-negative setID, the per-kind check through haitiSeuibutu_syurui. On failure
     * it logs and shows message 112 or 129, and callers rely on that message instead of showing
     * their own.
     */
    private boolean NOtDradoHaiti(final int setID, final int kind) {
        boolean placeable = false;
        if (!this.gMain.haitiSeuibutu()) {
            GMain.Eprint("\u25a0\u751f\u7269\u767b\u9332\u3057\u3059\u304e\u30a8\u30e9\u30fc");
            this.gMain.SetSystemMessage(HpLib_Dialog.InputMessage[this.langnum][112], true);
        }
        else if (setID >= 0 && !this.gMain.haitiSeuibutu_syurui(setID)) {
            GMain.Eprint("\u25a0\u751f\u7269\u767b\u9332\u3057\u3059\u304e\u30a8\u30e9\u30fc");
            this.gMain.SetSystemMessage(HpLib_Dialog.InputMessage[this.langnum][129], true);
        }
        else {
            placeable = true;
        }
        return placeable;
    }
}
