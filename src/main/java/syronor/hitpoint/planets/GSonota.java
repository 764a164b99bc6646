/*
 * Drives one overlay screen as a state machine. set() builds the buttons, loads images and picks
 * the starting menuID from its shopType argument, and then the host calls proc() and draw() every
 * frame; active gates proc() and disp gates draw(). menuID decides what proc() reads from buttons
 * and lists and what draw() paints. Most confirming steps build a yes/no list, start an HTTP
 * request through gMain.setpostProcState and startAsyncHttpRequest, and move to a waiting menuID.
 * The reply is handled at the top of a later proc() call, keyed by gMain.postProcState, so a
 * request and its reply are linked only through that shared gMain state and accessType. Closing
 * goes through endStart(), whose ten-frame countdown fades the backdrop and then calls end() to
 * release lists and images.
 */
package syronor.hitpoint.planets;

import jp.co.cymevan.library.HpLib_GSystem;
import jp.co.cymevan.library.HpLib_Graphics;
import jp.co.cymevan.library.HpLib_Image;

/**
 * Keeps the screen's state between frames. One instance is reused across openings: set()
 * re-initialises it, end() frees only per-opening lists and images, and Finalize() also drops the
 * buttons and the GSousaObject.
 */
class GSonota
{
    public int state;
    /**
     * start() sets both of these flags, and end() and init() clear both. proc() returns at once
     * while active is false, and draw() returns at once while disp is false.
     */
    public boolean active;
    public boolean disp;
    /**
     * Created in the constructor and kept until Finalize(). It is used in menuIDs 21 to 24 to
     * place a preview object for ListNumber_Go, and it is hidden again by init() and by the
     * state-19 reply.
     */
    public GSousaObject Gsousa;
    /**
     * Seven buttons laid out from tateyokoWH and tateyokoXY. Indexes 0 to 4 serve menuID 0 and
     * indexes 5 and 6 serve menuID 18.
     */
    private GIconButton[] sentakuButton;
    /**
     * Slot 0 holds the list of the current main step (list 0, 42, 40 or 39). Slot 1 holds search
     * result list 43 or list 18 of menuIDs 26 and 27. freeData() finalizes and clears both slots,
     * and createList refills a slot only while it is null.
     */
    private GSelectList[] itemList;
    /**
     * Index of the last pressed top button, or 5 when set() opens straight into menuID 20 for
     * shopType 1. The later exchange steps branch on the values 1 and 5.
     */
    private int sentakuID;
    public int menuID;
    public int shopType;
    /**
     * Post state used after a successful state-1 reply. With upDataKoukanFlag set, a second
     * request runs with this value as its state. Otherwise 18 leads to ProcWakuseIKoukanSuru and
     * any other value leads to ProcWakuseITobasu.
     */
    private int accessType;
    /**
     * Columns 0, 1 and 2 of the row picked in a list. In menuIDs 20 and 21, ListNumber_Num is
     * compared with getGold() and later passed to addGold with a minus sign. In menuIDs 27 and 29
     * it is the drum value, from its start of 1 up to drumMax.
     */
    public int ListNumber_Type;
    public int ListNumber_Go;
    public int ListNumber_Num;
    public int ListNumber_getpos;
    /**
     * Row index into HpLib_Dialog.InputMessage and gMain.yesnoMes, read from gMain.sysSaveData[14]
     * in set().
     */
    private int language;
    /**
     * Text read back from the edit field in menuID 12 and filtered by CheckName() before it is
     * sent as a search.
     */
    String inputString_sei = "";
    private GSelectList sList;
    /**
     * List 41, built by the state-16 reply when cnt_KOUKAN_SURU_MY is 10. It is shown and picked
     * from in menuID 31, and it is finalized on back or by freeData().
     */
    private GSelectList delList;

    /**
     * Only one confirmation list exists at a time. Each handler finalizes it and sets it to null
     * as soon as an answer is read, and draw() paints it after everything else.
     */
    public GSelectList yesNoList;
    /**
     * This is the row picked from delList. It is kept apart from the ListNumber_* fields because
     * the state-10 reply after a deletion calls ProcKoukanDasu. That call still needs
     * ListNumber_Type and ListNumber_Num from menuIDs 26 and 27.
     */
    public int ListNumber_Type2;
    public int ListNumber_Go2;
    public int ListNumber_Num2;
    /**
     * Row index of the delList pick, passed to CopySeibutuDataDelete in menuID 34.
     */
    public int menuSelQuest2;
    /**
     * Line buffer filled by gMain.setRMessage with up to five lines. dStringLen holds how many of
     * them are valid for the current draw.
     */
    private String[] dStrings = new String[5];
    private int dStringLen = 0;
    /**
     * Width and height for each sentakuButton index. Indexes 0, 1, 5 and 6 are 230 by 260, and
     * indexes 2 to 4 are 256 by 104.
     */
    private int[][] tateyokoWH = { { 230 , 260 } , { 230 , 260 } , { 256 , 104 } , { 256 , 104 } ,
        { 256 , 104 } ,
        { 230 , 260 } , { 230 , 260 } };
    /**
     * Top-left position for each sentakuButton, with base_y 250 added to y in set(). For example,
     * index 4 lands at (192, 700). Rows 5 and 6 are also the positions that buttons 0 and 1 move
     * to on the new top view for shopType 0.
     */
    private int[][] tateyokoXY = { { 60 , 50 } , { 350 , 50 } , { 60 , 330 } , { 350 , 330 } ,
        { 192 , 450 } ,
        { 60 , 180 } , { 350 , 180 } };
    /**
     * Offsets for the five 150 by 150 kinouButton entries, shifted by (132, 270) in set(). Index 0
     * ends at (132, 270), index 1 at (392, 270) and index 4 at (262, 710).
     */
    private int[][] kinou_tateyokoXY = { { 0 , 0 } , { 260 , 0 } , { 0 , 220 } , { 260 , 220 } , { 130 , 440 } };
    private int koukokuDialogWait;
    /**
     * Upper bound passed to SetCurolsShop. It is set to 999 when menuID 27 is entered from the
     * list in menuID 26.
     */
    private int drumMax;
    /**
     * Close countdown in frames. endStart() sets it to 10, and proc() counts it down and calls
     * end() when it reaches 0. draw() uses it as the fade alpha while it is positive.
     */
    public int endtimer;
    /**
     * Images indexed like hokaNameImage. set() loads them only while gSys is set, and
     * ReleaseImage() frees them through gSys.
     */
    public HpLib_Image[] hokaimg = new HpLib_Image[11];
    private String[] hokaNameImage = { "button_cap" , "button_help" ,
        "button_koukan" ,
        "button_koukan_dasu" ,
        "button_koukan_suru" ,
        "button_new" ,
        "button_odekake" ,
        "button_otoi" ,
        "button_set" ,
        "font_koukan_suru" ,
        "font_userkensaku" };

    /**
     * hokaimg indexes loaded for shopType 4 on the new top view, terminated by -1. draw() also
     * pairs kinouButton i with hokaimg[UseImageKinou[i]], so the order here decides which image
     * each function button shows.
     */
    private int[] UseImageKinou = { 0 , 8 , 1 , 7 , 5 , -1 };
    /**
     * hokaimg indexes loaded on the new top view for the other shopTypes, terminated by -1. The
     * six entries are exactly the images draw() uses outside shopType 4: 6 and 2 in menuID 0, 10
     * in menuID 9, 9 in menuID 21, and 4 and 3 in menuID 18.
     */
    private int[] UseImageWakusei = { 2 , 3 , 4 , 6 , 9 , 10 , -1 };
    /**
     * Five function buttons built only for shopType 4 when gMain.NewTopViewFlag is set. They stay
     * null otherwise, and draw() checks for null before using them.
     */
    private GIconButton[] kinouButton;
    /**
     * Set by SetSystem() and cleared by Finalize(). While gSys is null, set() loads no images.
     */
    private HpLib_GSystem gSys;
    private GMain main_gMain;

    /**
     * The arrays are allocated before fast_init() runs. freeData() walks itemList and init()
     * resets Gsousa, so reversing this order would index a null array.
     */
    public GSonota()
    {
        Gsousa = new GSousaObject();
        sentakuButton = new GIconButton[7];
        itemList = new GSelectList[2];
        kinouButton = new GIconButton[5];

        fast_init();

        gSys = null;
        main_gMain = null;
    }

    /**
     * Call this before set() so that images get loaded. ReleaseImage() frees loaded images through
     * gSys and calls back into _gMain.
     */
    public void SetSystem(GMain _gMain , HpLib_GSystem _gSys)
    {
        main_gMain = _gMain;
        gSys = _gSys;
    }

    /**
     * Drops any lists left from earlier use and then resets the flags, as the constructor needs.
     */
    public void fast_init()
    {
        freeData();
        init();
    }

    /**
     * Clears visibility and the close timer, and stops and hides Gsousa. set() calls this first,
     * so a reopened screen starts hidden until start() runs at its end.
     */
    public void init()
    {
        active = false;
        disp = false;
        endtimer = 0;
        if ( Gsousa != null )
        {
            Gsousa.init_set();
            Gsousa.setProc( false );
            Gsousa.setDraw( false );
        }
    }

    /**
     * Full teardown. ReleaseImage() runs while gSys is still set because it frees every image
     * through gSys. After that the GSousaObject and every button are finalized and nulled, and
     * both host references are dropped, so set() needs SetSystem() again afterwards.
     */
    public void Finalize()
    {
        freeData();
        ReleaseImage();
        if ( Gsousa != null )
        {
            Gsousa.Finalize();
            Gsousa = null;
        }

        int i;
        for ( i = 0; i < 7; i++ )
        {
            if ( sentakuButton[i] != null )
            {
                sentakuButton[i].Finalize();
                sentakuButton[i] = null;
            }
        }

        for ( i = 0; i < 5; i++ )
        {
            if ( kinouButton[i] != null )
            {
                kinouButton[i].Finalize();
                kinouButton[i] = null;
            }
        }

        gSys = null;
        main_gMain = null;
    }

    /**
     * Releases every list but keeps buttons and images. proc() calls this when it switches between
     * flows, so the next step builds its list again through gMain.createList.
     */
    public void freeData()
    {
        if ( yesNoList != null )
        {
            yesNoList.Finalize();
            yesNoList = null;
        }
        if ( sList != null )
        {
            sList.Finalize();
            sList = null;
        }
        if ( delList != null )
        {
            delList.Finalize();
            delList = null;
        }

        for ( int i = 0; i < 2; i++ )
        {
            if ( itemList[i] != null )
            {
                itemList[i].Finalize();
                itemList[i] = null;
            }
        }
    }


    /**
     * Frees each loaded image and nulls its slot, so a later set() reloads it. It also calls
     * LoadRelOptionMain(false), the counterpart of the LoadRelOptionMain(true) made when menuID 2
     * opens.
     */
    private void ReleaseImage()
    {
        for ( int i = 0; i < 11; i++ )
        {
            if ( hokaimg[i] != null )
            {
                gSys.freeImage( hokaimg[i] );
                hokaimg[i] = null;
            }
        }

        if ( main_gMain != null )
        {
            main_gMain.LoadRelOptionMain( false );
        }
    }

    public void start()
    {
        active = true;
        disp = true;
        endtimer = 0;
    }

    /**
     * Hides and stops the screen at once, with no fade. Buttons and Gsousa survive for the next
     * set().
     */
    public void end()
    {
        active = false;
        disp = false;

        freeData();

        ReleaseImage();
    }

    /**
     * Starts the fade-out. With 10 frames, draw() dims with alpha 120, then 108, down to 12, and
     * proc() reads no input until end() runs.
     */
    private void endStart()
    {
        endtimer = 10;
    }

    /**
     * Opens the screen for one shopType. It resets state, lays out the buttons, chooses menuID (20
     * for type 1, 3 for type 3, 7 for type 5, otherwise 0), loads the images and finally calls
     * start(). With shopType 1 and gMain.AiteKoukan at 0 it shows a message and ends instead.
     */
    public void set( GMain gMain , HpLib_Graphics g , int _type )
    {
        // Vertical offset for every sentakuButton position. Button 0, for example, gets 230 by 260
        // at (60, 250 + 50) = (60, 300).
        int base_y = 250;

        init();

        shopType = _type;

        int i;
        int _x;
        int _y;
        int _w;
        int _h;

        // Each button is created once and then reset with fast_init() on every opening, so
        // positions and flags from an earlier opening do not carry over.
        for ( i = 0; i < 7; i++ )
        {
            if ( sentakuButton[i] == null )
            {
                sentakuButton[i] = new GIconButton();
            }
            sentakuButton[i].fast_init();
            _w = tateyokoWH[i][0];
            _h = tateyokoWH[i][1];
            _x = tateyokoXY[i][0];
            _y = base_y + tateyokoXY[i][1];

            sentakuButton[i].set( true , _w , _h , _x , _y ,
                1.0f ,
                1.0f );
            sentakuButton[i].setTargetAlpha( 1.0f );
            sentakuButton[i].nowSel = false;
            sentakuButton[i].noCStart = true;
            sentakuButton[i].blackFlg = true;
        }

        state = 0;
        language = gMain.sysSaveData[14];

        // Puts gMain's system buttons into their non-selected state before this screen starts
        // reading them.
        gMain.AllSYSBTN_noSel();

        accessType = 0;
        menuID = 0;
        if ( shopType == 1 )
        {
            // With no exchange partner, the screen shows message 73 and stops. start() is never
            // reached, so proc() and draw() stay off.
            if ( gMain.AiteKoukan == 0 )
            {
                gMain.SetSystemMessage( HpLib_Dialog.InputMessage[language][73] , true );
                end();
                return;
            }
            else
            {
                if ( itemList[0] == null )
                {
                    // Opens directly on list 40 in menuID 20. sentakuID 5 later makes back and
                    // completion close the whole screen instead of returning to menuID 18.
                    itemList[0] = gMain.createList( 40 );
                }
            }

            sentakuID = 5;
            menuID = 20;
        }
        // Starts loading through gMain.act.loadRewardedVideoAd_run and sets whether sysBtn[27] is
        // disabled. menuID 3 recomputes this every frame, so the button turns on once
        // return_koukokunosel allows it.
        if ( shopType == 3 )
        {
            menuID = 3;

            gMain.act.loadRewardedVideoAd_run();

            gMain.sysBtn[27].noSel = return_koukokunosel( gMain );
        }
        if ( shopType == 5 )
        {
            menuID = 7;

            {
                // Fewer than 5 charge points disables sysBtn[27]. With 4 points, for example,
                // noSel becomes true. menuID 7 never rechecks this, so the state holds for the
                // whole opening.
                if ( gMain.getChargesPoint() < 5 )
                {
                    gMain.sysBtn[27].noSel = true;
                }
            }
        }

        // On the new top view, only shopTypes 0, 4 and 1 load images here. Types 3 and 5 load
        // none, and their screens draw from gMain.sysImage.
        if ( gMain.NewTopViewFlag )
        {
            if ( ( shopType == 0 ) || ( shopType == 4 ) || ( shopType == 1 ) )
            {
                if ( shopType == 4 )
                {
                    for ( i = 0; i < 5; i++ )
                    {
                        if ( kinouButton[i] == null )
                        {
                            kinouButton[i] = new GIconButton();
                        }
                        kinouButton[i].fast_init();
                        _w = 150;
                        _h = 150;
                        _x = kinou_tateyokoXY[i][0] + 132;
                        _y = kinou_tateyokoXY[i][1] + 270;

                        kinouButton[i].set( true , _w , _h , _x , _y ,
                            1.0f ,
                            1.0f );
                        kinouButton[i].setTargetAlpha( 1.0f );
                        kinouButton[i].nowSel = false;
                        kinouButton[i].noCStart = true;
                        kinouButton[i].blackFlg = true;
                    }
                }

                // Moves buttons 0 and 1 down to the spots in rows 5 and 6. Button 0, for example,
                // goes from (60, 300) to (60, 430). Buttons 2 to 4 are deactivated, so menuID 0
                // responds only to the first two.
                if ( shopType == 0 )
                {
                    for ( i = 0; i < 2; i++ )
                    {
                        if ( sentakuButton[i].active )
                        {
                            _x = tateyokoXY[i + 5][0];
                            _y = base_y + tateyokoXY[i + 5][1];

                            sentakuButton[i].setPosAll( _x , _y );
                        }
                    }
                    for ( i = 2; i < 5; i++ )
                    {
                        sentakuButton[i].active = false;
                    }
                }


                if ( gSys != null )
                {
                    // makeImageAntiFlag is raised only around these loads and set back to 0 right
                    // after them.
                    gSys.makeImageAntiFlag = 1;

                    // The bound of 11 is only a cap. The -1 sentinel ends the loop after five
                    // loads for shopType 4 or six for the others.
                    for ( i = 0; i < 11; i++ )
                    {
                        int soeji;
                        if ( shopType == 4 )
                        {
                            soeji = UseImageKinou[i];
                        }
                        else
                        {
                            soeji = UseImageWakusei[i];
                        }
                        if ( soeji == -1 )
                        {
                            break;
                        }

                        // An image that is still loaded is kept and only logged through ImgPrint,
                        // so reopening without end() does not load it twice.
                        if ( hokaimg[soeji] == null )
                        {
                            hokaimg[soeji] = gSys.createResIDImage( hokaNameImage[soeji] );
                        }
                        else
                        {
                            GMain.ImgPrint( "hokaimg[" + soeji + "]" );
                        }
                    }

                    gSys.makeImageAntiFlag = 0;
                }
            }
        }
        else
        {
            // Without the new top view, all eleven images are loaded whatever the shopType.
            if ( gSys != null )
            {
                gSys.makeImageAntiFlag = 1;

                for ( i = 0; i < 11; i++ )
                {
                    if ( hokaimg[i] == null )
                    {
                        hokaimg[i] = gSys.createResIDImage( hokaNameImage[i] );
                    }
                    else
                    {
                        GMain.ImgPrint( "hokaimg[" + i + "]" );
                    }
                }

                gSys.makeImageAntiFlag = 0;
            }
        }


        start();

        // Clears touch state before the first proc(), so input already in progress is not read by
        // this screen.
        gMain.gSys.disableTouch();
        gMain.gSys.AlltouchesCancelled();
    }

    /**
     * Per-frame logic. It runs the close countdown, updates the lists, returns while a system
     * message is up, handles any finished HTTP reply, and then runs the step for the current
     * menuID. Many steps only wait for isSystemMessageNow to clear and then move menuID on.
     */
    public void proc( GMain gMain , HpLib_Graphics g )
    {
        // While closing, the frame does nothing except count down. end() runs on the frame that
        // reaches 0, ten calls after endStart().
        if ( endtimer > 0 )
        {
            endtimer--;
            if ( endtimer <= 0 )
            {
                end();
            }
            return;
        }

        if ( !active )
        {
            return;
        }

        // Lists are updated every frame in every menuID, even in steps that do not read them, so
        // their scrolling keeps running behind dialogs.
        if ( sList != null )
        {
            sList.proc( gMain.gSys );
        }
        if ( delList != null )
        {
            delList.proc( gMain.gSys );
        }

        int i;
        for ( i = 0; i < 2; i++ )
        {
            if ( itemList[i] != null )
            {
                // Only slot 1 in menuID 26 uses the two-argument proc with true. Every other case
                // uses the plain call.
                if ( ( menuID != 26 ) || ( i != 1 ) )
                {
                    itemList[i].proc( gMain.gSys );
                }
                else
                {
                    itemList[i].proc( gMain.gSys , true );
                }
            }
        }

        int menu_back_flg;
        int menuSelQuest = -1;
        int _ret;

        gMain.SetgTSBool( false );
        gMain.ProcSetUpShopMessage_Proc();

        // While a system message is shown, nothing below runs. Steps that raise a message simply
        // stay until it is dismissed; menuID 5, for example, moves on to 3 only then.
        if ( gMain.isSystemMessageNow )
        {
            return;
        }

        // postProcAsync() returning false means the request is still pending, and the frame ends
        // here. Otherwise touches are cleared and the reply is dispatched on postProcState.
        if ( gMain.connectNowFlag )
        {
            if ( !gMain.postProcAsync() )
            {
                return;
            }
            gMain.gSys.disableTouch();
            gMain.gSys.AlltouchesCancelled();
            gMain.connectViewNowFlag = false;

            boolean AccessOkFlag = false;
            gMain.NotAccessSdoriFlag = false;

            // Only postReturnState values 2 and 3 count as success. On any other value no branch
            // below acts, and menuID keeps the value set when the request started.
            if ( ( gMain.postReturnState == 2 ) ||
                ( gMain.postReturnState == 3 ) )
            {
                AccessOkFlag = true;
            }
            switch ( gMain.postProcState )
            {
            // Reply to a request started with setpostProcState(1, ...). When upDataKoukanFlag is
            // set, the request is repeated with accessType (11 or 18) as its state, and that reply
            // lands in case 11 or case 18 below.
            case 1:
                if ( AccessOkFlag )
                {
                    if ( gMain.upDataKoukanFlag )
                    {
                        gMain.initpostReturnState();
                        gMain.setpostProcState( accessType );
                        gMain.startAsyncHttpRequest();
                    }
                    else if ( accessType == 18 )
                    {
                        ProcWakuseIKoukanSuru( gMain );
                    }
                    else
                    {
                        ProcWakuseITobasu( gMain );
                    }
                }
                break;
            // First reply of the move started in menuID 10 or 14. It chains straight into state
            // 14.
            case 13:
                if ( AccessOkFlag )
                {
                    gMain.initpostReturnState();
                    gMain.setpostProcState( 14 );
                    gMain.startAsyncHttpRequest();
                }
                break;
            // Final reply of the move. If IDCheckUpdataWakusei fails, message 124 is shown and the
            // break lets the menu step run. Otherwise the return skips the menu step, whether the
            // move completed through end() and GoWakusei() or the reply failed.
            case 14:
                if ( AccessOkFlag )
                {
                    if ( !gMain.IDCheckUpdataWakusei() )
                    {
                        gMain.SetSystemMessage( HpLib_Dialog.InputMessage[language][124] , true );
                        break;
                    }

                    gMain.SetActiveFalse_Now( ListNumber_Type );

                    gMain.saveTuusinData();

                    end();

                    gMain.GoWakusei();
                }
                return;
            // Search reply. The old result list is dropped first, so createList(43) below always
            // builds a new list. A hit count of 0 shows message 72 and keeps the current menuID.
            case 12:
                if ( AccessOkFlag )
                {
                    if ( itemList[1] != null )
                    {
                        itemList[1].Finalize();
                        itemList[1] = null;
                    }

                    if ( gMain.KensakuHit == 0 )
                    {
                        gMain.SetSystemMessage( HpLib_Dialog.InputMessage[language][72] , true );
                    }
                    else
                    {
                        menuID = 13;

                        if ( itemList[1] == null )
                        {
                            itemList[1] = gMain.createList( 43 );
                        }
                    }
                }
                break;
            // Reply to the request sent by ProcKoukanDasu. On success it is reported through
            // sendTrendkoukan(true) and committed with SeibutuKoukanOk, using the row and count
            // chosen in menuIDs 26 and 27.
            case 20:
                if ( AccessOkFlag )
                {
                    if ( gMain.gAData != null )
                    {
                        gMain.gAData.sendTrendkoukan( true );
                    }

                    gMain.SeibutuKoukanOk( ListNumber_Type , ListNumber_Num );
                }
                break;
            case 11:
                if ( AccessOkFlag )
                {
                    ProcWakuseITobasu( gMain );
                }
                break;
            // When cnt_KOUKAN_SURU_MY is 10, the flow diverts to delList in menuID 31 instead of
            // sending. After a deletion, the state-10 reply calls ProcKoukanDasu, so the pending
            // offer is still sent.
            case 16:
                if ( AccessOkFlag )
                {
                    if ( gMain.cnt_KOUKAN_SURU_MY == 10 )
                    {
                        gMain.saveHozonTuusinData();
                        menuID = 31;
                        gMain.setpostProcArrayState( 10 );

                        if ( delList == null )
                        {
                            delList = gMain.createList( 41 );
                        }
                    }
                    else
                    {
                        ProcKoukanDasu( gMain );
                    }
                }
                break;
            case 18:
                if ( AccessOkFlag )
                {
                    ProcWakuseIKoukanSuru( gMain );
                }
                break;
            // Commit of the purchase confirmed in menuID 24. It marks the shop flag, adds the item
            // for ListNumber_Go, subtracts ListNumber_Num gold, copies Gsousa.setObj, deactivates
            // the bought entry, saves, and shows message 35.
            case 19:
                if ( AccessOkFlag )
                {
                    menuID = 25;

                    if ( gMain.gAData != null )
                    {
                        gMain.gAData.sendTrendkoukan( false );
                    }

                    Gsousa.setProc( false );
                    Gsousa.setDraw( false );

                    gMain.ShopFlagOn( gMain.shop_info_seibutu[ListNumber_Go][7] );

                    gMain.addSeibutu( ListNumber_Go , true );
                    // The negated value is passed as a change, so a row whose column 2 is 300
                    // removes 300 gold.
                    gMain.addGold( -ListNumber_Num );
                    gMain.Copy_SetObj2_wakusei( Gsousa.setObj , 0 , ListNumber_Go );

                    // sentakuID 1 came from the menuID 18 path and clears entry set 12 with a save
                    // of the transfer data. Any other value clears set 11 and resets the zoom
                    // instead.
                    if ( sentakuID == 1 )
                    {
                        gMain.SetActiveFalse( 12 , ListNumber_Type );
                        gMain.saveTuusinData();
                    }
                    else
                    {
                        gMain.SetActiveFalse( 11 , ListNumber_Type );
                        gMain.ResetKakudairitu( 0 );
                    }

                    gMain.saveGameData( true , 0 );

                    gMain.saveLoguinData();
                    gMain.SetSystemMessage( HpLib_Dialog.InputMessage[language][35] , true );

                    // When opened directly with shopType 1, the screen closes right after the
                    // purchase and undoes the ItijiRetrunWakusei(0) made in menuID 21.
                    if ( sentakuID == 5 )
                    {
                        gMain.ItijiRetrunWakusei( 1 );
                        end();
                    }
                }
                break;
            // Reply to the deletion sent from menuID 34. On success the pending offer goes out
            // through ProcKoukanDasu.
            case 10:
                if ( AccessOkFlag )
                {
                    ProcKoukanDasu( gMain );
                }
                break;
            }
        }

        String tempMozi;

        switch ( menuID )
        {
        // Top menu. oTOiHttpAccessFlag is cleared every frame here and set only by the function
        // buttons that leave for help, contact or a new window.
        case 0:
            menu_back_flg = 0;

            gMain.oTOiHttpAccessFlag = false;

            // shopType 4 reads kinouButton, and only on the new top view. Without it, shopType 4
            // has no buttons here besides back.
            if ( shopType == 4 )
            {
                if ( gMain.NewTopViewFlag )
                {
                    for ( i = 0; i < 5; i++ )
                    {
                        if ( kinouButton[i].active && kinouButton[i].check( gMain.gSys ) )
                        {
                            gMain.soundIn( 1 );

                            // Lists are freed before the chosen action, so whatever step comes
                            // next builds its own list.
                            sentakuID = i;
                            freeData();
                            switch ( i )
                            {
                            // Closes immediately with end(), not the fade, and hands over to
                            // gMain.SetCameraEvent().
                            case 0:
                                end();
                                gMain.SetCameraEvent();
                                break;
                            case 1:
                                // Options screen. LoadRelOptionMain(true) is undone by
                                // ReleaseImage() when the screen ends.
                                menuID = 2;

                                if ( gMain != null )
                                {
                                    gMain.LoadRelOptionMain( true );
                                }

                                if ( itemList[0] == null )
                                {
                                    itemList[0] = gMain.createList( 0 );
                                }
                                break;
                            case 2:
                                gMain.oTOiHttpAccessFlag = true;
                                gMain.act.showHelpview();
                                break;
                            case 3:
                                gMain.oTOiHttpAccessFlag = true;
                                gMain.SetOtoiawase();
                                break;
                            case 4:
                                gMain.oTOiHttpAccessFlag = true;
                                gMain.GoNewWindows();
                                break;
                            default:
                                break;
                            }

                        }
                    }
                }
            }
            else
            {
                // The five sentakuButtons. On the new top view for shopType 0, indexes 2 to 4 were
                // deactivated in set(), so only 0 and 1 can fire.
                for ( i = 0; i < 5; i++ )
                {
                    if ( sentakuButton[i].active && sentakuButton[i].check( gMain.gSys ) )
                    {
                        gMain.soundIn( 1 );

                        sentakuID = i;
                        freeData();
                        switch ( i )
                        {
                        case 0:

                            // Requests the data for list 42 with accessType 11. Without
                            // WIFITuusinFlag, the menuID moves to 8 only if the start succeeded.
                            // With the flag set, it moves to 1 whatever the start returned. Both
                            // waiting steps go back to 0 after the message, and the reply itself
                            // opens menuID 9.
                            accessType = 11;
                            gMain.initpostReturnState();
                            gMain.setpostProcState( 1 , 6 );
                            if ( !gMain.WIFITuusinFlag )
                            {
                                if ( gMain.startAsyncHttpRequest() )
                                {
                                    menuID = 8;
                                }
                            }
                            else
                            {
                                gMain.startAsyncHttpRequest();
                                menuID = 1;
                            }
                            break;
                        case 1:
                            // Opens the two-button submenu of menuID 18. The tutorial event is
                            // queued only while event flag 93 is still unset.
                            menuID = 18;
                            if ( !gMain.gEvt.checkFlag( 93 ) )
                            {
                                gMain.soundIn( 1 );
                                gMain.gEvt.setEventer( "evt00_data" , "TYUTORIAL_KOUKAN" );
                            }
                            break;
                        case 2:
                            menuID = 2;

                            if ( gMain != null )
                            {
                                gMain.LoadRelOptionMain( true );
                            }

                            if ( itemList[0] == null )
                            {
                                itemList[0] = gMain.createList( 0 );
                            }
                            break;
                        case 3:
                            gMain.act.showHelpview();
                            break;
                        case 4:
                            gMain.SetOtoiawase();
                            break;
                        default:
                            break;
                        }

                    }
                }
            }

            // The back button passed true, so menuBtn[1] or the device back key starts the
            // fade-out of the whole screen.
            menu_back_flg = RetunbatuButton( gMain , menu_back_flg , true );
            if ( menu_back_flg == 1 )
            {
                endStart();
            }
            break;
        case 2:
            // The option list handles its own input through interFaceSonotaOption. Back from it
            // frees the list and returns to menuID 0.
            menu_back_flg = gMain.interFaceSonotaOption( itemList[0] );
            menu_back_flg = RetunbatuButton( gMain , menu_back_flg , false );
            if ( menu_back_flg == 1 )
            {
                freeData();
                menuID = 0;
            }
            break;
        case 1:
            if ( !gMain.isSystemMessageNow )
            {
                menuID = 0;
            }
            break;
        // When CheckTimeLOng runs out, the list is fetched again with the same request as the top
        // menu. The frame ends at once and, unlike the top menu, goes to menuID 8 even with
        // WIFITuusinFlag set.
        case 9:
            if ( gMain.CheckTimeLOng <= 0 )
            {
                accessType = 11;
                gMain.initpostReturnState();
                gMain.setpostProcState( 1 , 6 );
                if ( !gMain.WIFITuusinFlag )
                {
                    if ( gMain.startAsyncHttpRequest() )
                    {
                        menuID = 8;
                    }
                }
                else
                {
                    gMain.startAsyncHttpRequest();
                    menuID = 8;
                }
                return;
            }

            menu_back_flg = 0;

            // A pick stores columns 0 to 2 of the chosen row and marks the frame with flag value
            // 2.
            if ( itemList[0] != null )
            {
                itemList[0].startProc();
                menuSelQuest = itemList[0].checkTouchSelect( gMain.gSys );
                if ( menuSelQuest >= 0 )
                {
                    ListNumber_Type = itemList[0].getData( menuSelQuest , 0 );
                    ListNumber_Go = itemList[0].getData( menuSelQuest , 1 );
                    ListNumber_Num = itemList[0].getData( menuSelQuest , 2 );

                    menu_back_flg = 2;
                }
            }

            // sysBtn[15] marks the frame with flag value 4, which opens the name search input.
            if ( gMain.sysBtn[15].check( gMain.gSys ) )
            {
                gMain.soundIn( 1 );
                menu_back_flg = 4;
            }

            // Confirming a pick records the target, pauses the list and asks yes/no with message
            // 36, after gMain.Selectonline_Name replaces the placeholder in that text.
            if ( menu_back_flg == 2 )
            {
                gMain.SelectWakuseiSetUseID( ListNumber_Type );

                menuID = 10;
                itemList[0].endProc();

                tempMozi = HpLib_Dialog.InputMessage[language][36];
                tempMozi = HpLib_GSystem.strSwap( tempMozi , "<名前>" , gMain.Selectonline_Name );

                yesNoList = gMain.createYesNo( 0 , tempMozi );
                yesNoList.setName( 0 , 0 , gMain.yesnoMes[language][0] );
                yesNoList.setName( 1 , 0 , gMain.yesnoMes[language][1] );
            }
            // Opens the edit field with empty text. menuID 12 then waits for gMain.KeyDrawViewFlag
            // to drop.
            if ( menu_back_flg == 4 )
            {
                if ( itemList[0] != null )
                {
                    itemList[0].endProc();
                }

                menuID = 12;

                gMain.KeyDrawViewFlag = true;
                inputString_sei = "";
                gMain.act.setEditText( inputString_sei );
            }

            menu_back_flg = RetunbatuButton( gMain , menu_back_flg , false );
            if ( menu_back_flg == 1 )
            {
                freeData();
                menuID = 0;
            }
            break;
        // Yes starts the two-step move (state 13, then 14). Every branch returns to menuID 9, so
        // the list stays on screen while the request runs. No goes straight back to 9.
        case 10:
            if ( yesNoList != null )
            {
                yesNoList.proc( gMain.gSys );
                _ret = yesNoList.checkTouchSelect( gMain.gSys );
                if ( _ret >= 0 )
                {
                    _ret = yesNoList.getDataOfCursor( 0 );

                    gMain.selectQuestion = "";

                    yesNoList.Finalize();
                    yesNoList = null;

                    if ( _ret == 0 )
                    {
                        gMain.testTypeChecknum = ListNumber_Type;

                        gMain.WakuseiTobiNetInit();
                        gMain.initpostReturnState();
                        gMain.setpostProcState( 13 );
                        if ( !gMain.WIFITuusinFlag )
                        {
                            if ( !gMain.startAsyncHttpRequest() )
                            {
                                menuID = 9;
                                break;
                            }
                            else
                            {
                                menuID = 9;
                                break;
                            }
                        }
                        else
                        {
                            gMain.startAsyncHttpRequest();
                            menuID = 9;
                            break;
                        }
                    }
                    else
                    {
                        menuID = 9;
                        break;
                    }
                }
            }
            break;
        case 11:
            if ( !gMain.isSystemMessageNow )
            {
                freeData();
                menuID = 9;
            }
            break;
        // Name entry. Nothing here runs while gMain.act.NowNameProcFlag is set.
        case 12:
            if ( !gMain.act.NowNameProcFlag )
            {
                gMain.StopKeyDrawViewFlag = false;
                // Cancel, or the back key, closes the keyboard and returns to the list. menuBtn[1]
                // closes the keyboard and also starts closing the whole screen.
                if ( gMain.menuBtn[0].check( gMain.gSys ) || gMain.PUSH_BACK() )
                {
                    gMain.soundIn( 2 );
                    gMain.KeyDrawViewFlag = false;
                    menuID = 9;
                    break;
                }
                if ( gMain.menuBtn[1].check( gMain.gSys ) )
                {
                    gMain.soundIn( 2 );
                    endStart();
                    gMain.KeyDrawViewFlag = false;
                    menuID = 9;
                    break;
                }

                // KeyDrawViewFlag dropping means the input finished, so the text is read and
                // filtered by CheckName() before use.
                if ( !gMain.KeyDrawViewFlag )
                {
                    inputString_sei = gMain.act.getEditText();
                    CheckName();

                    // An accepted name is written back to the field and sent as search state 12.
                    // Without WIFITuusinFlag, a failed start goes to menuID 13 and a started
                    // request to 15. With the flag set, the result is ignored and menuID goes to
                    // 15.
                    if ( ( gMain.STRCMP( inputString_sei , "" ) ) && ( inputString_sei != null ) )
                    {
                        gMain.act.setEditText( inputString_sei );
                        gMain.KensakuCopyDataTuusin( inputString_sei );
                        gMain.initpostReturnState();
                        gMain.setpostProcState( 12 , 7 );

                        if ( !gMain.WIFITuusinFlag )
                        {
                            if ( !gMain.startAsyncHttpRequest() )
                            {
                                menuID = 13;
                                break;
                            }
                            else
                            {
                                menuID = 15;
                                break;
                            }
                        }
                        else
                        {
                            gMain.startAsyncHttpRequest();
                            menuID = 15;
                            break;
                        }
                    }
                    // A name not accepted shows message 0, clears the field and goes to 15, which
                    // reopens the keyboard once the message is dismissed.
                    gMain.SetSystemMessage( HpLib_Dialog.InputMessage[language][0] , true );
                    menuID = 15;
                    inputString_sei = "";

                    gMain.act.setEditText( inputString_sei );
                }
            }
            break;
        case 15:
            if ( !gMain.isSystemMessageNow )
            {
                gMain.KeyDrawViewFlag = true;
                menuID = 12;
            }
            break;
        // Search results. The back check runs before the list is read, so a pick made in the same
        // frame replaces the back flag and wins.
        case 13:
            menu_back_flg = 0;

            menu_back_flg = RetunbatuButton( gMain , menu_back_flg , false );

            if ( itemList[1] != null )
            {
                itemList[1].startProc();
                menuSelQuest = itemList[1].checkTouchSelect( gMain.gSys );
                if ( menuSelQuest >= 0 )
                {
                    ListNumber_Type = itemList[1].getData( menuSelQuest , 0 );
                    ListNumber_Go = itemList[1].getData( menuSelQuest , 1 );
                    ListNumber_Num = itemList[1].getData( menuSelQuest , 2 );

                    menu_back_flg = 2;
                }
            }

            if ( menu_back_flg == 2 )
            {
                gMain.SelectWakuseiSeachSetUseID( ListNumber_Type );

                menuID = 14;
                itemList[1].endProc();

                tempMozi = HpLib_Dialog.InputMessage[language][36];
                tempMozi = HpLib_GSystem.strSwap( tempMozi , "<名前>" , gMain.Selectonline_Name );

                yesNoList = gMain.createYesNo( 0 , tempMozi );
                yesNoList.setName( 0 , 0 , gMain.yesnoMes[language][0] );
                yesNoList.setName( 1 , 0 , gMain.yesnoMes[language][1] );
            }

            // Back returns to the top menu without freeing itemList[1]. It is released by the next
            // freeData() or when the next search reply arrives.
            if ( menu_back_flg == 1 )
            {
                menuID = 0;
            }
            break;
        // Same move request as menuID 10, but the outcome picks the next step. A failed start
        // returns to results 13, a started request waits in 17, and the WIFITuusinFlag path waits
        // in 16.
        case 14:
            if ( yesNoList != null )
            {
                yesNoList.proc( gMain.gSys );
                _ret = yesNoList.checkTouchSelect( gMain.gSys );
                if ( _ret >= 0 )
                {
                    _ret = yesNoList.getDataOfCursor( 0 );

                    gMain.selectQuestion = "";

                    yesNoList.Finalize();
                    yesNoList = null;

                    if ( _ret == 0 )
                    {
                        gMain.testTypeChecknum = ListNumber_Type;

                        gMain.WakuseiTobiNetInit();
                        gMain.initpostReturnState();
                        gMain.setpostProcState( 13 );
                        if ( !gMain.WIFITuusinFlag )
                        {
                            if ( !gMain.startAsyncHttpRequest() )
                            {
                                menuID = 13;
                                break;
                            }
                            else
                            {
                                menuID = 17;
                                break;
                            }
                        }
                        else
                        {
                            gMain.startAsyncHttpRequest();
                            menuID = 16;
                            break;
                        }
                    }
                    else
                    {
                        menuID = 13;
                        break;
                    }
                }
            }
            break;
        case 16:
            if ( !gMain.isSystemMessageNow )
            {
                menuID = 13;
            }
            break;
        case 17:
            if ( !gMain.isSystemMessageNow )
            {
                freeData();
                menuID = 9;
            }
            break;
        // Submenu with sentakuButton 5 and 6. Both branches reset the flag before the back check,
        // so a button press is not mistaken for back.
        case 18:
            menu_back_flg = 0;

            for ( i = 5; i < 7; i++ )
            {
                if ( sentakuButton[i].active && sentakuButton[i].check( gMain.gSys ) )
                {
                    gMain.soundIn( 1 );

                    switch ( i )
                    {
                    case 5:
                        // Requests the data for list 39 with accessType 18. Only the
                        // WIFITuusinFlag path moves to menuID 19. Otherwise the step stays here,
                        // and the reply switches to menuID 20 or 19 through ProcWakuseIKoukanSuru.
                        accessType = 18;
                        gMain.initpostReturnState();
                        gMain.setpostProcState( 1 , 12 );
                        if ( !gMain.WIFITuusinFlag )
                        {
                            gMain.startAsyncHttpRequest();
                        }
                        else
                        {
                            gMain.startAsyncHttpRequest();
                            menuID = 19;
                        }
                        break;
                    case 6:
                        // CheckSeibutuLove returning 0 shows message 66 and stays here. Any other
                        // value opens list 18 in menuID 26.
                        _ret = gMain.CheckSeibutuLove();
                        if ( _ret == 0 )
                        {
                            gMain.SetSystemMessage( HpLib_Dialog.InputMessage[language][66] , true );
                        }
                        else
                        {
                            menuID = 26;

                            if ( itemList[1] == null )
                            {
                                itemList[1] = gMain.createList( 18 );
                            }
                        }
                        break;
                    default:
                        break;
                    }
                }
            }

            menu_back_flg = RetunbatuButton( gMain , menu_back_flg , false );
            if ( menu_back_flg == 1 )
            {
                menuID = 0;
            }
            break;
        case 19:
            if ( !gMain.isSystemMessageNow )
            {
                menuID = 18;
            }
            break;
        // Shared step for shopType 3 (menuID 3) and 5 (menuID 7). sysBtn[27] counts only while it
        // is not disabled through noSel.
        case 3:
        case 7:
            menu_back_flg = 0;
            if ( gMain.sysBtn[27].check( gMain.gSys ) && !gMain.sysBtn[27].noSel )
            {
                gMain.soundIn( 1 );
                menu_back_flg = 2;
            }
            menu_back_flg = RetunbatuButton( gMain , menu_back_flg , true );
            if ( menu_back_flg == 1 )
            {
                endStart();
            }

            if ( menu_back_flg == 2 )
            {
                if ( menuID == 3 )
                {
                    if ( gMain.gAData != null )
                    {
                        gMain.gAData.sendTrendDougaButton( false );
                    }

                    // Without a connection, message 44 is shown and menuID 5 returns to 3 once it
                    // is dismissed. With a connection, menuID 4 starts playback on the next frame.
                    if ( !gMain.act.isConnected() )
                    {
                        // NOT CONNECT
                        gMain.koukokuProcFlag = false;
                        menuID = 5;
                        gMain.SetSystemMessage( HpLib_Dialog.InputMessage[language][44] , true );
                        break;
                    }
                    else
                    {
                        gMain.koukokuProcFlag = true;
                        menuID = 4;
                        koukokuDialogWait = 0;
                        break;
                    }
                }
                else
                {
                    // For menuID 7 the action is gMain.SetNijiSeisei(), followed by the fade-out.
                    gMain.SetNijiSeisei();


                    endStart();
                }
            }

            // Recomputed every frame so the button enables itself once loading finishes. The
            // breaks above skip this on the frame they leave the step.
            if ( menuID == 3 )
            {
                gMain.sysBtn[27].noSel = return_koukokunosel( gMain );
            }

            break;
        // Connection is checked again just before gMain.act.showRewardedVideo_run. Losing it shows
        // message 95 and returns to menuID 3 through 5.
        case 4:
            if ( !gMain.act.isConnected() )
            {
                // NOT CONNECT
                gMain.koukokuProcFlag = false;
                menuID = 5;

                if ( HpLib_compileTime.debug_flg )
                {
                    gMain.debugYomikomi = 95;
                }
                gMain.SetSystemMessage( HpLib_Dialog.InputMessage[language][95] , true );
                break;
            }
            else
            {
                menuID = 6;

                gMain.act.showRewardedVideo_run();

                break;
            }
        // Waits while mIsViewVideoFlag is set. Afterwards mIsEndVideoFlag is cleared, an error
        // shows message 97 and returns to 3, and a normal finish calls SetFiveTime() and closes
        // the screen.
        case 6:
            if ( !gMain.act.mIsViewVideoFlag )
            {
                gMain.act.mIsEndVideoFlag = false;

                if ( gMain.act.mIsErrorVideoFlag )
                {
                    gMain.koukokuProcFlag = false;
                    menuID = 5;

                    if ( HpLib_compileTime.debug_flg )
                    {
                        gMain.debugYomikomi = 97;
                    }
                    gMain.SetSystemMessage( HpLib_Dialog.InputMessage[language][97] , true );
                    break;
                }
                else
                {
                    gMain.koukokuProcFlag = false;
                    gMain.SetFiveTime();

                    endStart();
                }
            }
            break;
        case 5:
            // Reached only after the message of menuID 4 or 6 is dismissed, because proc() returns
            // earlier while it is shown.
            menuID = 3;
            break;
        case 8:
            if ( !gMain.isSystemMessageNow )
            {
                freeData();
                menuID = 0;
            }
            break;
        // When CheckTimeLOng runs out, list 39 is requested again with accessType 18, and the
        // frame ends without reading the list.
        case 20:
            if ( gMain.CheckTimeLOng <= 0 )
            {
                accessType = 18;
                gMain.initpostReturnState();
                gMain.setpostProcState( 1 , 12 );
                gMain.startAsyncHttpRequest();
                return;
            }

            menu_back_flg = 0;

            if ( itemList[0] != null )
            {
                menuSelQuest = itemList[0].checkTouchSelect( gMain.gSys );
                if ( menuSelQuest >= 0 )
                {
                    ListNumber_Type = itemList[0].getData( menuSelQuest , 0 );
                    ListNumber_Go = itemList[0].getData( menuSelQuest , 1 );
                    ListNumber_Num = itemList[0].getData( menuSelQuest , 2 );

                    menu_back_flg = 2;
                }
            }

            if ( menu_back_flg == 2 )
            {
                // A failed IDCheckUpdataKoukan for the picked row shows message 125. The return
                // keeps menuID 20, and the list stays usable.
                if ( !gMain.IDCheckUpdataKoukan( ListNumber_Go ) )
                {
                    gMain.SetSystemMessage( HpLib_Dialog.InputMessage[language][125] , true );
                    return;
                }
                // sentakuID 1 means the list came from menuID 18. Other values, including 5 from
                // shopType 1, use the other selection call.
                if ( sentakuID == 1 )
                {
                    gMain.SelectKoukanSetUseID( ListNumber_Type );
                }
                else
                {
                    gMain.SelectKoukanWalkuseiSetUseID( ListNumber_Type );
                }

                // haitiSystemMessage returning false leaves the step unchanged. The row is already
                // stored, and the same check runs again on confirm in menuID 21.
                if ( !gMain.haitiSystemMessage( ListNumber_Go , 0 ) )
                {
                    return;
                }

                menuID = 21;
                itemList[0].endProc();

                // The confirm button is disabled when gold is below the row's value. For example,
                // 250 gold against a value of 300 sets noSel to true.
                if ( gMain.getGold() < ListNumber_Num )
                {
                    gMain.sysBtn[15].noSel = true;
                }
                else
                {
                    gMain.sysBtn[15].noSel = false;
                }
            }

            // Opened directly with shopType 1, back closes the screen at once through end().
            // Otherwise it frees the list and returns to menuID 18.
            if ( sentakuID == 5 )
            {
                menu_back_flg = RetunbatuButton( gMain , menu_back_flg , true );
                if ( menu_back_flg == 1 )
                {
                    end();
                }
            }
            else
            {
                menu_back_flg = RetunbatuButton( gMain , menu_back_flg , false );
                if ( menu_back_flg == 1 )
                {
                    freeData();
                    menuID = 18;
                }
            }
            break;
        case 21:
            menu_back_flg = 0;
            if ( gMain.sysBtn[15].check( gMain.gSys ) && !gMain.sysBtn[15].noSel )
            {
                gMain.soundIn( 1 );
                menu_back_flg = 2;
            }
            menu_back_flg = RetunbatuButton( gMain , menu_back_flg , false );
            if ( menu_back_flg == 1 )
            {
                // Back re-enables sysBtn[15], which menuID 20 may have disabled, and restarts the
                // list that was paused on entry.
                gMain.sysBtn[15].noSel = false;
                itemList[0].startProc();
                menuID = 20;
            }
            if ( menu_back_flg == 2 )
            {
                if ( !gMain.haitiSystemMessage( ListNumber_Go , 0 ) )
                {
                    return;
                }

                // Paired with ItijiRetrunWakusei(1) on cancel in menuID 22 and after the state-19
                // reply, so the two calls stay balanced for sentakuID 5.
                if ( sentakuID == 5 )
                {
                    gMain.ItijiRetrunWakusei( 0 );
                }

                menuID = 22;

                Gsousa.init_set();
                Gsousa.setProc( true );
                Gsousa.setDraw( true );
                Gsousa.setNumber_Go( ListNumber_Go );

                // Places the preview at screen x 320 converted to map coordinates. With scale 2.0
                // and a map offset of 100, x = 320 * 0.5 - 100 = 60. y is fixed at 1650.
                int obj_x = (int) ( ( 320.0f * ( 1.0f / gMain.getMapTSValue_ScalX() ) ) -
                    gMain.getMapTSValue_X() );
                int obj_y = 1650;

                // Columns 47 and 48 of the item's row in seibutu_data_moto give the image and the
                // layout passed to the preview.
                int obj_img = gMain.seibutu_data_moto[ListNumber_Go][47];
                int obj_xml = gMain.seibutu_data_moto[ListNumber_Go][48];
                Gsousa.InitSetReiObj( gMain , ListNumber_Go , 0 , obj_x , obj_y , obj_img , obj_xml );
            }
            break;
        case 22:
            // Gsousa.Proc returns 1 to cancel and 2 to confirm. Any other value keeps the preview
            // running.
            menu_back_flg = Gsousa.Proc( gMain );

            if ( menu_back_flg == 1 )
            {
                gMain.CameraSetObjPos( false , 0 , 0 );

                if ( sentakuID == 5 )
                {
                    gMain.ItijiRetrunWakusei( 1 );
                }

                menuID = 21;
                Gsousa.setProc( false );
                Gsousa.setDraw( false );
            }
            // Confirming stops preview input but keeps it drawn beneath the yes/no list with
            // message 20.
            if ( menu_back_flg == 2 )
            {
                menuID = 24;
                Gsousa.setProc( false );
                yesNoList = gMain.createYesNo( 0 , HpLib_Dialog.InputMessage[language][20] );
                yesNoList.setName( 0 , 0 , gMain.yesnoMes[language][0] );
                yesNoList.setName( 1 , 0 , gMain.yesnoMes[language][1] );
            }
            break;
        case 23:
            if ( !gMain.isSystemMessageNow )
            {
                menuID = 22;
                Gsousa.setProc( true );
                Gsousa.setDraw( true );
            }
            break;
        // Yes copies the data and sends state 19. A failed start resumes the preview, a started
        // request hides the preview and waits in 25, and the WIFITuusinFlag path waits in 23. No
        // resumes the preview.
        case 24:
            if ( yesNoList != null )
            {
                yesNoList.proc( gMain.gSys );
                _ret = yesNoList.checkTouchSelect( gMain.gSys );
                if ( _ret >= 0 )
                {
                    _ret = yesNoList.getDataOfCursor( 0 );

                    gMain.selectQuestion = "";

                    yesNoList.Finalize();
                    yesNoList = null;
                    if ( _ret == 0 )
                    {
                        gMain.SetCopyDataKoukan();

                        gMain.initpostReturnState();
                        gMain.setpostProcState( 19 );
                        if ( !gMain.WIFITuusinFlag )
                        {
                            if ( !gMain.startAsyncHttpRequest() )
                            {
                                menuID = 22;
                                Gsousa.setProc( true );
                                break;
                            }
                            else
                            {
                                Gsousa.setProc( false );
                                Gsousa.setDraw( false );
                                menuID = 25;
                                break;
                            }
                        }
                        else
                        {
                            gMain.startAsyncHttpRequest();
                            menuID = 23;
                            break;
                        }
                    }
                    else
                    {
                        menuID = 22;
                        Gsousa.setProc( true );
                        break;
                    }
                }
            }
            break;
        case 25:
            if ( !gMain.isSystemMessageNow )
            {
                freeData();
                menuID = 18;
            }
            break;
        // The own list is read through gMain's helpers. ReturnIdCheck signals a pick, and
        // GetListData gives its columns 0 and 1.
        case 26:
            menu_back_flg = 0;
            if ( itemList[1] != null )
            {
                itemList[1].startProc();
                if ( gMain.ReturnIdCheck( itemList[1] ) )
                {
                    ListNumber_Type = gMain.GetListData( itemList[1] , 0 );
                    ListNumber_Go = gMain.GetListData( itemList[1] , 1 );
                    menu_back_flg = 2;
                }
                gMain.ProcYajirusi_new( false , itemList[1] );
            }
            menu_back_flg = RetunbatuButton( gMain , menu_back_flg , false );

            if ( menu_back_flg == 1 )
            {
                menuID = 18;
                itemList[1].endProc();
            }
            // A pick opens the count drum starting at 1 with a cap of 999, after gMain's scroll
            // counter is reset.
            if ( menu_back_flg == 2 )
            {
                menuID = 27;
                ListNumber_Num = 1;
                drumMax = 999;

                gMain.ResetCurolsSysCount();
            }
            break;
        case 27:
            menu_back_flg = 0;

            // sysBtn[16] confirms, while sysBtn[14] or the back key returns to the list.
            if ( gMain.sysBtn[16].check( gMain.gSys ) )
            {
                gMain.soundIn( 1 );
                menu_back_flg = 2;
            }
            if ( gMain.sysBtn[14].check( gMain.gSys ) || gMain.PUSH_BACK() )
            {
                gMain.soundIn( 2 );
                menu_back_flg = 1;
            }

            // The drum runs every frame, including the frame that leaves, so ListNumber_Num always
            // holds the value shown.
            ListNumber_Num = gMain.SetCurolsShop( 80 , 38 , 3 , ListNumber_Num , drumMax );

            if ( menu_back_flg == 1 )
            {
                menuID = 26;
                itemList[1].endProc();
            }
            // Confirm asks yes/no with message 62. menuID 29 keeps drawing the drum with its first
            // argument false while the list is up.
            if ( menu_back_flg == 2 )
            {
                menuID = 29;
                yesNoList = gMain.createYesNo( 0 , HpLib_Dialog.InputMessage[language][62] );
                yesNoList.setName( 0 , 0 , gMain.yesnoMes[language][0] );
                yesNoList.setName( 1 , 0 , gMain.yesnoMes[language][1] );
            }
            break;
        case 28:
            if ( !gMain.isSystemMessageNow )
            {
                menuID = 27;
            }
            break;
        case 29:
            gMain.SetCurolsShop( false , 80 , 38 , 3 , ListNumber_Num , drumMax );

            if ( yesNoList != null )
            {
                yesNoList.proc( gMain.gSys );
                _ret = yesNoList.checkTouchSelect( gMain.gSys );
                if ( _ret >= 0 )
                {
                    _ret = yesNoList.getDataOfCursor( 0 );

                    gMain.selectQuestion = "";

                    yesNoList.Finalize();
                    yesNoList = null;
                    if ( _ret == 0 )
                    {
                        // Yes sends state 16, whose reply either sends the offer or diverts to the
                        // delList in menuID 31. A failed start returns to the drum.
                        gMain.initpostReturnState();
                        gMain.setpostProcState( 16 );
                        if ( !gMain.WIFITuusinFlag )
                        {
                            if ( !gMain.startAsyncHttpRequest() )
                            {
                                menuID = 27;
                                break;
                            }
                            else
                            {
                                menuID = 30;
                                break;
                            }
                        }
                        else
                        {
                            gMain.startAsyncHttpRequest();
                            menuID = 28;
                            break;
                        }
                    }
                    else
                    {
                        menuID = 27;
                        break;
                    }
                }
            }
            break;
        case 30:
            if ( !gMain.isSystemMessageNow )
            {
                freeData();
                menuID = 18;
            }
            break;
        // The delList pick goes to the separate *2 fields. Back finalizes delList and returns to
        // the drum in menuID 27, with the pending count kept.
        case 31:
            menu_back_flg = 0;

            if ( delList != null )
            {
                delList.startProc();
                menuSelQuest2 = delList.checkTouchSelect( gMain.gSys );
                if ( menuSelQuest2 >= 0 )
                {
                    ListNumber_Type2 = delList.getData( menuSelQuest2 , 0 );
                    ListNumber_Go2 = delList.getData( menuSelQuest2 , 1 );
                    ListNumber_Num2 = delList.getData( menuSelQuest2 , 2 );

                    menu_back_flg = 2;
                }
            }

            menu_back_flg = RetunbatuButton( gMain , menu_back_flg , false );
            // Selects the row for deletion, pauses the list and shows its details in menuID 32.
            if ( menu_back_flg == 2 )
            {
                gMain.SelectKoukanDelUseID( ListNumber_Type2 );
                delList.endProc();

                menuID = 32;
            }

            if ( menu_back_flg == 1 )
            {
                if ( delList != null )
                {
                    delList.Finalize();
                    delList = null;
                }

                menuID = 27;
            }
            break;
        case 32:
            menu_back_flg = 0;
            if ( gMain.sysBtn[15].check( gMain.gSys ) && !gMain.sysBtn[15].noSel )
            {
                gMain.soundIn( 1 );
                menu_back_flg = 2;
            }
            menu_back_flg = RetunbatuButton( gMain , menu_back_flg , false );
            if ( menu_back_flg == 1 )
            {
                gMain.sysBtn[15].noSel = false;
                delList.startProc();
                menuID = 31;
            }

            // Confirm asks yes/no with message 69 before deleting.
            if ( menu_back_flg == 2 )
            {
                menuID = 34;

                yesNoList = gMain.createYesNo( 0 , HpLib_Dialog.InputMessage[language][69] );
                yesNoList.setName( 0 , 0 , gMain.yesnoMes[language][0] );
                yesNoList.setName( 1 , 0 , gMain.yesnoMes[language][1] );
            }
            break;
        case 33:
            if ( !gMain.isSystemMessageNow )
            {
                menuID = 32;
            }
            break;
        case 34:
            if ( yesNoList != null )
            {
                yesNoList.proc( gMain.gSys );
                _ret = yesNoList.checkTouchSelect( gMain.gSys );
                if ( _ret >= 0 )
                {
                    _ret = yesNoList.getDataOfCursor( 0 );

                    gMain.selectQuestion = "";

                    yesNoList.Finalize();
                    yesNoList = null;
                    if ( _ret == 0 )
                    {
                        // Marks row menuSelQuest2 for deletion and sends state 10. On success its
                        // reply then sends the pending offer.
                        gMain.CopySeibutuDataDelete( 10 , menuSelQuest2 );
                        gMain.initpostReturnState();
                        gMain.setpostProcState( 10 );
                        if ( !gMain.WIFITuusinFlag )
                        {
                            if ( !gMain.startAsyncHttpRequest() )
                            {
                                menuID = 32;
                                break;
                            }
                            else
                            {
                                menuID = 35;
                                break;
                            }
                        }
                        else
                        {
                            gMain.startAsyncHttpRequest();
                            menuID = 33;
                            break;
                        }
                    }
                    else
                    {
                        menuID = 32;
                        break;
                    }
                }
            }
            break;
        case 35:
            if ( !gMain.isSystemMessageNow )
            {
                freeData();
                menuID = 18;
            }
            break;
        default:
            break;
        }


    }

    /**
     * Paints the dim backdrop, a frame whose height depends on menuID, the lists, the
     * menuID-specific buttons and text, then Gsousa, then any yes/no list, and finally an optional
     * extra dim layer.
     */
    public void draw( GMain gMain , HpLib_Graphics g )
    {
        if ( !disp )
        {
            return;
        }

        // During the fade-out, alpha equals endtimer times 12, so 10 gives 120 and 1 gives 12.
        // Otherwise the backdrop uses a fixed alpha of 122.
        if ( endtimer > 0 )
        {
            g.setColor( 0 , 0 , 10 , ( endtimer * 12 ) );
        }
        else
        {
            g.setColor( 0 , 0 , 10 , 122 );
        }
        g.fillAll();

        g.setColor( 0 , 0 , 0 , 255 );
        // While closing or waiting on a request, only the backdrop is drawn.
        if ( ( endtimer > 0 ) || ( gMain.connectNowFlag ) )
        {
            return;
        }

        int i;

        int base_y = 190;

        // Frame height is 734 for most list steps, 534 for menuID 3 and 634 for menuID 7. Steps
        // not listed get no frame here.
        switch ( menuID )
        {
        case 0:
        case 2:
        case 9:
        case 20:
        case 21:
        case 32:
        case 34:
            gMain.DrawLineWindow_firo( 12 , base_y , 616 , 734 );
            break;
        case 3:
            gMain.DrawLineWindow_firo( 12 , base_y , 616 , 534 );
            break;
        case 7:
            gMain.DrawLineWindow_firo( 12 , base_y , 616 , 634 );
            break;
        default:
            break;
        }

        // The bound of 1 means only slot 0 is drawn here, in every menuID. Slot 1 is drawn by
        // menuIDs 13, 14 and 26.
        for ( i = 0; i < 1; i++ )
        {
            if ( itemList[i] != null )
            {
                itemList[i].draw();
            }
        }



        switch ( menuID )
        {
        case 0:
            if ( shopType == 4 )
            {
                for ( i = 0; i < 5; i++ )
                {
                    // Function button i shows hokaimg[UseImageKinou[i]], so buttons 0 to 4 use
                    // images 0, 8, 1, 7 and 5.
                    int j = UseImageKinou[i];
                    if ( ( ( kinouButton[i] != null ) && ( kinouButton[i].active ) ) )
                    {
                        kinouButton[i].drawButton( g , hokaimg[j] );
                    }
                }
            }
            else
            {
                if ( ( sentakuButton[0] != null ) && ( sentakuButton[0].active ) )
                {
                    sentakuButton[0].drawButton( g , hokaimg[6] );
                }
                if ( ( sentakuButton[1] != null ) && ( sentakuButton[1].active ) )
                {
                    sentakuButton[1].drawButton( g , hokaimg[2] );
                }

                // The text buttons draw sysImage[15] with a label centred in the button. Button 2
                // at (60, 580), sized 256 by 104, centres at (188, 632).
                if ( ( sentakuButton[2] != null ) && ( sentakuButton[2].active ) )
                {
                    int _drawX = sentakuButton[2].getX();
                    int _drawY = sentakuButton[2].getY();
                    int _drawW = sentakuButton[2].getW();
                    int _drawH = sentakuButton[2].getH();

                    sentakuButton[2].setFilter( g );
                    g.drawImage( gMain.sysImage[15] , ( _drawW / 2 + _drawX ) , ( _drawH / 2 + _drawY ) ,
                        3 );
                    gMain.setDefaultFontColor( 0 );
                    g.drawString( "設定" , ( _drawW / 2 + _drawX ) , ( _drawH / 2 + _drawY ) ,
                        3 );

                    sentakuButton[2].resetFilter( g );
                }
                if ( ( sentakuButton[3] != null ) && ( sentakuButton[3].active ) )
                {
                    int _drawX = sentakuButton[3].getX();
                    int _drawY = sentakuButton[3].getY();
                    int _drawW = sentakuButton[3].getW();
                    int _drawH = sentakuButton[3].getH();

                    sentakuButton[3].setFilter( g );
                    g.drawImage( gMain.sysImage[15] , ( _drawW / 2 + _drawX ) , ( _drawH / 2 + _drawY ) ,
                        3 );
                    gMain.setDefaultFontColor( 0 );
                    g.drawString( "ヘルプ" , ( _drawW / 2 + _drawX ) , ( _drawH / 2 + _drawY ) ,
                        3 );

                    sentakuButton[3].resetFilter( g );
                }
                if ( ( sentakuButton[4] != null ) && ( sentakuButton[4].active ) )
                {
                    int _drawX = sentakuButton[4].getX();
                    int _drawY = sentakuButton[4].getY();
                    int _drawW = sentakuButton[4].getW();
                    int _drawH = sentakuButton[4].getH();

                    sentakuButton[4].setFilter( g );
                    g.drawImage( gMain.sysImage[15] , ( _drawW / 2 + _drawX ) , ( _drawH / 2 + _drawY ) ,
                        3 );
                    gMain.setDefaultFontColor( 0 );
                    g.drawString( "お問い合わせ" , ( _drawW / 2 + _drawX ) , ( _drawH / 2 + _drawY ) ,
                        3 );

                    sentakuButton[4].resetFilter( g );
                }
            }
            gMain.DrawbatuButton( true );
            break;
        case 2:
            gMain.DrawbatuButton( false );
            break;
        case 3:
        case 7:
            if ( menuID == 3 )
            {
                gMain.DrawKetiteButton( 27 , gMain.sysImage[16] , gMain.sysImage[35] );

                {
                    String tempStr2 = "" + gMain.getFiveCount();
                    String tempStr = HpLib_Dialog.InputMessage[language][76];
                    tempStr = HpLib_GSystem.strSwap( tempStr , "<回数>" , tempStr2 );

                    // The text is wrapped into at most five lines drawn 30 pixels apart from y
                    // 240.
                    dStringLen = gMain.setRMessage( tempStr , dStrings , 5 );
                    g.setColor( 0 , 0 , 0 );
                    for ( i = 0; i < dStringLen; i++ )
                    {
                        g.drawString( dStrings[i] , 320 , ( ( i ) * 30 ) + 240 , 1 );
                    }

                    // The extra small line appears only when the button is disabled although the
                    // count is non-zero and CheckFiveTime passes, so the loading state alone is
                    // holding it back.
                    if ( gMain.sysBtn[27].noSel )
                    {
                        boolean koukokuflag = false;
                        if ( gMain.getFiveCount() == 0 )
                        {
                            koukokuflag = true;
                        }
                        if ( !gMain.CheckFiveTime() )
                        {
                            koukokuflag = true;
                        }

                        if ( !koukokuflag )
                        {
                            gMain.setSmallFont();
                            tempStr = HpLib_Dialog.InputMessage[language][126];
                            g.drawString( tempStr , 320 , 370 , 1 );
                            gMain.setNormalFont();
                        }
                    }

                    // i equals the line count after the loop, so with 3 lines the time is drawn at
                    // y 240 + 90 + 30 = 360.
                    gMain.DrawFiveTime( 120 , ( ( i ) * 30 ) + 240 + 30 );
                }
            }
            else
            {
                // For menuID 7 a second message is drawn in red from y 590, below the first.
                gMain.DrawKetiteButton_heart( 27 , 60 , 5 , gMain.sysImage[16] , gMain.sysImage[35] );

                String tempStr = HpLib_Dialog.InputMessage[language][81];
                dStringLen = gMain.setRMessage( tempStr , dStrings , 5 );
                g.setColor( 0 , 0 , 0 );
                for ( i = 0; i < dStringLen; i++ )
                {
                    g.drawString( dStrings[i] , 320 , ( ( i ) * 30 ) + 240 , 1 );
                }

                tempStr = HpLib_Dialog.InputMessage[language][82];
                dStringLen = gMain.setRMessage( tempStr , dStrings , 5 );
                g.setColor( 255 , 0 , 0 );
                for ( i = 0; i < dStringLen; i++ )
                {
                    g.drawString( dStrings[i] , 320 , ( ( i ) * 30 ) + 590 , 1 );
                }
            }
            gMain.DrawbatuButton( true );
            break;
        // The break inside this block ends case 12, so the menuID 9 drawing below does not run for
        // it.
        case 12:

            {
                gMain.DrawLineWindow_firo( 12 , base_y , 616 , 400 );

                gMain.setDefaultFontColor( 1 );
                String s = HpLib_Dialog.InputMessage[language][13];
                g.drawString( s , 320 , 240 , 1 );
                gMain.DrawbatuButton( false );
                break;
            }
        case 9:
            if ( ( gMain.sysBtn[15] != null ) && ( gMain.sysBtn[15].active ) )
            {
                int _drawX = gMain.sysBtn[15].getX();
                int _drawY = gMain.sysBtn[15].getY();
                int _drawW = gMain.sysBtn[15].getW();
                int _drawH = gMain.sysBtn[15].getH();

                gMain.sysBtn[15].setFilter( g );
                g.drawImage( gMain.sysImage[15] , ( _drawW / 2 + _drawX ) , ( _drawH / 2 + _drawY ) ,
                    3 );
                // hokaimg[10] is drawn on top of sysImage[15] at the centre of sysBtn[15].
                g.drawImage( hokaimg[10] , ( _drawW / 2 + _drawX ) , ( _drawH / 2 + _drawY ) ,
                    3 );
                gMain.sysBtn[15].resetFilter( g );
            }
            gMain.NokoriTimeKoukan( 212 , 804 );
            gMain.DrawbatuButton( false );
            break;
        case 13:
        case 14:
            gMain.DrawLineWindow_firo( 12 , base_y , 616 , 734 );

            for ( i = 1; i < 2; i++ )
            {
                if ( itemList[i] != null )
                {
                    itemList[i].draw();
                }
            }
            gMain.DrawbatuButton( false );
            break;
        case 20:
            gMain.NokoriTimeKoukan( 212 , 804 );

            if ( sentakuID == 5 )
            {
                gMain.DrawbatuButton( true );
            }
            else
            {
                gMain.DrawbatuButton( false );
            }
            break;
        case 21:
            // Shows the picked row's status together with sysBtn[15] and hokaimg[9], passing
            // ListNumber_Num as the value.
            gMain.SeibutuKoukanStatus( ListNumber_Go , 12 , base_y , 616 , 734 );
            gMain.DrawKetiteButton_heart( 15 , 59 , ListNumber_Num , gMain.sysImage[16] , hokaimg[9] );

            gMain.DrawbatuButton( false );
            break;
        case 18:
            gMain.DrawLineWindow_firo( 12 , base_y , 616 , 734 );
            if ( ( sentakuButton[5] != null ) && ( sentakuButton[5].active ) )
            {
                sentakuButton[5].drawButton( g , hokaimg[4] );
            }
            if ( ( sentakuButton[6] != null ) && ( sentakuButton[6].active ) )
            {
                sentakuButton[6].drawButton( g , hokaimg[3] );
            }
            gMain.DrawbatuButton( false );
            break;
        // Waiting and dialog steps draw nothing of their own. They still get the backdrop, list
        // slot 0, Gsousa and the yes/no list.
        case 5:
            break;
        case 6:
            break;
        case 1:
            break;
        case 8:
            break;
        case 4:
            break;
        case 15:
            break;
        case 10:
            break;
        case 11:
            break;
        case 17:
            break;
        case 16:
            break;
        case 19:
            break;
        case 23:
            break;
        case 28:
            break;
        case 30:
            break;
        case 26:
            gMain.DrawLineWindow_firo( 12 , base_y , 616 , 734 );

            for ( i = 1; i < 2; i++ )
            {
                if ( itemList[i] != null )
                {
                    itemList[i].draw();

                    if ( i == 1 )
                    {
                        gMain.DrawListSeibutuS( itemList[i] );
                        int gonextpos = 0;
                        // Arrow frame 0 to 3, advancing once every 6 ticks. For example, gameTimer
                        // 25 gives 4 % 4 = 0 and 31 gives 5 % 4 = 1. abs keeps the value in range
                        // when the timer is negative.
                        gonextpos = ( ( java.lang.Math.abs( ( gMain.gameTimer / 6 ) % 4 ) ) );
                        gMain.DrawYajirusi_new( false , itemList[i] , base_y , gonextpos );
                    }
                }
            }
            gMain.DrawbatuButton( false );
            break;
        case 27:
        case 29:
            gMain.DrawKouaknSeibutuStatu( base_y , ListNumber_Go , ListNumber_Num );
            break;
        case 31:
            gMain.DrawLineWindow_firo( 12 , base_y , 616 , 734 );
            if ( delList != null )
            {
                delList.draw();
            }

            {
                String tempStr = HpLib_Dialog.InputMessage[language][70];
                dStringLen = gMain.setRMessage( tempStr , dStrings , 5 );
                g.setColor( 0 , 0 , 0 );
                for ( i = 0; i < dStringLen; i++ )
                {
                    // Help text for the deletion list is drawn from y 810, below the list frame.
                    g.drawString( dStrings[i] , 320 , ( ( i ) * 30 ) + 810 , 3 );
                }
            }

            gMain.DrawbatuButton( false );
            break;
        case 33:
            break;
        case 32:
        case 34:
            // Shows the row picked for deletion, using ListNumber_Go2 and not the pending offer's
            // ListNumber_Go.
            gMain.SeibutuKoukanStatus( ListNumber_Go2 , 12 , base_y , 616 , 734 );
            gMain.DrawKetiteButton( 15 , gMain.sysImage[16] , gMain.sysImage[35] );

            gMain.DrawbatuButton( false );
            break;
        case 35:
            break;
        case 22:
            break;
        case 24:
            break;
        case 25:
            break;
        default:
            break;
        }

        // Called on every drawn frame. proc() shows or hides the preview through setDraw() on
        // Gsousa.
        if ( Gsousa != null )
        {
            Gsousa.Draw( gMain , g );
        }

        if ( yesNoList != null )
        {
            yesNoList.draw();
        }

        // Extra dim layer over the menuID 18 screen once event flag 203 is set, but only while
        // none of gMain's three NDS message states are active.
        if ( ( menuID == 18 ) && ( gMain.gEvt.checkFlag( 203 ) ) &&
            !gMain.NDS_isSystemMessageNow &&
            !gMain.NDS_isSystem_EsaMessageNow &&
            !gMain.NDS_isPopMessageNow )
        {
            g.setColor( 0 , 0 , 0 , 122 );
            g.fillAll();
            g.setColor( 0 , 0 , 0 , 255 );
        }
    }

    /**
     * Merges the back input into the caller's flag. The flag is returned unchanged unless back
     * fires, in which case it becomes 1. With modoruon true, menuBtn[1] or the back key counts as
     * back. With false, menuBtn[0] or the back key counts as back, and menuBtn[1] starts closing
     * the whole screen without changing the flag.
     */
    private int RetunbatuButton( GMain gMain , int _menu_back_flg , boolean modoruon )
    {
        int copy_flg = _menu_back_flg;

        if ( modoruon )
        {
            if ( gMain.menuBtn[1].check( gMain.gSys ) || gMain.PUSH_BACK() )
            {
                gMain.soundIn( 2 );
                copy_flg = 1;
            }
        }
        else
        {
            if ( gMain.menuBtn[0].check( gMain.gSys ) || gMain.PUSH_BACK() )
            {
                gMain.soundIn( 2 );
                copy_flg = 1;
            }
            // This starts the fade-out but leaves the returned flag as it was, so the caller's
            // step runs normally during the ten frames before end().
            if ( gMain.menuBtn[1].check( gMain.gSys ) )
            {
                gMain.soundIn( 2 );
                endStart();
            }
        }
        return copy_flg;
    }


    /**
     * Rebuilds inputString_sei, keeping only the characters that pass both skip tests. Every
     * character up to 126 is dropped, so "Ab字" becomes "字". A null input is left as it is.
     */
    void CheckName()
    {
        StringBuffer sb = new StringBuffer( 0 );
        System.gc();

        if ( inputString_sei != null )
        {
            char[] ctxt = inputString_sei.toCharArray();
            for ( int index = 0; index < ctxt.length; index++ )
            {
                char tmp = ctxt[index];
                // Dropped here: code points up to 126, the two listed symbols, and the range 65377
                // to 65439.
                if ( ( tmp <= 126 ) || ( tmp == '¥' ) || ( tmp == '‾' ) ||
                    ( ( tmp >= 65377 ) && ( tmp <= 65439 ) ) )
                {
                    continue;
                }
                // Of these tests, only the full-width space and the range 57345 to 59230 drop
                // anything new. The other cases were already removed by the first test.
                if ( ( tmp == '\r' ) || ( tmp == '\n' ) || ( tmp == '　' ) ||
                    ( ( tmp >= 33 ) && ( tmp <= 47 ) ) ||
                    ( ( tmp >= 57345 ) && ( tmp <= 59230 ) ) )
                {
                    continue;
                }
                sb.append( tmp );
            }
            inputString_sei = sb.toString();
        }
        else
        {
            return;
        }
    }

    /**
     * Opens the list for menuID 9. An existing list is kept, so createList(42) runs only after
     * freeData().
     */
    private void ProcWakuseITobasu( GMain gMain )
    {
        menuID = 9;

        if ( itemList[0] == null )
        {
            itemList[0] = gMain.createList( 42 );
        }
    }

    /**
     * GetTuysubDataNun(12) being 0 shows message 101 and waits in menuID 19, which returns to 18.
     * Otherwise list 39 opens in menuID 20.
     */
    private void ProcWakuseIKoukanSuru( GMain gMain )
    {
        if ( gMain.GetTuysubDataNun( 12 ) == 0 )
        {
            menuID = 19;
            gMain.SetSystemMessage( HpLib_Dialog.InputMessage[language][101] , true );
        }
        else
        {
            menuID = 20;

            if ( itemList[0] == null )
            {
                itemList[0] = gMain.createList( 39 );
            }
        }
    }

    /**
     * Sends the offer for ListNumber_Type with count ListNumber_Num as state 20 and waits in
     * menuID 30. The start result is not checked here.
     */
    private void ProcKoukanDasu( GMain gMain )
    {
        gMain.SetKoukanSeibutu( ListNumber_Type , ListNumber_Num );
        gMain.initpostReturnState();
        gMain.setpostProcState( 20 );
        gMain.startAsyncHttpRequest();
        menuID = 30;
    }

    /**
     * Returns the noSel value for sysBtn[27], where true means disabled. It is false only when
     * getFiveCount() is non-zero, CheckFiveTime() passes, nothing is loading and mIsLoadVideoFlag
     * is set.
     */
    private boolean return_koukokunosel( GMain gMain )
    {
        boolean koukokuflag = false;
        if ( gMain.getFiveCount() == 0 )
        {
            koukokuflag = true;
        }
        if ( !gMain.CheckFiveTime() )
        {
            koukokuflag = true;
        }
        // In debug builds, debugkoukokuMugen ignores the count and time checks but still waits for
        // the load.
        if (HpLib_compileTime.debug_flg){
        if ( gMain.debugkoukokuMugen )
        {
            koukokuflag = false;
        }
        }
        boolean retuFlag;
        // Even with count and time allowed, the button stays disabled while loading is in progress
        // or before anything has loaded.
        if ( !koukokuflag )
        {
            if ( gMain.act.mIsRewardedVideoLoading )
            {
                retuFlag = true;
            }
            else
            {
                if ( gMain.act.mIsLoadVideoFlag )
                {
                    retuFlag = false;
                }
                else
                {
                    retuFlag = true;
                }
            }
        }
        else
        {
            retuFlag = true;
        }
        return retuFlag;
    }

}
