/*
 * Adventure-style message box that registers a fixed twelve-entry colour palette with the base
 * class, handles an "F" script token itself and draws a title above the inherited message
 * rendering. Colour indices COLOR_BLACK to COLOR_DARKRED select entries in color.
 */
package syronor.hitpoint.planets;

import jp.co.cymevan.adventure.HpExLib_AdventureMessage;

public class GMessage extends HpExLib_AdventureMessage {

//------------- Color ------------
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
    public static final int COLOR_DARKRED = 11;
    public int[] color;
    //----------  状態 -----------

    private int faceNumber;

    /**
     * Each palette entry is registered with alpha forced to 0xff, so slot 2 becomes 0xffff0000.
     */
    GMessage(GMain gMain, int max, int x, int y, int center, int lineSize) {
        super(gMain.g, gMain.gAp, max, x, y, center, lineSize);
        //------------- Color ------------
        color = new int[]{
            0x000000,	//黒
            0xffffff,	//白
            0xff0000,	//赤
            0x0000ff,	//青
            0x00ff00,	//緑
            0xffff00,	//黄
            0x00B4FF,	//空
            0xFF0AF0,	//ピンク
            0xF064F0,	//茶
            0xF00AF0,	//むらさき
            0x808080,	//グレー
            0x82264D,	//ダークレッド
        };
        defaultColor = COLOR_WHITE;
        //-----------------

        for (int i = COLOR_BLACK; i <= COLOR_DARKRED; i++) {
            setColor(i, (0xff000000 | color[i]));
        }
    }

    @Override
    public void setMessage(String title, String message) {
        super.setMessage(title, message);
    }

    /**
     * While a script is being analysed, an "F" token is reported as handled here instead of
     * passing to the base class.
     */
    @Override
    public boolean checkCustomScript(boolean goNext) {
        /*
         * 独自のスクリプトを実装したいときに使用する。<br>
         */
        if (checkingMozi.equals("F") && nowAnalyze) {
            return true;
        } else {
            return super.checkCustomScript(goNext);
        }
    }

    /**
     * One-shot read: returns the stored face number, then resets it to -1, so an immediate second
     * call returns -1.
     */
    public int getFaceCheck() {
        int ret = this.faceNumber;
        this.faceNumber = -1;
        return ret;
    }

    @Override
    public void drawMessage() {
        if (isDraw) {

            // A non-empty title is drawn in near-black at an offset from defX/defY before the base
            // class draws the message.
            if (!title.equals("")) {
                g.setColor(10, 10, 10);//常に黒色

                g.drawString(title, defX + 182, defY - 46 + 7, 8);

            }
            super.drawMessage();
        }
    }

}
