/*
 * Runs one of two HTTP requests on a background thread, chosen by the second parameter, and leaves
 * the outcome in public fields that the caller polls. "duel_connect" sends an empty form POST and
 * returns the body of a 200 reply. "app_data_dl" GETs the URL with a 3 s connect timeout and a 15
 * s read timeout, streams the body into resBuffer, returns "0" or "-1", and clears the downloading
 * flag on gMain's gDataDownLoad. Any other choice returns an empty string. onPostExecute stores
 * the returned string in result and clears isActive.
 */
package syronor.hitpoint.planets;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

//任意のデータ取得と解析・イベント発行関数
public class AsyncHttpRequest extends AsyncTask<String, String, String> {
	private GMain gMain;						//メインクラス
	public  byte[] resBuffer;					//データ保存用のバッファ
	public  int readSize;						//読み込み完了バイト数
	public  String result;						//通信結果
	public  boolean isActive;					//(true:処理中 false:処理完了)

	//コンストラクタ
	public AsyncHttpRequest(GMain gMain){
		this.gMain = gMain;
	}
	
	@Override
	protected String doInBackground(String... params) {
		URI   url;
		
		String ret = "";

		try{
			// An unparsable URL returns an empty string before any request is made.
			url = new URI(params[0]);
		}catch(URISyntaxException e){
			return ret;
		}


		//対戦に接続
		if(params[1].equals("duel_connect")){

			HttpPost request = new HttpPost(url);
			List<NameValuePair> post_params = new ArrayList<NameValuePair>();
			
			try {
				request.setEntity(new UrlEncodedFormEntity(post_params, "UTF-8"));
			}catch(UnsupportedEncodingException e) {
				return ret;
			}
			
			DefaultHttpClient httpClient = new DefaultHttpClient();
			try {
				
				// The handler returns null for 404 or any other non-200 code, so result can end up
				// null.
				String body = httpClient.execute(request, new ResponseHandler<String>() {
					public String handleResponse(HttpResponse response) throws IOException {
						String ret = null;
						int statusCode = response.getStatusLine().getStatusCode();

						// レスポンスコードで処理を判断
						switch(statusCode) {
							case HttpStatus.SC_OK:
								ret = EntityUtils.toString(response.getEntity(), "UTF-8");
								break;
								
							case HttpStatus.SC_NOT_FOUND:
								/*noop*/
								break;
						}
						return ret;
					}
				});
				
				ret = body;
				
			}catch(IOException e) {
				return ret;
				
			}catch (Exception e) {
				return ret;
				
			}finally {
				// Shutting down in finally releases the client's connections on every path,
				// including early returns.
				httpClient.getConnectionManager().shutdown();
			}
			
		//app_data_dl
		}else if(params[1].equals("app_data_dl")){

			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpParams httpParams = httpClient.getParams();
			//タイムアウトの設定(3秒)
			HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
			//ソケットタイムアウトの設定(15秒)
			HttpConnectionParams.setSoTimeout(httpParams, 15000);
			
			HttpGet request = new HttpGet(url);
			try {

				String body = httpClient.execute(request, new ResponseHandler<String>() {
					public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
						InputStream is;
						// "0" marks a complete download, and "-1" replaces it on any failure.
						String ret = "0";
						
						//ステータスコードで処理を判断
						int statusCode = response.getStatusLine().getStatusCode();
						switch (statusCode) {
							case HttpStatus.SC_OK:
								is = response.getEntity().getContent();
								try{
									int totalSize;
									int lastLength;
									
									System.gc();
									System.gc();

									long contentLength = response.getEntity().getContentLength();
									// An unknown length (negative, as with chunked replies) or one
									// too large for an int array is rejected, which makes the
									// result "-1".
									if( contentLength < 0 || contentLength > Integer.MAX_VALUE ){
										throw new IOException("invalid content length: " + contentLength);
									}
									totalSize = (int)contentLength;
									resBuffer = new byte[totalSize];
									readSize = 0;

									// read may return fewer bytes than asked, so the loop
									// continues until readSize reaches totalSize. For example, a
									// 10-byte body read as 6 then 4 ends with readSize 10.
									while( true ){
										lastLength = totalSize - readSize;
										if( lastLength == 0 ) break;
										int n = is.read(resBuffer, readSize, lastLength);
										if( n < 0 ){
											throw new IOException("unexpected end of stream");
										}
										readSize += n;
									}
								}catch(Exception e){
									ret = "-1";
								}catch(OutOfMemoryError e){
									// An OutOfMemoryError from allocating the buffer is not an
									// Exception, so it needs its own catch to yield "-1".
									ret = "-1";
								}finally{
									if(is != null) is.close();
								}
								// The flag is cleared after both a full read and a failed read.
								gMain.gDataDownLoad.isDownloading = false;

								break;
								
							default:
								gMain.gDataDownLoad.isDownloading = false;
								ret = "-1";
						}
						return ret;
					}
				});
				
				ret = body;
				
			}catch(IOException e) {
				// If execute throws, such as on a timeout, ret keeps its empty value.
				return ret;
				
			}catch (Exception e) {
				return ret;
				
			}finally {
				httpClient.getConnectionManager().shutdown();
			}
			
			
		}
		return ret;
	}

	
	//AsyncTaskの実行完了時に呼ばれる
	@Override
	protected void onPostExecute(String param) {
			// Runs on the UI thread, so result is stored before isActive drops, and a poller that
			// sees isActive false can read result.
			result = param;
		isActive = false;
	}
}
