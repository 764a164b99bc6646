/*
 * Local stand-in server: plays every server the game talks to (game server, store server, push
 * registration, extra-data download, server time, help and news pages) on 127.0.0.1, with the
 * JDK's HTTP server. Each part registers its paths here and keeps what is posted to it in memory,
 * so replies are computed from requests. Runs and tests point the game at it with the setting
 * "planets.server" (System property), whose default is each call site's own .example host.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class LocalServer {
	/** 各パートの処理: リクエストを受けて返信本文を返す */
	public interface Part {
		byte[] handle(Request req) throws IOException;
	}

	/** 受けたリクエスト(クエリと本文のパラメータをまとめたもの) */
	public static class Request {
		public String method, path;
		public byte[] body;
		public final Map<String, String> params = new LinkedHashMap<String, String>();

		public String get(String key) {
			return params.get(key);
		}
	}

	private final HttpServer http;
	public final GcmPart gcm;
	public final StorePart store;
	public final PlanetsPart game;
	public final DownloadPart download;
	public final TimePart time;

	public LocalServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// parts
		gcm = new GcmPart(this);
		store = new StorePart(this);
		game = new PlanetsPart(this);
		download = new DownloadPart(this);
		time = new TimePart(this);
		// ヘルプ(WebView)とお知らせ(ブラウザ)の開くページ
		add("/help/index.html", req -> text("<html><head><meta charset=\"utf-8\"><title>ヘルプ</title></head><body><h1>ヘルプ</h1><p>生物を置いて育て、ハートを集めましょう。</p></body></html>"));
		add("/news/index.html", req -> text("<html><head><meta charset=\"utf-8\"><title>お知らせ</title></head><body><h1>お知らせ</h1><p>お知らせはありません。</p></body></html>"));
	}

	/** 起動してplanets.serverをこのサーバーに向ける */
	public static LocalServer start() {
		try {
			LocalServer s = new LocalServer();
			s.http.start();
			System.setProperty("planets.server", s.url());
			return s;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		System.clearProperty("planets.server");
	}

	/** パスに処理を登録する */
	public void add(String path, Part part) {
		http.createContext(path, ex -> serve(ex, part));
	}

	private static void serve(HttpExchange ex, Part part) throws IOException {
		Request req = new Request();
		req.method = ex.getRequestMethod();
		req.path = ex.getRequestURI().getPath();
		req.body = readAll(ex.getRequestBody());
		parse(ex.getRequestURI().getRawQuery(), req.params);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(req.body, StandardCharsets.UTF_8), req.params);
		}
		byte[] out;
		int code = 200;
		try {
			out = part.handle(req);
		} catch (RuntimeException e) {
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			code = 500;
		}
		if (out == null) {
			out = new byte[0];
			code = 404;
		}
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static void parse(String q, Map<String, String> into) {
		if (q == null || q.isEmpty()) return;
		for (String kv : q.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i);
			String v = i < 0 ? "" : kv.substring(i + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		in.transferTo(b);
		return b.toByteArray();
	}

	static byte[] text(String s) {
		return s.getBytes(StandardCharsets.UTF_8);
	}
}
