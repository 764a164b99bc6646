/*
 * Runs a first start with no added data against the local server's download part: choosing a
 * target in the download list, fetching each BGM file with a CRC check, and the error screen.
 * firstStart clears withData so the game asks for the data. framesUntil advances at most 3000
 * frames until its condition holds and prints the game's description on failure. assertDownloaded
 * compares the served file with the one in the app's files folder byte for byte, and
 * server.download.sent counts how often each file was sent.
 */
package syronor.hitpoint.planets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.DownloadPart;
import server.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	private LocalServer server;

	@After
	public void stopServer() {
		if (server != null) server.stop();
	}

	/** 追加データの無い初回起動 */
	private static GameDriver firstStart() {
		GameDriver d = new GameDriver();
		d.withData = false;
		return d.start();
	}

	/** 通信の済むまでフレームを進める */
	private static void framesUntil(GameDriver d, BooleanSupplier done) {
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) d.frames(1);
		assertTrue(d.describe(), done.getAsBoolean());
	}

	private static void assertDownloaded(GameDriver d, String name) throws Exception {
		assertArrayEquals(name, Files.readAllBytes(new File(DownloadPart.FOLDER, name).toPath()), Files.readAllBytes(new File(d.act.getFilesDir(), name).toPath()));
	}

	@Test
	public void firstStartDownloadsTheMusicAndTheSecondStartFindsIt() throws Exception {
		server = LocalServer.start();
		GameDriver d = firstStart();
		framesUntil(d, () -> d.main().dlList != null);
		assertTrue(d.describe(), d.describe().contains("download list [外部ストレージにダウンロード, 本体にダウンロード]"));
		// Picks a target from the download list.
		d.tap(560, 426);
		framesUntil(d, () -> d.main().getGameID() == GMain.GAME_TITLE);
		for (String name : d.main().bgmNameString) {
			assertDownloaded(d, name);
			// Each BGM file is sent exactly once.
			assertEquals(name, 1, (int) server.download.sent.get(name));
		}
		// プロローグの曲は落としたファイルから鳴る
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		d.tap(320, 480).frames(5);
		assertEquals("bgm_prologue", d.act.gAp.nowPlayingBGM);

		// The restart finds the files, goes straight to the title and does not fetch bgm_map
		// again.
		d.restart().frames(3);
		assertEquals(d.describe(), GMain.GAME_TITLE, d.main().getGameID());
		assertEquals(1, (int) server.download.sent.get("bgm_map"));
	}

	@Test
	public void aFileWithAWrongCrcIsFetchedAgain() throws Exception {
		server = LocalServer.start();
		// Only the next send of bgm_map is damaged, so the first copy fails its CRC and the retry
		// succeeds: 2 sends, while bgm_title needs 1.
		server.download.damageNext("bgm_map");
		GameDriver d = firstStart();
		framesUntil(d, () -> d.main().dlList != null);
		d.tap(560, 426);
		framesUntil(d, () -> d.main().getGameID() == GMain.GAME_TITLE);
		assertEquals(2, (int) server.download.sent.get("bgm_map"));
		assertEquals(1, (int) server.download.sent.get("bgm_title"));
		assertDownloaded(d, "bgm_map");
	}

	@Test
	public void aFileThatNeverMatchesItsCrcEndsOnTheErrorScreen() throws Exception {
		server = LocalServer.start();
		GameDriver d = firstStart();
		framesUntil(d, () -> d.main().dlList != null);
		d.tap(560, 426);
		// 送るたびに壊す
		framesUntil(d, () -> {
			// Damaging again before every check corrupts every send, so the retries run out and
			// the list changes to the end entry.
			server.download.damageNext("bgm_map");
			return d.describe().contains("download list [終了]");
		});
		assertEquals("the first try and three more", 4, (int) server.download.sent.get("bgm_map"));
	}

	@Test
	public void withTheServerDownTheErrorScreenQuits() throws Exception {
		server = LocalServer.start();
		server.stop();
		// Points the game at the stopped server's address, so the download cannot connect.
		System.setProperty("planets.server", server.url());
		GameDriver d = firstStart();
		framesUntil(d, () -> d.main().dlList != null);
		d.tap(560, 426);
		framesUntil(d, () -> d.describe().contains("download list [終了]"));
		// Tapping the end entry finishes the activity while the game is still at GAME_BOOT.
		d.tap(400, 436);
		assertTrue(d.act.isFinishing());
		assertEquals(GMain.GAME_BOOT, d.main().getGameID());
	}
}
