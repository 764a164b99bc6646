/*
 * Android activity that builds the engine and game objects and links the GL-thread game to
 * UI-thread services. onCreate wires HpLib_GSystem, audio, the GL view with GMain as its game
 * loop, a hidden name-entry view, billing, push registration and two ad objects. Many public
 * fields are flags the game polls each frame: ad and billing callbacks set them on the UI thread,
 * and each *_run method sets a flag at once and then posts the real work with runOnUiThread. Key
 * and touch dispatch serve the in-game name entry, and two WebView pages can be shown over the
 * game.
 */
package syronor.hitpoint.planets;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import jp.co.cymevan.library.HpLib_Activity;
import jp.co.cymevan.library.HpLib_Audio;
import jp.co.cymevan.library.HpLib_GSystem;
import jp.co.cymevan.library.HpLib_OpenGLView;
import jp.syronor.billing.SyronorBilling;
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

	// 課金(GProductShopが読む)
	public SyronorBilling mBilling;
	/**
	 * Set to -1 by SyronorBilling.start and to the outcome by its result; getCoin holds the
	 * delivered points and respons the error code.
	 */
	public int retCoin;			// -1:待ち 0:なし 1:OK 2:エラー
	public int getCoin;
	public String respons;
	public String pattern;
	/**
	 * Both this and drawProgressFlg are true while a billing flow is waiting.
	 */
	public boolean nowUnActivity;
	public Handler shopHandler;
	public Runnable shopRunnable;
	public SharedPreferences.Editor editor;
	public String saveLog;
	public boolean drawProgressFlg;
	/**
	 * showWeb is true while the notation page is open; isOffLineError is set when that page fails
	 * to load.
	 */
	public boolean showWeb;
	public boolean isOffLineError;
	private WebView webView;

	/** GCMの送信者ID(プロジェクト番号) */
	private static final String GCM_SENDER_ID = "000000000000";
	/** GCM登録の完了を待つ最大秒数(過ぎたら登録無しとして確認する) */
	private static final int GCM_WAIT_MAX = 30;
	private Handler gcmHandler;
	/**
	 * Number of one-second polls made so far while waiting for push registration.
	 */
	private int gcmWait;
	/** 送ったアナリティクスのイベント(カテゴリ,アクション,ラベル,値)。送り先の代わりに記録する */
	public final ArrayList<String> trackerEvents = new ArrayList<String>();

	/** 登録が済んでから通知の許可確認をする(startGCMcheckは登録前だと何もせず、初回確認は次の起動に残る) */
	private final Runnable gcmCheck = new Runnable() {
		@Override
		public void run() {
			// Polls once a second. It calls startGCMcheck as soon as registration reports ready,
			// or on the 30th poll at the latest (about 30 s). The counter only moves while the
			// first test fails.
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
	public boolean NowNameProcFlag;		// 名前入力のキーボードを出している
	// ゲーム内の名前入力欄(ゲーム座標の左上。この帯をタッチするとキーボードを出し直す)
	public GEditTextView editTextView;
	/**
	 * Game-coordinate placement of the name field (80, 320) and the touch band y 300 to 399 that
	 * reopens the keyboard.
	 */
	private static final int EDIT_X = 80, EDIT_Y = 320, EDIT_TOUCH_Y = 300, EDIT_TOUCH_H = 100;

	// リワード動画: 読み込み中 / 読み込み済み / 表示中 / 見終わった / 失敗 (GSonotaが読んで戻す)
	public boolean mIsRewardedVideoLoading, mIsLoadVideoFlag, mIsViewVideoFlag, mIsEndVideoFlag, mIsErrorVideoFlag;
	/**
	 * Used as the rewarded video: its listener sets the loaded and closed flags that GSonota
	 * polls.
	 */
	private InterstitialAd mRewardedVideoAd;

	// インタースティシャル広告(GMainの広告ダイアログで見せる): 状態(syronorInterstitialAd.STATE_*) / 表示中 / 閉じた
	public syronorInterstitialAd mInterstitialAd;
	public int mInterstitialState;
	/**
	 * mIsShowInterstitialFlag is set while an interstitial is being shown; mIsEndInterstitialFlag
	 * is raised once it counts as closed.
	 */
	public boolean mIsShowInterstitialFlag, mIsEndInterstitialFlag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gSys = new HpLib_GSystem(this, GMain.FPS);
		// 拡張ファイル(OBB)があれば読めるようにする
		try {
			// Passes the app's version code to setExFile; if the package info cannot be found, the
			// expansion file is simply not set up.
			gSys.setExFile(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode, this);
		} catch (PackageManager.NameNotFoundException e) {
		}
		gAp = new HpLib_Audio(this, gSys);
		gAp.setActivity(this);
		gAp.initSE(GMain.SE_MAX);
		// The view uses the game's 640x960 base size. GMain receives the view's graphics object
		// and is set as the loop before setContentView, so the loop exists before the first
		// surface callback.
		mGLView = new HpLib_OpenGLView(this, gSys, gAp, GMain.BASE_WIDTH, GMain.BASE_HEIGHT);
		gMain = new GMain(this, gSys, mGLView.g, gAp);
		mGLView.setGameLoop(gMain);
		setContentView(mGLView);
		setGSystem(mGLView, gSys);
		editTextView = new GEditTextView(this);
		editTextView.init(gMain);
		// The field starts hidden and added over the GL view; showEditText positions and shows it.
		editTextView.setVisibility(View.INVISIBLE);
		addContentView(editTextView, editTextView.getLayoutParams());

		shopHandler = new Handler();
		fileHandler = new Handler();
		// This editor uses the same preferences file (named after the package) that SyronorBilling
		// reads.
		editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
		mBilling = new SyronorBilling(this);

		gcm = new syronorGCM(this, GCM_SENDER_ID);
		gcmHandler = new Handler();
		// The first registration poll runs one second after creation.
		gcmHandler.postDelayed(gcmCheck, 1000);

		mRewardedVideoAd = new InterstitialAd(this);
		mRewardedVideoAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Loaded and no longer loading; showRewardedVideo_run checks isLoaded again before
				// showing.
				mIsLoadVideoFlag = true;
				mIsRewardedVideoLoading = false;
			}

			@Override
			public void onAdClosed() {
				// 閉じたら見終わったことにする
				mIsEndVideoFlag = true;
				// Any close counts as a finished view, so the reward flag is raised even when the
				// video was closed early.
				mIsViewVideoFlag = false;
			}
		});

		mInterstitialAd = new syronorInterstitialAd(this, true) {
			@Override
			public void callBack(int status_no) {
				// Called on every state change. The shop's ad button follows STATE_OK, and a shown
				// ad whose state leaves OK is treated as closed.
				mInterstitialState = status_no;
				// 読み込めている間はショップに広告ボタンを出せる
				gMain.shopKoukokuViewFlag = status_no == STATE_OK;
				// 見せた後の読み込み待ち・エラーは閉じた知らせ
				if (mIsShowInterstitialFlag && status_no != STATE_OK) {
					mIsShowInterstitialFlag = false;
					mIsEndInterstitialFlag = true;
				}
			}
		};
	}

	// インタースティシャル広告を見せる。閉じたらmIsEndInterstitialFlag
	public void showInterstitial_run() {
		// The flag is set on the calling thread before show is posted, so the game sees the ad as
		// showing immediately.
		mIsShowInterstitialFlag = true;
		runOnUiThread(new Runnable() {
			public void run() {
				mInterstitialAd.show();
			}
		});
	}

	// 動画を読み込む(GLスレッドから呼ばれる)
	public void loadRewardedVideoAd_run() {
		// The loading flag is set before the request is posted; onAdLoaded clears it.
		mIsRewardedVideoLoading = true;
		runOnUiThread(new Runnable() {
			public void run() {
				mRewardedVideoAd.loadAd(new AdRequest.Builder().build());
			}
		});
	}

	// 動画を表示する。閉じるまでmIsViewVideoFlagが立つ
	public void showRewardedVideo_run() {
		// The error flag is cleared and the viewing flag set first. On the UI thread an unloaded
		// ad turns these into error and not viewing; a shown ad clears the loaded flag, so another
		// load is needed.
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
		// No active network counts as offline.
		return nInfo != null && nInfo.isConnected();
	}

	/** ヘルプ画面(WebView)。バックキーで閉じる */
	public void showHelpview() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView = new WebView(GActivity.this);
				addContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				// The page base comes from the planets.server system property, with a built-in
				// default.
				webView.loadUrl(System.getProperty("planets.server", "https://www.publisher.example") + "/help/index.html");
			}
		});
	}

	public void setEditText(final String s) {
		runOnUiThread(new Runnable() {
			public void run() {
				// The view is only touched on the UI thread, so the change is posted.
				editTextView.setText(s);
			}
		});
	}

	public String getEditText() {
		return editTextView.getEditText();
	}

	/** 名前入力欄を画面の入力枠に出してキーボードを開く / しまう(GMainがKeyDrawViewFlagに合わせて呼ぶ) */
	public void showEditText(final boolean show) {
		// The flag changes at once; the view work is posted. Game coordinates become pixels as
		// (game + origin) * scale, the inverse of HpLib_OpenGLView.toGameX; with scale 1.5 and
		// origin 0 the field sits at (120, 480).
		NowNameProcFlag = show;
		runOnUiThread(new Runnable() {
			public void run() {
				if (show) {
					float sc = mGLView.g.screenScale;
					editTextView.setAllViewPos((int) ((EDIT_X + mGLView.g.orgX) * sc), (int) ((EDIT_Y + mGLView.g.orgY) * sc));
					editTextView.setVisibility(View.VISIBLE);
					editTextView.textKeyBoradON();
				} else {
					editTextView.textKeyBoradOFF();
					editTextView.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// キーボードの決定(Enter)で入力を終える。戻るはキーボードだけ閉じる
		if (NowNameProcFlag && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
			// While the keyboard is up, Enter and Back are consumed on both down and up, but only
			// acted on at key-up. Enter lowers KeyDrawViewFlag so GMain.KeyDrawView hides the
			// field on the next frame; Back only hides the keyboard and leaves the field up.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				NowNameProcFlag = false;
				if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					gMain.KeyDrawViewFlag = false;
				} else {
					editTextView.textKeyBoradOFF();
				}
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 入力中に入力欄の帯をタッチしたらキーボードを出し直す
		if (gMain.KeyDrawViewFlag && ev.getAction() == MotionEvent.ACTION_DOWN) {
			// Same mapping as the GL view's touch handling; the event is still passed on so the
			// game also receives it.
			float y = ev.getY() / mGLView.g.screenScale - mGLView.g.orgY;
			if (y >= EDIT_TOUCH_Y && y < EDIT_TOUCH_Y + EDIT_TOUCH_H) {
				NowNameProcFlag = true;
				editTextView.textKeyBoradON();
			}
		}
		return super.dispatchTouchEvent(ev);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		editTextView.onDestroy();
		// Removes a pending registration poll so it cannot run after the activity is destroyed.
		gcmHandler.removeCallbacks(gcmCheck);
		gcm.dialog_diss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 購入画面の結果は課金の流れへ
		if (requestCode == 0) {
			// Only the purchase screen's result (requestCode 0) goes to billing.
			mBilling.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// continue_save_flg is set by any change to saved game state, so unsaved changes are
		// written before the app is left.
		mGLView.onPause();
		// 止めたゲームのまだ書いていない保存を書く(マップ以外の画面で受け取ったリブなど)
		if (gMain.continue_save_flg != 0) gMain.saveGameData(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		mGLView.onResume();
		// Lets the billing flow check again after returning from the browser shop.
		mBilling.onResume();
	}

	/** アナリティクスのイベント送信(ここでは記録してログに出すだけ) */
	public void sendTracker(String category, String action, String label, long value) {
		// 設定「ﾌﾟﾚｲ情報の送信」が許可しないなら送らない
		if (gMain != null && !gMain.getOption(3)) return;
		// Before gMain exists the option cannot be read, so events are recorded anyway.
		String ev = category + "," + action + "," + label + "," + value;
		trackerEvents.add(ev);
		Log.d("GActivity", "sendTracker " + ev);
	}

	/**
	 * ポイント一覧の表記ページをWebViewで開く。通信できないときは開かずに2を返す。
	 * 開いている間はshowWebがtrue。バックキーで閉じ、読み込めなければisOffLineErrorを立てて閉じる。
	 */
	public int checkAndShowWebview() {
		// Returns 2 when offline and 1 when the page was started; the load itself finishes later
		// on the UI thread.
		if (!isConnected()) {
			return 2;
		}
		showWeb = true;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView = new WebView(GActivity.this);
				webView.setWebViewClient(new WebViewClient() {
					@Override
					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
						// A load error closes the page and raises isOffLineError, which clears
						// showWeb through closeWebview.
						isOffLineError = true;
						closeWebview();
					}
				});
				addContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				webView.loadUrl(System.getProperty("planets.server", "https://shop-api.example") + "/app/item/notation.php");
			}
		});
		return 1;
	}

	/**
	 * Removes and destroys the view, then clears the reference so onKeyDown stops taking Back; it
	 * must run on the UI thread.
	 */
	private void closeWebview() {
		((ViewGroup) webView.getParent()).removeView(webView);
		webView.destroy();
		webView = null;
		showWeb = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 表記ページを開いている間、バックキーはページを閉じる
		if (webView != null && keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes whichever WebView is open, the help view included.
			closeWebview();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
