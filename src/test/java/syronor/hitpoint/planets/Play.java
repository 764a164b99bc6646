package syronor.hitpoint.planets;

import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/**
 * The start command: boots GActivity and replays the steps given in -Dplay, printing what the
 * player would see after each one. Steps, separated by ';':
 *   frames N | tap X Y | drag X1 Y1 X2 Y2 | key NAME (BACK, MENU, DPAD_UP, ...) | time MINUTES | restart
 * The local server runs meanwhile. -Dplay.download=true starts as a first start, without the extra data.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	private LocalServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void play() {
		server = LocalServer.start();
		GameDriver d = new GameDriver();
		d.withData = !Boolean.getBoolean("play.download");	// trueなら初回起動(追加データを落とすところから)
		d.start();
		System.out.println("start  : " + d.frames(1).describe());
		for (String step : System.getProperty("play", "frames 30").split(";")) {
			String[] w = step.trim().split("\\s+");
			switch (w[0]) {
			case "frames": d.frames(Integer.parseInt(w[1])); break;
			case "tap": d.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
			case "drag": d.drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])); break;
			case "key": d.key(KeyEvent.keyCodeFromString("KEYCODE_" + w[1])); break;
			case "time": d.passTime(Integer.parseInt(w[1])); break;
			case "restart": d.restart(); break;
			default: throw new IllegalArgumentException("unknown step: " + step);
			}
			System.out.println(String.format("%-22s: ", step.trim()) + d.describe());
		}
	}
}
