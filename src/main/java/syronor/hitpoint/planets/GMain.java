package syronor.hitpoint.planets;

import android.util.Log;

import java.util.Random;

import jp.co.cymevan.library.HpLib_Audio;
import jp.co.cymevan.library.HpLib_GSystem;
import jp.co.cymevan.library.HpLib_Graphics;
import jp.co.cymevan.library.HpLib_OpenGLView;

/**
 * ゲーム本体。毎フレームGLビューからproc・drawが呼ばれる
 */
public class GMain implements HpLib_OpenGLView.GameLoop, GMainHeader {
	public static final float FPS = 30;
	public static final int BASE_WIDTH = 640;
	public static final int BASE_HEIGHT = 960;
	public static final int SE_MAX = 16;

	private static final Random rnd = new Random();

	public GActivity act;
	public HpLib_GSystem gSys;
	public HpLib_Graphics g;
	public HpLib_Audio gAp;

	private int gameID;
	public int frameCount;

	public GMain(GActivity act, HpLib_GSystem gSys, HpLib_Graphics g, HpLib_Audio gAp) {
		this.act = act;
		this.gSys = gSys;
		this.g = g;
		this.gAp = gAp;
	}

	public void setGameID(int id) {
		Dprint("gameID " + gameID + " -> " + id);
		gameID = id;
	}

	public int getGameID() {
		return gameID;
	}

	@Override
	public void gameInit() {
	}

	@Override
	public void gameProc() {
		frameCount++;
		gSys.getKeyPadState();
	}

	@Override
	public void gameDraw() {
	}

	public static void Dprint(String s) {
		if (HpLib_compileTime.debug_flg) Log.d("GMain", s);
	}

	public static void Eprint(String s) {
		Log.e("GMain", s);
	}

	public static int rndNextInt(int n) {
		return rnd.nextInt(n);
	}
}
