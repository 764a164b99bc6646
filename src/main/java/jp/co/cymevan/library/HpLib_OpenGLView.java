/*
 * Hosts the GL surface and acts as its own renderer, so the game loop runs on the GL thread. The
 * surface callbacks pass GL to the shared HpLib_GSystem and HpLib_Graphics; images are built on
 * the first surface creation and remade on later ones, and gameInit runs once a surface size is
 * known. Each frame resets input and draw state, runs gameProc, audio, clear, gameDraw and
 * gSys.drDraw in that order, then serves a pending screen capture. Touch events arrive on the UI
 * thread; they are converted from screen pixels to game coordinates and assigned to gSys touch
 * slots.
 */
package jp.co.cymevan.library;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import java.nio.IntBuffer;

/**
 * GL描画ビュー兼レンダラー
 * HpLib_Graphicsを作り、サーフェス作成・変更・毎フレーム・タッチ・中断をGSystemへ渡す。
 * ゲーム側の処理はGameLoopで受ける。
 */
public class HpLib_OpenGLView extends GLSurfaceView implements GLSurfaceView.Renderer {

	/** ゲーム本体がフレームごとに呼ばれる窓口 */
	public interface GameLoop {
		/** 最初のサーフェス作成時(GLスレッド)。画像の読み込みはここから */
		void gameInit();
		void gameProc();
		void gameDraw();
	}

	public HpLib_Graphics g;
	private HpLib_GSystem gSys;
	private HpLib_Audio gAp;
	private GameLoop game;
	private int baseWidth, baseHeight;
	/**
	 * Separates the first surface creation from later ones. When a surface is created again, image
	 * data is remade instead of initialised, and gameInit is not repeated.
	 */
	private boolean initDone = false;

	//キャプチャ要求(HpLib_Graphicsがセットする)
	public int captureNumber;
	public boolean isCapture = false;
	public int captureX, captureY, captureW, captureH;

	public HpLib_OpenGLView(Context c, HpLib_GSystem gSys, HpLib_Audio gAp, int baseWidth, int baseHeight) {
		super(c);
		this.gSys = gSys;
		this.gAp = gAp;
		this.baseWidth = baseWidth;
		this.baseHeight = baseHeight;
		g = new HpLib_Graphics();
		setRenderer(this);
	}

	public void setGameLoop(GameLoop game) {
		this.game = game;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gSys.setGL(gl);
		g.setGL(gl, gSys);
		// Either path runs after setGL, because building images needs the current GL object.
		if (!initDone) {
			gSys.initImageList();
		} else {
			gSys.remakeImage();
		}
		g.createGraphicImage();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		g.init(w, h, baseWidth, baseHeight);
		// gameInit runs on the first surface change that finds a game loop set. Later changes only
		// rescale through g.init.
		if (!initDone && game != null) {
			initDone = true;
			game.gameInit();
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Per-frame order: gSys click and draw state are reset before game logic, audio is
		// processed after logic, and the screen is cleared before gameDraw, with gSys.drDraw
		// drawing last on top of the game.
		gSys.setClicked();
		gSys.drReset();
		if (game != null) game.gameProc();
		gAp.frameProc();
		g.clear();
		if (game != null) game.gameDraw();
		gSys.drDraw(g);

		// The capture runs after all of this frame's drawing, so the image holds the full frame.
		// It is read once into cBitmap[captureNumber], and clearing isCapture stops it repeating.
		if (isCapture) {
			int[] pix = new int[captureW * captureH];
			gl.glReadPixels(captureX, captureY, captureW, captureH, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, IntBuffer.wrap(pix));
			g.cBitmap[captureNumber] = HpLib_GSystem.createBitmap(pix, captureW, captureH, Bitmap.Config.ARGB_8888, 1.0f);
			isCapture = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		int idx = ev.getActionIndex();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			// A new pointer takes the first free slot (mTouch < 0). When all TOUCH_MAX slots are
			// busy, the touch is ignored.
			for (int pp = 0; pp < HpLib_GSystem.TOUCH_MAX; pp++) {
				if (gSys.mTouch[pp] < 0) {
					gSys.touchesBegan(pp, ev.getPointerId(idx), toGameX(ev.getX(idx)), toGameY(ev.getY(idx)));
					break;
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Moves update every pointer that already owns a slot; pointers without a slot are
			// skipped.
			for (int i = 0; i < ev.getPointerCount(); i++) {
				int pp = findSlot(ev.getPointerId(i));
				if (pp >= 0) gSys.touchesMoved(pp, toGameX(ev.getX(i)), toGameY(ev.getY(i)));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP: {
			int pp = findSlot(ev.getPointerId(idx));
			if (pp >= 0) gSys.touchesEnded(pp, ev.getPointerId(idx), toGameX(ev.getX(idx)), toGameY(ev.getY(idx)));
			break;
		}
		case MotionEvent.ACTION_CANCEL:
			gSys.AlltouchesCancelled();
			break;
		}
		// Always consumes the event so the view keeps receiving the rest of the gesture.
		return true;
	}

	private int findSlot(int pointerId) {
		for (int pp = 0; pp < HpLib_GSystem.TOUCH_MAX; pp++) {
			if (gSys.mTouch[pp] == pointerId) return pp;
		}
		return -1;
	}

	private int toGameX(float x) {
		// Screen pixel to game coordinate: divide by the scale, then remove the origin. With
		// screenScale 2 and orgX 10, x = 300 maps to 140.
		return (int) (x / g.screenScale) - g.orgX;
	}

	private int toGameY(float y) {
		return (int) (y / g.screenScale) - g.orgY;
	}

	@Override
	public void onPause() {
		// Audio is suspended and all touches and keys are cleared before the GL thread pauses, so
		// no touch or key stays held across the pause.
		gAp.suspend();
		gSys.AlltouchesCancelled();
		gSys.flushKeyState();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		gAp.resume();
	}

	/** 終了時の解放 */
	public void Finalize() {
		// Images are released before the image list that tracks them; the graphics object is
		// released last.
		gSys.releaseAllImage();
		gSys.releaseImageList();
		gAp.Finalize();
		gSys.Finalize();
		g.Finalize();
	}
}
