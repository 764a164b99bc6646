package syronor.hitpoint.planets;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import jp.co.cymevan.library.HpLib_Activity;
import jp.co.cymevan.library.HpLib_Audio;
import jp.co.cymevan.library.HpLib_GSystem;
import jp.co.cymevan.library.HpLib_OpenGLView;
import jp.syronor.billing.SyronorBilling;

/**
 * ゲームのアクティビティ
 */
public class GActivity extends HpLib_Activity {
	public HpLib_GSystem gSys;
	public HpLib_Audio gAp;
	public HpLib_OpenGLView mGLView;
	public GMain gMain;

	// 課金(GProductShopが読む)
	public SyronorBilling mBilling;
	public int retCoin;			// -1:待ち 0:なし 1:OK 2:エラー
	public int getCoin;
	public String respons;
	public String pattern;
	public boolean nowUnActivity;
	public Handler shopHandler;
	public Runnable shopRunnable;
	public SharedPreferences.Editor editor;
	public String saveLog;
	public boolean drawProgressFlg;
	public boolean showWeb;
	public boolean isOffLineError;
	private WebView webView;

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
		shopHandler = new Handler();
		editor = getSharedPreferences(getPackageName(), MODE_PRIVATE).edit();
		mBilling = new SyronorBilling(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 購入画面の結果は課金の流れへ
		if (requestCode == 0) {
			mBilling.onActivityResult(requestCode, resultCode, data);
		}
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
		mBilling.onResume();
	}

	/**
	 * ポイント一覧の表記ページをWebViewで開く。通信できないときは開かずに2を返す。
	 * 開いている間はshowWebがtrue。バックキーで閉じ、読み込めなければisOffLineErrorを立てて閉じる。
	 */
	public int checkAndShowWebview() {
		NetworkInfo nInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (nInfo == null || !nInfo.isConnected()) {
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
			closeWebview();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
