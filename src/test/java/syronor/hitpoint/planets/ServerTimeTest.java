/*
 * Moves the local time server's clock three hours ahead while the device clock stays where it is,
 * then restarts the game. The creature's hearts and fullness must show three hours passed, the
 * same 30 and 21 that passTime(180) gives in PlanetMapTest.
 */
package syronor.hitpoint.planets;

import static org.junit.Assert.assertEquals;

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
	public void theTimeServersClockDrivesTheCreaturesOnTheNextStart() throws Exception {
		server = LocalServer.start();
		GameDriver d = PlanetMapTest.toMap();
		GSeibutuData pokko = d.main().seibutuData[0][0];
		assertEquals(0, pokko.SyojiHeart);
		assertEquals(24, pokko.haraheri);

		// 端末の時計はそのままで、時刻サーバーの時計が3時間進んでいる: 1時間ごとにハート10、満腹度1ずつ減る
		server.time.offset = 3 * 60 * 60 * 1000L;
		pokko = PlanetMapTest.fromTitle(d.restart()).main().seibutuData[0][0];
		assertEquals(30, pokko.SyojiHeart);
		assertEquals(21, pokko.haraheri);
	}
}
