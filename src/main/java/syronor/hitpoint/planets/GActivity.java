package syronor.hitpoint.planets;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import jp.co.cymevan.library.HpLib_Activity;
import jp.co.cymevan.library.HpLib_Audio;
import jp.co.cymevan.library.HpLib_GSystem;
import jp.co.cymevan.library.HpLib_OpenGLView;
import syronor.hitpoint.planets.kemcosupportlibraly.syronorGCM;

/**
 * ゲームのアクティビティ
 */
public class GActivity extends HpLib_Activity {
	public HpLib_GSystem gSys;
	public HpLib_Audio gAp;
	public HpLib_OpenGLView mGLView;
	public GMain gMain;
	public syronorGCM gcm;

	/** GCMの送信者ID(プロジェクト番号) */
	private static final String GCM_SENDER_ID = "000000000000";
	/** GCM登録の完了を待つ最大秒数(過ぎたら登録無しとして確認する) */
	private static final int GCM_WAIT_MAX = 30;
	private Handler gcmHandler;
	private int gcmWait;
	/** 送ったアナリティクスのイベント(カテゴリ,アクション,ラベル,値)。送り先の代わりに記録する */
	public final ArrayList<String> trackerEvents = new ArrayList<String>();

	/** 登録が済んでから通知の許可確認をする(startGCMcheckは登録前だと初回確認を「不許可」で終える) */
	private final Runnable gcmCheck = new Runnable() {
		@Override
		public void run() {
			if (gcm.bGCM_PLAY_SERVICE_AVAILABILITY || ++gcmWait >= GCM_WAIT_MAX) {
				gcm.startGCMcheck();
			} else {
				gcmHandler.postDelayed(this, 1000);
			}
		}
	};

	public android.os.Handler fileHandler;
	public Runnable fileRunnable;
	public boolean isnewNameflag;
	public boolean NowNameProcFlag;

	// リワード動画: 読み込み中 / 読み込み済み / 表示中 / 見終わった / 失敗 (GSonotaが読んで戻す)
	public boolean mIsRewardedVideoLoading, mIsLoadVideoFlag, mIsViewVideoFlag, mIsEndVideoFlag, mIsErrorVideoFlag;
	private InterstitialAd mRewardedVideoAd;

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

		gcm = new syronorGCM(this, GCM_SENDER_ID);
		gcmHandler = new Handler();
		gcmHandler.postDelayed(gcmCheck, 1000);

		mRewardedVideoAd = new InterstitialAd(this);
		mRewardedVideoAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				mIsLoadVideoFlag = true;
				mIsRewardedVideoLoading = false;
			}

			@Override
			public void onAdClosed() {
				// 閉じたら見終わったことにする
				mIsEndVideoFlag = true;
				mIsViewVideoFlag = false;
			}
		});
	}

	// 動画を読み込む(GLスレッドから呼ばれる)
	public void loadRewardedVideoAd_run() {
		mIsRewardedVideoLoading = true;
		runOnUiThread(new Runnable() {
			public void run() {
				mRewardedVideoAd.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	// 動画を表示する。閉じるまでmIsViewVideoFlagが立つ
	public void showRewardedVideo_run() {
		mIsErrorVideoFlag = false;
		mIsViewVideoFlag = true;
		runOnUiThread(new Runnable() {
			public void run() {
				if (mRewardedVideoAd.isLoaded()) {
					mIsLoadVideoFlag = false;
					mRewardedVideoAd.show();
				} else {
					mIsErrorVideoFlag = true;
					mIsViewVideoFlag = false;
				}
			}
		});
	}

	public boolean isConnected() {
		return reachable(this);
	}

	// ネットワークに繋がっているか
	public boolean reachable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nInfo = cm.getActiveNetworkInfo();
		return nInfo != null && nInfo.isConnected();
	}

	/** ヘルプ画面 */
	public void showHelpview() {
		//TODO
	}

	public void setEditText(String s) {
		//TODO
	}

	public String getEditText() {
		//TODO
		return "";
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		gcmHandler.removeCallbacks(gcmCheck);
		gcm.dialog_diss();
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

	/** アナリティクスのイベント送信(ここでは記録してログに出すだけ) */
	public void sendTracker(String category, String action, String label, long value) {
		String ev = category + "," + action + "," + label + "," + value;
		trackerEvents.add(ev);
		Log.d("GActivity", "sendTracker " + ev);
	}
}
