/*
 * Tests of the paid shop. Each test runs against a LocalServer that is started before the test and
 * stopped after it, with a GameDriver already on the planet map through PlanetMapTest.toMap. pick
 * opens the paid shop and taps one row. purchaseScreen then takes the billing activity the game
 * started for a result and builds it under Robolectric. It either closes that screen or buys a
 * product id, hands the result back to the game activity, and waits until retCoin leaves -1. The
 * assertions then compare charge points, the store's user record and the game server's pack list.
 */
package syronor.hitpoint.planets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import jp.syronor.billing.gplay.inapp.savePreData;
import jp.syronor.billing.gplay.inapp.syronorBillingV3Act;
import server.LocalServer;
import server.StorePart;

/** 有料ショップ(GProductShop): 虹リブの購入、購入情報の更新、フィーバーパック、レビュー */
@RunWith(RobolectricTestRunner.class)
public class PaidShopTest {
	/**
	 * Row indexes of the paid shop list, top to bottom. pick turns an index into a y coordinate,
	 * with rows 92 pixels apart.
	 */
	static final int BUY_POINTS = 0, RESTORE = 1, FEVER_PACK = 2, REVIEW = 3;

	LocalServer server;
	GameDriver d;
	GMain m;

	@Before
	public void setUp() throws Exception {
		server = LocalServer.start();
		d = PlanetMapTest.toMap();
		m = d.main();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** 有料ショップを開いて一番上のリストの行を選ぶ */
	private void pick(int row) {
		// KakinProcSet(1) opens the shop without going through the map buttons. Two frames let it
		// draw before the tap, so row 0 is tapped at y 326 and row 2 at 326 + 184 = 510.
		m.KakinProcSet(1);
		d.frames(2).tap(320, 326 + row * 92);
	}

	/** はい(右)を押す。yは選択肢の上端 */
	private void yes(int y) {
		// The yes button is on the right at x 484, 51 pixels below the top edge of the choice.
		d.tap(484, y + 51);
	}

	/** 購入できるユーザーにする(uuidを持たせる) */
	private StorePart.User knownUser() {
		// The store issues a uuid and the game's saved purchase data stores it. Tests that skip
		// this step, such as pointsAreRefusedWhileUnpaid, end with retCoin 0 and no points.
		String uuid = server.store.newUuid();
		new savePreData(d.act, d.act.getPackageName()).savUuid(uuid);
		return server.store.users.get(uuid);
	}

	private void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 500 times, running one frame and sleeping 10 ms each time, so about five
		// seconds plus frame time. If the condition still fails, the assertion message carries the
		// driver's description.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			d.frames(1);
			Thread.sleep(10);
		}
		assertTrue("timed out: " + d.describe(), done.getAsBoolean());
	}

	/** 開いた購入画面で、buyがnullなら閉じ、でなければそれを買って、結果をゲームへ返す */
	private void purchaseScreen(String buy) throws InterruptedException {
		// The game starts the billing screen asynchronously, so the test first waits until
		// Robolectric has recorded the started activity.
		waitFor(() -> shadowOf(d.act).peekNextStartedActivityForResult() != null);
		IntentForResult req = shadowOf(d.act).getNextStartedActivityForResult();
		syronorBillingV3Act screen = Robolectric.buildActivity(syronorBillingV3Act.class, req.intent).setup().get();
		if (buy == null) {
			screen.finish();
		} else {
			screen.buy(buy);
			waitFor(screen::isFinishing);
		}
		// Delivers the screen's result code and intent back to the game activity, the way Android
		// returns an activity result.
		shadowOf(d.act).receiveResult(req.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		// retCoin stays -1 until the game has handled the result. The tests read 0 as nothing
		// granted.
		waitFor(() -> d.act.retCoin != -1);
		d.frames(2);
	}

	@Test
	public void pointsAreRefusedWhileUnpaid() throws Exception {
		pick(BUY_POINTS);
		purchaseScreen(null);
		assertEquals(0, d.act.retCoin);
		assertEquals(0, m.getChargesPoint());
		assertTrue(d.describe(), d.describe().contains("paid shop"));
		assertNull(shadowOf(d.act).peekNextStartedActivityForResult());
	}

	@Test
	public void offlineBuyShowsTheConnectionMessage() throws Exception {
		shadowOf((ConnectivityManager) d.act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		pick(BUY_POINTS);
		// With no active network, the game shows InputMessage 44, with %r turned into line breaks,
		// and starts no billing screen.
		assertEquals(HpLib_Dialog.InputMessage[0][44].replace("%r", "\n"), m.getSystemMessage());
		assertNull(shadowOf(d.act).peekNextStartedActivityForResult());
	}

	@Test
	public void boughtPointsAreAddedAndKeptAcrossARestart() throws Exception {
		knownUser();
		pick(BUY_POINTS);
		purchaseScreen("kemcoit01060002");
		assertEquals(60, m.getChargesPoint());
		// The restarted game must read the same 60 points back from its own save.
		GMain m2 = PlanetMapTest.fromTitle(d.restart()).main();
		assertEquals(60, m2.getChargesPoint());
	}

	@Test
	public void purchasesAddToWhatWasSpentAndGiven() throws Exception {
		knownUser();
		pick(BUY_POINTS);
		purchaseScreen("kemcoit01060002");
		m.addChargesPoint(-5);	// 使った分
		pick(BUY_POINTS);
		purchaseScreen("kemcoit01060001");
		// Purchases add to the current balance: the first product gave 60, 5 were spent, and the
		// second adds 25, so 80.
		assertEquals(60 - 5 + 25, m.getChargesPoint());
	}

	@Test
	public void restoreWithNothingOpensNoScreen() throws Exception {
		knownUser();
		pick(RESTORE);
		yes(560);
		// Restore is confirmed with yes at choice top 560. It opens no billing screen, so the test
		// only waits for retCoin.
		waitFor(() -> d.act.retCoin != -1);
		assertEquals(0, d.act.retCoin);
		assertEquals(0, m.getChargesPoint());
		assertNull(shadowOf(d.act).peekNextStartedActivityForResult());
	}

	@Test
	public void restoreTakesThePointsTheStoreHolds() throws Exception {
		// The point value on the store's user record is what restore copies into the game.
		knownUser().point = 100;
		pick(RESTORE);
		yes(560);
		waitFor(() -> d.act.retCoin != -1);
		d.frames(2);
		assertEquals(100, m.getChargesPoint());
		assertNull(shadowOf(d.act).peekNextStartedActivityForResult());
	}

	@Test
	public void feverPackIsGrantedOnceThroughTheGameServer() throws Exception {
		knownUser();
		pick(FEVER_PACK);
		d.tap(320, 868);	//購入
		purchaseScreen("kemcoit01060000");
		assertTrue(d.describe(), d.describe().contains("message フィーバーパックの購入を確認しました"));
		// After ten frames, a tap on the top edge closes the confirmation message so placement can
		// go on.
		d.frames(10).tap(320, 20);
		d.tap(520, 900);	//置く場所の決定
		yes(560);
		d.waitReply();
		String s = d.describe();
		assertTrue(s, s.contains("message フィーバーパックを購入しました") && s.contains("fever pack granted") && s.contains("creatures 2"));
		assertEquals(5, m.getHikikaeKen());
		// The 150 starting hearts plus 750 from the pack. The pack also gives 5 vouchers and 30
		// charge points.
		assertEquals(150 + 750, m.getGold());
		assertEquals(30, m.getChargesPoint());
		assertTrue(s.contains(" fever"));
		// The game server holds exactly one pack record. After a restart, sysBtn[15] is marked
		// noSel and the buy tap starts no screen.
		assertEquals(1, server.game.packs.size());

		// 再開してももう買えない
		m = PlanetMapTest.fromTitle(d.restart()).main();
		pick(FEVER_PACK);
		d.frames(2);
		assertTrue(m.sysBtn[15].noSel);
		d.tap(320, 868);
		assertNull(shadowOf(d.act).peekNextStartedActivityForResult());
	}

	@Test
	public void reviewOpensTheStorePage() throws Exception {
		pick(REVIEW);
		// isReviewDialog is 1 while the review question is shown. Yes at choice top 100 clears it
		// and starts a view intent on the store page for this package.
		assertEquals(1, m.gEvt.isReviewDialog);
		yes(100);
		assertEquals(0, m.gEvt.isReviewDialog);
		Intent store = shadowOf(d.act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + d.act.getPackageName(), store.getDataString());
	}
}
