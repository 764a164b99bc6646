/*
 * Checks a purchase state with a server and routes the answer to overridable hooks. start_Billing
 * stores the item code and calls payInfo. payInfo reads a saved uid, sends a GET through httpres
 * and parses the reply in dataLoad into a point number and up to two fields. pay_result then calls
 * item_Get, opens the billing activity or calls notBilling, and payInfo_error reports failures
 * through biillingError. http_flag remembers whether the activity was already opened for an unpaid
 * result.
 */
package jp.syronor.billing.gplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import jp.syronor.billing.common.http.httpres;
import jp.syronor.billing.gplay.inapp.syronorBillingAct;
import jp.syronor.billing.gplay.inapp.savePreData;

public class BillingMain {
	// ============================================
	// data
	// ============================================
	private Activity act;
	private String item = "";
	private String dlContent;
	private String pacName;

	// httpresポインタ通信用の変数
	private httpres http;
	/**
	 * True until the billing activity is launched for an unpaid result. The item_Get, notBilling
	 * and error paths set it back to true.
	 */
	private boolean http_flag;

	// ============================================
	// method
	// ============================================
	// 初期化
	public BillingMain(Activity activity,String dl_code){
		act = activity;

		http_flag = true;

		// 端末に保存してある、DL済み情報を受け取る。
		dlContent = dl_code;

		// package名の取得
		pacName = act.getPackageName();
	}

	public void getGplayItemList() {
	}

	public void getGplayItemList(String[] itemCodeList) {
	}

	// 決済情報の成功時に、情報を渡す処理
	public void item_Get(int p,String[] dlitem,String dlresponsItem,String[] flagitem) {
	}

	// 決済情報の取得に成功したが、決済ができない場合に通知する
	public void notBilling() {
	}

	// 決済情報の取得に失敗したときに、エラー情報を渡す処理
	public void biillingError(String err_code) {
	}

	public void start_Billing(String item_code) {
		item = item_code;
		payInfo();
	}

	// 決済情報を取得する処理。これはメイン処理のため、必ずmainで起動させること
	public void payInfo() {
		// 未開放のhttp通信権があったら解放してからに移る。
		if(http != null){
			// 各種通信ポインタを開放
			http.free_httpres();
			// The previous request is cancelled before a new one starts, so an older reply does
			// not reach dataLoad.
			http = null;
		}

		// 端末に保存してあるuuidを取得
		savePreData dat;
		dat = new savePreData(act,pacName);
		String uid = dat.resUuid();

		// ここでhttps:から始まるURLを作成し、通信を行っています。
		String url = System.getProperty("planets.server", "https://shop-api.example") + "/app/item/paymentcheck.php?";
		url += "pname="+pacName+"&u_id="+uid;

        ConnectivityManager cm =
            (ConnectivityManager)act.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = cm.getActiveNetworkInfo();
        if (nInfo != null && nInfo.isConnected()) {
        	if(!uid.equals("")){
				// 通信！
				http = new httpres(act,url,false) {
					// 通信結果を解析する命令
					@Override
					public void dataLoad(String result) {
						// The reply is expected as "point:field:field". For example,
						// "2:DATAOK1,a:DATAOK2,b" gives point 2, data1 "DATAOK1,a" and data2
						// "DATAOK2,b". An empty reply splits to one empty string, fails to parse
						// and is reported with code "".
						String[] payDat = result.split(":",0);

						int len = payDat.length;
						String data1 = "";
						String data2 = "";
						boolean resultFlag = true;

						int point = payPoint_re(payDat[0]);
						if(point == -1){
							resultFlag = false;
							payInfo_error(result);
						}else if(len > 1){
							// このリザルトで行われたチェックに合格したものを抽出する
							if(payDat[1].indexOf("DATAOK1") != -1){
								data1 = payDat[1];
								// A third field is accepted only if it contains DATAOK2. Anything
								// else reports the whole reply as an error.
								if(len > 2){
									if(payDat[2].indexOf("DATAOK2") != -1){
										data2 = payDat[2];
									}else{
										resultFlag = false;
										payInfo_error(result);
									}
								}
							}else if(payDat[1].indexOf("DATAOK2") != -1){
								// A lone second field may hold DATAOK2 only, which leaves data1
								// empty.
								data2 = payDat[1];
							}else{
								resultFlag = false;
								payInfo_error(result);
							}
						}

						if(resultFlag){
							pay_result(point,data1,data2);
						}
					}
				};
				http.execute("start");
        	}else{
        		http_flag = false;
            	// With no stored uid the server check is skipped and the activity opens at once.
            	// http_flag is cleared first, so a later unpaid result ends in notBilling.
            	access_Activity();
        	}
        } else {
        	payInfo_error("NOTACCESS");
        }
	}

	// 戻値をpointにかえる
	public int payPoint_re(String code){
		int item_a = -1;

		try{
			// Any non-numeric text, including "", leaves -1, which dataLoad treats as an error.
			item_a = Integer.parseInt(code);
		}catch(NumberFormatException e){
		}

		return item_a;
	}

	// 決済の結果を返す命令
	public void pay_result(int p,String item1,String item2){
		int Point = p;
		String dlitem = item1;
		String flagitem = item2;
		// Point 0, a dlitem equal to the saved dlContent and an empty flag list together mean
		// nothing new was paid.
		if(Point == 0 && dlitem.equals(dlContent) && flagitem.equals("")){
			// 払っていない決済と判断
			// http権が一往復してなければ通信へ移る。
			if(http_flag){
				http_flag = false;
				access_Activity();
			}else{
				http_flag = true;
				notBilling();
			}
		}else{
			// 決済がOKなので、後ろの処理へ移る。
			dlContent = dlitem;

			// 決済OKのコードを配列に仕分け
			String[] dataok1 = dlitem.split(",",0);
			// Splitting an empty string yields a one-element array holding "", so item_Get never
			// receives an empty array.
			String[] dataok2 = flagitem.split(",",0);

			http_flag = true;
			item_Get(Point,dataok1,dlitem,dataok2);
		}
	}

	// エラー情報を返す命令
	public void payInfo_error(String code){
		http_flag = true;
		biillingError(code);
	}

	// 決済へ移る命令
	public void access_Activity(){
		Intent i = new Intent(act.getApplicationContext(), syronorBillingAct.class);
		i.putExtra("SYRONOR_ITEM_ID", item);
		// Request code 0; the calling activity receives the outcome in onActivityResult.
		act.startActivityForResult(i, 0);
	}

}
