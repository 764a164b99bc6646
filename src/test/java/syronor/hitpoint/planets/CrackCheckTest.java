/*
 * Checks that the signature check rejects this build, that an uncaught-exception handler installed
 * before the launch gate activity still receives crashes after it starts, and that the debug
 * switch for the forced mode only matters while debug_flg is set. The @After clears the static
 * debug_flg so it cannot leak into other runs.
 */
package syronor.hitpoint.planets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 署名の確認はこのビルドを拒み、デバッグの「強制嫌がらせ」はdebug_flgの時だけ効く */
@RunWith(RobolectricTestRunner.class)
public class CrackCheckTest {
	@After
	public void flagOff() {
		HpLib_compileTime.debug_flg = false;
	}

	@Test
	public void signatureCheckRefusesThisBuild() {
		GameDriver d = new GameDriver().start().frames(1);
		GMain m = d.main();
		// The signature check fails on this build, and checkCrack reports 1.
		assertFalse(new kmLib_CheckLicense().checkSign(d.act));
		assertEquals(1, m.checkCrack());
	}

	@Test
	public void aCrashAfterTheLaunchGateStillReachesTheSystemsHandler() {
		Thread.UncaughtExceptionHandler system = Thread.getDefaultUncaughtExceptionHandler();
		List<Throwable> seen = new ArrayList<Throwable>();
		// A recording handler is installed before the gate starts; afterwards the default handler
		// must still pass the crash through to it exactly once.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> seen.add(e));
		ActivityController<SyronorAuthActivity> gate = Robolectric.buildActivity(SyronorAuthActivity.class).setup();
		try {
			RuntimeException crash = new RuntimeException("crash");
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertEquals(Arrays.asList(crash), seen);
		} finally {
			gate.pause().stop().destroy();
			Thread.setDefaultUncaughtExceptionHandler(system);
		}
	}

	@Test
	public void forcedModeFollowsTheDebugRowOnlyUnderTheFlag() throws Exception {
		HpLib_compileTime.debug_flg = true;
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		d.tap(590, 330);
		// Row 24 cycles none, OFF, ON, and ON is stored as 2 while checkCrack still returns 1.
		d.tapDebugRow(24).tapDebugRow(24);	//なし→OFF→ON
		assertEquals(2, m.debugNoCrackCheck);
		assertEquals(1, m.checkCrack());
		HpLib_compileTime.debug_flg = false;
		m.debugNoCrackCheck = 1;		//OFF: フラグが無ければ効かない
		assertEquals(1, m.checkCrack());
	}
}
