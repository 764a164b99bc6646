package syronor.hitpoint.planets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugMenuTest {
	@After
	public void flagOff() {
		HpLib_compileTime.debug_flg = false;
	}

	/** タイトルから惑星マップへ(プロローグは見たことにする) */
	private static GameDriver toMap() {
		GameDriver d = new GameDriver().start().frames(5);
		d.main().sysSaveData[13] = 1;
		d.tap(320, 480).frames(10);
		assertEquals(GMain.GAME_MAP, d.main().getGameID());
		return d;
	}

	@Test
	public void debugMenuRowsActOnTheGame() {
		HpLib_compileTime.debug_flg = true;
		GameDriver d = toMap();
		d.tap(590, 330);
		assertEquals(1, d.main().gDebug.debugMode);
		d.tapDebugRow(65);
		assertEquals(100, d.main().getGold());
		d.tapDebugRow(66);
		assertEquals(10100, d.main().getGold());
		// 外をタップすると閉じる
		d.tap(630, 950);
		assertEquals(0, d.main().gDebug.debugMode);
		assertEquals(10100, d.main().getGold());
	}

	@Test
	public void withoutTheFlagNothingOfItIsThere() {
		GameDriver d = toMap();
		assertNull(d.main().gDebug);
		d.tap(590, 330).frames(5);
		assertEquals(0, d.main().getGold());
		assertFalse(d.describe().contains("debug"));
	}
}
