/*
 * Checks a user's purchase state with a remote payment endpoint, then either opens the store page
 * or hands the parsed result to overridable callbacks. start_Billing records the item code and
 * calls payInfo. When a network is connected, payInfo starts an httpres request whose dataLoad
 * splits the reply on colons. The first field must parse as the point count, and later fields
 * tagged DATAOK1 and DATAOK2 become the downloaded and pending item lists. pay_result chooses
 * between syronorBrowser, notBilling and item_Get, and every failure goes through payInfo_error to
 * biillingError.
 */
package jp.syronor.billing.teikoku;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import jp.syronor.billing.common.http.httpres;

public class BillingMain_syronor {

	// インスタンス
	private Activity act;
	// 各作品のアイテムコード保持
	private String item;
	private String uid;
	private String pacName;
	/**
	 * Makes consecutive empty results alternate between opening the store and calling notBilling.
	 */
	public boolean http_flag;
	/**
	 * Holds the current request so that payInfo can free it before starting another.
	 */
	private httpres http;
	// DLコンテンツ識別コード
	private String dlContent;

	// コンストラクタ
	public BillingMain_syronor(Activity activity, String dl_code, String uuid) {
		// 変数初期化
		act = activity;
		http_flag = true;
		dlContent = dl_code;
		uid = uuid;
		pacName=act.getPackageName();
	}

	// -----------------------------------------------------
	// 決済処理成功後に呼び出す３つのアイテム処理定義
	// int point:残保有ポイント
	// String[] dlitem:ダウンロードしたアイテム配列
	// String dlrespons:ダウンロードしたアイテム
	// String[] flagitem:購入が未完了のアイテム
	//-----------------------------------------------------
	// 1.アイテムダウンロードがあった場合に呼び出される処理
	public void item_Get(int point, String[] dlitem, String dlrespons,
			String[] flagitem) {
	}

	// 2.アイテム購入ボタンを押すアイテムが無かった場合に呼び出される処理
	public void notBilling() {
	}

	// 3.通信エラー
	public void biillingError(String err_code) {
	}

	// -----------------------------------------------------------------------------------------------
	// ボタン押下時に呼び出される処理
	// item_code:購入アイテムコード
	// -----------------------------------------------------------------------------------------------
	public void start_Billing(String item_code) {
		item = item_code;
		payInfo();
	}

	// -----------------------------------------------------------------------------------------------
	// 課金処理
	// -----------------------------------------------------------------------------------------------
	public void payInfo() {
		if(http!=null){
			http.free_httpres();
			http=null;
		}
		String url = "";
		// アプリ起動時のURL
		url = System.getProperty("planets.server", "https://android.store-host.example") + "/app/item/paymentcheck.php?";		

		url += "pname=" + pacName + "&u_id="+uid;
		// 通信可能かチェックする
		ConnectivityManager cm = (ConnectivityManager) act
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nInfo = cm.getActiveNetworkInfo();
		// 通信可能な時、通信を行う
		if (nInfo != null && nInfo.isConnected()) {
			http = new httpres(act, url, false) {
				// 通信が完了した際に呼び出す
				public void dataLoad(String resStr) {

					// With limit 0, trailing empty fields are dropped, so a reply like "0:::"
					// yields the single element "0" and skips every tag check.
					String[] payDat = resStr.split(":", 0);
					String data1 = "";
					String data2 = "";
					boolean resultFlag = true;

					// コロンごとに内容を取得
					//---------------------------------------------
					// payDat[0]="0":00000,00003:
					// payDat[1]="0":00001:
					// payDat[0]="0":::
					//---------------------------------------------
					int point = payPoint_re(payDat[0]);
					// payPoint_re returns -1 for a non-numeric first field, so a first field that
					// is literally "-1" is also routed to the error callback.
					if (point == -1) {
						// リザルトの先頭データが不正
						resultFlag = false;
						payInfo_error(resStr);
					} else if (payDat.length > 1) {
						// DatOK1の識別判断
						if (payDat[1].indexOf("DATAOK1") != -1) {
							data1 = payDat[1];
							// payDat[2]がDATAOK2かチェック
							if (payDat.length > 2) {
								if (payDat[2].indexOf("DATAOK2") != -1) {
									data2 = payDat[2];
								} else {
									// payDat[2]が不正
									resultFlag = false;
									payInfo_error(resStr);
								}
							}
							// payDat[1]がDATAOK2かチェック
						} else if (payDat[1].indexOf("DATAOK2") != -1) {
							data2 = payDat[1];
						} else {
							// payDat[1]が不正
							resultFlag = false;
							payInfo_error(resStr);
						}
					}
					// This is reached only when no error was reported, so a single reply never
					// fires both the error and the result path.
					if (resultFlag == true) {
						pay_result(point, data1, data2);
					}

				}
			};
			http.execute("start");
			// 通信できなかったとき、エラー処理を呼び出す
		} else {
			// With no connected network, no request is made and the error callback receives
			// "NOTACCESS".
			payInfo_error("NOTACCESS");
			
		}

	}

	// 決済リザルトの処理
	public int payPoint_re(String code) {
		String result_code = code;
		int i = -1;
		try {
			// Any non-integer text, including an empty string, leaves i at -1.
			i = Integer.parseInt(result_code);
		} catch (NumberFormatException e) {
			return i;
		}
		return i;
	}

	//-----------------------------------------------------------------------------------------------
	// 決済成功時に呼び出される処理
	//-----------------------------------------------------------------------------------------------
	public void pay_result(int point, String dlItem, String flagItem) {
		// The store is considered only when points are 0, dlItem equals exactly the dlContent code
		// given at construction, and flagItem is empty. It opens only if http_flag is set and an
		// item code was chosen.
		String[] dataok1;
		String[] dataok2;
		int Point = point;
		String dlitem = dlItem;
		String flagitem = flagItem;

		//---------------------
		// 残ポイント確認
		//---------------------
		//------------------------------------------------------------------------------------
		// データを残してるアイテムが無かった場合、アイテム購入する処理(syronorBrowser())を呼び出す
		//------------------------------------------------------------------------------------
		if (Point == 0 && dlitem.equals(dlContent) && flagitem.equals("")) {
			// flagがtrueかつ購入するアイテムが設定されている場合のみ処理する
			if (http_flag && !item.equals("")) {
				// Clearing the flag before opening the browser means the next empty result calls
				// notBilling and sets the flag again, instead of reopening the store.
				http_flag = false;
				syronorBrowser();
			}else{
				http_flag = true;
				notBilling();
			}			
			return;
		}
		
		// カンマで区切ったデータを取得　ダウンロードデータ
		dataok1 = dlitem.split(",", 0);
		// カンマで区切ったデータを取得　DL失敗データ
		dataok2 = flagitem.split(",", 0);

		// Splitting an empty string on "," yields a one-element array holding "", so item_Get
		// always receives non-null arrays. Any non-empty result also re-arms the flag.
		http_flag = true;
		item_Get(Point, dataok1, dlitem, dataok2);

	}

	// ---------------------------------------------------------------------------------------------------------------
	// 通信エラーの時に実行する
	// ---------------------------------------------------------------------------------------------------------------	
	public void payInfo_error(String code){
		biillingError(code);
	}
	// ---------------------------------------------------------------------------------------------------------------
	// ショップを起動
	// ---------------------------------------------------------------------------------------------------------------
	private void syronorBrowser() {
		// The store URL carries the item code, package name and user ID, and it opens in whatever
		// app handles ACTION_VIEW for it.
		String accessUrl = System.getProperty("planets.server", "http://android.store-host.example") + "/app/item/store.php?item_code="
				+ item + "&pname="+pacName + "&u_id=" + uid;
		Log.i("syronorBrowser",accessUrl);		
		// ブラウザ起動
		Uri uri = Uri.parse(accessUrl);
		// Intent made
		Intent acessIntent = new Intent(Intent.ACTION_VIEW, uri);
		act.startActivity(acessIntent);
	}

}
