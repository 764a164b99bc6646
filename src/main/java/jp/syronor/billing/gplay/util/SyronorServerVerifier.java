/*
 * Sends purchase data, its signature and a public key to a remote endpoint on a background thread,
 * and reports whether the server accepted them. doInBackground calls verifyPurchase. That method
 * builds a parameter map that also carries a combined ID from three preference files and the
 * current point balances, then sends it as a GET query through HttpUtil. Only a reply body of
 * exactly "OK" counts as success, so the task result is 1 for accepted and 0 for anything else.
 */
package jp.syronor.billing.gplay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;

import jp.syronor.billing.HttpUtil;
import jp.syronor.billing.SyronorBilling;

/** 
 * サーバーで購入を検証するクラス 
 */ 
public class SyronorServerVerifier extends AsyncTask<String, Integer, Long>
{
    static final String TAG = "SyronorServerVerifier";

    Context mContext;
    String mPublicKey;
    String mData;
    String mSignature;

    public SyronorServerVerifier(Context context, String publicKey, String data, String signature)
    {
        this.mContext = context;
        this.mPublicKey = publicKey;
        this.mData = data;
        this.mSignature = signature;
    }

    private boolean verifyPurchase()
    {
        Log.d(TAG, this.mData);
        boolean result = false;
        HttpUtil.HttpResult res;

        // The double-brace initializer is an anonymous HashMap subclass whose instance block reads
        // the verifier's fields while the map is being built.
        HashMap<String, String> entity = new HashMap<String, String>()
        {{
            put("pk", mPublicKey);
            put("data", mData);
            put("sig", mSignature);
            put("uuid", getPurchaseID(mContext));
            SyronorBilling k = new SyronorBilling((Context) mContext);
            put("point", "" + k.getPoint());
            put("monthlypoint", "" + SyronorBilling.getMonthlyPoint(mContext));
        }};

        // The host comes from the planets.server system property and falls back to a built-in
        // default when that property is unset.
        res = HttpUtil.query("GET", System.getProperty("planets.server", "https://android.store-host.example") + "/app/item/in_app_verify.php", null, entity, null);

        if (res.body.equals("OK"))
        {
            result = true;
        }

        return result;
    }

    private static String getPurchaseID(Context context)
    {
        SharedPreferences pref1 = context.getSharedPreferences("syronorPref", Context.MODE_PRIVATE);
        SharedPreferences pref2 = context.getSharedPreferences("PAYLIB_KEY", Context.MODE_PRIVATE);
        SharedPreferences pref3 = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Each part defaults to an empty string, so a missing preference shortens the ID instead
        // of failing.
        return pref1.getString("SYRONOR_ID", "") + pref2.getString("UUID_KEY", "") + pref3.getString("SYRONOR_UUID", "");
    }

    @Override
    protected Long doInBackground(String... arg0)
    {
        Long result = (long) 0;
        if (verifyPurchase())
            result = (long) 1;
        return result;
    }
}
