package jp.co.cymevan.library;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;

/**
 * This class represents each loaded image.<br>
 *
 */
public class HpLib_Image {
    /**
     * Bitmap data.
     */
    public Bitmap bmp;
    /**
     * Actual Image Width.
     */
    public int width;
    /**
     * Actual Image Height.
     */
    public int height;
    /**
     * OpenGL Texture Width.
     */
    public int texWidth;
    /**
     * OpenGL Texture Height.<br>
     */
    public int texHeight;
    /**
     * OpenGL Texture ID.
     */
    public int texID;
    /**
     * OpenGL Texture number.
     */
    public int listNumber;
    /**
     * Anti-Aliase flag.
     */
    public int antiFlag = 0;
    /**
     * High Color flag.<br>
     * This flag is &quot;0&quot; if 16 color, is &quot;1&quot; if high color.
     */
    public int fullColorFlg = 0;
    /**
     * Scaling flag.<br>
     * This flag is &quot;0&quot; if not Scaling, is &quot;1&quot; if Scaling.
     */
    public int ScaleMiniFlg = 0;

    public byte[] bmpBuffer;
    public int bmpID;

    /**
     * Default constructor.
     */
    public HpLib_Image(){
    }

    /**
     * Create an image holding the given text drawn with the given paint.
     */
    public HpLib_Image(String text, Paint defPaint){
        width = (int)defPaint.measureText(text);
        height = (int)(defPaint.descent()-defPaint.ascent());

        texWidth = getTexSize(width);
        texHeight= getTexSize(height);

        // A new object has no bmp yet, so nothing is recycled here.
        if(bmp != null){
            bmp.recycle();
            bmp = null;
        }

        // Text bitmaps are always ARGB_8888 whatever the flags, sized to the padded texture.
        bmp = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bmp);
        // The baseline sits at -ascent, so the tallest glyph top lands on row 0 and height covers
        // ascent plus descent.
        cv.drawText(text, 0, (int)-defPaint.ascent(), defPaint);
    }

    /**
     * Create this image data from bitmap data.
     *  
     * @param defBitmap		Bitmap image data.
     */
    public void createFromBmp(Bitmap defBitmap){
        width = defBitmap.getWidth();
        height = defBitmap.getHeight();

        texWidth = getTexSize(width);
        texHeight= getTexSize(height);

        // The previous bitmap is recycled before reallocation, so any other holder of it must not
        // draw it afterwards.
        if(bmp != null){
            bmp.recycle();
            bmp = null;
        }

        if(fullColorFlg == 1){
            // A full-color request on API levels below 14 still falls back to ARGB_4444.
            if( Build.VERSION.SDK_INT >= 14 ){
                bmp = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_8888);
            }else{
                bmp = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_4444);
            }
        } else {
            // Textures of 512x512 and larger use 16-bit ARGB_4444, halving memory; smaller ones
            // keep ARGB_8888. For example, 600x300 pads to 1024x512 and takes 4444.
            if( (texWidth>=2048 && texHeight>=1024) ){
                bmp = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_4444);
            }else if( (texWidth>=1024 && texHeight>= 512) || (texWidth>= 512 && texHeight>=1024) ){
                bmp = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_4444);
            }else if( (texWidth>= 512 && texHeight>= 512) ){
                bmp = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_4444);
            }else{
                bmp = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_8888);
            }
        }
        Canvas cv = new Canvas(bmp);
        // The source is drawn at the top-left; the padding to the right and below stays
        // transparent, and width/height keep the real size.
        cv.drawBitmap(defBitmap, 0, 0, null);
    }

    /**
     * Create this image data from captured bitmap data.
     * The device "SBM102SH" always gets a 16 bit texture.
     *
     * @param defBitmap		Bitmap image data.
     */
    public void createFromBmp_cap(Bitmap defBitmap){
        width = defBitmap.getWidth();
        height = defBitmap.getHeight();

        texWidth = getTexSize(width);
        texHeight= getTexSize(height);

        if(bmp != null){
            bmp.recycle();
            bmp = null;
        }

        // The model check comes first, so it overrides fullColorFlg and the size rules.
        if( android.os.Build.MODEL.startsWith("SBM102SH") ){
            bmp = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_4444);
        }else if(fullColorFlg == 1){
            if( Build.VERSION.SDK_INT >= 14 ){
                bmp = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_8888);
            }else{
                bmp = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_4444);
            }
        } else {
            if( (texWidth>=2048 && texHeight>=1024) ){
                bmp = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_4444);
            }else if( (texWidth>=1024 && texHeight>= 512) || (texWidth>= 512 && texHeight>=1024) ){
                bmp = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_4444);
            }else if( (texWidth>= 512 && texHeight>= 512) ){
                bmp = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_4444);
            }else{
                bmp = Bitmap.createBitmap(texWidth, texHeight, Bitmap.Config.ARGB_8888);
            }
        }

        Canvas cv = new Canvas(bmp);
        cv.drawBitmap(defBitmap, 0, 0, null);
    }

    /**
     * Release all Bitmap data of this object.
     */
    public void freeData(){
        if(bmp != null){
            bmp.recycle();
            bmp = null;
        }
        // Zeroes the ids but releases no GL texture here.
        texID = 0;
        bmpID = 0;
        bmpBuffer = null;
    }

    /**
     * Compute the size of texture(texWidth, texHeight).
     *
     * @param bSize		Actual width of this image(width, height).
     * 						The result is a power of two, &quot;16&quot; at least and &quot;2048&quot; at most.
     */
    public int getTexSize(int bSize){
        int i;

        i = 16;

        // Doubles from 16 until it reaches bSize or 2048, so 100 gives 128, 16 or less gives 16,
        // and 3000 is capped at 2048 (smaller than the image).
        while(i < bSize && i < 2048){
            i <<= 1;
        }

        return i;
    }

}
