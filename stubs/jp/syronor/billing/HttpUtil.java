/*
 * Small working replacement of the billing library's HTTP helper over HttpURLConnection:
 * encodePostParam for httpres's form posts, query for SyronorServerVerifier.
 */
package jp.syronor.billing;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpUtil {
	public static class HttpResult {
		public int status;
		// 通信できなかったときは""
		public String body = "";
	}

	// key=value&... (UTF-8)
	public static String encodePostParam(HashMap<String, String> params) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		}
		return sb.toString();
	}

	// GETならparamsをクエリに、それ以外はbody(無ければparamsのフォーム)を送る
	public static HttpResult query(String method, String url, Map<String, String> headers, HashMap<String, String> params, byte[] body) {
		HttpResult res = new HttpResult();
		try {
			String form = params == null ? "" : encodePostParam(params);
			if (method.equals("GET") && form.length() > 0) {
				url += (url.indexOf('?') < 0 ? "?" : "&") + form;
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			if (headers != null) {
				for (Map.Entry<String, String> e : headers.entrySet()) {
					conn.setRequestProperty(e.getKey(), e.getValue());
				}
			}
			if (!method.equals("GET")) {
				conn.setDoOutput(true);
				if (body == null) {
					body = form.getBytes("UTF-8");
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				}
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			res.status = conn.getResponseCode();
			InputStream in = res.status < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in != null) {
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) > 0;) {
					b.write(buf, 0, n);
				}
				in.close();
				res.body = b.toString("UTF-8");
			}
			conn.disconnect();
		} catch (IOException e) {
		}
		return res;
	}
}
