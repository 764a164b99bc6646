/*
 * Runs one HTTP GET or POST on an AsyncTask worker thread and passes the response body to the UI
 * thread through the overridable dataLoad hook. The constructor prepares the connection with
 * 10-second connect and read timeouts and a WebView User-Agent. postData_set queues form fields.
 * execute() then sends the request in doInBackground, stores the text in returnStr and
 * disconnects. onPostExecute calls dataLoad with that text, so users override dataLoad_start and
 * dataLoad rather than the AsyncTask callbacks.
 */
package jp.syronor.billing.common.http;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import jp.syronor.billing.HttpUtil;

public class httpres extends AsyncTask<String, Integer, Long>{
	private static final String TAG ="httpres";

	Context context;
	HttpURLConnection httpConn;
	 /**
	  * Response text from the last doInBackground run. It stays empty when the status is 400 or
	  * more, or when a GET throws an IOException.
	  */
	 public String returnStr = "";

	boolean postFlag;
	HashMap<String, String> nameValuePair;
	String url;

	public httpres(Context ba,String sUrl,boolean postflag){
		// 通信方式選択
        postFlag = postflag;
        context = ba;

		url = sUrl;
		if(nameValuePair == null){
			nameValuePair = new HashMap<String, String>();
		}
		// Runs on the constructing thread and creates a WebView, which Android only allows on the
		// UI thread, so create httpres instances there.
		httpClient_set();
	}
	public void postData_set(String key,String dat){
		if(nameValuePair == null){
			nameValuePair = new HashMap<String, String>();
		}
		nameValuePair.put(key, dat);
	}

	public void free_httpres(){
		cancel(true);
	}

	// 非同期通信 開始処理　ロードスレッド表示などすれば良い。
	public void dataLoad_start() {
	}

	// 非同期通信 終了処理　通信データの処理などすれば良い。
	public void dataLoad(String resStr) {
	}

	@Override
	protected Long doInBackground(String... arg0) {
		Log.i(TAG, "doInBackground");
		dataLoad_start();
		String reponsStr;

		// 通信方式選択
        if(postFlag){
        	reponsStr = postData();
        }else{
        	reponsStr = getData();
        }
        returnStr = reponsStr.toString();
		Log.i(TAG, "miss");
		// Disconnects and nulls httpConn, so one instance cannot send a second request. Create a
		// new httpres for each call; an AsyncTask also executes only once.
		httpClient_stop();
		return null;
	}


	@Override
	protected void onPostExecute(Long result) {
		Log.i(TAG, "onPostExecute");
		free_httpres();
		dataLoad(returnStr);
	}

    public void httpClient_set(){
    	httpClient_stop();
        try {
			URL u = new URL ( url );
			httpConn = (HttpURLConnection)u.openConnection();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	httpConn.setConnectTimeout(10000);
    	httpConn.setReadTimeout(10000);

		WebView webView = new WebView (context );
		WebSettings webSettings = webView.getSettings();
		String ua = webSettings.getUserAgentString();
		httpConn.setRequestProperty("User-Agent", ua);
    }
    public void httpClient_stop(){
    	if(httpConn != null){
    		httpConn.disconnect();
    		httpConn = null;
    	}
    }

    // 以下通信メソッド
	public String getData(){
	    String sReturn = "";

	    try {
	    	Log.i(TAG, "getData: try");
	    	httpConn.setRequestMethod("GET");
	    	httpConn.connect();

	    	// 通信終了
	    	if(httpConn.getResponseCode() < 400){
		    	Log.i(TAG, "getData: access "+httpConn.getResponseCode());

			    // 通信できたら結果を読み込み
				InputStream objStream = httpConn.getInputStream();
				InputStreamReader objReader = new InputStreamReader(objStream);
				BufferedReader objBuf = new BufferedReader(objReader);
				StringBuilder objJson = new StringBuilder();
				String sLine;

				// readLine drops line breaks, so a body of "0:DATAOK1\n" arrives as "0:DATAOK1".
				// All lines are joined with nothing between them.
				while((sLine = objBuf.readLine())!=null){
					objJson.append(sLine);
				}

		        sReturn = objJson.toString();
				objStream.close();
	    	}
	    } catch (IOException error) {
	    	Log.d(TAG, "error: "+error);
	    }

	    return sReturn;

	}

	public String postData(){
		String sReturn = "";

	    try {
	    	Log.i(TAG, "postData: try");
	    	// Dataの生成
	    	httpConn.setRequestMethod("POST");
	    	httpConn.setDoOutput(true);
	    	httpConn.setDoInput(true);

			byte[]  postData = HttpUtil.encodePostParam(nameValuePair).getBytes("UTF-8");

			// Postの送信設定完了
			DataOutputStream wr = new DataOutputStream(httpConn.getOutputStream());
			wr.write(postData);
			wr.close();

	    	// getOutputStream has already opened the connection, so this call adds nothing. The
	    	// response is read by getResponseCode.
	    	httpConn.connect();

	    	// 通信終了
	    	if(httpConn.getResponseCode() < 400){
		    	Log.i(TAG, "postData: access "+httpConn.getResponseCode());

			    // 通信できたら結果を読み込み
				InputStream objStream = httpConn.getInputStream();
				InputStreamReader objReader = new InputStreamReader(objStream);
				BufferedReader objBuf = new BufferedReader(objReader);
				StringBuilder objJson = new StringBuilder();
				String sLine;

				while((sLine = objBuf.readLine())!=null){
					objJson.append(sLine);
				}

		        sReturn = objJson.toString();
				objStream.close();

	    	}
	    } catch (IOException error) {
	    	Log.i(TAG, "error: "+error.getMessage());
	        error.printStackTrace();
	        // Unlike getData, a failure here returns the literal text "IOException" instead of an
	        // empty string, and dataLoad receives that text.
	        return "IOException";
	    }

	    return sReturn;

	}

}
