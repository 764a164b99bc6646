/*
 * Resolves map collisions on a tile grid of 80×80-pixel chips and loads that grid plus a per-chip
 * attribute table from packed byte resources. loadMhpData must run first: it sets
 * mapWidth/mapHeight, fills chipMap and fills chipSet, which every lookup reads. CheckHit_firo and
 * CheckHit_shop stage an object's position in the obj_* fields, clamp it into the map, test the
 * chip under it and then four corners via returnMoveAsimoto, and write back either the clamped or
 * the previous position. All collision lookups and DebugDraw read chipMap layer 3, which the
 * loader fills as a copy of layer 0.
 */
package syronor.hitpoint.planets;

import jp.co.cymevan.library.HpLib_Graphics;

public class GMapChip {

    /*
     * マップ表示するための変数
     */
    public int mapWidth;
    public int mapHeight;

    /**
     * Pixel size of one grid cell; pixel coordinates divide by these to get a column or row, so
     * x=170 falls in column 2.
     */
    private int CHECKCHIP_W;//当たり小チップサイズ
    private int CHECKCHIP_H;//同上

    /**
     * Each chipSet row holds five ints, indexed by chip_no, chip_hit, chip_st, chip_flg and
     * chip_draw.
     */
    private final static int CHIP_SET_MAX = 5;//チップ情報の項目数
    private int chip_no = 0;
    private int chip_hit = 1;
    private int chip_st = 2;
    private int chip_flg = 3;
    private int chip_draw = 4;

    /**
     * Number of chipSet rows filled by the last load; the array itself has room for 512.
     */
    public int chipSetNum;//チップ総数

    /**
     * Externally set point used as the top-left of the four-corner test in CheckHit_shop, clamped
     * the same way as the object position.
     */
    public int getObjAPIObjX;
    public int getObjAPIObjY;

    private int[][] chipSet;

    /*
     * マップデータを読み込む際の配列
     */
    private short[][][] chipMap;//chip

    private byte[] chipHitMapZero;

//マップ内で使用する変数たち
    private int obj_x = 0;
    private int obj_y = 0;
    private int obj_size = 0;
    private int obj_sizeH = 0;
    /**
     * Previous position that CheckHit_shop restores into obj_x/obj_y when the chip under the new
     * position blocks movement.
     */
    private int obj_old_x = 0;
    private int obj_old_y = 0;

    /**
     * Allocates fixed storage: 512 chip definitions and four 30×30 layers, so maps larger than 30
     * cells in either direction cannot be held.
     */
    GMapChip() {
        chipSet = new int[512][CHIP_SET_MAX];
        chipMap = new short[4][30][30];
        chipHitMapZero = new byte[110];
        for (int i = 0; i < 100; i++) {
            chipHitMapZero[i] = 0;
        }

        CHECKCHIP_W = 80;
        CHECKCHIP_H = 80;

    }

    /**
     * Runs the check on the object's fields and then moves the object to the resulting
     * obj_x/obj_y, which is either the clamped new position or its old one.
     */
    public boolean CheckHit_firo(GObject objD, int _hitindex, int asimoto) {
        boolean goFlag = CheckHit_shop((int) objD.x, (int) objD.y, objD.sizeW, objD.sizeH, (int) objD.oldX, (int) objD.oldY, _hitindex, asimoto);
        objD.setPosition(obj_x, obj_y);
        return goFlag;
    }

    /**
     * Returns true if movement is allowed; obj_x/obj_y afterwards hold the position the caller
     * should use. If the centre chip is -1, goFlag stays false without restoring the old position.
     */
    public boolean CheckHit_shop(int _x, int _y, int _sizeW, int _sizeH,
            int _oldx, int _oldy, int _hitindex, int asimoto) {
        int checkchipmau;
        int Checkasimoto = 0;
        boolean goFlag = false;

        int checkAAtariX = getObjAPIObjX;
        int checkAAtariY = getObjAPIObjY;

        /*
         *obj保存
         */
        obj_x = _x;
        obj_y = _y;
        obj_size = _sizeW;
        obj_sizeH = _sizeH;//--たて
        obj_old_x = _oldx;
        obj_old_y = _oldy;

        /*
         *範囲内チェック
         */
        if (obj_x < 0) {
            // Out-of-range coordinates snap to half a chip inside the edge; with mapWidth 10,
            // x=820 becomes 800-40=760.
            obj_x = (short) (0 + (CHECKCHIP_W / 2));
        }
        if (obj_x >= mapWidth * CHECKCHIP_W) {
            obj_x = (short) (mapWidth * CHECKCHIP_W - (CHECKCHIP_W / 2));
        }
        if (obj_y < 0) {
            obj_y = (short) (0 + (CHECKCHIP_H / 2));
        }
        if (obj_y >= (mapHeight) * CHECKCHIP_H) {
            obj_y = (short) (mapHeight * CHECKCHIP_H - CHECKCHIP_H / 2);
        }

        if (checkAAtariX < 0) {
            checkAAtariX = (short) (0 + (CHECKCHIP_W / 2));
        }
        if (checkAAtariX >= (mapWidth) * CHECKCHIP_W) {
            checkAAtariX = (short) ((mapWidth) * CHECKCHIP_W - (CHECKCHIP_W / 2));
        }
        if (checkAAtariY < 0) {
            checkAAtariY = (short) (0 + (CHECKCHIP_H / 2));
        }
        if (checkAAtariY >= (mapHeight) * CHECKCHIP_H) {
            checkAAtariY = (short) ((mapHeight) * CHECKCHIP_H - (CHECKCHIP_H / 2));
        }

        //現在位置のチップをチェック
        checkchipmau = getCheckLineMapChip(3, obj_x, obj_y, false);
        // The centre test comes first; a blocked centre restores the old position and skips the
        // corner tests.
        if (checkchipmau != -1) {
            Checkasimoto = chipSet[checkchipmau][chip_hit];
            goFlag = returnMoveAsimoto(asimoto, Checkasimoto, obj_x, obj_y, obj_size, obj_sizeH);
            if (goFlag == false) {
                obj_x = obj_old_x;
                obj_y = obj_old_y;
            }
        }

        // Corners are offset from getObjAPIObjX/Y rather than obj_x/obj_y. Once one corner blocks,
        // later corners no longer overwrite Checkasimoto, so it keeps the blocking chip's value.
        if (goFlag) {
            //当たり判定の四隅をチェックする
            boolean stopfoglag = false;
            //左上
            checkchipmau = getCheckLineMapChip(3, checkAAtariX, checkAAtariY, false);
            if (checkchipmau != -1) {
                Checkasimoto = chipSet[checkchipmau][chip_hit];
                stopfoglag = !returnMoveAsimoto(asimoto, Checkasimoto, obj_x, obj_y, obj_size, obj_sizeH);
            }

            //右上
            checkchipmau = getCheckLineMapChip(3, checkAAtariX + obj_size, checkAAtariY, false);
            if (checkchipmau != -1 && !stopfoglag) {
                Checkasimoto = chipSet[checkchipmau][chip_hit];
                stopfoglag = !returnMoveAsimoto(asimoto, Checkasimoto, obj_x, obj_y, obj_size, obj_sizeH);
            }

            //左下
            checkchipmau = getCheckLineMapChip(3, checkAAtariX, checkAAtariY + obj_sizeH, false);
            if (checkchipmau != -1 && !stopfoglag) {
                Checkasimoto = chipSet[checkchipmau][chip_hit];
                stopfoglag = !returnMoveAsimoto(asimoto, Checkasimoto, obj_x, obj_y, obj_size, obj_sizeH);
            }

            //右下
            checkchipmau = getCheckLineMapChip(3, checkAAtariX + obj_size, checkAAtariY + obj_sizeH, false);
            if (checkchipmau != -1 && !stopfoglag) {
                Checkasimoto = chipSet[checkchipmau][chip_hit];
                stopfoglag = !returnMoveAsimoto(asimoto, Checkasimoto, obj_x, obj_y, obj_size, obj_sizeH);
            }
            // Re-evaluating with the blocking value yields false, but the position is not restored
            // in this branch.
            if (stopfoglag) {
                //当たったときに動しく動作をする
                goFlag = returnMoveAsimoto(asimoto, Checkasimoto, obj_x, obj_y, obj_size, obj_sizeH);
            }
        }
        return goFlag;
    }

    /**
     * Decides passability from the mover type asimoto and a chip's hit value; mover types 3 and 4
     * have fixed rules, and any other type passes only on an exact match.
     */
    private boolean returnMoveAsimoto(int asimoto, int Checkasimoto, int _x, int _y, int _sizeW, int _sizeH) {
        boolean _goFlag;
        switch (asimoto) {
            // Type 3 is stopped only by hit values 1 and 4.
            case 3:
                if ((Checkasimoto == 1 || Checkasimoto == 4)) {
                    _goFlag = false;
                } else {
                    _goFlag = true;
                }
                break;

            // Type 4 ignores Checkasimoto and samples the box centred on (_x,_y) every 40 pixels;
            // sizeW 100 samples x offsets 0, 40 and 80. Any sample on hit 3 or 4 blocks, and
            // off-map samples are skipped.
            case 4:
                /*
                 * 地形に当たった時フラグ
                 */
                _goFlag = true;
                boolean retunFGo = false;
                /*
                 * 移動座標の範囲
                 */
                int checkPosX = 0;
                int checkPosY = 0;
                int startX = _x - _sizeW / 2;
                int startY = _y - _sizeH / 2;
                int getCheckasimoto;
                for (int i = 0; i < _sizeW / 40 + 1; i++, checkPosX += 40) {
                    if (checkPosX > _sizeW) {
                        checkPosX = _sizeW;
                    }
                    checkPosY = 0;
                    for (int i2 = 0; i2 < _sizeH / 40 + 1; i2++, checkPosY += 40) {
                        if (checkPosY > _sizeH) {
                            checkPosY = _sizeH;
                        }
                        int checkchipmau;
                        checkchipmau = getCheckLineMapChip(3, startX + checkPosX, startY + checkPosY, false);
                        if (checkchipmau != -1) {
                            getCheckasimoto = chipSet[checkchipmau][chip_hit];
                            if (getCheckasimoto == 3 || getCheckasimoto == 4) {
                                _goFlag = false;
                                retunFGo = true;
                                break;
                            }
                        }
                    }
                    if (retunFGo) {
                        break;
                    }
                }
                break;

            // Equality rule: hit 10, which the loader assigns to chips stored with hit 0, passes
            // only a mover of type 10.
            default:
                if (asimoto == Checkasimoto) {
                    _goFlag = true;
                } else {
                    _goFlag = false;
                }
        }
        return _goFlag;
    }

    /**
     * No bounds check; the index must be below 512.
     */
    public int getChipHit(int _chip0) {
        return ((chipSet[_chip0][chip_hit]));
    }

    /*
     *マップの大当たり判定を見る
     */
    public int getCheckLineMapChip(int _hitindex, int _w, int _h, boolean loopflg) {
        // Returns the chip index in the given layer at a pixel position, or -1 when off-map. Map
        // data of 0xFFFF is also stored as -1, so -1 can mean an empty cell too.
        int checkno;
        int chekchipW;
        int chekchipH;
        checkno = -1;

        if (_h < 0 || _h >= (mapHeight) * CHECKCHIP_H) {
            return checkno;
        }
        if (_w < 0 || _w >= (mapWidth) * CHECKCHIP_W) {
            return checkno;
        }
        chekchipW = _w / CHECKCHIP_W;
        chekchipH = _h / CHECKCHIP_H;

        checkno = (chipMap[_hitindex][chekchipH][chekchipW]);
        return checkno;
    }

    /**
     * Same lookup, but returns the chip's hit value: -1 off-map, 0 for a -1 cell.
     */
    public int getCheckLineMapChip_get(int _hitindex, int _w, int _h, boolean loopflg) {
        int checkno;
        int retunno;

        retunno = 0;
        if (_h < 0 || _h >= (mapHeight) * CHECKCHIP_H) {
            return -1;
        }
        if (_w < 0 || _w >= (mapWidth) * CHECKCHIP_W) {
            return -1;
        }
        checkno = (chipMap[_hitindex][_h / CHECKCHIP_H][_w / CHECKCHIP_W]);
        if (checkno == -1) {
        } else {
            retunno = (chipSet[checkno][chip_hit]);
        }
        return (retunno);
    }

    /**
     * Resource entry (loadNo % 40)*2+1 holds the map and entry (loadNo % 40)*2 holds the chip
     * table, so loadNo 41 uses entries 3 and 2. Each block has its own try, so a map error still
     * lets the chip table load.
     */
    public void loadMhpData(int loadNo, int[][] resourcePosResLoad, byte[] resourceDataResLoad) {
        /*
         *マップデータを読み込む
         */
        try {
            // Zeroes row 0 of each layer, then copies it over rows 1–29, clearing all four layers
            // before the new map is written.
            for (int i = 0; i < 30; i++) {
                chipMap[0][0][i] = 0;
                chipMap[1][0][i] = 0;
                chipMap[2][0][i] = 0;
                chipMap[3][0][i] = 0;
            }
            for (int i = 0; i < 4; i++) {
                for (int i2 = 1; i2 < 30; i2++) {
                    System.arraycopy(chipMap[0][0], 0, chipMap[i][i2], 0, 30);
                }
            }
            int cnt;
            // Map header is width then height, each a big-endian 16-bit value; cells follow row by
            // row as 16-bit values.
            cnt = resourcePosResLoad[(loadNo % 40) * 2 + 1][0];
            this.mapWidth = (short) ConnectRead(resourceDataResLoad, cnt, 2);
            cnt += 2;
            this.mapHeight = (short) ConnectRead(resourceDataResLoad, cnt, 2);
            cnt += 2;
            int i = 0;
            cnt = resourcePosResLoad[(loadNo % 40) * 2 + 1][0] + 4;
            for (int y = 0; y < mapHeight; y++) {
                for (int x = 0; x < mapWidth; x++) {
                    // Width or height above 30 overflows the array; the exception is printed and
                    // the rest of the map is not read.
                    chipMap[i][y][x] = (short) (ConnectRead(resourceDataResLoad, cnt, 2));
                    chipMap[3][y][x] = chipMap[i][y][x];
                    cnt += 2;
                }
            }
        } catch (Exception e) {
            GMain.Eprint("LoadMapScnError:" + e);
        }//load
        /*
         *チップのヒットを読み込む
         */
        try {
            int i;
            // Chip table: a 16-bit count, then 4 bytes per chip: a 16-bit number, a hit/flag byte
            // and an animation-count byte.
            int cnt = resourcePosResLoad[(loadNo % 40) * 2][0];
            chipSetNum = (ConnectRead(resourceDataResLoad, cnt, 2));
            cnt += 2;
            for (i = 0; i < chipSetNum; i++) {
                chipSet[i][chip_no] = ConnectRead(resourceDataResLoad, cnt, 2);
                cnt += 2;
                // Low 7 bits are the hit value and the top bit is the flag; byte 0x8D gives hit
                // 13, flag 1 and then st 3.
                chipSet[i][chip_hit] = resourceDataResLoad[cnt] & 0x7f;
                chipSet[i][chip_flg] = (resourceDataResLoad[cnt] & 0x80) >> 7 & 1;
                cnt++;
                // Hit 0 is rewritten to hit 10 with st 1, so stored chips never keep hit 0.
                if (chipSet[i][chip_hit] > 0) {
                    chipSet[i][chip_st] = (chipSet[i][chip_hit] % 10);//有効無効の判断
                } else {
                    chipSet[i][chip_st] = 1;
                    chipSet[i][chip_hit] = 10;
                }
                //アニメー数
                chipSet[i][chip_draw] = Math.abs((resourceDataResLoad[cnt] & 0xff));
                cnt++;

            }
        } catch (Exception e) {
            GMain.Eprint("LoadChipSetError:" + e);
        }
    }

    /**
     * Reads readByte bytes as an unsigned big-endian number; bytes 0x01 0x2C give 300.
     */
    public int ConnectRead(byte[] buffer, int pos, int readByte) {
        int data;
        data = 0;
        for (int i = 0; i < readByte; i++) {
            data <<= 8;
            data += Math.abs(buffer[pos + i] & 0xff);
        }
        return data;
    }

    /**
     * Overlays layer 3 cell by cell, scaled by _scale; at scale 0.5 cell (column 2, row 1) fills a
     * 40×40 rectangle at (_x+80, _y+40).
     */
    public void DebugDraw(HpLib_Graphics g, float _x, float _y, float _scale) {
        float _mx, _my;
        float drawW = CHECKCHIP_W * _scale;
        float drawH = CHECKCHIP_H * _scale;
        int countnum;
        for (int i = 0; i < mapHeight; i++) {
            for (int j = 0; j < mapWidth; j++) {
                //DrawAreaの大きさから描画X描画Y描画範囲を計算
                countnum = getCheckLineMapChip_get(3, j * CHECKCHIP_W, i * CHECKCHIP_H, false);
                // Each cell is coloured by the hit value at its top-left pixel: 1 blue, 2 green, 3
                // red, all others fully transparent.
                switch (countnum) {
                    case 1:
                        g.setColor(0, 0, 255, 155);

                        break;
                    case 2:
                        g.setColor(0, 255, 0, 155);
                        break;
                    case 3:
                        g.setColor(255, 0, 0, 155);
                        break;
                    default:
                        g.setColor(0, 0, 0, 0);
                        break;
                }
                _mx = _x + j * drawW;
                _my = _y + i * drawH;
                g.fillRect(_mx, _my, drawW, drawH);
            }
        }
        // Restores full opacity after the translucent fills.
        g.setAlpha(255);
    }
}
