/*
 * Stand-in for Google's ad listener (Google's ad service can't be had here): the callbacks the game
 * overrides, empty by default.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}
}
