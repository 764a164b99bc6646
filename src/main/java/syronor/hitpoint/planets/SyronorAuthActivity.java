/*
 * Waits one second after start, then either asks the container to authorize or, if already
 * authorized, starts GActivity. Back, pause and destroy all cancel the pending timer. Back and
 * pause also finish the activity, so it does not stay behind the screen it started.
 */
package syronor.hitpoint.planets;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import java.util.Timer;
import java.util.TimerTask;

import jp.syronor.activation.SyronorContainer;

/**
 * 認証後にGActivityを起動するアクティビティ.
 */
public class SyronorAuthActivity extends Activity {
	/**
	 * SyronorLibraryへのアクセス用.
	 */
	private SyronorContainer kContainer;

	public void onStart() {
		super.onStart();
		// 例外発生時ハンドラ設定(ログを出してから元のハンドラに渡す)
		final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread
				.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
					@Override
					public void uncaughtException(Thread thread, Throwable ex) {
						Log.e("Uncaught Exception", String.valueOf(ex.getMessage()));
						if (defaultHandler != null) defaultHandler.uncaughtException(thread, ex);
					}
				});
		// 認証ライブラリ準備
		kContainer = SyronorContainer.getInstance();
		kContainer.init(myInstance, SyronorContainer.Market.Disabled);

		// The task runs once, on the timer's own thread, after 1000 ms. myInstance is used because
		// this inside the task refers to the TimerTask.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// 認証処理
				if (!kContainer.isAuthorized()) {
					Log.d("SyronorAuthActivity", "認証開始します");
					kContainer.authorize();
				} else {
					// 認証済みならGActivityを起動する
					Intent it = new Intent(myInstance, GActivity.class);
					startActivity(it);
				}
			}
		}, 1000);

	}

	/**
	 * キーイベント
	 *
	 * @param e
	 *            キーイベント
	 */
	public boolean dispatchKeyEvent(android.view.KeyEvent e) {
		// A back press down cancels the timer and finishes the activity. The matching up event is
		// consumed below.
		if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (e.getAction() == KeyEvent.ACTION_DOWN) {
				if (timer != null)
					timer.cancel();
				finish();
				return false;
			} else {
				return true;// Return true at up event, to cancel event.
			}
		}
		return super.dispatchKeyEvent(e);
	}

	/**
	 * フォーカスが変更されたとき
	 *
	 */
	protected void onPause() {
		if (timer != null) {
			timer.cancel();
		}
		// Finishing on pause means that starting GActivity, which pauses this activity, also
		// closes it.
		finish();
		super.onPause();
	}

	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 自クラスのインスタンス
	 */
	private final SyronorAuthActivity myInstance = this;
	private Timer timer;
}
