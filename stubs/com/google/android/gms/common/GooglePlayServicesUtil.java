/*
 * Stand-in for Google Play services' availability check. Play services can't be had here; the
 * GCM stand-in does their work, so they always count as available.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/** 使えない理由が利用者に直せるものか(ここでは常に使えるので無い) */
	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}
}
