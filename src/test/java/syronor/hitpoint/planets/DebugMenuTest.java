/*
 * Checks the debug menu opened by an invisible button at 590,330 on the map: rows that add
 * currency and pass time, and a pseudo-freeze that keeps the screen held. Without debug_flg,
 * gDebug is null and the same tap changes nothing. The @After clears the static flag.
 */
package syronor.hitpoint.planets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** デバッグメニュー(HpLib_compileTime.debug_flgの時だけ) */
@RunWith(RobolectricTestRunner.class)
public class DebugMenuTest {
	@After
	public void flagOff() {
		HpLib_compileTime.debug_flg = false;
	}

	@Test
	public void debugMenuRowsAddHeartsAndPassTime() throws Exception {
		HpLib_compileTime.debug_flg = true;
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		GSeibutuData pokko = m.seibutuData[0][0];
		int gold = m.getGold();
		d.tap(590, 330);		//右上の(見えない)デバッグボタン
		assertEquals(1, m.gDebug.debugMode);
		d.tapDebugRow(65);		//リブ+100
		d.tapDebugRow(66);		//リブ+10000
		// Rows 65 and 66 add 100 and 10000, so gold rises by 10100.
		assertEquals(gold + 10100, m.getGold());
		// タイムパス6時間: メニューが閉じ、1時間ごとにハート10、満腹度1ずつ減る
		d.tapDebugRow(78).frames(2);
		assertEquals(0, m.gDebug.debugMode);
		// Six hours at ten hearts an hour gives 60 hearts, and haraheri falls by 6 to 18.
		assertEquals(60, pokko.SyojiHeart);
		assertEquals(18, pokko.haraheri);
	}

	@Test
	public void pseudoFreezeAnsweredYesHoldsTheScreenWithoutCrashing() throws Exception {
		HpLib_compileTime.debug_flg = true;
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		d.tap(590, 330);
		d.tapDebugRow(11);		//擬似フリーズ
		assertEquals(40, m.gDebug.debugMode);
		// The yes/no list is a private field of GDebug, so reflection reads it.
		java.lang.reflect.Field f = GDebug.class.getDeclaredField("debugyesNoList");
		f.setAccessible(true);
		FacilityTest.tapItem(d, (GSelectList) f.get(m.gDebug), 0);	//はい
		d.tap(320, 600).frames(5);
		// Mode 40 stays after a tap and five frames, without a crash.
		assertEquals(40, m.gDebug.debugMode);
	}

	@Test
	public void withoutTheFlagNothingOfItIsThere() throws Exception {
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		int gold = m.getGold();
		assertNull(m.gDebug);
		for (int[] k : m.gKumo.set_getID) k[2] = -1000;	//雲をどける(タップが雲に当たらないように)
		d.tap(590, 330).frames(5);
		assertEquals(gold, m.getGold());
		// The game's description must not mention any debug element.
		assertFalse(d.describe().contains("debug"));
	}
}
