/*
 * Checks how BillingV3Main splits a payment-check reply into the point count, the DATAOK1 download
 * list with its joined string, and the DATAOK2 flag list. Setup registers a server user and saves
 * its uuid. check() starts billing with an item_Get override that records its four arguments, then
 * runs the main looper until they arrive.
 */
package jp.syronor.billing.gplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.syronor.billing.gplay.inapp.savePreData;
import server.LocalServer;
import server.StorePart;

/** paymentcheck.phpの返信をBillingV3Mainがどう仕分けるか */
@RunWith(RobolectricTestRunner.class)
public class BillingV3MainTest {
	LocalServer server;
	Activity act;
	StorePart.User user;
	/**
	 * Arguments of the last item_Get: point count, dlitem array, joined dlitem string, flagitem
	 * array; null until the reply arrives.
	 */
	Object[] got;

	@Before
	public void setUp() {
		server = LocalServer.start();
		act = Robolectric.buildActivity(Activity.class).setup().get();
		String uuid = server.store.newUuid();
		new savePreData(act, act.getPackageName()).savUuid(uuid);
		user = server.store.users.get(uuid);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void check() throws InterruptedException {
		// Only item_Get is overridden, so the reply is parsed by the class's own code and merely
		// captured here.
		new BillingV3Main(act, "") {
			@Override
			public void item_Get(int p, String[] dlitem, String dlresponsItem, String[] flagitem) {
				got = new Object[] { p, dlitem, dlresponsItem, flagitem };
			}
		}.start_Billing("kemcoit01060001");
		// Up to 1000 rounds of 10 ms, running the main looper each time so the posted reply is
		// delivered.
		for (int i = 0; i < 1000 && got == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", got != null);
	}

	@Test
	public void pointsAndBothDataFieldsAreSplit() throws InterruptedException {
		user.point = 25;
		user.dataok1.add("kemcoit01060000");
		user.dataok2.add("kemcoit01060003");
		user.dataok2.add("kemcoit01060004");
		check();
		assertEquals(25, got[0]);
		// Each list begins with its tag, followed by the codes in the order they were added.
		assertArrayEquals(new String[] { "DATAOK1", "kemcoit01060000" }, (String[]) got[1]);
		assertEquals("DATAOK1,kemcoit01060000", got[2]);
		assertArrayEquals(new String[] { "DATAOK2", "kemcoit01060003", "kemcoit01060004" }, (String[]) got[3]);
	}

	@Test
	public void dataok2AloneIsTheFlagField() throws InterruptedException {
		user.dataok2.add("kemcoit01060003");
		check();
		// With no points and no DATAOK1 items, p is 0 and both download fields hold a single empty
		// string instead of the tag.
		assertEquals(0, got[0]);
		assertArrayEquals(new String[] { "" }, (String[]) got[1]);
		assertEquals("", got[2]);
		assertArrayEquals(new String[] { "DATAOK2", "kemcoit01060003" }, (String[]) got[3]);
	}
}
