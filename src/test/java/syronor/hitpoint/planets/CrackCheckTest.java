package syronor.hitpoint.planets;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrackCheckTest {
	@Test
	public void signatureCheckRefusesThisBuild() {
		GameDriver d = new GameDriver().start().frames(1);
		assertFalse(new kmLib_CheckLicense().checkSign(d.act));
	}
}
