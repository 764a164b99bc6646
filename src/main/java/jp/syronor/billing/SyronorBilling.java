/*
 * Starts a purchase or a restore through one of two billing flows and reports the outcome into
 * fields of the GActivity, which the context must be. start marks the activity as waiting (retCoin
 * -1, progress shown, respons cleared) and builds the flow on the UI thread. The flow's callbacks
 * end in itemGet or result, which set retCoin to 1, 0 or 2 and clear the waiting flags. itemGet
 * also adds delivered points to the stored total and to the current month's total, and stores the
 * delivered data string that the next flow receives as dlData. All values live in the app's
 * private preferences named after the package.
 */
package jp.syronor.billing;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jp.syronor.billing.gplay.BillingV3Main;
import jp.syronor.billing.gplay.inapp.savePreData;
import jp.syronor.billing.teikoku.BillingMain_syronor;
import syronor.hitpoint.planets.GActivity;
import syronor.hitpoint.planets.HpLib_ApliType;

/**
 * アプリの課金窓口
 * Google PlayではBillingV3Main、帝国ではBillingMain_syronorの流れを動かし、
 * 結果をGActivityのretCoin(-1:待ち 0:なし 1:OK 2:エラー)/getCoin/responsに渡す。
 * 保有ポイント、今月のポイント、DL済み情報(DLDATA)はパッケージ名のプリファレンスに保存する。
 */
public class SyronorBilling {
	// ============================================
	// data
	// ============================================
	private Context context;
	/**
	 * The most recently started flow of each kind; a new start replaces it, and onActivityResult
	 * and onResume use it to check again.
	 */
	private BillingV3Main gplay;
	private BillingMain_syronor teikoku;

	// ============================================
	// method
	// ============================================
	public SyronorBilling(Context context) {
		this.context = context;
	}

	// 保有ポイント
	public int getPoint() {
		return pref(context).getInt("SYRONOR_POINT", 0);
	}

	// 今月買ったポイント
	public static int getMonthlyPoint(Context context) {
		SharedPreferences pref = pref(context);
		// The monthly total counts only while the stored month equals the current yyyyMM. After
		// the month changes this returns 0 without writing anything, and the next itemGet restarts
		// the total.
		if (!pref.getString("SYRONOR_MONTH", "").equals(month())) {
			return 0;
		}
		return pref.getInt("SYRONOR_MONTHLY_POINT", 0);
	}

	// 購入(アイテムコードは,区切りで購入画面へ渡す)
	public void requestBilling(String[] itemCodes) {
		// Codes are joined with commas; an empty array gives "", which acts like a restore.
		start(String.join(",", itemCodes));
	}

	// 購入情報の更新
	public void requestRestore() {
		start("");
	}

	// 購入画面(requestCode 0)から戻ったら、サーバーでもう一度決済情報を確かめる
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode 0 is the purchase screen; other results and calls made before any Play-side
		// flow exists are ignored.
		if (requestCode == 0 && gplay != null) {
			gplay.payInfo();
		}
	}

	// 帝国: ブラウザのショップから戻ったら、もう一度確かめる
	public void onResume() {
		// Checks again only when the teikoku flow has no request in progress (http_flag false).
		if (teikoku != null && !teikoku.http_flag) {
			teikoku.payInfo();
		}
	}

	// 結果を待つ状態にして、UIスレッドで決済の流れを始める
	private void start(final String item) {
		// The cast fails for any context that is not a GActivity.
		final GActivity act = (GActivity) context;
		// The waiting state is set on the calling thread before the flow is posted, so code
		// polling retCoin sees -1 at once.
		act.retCoin = -1;
		act.respons = null;
		act.nowUnActivity = true;
		act.drawProgressFlg = true;
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Earlier delivered data is passed into the new flow.
				String dlData = pref(act).getString("DLDATA", "");
				if (HpLib_ApliType.isTeikoku) {
					String uuid = new savePreData(act, act.getPackageName()).resUuid();
					// Callbacks map to outcomes: delivered items go to itemGet, nothing bought
					// gives result 0, and an error gives result 2 with its code.
					teikoku = new BillingMain_syronor(act, dlData, uuid) {
						@Override
						public void item_Get(int point, String[] dlitem, String dlrespons, String[] flagitem) {
							itemGet(point, dlrespons);
						}

						@Override
						public void notBilling() {
							result(0, null);
						}

						@Override
						public void biillingError(String err_code) {
							result(2, err_code);
						}
					};
					teikoku.start_Billing(item);
				} else {
					gplay = new BillingV3Main(act, dlData) {
						@Override
						public void item_Get(int p, String[] dlitem, String dlresponsItem, String[] flagitem) {
							itemGet(p, dlresponsItem);
						}

						@Override
						public void notBilling() {
							result(0, null);
						}

						@Override
						public void biillingError(String err_code) {
							result(2, err_code);
						}

						// 購入情報の更新(itemなし)はストアサーバーに尋ねるだけで、購入画面は開かない
						@Override
						public void access_Activity() {
							// With no item code the purchase screen is not opened and the flow
							// ends with 0 (nothing bought) at this step.
							if (item.isEmpty()) {
								result(0, null);
							} else {
								super.access_Activity();
							}
						}
					};
					gplay.start_Billing(item);
				}
			}
		});
	}

	// 届いたポイントを保有ポイントと今月分に足し、DL済み情報を保存する
	private void itemGet(int point, String dlrespons) {
		// The monthly value is read before the edit, so a new month starts from 0. Example: stored
		// points 1000, monthly 200, point 500 give 1500 and 700. commit writes synchronously.
		int monthly = getMonthlyPoint(context);
		pref(context).edit()
			.putInt("SYRONOR_POINT", getPoint() + point)
			.putString("SYRONOR_MONTH", month())
			.putInt("SYRONOR_MONTHLY_POINT", monthly + point)
			.putString("DLDATA", dlrespons)
			.commit();
		GActivity act = (GActivity) context;
		// The delivered data also goes to the activity, where GMain.kakinOtokuGetFlag looks for a
		// purchased item code.
		act.saveLog = dlrespons;
		act.getCoin = point;
		result(1, null);
	}

	/**
	 * retCoin is written after respons and the flags, so code that sees it leave -1 finds the
	 * others already set.
	 */
	private void result(int ret, String code) {
		GActivity act = (GActivity) context;
		act.respons = code;
		act.nowUnActivity = false;
		act.drawProgressFlg = false;
		act.retCoin = ret;
	}

	private static SharedPreferences pref(Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
	}

	private static String month() {
		// Locale.US keeps the digits ASCII, so the stored month string compares reliably.
		return new SimpleDateFormat("yyyyMM", Locale.US).format(new Date());
	}
}
