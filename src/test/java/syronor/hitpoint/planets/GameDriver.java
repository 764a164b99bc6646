package syronor.hitpoint.planets;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import renderer.GLStandIn;

/**
 * Runs GActivity under Robolectric and drives its GL view's renderer with the GL stand-in, as the
 * GL thread would on a device: surface created, changed, then one onDrawFrame per frame.
 * Input is given in game coordinates and sent through the view and the activity.
 */
public class GameDriver {
	public final GLStandIn glCalls = new GLStandIn();
	public final GL10 gl = GLStandIn.create(glCalls);
	public ActivityController<GActivity> controller;
	public GActivity act;

	public GameDriver start() {
		// a MediaPlayer used in a wrong state reports an error as on a device (a missing BGM file)
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		controller = Robolectric.buildActivity(GActivity.class).setup();
		act = controller.get();
		act.mGLView.onSurfaceCreated(gl, null);
		act.mGLView.onSurfaceChanged(gl, GMain.BASE_WIDTH, GMain.BASE_HEIGHT);
		return this;
	}

	/** アクティビティを作り直す(保存データから再開) */
	public GameDriver restart() {
		controller.pause().stop().destroy();
		return start();
	}

	public GMain main() {
		return act.gMain;
	}

	public GameDriver frames(int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			act.mGLView.onDrawFrame(gl);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return this;
	}

	private void touch(int action, int x, int y) {
		float s = act.mGLView.g.screenScale;
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, (x + act.mGLView.g.orgX) * s, (y + act.mGLView.g.orgY) * s, 0);
		act.mGLView.onTouchEvent(ev);
		ev.recycle();
	}

	/** ゲーム座標(x,y)をタップ */
	public GameDriver tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		return frames(2);
	}

	/** (x1,y1)から(x2,y2)へドラッグ */
	public GameDriver drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		for (int i = 1; i <= 4; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		return frames(2);
	}

	public GameDriver key(int code) {
		act.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frames(1);
		act.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
		return frames(1);
	}

	/** 画面の様子を言葉で */
	public String describe() {
		GMain m = main();
		StringBuilder sb = new StringBuilder();
		sb.append("frame ").append(m.frameCount).append(" | gameID ").append(m.getGameID());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d != null && d.isShowing()) {
			sb.append(" | dialog: ").append(shadowOf(d).getMessage());
		}
		return sb.toString();
	}
}
