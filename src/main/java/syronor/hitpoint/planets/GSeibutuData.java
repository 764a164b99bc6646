/*
 * Holds the state of one placed entry on a planet and advances it over elapsed time; type 0
 * entries carry the living-creature stats, other types carry slot and food bookkeeping.
 * getSetDataBuffer both writes and reads one fixed-order byte record through HpLib_GSystem, with
 * its boolean choosing the direction, and the type value read partway through decides which tail
 * layout follows. TimeSeiseiMana_2 turns incoming time into minutes and drains it through per-stat
 * accumulators that produce mana and hearts, lower fullness, change stamina, age the creature and
 * call SinkaCheck. SinkaCheck may replace ID and stats with an evolved form from
 * g_Mane.seibutu_data_moto, using roll bonuses that EsaSinkaCheck raises when food is eaten and a
 * love value that the AddLove methods raise.
 */
package syronor.hitpoint.planets;

import java.util.Arrays;

import jp.co.cymevan.library.HpLib_GSystem;

//生物の基本性能データクラス
public class GSeibutuData {

    /**
     * Marks a slot as in use; while false, TimeSeiseiMana_2 does nothing and ActiveSeibutu returns
     * false.
     */
    public boolean active;
    /**
     * SyojiID above 0 enables mana production in TimeSeiseiMana_2; init_set sets it to -1 and
     * SinkaCheck copies it from the evolved form's row. SyojiMana is capped at SyojiMaxMana
     * wherever it grows.
     */
    public int ID, SyojiID, SyojiMana, SyojiMaxMana;
    public int SyojimakeTime; //生成する時間(１００や６０などを入れておく)
    /**
     * type 0 selects the creature tail of the save record and the timed stats; other types save
     * inbednum, inbedArraynum, EsaSet, EsaNum and Seibutunumber instead. pos_x, pos_y and
     * hantenflag are reset in init_set but are not part of the record.
     */
    public int type, pos_x, pos_y, hantenflag, inbednum, EsaSet, EsaNum, Seibutunumber;

    //マナ管理用のtimer class
    public GSaveriaruTime tMana = new GSaveriaruTime();
    /**
     * Indexed by KakuSyuku, which addkakuSyuku cycles through 0, 1 and 2.
     */
    private int KakusyukuArrya[] = {100, 130, 85};  //角の肥大化周期ごとの拡大率(%)
    /**
     * Number of bytes getSetDataBuffer reserves for name in the record, whatever the string's
     * length.
     */
    public static int NAME_LENGHT = 40;
    /**
     * WatasiEsa is a stock of handed-over food that TimeSeiseiMana_2 spends WatasiEsaSyouhi at a
     * time when fullness reaches 0, adding WatasiEsaPoint to fullness and passing WatasiEsaID to
     * EsaSinkaCheck.
     */
    public int WatasiEsa, WatasiEsaPoint, WatasiEsaSyouhi, WatasiEsaID, WatasiEsaKoubutuID;
    /**
     * dead stops all timed processing; neru suppresses the stamina loss taken while fullness is 0.
     */
    public boolean dead, neru, setiFlag, maxMessage;
    /**
     * haraheri is fullness, kept between 0 and maxsharaheri, and haraheriTIme is how many
     * accumulated minutes lower it by one. love is a percentage; only at 100 does TimeSeiseiMana_2
     * let SinkaCheck run. SyojiHeart is capped at 9999.
     */
    public int power, stamina, maxstamina, haraheri, maxsharaheri, haraheriTIme, nedoko, love, SyojiHeart, SyojiMakeHeart, Syojislove, SyojisMakelove;

    //保存する変数
    public int[] inbedArraynum = new int[10];

    /**
     * All field initializers, including setObj and every timer, run before this body, so init_set
     * can use them.
     */
    public GSeibutuData() {
        init_set();
    }

    //消滅
    public void Finalize() {
        // init_set dereferences setObj, so it must not run on this instance after Finalize has
        // cleared the reference.
        if (setObj != null) {
            setObj.Finalize();
            setObj = null;
        }
    }

    //初期化
    public void init_set() {
        // Returns the slot to an unused, empty state so it can be reused; -1 marks "no reference"
        // for IDs and slot numbers, and every timer and accumulator starts over.
        active = false;
        setObj.init();

        tMana.init();
        tMana.SetType(4);
        
        HaraCountTimer = 0;
        HeartCountTimer = 0;
        
        HEART_NOW_TIME = "";

        tHeart.init();
        tHeart.SetType(4);

        tHeart2.init();
        tHeart2.SetType(5);
        Hozon_tHeart2 = 0;

        kakuritu_num = 0;
        Hozon_tJyumyou=0;
        Hozon_tAllJyumyou=0;

        tOanaka.init();
        tOanaka.SetType(4);

        tSutamina.init();
        tSutamina.SetType(4);

        tSinaka.init();
        tSinaka.SetType(4);

        tNeru.init();
        tNeru.SetType(4);


        TouchGomove = false;
        TouchGomoveStop = false;
        OutoGomove = false;
        randCountTouch = 0;

        objNumber = 0;
        ID = 0;
        // -1 means no mana link; TimeSeiseiMana_2 only produces mana for values above 0.
        SyojiID = -1;
        SyojiMana = 0;
        SyojiMaxMana = 0;
        SyojimakeTime = 0;
        type = 0;
        uid_no = 0;
        NeruTime = 0;
        OkiruTime = 0;
        pos_x = 0;
        pos_y = 0;
        hantenflag = 0;
        inbednum = 0;
        // Matches the ten entries of inbedArraynum.
        for (int i = 0; i < 10; i++) {
            inbedArraynum[i] = -1;
        }
        EsaSet = -1;
        EsaNum = 0;
        Seibutunumber = -1;
        SyojiHeart = 0;
        SyojiMakeHeart = 0;
        WatasiEsa = -1;
        WatasiEsaPoint = 0;
        WatasiEsaSyouhi = 0;

        WatasiEsaID = -1;
        WatasiEsaKoubutuID = -1;
        
        

        dead = false;
        neru = false;
        setiFlag = false;
        maxMessage = false;
        power = 0;
        stamina = 0;
        maxstamina = 0;
        haraheri = 0;
        maxsharaheri = 0;
        haraheriTIme = 0;
        nedoko = 0;
        love = 0;
        SyojiHeart = 0;
        SyojiMakeHeart = 0;
        Syojislove = 0;
        SyojisMakelove = 0;
        name = "";
        // Clears all 12 evolution bonuses: six for normal routes and six for environment routes.
        for (int i = 0; i < 12; i++) {
            SinkaAtai[i] = 0;
        }
        Hozon_tMana = 0;
        Hozon_tHeart = 0;
        Hozon_tOanaka = 0;
        Hozon_tSutamina = 0;
        Hozon_tSinaka = 0;
        Hozon_debugTime = 0;
        KakuSyuku=0;
        heartCount = 0;
        heartCountFlag = false;
        SendNameFlag = false;


    }

    //データのセット
    public void DataGObject(GObject _obj) {
        // Copies _obj's state into setObj by having _obj write itself into a scratch buffer and
        // setObj read that same buffer back. The 300-byte size matches the GObject slot in
        // getSetDataBuffer.
        byte[] exBuffer = new byte[300];
        Arrays.fill(exBuffer, (byte) 0);
        exBuffer = _obj.getSetDataBuffer(true, exBuffer, 0);
        setObj.getSetDataBuffer(false, exBuffer, 0);
    }
    
    
    /**
     * Bytes consumed by the most recent getSetDataBuffer call; reset to 0 at its start, it ends at
     * 864 for type 0 and 437 for other types.
     */
    public int addSavePos;
    
    //データの保存・ロード用
    public byte[] getSetDataBuffer(boolean save_ok, byte[] save_data, int setPos) {
        // One routine serves both directions: with save_ok true each field is written at setPos,
        // otherwise the bytes there are read back into the field, so the save and load orders
        // cannot drift apart. setPos advances by each field's fixed size, so adding, removing or
        // reordering a field shifts the layout and makes existing records load into the wrong
        // fields. The shared header is 373 bytes, the type 0 tail 483, the other tail 56, followed
        // by 8 bytes of uid_no and KakuSyuku.
        addSavePos = 0;
        // Booleans take one byte holding 1 for true; any other stored value loads as false.
        int addSize = 1;
        //全体システム
        if (save_ok) {
            int flag = 0;
            if (active) {
                flag = 1;
            }
            HpLib_GSystem.ConnectWrite(flag, save_data, setPos, addSize);
        } else {
            active = (HpLib_GSystem.ConnectRead(save_data, setPos, addSize) == 1);
        }
        setPos += addSize;
        addSavePos+=addSize;



        //全体システム
        addSize = 4;
        if (save_ok) {
            HpLib_GSystem.ConnectWrite(ID, save_data, setPos, addSize);
        } else {
            ID = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
        }
        setPos += addSize;
        addSavePos+=addSize;

        //全体システム
        addSize = 300; //GObjectsize
        // The GObject always occupies 300 bytes here regardless of how much it writes; only the
        // save path keeps the returned array for the rest of the record.
        if (save_ok) {
            save_data = setObj.getSetDataBuffer(save_ok, save_data, setPos);
        } else {
            setObj.getSetDataBuffer(save_ok, save_data, setPos);
        }
        setPos += addSize;
        addSavePos+=addSize;


        //マナタイマー
        addSize = 4;
        // Each GSaveriaruTime is stored as 12 kuji values followed by hosei and itemTIme, 56 bytes
        // in all; the same pattern repeats for every timer below.
        for (int i = 0; i < 12; i++) {
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(tMana.kuji[i], save_data, setPos, addSize);
            } else {
                tMana.kuji[i] = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;
        }
        //マナタイマー
        addSize = 4;
        if (save_ok) {
            HpLib_GSystem.ConnectWrite(tMana.hosei, save_data, setPos, addSize);
        } else {
            tMana.hosei = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
        }
        setPos += addSize;
        addSavePos+=addSize;
        
        //マナタイマー
        addSize = 4;
        if (save_ok) {
            HpLib_GSystem.ConnectWrite(tMana.itemTIme, save_data, setPos, addSize);
        } else {
            tMana.itemTIme = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
        }
        setPos += addSize;
        addSavePos+=addSize;
        //データ
        addSize = 4;
        if (save_ok) {
            HpLib_GSystem.ConnectWrite(Hozon_tMana, save_data, setPos, addSize);
        } else {
            Hozon_tMana = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
        }
        setPos += addSize;
        addSavePos+=addSize;
        //データ
        addSize = 4;
        if (save_ok) {
            HpLib_GSystem.ConnectWrite(SyojiMana, save_data, setPos, addSize);
        } else {
            SyojiMana = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
        }
        setPos += addSize;
        addSavePos+=addSize;


        //objの種類(データ)
        addSize = 4;
        // type must come before the branch below, because on load the value just read decides
        // which tail layout the remaining bytes follow.
        if (save_ok) {
            HpLib_GSystem.ConnectWrite(type, save_data, setPos, addSize);
        } else {
            type = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
        }
        setPos += addSize;
        addSavePos+=addSize;
        //タイプによって分岐
        //動物・植物の場合
        if (type == 0) {
            //全体システム
            addSize = 1;
            // Creature tail of 483 bytes: three flag bytes, the 40-byte name, six stats, five
            // timers, SinkaAtai, the accumulators and the lifespan state.
            if (save_ok) {
                int flag = 0;
                if (dead) {
                    flag = 1;
                }
                HpLib_GSystem.ConnectWrite(flag, save_data, setPos, addSize);
            } else {
                dead = (HpLib_GSystem.ConnectRead(save_data, setPos, addSize) == 1);
            }
            setPos += addSize;
            addSavePos+=addSize;

            //全体システム
            addSize = 1;
            if (save_ok) {
                int flag = 0;
                if (neru) {
                    flag = 1;
                }
                HpLib_GSystem.ConnectWrite(flag, save_data, setPos, addSize);
            } else {
                neru = (HpLib_GSystem.ConnectRead(save_data, setPos, addSize) == 1);
            }
            setPos += addSize;
            addSavePos+=addSize;

            //全体システム
            addSize = 1;
            if (save_ok) {
                int flag = 0;
                if (maxMessage) {
                    flag = 1;
                }
                HpLib_GSystem.ConnectWrite(flag, save_data, setPos, addSize);
            } else {
                maxMessage = (HpLib_GSystem.ConnectRead(save_data, setPos, addSize) == 1);
            }
            setPos += addSize;
            addSavePos+=addSize;

            
           //全体システム
            addSize = NAME_LENGHT;
           // The name slot is always NAME_LENGHT bytes, so setPos moves by 40 even for short or
           // empty names.
           if (save_ok) {
                HpLib_GSystem.ConnectWriteString(name, save_data, setPos);
            } else {
                name = HpLib_GSystem.ConnectReadString(save_data, setPos);
                // On load a non-empty name has each + turned into a space; STRCMP returns true
                // when the strings differ, so an empty name skips the swap.
                if (name != null) {
                    if (STRCMP(name, "")) {
                        //+をスペースに変換
                        name = HpLib_GSystem.strSwap(name, "+", " ");
                    }
                }
            }
            // Runs on both paths, so a null read result or a null name before saving becomes an
            // empty string.
            if (name == null) {
                name = "";
            }
            setPos += addSize;
            addSavePos+=addSize;
            
            
            //全体システム
            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(nedoko, save_data, setPos, addSize);
            } else {
                nedoko = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;
            //全体システム
            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(stamina, save_data, setPos, addSize);
            } else {
                stamina = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;


            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(haraheri, save_data, setPos, addSize);
            } else {
                haraheri = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;


            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(love, save_data, setPos, addSize);
            } else {
                love = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;


            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(Syojislove, save_data, setPos, addSize);
            } else {
                Syojislove = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;


            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(SyojiHeart, save_data, setPos, addSize);
            } else {
                SyojiHeart = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;


            //ハートタイマー
            addSize = 4;
            for (int i = 0; i < 12; i++) {
                if (save_ok) {
                    HpLib_GSystem.ConnectWrite(tHeart.kuji[i], save_data, setPos, addSize);
                } else {
                    tHeart.kuji[i] = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
                }
                setPos += addSize;
                addSavePos+=addSize;
            }

            //ハートタイマー
            addSize = 4;

            if (save_ok) {
                HpLib_GSystem.ConnectWrite(tHeart.hosei, save_data, setPos, addSize);
            } else {
                tHeart.hosei = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;


            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(tHeart.itemTIme, save_data, setPos, addSize);
            } else {
                tHeart.itemTIme = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;


            //おなかタイマー
            addSize = 4;
            for (int i = 0; i < 12; i++) {
                if (save_ok) {
                    HpLib_GSystem.ConnectWrite(tOanaka.kuji[i], save_data, setPos, addSize);
                } else {
                    tOanaka.kuji[i] = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
                }
                setPos += addSize;
                addSavePos+=addSize;
            }

            //おなかタイマー
            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(tOanaka.hosei, save_data, setPos, addSize);
            } else {
                tOanaka.hosei = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;


            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(tOanaka.itemTIme, save_data, setPos, addSize);
            } else {
                tOanaka.itemTIme = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;
            //スタミナタイマー
            addSize = 4;
            for (int i = 0; i < 12; i++) {
                if (save_ok) {
                    HpLib_GSystem.ConnectWrite(tSutamina.kuji[i], save_data, setPos, addSize);
                } else {
                    tSutamina.kuji[i] = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
                }
                setPos += addSize;
                addSavePos+=addSize;
            }
            //スタミナタイマー
            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(tSutamina.hosei, save_data, setPos, addSize);
            } else {
                tSutamina.hosei = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;


            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(tSutamina.itemTIme, save_data, setPos, addSize);
            } else {
                tSutamina.itemTIme = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;


            //進化タイマー
            addSize = 4;
            for (int i = 0; i < 12; i++) {
                if (save_ok) {
                    HpLib_GSystem.ConnectWrite(tSinaka.kuji[i], save_data, setPos, addSize);
                } else {
                    tSinaka.kuji[i] = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
                }
                setPos += addSize;
                addSavePos+=addSize;
            }
            //進化タイマー
            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(tSinaka.hosei, save_data, setPos, addSize);
            } else {
                tSinaka.hosei = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;


            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(tSinaka.itemTIme, save_data, setPos, addSize);
            } else {
                tSinaka.itemTIme = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;
            //寝るタイマー
            addSize = 4;
            for (int i = 0; i < 12; i++) {
                if (save_ok) {
                    HpLib_GSystem.ConnectWrite(tNeru.kuji[i], save_data, setPos, addSize);
                } else {
                    tNeru.kuji[i] = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
                }
                setPos += addSize;
                addSavePos+=addSize;
            }
            //寝るタイマー
            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(tNeru.hosei, save_data, setPos, addSize);
            } else {
                tNeru.hosei = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;


            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(tNeru.itemTIme, save_data, setPos, addSize);
            } else {
                tNeru.itemTIme = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;
            //[12] 通常
            addSize = 4;
            // SinkaAtai is stored in full, both the six normal and the six environment route
            // bonuses.
            for (int i = 0; i < 12; i++) {
                if (save_ok) {
                    HpLib_GSystem.ConnectWrite(SinkaAtai[i], save_data, setPos, addSize);
                } else {
                    SinkaAtai[i] = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
                }
                setPos += addSize;
                addSavePos+=addSize;
            }
            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(Hozon_tHeart, save_data, setPos, addSize);
            } else {
                Hozon_tHeart = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;


            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(Hozon_tOanaka, save_data, setPos, addSize);
            } else {
                Hozon_tOanaka = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;


            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(Hozon_tSutamina, save_data, setPos, addSize);
            } else {
                Hozon_tSutamina = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;


            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(Hozon_tSinaka, save_data, setPos, addSize);
            } else {
                Hozon_tSinaka = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;

            
            //ハート2タイマー
            addSize = 4;
            for (int i = 0; i < 12; i++) {
                if (save_ok) {
                    HpLib_GSystem.ConnectWrite(tHeart2.kuji[i], save_data, setPos, addSize);
                } else {
                    tHeart2.kuji[i] = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
                }
                setPos += addSize;
                addSavePos+=addSize;
            }
            //ハート2タイマー
            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(tHeart2.hosei, save_data, setPos, addSize);
            } else {
                tHeart2.hosei = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;
            
            //ハート2タイマー
            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(tHeart2.itemTIme, save_data, setPos, addSize);
            } else {
                tHeart2.itemTIme = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;
            //データ
            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(Hozon_tHeart2, save_data, setPos, addSize);
            } else {
                Hozon_tHeart2 = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;

            
            //確率
            addSize = 4;
            // Storing kakuritu_num keeps the current death chance across loads; jyumyou_kimari and
            // Kakuritu_up are not part of the record.
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(kakuritu_num, save_data, setPos, addSize);
            } else {
                kakuritu_num = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;
            
            //寿命
            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(Hozon_tJyumyou, save_data, setPos, addSize);
            } else {
                Hozon_tJyumyou = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;
            
            //寿命
            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(Hozon_tAllJyumyou, save_data, setPos, addSize);
            } else {
                Hozon_tAllJyumyou = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;
        } else {

            //データ
            addSize = 4;
            // Non-creature tail of 56 bytes: inbednum, the ten inbedArraynum slots, EsaSet, EsaNum
            // and Seibutunumber.
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(inbednum, save_data, setPos, addSize);
            } else {
                inbednum = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;
            //データ
            addSize = 4;
            for (int i = 0; i < 10; i++) {
                if (save_ok) {
                    HpLib_GSystem.ConnectWrite(inbedArraynum[i], save_data, setPos, addSize);
                } else {
                    inbedArraynum[i] = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
                }
                setPos += addSize;
                addSavePos+=addSize;
            }
            //データ
            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(EsaSet, save_data, setPos, addSize);
            } else {
                EsaSet = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;
            //データ
            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(EsaNum, save_data, setPos, addSize);
            } else {
                EsaNum = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;
            //データ
            addSize = 4;
            if (save_ok) {
                HpLib_GSystem.ConnectWrite(Seibutunumber, save_data, setPos, addSize);
            } else {
                Seibutunumber = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
            }
            setPos += addSize;
            addSavePos+=addSize;
        }



        //データ
        addSize = 4;
        if (save_ok) {
            // uid_no and KakuSyuku close every record, whichever tail was used.
            HpLib_GSystem.ConnectWrite(uid_no, save_data, setPos, addSize);
        } else {
            uid_no = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
        }
        setPos += addSize;
        addSavePos+=addSize;

        //データ
        addSize = 4;
        if (save_ok) {
            HpLib_GSystem.ConnectWrite(KakuSyuku, save_data, setPos, addSize);
        } else {
            KakuSyuku = HpLib_GSystem.ConnectRead(save_data, setPos, addSize);
        }
        setPos += addSize;
        addSavePos+=addSize;
       

        // On save this is the array returned by setObj's write, used for the rest of the record;
        // on load it is the buffer that was passed in.
        return save_data;
    }

    
    //タイマーをセットしてマナを作る
    public void TimeSeiseiMana_2(
            GMain g_Mane, 
            int _makemana, int _makeheart, int pura_sutamina, 
            int mai_sutamina, boolean nedokari, int addpurasuTime, 
            boolean zureflag, int seisanMana, int neruTime, int _kasanByosuu, boolean neruCheckFlag,boolean crackFlag) {

        // Advances one entry by elapsed time. Incoming time is turned into minutes, fed into the
        // per-stat accumulators at most 60 at a time, and each pass of the loop spends at most one
        // step from each accumulator, so a large backlog is processed step by step under the same
        // rules as live play. Inactive or dead entries are left untouched.
        if (active) {
            if (dead == false) {
                
                // Only type 0 converts _kasanByosuu here; for other types the only source of
                // minutes is Hozon_debugTime.
                int purasuTime = 0;
                
                //マナ加速係数
                if (type == 0) {
                    if (_kasanByosuu > 0) {
                        //危険区域とか穴ボコになっている場合は時間は進まない
                        if (!zureflag && !crackFlag) {
                            // Incoming amounts carry over in Hozon_tHeart2 and become minutes once
                            // the total passes 60: with 50 stored and 75 added, the total of 125
                            // gives 2 minutes and leaves 5. A total of exactly 60 is not converted
                            // until more arrives.
                            Hozon_tHeart2 += _kasanByosuu;
                            if (Hozon_tHeart2 > 60) {
                                purasuTime = Hozon_tHeart2 / 60;
                                Hozon_tHeart2 = Hozon_tHeart2 % 60;
                            }
                        }
                    }
                }
                // Each flag records that its stat advanced at least once during this call;
                // together they decide whether continue_save_flg is raised at the end.
                boolean ManaSeiseiFlag = false;
                boolean HeatSeiseiFlag = false;
                boolean OnakaFlag = false;
                boolean SutaminaFlag = false;
                boolean SinkaFlag = false;
                boolean JyumyouFlag=false;
                // When false, fullness stops falling; only a debug build with
                // g_Mane.debug_haranot_flag set clears it.
                boolean haraheriCheckFlag=true;
                // Pending debug time is spent once and cleared, so it applies to a single call.
                if(Hozon_debugTime>0){
                    purasuTime+=Hozon_debugTime;
                    Hozon_debugTime=0;
                }
                
                if(HpLib_compileTime.debug_flg){
                    if(g_Mane.debug_haranot_flag){
                        haraheriCheckFlag=false;
                    }
                }
                
                // Loops until death, or until a pass fires no accumulator and no time remains
                // pending; while any accumulator still fires, the loop keeps going with zero new
                // time and drains the backlog.
                while (!dead) {
                    boolean wanCheckFlag = false;
                    
                    boolean SleepFlag = false;

                    // At most 60 minutes enter the accumulators per pass: 150 pending minutes feed
                    // 60, 60 and 30 over three passes.
                    if (purasuTime > 0) {
                        int kasanPuras = 0;
                        if (purasuTime >= 60) {
                            kasanPuras = 60;
                        } else {
                            kasanPuras = purasuTime;
                        }
                        if (type == 0) {
                            //動物の場合
                            SleepFlag = true;
                            //危険域を取っ払うか、穴ボコを抜いたら心の時間は進む
                            if (!zureflag && !crackFlag) {
                                // While zureflag or crackFlag is set, mana and hearts do not
                                // accumulate, but fullness, stamina, evolution and lifespan still
                                // do.
                                if (SyojiID > 0) {
                                    Hozon_tMana += kasanPuras;
                                }
                                Hozon_tHeart += kasanPuras;
                            }
                            Hozon_tOanaka += kasanPuras;
                            Hozon_tSutamina += kasanPuras;
                            Hozon_tSinaka += kasanPuras;
                            Hozon_tJyumyou += kasanPuras;
                            
                            // neruTime is a minute of the day in the range 0-1439 and wraps at
                            // 1440. For example, 1430 + 20 gives 1450, which wraps to 10. The
                            // value -1 disables this tracking.
                            if (neruCheckFlag && neruTime > -1) {
                                // neruTime is a copy of the caller's value, so this advance lasts
                                // only for the current call.
                                neruTime = neruTime + kasanPuras;
                                if (neruTime >= 1440) {
                                    neruTime = neruTime - 1440;
                                }
                            }
                        } else {
                            // For non-creature types only zureflag blocks mana time; crackFlag is
                            // not checked.
                            if (!zureflag) {
                                if (SyojiID > 0) {
                                    Hozon_tMana += kasanPuras;
                                }
                            }
                        }
                        purasuTime = purasuTime - kasanPuras;
                    }
                    
                    //年齢と寿命
                    if (type == 0) {
                        // Every 1440 minutes adds one day to Hozon_tAllJyumyou. Once the total age
                        // reaches jyumyou_kimari, each further day raises kakuritu_num by
                        // Kakuritu_up, capped at 100, and rolls for death against it; with
                        // Kakuritu_up 20, the first five days past the limit roll against 20, 40,
                        // 60, 80 and 100.
                        if (Hozon_tJyumyou >= 1440) {
                            Hozon_tAllJyumyou+=1440; 
                            if(jyumyou_kimari<=Hozon_tAllJyumyou){   
                                kakuritu_num+=Kakuritu_up; //１個年をとるごとに確率が上がり、１００に達すると必ず終わる。
                                if(kakuritu_num>=100){
                                    kakuritu_num=100;
                                }
                                int randNum=g_Mane.rndNextInt(100);
                                if(randNum  < kakuritu_num){ //kakuritu_num％で寿命終了。
                                    dead=true;
                                }
                            }
                            JyumyouFlag=true;
                            
                            Hozon_tJyumyou-=1440;
                        }
                        // A death here ends the loop before mana and the other stats are processed
                        // for this pass.
                        if (dead) { //死んだのだったらループはストップ。
                            break;
                        }
                    }
                    
                    //マナの生成
                    if (SyojiID > 0) {
                        // Each SyojimakeTime minutes adds seisanMana * _makemana / 100, multiplied
                        // before the integer division, so 2 * 150 / 100 gives 3; the result is
                        // capped at SyojiMaxMana.
                        if (Hozon_tMana >= SyojimakeTime) {
                            SyojiMana += seisanMana * _makemana / 100;
                            if (SyojiMana > SyojiMaxMana) {
                                SyojiMana = SyojiMaxMana;
                            }
                            Hozon_tMana -= SyojimakeTime;
                            ManaSeiseiFlag = true;
                            wanCheckFlag = true;
                        }
                    } else {
                        // Entries without a mana link keep no backlog, so a later link does not
                        // produce mana for time that passed before it.
                        Hozon_tMana = 0;
                    }
                    
                    if (type == 0) {
                        // Every 60 minutes adds SyojiMakeHeart * _makeheart / 100 hearts, so 5 *
                        // 120 / 100 gives 6, capped at 9999.
                        if (Hozon_tHeart >= 60) {
                            SyojiHeart += (SyojiMakeHeart * _makeheart) / 100;
                            if (SyojiHeart > 9999) {
                                SyojiHeart = 9999;
                            }

                            Hozon_tHeart -= 60;
                            HeatSeiseiFlag = true;
                            wanCheckFlag = true;
                        }

                        // Fullness falls by one every haraheriTIme minutes and never below 0.
                        if (Hozon_tOanaka >= haraheriTIme) {
                            if(haraheriCheckFlag){
                                haraheri--;
                                if (haraheri < 0) {
                                    haraheri = 0;
                                }
                            }
                            
                            //おなかペコペコのときに渡した餌をあげる
                            if (haraheri == 0) {
                                // Stored food is eaten only when fullness is 0 and a full portion
                                // of WatasiEsaSyouhi remains; with 5 stored and a portion of 3,
                                // one portion is eaten and the 2 left wait until more food is
                                // added.
                                if (WatasiEsa > 0) {
                                    //おなかがペコペコの場合にあげる
                                    if (WatasiEsa >= WatasiEsaSyouhi) {
                                        ManpukuUp(WatasiEsaPoint);
                                        WatasiEsa -= WatasiEsaSyouhi;
                                        if (WatasiEsa < 0) {
                                            WatasiEsa = 0;
                                        }
                                        EsaSinkaCheck(g_Mane,WatasiEsaID);
                                    }
                                }
                            }
                            Hozon_tOanaka -= haraheriTIme;
                            OnakaFlag = true;
                            wanCheckFlag = true;
                        }

                        // Every 60 minutes stamina rises by pura_sutamina up to maxstamina while
                        // fullness is above 0, and falls by mai_sutamina while fullness is 0 and
                        // the entry is awake.
                        if (Hozon_tSutamina >= 60) {
                            //満腹度がある場合はスタミナが上がる
                            if (haraheri > 0) {
                                stamina += pura_sutamina;
                                if (stamina > maxstamina) {
                                    stamina = maxstamina;
                                }
                            } else {
                                //寝てないときはすたみな減少
                                if (!neru) {
                                    stamina -= mai_sutamina;
                                }
                            }
                            Hozon_tSutamina -= 60;
                            SutaminaFlag = true;
                            wanCheckFlag = true;
                        }

                        // Checked on every pass, not only after a stamina step, so stamina left at
                        // 0 or below dies on that pass even when no step fired.
                        if (stamina <= 0) { //スタミナがなくなったときに
                            stamina = 0;
                            dead = true;
                        }
                        
                        if (dead) {
                            break;
                        }

                        // Every 60 minutes an evolution attempt is made, but only at full love; a
                        // successful SinkaCheck replaces ID and the stats that the following
                        // passes use.
                        if (Hozon_tSinaka >= 60) {
                            //進化判断させる
                            if(love>=100){
                                SinkaCheck(g_Mane);
                            }
                            Hozon_tSinaka -= 60;
                            SinkaFlag = true;
                            wanCheckFlag = true;
                        }
                        

                        //寝ているか(動物のみ)
                        if (SleepFlag && neruCheckFlag) {
                            // Sleep is judged only on passes that added time. When NeruTime is
                            // greater, the window wraps midnight: with NeruTime 1320 and OkiruTime
                            // 420, neruTime 600 wakes the entry and 1400 puts it to sleep.
                            // Otherwise the window is NeruTime up to but not including OkiruTime.
                            // Sleeping needs nedoko 1; without it neru keeps its previous value
                            // inside the window.
                            if (NeruTime>OkiruTime) {
                                //寝る時間の方が 起きる時間より大きい
                                if (neruTime < NeruTime && neruTime >= OkiruTime) {
                                    neru = false;
                                } else {
                                    //寝る時
                                    if (nedoko == 1) {
                                        neru = true;
                                    }
                                }
                            }else{
                                //起きる時間の方が 寝る時間より大きい
                                if (neruTime>=NeruTime && neruTime < OkiruTime) {
                                    //寝る時
                                    if (nedoko == 1) {
                                        neru = true;
                                    }
                                } else {
                                    neru = false;
                                }
                            }
                        }
                    }

                    if (!wanCheckFlag) {
                        if (purasuTime <= 0) {
                            break;
                        }
                    }
                }
                
                // The save flag is raised only if the entry survives; a death ends the method
                // without setting it here.
                if(!dead){
                    if (ManaSeiseiFlag || HeatSeiseiFlag || OnakaFlag || SutaminaFlag |SinkaFlag ||JyumyouFlag) {
                        g_Mane.continue_save_flg = 1;
                    }
                }
            }
        }
    }

    
    //タイマーの初期化
    public void InitTimer() {
        // Restarts all seven timers and zeroes every accumulator, the carry in Hozon_tHeart2 and
        // the lifespan state, so no backlog survives; jyumyou_kimari and Kakuritu_up are kept.
        tMana.fastTimeSet();
        tHeart.fastTimeSet();
        tHeart2.fastTimeSet();
        tOanaka.fastTimeSet();
        tSutamina.fastTimeSet();
        tSinaka.fastTimeSet();
        tNeru.fastTimeSet();
        Hozon_debugTime=0;
        Hozon_tHeart2 = 0;
        Hozon_tMana = 0;
        Hozon_tHeart = 0;
        Hozon_tOanaka = 0;
        Hozon_tSutamina = 0;
        Hozon_tSinaka = 0;
        kakuritu_num = 0;
        Hozon_tJyumyou=0;
        Hozon_tAllJyumyou=0;
    }

    //愛情パーセントを加算
    public boolean AddLove(GMain g_Mane, int _Syojislove) {
        // Adds love for any type except 1 while alive, and returns true when it did. Love is
        // capped at 100; on reaching the cap the collection is queried with ViewCheckCollection(0,
        // ID) and, if that returns false, updated with ViewCheckCollection(1, ID). Syojislove is
        // cleared after each addition.
        boolean uplove = false;
        if (type != 1) {
            if (!dead) {
                love += _Syojislove;
                uplove = true;
                if (love >= 100) {
                    love = 100;
                    
                    //回想モードのセーブ
                    if (g_Mane.ViewCheckCollection(0, ID) == false) {
                        g_Mane.ViewCheckCollection(1, ID);
                    }
                }
                Syojislove = 0;
            }
        }
        return uplove;
    }

    //愛情パーセントを加算
    public void AddLove2(GMain g_Mane, int _love) {
        // Same capping and collection step as AddLove, but for every type and without touching
        // Syojislove; EsaSinkaCheck uses it for the favourite-food bonus.
        if (!dead) {
            love += _love;
            if (love >= 100) {
                love = 100;
                //回想モードのセーブ
                if (g_Mane.ViewCheckCollection(0, ID) == false) {
                    g_Mane.ViewCheckCollection(1, ID);
                }
            } 
        }
    }

    //愛情パーセントを設定
    public void AddLove3(GMain g_Mane, int _love) {
        // Sets love directly; unlike AddLove2 the value is not clamped, so 120 stays 120, though
        // any value of 100 or more still triggers the collection step.
        if (!dead) {
            love = _love;
            if (love >= 100) {
                //回想モードのセーブ
                if (g_Mane.ViewCheckCollection(0, ID) == false) {
                    g_Mane.ViewCheckCollection(1, ID);
                }
            } 
        }
    }

    //タイマーに多めに時間をプラス
    //(仮)
    //これだと子供の状態でもマナ作っちゃうのでやめること
    public void debugTimepas(int _time) {
        // Adds _time to each timer's debugitimepas and to Hozon_debugTime, which the next
        // TimeSeiseiMana_2 call adds to its pending minutes in one go.
        tMana.debugitimepas += _time;
        tHeart.debugitimepas += _time;
        tOanaka.debugitimepas += _time;
        tSutamina.debugitimepas += _time;
        tSinaka.debugitimepas += _time;
        tNeru.debugitimepas += _time;
        Hozon_debugTime+=_time;
    }

    //満腹度アップ
    public void ManpukuUp(int _num) {
        // Raises fullness by _num, capped at maxsharaheri; with maxsharaheri 10, fullness 8 plus 5
        // gives 10.
        haraheri += _num;
        if (haraheri > maxsharaheri) {
            haraheri = maxsharaheri;
        }
    }

    /**
     * True only when fullness equals maxsharaheri exactly.
     */
    public boolean manpukuMaxCheck() {
        boolean manpukuFlag = false;
        if (haraheri == maxsharaheri) {
            manpukuFlag = true;
        }
        return manpukuFlag;
    }

    //進化の成功率のチェック
    public void SinkaCheck(GMain g_Mane) {
        //デバックモードかその時の進化させるかフラグ
        if(HpLib_compileTime.debug_flg){
            // Debug builds can block evolution entirely through g_Mane.debug_sinkanot_flag.
            if(g_Mane.debug_sinkanot_flag){
                return;
            }
        }
        
        // Tries to evolve into another form listed in this creature's row of
        // g_Mane.seibutu_data_moto. Normal routes are six triples at 64 + i*3 holding place,
        // target ID and chance; environment routes keep a required facility at 83 + i, a target at
        // 89 + i and a chance at 95 + i. The first route whose roll succeeds wins, and sinkaID
        // then holds its target.
        int sinkaID=0;
        // Bg is compared with a route's place as Bg - 1; a place of -1 or a Bg of -1 lets any
        // place match.
        int Bg = g_Mane.p[1];
        boolean sinkaFlag = false;
        short[] seibutumoto = g_Mane.seibutu_data_moto[ID];
        //通常は0 [0]密林など他の条件をつかいたいので何か整数が入っている場合適用
        int flagnum = seibutumoto[82];
        // Two passes try both route families, and row value 82 picks which comes first. With 0 the
        // normal routes go first and then, as flagnum becomes 1, the environment routes; with 1
        // the environment routes go first and 2 wraps to 0 for the normal routes.
        for (int s = 0; s < 2; s++) {
            if (flagnum == 0) {
                for (int i = 0; i < 6; i++) {
                    int sinkaBg = seibutumoto[64 + i * 3];
                    //有効な場所
                    if (sinkaBg == -1 || Bg == -1 || sinkaBg == Bg-1) {
                        sinkaID = seibutumoto[65 + (i * 3)];
                        if (sinkaID != -1) {
                            short[] seibutumoto2 = g_Mane.seibutu_data_moto[sinkaID];
                            //会話フラグチェック(ここを抜くとこの進化経路を無視できる)
                            if (g_Mane.gEvt.checkFlag(seibutumoto2[45])) {
                                //有効
                                int randNum = g_Mane.rndNextInt(100 + SinkaAtai[i]);
                                // SinkaAtai[i] widens the roll's bound beyond 100 for this route;
                                // event flag 84 together with flag 50 or 52 forces the roll to 0,
                                // which succeeds whenever the route's chance is above 0.
                                if(g_Mane.gEvt.checkFlag(50) || g_Mane.gEvt.checkFlag(52)){
                                    if(g_Mane.gEvt.checkFlag(84)){
                                        randNum=0;
                                    }
                                }
                                
                                // A route succeeds when the roll is below its chance at 66 + i*3;
                                // break leaves only the inner loop, and the sinkaFlag check below
                                // leaves the outer one.
                                if (randNum < seibutumoto[66 + (i * 3)]) {
                                    sinkaFlag = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                //環境進化の場合
                 for (int i = 0; i < 6; i++) {
                     //特殊な処理
                    sinkaID = seibutumoto[89+ i];
                    // A target of -1 marks an empty environment route; the facility at 83 + i must
                    // also be set and found by CheckTatemonoSinaka before the roll, which uses
                    // SinkaAtai[6 + i].
                    if(sinkaID!=-1){
                        short[] seibutumoto2 = g_Mane.seibutu_data_moto[sinkaID];
                        //会話フラグチェック(ここを抜くとこの進化経路を無視できる)
                        if (g_Mane.gEvt.checkFlag(seibutumoto2[45])) {
                            //周辺の施設の精霊香をチェック
                            if(seibutumoto[83+ i]!=-1){
                                if(g_Mane.CheckTatemonoSinaka(seibutumoto[83+ i])){
                                    //成功チェック
                                     int randNum = g_Mane.rndNextInt(100 + SinkaAtai[6+i]);
                                     if (randNum < seibutumoto[95+ i]) {
                                        sinkaFlag = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (sinkaFlag) {
                break;
            }else{
                flagnum++;
                if(flagnum>=2){
                    flagnum=0;
                }
            }
        }

        // Success rebuilds the stats from the target's row: stamina and fullness are refilled to
        // their new maxima, love and age restart, and the lifespan limit and death chance come
        // from values 42 to 44. Mana fields change only when value 20 is not -1, otherwise the old
        // mana link stays; SinkaAtai is kept.
        if (sinkaFlag) {
            //ID変更
            ID = sinkaID;
            //再データセット
            seibutumoto = g_Mane.seibutu_data_moto[sinkaID];
            if (seibutumoto[20] > -1) {
                SyojiID = seibutumoto[20];
                SyojiMaxMana = 3;
                SyojimakeTime = seibutumoto[22];
            }
            SyojiMakeHeart = seibutumoto[18];
            SyojisMakelove = seibutumoto[19];
            power = seibutumoto[2];
            stamina = seibutumoto[9];
            maxstamina = seibutumoto[9];
            haraheri = seibutumoto[24];
            maxsharaheri = seibutumoto[24];
            haraheriTIme = seibutumoto[25];
            love = 0;
            Hozon_tAllJyumyou=0;
            Hozon_tJyumyou=0;
            jyumyou_kimari=seibutumoto[42];
            kakuritu_num = seibutumoto[43];
            Kakuritu_up=seibutumoto[44];
            g_Mane.continue_save_flg = 1;

        }
    }
    
    //動物かどうか
    public boolean ActiveSeibutu(){
        // True only for an active, living type 0 entry.
        boolean flag=false;
        if(active){
            if(type==0){
                if (dead==false) {
                   flag=true; 
                }
            }
        }
        return flag;
    }

  
   
    //肥大時の角
    public void addkakuSyuku(){
        // Cycles KakuSyuku through 0, 1, 2 and back to 0, keeping it a valid index into
        // KakusyukuArrya.
        KakuSyuku++;
        if(KakuSyuku>=3){
            KakuSyuku=0;
        }
    }
    
    /**
     * Returns the current scale percent; for type 1 it is multiplied by the facility scale when
     * that exceeds 1 and then truncated, so 130 with a scale of 1.5 gives 195.
     */
    public int getKakuSyuku(GMain g_Mane){
         int kakutyounum=KakusyukuArrya[KakuSyuku];
        if(type==1){
            //肥大化フラグ追加
            float SetScaleObj=g_Mane.returnSisetuScale(ID);
            if(SetScaleObj>1){
                kakutyounum=(int)(kakutyounum * SetScaleObj);
            }
        }
          return kakutyounum;
    }
    
    
    /**
     * Same percent without the type 1 facility scaling.
     */
    public int normal_getKakuSyuku(GMain g_Mane){
        int kakutyounum=KakusyukuArrya[KakuSyuku];
         return kakutyounum;
    }
    
        
    //角折りたたみ用
    public int getKakuSyuku_atai(){
        return KakuSyuku;
    }
    
    

    //角折りたたみ用
    public void setKakuSyuku(int _kaku){
        // Callers must pass 0 to 2, since both getters use the value to index the three-entry
        // KakusyukuArrya.
        KakuSyuku=_kaku;
    }
  
     //現在の年齢(日数)を返す
    public int getNennreiNisuu(){
        // Counts whole days only, as Hozon_tAllJyumyou grows in steps of 1440; 4320 gives 3.
        return Hozon_tAllJyumyou / 1440;
    }
    
    //リブマナ
    public void RibumanaFiver(){
         // Doubles held mana and hearts under their caps: with SyojiMaxMana 3, a mana of 2 becomes
         // 4 and is cut back to 3.
         SyojiMana*=2;
        if (SyojiMana > SyojiMaxMana) {
            SyojiMana = SyojiMaxMana;
        }
        
        SyojiHeart*=2;
        if (SyojiHeart > 9999) {
            SyojiHeart = 9999;
        }
        
    }
    
    
    //餌の進化率に関して
    public void EsaSinkaCheck(GMain g_Mane,int _esaId){
       // Applies food bonuses to the evolution rolls. The current form's favourite food, value 23
       // of its row, adds 3 love and 1 to the bonus of every listed route. Separately, food that
       // is the favourite of a route's target adds 3 to that route's bonus. Both can apply, giving
       // 4, and every bonus is capped at 100.
       short[] seibutumoto = g_Mane.seibutu_data_moto[ID];
       if(seibutumoto[23]==_esaId){
            //大好物は３くらい設定
            AddLove2(g_Mane,3);
            for (int i = 0; i < 6; i++) {
                if (seibutumoto[i*3+65] != -1) {
                    SinkaAtai[i]+=1;
                    if(SinkaAtai[i]>100){
                        SinkaAtai[i]=100;
                    }
                }
            }
            
            for (int i = 0; i < 6; i++) {
                // An environment route counts only when both its facility and its target are set,
                // the same test SinkaCheck uses.
                if (seibutumoto[83 + i] != -1 && seibutumoto[89 + i] != -1) {
                    SinkaAtai[i+6]+=1;
                    if(SinkaAtai[i+6]>100){
                        SinkaAtai[i+6]=100;
                    }
                }
            }
        }
        
        //進化系統１２系統
        for (int i = 0; i < 6; i++) {
            // Here value 23 is read from each target's own row, not from the current form's.
            if (seibutumoto[i*3+65] != -1) {
                int sinkaID=seibutumoto[i*3+65];
                if(g_Mane.seibutu_data_moto[sinkaID][23]==_esaId){
                    SinkaAtai[i]+=3;
                    if(SinkaAtai[i]>100){
                        SinkaAtai[i]=100;
                    }
                }
            }
        }

        for (int i = 0; i < 6; i++) {
            if (seibutumoto[83 + i] != -1 && seibutumoto[89 + i] != -1) {
                int sinkaID=seibutumoto[89 + i];
                if(g_Mane.seibutu_data_moto[sinkaID][23]==_esaId){
                    SinkaAtai[i+6]+=3;
                    if(SinkaAtai[i+6]>100){
                        SinkaAtai[i+6]=100;
                    }
                }
            }
        }

    }
    

    //文字列が異なる場合にtrue
    private boolean STRCMP(String _str1, String _str2) {
        // Returns true when the strings differ; _str1 must not be null, which the caller checks
        // first.
        if(!_str1.equals(_str2))
            return true;
		
		return false;
    }
   

    /**
     * Embedded object that is stored as a fixed 300-byte block inside each record and refilled by
     * DataGObject.
     */
    public GObject setObj = new GObject();
    public int objNumber;
    public boolean TouchGomove, TouchGomoveStop, OutoGomove;
    public int randCountTouch;

    //データ計算用
    public GSaveriaruTime tHeart = new GSaveriaruTime();
    public GSaveriaruTime tOanaka = new GSaveriaruTime();
    public GSaveriaruTime tSutamina = new GSaveriaruTime();
    public GSaveriaruTime tSinaka = new GSaveriaruTime();
    public GSaveriaruTime tNeru = new GSaveriaruTime();
    public GSaveriaruTime tHeart2 = new GSaveriaruTime();
    //起動・就寝時間
    public int NeruTime, OkiruTime;
    /**
     * Saved at the end of every record, whatever the type.
     */
    public int uid_no;
    /**
     * Evolution roll bonuses: indexes 0 to 5 belong to normal routes and 6 to 11 to environment
     * routes, matching SinkaCheck's use.
     */
    public int SinkaAtai[] = new int[12];//進化の成功率
    /**
     * Minute accumulators that TimeSeiseiMana_2 fills and drains in fixed steps; leftovers below a
     * step are kept between calls and saved.
     */
    public int Hozon_tMana, Hozon_tHeart, Hozon_tOanaka, Hozon_tSutamina, Hozon_tSinaka;
    /**
     * Hozon_tJyumyou holds the minutes of the current day; Hozon_tAllJyumyou holds the age in
     * whole days times 1440, which getNennreiNisuu divides back.
     */
    private int Hozon_tAllJyumyou,Hozon_tJyumyou; //寿命関連

    //名前
    public String name; 
    public boolean SendNameFlag;
    
    public String HEART_NOW_TIME;

     ////////////////////////////////////////////////////////
    //ハートカウント表示System
    public boolean heartCountFlag;
    public int heartCount;
    
    //心の変動シーンのための時間
    public long HeartCountTimer;
    ////////////////////////////////////////////////////////
    
    
    //満腹度の時間計測用
    public long HaraCountTimer;
    
    
    /**
     * Pending extra minutes from debugTimepas, spent and cleared by the next TimeSeiseiMana_2
     * call.
     */
    public int Hozon_debugTime;
    /**
     * Leftover _kasanByosuu not yet turned into minutes; 60 or less after each conversion check.
     */
    public int Hozon_tHeart2;
    
    //確率用
    public int kakuritu_num;
    /**
     * Index 0 to 2 into KakusyukuArrya; it is also saved at the end of every record.
     */
    private int KakuSyuku;//角の肥大化の周期
    
    //寿命の確率
    public int Kakuritu_up; //経過年齢ごとの確率の上がり具合
    /**
     * Total age, in the same 1440-per-day units as Hozon_tAllJyumyou, from which death rolls
     * begin; set by SinkaCheck.
     */
    public int jyumyou_kimari; 
    
    
    
    
}
