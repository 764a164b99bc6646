/*
 * Server-time part of the local stand-in server: /app/planets/time.php answers the current time as
 * "yyyy/MM/dd HH:mm:ss", the fixed-position form GSaveriaruTime parses. A test may move this
 * server's clock by offset (milliseconds).
 */
package server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimePart {
	/** 端末の時計とのずれ(ミリ秒) */
	public volatile long offset;

	TimePart(LocalServer server) {
		server.add("/app/planets/time.php", req -> LocalServer.text(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() + offset))));
	}
}
