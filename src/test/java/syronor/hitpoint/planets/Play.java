package syronor.hitpoint.planets;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/**
 * The start command: boots GActivity and replays the steps given in -Dplay, printing what the
 * player would see after each one. Steps, separated by ';':
 *   frames N | tap X Y | drag X1 Y1 X2 Y2 | key NAME [FRAMES] (BACK, MENU, ENTER, DEL, ...; held FRAMES frames, 3 unless given)
 *   text WORDS (typed into the focused in-game text field) | dialog N (presses button N of the shown Android dialog)
 *   time MINUTES | restart
 *   wait (until the game's request to the game server is answered)
 *   player (another player posts a planet with one creature to the local server)
 *   offer UID ID PRICE (that player offers a creature of species ID for PRICE hearts)
 * The local server runs meanwhile. -Dplay.download=true starts as a first start, without the extra data.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() throws InterruptedException {
		LocalServer server = LocalServer.start();
		GameDriver d = new GameDriver();
		// Boolean.getBoolean is false when the property is unset, so the extra data is present
		// unless asked otherwise.
		d.withData = !Boolean.getBoolean("play.download");	// trueなら初回起動(追加データを落とすところから)
		d.start();
		System.out.println("start  : " + d.frames(1).describe());
		// Without -Dplay the single step "frames 30" runs.
		for (String step : System.getProperty("play", "frames 30").split(";")) {
			// The trim stops a space after ';' from making an empty first word.
			String[] w = step.trim().split("\\s+");
			switch (w[0]) {
			case "frames": d.frames(Integer.parseInt(w[1])); break;
			case "tap": d.tap(Integer.parseInt(w[1]), Integer.parseInt(w[2])); break;
			case "drag": d.drag(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])); break;
			// The name gets the KEYCODE_ prefix. KEY_HOLD is used when no frame count is given.
			case "key": d.key(KeyEvent.keyCodeFromString("KEYCODE_" + w[1]), w.length > 2 ? Integer.parseInt(w[2]) : GameDriver.KEY_HOLD); break;
			// substring(4) drops the word "text" and keeps the rest, spaces included.
			case "text": d.text(step.trim().substring(4).trim()); break;
			case "dialog": d.dialog(Integer.parseInt(w[1])); break;
			case "time": d.passTime(Integer.parseInt(w[1])); break;
			case "restart": d.restart(); break;
			case "wait": d.waitReply(); break;
			// The creature fields are tab-separated.
			case "player": System.out.println(post(server, "type", "1", "uid", "0", "seibutu", "0\t0\t640\t1120\t0\t")); break;
			case "offer": System.out.println(post(server, "type", "20", "uid", w[1], "ID", w[2], "price", w[3], "name", d.main().seibutu_data_help[Integer.parseInt(w[2])][0])); break;
			default: throw new IllegalArgumentException("unknown step: " + step);
			}
			System.out.println(String.format("%-22s: ", step.trim()) + d.describe());
		}
		server.stop();
	}

	/** 他のプレイヤーのクライアントが送るようにゲームサーバーへ送る */
	static String post(LocalServer server, String... kv) {
		// Newlines and tabs are flattened so each reply prints on one line.
		return HttpUtil.sendHttpRequest(server.url() + "/planets/api.php", "POST", kv).replace('\n', ' ').replace('\t', ' ');
	}
}
