/*
 * Stand-in for the Google Play purchase screen (started by BillingMain for result, extra
 * SYRONOR_ITEM_ID). Nothing can be bought here: the screen shows the item codes asked for and
 * answers "cancelled" when it is closed. Only a test's own call to buy() stands for a player's
 * purchase; it is checked with the store server through SyronorServerVerifier, and only a
 * verified purchase answers RESULT_OK.
 */
package jp.syronor.billing.gplay.inapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import jp.syronor.billing.gplay.util.SyronorServerVerifier;

public class syronorBillingAct extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra("SYRONOR_ITEM_ID"));
		setContentView(text);
		setResult(RESULT_CANCELED);
	}

	// テストだけが呼ぶ: skuを買ったことにしてサーバーで検証し、通ればRESULT_OKで閉じる
	public void buy(final String sku) {
		String data = "{\"packageName\":\"" + getPackageName() + "\",\"productId\":\"" + sku + "\",\"purchaseTime\":" + System.currentTimeMillis() + "}";
		new SyronorServerVerifier(this, "", data, "") {
			@Override
			protected void onPostExecute(Long result) {
				if (result == 1) {
					setResult(RESULT_OK, new Intent().putExtra("SYRONOR_ITEM_ID", sku));
				}
				finish();
			}
		}.execute();
	}
}
