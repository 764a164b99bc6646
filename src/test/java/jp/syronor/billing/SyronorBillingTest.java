/*
 * Exercises the game activity's billing flow against a local store server: requesting points,
 * opening the purchase screen for a result, verifying with the server and restoring held items. It
 * also covers the unknown-user, stopped-server and no-network errors, the web-store variant and
 * the notation page. Each run starts a LocalServer and a fresh game, and tearDown resets the
 * static isTeikoku switch and stops the server so neither carries over. act.retCoin stays -1 while
 * a request is pending, then becomes 0 for unpaid, 1 for delivered or 2 for an error, as the
 * assertions show. The helpers wait on it or on started activities by idling the main looper.
 */
package jp.syronor.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import jp.syronor.billing.gplay.inapp.savePreData;
import jp.syronor.billing.gplay.inapp.syronorBillingV3Act;
import server.LocalServer;
import server.StorePart;
import syronor.hitpoint.planets.GActivity;
import syronor.hitpoint.planets.GameDriver;
import syronor.hitpoint.planets.HpLib_ApliType;

@RunWith(RobolectricTestRunner.class)
public class SyronorBillingTest {
	/**
	 * Item codes for requestBilling; the purchase screen receives them joined with commas.
	 */
	static final String[] POINTS = { "kemcoit01060001", "kemcoit01060002", "kemcoit01060003", "kemcoit01060004" };

	LocalServer server;
	GameDriver d;
	GActivity act;

	@Before
	public void setUp() {
		server = LocalServer.start();
		d = new GameDriver().start();
		act = d.act;
	}

	@After
	public void tearDown() {
		HpLib_ApliType.isTeikoku = false;
		server.stop();
	}

	/**
	 * Registers a fresh user on the server and stores its uuid in the app's preferences, so
	 * billing skips the uuid request that a first purchase makes.
	 */
	private String knownUser() {
		String uuid = server.store.newUuid();
		new savePreData(act, act.getPackageName()).savUuid(uuid);
		return uuid;
	}

	/**
	 * Up to 1000 rounds of running the main looper and sleeping 10 ms, so replies posted from
	 * network threads get delivered; after about ten seconds it fails with "timed out".
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("timed out", done.getAsBoolean());
	}

	/** 購入画面が開くまで待ってその依頼を返す */
	private IntentForResult waitForScreen() throws InterruptedException {
		waitFor(() -> shadowOf(act).peekNextStartedActivityForResult() != null);
		return shadowOf(act).getNextStartedActivityForResult();
	}

	/** 購入画面の答えをGActivityへ返し、結果を待つ */
	private void answer(IntentForResult req, Activity screen) throws InterruptedException {
		// Hands the screen's result code and intent back to the activity as the system would, then
		// waits for retCoin to leave -1.
		shadowOf(act).receiveResult(req.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		waitFor(() -> act.retCoin != -1);
	}

	@Test
	public void purchaseScreenClosedIsUnpaid() throws InterruptedException {
		// first purchase: no uuid yet, so getuuid.php hands one out and the purchase screen opens
		act.mBilling.requestBilling(POINTS);
		assertEquals(-1, act.retCoin);
		IntentForResult req = waitForScreen();
		assertEquals(0, req.requestCode);
		assertEquals(syronorBillingV3Act.class.getName(), req.intent.getComponent().getClassName());
		assertEquals(String.join(",", POINTS), req.intent.getStringExtra("SYRONOR_ITEM_ID"));
		String uuid = new savePreData(act, act.getPackageName()).resUuid();
		// The uuid handed out by the server is 32 characters long and is now a known user on it.
		assertEquals(32, uuid.length());
		assertTrue(server.store.users.containsKey(uuid));

		ActivityController<syronorBillingV3Act> screen = Robolectric.buildActivity(syronorBillingV3Act.class, req.intent).setup();
		// Finishing without buying leaves RESULT_CANCELED as the screen's result.
		screen.get().finish();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen.get()).getResultCode());
		answer(req, screen.get());
		// the server still says unpaid: nothing bought, and the screen does not open again
		assertEquals(0, act.retCoin);
		assertEquals(0, act.mBilling.getPoint());
		assertNull(shadowOf(act).peekNextStartedActivityForResult());
	}

	@Test
	public void verifiedPurchaseDeliversPoints() throws InterruptedException {
		String uuid = knownUser();
		act.mBilling.requestBilling(POINTS);
		IntentForResult req = waitForScreen();
		ActivityController<syronorBillingV3Act> screen = Robolectric.buildActivity(syronorBillingV3Act.class, req.intent).setup();
		// Buying the second item credits 60 points on the server before the screen finishes with
		// RESULT_OK.
		screen.get().buy("kemcoit01060002");
		waitFor(() -> screen.get().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
		assertEquals(60, server.store.users.get(uuid).point);
		answer(req, screen.get());
		assertEquals(1, act.retCoin);
		assertEquals(60, act.getCoin);
		assertEquals(60, act.mBilling.getPoint());
		// The delivered 60 also counts toward the monthly total that getMonthlyPoint reads from
		// the activity.
		assertEquals(60, SyronorBilling.getMonthlyPoint(act));
		// delivered once: the server's count is back to 0
		assertEquals(0, server.store.users.get(uuid).point);
	}

	@Test
	public void restoreDeliversWhatTheServerHolds() throws InterruptedException {
		StorePart.User u = server.store.users.get(knownUser());
		u.point = 100;
		u.dataok1.add("kemcoit01060000");
		act.mBilling.requestRestore();
		waitFor(() -> act.retCoin != -1);
		assertEquals(1, act.retCoin);
		assertEquals(100, act.getCoin);
		assertEquals(100, act.mBilling.getPoint());
		// Restore reports the dataok1 items as DATAOK1 followed by the codes, and the same string
		// is stored under DLDATA.
		assertEquals("DATAOK1,kemcoit01060000", act.saveLog);
		assertEquals("DATAOK1,kemcoit01060000", act.getSharedPreferences(act.getPackageName(), Context.MODE_PRIVATE).getString("DLDATA", ""));
		// Restore never opens the purchase screen.
		assertNull(shadowOf(act).peekNextStartedActivityForResult());
	}

	@Test
	public void unknownUserIsABillingError() throws InterruptedException {
		// A 32-character uuid that the server never issued.
		new savePreData(act, act.getPackageName()).savUuid("0123456789abcdef0123456789abcdef");
		act.mBilling.requestBilling(POINTS);
		waitFor(() -> act.retCoin != -1);
		// Error 2, with the server's NOUSER reply kept in respons and no purchase screen opened.
		assertEquals(2, act.retCoin);
		assertEquals("NOUSER", act.respons);
		assertNull(shadowOf(act).peekNextStartedActivityForResult());
	}

	@Test
	public void serverDownIsABillingError() throws InterruptedException {
		knownUser();
		// The server is stopped and planets.server points at its old address, so the request
		// cannot connect; respons stays empty because no reply was read.
		server.stop();
		System.setProperty("planets.server", server.url());
		act.mBilling.requestBilling(POINTS);
		waitFor(() -> act.retCoin != -1);
		assertEquals(2, act.retCoin);
		assertEquals("", act.respons);
	}

	@Test
	public void offlineIsNotAccess() {
		knownUser();
		// With no active network the request fails at once with NOTACCESS, so no waiting is
		// needed.
		shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		act.mBilling.requestBilling(POINTS);
		assertEquals(2, act.retCoin);
		assertEquals("NOTACCESS", act.respons);
	}

	@Test
	public void teikokuOpensTheWebStoreAndChecksOnReturn() throws InterruptedException {
		// isTeikoku sends purchases to a browser page instead of the purchase screen; tearDown
		// turns it off again.
		HpLib_ApliType.isTeikoku = true;
		String uuid = knownUser();
		act.mBilling.requestBilling(new String[] { "kemcoit01060000" });
		waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
		Intent browser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		// The store URL carries the item code, the package name and the user's uuid.
		assertEquals(server.url() + "/app/item/store.php?item_code=kemcoit01060000&pname=" + act.getPackageName() + "&u_id=" + uuid,
				browser.getDataString());
		assertEquals(-1, act.retCoin);
		// back from the browser: the store is asked again and still says unpaid
		d.controller.pause().resume();
		waitFor(() -> act.retCoin != -1);
		assertEquals(0, act.retCoin);
	}

	@Test
	public void notationPageOpensOnlyOnline() {
		ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Offline gives 2 and leaves showWeb off; online gives 1 and adds a WebView.
		assertEquals(2, act.checkAndShowWebview());
		assertFalse(act.showWeb);
		shadowOf(cm).setActiveNetworkInfo(online);
		assertEquals(1, act.checkAndShowWebview());
		assertTrue(act.showWeb);
		// The WebView is added through the main looper, so the looper has to run before the view
		// is found as the content view's last child.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = act.findViewById(android.R.id.content);
		WebView web = (WebView) content.getChildAt(content.getChildCount() - 1);
		assertEquals(server.url() + "/app/item/notation.php", shadowOf(web).getLastLoadedUrl());
		// The back key closes the page, clears showWeb and detaches the WebView.
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(act.showWeb);
		assertNull(web.getParent());
	}
}
