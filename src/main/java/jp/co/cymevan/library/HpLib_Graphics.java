/*
 * Draws images, filled and outlined rectangles, cached text and rotated 3D quads through an OpenGL
 * ES 1.x context on Android, mapping a fixed base resolution onto any viewport size. setGL must
 * run before init; init calls resize to set the projection and then turns on texturing and
 * blending. After that, every draw call shares the current colour, colour filter, origin offset,
 * group and clip state kept in fields. Most 2D draws pass through setDrawFlag, which writes the
 * target rectangle into the img_dx/img_dy/img_dw/img_dh fields, then checkInScreen culls it,
 * trimmingClipRect optionally trims it, and glDrawTexfOES draws it. Text is rendered to a texture
 * once per string, RGB colour and font size, and kept in a most-recently-used cache.
 */
package jp.co.cymevan.library;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Holds the GL handle and all layout, colour and cache state that the draw calls share; the
 * constructor is protected, so instances come from subclasses or this package.
 */
public class HpLib_Graphics {
	protected GL10 gl;
	protected HpLib_GSystem gSys;
	/**
	 * Factor from base units to viewport pixels; resize sets it, and setViewport switches it
	 * between screenScale and 1.
	 */
	public float scale = 1.0f;
	public float screenScale = 1.0f;
	/**
	 * orgX/orgY are the base-unit margins that centre the base area along the longer axis;
	 * screenWidth/screenHeight are the visible area in base units, rounded up.
	 */
	public int baseWidth,baseHeight,screenWidth,screenHeight,orgX,orgY;
	private int viewportWidth,viewportHeight;
	
	/**
	 * Translation applied after glOrthof in resize, stored so setOrth_and_Translate can rebuild
	 * the same projection after clipping ends.
	 */
	private float defTransX,defTransY;
	/**
	 * Rectangle set by setGroup; setDrawFlag mirrors HFLIP/VFLIP sprites inside it so a group of
	 * parts flips as one.
	 */
	private int groupX,groupY,groupW,groupH;
	
	//描画用の配列サイズ
	private static final int[] FBUFF_SIZE = {
		4*2*4,			//画像の頂点情報
		4*2*4,			//画像のUV情報
		4*3*4,			//図形の頂点情報
		4*4*4,			//図形の色情報
	};
	/**
	 * Indices into FBUFF_SIZE and the direct buffers built from it; each size is in bytes, e.g.
	 * 4*2*4 = 32 bytes for four vertices of two floats each.
	 */
	private static final int FBUFF_imgVer = 0;
	private static final int FBUFF_imgCol = 1;
	private static final int FBUFF_grpVer = 2;
	private static final int FBUFF_grpCol = 3;
	
	//普通の四角
	protected static final int D_DRECT	= 0;
	//塗りつぶし四角
	protected static final int D_FRECT	= 1;
	//普通の円
	protected static final int D_DCIRCLE= 2;
	//塗りつぶし円
	protected static final int D_FCIRCLE= 3;
	//線
	protected static final int D_LINE	= 4;
	
	
	/**
	 * Holds circleQ points of three floats each; drawLine uses only the first six.
	 */
	private float[] vertexs = new float[100*3];		//描画用の配列（円の頂点数×3）
	private float[] colors = new float[16];			//色用の配列
	/**
	 * RGBA channels on a 0..255 scale; only setAlpha clamps, and draw calls divide each channel by
	 * 255.
	 */
	private int[] nowColor = {0,0,0,255};				//現在の色(0,0,0,255)で初期化
	/**
	 * Origin offset in base units, kept by setOrigin/setTranslate; the glDrawTexfOES paths add it
	 * themselves because that call ignores the matrices.
	 */
	private float nowAddX,nowAddY;
	
	/**
	 * Clip rectangle in viewport pixels with y measured from the top, set by clipRect.
	 */
	private float clipX,clipY,clipW,clipH;			//クリッピング範囲
	private boolean clippingNow;
	
	/**
	 * strList and strImageList are parallel lists: index 0 is the most recently used key, and the
	 * same index in strImageList gives its slot in strImage.
	 */
	private ArrayList<String> strList;				//作成済み文字列のリスト
	private ArrayList<Integer> strImageList;		//↑に伴う画像リスト
	private static final int STR_IMAGE_MAX = 128;	//画像リストの格納個数最大値
	public int fontSize = 24;						//文字のサイズ（デフォルト24）
	
	/**
	 * Anchor and draw bits combine with bitwise OR; LEFT and TOP are 0, so they are the default,
	 * and HCENTER|VCENTER = 3 centres on the point. The four anchor bits fill the low nibble,
	 * which drawRelativeScaleRegion masks out with ~0x0f.
	 */
	public final int LEFT = 0,TOP = 0,HCENTER = 1,VCENTER = 2,RIGHT = 4,BOTTOM = 8,SCALE = 16,TILE = 32,HFLIP = 64,VFLIP = 128,FLIP_HORIZONTAL = HFLIP;	//定数のごとく
	
	private Rect screenRect;		//画面の矩形情報
	/**
	 * Scratch output of setDrawFlag, later shifted by the origin offset and trimmed by
	 * trimmingClipRect; every draw overwrites it, so it only has meaning until the GL call that
	 * follows.
	 */
	private double img_dw,img_dh;	//拡縮を行ったときに渡す画像の大きさ
	private double img_dx,img_dy;
	
	/**
	 * Sentinels of a doubly linked slot list: nodes between startSIList and endSIList are slots in
	 * use, nodes after endSIList are free, and endSIList.next is the next free slot.
	 */
	private HpLib_ImageList startSIList;	//STR用のリスト管理変数　追加、削除、検索といった機能を加えるために、前後の配列（->prev<-next）の情報を持っている
	private HpLib_ImageList endSIList;
	private HpLib_Image strImage[] = new HpLib_Image[STR_IMAGE_MAX];	//文字列を画像に直した配列
	/**
	 * One node per strImage slot, where node i has id i; the extra node keeps the i+1 writes in
	 * setGL's linking loop in bounds, and it is cut off from the chain afterwards.
	 */
	private HpLib_ImageList strIList[] = new HpLib_ImageList[STR_IMAGE_MAX+1];	//strImageと同じ個数の配列（一個余わせて、安全用）
	
	
	/**
	 * Texture stretched by fillRect; until createGraphicImage loads it, fillRect, drawRect,
	 * fillAll and fillAllAdd draw nothing.
	 */
	private HpLib_Image drawGraphicImage = null;						//塗りつぶし矩形に使用する画像

	
	/**
	 * Per-channel multipliers for red, green, blue and alpha used in every tint; setGL resets all
	 * four to 1, and colorFilter(r,g,b) never changes index 3.
	 */
	public float[] colorFilter = new float[4];						//色を変換させる係数
	/**
	 * Filter in force before the last colorFilter call; it starts as all 1s, so restoring before
	 * any change gives a neutral filter.
	 */
	private float[] Copy_m_colorFilter = new float[4];
	
	public float translatefAddX = 0.04f;        //文字の調整変数
	public float translatefAddY = 0.19f;

	public int selectLanguage = 0;
	
	/**
	 * Vertex count per circle; it must not exceed 100 because vertexs holds 100*3 floats.
	 */
	protected final int circleQ = 100;							//円の頂点数
	/**
	 * Extra size multiplier that setDrawFlag applies only when the SCALE bit is set.
	 */
	private float setImageScale = 1.0f;
	
	/*--------------------------------------------------*
	 * 画面効果用
	 *--------------------------------------------------*/
	float g_frect[] = new float[4];
	
	/*-------------------------------------------------------------
	 * 初期化系
	 *-------------------------------------------------------------*/
	protected HpLib_Graphics() {
		// GL client-array pointers need direct buffers in native byte order, so one is allocated
		// per FBUFF_SIZE entry and reused for every draw.
		for (int i = 0; i < FBUFF_SIZE.length; i++) {
			myByteBuffer[i] = ByteBuffer.allocateDirect(FBUFF_SIZE[i]);
			myByteBuffer[i].order(ByteOrder.nativeOrder());
			myFloatBuffer[i] = myByteBuffer[i].asFloatBuffer();
		}
		
		paint = new Paint();
		paint.setAntiAlias(true);
		
		for(int i=0; i<4; ++i) { Copy_m_colorFilter[i] = 1.0f; }
	}
	/**
	 * Drops only the gSys reference; the GL handle and any textures are left as they are.
	 */
	public void Finalize() {
		this.gSys = null;
	}
	/**
	 * Must run before init and before any text drawing, because it creates the string cache and
	 * links the slot list.
	 */
	protected void setGL(GL10 gl, HpLib_GSystem gSys) {
        this.gl = gl;
        this.gSys = gSys;

        strList = new ArrayList<String>();
        strImageList = new ArrayList<Integer>();

        //文字列画像リストの初期化
        startSIList = new HpLib_ImageList();
        endSIList = new HpLib_ImageList();
        for(int i=0; i<STR_IMAGE_MAX+1; ++i) {
        	strIList[i] = new HpLib_ImageList();
        	strIList[i].id = i;
        }
        
        // Builds start <-> end and then end -> slot 0 -> slot 1 -> ... -> slot 127, so at first no
        // slot is in use and all of them are free in order.
        startSIList.prev = null;
        startSIList.next = endSIList;
        endSIList.prev = startSIList;
        endSIList.next = strIList[0];
        strIList[0].prev = endSIList;
        for(int i=1; i<STR_IMAGE_MAX; ++i) {
        	strIList[i-1].next = strIList[i];
        	strIList[i].prev = strIList[i-1];
        	strIList[i].next = strIList[i+1];
        	strIList[i+1].prev = strIList[i];
        }
        strIList[STR_IMAGE_MAX-1].next = null;
        
        for(int i=0; i<4; ++i) colorFilter[i]=1.0f;
        
        clippingNow = false;
	}
	
	public void createGraphicImage() {
		if(drawGraphicImage==null) {
			// Loaded once through gSys by resource name; later calls keep the existing image.
			drawGraphicImage = gSys.createResIDImage("img_draw_graphic");
		}
	}
	
	protected void init(int curWidth, int curHeight,int _baseWidth,int _baseHeight) {
        // The base size must be set before resize, which divides by it.
        baseWidth = _baseWidth;
        baseHeight = _baseHeight;
        
        resize(curWidth, curHeight);

        initGL();
	}
	//GLの初期設定を行う
	protected void initGL() {
        gl.glClearColor(1,1,1,1);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        
        // Premultiplied-alpha blending, which matches the draw calls multiplying RGB by alpha in
        // glColor4f.
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnable(GL10.GL_BLEND);
        gl.glEnable(GL10.GL_POINT_SMOOTH);
	}

	/**
	 * Fits the base area into the viewport without distortion: the axis with the smaller ratio is
	 * held at its base size and the other is widened, with the extra split evenly into orgX or
	 * orgY.
	 */
	protected void resize(int w, int h) {

		viewportWidth = w;		viewportHeight = h;
        gl.glViewport(0, 0, w, h);
        
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        
        // Example: base 640x960 on a 720x1280 viewport gives 1.125 < 1.333, so y1 = 1280*640/720 =
        // 1137.78, orgY = (int)177.78/2 = 88, screenHeight = 1138 and scale = 1.125.
        if( (float)w / baseWidth < (float)h / baseHeight) {
        	int x1 = baseWidth;
        	float y1 = (float)h * baseWidth / w;
        	orgX = 0;
        	orgY = (int)(y1 - baseHeight) / 2;
        	gl.glOrthof(0, x1, 0, y1, -100, 100);
        	defTransX = 0;
        	// Moves the origin to the top edge of the base area; draw calls negate y, so positive
        	// y runs down the screen.
        	defTransY = y1-orgY;
        	gl.glTranslatef(defTransX, defTransY, 0);
        	
        	screenWidth = baseWidth;
        	screenHeight = (int)(0.999f + y1);
        	scale = (float)w / baseWidth;
        } else {
        	float x1 = (float)w * baseHeight / h;
        	int y1 = baseHeight;
        	
        	orgX = (int)(x1 - baseWidth) / 2;
        	orgY = 0;
        	gl.glOrthof(0, x1, 0, y1, -100, 100);
        	// Landscape case: the origin shifts right by the side margin and up to the top of the
        	// base height.
        	defTransX = orgX;
        	defTransY = baseHeight;
        	gl.glTranslatef(defTransX, defTransY, 0);

        	screenWidth = (int)(0.999f + x1);
        	screenHeight = baseHeight;
        	scale = (float)h / baseHeight;
        }
        screenScale = scale;
        // The origin offset starts again at zero after each resize.
        nowAddX = 0; nowAddY = 0;
        
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        
        // The culling rectangle is in pixels, one larger than the viewport, because checkInScreen
        // compares it against already scaled img_* values.
        setInScreen(viewportWidth+1,viewportHeight+1);			//画面の当たり判定
        
	}
	
	//ゲーム演算座標とglViewport座標が違う項目の切り替え
    public void setViewport(int _type) {
    	// Type 0 restores the device viewport and scale; any other value renders into a viewport
    	// the size of screenWidth x screenHeight with scale 1, so 2D positions are no longer
    	// multiplied.
    	if(_type==0) {
    		gl.glViewport(0, 0, viewportWidth, viewportHeight);
    		scale = screenScale;
    	} else {
    		gl.glViewport(0, 0, screenWidth, screenHeight);
    		scale = 1.0f;
    	}
    }
	
	/*-------------------------------------------------------------
	 * 画面全体に関する描画系
	 *-------------------------------------------------------------*/
	public int getViewportWidth() { return viewportWidth; }
	public int getViewportHeight() { return viewportHeight; }
	
	/**
	 * Absolute origin: only the difference from the current offset is translated, so after an
	 * offset of 10, setOrigin(30,0) moves by 20 instead of 30; y is negated to match the y-down
	 * convention.
	 */
	public void setOrigin(int x, int y) {
		float addX = x-nowAddX;
		float addY = y-nowAddY;
		nowAddX = (float)x;
		nowAddY = (float)y;
		gl.glTranslatef(addX, -addY, 0);
	}
	
	/**
	 * Relative move that adds to the stored offset and to the modelview.
	 */
	public void setTranslate(int x,int y){
		nowAddX += x;
		nowAddY += y;
		gl.glTranslatef(x, -y, 0);
	}
	
	public int getAlpha() {
		return nowColor[3];
	}
	
	public void setColor(int r, int g, int b) {
		setColor(r,g,b,nowColor[3]);
	}
	/**
	 * Returns the previous alpha so the caller can restore it; the new value is clamped to 0..255.
	 */
	public int setAlpha(int alpha) {
		int tmp = nowColor[3];
		if(alpha<0)alpha=0;
		if(alpha>=255)alpha=255;
		setColor(nowColor[0],nowColor[1],nowColor[2],alpha);
		return tmp;
	}
	public void setColor(int r, int g, int b, int alpha) {
		nowColor[0] = r;
		nowColor[1] = g;
		nowColor[2] = b;
		nowColor[3] = alpha;
		
		// Packs ARGB for paint; channels are not masked, so each must already be in 0..255.
		paint.setColor(alpha << 24 | r << 16 | g << 8 | b << 0 );
	}
	//ＲＧＢＡ版
	public void setColor(int color){
		// Example: 0x80FF0000 gives R=255, G=0, B=0, A=128.
		nowColor[0] = color>>16  & 0xFF;//Ｒ
		nowColor[1] = color>>8   & 0xFF;//Ｇ
		nowColor[2] = color>>0   & 0xFF;//Ｂ
		nowColor[3] = color>>24  & 0xFF;//Ａ(透明度)
		
		paint.setColor(color);
	}
	/**
	 * Fills count RGBA entries with the premultiplied, filtered colour; colors holds 16 floats, so
	 * count must be at most 4. With red 255, alpha 128 and a neutral filter, R = A = 0.502.
	 */
	private void setGraphicsColor(int count) {
		for(int i=0; i<count; ++i) {
			float A = ((float)(nowColor[3]) / 255f);
			colors[i*4+0] = ((float)(nowColor[0]) / 255f)*colorFilter[0]*A;
			colors[i*4+1] = ((float)(nowColor[1]) / 255f)*colorFilter[1]*A;
			colors[i*4+2] = ((float)(nowColor[2]) / 255f)*colorFilter[2]*A;
			colors[i*4+3] = ((float)(nowColor[3]) / 255f)*colorFilter[3];
		}
	}
	public void setClearColor(int r,int g,int b){
		gl.glClearColor(r / 255f, g / 255f, b / 255f, 1);
	}
	
	public int getColorOfRGB(int r,int g,int b){
		// Example: (255,128,0) gives 0xFFFF8000.
		return 0xFF000000 | r << 16 | g << 8 | b;
	}
	public int getColorOfRGBA(int r,int g,int b,int a){
		return a << 24 | r << 16 | g << 8 | b;
	}
	/**
	 * Saves all four filter values, alpha included, before overwriting only RGB.
	 */
	public void colorFilter(float r,float g,float b) {
		//変更前のフィルタ値を記録
		for(int i=0; i<4; ++i) {
			Copy_m_colorFilter[i] = colorFilter[i];
		}
		colorFilter[0] = r; colorFilter[1] = g; colorFilter[2] = b;
		
	}
	
	/**色調変更受け継ぎ
	 * 直前のcolorFilter()で変更する前のフィルタ値を再設定する
	 * （このとき現在のフィルタ値が新たに記録される）
	 */
	public void Copy_set_colorFilter(){
		// Because colorFilter saves the current values before applying the saved ones, two calls
		// in a row end on the starting filter.
		colorFilter(Copy_m_colorFilter[0],Copy_m_colorFilter[1],Copy_m_colorFilter[2]);
	}
	
	/**色調変更受け継ぎその2
	 * 直前のcolorFilter()で変更する前のフィルタ値(R,G,B)に戻す
	 */
	public void backColorFilter(){
		// Unlike Copy_set_colorFilter, it leaves the saved copy alone, so repeated calls stay on
		// the saved filter.
		colorFilter[0] = Copy_m_colorFilter[0];
		colorFilter[1] = Copy_m_colorFilter[1];
		colorFilter[2] = Copy_m_colorFilter[2];
	}
	
	public void colorGrayScale(boolean grayScale) {
		gSys.setGrayScale(grayScale);
	}

	public void setFont(int fontSize) {
		this.fontSize = fontSize;
		// paint also renders text textures, and getStrImageID sets its size from fontSize again
		// each time.
		paint.setTextSize(fontSize);
	}
	/** 文字列の横幅を取得する*/
	public int stringWidth(String mozi) {		
		// Measures with a fresh Paint at fontSize, so other settings on paint have no effect; the
		// width is truncated to int.
		Paint tmpFont = getFontPaint();
		return (int)tmpFont.measureText(mozi);
	}
	public int stringWidth(String mozi,int _Size) {
		Paint tmpFont = getFontPaint();
        // The temporary Paint takes _Size, and fontSize is left unchanged.
        tmpFont.setTextSize(_Size);
		return (int)tmpFont.measureText(mozi);
	}
	public int stringHeight() {
		Paint p = getFontPaint();
		// Android's ascent is negative, so descent minus ascent is the full line height.
		return (int)(p.descent() - p.ascent());
	}

	protected Paint getFontPaint() {
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setTextSize(fontSize);
		return p;
	}
	
	public void clear() {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);					//画面を標準色に塗りつぶす
	}
	
	public void drawLine(float x0, float y0, float x1, float y1) {
		// y is negated to match the y-down projection set in resize; the element count passed on
		// is the number of floats written.
		vertexs[0] = x0; vertexs[1] = -y0; vertexs[2] = 0;
		vertexs[3] = x1; vertexs[4] = -y1; vertexs[5] = 0;

		drawGraphic(D_LINE, 6);							//グラフィックスの描画
	}

	public void drawRect(Rect rc,int _x,int _y) {			//四角の作成
		//矩形の枠線
		drawRect(rc.left + _x, rc.top + _y, rc.width(), rc.height());
	}
	//矩形の枠線
	public void drawRect(float _x,float _y,float _w,float _h){
		// Each edge is 2 base units thick, and the right and bottom edges start at x+w and y+h, so
		// drawRect(10,10,100,50) covers 10..112 by 10..62.
		fillRect(_x,_y,2,_h);			//左
		fillRect(_x+_w,_y,2,_h);		//右
		fillRect(_x,_y,_w,2);			//上
		fillRect(_x,_y+_h,_w,2);		//下
	}
	//矩形の塗りつぶし
	public void fillRect(float x,float y,float width,float height) {
		if(drawGraphicImage==null) return;
		
		int flag=0;
		setDrawFlag(x, y, width, height,flag, true);
		
		// The offset is scaled here on its own because setDrawFlag already converted the rectangle
		// to pixels; y is subtracted because window y grows upward.
		img_dx += nowAddX*scale;
		img_dy -= nowAddY*scale;
		
		
		// Off-screen rectangles skip all GL work.
		if (checkInScreen(img_dx, img_dy, img_dx + img_dw, img_dy + img_dh)) {
			
			gl.glBindTexture(GL10.GL_TEXTURE_2D, drawGraphicImage.texID);
			
			float A = ((float)(nowColor[3]) / 255f);
			// Tints the texture with the current colour, premultiplied by alpha and filtered.
			gl.glColor4f(((float)(nowColor[0]) / 255f)*colorFilter[0]*A, ((float)(nowColor[1]) / 255f)*colorFilter[1]*A,
					((float)(nowColor[2]) / 255f)*colorFilter[2]*A, ((float)(nowColor[3]) / 255f)*colorFilter[3]);
			// Crop in texels: starting at v = height with a negative height reads the texture rows
			// in reverse order.
			int crop[] = {0,drawGraphicImage.height,drawGraphicImage.width,-drawGraphicImage.height};
			
			// glDrawTexfOES takes window coordinates relative to the viewport, so while clipping
			// the full viewport is restored, the crop and img_* are trimmed to the clip area, and
			// the clip viewport is set again after drawing.
			if (clippingNow) { gl.glViewport(0, 0, viewportWidth, viewportHeight); crop = trimmingClipRect(0,0, drawGraphicImage.width, drawGraphicImage.height);}	//VIEWPORT変換
			((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, crop, 0);
			
			((GL11Ext)gl).glDrawTexfOES((float)img_dx, (float)img_dy, 0f, (float)img_dw, (float)img_dh);	//画像の描画
			if (clippingNow) {
                gl.glViewport((int)clipX, (int)(viewportHeight + (-clipH - clipY)), (int)clipW, (int)clipH);
            }

            // Resets the tint so later untinted GL draws are unaffected.
            gl.glColor4f(1, 1, 1, 1);

		}
	}
	//画面の全て塗りつぶし
	public void fillAll(){
		// Forces premultiplied blending before filling.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Starts at -orgX,-orgY and adds 1 to each side so the margins outside the base area are
		// covered too.
		fillRect(-orgX,-orgY,screenWidth+1,screenHeight+1);
	}
	public void fillAllAdd(){
		// Additive blend for this fill only; it is restored to the initGL default afterwards.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		fillRect(-orgX,-orgY,screenWidth+1,screenHeight+1);
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	}

	//円の作成
	public void drawCircle(float x, float y, float r) {
		for (int i = 0; i < circleQ; i++) {
			// Angle step is 2*PI/100, so consecutive points lie 3.6 degrees apart around the
			// centre; z is 2.
			float angle = (float)(2*Math.PI*i / circleQ);
			vertexs[i*3+0] = (float)(x + Math.cos(angle)*r);
			vertexs[i*3+1] = (float)(-y+ Math.sin(angle)*r);
			vertexs[i*3+2] = 2;
		}
		
		drawGraphic(D_DCIRCLE, circleQ*3);
	}
	//円の塗りつぶし
	public void fillCircle(float x, float y, float r) {
		for (int i = 0; i < circleQ; i++) {
			float angle = (float)(2*Math.PI*i / circleQ);
			vertexs[i*3+0] = (float)(x + Math.cos(angle)*r);
			vertexs[i*3+1] = (float)(-y+ Math.sin(angle)*r);
			vertexs[i*3+2] = 2;
		}
		
		drawGraphic(D_FCIRCLE, circleQ*3);
	}

	/*-------------------------------------------------------------
	 * 画像や文字の表示系
	 *-------------------------------------------------------------*/
	protected void drawGraphic(int kind,int elementNumber) {
	}

	
	public void setImageScale(float setScale) {
		setImageScale = setScale;
	}

	/**
	 * Turns a base-unit rectangle with anchor bits into img_*. In 2D mode y is converted from a
	 * y-down top edge to a y-up bottom edge and then scaled to pixels; in 3D mode the values stay
	 * in projection units.
	 */
	private void setDrawFlag(float x,float y,float w,float h,int flag,boolean is2DFlag) {
        //---2Dと３Ｄ共通！！！
        //グループ範囲内でのフリップ位置の計算
        if(isGroupDraw) {
            if ((flag & HFLIP) != 0) {
                // Mirrors inside the group: with a group at x 0 and width 100, a sprite at x 10
                // and width 20 moves to 100-10-20 = 70.
                x = groupX+groupW - (x-groupX) - w;
            }
            if ((flag & VFLIP) != 0) {
                y = groupY+groupH - (y-groupY) - h;
            }
        }
        //-----------------------
		if(is2DFlag) {
			img_dx = orgX + x;
			// Example: screenHeight 1138, orgY 88, y 0, h 100 gives 950 before scaling, the
			// sprite's bottom edge measured upward.
			img_dy = screenHeight - y - h - orgY;	//これは2Dのときだけいる
			img_dw = w;
			img_dh = h;
		}else {
			img_dx = x;
			img_dy = y;
			img_dw = w;
			img_dh = h;
		}
		
		if(is2DFlag) {
			// In 2D the y axis runs up here, so BOTTOM and VCENTER add height to lift the
			// rectangle; the 3D branch below subtracts instead.
			if ((flag & RIGHT) != 0) {
				img_dx -= img_dw;
			}
			if ((flag & BOTTOM) != 0) {
				img_dy+=img_dh;
			}
			if ((flag & HCENTER) != 0) {
				img_dx-=img_dw/2.0f;
			}
			if ((flag & VCENTER) != 0) {
				img_dy += img_dh/2.0f;
			}
		}else {
			if ((flag & RIGHT) != 0) {
				img_dx -= img_dw;
			}
			if ((flag & BOTTOM) != 0) {
				img_dy-=img_dh;
			}
			if ((flag & HCENTER) != 0) {
				img_dx-=img_dw/2.0f;
			}
			if ((flag & VCENTER) != 0) {
				img_dy -= img_dh/2.0f;
			}
		}
		
		//拡大率を適応！！！
		if((flag&SCALE)!=0) {
			img_dw *= setImageScale;
			img_dh *= setImageScale;
		}
		// Only 2D output is converted to pixels; 3D values stay in the GL projection units that
		// draw3DImage uses.
		if(is2DFlag) {
			//２Ｄグラフィックの場合しか画面拡大の計算はさせない
			img_dx *= scale;
			img_dy *= scale;
			img_dw *= scale;
			img_dh *= scale;
		}
	}
	
	/**
	 * 画像を表示.
	 * @param image
	 * @param x
	 * @param y
	 * @param flag
	 */
	public void drawImage(HpLib_Image image,float x,float y,int flag) {
		// Draws the whole image at its natural size.
		drawScaleImage(image, x, y, image.width, image.height, flag);			//画像の回転や拡大・縮小は行わない
	}
	/**
	 * 拡大画像.
	 * @param image
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param flag
	 */
	public void drawScaleImage(HpLib_Image image,float x,float y,float w,float h,int flag) {
				
		setDrawFlag(x, y, w, h,flag, true);
		
		// glDrawTexfOES ignores the modelview set by setOrigin, so the offset is applied here in
		// pixels.
		img_dx += nowAddX*scale;
		img_dy -= nowAddY*scale;
		if (checkInScreen(img_dx, img_dy, img_dx + img_dw, img_dy + img_dh)) {
			
			gl.glBindTexture(GL10.GL_TEXTURE_2D, image.texID);
			
			float A = ((float)(nowColor[3]) / 255f);
			gl.glColor4f(colorFilter[0]*A, colorFilter[1]*A, colorFilter[2]*A, A);
			int crop[] = {0,image.height,image.width,-image.height};
			
			if (clippingNow) { gl.glViewport(0, 0, viewportWidth, viewportHeight); crop = trimmingClipRect(0,0, image.width, image.height);}	//VIEWPORT変換
			
			
			// Flipping moves the crop start to the far edge and negates the extent, e.g.
			// {0,h,w,-h} becomes {w,h,-w,-h}.
			if((flag & HFLIP)!=0) {
				crop[0] += crop[2];
				crop[2] *= -1;
			}
			if((flag & VFLIP)!=0) {
				crop[1] += crop[3];
				crop[3] *= -1;
			}
			
			((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, crop, 0);
			
			((GL11Ext)gl).glDrawTexfOES((float)img_dx, (float)img_dy, 0f, (float)img_dw, (float)img_dh);	//画像の描画
			if (clippingNow) {
                gl.glViewport((int)clipX, (int)(viewportHeight + (-clipH - clipY)), (int)clipW, (int)clipH);
            }
            gl.glColor4f(1, 1, 1, 1);
		}

	}
	/**
	 * resize calls this with viewport size + 1; the rectangle is in pixels.
	 */
	public void setInScreen(int width,int height) {
		screenRect = new Rect(0,0,width,height);
	}
	/**
	 * Takes four (x,y) points in base units (spos[i*2] is x and spos[i*2+1] is y), builds their
	 * bounding box, adds the margins, scales to pixels and tests that box.
	 */
	private boolean checkInScreen(float[] spos) {
		float xl=spos[0],xr=spos[0];
		for(int i=1; i<4; ++i) {
			if(xl>  spos[1+(i*2)-1]) xl=spos[1+(i*2)-1];
			if(xr<spos[1+(i*2)-1]) xr=spos[1+(i*2)-1];
		}
		float yl=spos[1],yr=spos[1];
		for(int i=1; i<4; ++i) {
			if(yl>  spos[1+(i*2)]) yl=spos[1+(i*2)];
			if(yr<spos[1+(i*2)]) yr=spos[1+(i*2)];
		}
		xl+=orgX;
		xr+=orgX;
		yl+=orgY;
		yr+=orgY;
		
		return checkInScreen(scale*xl, scale*yl, scale*xr, scale*yr);
	}
	/**
	 * Overlap test in which touching an edge counts as inside; the swaps let the corners come in
	 * either order.
	 */
	private boolean checkInScreen(double x1, double y1, double x2, double y2) {
		boolean inside = false;
        if (x1 > x2) {
            double wk = x1; x1=x2; x2=wk;
        }
        if (y1 > y2) {
            double wk = y1; y1=y2; y2=wk;
        }

        if ( !(x1 > screenRect.right || x2 < screenRect.left
            || y1 > screenRect.bottom || y2 < screenRect.top) ){
            //描画範囲に接触している
        	inside = true;
        }
        return inside;
	}
	/**
	 * kl, kr, kt and kb are how far the target lies inside each clip edge, negative when it sticks
	 * out, and kx/ky are texels per pixel. Example: clipX 100, img_dx 80, img_dw 40, sw 20 gives
	 * kl = -20, kx = 0.5, so img_dx becomes 100, img_dw 20, sx 10 and sw 10.
	 */
	private int[] trimmingClipRect(int sx, int sy, int sw, int sh) {
        double kl = img_dx - clipX;
        double kr = (clipX + clipW) - (img_dx + img_dw);
        // Vertical checks run in y-up window pixels, where the clip top sits at viewportHeight -
        // clipY.
        double kt = (viewportHeight - clipY) - (img_dy + img_dh);
        double kb = (img_dy) - (viewportHeight - (clipY + clipH));
        double kx = sw / img_dw;
        double ky = sh / img_dh;

        if (kl < 0) {
            img_dw = img_dw + kl;
            sx -= kl * kx;
            sw += kl * kx;
            img_dx -= kl;
        }
        if (kr < 0) {
            img_dw = img_dw + kr;
            sw += kr * kx;
        }
        if (kt < 0) {
            img_dh = img_dh + kt;
            sy -= kt * ky;
            sh += kt * ky;
            img_dy = viewportHeight - clipY - img_dh; img_dh -= 0.9999f;
        }
        if (kb < 0) {
            img_dh = img_dh + kb;
            img_dy -= 0.9999f+kb;sh += kb * ky;
        }

        int[] crop = new int[4];
        // Same reversed-row crop layout as the untrimmed path: it starts at sy+sh with a negative
        // height.
        crop[0] = sx; crop[1] = sy + sh; crop[2] = sw; crop[3] = -sh;	
        return crop;
    }
	//使いこなせばなんかおもしろそう・・・
	public void drawTransImage(HpLib_Image image,float spos[]) {
		float sx=0,sy=0,sw=image.width,sh=image.height;
		float[] pos = new float[8];
		
		// Culls using the bounding box of the four points.
		if(checkInScreen(spos)) {
			/*-------------*
			 * 二次元版    *
			 *-------------*/
			for(int i=0; i<4; ++i) {
				pos[i*2+0] = spos[i*2+0];
				pos[i*2+1] = -spos[i*2+1];
			}

			float[] panelUVs = {
					0 /image.texWidth                ,sy/image.texHeight,	  		//上1
					0 /image.texWidth                ,(sy+sh)/image.texHeight,	   	//下1
					(sx+sw)/image.texWidth           ,sy/image.texHeight,			//上2
					(sx+sw)/image.texWidth           ,(sy+sh)/image.texHeight 		//下2
			};
			
			gl.glBindTexture(GL10.GL_TEXTURE_2D, image.texID);
			// Each array uses its own preallocated buffer, so the two pointers stay distinct until
			// glDrawArrays reads them.
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, makeFloatBuffer(panelUVs,FBUFF_imgVer));
			gl.glVertexPointer(2, GL10.GL_FLOAT, 0, makeFloatBuffer(pos,FBUFF_imgCol));
	
			// With the colour array off, the single glColor4f tint applies to every vertex.
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);//カラー配列を使用不可に（下の色には影響しない）
			
			// Push/pop keeps the modelview, including any setOrigin offset, unchanged for later
			// draws.
			gl.glPushMatrix();
			float A = ((float)(nowColor[3]) / 255f);
			gl.glColor4f(colorFilter[0]*A, colorFilter[1]*A, colorFilter[2]*A, A);
			gl.glTranslatef(0, 0, 0);
			gl.glScalef(1f, 1f, 1f);
	
			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
			gl.glColor4f(1, 1, 1, 1);
			gl.glPopMatrix();
		}
	}
	
	/*****************************************
	 * 画像3D変形
	 * @param image			画像の取得
	 * @param xPos			３Ｄ表示のx座標
	 * @param yPos			３Ｄ表示のy座標
	 * @param flag
	 * @param zRotate		z軸の回転　角度
	 *****************************************/
	public void draw3DImage(HpLib_Image image,float xPos,float yPos,int flag,float zRotate) {
		// axisFlag 3 is HCENTER|VCENTER, so the rotation pivots on the image centre.
		draw3DImage(image, 0.0f, 0.0f, image.width, image.height, xPos, yPos, flag, 0, 0, zRotate,3);
	}
	/*****************************************
	 * 画像3D変形
	 * @param image			画像の取得
	 * @param x				切り出し始点のx
	 * @param y				切り出し始点のy
	 * @param width			切り出し範囲 w
	 * @param height		切り出し範囲 h
	 * @param xPos			３Ｄ表示のx座標
	 * @param yPos			３Ｄ表示のy座標
	 * @param flag
	 * @param xRotate		x軸の回転　角度
	 * @param yRotate		y軸の回転　角度
	 * @param zRotate		z軸の回転　角度
	 * @param axisFlag 		軸の中心位置
	 *****************************************/
	public void draw3DImage(HpLib_Image image,float x,float y,float width,float height,float xPos,float yPos,int flag,float xRotate,float yRotate,float zRotate,int axisFlag) {
		draw3DImage(image, x, y, width, height, xPos, yPos,flag, xRotate, yRotate, zRotate, axisFlag,1.0f);
	}
	/**
	 * @param axisFlag 		軸の中心位置
	 */
	public void draw3DImage(HpLib_Image image,float x,float y,float width,float height,float xPos,float yPos,int flag,float xRotate,float yRotate,float zRotate,int axisFlag,float _scale) {
		// Pivot offset in source units; the int compound assignments truncate, so a width of 75
		// with HCENTER gives 37.
		int axisX=0,axisY=0;
		
		if((axisFlag&RIGHT)!=0) {
			axisX+=width;
		}
		if((axisFlag&BOTTOM)!=0) {
			axisY+=height;
		}
		if((axisFlag&HCENTER)!=0) {
			axisX+=width/2.0f;
		}
		if((axisFlag&VCENTER)!=0) {
			axisY+=height/2.0f;
		}

		
		draw3DImage(image, x, y, width, height, xPos, yPos,flag, xRotate, yRotate, zRotate, axisX,axisY,_scale);		//画像の回転や拡大・縮小は行わない

	}
	/*****************************************
	 * 画像3D変形
	 * @param image			画像の取得
	 * @param x				切り出し始点のx
	 * @param y				切り出し始点のy
	 * @param width			切り出し範囲 w
	 * @param height		切り出し範囲 h
	 * @param xPos			３Ｄ表示のx座標
	 * @param yPos			３Ｄ表示のy座標
	 * @param flag
	 * @param xRotate		x軸の回転　角度
	 * @param yRotate		y軸の回転　角度
	 * @param zRotate		z軸の回転　角度
	 * @param axisX 		いくつズレ起こすか
	 *****************************************/
	public void draw3DImage(HpLib_Image image,float x,float y,float width,float height,float xPos,float yPos,int flag,float xRotate,float yRotate,float zRotate,int axisX,int axisY) {
		draw3DImage(image, x, y, width, height, xPos, yPos,flag, xRotate, yRotate, zRotate, axisX,axisY, 1.0f);
	}
	public void draw3DImage(HpLib_Image image,float x,float y,float width,float height,float xPos,float yPos,int flag,float xRotate,float yRotate,float zRotate,int axisX,int axisY,float _scale) {
		// 3D mode leaves img_* in projection units, with anchors applied in y-down form and the
		// size already multiplied by _scale.
		setDrawFlag(xPos, yPos, width*_scale, height*_scale,flag,false);
		
		// Unit quad from (0,0) to (1,-1); the glScalef call below stretches it to img_dw by
		// img_dh, extending right and down.
		float[] panelVertices = {
				0f				,0f,	  		//左上
				0f				,-1,			//左下
				1,				 0,				//右上
				1,				-1 ,			//右下
		};
		float[] panelUVs = {
				x/image.texWidth                ,y/image.texHeight,	  		//上1
				x/image.texWidth                ,(y+height)/image.texHeight,	   	//下1
				(x+width)/image.texWidth           ,y/image.texHeight,			//上2
				(x+width)/image.texWidth           ,(y+height)/image.texHeight 		//下2
		};
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, image.texID);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, makeFloatBuffer(panelUVs,FBUFF_imgVer));
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, makeFloatBuffer(panelVertices,FBUFF_imgCol));

		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);//カラー配列を使用不可に（下の色には影響しない）
		
		gl.glPushMatrix();
		float A = ((float)(nowColor[3]) / 255f);
		gl.glColor4f(colorFilter[0]*A, colorFilter[1]*A, colorFilter[2]*A, A);
		// GL applies these in reverse to the vertices: scale the quad, shift by minus the pivot,
		// rotate about X, Y then Z, and finally move the pivot to the drawn position with y
		// negated.
		gl.glTranslatef((float)img_dx+axisX*_scale, -(float)(img_dy+axisY*_scale), 0);
		//世界中心からの回転位置へ移動
		//ワールドポートの座標軸だとyの正と負が逆になるのでマイナスに
		
		
		gl.glRotatef(xRotate, 1, 0, 0);
		gl.glRotatef(yRotate, 0, 1, 0);
		gl.glRotatef(zRotate, 0, 0, 1);
		//もとの座標にもどる
		gl.glTranslatef(-(axisX*_scale), axisY*_scale, 0);
		
		gl.glScalef((float)img_dw, (float)img_dh, 1);

		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glColor4f(1, 1, 1, 1);
		gl.glPopMatrix();
		
	}
	
	/*******************************************************************************************************************
	 * 画像を切り出し、表示
	 * @param image		領域画像ソース
	 * @param x			ソース画像の領域左X座標
	 * @param y			ソース画像の領域左Y座標
	 * @param w			ソース画像の領域横サイズ
	 * @param h			ソース画像の領域縦サイズ
	 * @param dx		表示位置X
	 * @param dy		表示位置Y
	 * @param flag		基点アンカー
	 */
	public void drawRegion(HpLib_Image image,int x,int y,int w,int h,float dx,float dy,int flag){
		// Draws a source sub-rectangle at its natural size.
		drawScaleRegion(image, x, y, w, h, dx, dy, w, h, flag);			//画像の回転や拡大・縮小は行わない
	}
	
	public void drawRelativeScaleRegion(HpLib_Image image,int x,int y,int w,int h,float dx,float dy,int flag , float bx, float by, float scale ){
		drawRelativeScaleRegion(image, x, y, w, h, dx, dy, flag , bx, by, scale, 0 );
	}
	
	/**
	 * Scales the position about the pivot (bx,by) and the size by scale, e.g. bx 100, dx 150,
	 * scale 2 gives x 200. width widens only the destination, to (w+width)*scale, while the source
	 * stays w wide. Anchors are resolved here with the scaled size, so the low four bits are
	 * cleared before calling drawScaleRegion.
	 */
	public void drawRelativeScaleRegion(HpLib_Image image,int x,int y,int w,int h,float dx,float dy,int flag , float bx, float by, float scale, int width ){			//相対座標から拡大スケールを行う関数
		float _tmpX = dx;
		float _tmpY = dy;
		w += width;
		_tmpX = bx + (dx-bx) * scale;
		_tmpY = by + (dy-by) * scale;
		
		if((flag&RIGHT)!=0) { _tmpX -= w*scale; }
		if((flag&BOTTOM)!=0) {
			_tmpY -= h*scale;
		}
		if((flag&HCENTER)!=0) {
			_tmpX -= w*scale/2.0f;
		}
		if((flag&VCENTER)!=0) {
			_tmpY -= h*scale/2.0f;
		}
		
		drawScaleRegion(image, x, y, w-width, h, _tmpX, _tmpY, w*scale, h*scale, flag & (~0x0f));
	}
	
	public void drawScaleRegion(HpLib_Image image,int x,int y,int w,int h,float dx,float dy,float dw,float dh,int flag) {
		setDrawFlag(dx, dy, dw, dh,flag,true);
		
		img_dx += nowAddX*scale;
		img_dy -= nowAddY*scale;
		if (checkInScreen(img_dx, img_dy, img_dx + img_dw, img_dy + img_dh)) {
			
			gl.glBindTexture(GL10.GL_TEXTURE_2D, image.texID);
			
			float A = ((float)(nowColor[3]) / 255f);
			gl.glColor4f(colorFilter[0]*A, colorFilter[1]*A, colorFilter[2]*A, A);
			// Same reversed-row crop layout, placed at the source rectangle.
			int crop[] = {x, y+h, w, -h};
			
			if (clippingNow) { gl.glViewport(0, 0, viewportWidth, viewportHeight); crop = trimmingClipRect(x,y,w,h); }	//VIEWPORT変換
			if((flag&HFLIP)!=0) {
				crop[0] += crop[2];
				crop[2] *= -1;
			}
			if((flag&VFLIP)!=0) {
				crop[1] += crop[3];
				crop[3] *= -1;
			}
			
			// Float copy of the crop for glTexParameterfv.
			float frect[] = new float[4];
			
			frect[0] = crop[0];
			frect[1] = crop[1];
			frect[2] = crop[2];
			frect[3] = crop[3];
			
			// Both x and y are shifted by 0.375 px; when not tiling and scale > 1, y is truncated
			// to a whole pixel and the height grows by 0.375, otherwise the height grows by
			// 0.1875.
			float _tyousei = 0.375f;
		
			if((flag&TILE)==0 && scale > 1.0f){
				img_dy = (int)(img_dy);
				img_dh += _tyousei;		//拡縮したものを四捨五入したい
			} else {
				img_dh += _tyousei/2.0f;
			}
			
			//テクスチャの切り出し範囲を設定
			((GL11)gl).glTexParameterfv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, frect, 0);
			
			//最終的な座標で描画
			if((flag&TILE)==0 && scale > 1.0f){
				((GL11Ext)gl).glDrawTexfOES((float)img_dx+_tyousei, (float)img_dy+_tyousei, 0f, (float)img_dw, (float)img_dh);
			} else {
				((GL11Ext)gl).glDrawTexfOES((float)img_dx+_tyousei, (float)img_dy+_tyousei, 0f, (float)img_dw, (float)img_dh);
			}
			if (clippingNow) {
                gl.glViewport((int)clipX, (int)(viewportHeight + (-clipH - clipY)), (int)clipW, (int)clipH);
            }
            gl.glColor4f(1, 1, 1, 1);
		}
	}
	/**
	 * Mirroring in setDrawFlag stays active until freeGroup.
	 */
	public void setGroup(int x,int y,int w,int h) {
		isGroupDraw = true;	//処理開始のトリガーをON
		groupX = x;
		groupY = y;
		groupW = w;
		groupH = h;
	}
	
	public void freeGroup() {
		isGroupDraw = false;	//処理開始のトリガーをOFF
	}
	private boolean isGroupDraw = false;						//group処理開始のトリガー
	/***********************************************************************************
	 * 
	 * 　文字列関係
	 * 
	 ***********************************************************************************/

	public void drawString(String str,float x,float y,int flag) {
		int imageID;
		if(str == null || str.equals("")) return;	//文字列がなければ処理をしない
		imageID = getStrImageID(str);
		drawImage(strImage[imageID], x,y,flag);
	}
	
	public void draw3DString(String str,float x,float y,int flag,float zRotate) {
		int imageID;
		if(str == null || str.equals("")) return;	//文字列がなければ処理をしない
		imageID = getStrImageID(str);
		// The trailing 0 selects the axisFlag overload, so the rotation pivots on the text's
		// top-left corner.
		draw3DImage(strImage[imageID], 0.0f, 0.0f, strImage[imageID].width, strImage[imageID].height, x, y, flag,0, 0, zRotate, 0);
	}
	
	public void draw3DString(String str,float x,float y,int flag,float zRotate,float _scale) {
		int imageID;
		if(str == null || str.equals("")) return;	//文字列がなければ処理をしない
		imageID = getStrImageID(str);
		// The 0 is an axisFlag followed by _scale, so the pivot is the top-left corner at the
		// given scale.
		draw3DImage(strImage[imageID], 0.0f, 0.0f, strImage[imageID].width, strImage[imageID].height, x, y, flag,0, 0, zRotate,0,_scale);
	}

	/**
	 * The key joins the text, RGB and font size, but not alpha, so alpha changes reuse a texture.
	 * A hit moves the entry to the front of both lists; a miss evicts the last entry when full,
	 * takes the first free slot and renders the string.
	 */
	private int getStrImageID(String str) {
		String setStr = str+",r="+nowColor[0]+",g="+nowColor[1]+",b="+nowColor[2]+",fsize="+fontSize;
		int imageID=0,strPos=-1;
		
		if (strList.contains(setStr)){
			strPos = strList.indexOf(setStr);
		}
		
		if (strPos >= 0) {		//すでに作成済み
			//リストの先頭へ変更
			strList.remove(strPos);
			strList.add(0, setStr);
			imageID = strImageList.get(strPos);
			strImageList.remove(strPos);
			strImageList.add(0, imageID);
		}else if (strPos < 0) {	//作成していないとき
			//リストが最大値を越えるなら、最後尾のテクスチャを破棄
			if(strList.size()+1>=STR_IMAGE_MAX) {
				strList.remove(STR_IMAGE_MAX-2);
				imageID = strImageList.get(STR_IMAGE_MAX-2);
				strImageList.remove(STR_IMAGE_MAX-2);
				// Frees the evicted texture and image data, then moves its node from the used
				// chain to just after endSIList, so this slot is the one taken next.
				if(strImage[imageID].texID!=0) {
					int tmpTexIDs[] = {strImage[imageID].texID};
	                gl.glDeleteTextures(1, tmpTexIDs, 0);
				}
				strImage[imageID].freeData();
				//ポインタ削除
				HpLib_ImageList cList = startSIList.next;
				for(;cList!=endSIList;cList=cList.next) {
					if(cList.id == imageID) {
						cList.prev.next = cList.next;
						cList.next.prev = cList.prev;
						cList.prev = endSIList;
						cList.next = endSIList.next;
						cList.prev.next = cList;
						cList.next.prev = cList;
						break;
					}
				}
			}
			
			//リストの先頭へ登録
			strList.add(0, setStr);				//一番先頭へ要素を追加
			// The first free node supplies the slot; the relinking below moves it to the end of
			// the used chain and advances endSIList.next. Because at most 127 of the 128 slots are
			// live, a free node always follows, so nnList is never null.
			imageID = endSIList.next.id;
			strImageList.add(0, imageID);
			
			//逆リンク作成
			HpLib_ImageList nList=null,nnList=null;
			nList = endSIList.next;
			nnList = endSIList.next.next;
			endSIList.prev.next = nList;
			nList.prev = endSIList.prev;
			nList.next = endSIList;
			endSIList.prev = nList;
			endSIList.next = nnList;
			nnList.prev = endSIList;
			
			//文字を描画してテクスチャ作成
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(fontSize);
			// With libVersion above 1, text is drawn fully opaque in the current RGB and paint
			// gets its alpha back afterwards; otherwise paint keeps whatever setColor gave it.
			if(gSys.libVersion>1)		paint.setColor(0xFF << 24 | nowColor[0] << 16 | nowColor[1] << 8 | nowColor[2] << 0);
			paint.setTextAlign(Paint.Align.LEFT);
			strImage[imageID] = new HpLib_Image(str,paint);
			strImage[imageID].antiFlag = 1;
			// The bitmap is recycled right after upload, so only texID stays usable.
			strImage[imageID].texID = gSys.makeTexture(strImage[imageID].bmp,1);
			strImage[imageID].bmp.recycle();
			if(gSys.libVersion>1)		paint.setColor(nowColor[3] << 24 | nowColor[0] << 16 | nowColor[1] << 8 | nowColor[2] << 0);	//色を元に戻す
		}

		
		return imageID;
	}
	/***********************************************************************************
	 * drawString()呼び出し終了
	 ***********************************************************************************/

    /*******************************************************************************************************************
	 * 矩形範囲で画像表示をクリッピングする。
	 * 画像座標はclipRect()で指定した領域内が有効
	 * 画面サイズ外とマイナス座標はこれで処理される。
	 * @param x			矩形領域左X座標
	 * @param y			矩形領域左Y座標
	 * @param w			矩形領域横サイズ
	 * @param h			矩形領域縦サイズ
	 */
	public void clipRect(int x, int y, int w, int h) {
        // Converts the base-unit rectangle to pixels, including margins. Example:
        // clipRect(10,20,100,50) with orgY 88 and scale 1.125 gives 11.25, 121.5, 112.5, 56.25,
        // and a viewport y of (int)(1280-56.25-121.5) = 1102.
        clipX = (x + orgX)*scale; clipY = (y + orgY)*scale; clipW = w*scale; clipH = h*scale;
        ddaddX = clipX - (int)(clipX);
        ddaddY = (int)(viewportHeight + (-clipH-clipY)) - (viewportHeight + (-clipH-clipY));
        // GL viewports start at the lower left, so the top-based clip y is flipped.
        gl.glViewport((int)clipX, (int)(viewportHeight + (-clipH-clipY)), (int)(clipW), (int)(clipH));

        //座標系をここで合わせておく
        gl.glMatrixMode(GL10.GL_PROJECTION);// 射影行列
        gl.glLoadIdentity();// 初期化
        // Maps just the clip area: with draw y negated, base point (x,y) lands at the top-left of
        // the clip viewport, the same convention as the full screen.
        gl.glOrthof(0, w, 0, h, -100, 100);
        gl.glTranslatef(-x,h+(y),0);
        gl.glMatrixMode(GL10.GL_MODELVIEW);// モデルビュー行列
                
        // Makes the glDrawTexfOES paths switch to the full viewport and trim against the clip.
        clippingNow = true;
	}
	/*******************************************************************************************************************
	 * 矩形範囲表示をクリアする。clipRect()で設定したクリップ範囲を解除し、
	 * 画像座標を画面全体に戻す。
	 *
	 */
	public void clearClip() {
		// Restores the full viewport, and setOrth_and_Translate repeats resize's projection using
		// the stored translation.
		clipX = 0;		clipY = 0;		clipW = viewportWidth;		clipH = viewportHeight;
		ddaddX = 0; ddaddY = 0;
		gl.glViewport((int)clipX, (int)clipY, (int)clipW, (int)clipH);

        //元の座標系に戻す
        setOrth_and_Translate(clipW, clipH);
		
		clippingNow = false;
	}

    private void setOrth_and_Translate(float w, float h) {
        gl.glMatrixMode(GL10.GL_PROJECTION);// 射影行列
        gl.glLoadIdentity();// 初期化
        if( w / baseWidth < h / baseHeight) {
            int x1 = baseWidth;
            float y1 = h * baseWidth / w;
            gl.glOrthof(0, x1, 0, y1, -100, 100);
            gl.glTranslatef(defTransX, defTransY, 0);
        }else {
            float x1 = w * baseHeight / h;
            int y1 = baseHeight;
            gl.glOrthof(0, x1, 0, y1, -100, 100);
            gl.glTranslatef(defTransX, defTransY, 0);
        }
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }


	/*******************************************************************************************************************
	 *
	 * 以下　画面描画用
	 *
	 *******************************************************************************************************************/
	
	public float getAddX() {
		// Offset in pixels at the current scale.
		return nowAddX*scale;
	}
	public float getAddY() {
		return nowAddY*scale;
	}
	
	
	/**
	 * Fractional pixel parts dropped by the int casts in clipRect; clearClip zeroes them.
	 */
	private float ddaddX = 0,ddaddY = 0;
    private ByteBuffer[] myByteBuffer = new ByteBuffer[4];
    private FloatBuffer[] myFloatBuffer = new FloatBuffer[4];

    /**
     * Writes from the current position, then rewinds to 0 so the next call overwrites from the
     * start; an array longer than the buffer's capacity (8 floats for the image buffers) throws
     * BufferOverflowException.
     */
    private FloatBuffer makeFloatBuffer(float[] array,int fNum) {
        myFloatBuffer[fNum].put(array);
        myFloatBuffer[fNum].position(0);
        return myFloatBuffer[fNum];
    }
    /* **************************************************画面キャプチャGL編
     * capture()で現在の画面内容をBitmapとして取得する
     * capture(gView)系はHpLib_OpenGLViewにキャプチャ範囲を指定する
     * **********************************************/

    public void captureCut(HpLib_OpenGLView gView , int x, int y, int w, int h){
        // Only records the request on gView: the base-unit rectangle is scaled to viewport pixels
        // and y is flipped to a lower-left origin. Example: (0,0,640,100) on screen 640x1138 and
        // viewport 720x1280 gives w 720, h 112, y 1168.
        gView.captureNumber = 0;
        int x1 = (int)((float)x * (float)viewportWidth / (float)screenWidth);
        int y1 = (int)((float)y * (float)viewportHeight / (float)screenHeight);
        int w1 = (int)((float)w * (float)viewportWidth / (float)screenWidth);
        int h1 = (int)((float)h * (float)viewportHeight / (float)screenHeight);
        y1 = viewportHeight - (y1+h1);
        gView.isCapture = true;
        gView.captureX = x1; gView.captureY = y1;
        gView.captureW = w1; gView.captureH = h1;
    }

    /**
     * 0 or 1; getCapture sets 1, and capture() picks its createBitmap factor from it.
     */
    public int captureState =0;

    public void getCapture(){
        captureState = 1;
    }

    public Bitmap capture(){
        // Reads the whole viewport as RGBA bytes, one int per pixel, into a new array on every
        // call.
        int [] pix = new int[viewportWidth*viewportHeight];
        IntBuffer ibuffer = IntBuffer.wrap(pix);
        ibuffer.position(0);
        gl.glReadPixels(0,0,viewportWidth,viewportHeight,GL10.GL_RGBA,GL10.GL_UNSIGNED_BYTE,ibuffer);
        return HpLib_GSystem.createBitmap(pix,viewportWidth,viewportHeight, Bitmap.Config.ARGB_8888,captureState==0 ? 0.5f : 2);
    }
    public void capture(HpLib_OpenGLView gView){
        capture(gView,0);
    }
    /**
     * Records a full-viewport capture request, tagged with cNumber.
     */
    public void capture(HpLib_OpenGLView gView, int cNumber){
        gView.captureNumber = cNumber;
        gView.isCapture = true;
        gView.captureX = 0; gView.captureY = 0;
        gView.captureW = viewportWidth; gView.captureH = viewportHeight;
    }

    public Bitmap cBitmap[] = new Bitmap[2];
    public HpLib_Image cImage = null;
    private Paint paint;

    public void setBlendMode(int type){
        // Type 0 is the premultiplied default, 1 additive, and 2 alpha-weighted additive; any
        // other value leaves blending unchanged.
        switch(type){
            case 0:gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);break;
            case 1:gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);break;
            case 2:gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);break;
            case 3:gl.glBlendFunc(GL10.GL_ONE_MINUS_DST_COLOR, GL10.GL_ONE);break;
            case 4:gl.glBlendFunc(GL10.GL_ONE_MINUS_DST_ALPHA, GL10.GL_SRC_COLOR);break;
        }
    }

    /**
     * Allocates a 256x256 texture, fills it with the framebuffer area whose lower-left corner is
     * at window (300,300), draws it at the window origin with reversed rows, and deletes it.
     */
    public void scoppy(){
        int [] piz = new int[256*256];
        IntBuffer buff2 = IntBuffer.wrap(piz);
        buff2.position(0);

        //テクスチャの生成
        int[] SecondaryTextureId = new int[1];
        gl.glGenTextures(1, SecondaryTextureId, 0);
        //リソース代入
        gl.glActiveTexture(GL10.GL_TEXTURE0);
        gl.glBindTexture( GL10.GL_TEXTURE_2D , SecondaryTextureId[0] );
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA,
                256, 256, 0,
                GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buff2);
        // Replaces the zeroed image just allocated with the framebuffer copy.
        gl.glCopyTexImage2D(GL10.GL_TEXTURE_2D,0,GL10.GL_RGBA ,300,300,256,256,0);
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER , GL10.GL_LINEAR );
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER , GL10.GL_LINEAR );
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S , GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T , GL10.GL_CLAMP_TO_EDGE);

        gl.glBindTexture( GL10.GL_TEXTURE_2D , SecondaryTextureId[0]);

        int crop[] = {0,256,256,-256};
        ((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, crop, 0);
        ((GL11Ext)gl).glDrawTexfOES(0, 0, 0, 256, 256);
        // Deleted right after drawing, so nothing carries over between calls.
        gl.glDeleteTextures(1, SecondaryTextureId, 0);
    }
    /**
     * Same sequence as scoppy but starting from a byte buffer and with an unflipped crop.
     */
    public void coppy(){
        byte [] piz = new byte[256*256*4];
        ByteBuffer buff3 = ByteBuffer.wrap(piz);
        buff3.position(0);

        //テクスチャの生成
        int[] SecondaryTextureId2 = new int[1];
        gl.glGenTextures(1, SecondaryTextureId2, 0);
        //リソース代入
        gl.glActiveTexture(GL10.GL_TEXTURE0);
        gl.glBindTexture( GL10.GL_TEXTURE_2D , SecondaryTextureId2[0] );
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA,
                256, 256, 0,
                GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buff3);
        gl.glCopyTexImage2D(GL10.GL_TEXTURE_2D,0,GL10.GL_RGBA ,300,300,256,256,0);
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER , GL10.GL_LINEAR );
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER , GL10.GL_LINEAR );
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S , GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf( GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T , GL10.GL_CLAMP_TO_EDGE);
        gl.glBindTexture( GL10.GL_TEXTURE_2D , SecondaryTextureId2[0]);

        int crop[] = {0,0,256,256};
        ((GL11)gl).glTexParameteriv(GL10.GL_TEXTURE_2D, GL11Ext.GL_TEXTURE_CROP_RECT_OES, crop, 0);
        ((GL11Ext)gl).glDrawTexfOES(0, 0, 0, 256, 256);
        gl.glDeleteTextures(1, SecondaryTextureId2, 0);
    }
}
