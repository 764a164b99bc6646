/*
 * Runs the game under Robolectric through GameDriver and checks two paths: frames driven through
 * the activity reach the GL renderer, and hardware key events reach the key pad state of
 * HpLib_GSystem.
 */
package syronor.hitpoint.planets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.cymevan.library.HpLib_GSystem;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void activityRunsFramesThroughTheRenderer() {
		// After start and five driven frames, frameCount must match exactly, while glClear may be
		// called more often than once per frame.
		GameDriver d = new GameDriver().start().frames(5);
		assertEquals(5, d.main().frameCount);
		assertTrue("img_draw_graphic uploaded", d.glCalls.count("glGenTextures") > 0);
		assertTrue("each frame clears", d.glCalls.count("glClear") >= 5);
	}

	@Test
	public void hardwareKeysReachTheGameSystem() {
		GameDriver d = new GameDriver().start();
		HpLib_GSystem gSys = d.act.gSys;
		// 96 is BUTTON_A: start, unless the Xperia remap (flag 2) makes it back
		assertTrue(d.act.onKeyDown(96, new KeyEvent(KeyEvent.ACTION_DOWN, 96)));
		// Masking with pushStart tests only that bit, so other set bits can't fail this first
		// check; the later checks compare the whole state.
		assertEquals(gSys.pushStart, gSys.getKeyPadState() & gSys.pushStart);
		// Key up clears the bit, as the final zero check shows; each press is released before the
		// next so the whole-state compares see a single bit.
		d.act.onKeyUp(96, new KeyEvent(KeyEvent.ACTION_UP, 96));
		gSys.m_xperia_play_flg = 2;
		assertTrue(d.act.onKeyDown(96, new KeyEvent(KeyEvent.ACTION_DOWN, 96)));
		assertEquals(gSys.pushBack, gSys.getKeyPadState());
		d.act.onKeyUp(96, new KeyEvent(KeyEvent.ACTION_UP, 96));
		// With the remap flag still 2, key 97 gives start.
		assertTrue(d.act.onKeyDown(97, new KeyEvent(KeyEvent.ACTION_DOWN, 97)));
		assertEquals(gSys.pushStart, gSys.getKeyPadState());
		d.act.onKeyUp(97, new KeyEvent(KeyEvent.ACTION_UP, 97));
		assertEquals(0, gSys.getKeyPadState());
		// a key outside the list falls through to the platform and leaves the game untouched
		assertFalse(d.act.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(0, gSys.getKeyPadState());
	}
}
