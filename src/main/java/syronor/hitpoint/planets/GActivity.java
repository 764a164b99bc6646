package syronor.hitpoint.planets;

import android.os.Bundle;

import jp.co.cymevan.library.HpLib_Activity;
import jp.co.cymevan.library.HpLib_Audio;
import jp.co.cymevan.library.HpLib_GSystem;
import jp.co.cymevan.library.HpLib_OpenGLView;

/**
 * ゲームのアクティビティ
 */
public class GActivity extends HpLib_Activity {
	public HpLib_GSystem gSys;
	public HpLib_Audio gAp;
	public HpLib_OpenGLView mGLView;
	public GMain gMain;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gSys = new HpLib_GSystem(this, GMain.FPS);
		gAp = new HpLib_Audio(this, gSys);
		gAp.setActivity(this);
		gAp.initSE(GMain.SE_MAX);
		mGLView = new HpLib_OpenGLView(this, gSys, gAp, GMain.BASE_WIDTH, GMain.BASE_HEIGHT);
		gMain = new GMain(this, gSys, mGLView.g, gAp);
		mGLView.setGameLoop(gMain);
		setContentView(mGLView);
		setGSystem(mGLView, gSys);
	}

	@Override
	public void onPause() {
		super.onPause();
		mGLView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mGLView.onResume();
	}
}
