/*
 * Wraps one AdMob interstitial whose ad unit id comes from the ADMOB_INTERSTITIAL_ID manifest
 * meta-data. The constructor starts loading at once. The listener moves stateCode among
 * STATE_WAIT, STATE_OK and STATE_ERR and reports each change through callBack, which does nothing
 * unless a subclass overrides it. show displays the ad only after it has loaded, and with reload
 * set each close requests the next ad. The static AddAdMobInterstitial instead builds a bare ad
 * from ADMOB_PUBLISHER_ID with no listener.
 */
package syronor.hitpoint.planets;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * AdMobインタースティシャル広告の管理クラス
 */
public class syronorInterstitialAd {
	
	private boolean reload = true;

	public syronorInterstitialAd(Activity activity, boolean reload) {
		init(activity, reload);
	}

	private void init(Activity activity, boolean reload) {
		// 初期化
		_this = activity;
		this.p_id = "";
		this.reload = reload; // trueなら閉じた後に再読み込みする
		this.stateCode = 0;

		// マニフェストからAdMobのパブリッシャーにアクセス取得できない場合はadMobを生成しない
		try {
			// If the package lookup fails, the state becomes STATE_ERR and p_id stays "", so no ad
			// is created. Without meta-data or the id p_id stays "" as well.
			Bundle metaData = this._this
					.getPackageManager()
					.getApplicationInfo(_this.getPackageName(),
							PackageManager.GET_META_DATA).metaData;
			if (metaData != null) this.p_id = metaData.getString("ADMOB_INTERSTITIAL_ID", "");
		} catch (PackageManager.NameNotFoundException e) {
			this.stateCode = this.STATE_ERR;
		}

		// 公開IDの指定がなければadMobを生成しない
		if (!p_id.equals("")) {
			// インタースティシャル作成
			interstitial = new InterstitialAd(_this);
			interstitial.setAdUnitId(p_id);
			// The listener is attached before loadAd, so the load result reaches stateCheck.
			interstitial.setAdListener(interstitialListener);
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
		}
	}

	static final int STATE_WAIT = 0; // 読み込み待ち
	static final int STATE_OK = 1; // 読み込み完了
	static final int STATE_ERR = 2; // エラー発生
	static final int STATE_END = 3; // リードエンド予備

	/***
	 * Listener 広告の読み込み・閉じる・失敗時に呼ばれる
	 ***/
	private AdListener interstitialListener = new AdListener() {

		@Override
		public void onAdLoaded() {
			// 準備ＯＫ
			stateCheck(STATE_OK);
		}

		@Override
		public void onAdClosed() {
			Log.d("onAdClosed", "close");
			// With reload off, a closed ad leaves the state at STATE_ERR, and show does nothing
			// until a later onAdLoaded sets STATE_OK.
			if (interstitial != null && reload) {
				// 次の広告をリクエストする
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitial.loadAd(adRequest);
				stateCode = STATE_WAIT;
			} else {
				stateCode = STATE_ERR;
			}
			stateCheck(stateCode);
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			// 準備NG
			stateCheck(STATE_ERR);
		}
	};

	private int stateCode = 0;

	/**
	 * The state is stored before callBack runs, so an override already sees the new stateCode.
	 */
	private void stateCheck(int state) {
		Log.d("stateCheck", "state" + state);
		this.stateCode = state;
		callBack(state);

	}

	// 状態変化の通知用
	public void callBack(int status_no) {
	}

	// 表示させる
	public void show() {
		// Both the listener state and isLoaded must agree. For example, after a close with reload
		// the state is STATE_WAIT, and nothing shows until onAdLoaded.
		if (interstitial != null && stateCode == STATE_OK) {
			Log.d("interstitial", "show");
			if (interstitial.isLoaded()) {
				interstitial.show();
			}
		}
	}

	// リリース処理は明示的に
	public void interstitialFree() {
		// Only drops the references. show does nothing afterwards because interstitial is null.
		if (interstitial != null) {
			interstitial = null;
		}
		if (interstitialListener != null) {
			interstitialListener = null;
		}
	}

	// Admob IDが設定されていたら有効
	private InterstitialAd interstitial;

	private String p_id;

	private Activity _this;

	public static InterstitialAd AddAdMobInterstitial(Activity act) {
		InterstitialAd interstitial = null;

		Activity _this = act;
		String p_id = "";

		// マニフェストからAdMobのパブリッシャーにアクセス取得できない場合はadMobを生成しない
		try {
			Bundle metaData = _this.getPackageManager()
					.getApplicationInfo(_this.getPackageName(),
							PackageManager.GET_META_DATA).metaData;
			if (metaData != null) p_id = metaData.getString("ADMOB_PUBLISHER_ID", "");
		} catch (PackageManager.NameNotFoundException e) {
			// Returns null when the package lookup fails. The method also returns null below when
			// the id is missing or empty.
			return interstitial; // nullを渡す
		}

		// 公開IDの指定がなければadMobを生成しない
		if (!p_id.equals("")) {
			// インタースティシャル作成
			interstitial = new InterstitialAd(_this);
			interstitial.setAdUnitId(p_id);
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
		}

		return interstitial;
	}
}
