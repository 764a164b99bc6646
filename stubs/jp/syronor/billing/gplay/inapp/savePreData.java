/*
 * Small working replacement of the billing library's uuid store: keeps the 32-character purchase
 * uuid from getuuid.php in the package's own preferences (key SYRONOR_UUID), where
 * SyronorServerVerifier and SendMail read it.
 */
package jp.syronor.billing.gplay.inapp;

import android.content.Context;
import android.content.SharedPreferences;

public class savePreData {
	private SharedPreferences pref;

	public savePreData(Context context, String pacName) {
		pref = context.getSharedPreferences(pacName, Context.MODE_PRIVATE);
	}

	// 保存してあるuuid(無ければ"")
	public String resUuid() {
		return pref.getString("SYRONOR_UUID", "");
	}

	public void savUuid(String uuid) {
		pref.edit().putString("SYRONOR_UUID", uuid).commit();
	}
}
