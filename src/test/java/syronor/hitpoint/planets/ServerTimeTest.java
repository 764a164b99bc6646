package syronor.hitpoint.planets;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class ServerTimeTest {
	private LocalServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void theServersClockDrivesTimedRecovery() {
		server = LocalServer.start();
		server.time.offset = 3 * 60 * 60 * 1000L;	// サーバーの時計は端末より3時間進んでいる
		GameDriver d = new GameDriver().start();
		// 回復タイマー(分)の基準は端末の今
		GSaveriaruTime timer = new GSaveriaruTime();
		timer.fastTimeSet2(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date()));
		d.frames(3);
		assertEquals(GMain.GAME_TITLE, d.main().getGameID());
		assertEquals(180, timer.checkTime(4), 1);
	}
}
