/*
 * Wraps HttpUtil.sendHttpRequest in an AsyncTask. Query strings, body bytes and timeouts are set
 * before execute, and the outcome is polled through isProcessing, getResponse and getErrorMessage.
 * One parameter is the URL and sends a GET, two give the URL and the method, and none only records
 * an error message.
 */
package syronor.hitpoint.planets;

import android.os.AsyncTask;

public class AsyncHttpRequest2 extends AsyncTask<String, Void, String> {
	private int connectionTimeout = 8000;
	private int socketTimeout     = 4000;
	private String[] queryStrings;
	private byte[] bodyBytes;
	private String response;
	private String errorMessage;
	private int state = 0;			//0:処理中	1:受信完了

	
	//フィールドに通信情報をセット
	public void setQuery(String[] queryStrings){ this.queryStrings = queryStrings; }
	public void setQuery(byte[] bodyBytes){      this.bodyBytes = bodyBytes; }
	public void setTimeout(int connectionTimeout, int socketTimeout){
		this.connectionTimeout = connectionTimeout;
		this.socketTimeout     = socketTimeout;
	}
	

	@Override
    protected void onPreExecute() {
		// Resets the state before each run so isProcessing reports true until onPostExecute.
		state = 0;
		errorMessage = "";
	}

	
	@Override
	protected String doInBackground(String... params) {
		String response = null;

		// More than two parameters match no case, so the response stays null and the error message
		// stays empty.
		switch (params.length) {
		case 2:
			// GET / POST
			response = HttpUtil.sendHttpRequest(params[0], params[1], queryStrings, bodyBytes, connectionTimeout, socketTimeout);
			// The error text is copied from HttpUtil's static field right after the call that set
			// it.
			errorMessage = HttpUtil.lastErrorMessage;
			break;

		case 1:
			response = HttpUtil.sendHttpRequest(params[0], "GET", queryStrings, bodyBytes, connectionTimeout, socketTimeout);
			errorMessage = HttpUtil.lastErrorMessage;
			break;

		case 0:
			errorMessage = "no params";
			break;
		}
		return response;
	}

	
	//AsyncTaskの実行完了時に呼ばれる
	@Override
	protected void onPostExecute(String param) {
		response = param;
		// Set after the response is stored, so once isProcessing is false, getResponse holds the
		// final value.
		state = 1;
	}
	
	
	// インスタンスメソッド (以降、結果を取得するためのメソッド郡)
	public boolean isProcessing(){
		return state == 0;	//処理中はtrueを返す
	}
	public String getResponse(){
		return response;	//レスポンスのテキストを返す
	}
	public String getErrorMessage(){
		return errorMessage;
	}
}
