/*
 * Extends the server purchase check for Google Play. It launches syronorBillingV3Act, can ask that
 * activity for item details by code, and fetches and saves a uid from the server when none is
 * stored. It declares its own private act, item, dlContent, pacName, http and http_flag, which
 * hide the base class fields. Every base method that reads those fields is overridden here, so
 * this class works only with its own copies. The item_Get, notBilling, biillingError and
 * getGplayItem hooks are empty and are to be filled in per app.
 */
package jp.syronor.billing.gplay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import jp.syronor.billing.common.http.httpres;
import jp.syronor.billing.gplay.inapp.syronorBillingV3Act;
import jp.syronor.billing.gplay.inapp.savePreData;
import jp.syronor.billing.gplay.util.SkuDetails;

public class BillingV3Main extends BillingMain {
	// ============================================
	// data
	// ============================================
	static final String TAG = "BillingV3Main";
	private Activity act;
	private String item = "";
	private String dlContent;
	private String pacName;

	// httpresポインタ通信用の変数
	private httpres http;
	/**
	 * A separate task handle for the uid request, so it does not replace a payment check held in
	 * http.
	 */
	private httpres gethttp;
	private boolean http_flag;

	// ============================================
	// method
	// ============================================
	// 初期化
	public BillingV3Main(Activity activity,String dl_code){
		// The base constructor fills the base class's hidden fields. The assignments below set the
		// fields this class actually reads.
		super(activity,dl_code);

		act = activity;

		http_flag = true;

		// 端末に保存してある、DL済み情報を受け取る。
		dlContent = dl_code;

		// package名の取得
		pacName = act.getPackageName();
	}

	// 決済情報の成功時に、情報を渡す処理
	@Override
	public void item_Get(int p,String[] dlitem,String dlresponsItem,String[] flagitem) {
		// ここをアプリにあわせて、かくと良い。
		// 第一引数には、決済結果が帰ってくる。
		// 第二引数わ、決済(dlitem)を仕分けした後の配列が帰る (,の文字を区切り文字に、仕分けしている)
		// 第三引数には、決済(dlitem)に帰ってきた値がそのまま帰っている。
		// 第四引数は、フラグの内容を仕分けした後の配列
	}

	// 決済情報の取得に成功したが、決済ができない場合に通知する
	@Override
	public void notBilling() {
		// 決済ができない場合、この中に書いている処理が、自動的に起動する
	}

	// 決済情報の取得に失敗したときに、エラー情報を渡す処理
	@Override
	public void biillingError(String err_code) {
		// 決済情報の取得に失敗したときに、エラーコードが引数のerr_codeにわたされる
	}

	public void getGplayItem(Map<String, SkuDetails> skuMap) {

	}
	@Override
	public void getGplayItemList(String[] itemCodeList) {
		// Builds a command in item. For {"a","b"} the result is "GET_ITEM_LIST,a,b," with a
		// trailing comma, and an empty array gives "GET_ITEM_LIST,".
		item = "GET_ITEM_LIST,";
		for (int i = 0; i < itemCodeList.length; i++){
			item += itemCodeList[i]+",";
		}
        ConnectivityManager cm =
            (ConnectivityManager)act.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = cm.getActiveNetworkInfo();
        if (nInfo != null && nInfo.isConnected()) {
        	// The command reaches the activity through the SYRONOR_ITEM_ID extra, with no server
        	// check first.
        	access_Activity();
        } else {
        	payInfo_error("NOTACCESS");
        }
	}

	// 外部から起動する命令。
	@Override
	public void start_Billing(String item_code) {
		Log.i(TAG, "start_Billing");
		item = item_code;
		payInfo();
	}

	// 決済情報を取得する処理。これはメイン処理のため、必ずmainで起動させること
	@Override
	public void payInfo() {
		// 未開放のhttp通信権があったら解放してからに移る。
		if(http != null){
			// 各種通信ポインタを開放
			http.free_httpres();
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
        		Log.i(TAG, "uid is not empty: " + uid);
				// 通信！
				http = new httpres(act,url,false) {
					// 通信結果を解析する命令
					@Override
					public void dataLoad(String result) {
						Log.i("httpres","http res: " + result);
						// The first field must parse as a number, and later fields must contain
						// DATAOK1 or DATAOK2. Any mismatch reports the whole reply through
						// payInfo_error.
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
								if(len > 2){
									if(payDat[2].indexOf("DATAOK2") != -1){
										data2 = payDat[2];
									}else{
										resultFlag = false;
										payInfo_error(result);
									}
								}
							}else if(payDat[1].indexOf("DATAOK2") != -1){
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
        		Log.i(TAG, "uid is empty");
        		// A missing uid triggers a server request for one. The activity opens only after a
        		// valid uid arrives.
        		accessHttp_uuid_get();

        	}
        } else {
        	payInfo_error("NOTACCESS");
        }
	}

	// 戻値をpointにかえる
	@Override
	public int payPoint_re(String code){
		int item_a = -1;

		try{
			item_a = Integer.parseInt(code);
		}catch(NumberFormatException e){
		}

		return item_a;
	}

	// 決済の結果を返す命令
	@Override
	public void pay_result(int p,String item1,String item2){
		Log.i(TAG,"pay result:p-" + Integer.toString(p) + ",item1-" + item1 + ",item2-" + item2);
		int Point = p;
		String dlitem = item1;
		String flagitem = item2;
		// The first unpaid result opens the activity and clears http_flag. The next unpaid result
		// calls notBilling and sets the flag again.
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
			// dlContent now holds the new list, so a later point-0 reply with this same list and
			// no flags counts as unpaid.
			String[] dataok2 = flagitem.split(",",0);

			http_flag = true;
			item_Get(Point,dataok1,dlitem,dataok2);
		}
	}

	// エラー情報を返す命令
	@Override
	public void payInfo_error(String code){
		http_flag = true;
		biillingError(code);
	}

	// 決済へ移る命令
	@Override
	public void access_Activity(){
		// item is either a single item code from start_Billing or the GET_ITEM_LIST command.
		Intent i = new Intent(act.getApplicationContext(), syronorBillingV3Act.class);
		i.putExtra("SYRONOR_ITEM_ID", item);
		act.startActivityForResult(i, 0);
	}
	public void accessHttp_uuid_get(){
		// ここでhttps:から始まるURLを作成し、通信を行っています。
		String UID_URL = System.getProperty("planets.server", "https://shop-api.example") + "/app/item/getuuid.php?";
		String en_str = "";
		try {
			// The device model is URL-encoded because model names can contain spaces. If encoding
			// fails, en_str stays empty and dev is sent blank.
			en_str = URLEncoder.encode(Build.MODEL, "utf-8");
		} catch (UnsupportedEncodingException e) {
			Log.d("error", ""+e);
		}
		String url = UID_URL + "pname="+pacName + "&dev="+en_str;

		// 以前の通信が残っていれば処理
		if(gethttp != null){
			// 各種通信ポインタを開放
			gethttp.free_httpres();
			// Any earlier uid request is cancelled, so only the newest reply saves a uid.
			gethttp = null;
		}


        ConnectivityManager cm =
            (ConnectivityManager)act.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = cm.getActiveNetworkInfo();
        if (nInfo != null && nInfo.isConnected()) {
            // オブジェクトを作成
            gethttp = new httpres(act,url,false) {
    			// 受け取ったuuidを保存する命令
    			@Override
    			public void dataLoad(String result) {
					byte[]  byte_len = result.getBytes();
					// A reply is taken as the uid only when its default-charset byte length is
					// exactly 32. The saved uid is sent by later payInfo calls.
					if(byte_len.length == 32){
						savePreData dat;
						// uuidの保存
						dat = new savePreData(act,pacName);
						String uuid = result.toString();
						dat.savUuid(uuid);

						// その後引繋がる。
						http_flag = false;
						access_Activity();
					}else if(result.equals("")|| result == null){
		        		payInfo_error("ACCESSERROR");
					}else{
						payInfo_error(result);
					}
    			}
    		};
    		gethttp.execute("start");
        } else {
        	payInfo_error("NOTACCESS");
        }
	}

}
