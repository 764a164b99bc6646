/*
 * Stand-in for the licence / sign-in service behind the launch gate. It can't be had here, so it
 * always refuses: isAuthorized() is false and authorize() grants nothing.
 */
package jp.syronor.activation;

import android.app.Activity;
import android.util.Log;

public class SyronorContainer {
	public enum Market { Disabled, GooglePlay }

	private static final SyronorContainer instance = new SyronorContainer();

	public static SyronorContainer getInstance() {
		return instance;
	}

	public void init(Activity act, Market market) {
	}

	public boolean isAuthorized() {
		return false;
	}

	public void authorize() {
		Log.w("SyronorContainer", "licence service unavailable: not authorized");
	}
}
