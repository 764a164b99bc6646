/*
 * Plays from boot through the prologue and into the first planet explanation by tapping the
 * screen, and checks the tracker events the game records: the version at start, chapter000 clear
 * after the prologue, and chapter005 clear with the TimeCharge option state once flag 89 is set.
 * Every loop is bounded, so a stuck scene fails on the assertion that follows it.
 */
package syronor.hitpoint.planets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	@Test
	public void theVersionAtStartAndTheEndOfThePrologueAreRecorded() {
		GameDriver d = new GameDriver().start().frames(3);
		GMain m = d.main();
		assertTrue(d.act.trackerEvents.toString(), d.act.trackerEvents.contains("charapagos_version,send_versionName,1.0,1"));

		d.tap(320, 480).frames(2).tap(320, 480).frames(2);	// プロローグへ、テロップを飛ばす
		// activeList is negative while no select list is shown; tap at most 10 times until one
		// appears.
		for (int i = 0; i < 10 && m.gEvt.activeList < 0; i++) d.tap(320, 480).frames(2);
		// The first item's rectangle gives where to tap to answer yes.
		Rect r = ((GSelectList) m.sList[m.gEvt.activeList]).getRectData(0);	// はい
		for (int i = 0; i < 3 && m.gEvt.activeList >= 0; i++) d.tap(r.centerX(), r.centerY()).frames(2);
		for (int i = 0; i < 10 && m.getGameID() == GMain.GAME_PROLOGUE; i++) d.tap(320, 480).frames(2);
		assertEquals(GMain.GAME_TITLE, m.getGameID());
		assertTrue(d.act.trackerEvents.toString(), d.act.trackerEvents.contains("charapagos_story,chapter000,clear,1"));

		// はじめての惑星の説明を終えると章とオプションの状態が送られる
		d.tap(320, 480).frames(5);
		// Flag 89 is set when the explanation ends, at most 15 taps later.
		for (int i = 0; i < 15 && !m.gEvt.checkFlag(89); i++) d.tap(320, 480).frames(2);
		assertTrue(d.act.trackerEvents.toString(), d.act.trackerEvents.contains("charapagos_story,chapter005,clear,1"));
		assertTrue(d.act.trackerEvents.toString(), d.act.trackerEvents.contains("charapagos_option,select_TimeCharge,off,1"));
	}
}
