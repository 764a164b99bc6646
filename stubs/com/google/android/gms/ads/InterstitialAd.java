/*
 * Stand-in for Google's interstitial ad (Google's ad service can't be had here): loading always
 * succeeds and reports onAdLoaded; show() reports onAdOpened then onAdClosed. The listener is
 * called through the main looper, as the real ad calls it on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;
	private volatile boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		handler.post(new Runnable() {
			public void run() {
				loaded = true;
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onAdOpened();
					listener.onAdClosed();
				}
			}
		});
	}
}
