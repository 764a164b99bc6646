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

	public android.os.Handler fileHandler;
	public Runnable fileRunnable;
	public boolean isnewNameflag;
	public boolean NowNameProcFlag;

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

	public void setEditText(String s) {
		//TODO
	}

	public String getEditText() {
		//TODO
		return "";
	}

	/** 解析イベントの送信(スタンドイン) */
	public void sendTracker(String category, String action, String label, int value) {
		android.util.Log.i("sendTracker", category + "," + action + "," + label + "," + value);
	}

	/** ネットワークに繋がっているか */
	public boolean reachable(android.content.Context c) {
		android.net.NetworkInfo ni = ((android.net.ConnectivityManager) c.getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return ni != null && ni.isConnected();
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
