/*
 * Sends GET or POST requests with the Apache HttpClient. The short overloads pass default timeouts
 * to the full method, which builds the request in createHttpRequest, runs it with a handler that
 * returns the body text only on status 200, and shuts the client down afterward. The result is
 * null when the URL is invalid, the status is not 200, or an IOException occurs. lastErrorMessage
 * is one static field shared by every call and holds the outcome of the latest request.
 */
package syronor.hitpoint.planets;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * HTTP Utility <br>
 * HTTP関係の処理をする。
 */
public class HttpUtil {
  /**
   * Connection timeout in milliseconds; socket reads time out after 4000.
   */
  public static final int DEFAULT_CONNECTION_TIMEOUT_MILLIS = 8000; // http 接続タイムアウト
  public static final int DEFAULT_SOCKET_TIMEOUT_MILLIS = 4000; // ソケット接続タイムアウト
  /**
   * Each executed request overwrites this, even when it succeeds; a request that cannot be built
   * leaves it unchanged.
   */
  public static String lastErrorMessage = null;
  /**
   * GetでHTTPリクエストを送る。
   * @param urlString URL
   * @return サーバーが返すデータ
   */
  public static String sendHttpRequest(String urlString) {
    return sendHttpRequest(
        urlString, "GET", null, null,
        DEFAULT_CONNECTION_TIMEOUT_MILLIS,
        DEFAULT_SOCKET_TIMEOUT_MILLIS);
  }
  /**
   * GET/POSTでHTTPリクエストを送る。
   * @param urlString URL
   * @param method  メソッド
   * @return サーバーが返すデータ
   */
  public static String sendHttpRequest(String urlString, String method) {
    return sendHttpRequest(
        urlString, method, null, null,
        DEFAULT_CONNECTION_TIMEOUT_MILLIS,
        DEFAULT_SOCKET_TIMEOUT_MILLIS);
  }
  /**
   * GET/POSTでHTTPリクエストを送る。
   * POST、パラメータあり・不要両対応。
   * @param urlString URL
   * @param method メソッド（GET/POST）
   * @param queryStrings クエリ文字列
   * @return サーバーが返すデータ
   */
  public static String sendHttpRequest(String urlString, String method, String[] queryStrings) {
    return sendHttpRequest(
        urlString, method, queryStrings, null,
        DEFAULT_CONNECTION_TIMEOUT_MILLIS,
        DEFAULT_SOCKET_TIMEOUT_MILLIS);
  }
  /**
   * POSTでHTTPリクエストを送る。
   * ボディに含めたい情報が不当な場合に利用。
   * @param urlString URL
   * @param method メソッド（GET/POST）
   * @param bodyBytes 放り込みたいコンテント
   * @return サーバーが返すデータ
   */
  public static String sendHttpRequest(String urlString, String method, byte[] bodyBytes) {
    return sendHttpRequest(
        urlString, method, null, bodyBytes,
        DEFAULT_CONNECTION_TIMEOUT_MILLIS,
        DEFAULT_SOCKET_TIMEOUT_MILLIS);
  }
  /**
   * GET/POSTでHTTPリクエストを送る。POST、パラメータあり・不要両対応。
   * @param urlString URL
   * @param method メソッド
   * @param queryStrings クエリ文字列
   * @param bodyBytes ボディ
   * @param connectionTimeout 接続タイムアウト
   * @param soTimeout ソケットタイムアウト
   * @return サーバーが返すデータ
   */
  public static String sendHttpRequest(final String urlString, final String method,
  		String[] queryStrings, final byte[] bodyBytes, final int connectionTimeout, final int soTimeout) {
    HttpParams httpParams = new BasicHttpParams();
    HttpConnectionParams.setConnectionTimeout(httpParams, connectionTimeout);
    HttpConnectionParams.setSoTimeout(httpParams, soTimeout);
    // リクエストの作成
    HttpUriRequest request = createHttpRequest(urlString, method, queryStrings, bodyBytes);
    // createHttpRequest returns null for a malformed URI or an unsupported form encoding.
    if (request == null) return null; // リクエストを作れなかった(URLが不正など)
    String ret = null;
    // A new client is made for every call and shut down in finally, so connections are never
    // reused.
    DefaultHttpClient httpClient = new DefaultHttpClient(httpParams);
    try {
      // httpのリクエストを実行
    	p(urlString); p(request.getURI()); p(request.getParams());
      ret = httpClient.execute(request, new ResponseHandler<String>() {
      	public String handleResponse(HttpResponse response)
          throws IOException {
        	String s = null;
        	int statusCode = response.getStatusLine().getStatusCode();
        	// Set for every status, 200 included, so it is not only an error record.
        	lastErrorMessage = "STATUS CODE:" + statusCode;
          // Only 200 yields a body; any other status, other 2xx codes included, returns null.
          switch (statusCode) {
            case HttpStatus.SC_OK:
              s = EntityUtils.toString(
                response.getEntity(), "UTF-8"); // ボディを文字列に変換
                break;
          }
        	return s;
        }
      });
    } catch(IOException ie) {
    	// Connection and read timeouts arrive here as IOException subclasses, leaving ret null.
    	lastErrorMessage = ie.toString();
    } finally {
      // httpのシャットダウン
      httpClient.getConnectionManager().shutdown();
    }
    return ret;
  }

  private static HttpUriRequest createHttpRequest(
      String urlString, String method, String[] queryStrings, byte[] bodyBytes) {
    HttpUriRequest request = null;
    // The comparison is case-sensitive, so any method other than exactly "POST", such as "post",
    // takes the GET branch.
    if ("POST".equals(method)) {
      URI uri = null;
      try {
        uri = new URI(urlString);
      } catch (URISyntaxException e) {
        return request;
      }
      HttpPost post = new HttpPost(uri);
      request = post;
      if (queryStrings != null) {
	      ArrayList<NameValuePair> queryParams = new ArrayList<NameValuePair>();
	      // queryStrings holds key/value pairs at even/odd indexes, so an odd length throws
	      // ArrayIndexOutOfBoundsException; {"hoge","huga","foo","bar"} becomes the body
	      // hoge=huga&foo=bar.
	      for (int i = 0; i<queryStrings.length; i=i+2) {
	        queryParams.add(new BasicNameValuePair(queryStrings[i], queryStrings[i+1])); // GET／POSTパラメータ作成
	      }
	      try {
	        post.setEntity(new UrlEncodedFormEntity(queryParams, "UTF-8"));
	      } catch (UnsupportedEncodingException e) {
	        e.printStackTrace();
	        return null;
	      }
      }
      // Set after the form entity, so when both are given the raw bytes replace the form body.
      if (bodyBytes != null) {
      	post.setEntity(new ByteArrayEntity(bodyBytes));
      }
    } else {
      if (queryStrings != null) {
      	ArrayList<NameValuePair> queryParams = new ArrayList<NameValuePair>();
        for (int i = 0; i<queryStrings.length; i=i+2) {
        	// Unlike the POST branch, pairs with a null key or value are skipped here.
        	if (queryStrings[i] != null && queryStrings[i+1] != null) {
						queryParams.add(new BasicNameValuePair(queryStrings[i], queryStrings[i+1]));
					}
        } // params = key1=value1&key2=value2, キーと対応する値は必須。
        // Example: the pairs above become "hoge=huga&foo=bar", which is appended after "?" to the
        // URL.
        String queryString = URLEncodedUtils.format(queryParams, "UTF-8");
        if (queryString != null) {
        	urlString += "?" + queryString;
        }
      }
      URI uri = null;
      try {
        uri = new URI(urlString);
      } catch (URISyntaxException e) {
        return request;
      }
      HttpGet httpGet = new HttpGet(uri);
      request = httpGet;
    }
    return request;
  }

  public static void p(Object o) { System.out.println(o); }

  /**
   * Demo that posts a form and then raw bytes to a local server and prints each reply, which is
   * null on failure.
   */
  public static void main(String[] args) {
    String[] queryStrings = {"hoge", "huga", "foo", "bar"};
	  p(HttpUtil.sendHttpRequest("http://localhost:8080", "POST", queryStrings));
	  p(HttpUtil.sendHttpRequest("http://localhost:8080", "POST", "abcde".getBytes()));
  }
}
