package syronor.hitpoint.planets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
		assertFalse(new kmLib_CheckLicense().checkSign(d.act));
		assertEquals(1, m.checkCrack());
	}

	@Test
	public void forcedModeFollowsTheDebugRowOnlyUnderTheFlag() throws Exception {
		HpLib_compileTime.debug_flg = true;
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		d.tap(590, 330);
		d.tapDebugRow(24).tapDebugRow(24);	//なし→OFF→ON
		assertEquals(2, m.debugNoCrackCheck);
		assertEquals(1, m.checkCrack());
		HpLib_compileTime.debug_flg = false;
		m.debugNoCrackCheck = 1;		//OFF: フラグが無ければ効かない
		assertEquals(1, m.checkCrack());
	}
}
