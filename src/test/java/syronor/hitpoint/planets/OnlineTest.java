/*
 * Online tests against a local server: each test starts a LocalServer, plays another client
 * through post, drives the game through its menus with GameDriver, and checks both the screen text
 * from describe and the server's recorded players, visits and offers. Fixed tap points live in the
 * arrays at the top; shared helpers come from PlanetMapTest, FacilityTest and SonotaTest.
 * waitReply follows each tap that sends a request, because the reply arrives on another thread and
 * the screen updates only in later frames.
 */
package syronor.hitpoint.planets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import server.LocalServer;
import server.PlanetsPart;

/** お出かけ・ユーザー検索・交換と、ローカルサーバーのゲームサーバー部 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
	//タップする所: マップのメニュー、その他のお出かけ・交換、交換の「交換する」「交換に出す」、一覧の1行目、検索、買う
	static final int[] MENU = { 320, 882 }, ODEKAKE = { 175, 430 }, KOUKAN = { 465, 430 }, SURU = { 175, 560 }, DASU = { 465, 560 };
	/**
	 * KENSAKU and KAU are the same point; which button it hits depends on the menu that is open.
	 */
	static final int[] ROW1 = { 320, 260 }, KENSAKU = { 320, 868 }, KAU = { 320, 868 };

	private LocalServer server;

	@Before
	public void up() {
		// A new server for each test, stopped after it even when the test fails.
		server = LocalServer.start();
	}

	@After
	public void down() {
		server.stop();
	}

	/** 他のプレイヤーのクライアントが送るように送る */
	private String post(String... kv) {
		// Sends key/value pairs to the server's api.php, the path the game itself uses.
		return HttpUtil.sendHttpRequest(server.url() + "/planets/api.php", "POST", kv);
	}

	private static GameDriver tap(GameDriver d, int[] p) {
		return d.tap(p[0], p[1]);
	}

	@Test
	public void visitAnotherPlanetAndComeBack() throws Exception {
		// The server registers uid 0 as player 1, named プレイヤー１, with one creature named ポチ.
		assertEquals("OK\nU\t1\tプレイヤー１\t0", post("type", "1", "uid", "0", "seibutu", "0\t1\t700\t1200\t1\tポチ"));
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		tap(tap(d, MENU), ODEKAKE);
		d.waitReply().waitReply();
		// The game registers next, so it becomes player 2 and uploads its own creature.
		assertEquals("my planet went up with its creature", "1\t0\t640\t1120\t0\t", server.game.players.get(2).seibutu);
		tap(d, ROW1);
		assertTrue(d.describe(), d.describe().contains("asks 「プレイヤー１」の惑星に飛びますか？"));
		FacilityTest.tapItem(d, m.gSonota.yesNoList, 0);	//はい
		d.waitReply().waitReply();
		String s = d.describe();
		// The visited planet shows player 1's creature at screen (380,672) and no facilities.
		assertTrue(s, s.contains("online visiting プレイヤー１") && s.contains("creatures 1 (first at 380,672), facilities 0"));
		assertEquals("ポチ", m.seibutuData[1][0].name);
		// The visit is recorded as visitor 2 to planet 1.
		assertTrue(server.game.visits.iterator().next().startsWith("2,1,"));
		assertTrue(d.act.trackerEvents.contains("charapagos_progress_data,odekake,count_Odekake,1"));

		d.key(KeyEvent.KEYCODE_BACK);
		assertTrue(d.describe(), d.describe().contains("yes/no 自分の惑星に帰りますか？"));
		FacilityTest.tapItem(d, m.yesNoList, 0);	//はい
		s = d.describe();
		assertFalse(s, m.DekakeWakuseiFlag);
		// Back on the player's own map: one creature and two facilities.
		assertTrue(s, s.contains("creatures 1 (first at 320,600), facilities 2"));

		// 次に起動しても同じプレイヤーで、今日行った惑星は選べない
		m = PlanetMapTest.fromTitle(d.restart()).main();
		// お問い合わせのメールにはサーバーがくれたプレイヤーのID
		SonotaTest.tap(SonotaTest.open(d, 4), SonotaTest.INQUIRY);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		d.frames(1);
		// The inquiry mail carries UserID:2, so after the restart the game kept the id the server
		// gave it.
		assertTrue(shadowOf(d.act).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("UserID:2\n"));
		d.key(KeyEvent.KEYCODE_BACK).frames(12);
		tap(tap(d, MENU), ODEKAKE);
		d.waitReply();
		// Still two players, and tapping the visited planet leaves menuID at 9 instead of going
		// on.
		assertEquals(2, server.game.players.size());
		tap(d, ROW1);
		assertEquals(9, m.gSonota.menuID);
	}

	@Test
	public void serverDownShowsTheConnectionMessage() throws Exception {
		server.stop();
		// Points the planets.server property at the stopped server's address, so the request gets
		// no answer.
		System.setProperty("planets.server", server.url());
		GameDriver d = PlanetMapTest.toMap();
		tap(tap(d, MENU), ODEKAKE);
		d.waitReply();
		assertTrue(d.describe(), d.describe().contains("message 通信できませんでした/通信状況をご確認ください"));
		// Closing the message at (320,20) returns to the top of the other-menu screen.
		d.frames(10).tap(320, 20);
		assertEquals("back at the top of the menu", 0, d.main().gSonota.menuID);
	}

	@Test
	public void aMalformedAddressGetsNoReply() {
		// A space in the path makes both overloads return null.
		assertNull(HttpUtil.sendHttpRequest(server.url() + "/a b"));
		assertNull(HttpUtil.sendHttpRequest(server.url() + "/a b", "POST", "x".getBytes()));
	}

	/** 他のプレイヤー(uid 1)が交換に出した生物: {生物ID, リブ}… */
	private void offers(int[]... o) {
		// Registers uid 0 first, so the offers can be posted as uid 1.
		post("type", "1", "uid", "0", "seibutu", "");
		for (int[] k : o) post("type", "20", "uid", "1", "ID", "" + k[0], "price", "" + k[1], "name", "タマ");
	}

	/** その他 → 交換 → 交換する で、交換の一覧まで */
	private static GameDriver toKoukanList(GameDriver d) throws InterruptedException {
		tap(tap(d, MENU), KOUKAN);
		d.frames(10).tap(320, 20);	//交換の説明を閉じる
		tap(d, SURU);
		return d.waitReply().waitReply();
	}

	@Test
	public void tradeIsRefusedForAnUnknownCreatureOrShortMoney() throws Exception {
		offers(new int[] { 99, 10 }, new int[] { 1, 500 });
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		toKoukanList(d);
		assertEquals(20, m.gSonota.menuID);
		tap(d, ROW1);
		// The first row offers creature 99, which the game refuses to trade.
		assertTrue(d.describe(), d.describe().contains("message このバージョンでは/この生物の交換はできません"));
		d.frames(10).tap(320, 20);
		// The second row, 90 lower, costs 500 while the map starts with 150 hearts, so the buy
		// button is disabled and tapping it changes nothing.
		d.tap(ROW1[0], ROW1[1] + 90);
		assertEquals(21, m.gSonota.menuID);
		assertTrue("500 hearts are more than 150", m.sysBtn[15].noSel);
		tap(d, KAU);
		assertEquals(21, m.gSonota.menuID);
		assertEquals(150, m.getGold());
		assertEquals(2, server.game.offers.size());
	}

	@Test
	public void buyAnOfferedCreature() throws Exception {
		offers(new int[] { 1, 50 });
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		toKoukanList(d);
		tap(d, ROW1);
		tap(d, KAU);
		d.tap(520, 900);	//置く場所の決定
		FacilityTest.tapItem(d, m.gSonota.yesNoList, 0);	//はい
		d.waitReply();
		String s = d.describe();
		// 150 - 50 = 100 hearts, a second creature on the map, the offer gone, and 50 hearts
		// earned by the seller.
		assertTrue(s, s.contains("message 交換しました") && s.contains("hearts 100") && s.contains("creatures 2"));
		assertEquals(0, server.game.offers.size());
		assertEquals("the seller gets the hearts", 50, server.game.players.get(1).earned);
	}

	/** ゲーム内の入力欄にtextを入れて決定する */
	private static void enterName(GameDriver d, String text) {
		((EditText) d.act.editTextView.getChildAt(0)).setText(text);
		// Enter down and up, sent through the activity, confirm the field's text.
		d.act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		d.act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		d.frames(2);
	}

	@Test
	public void searchByNameRefusesAnEmptyNameReportsNoHitAndFindsAPlanet() throws Exception {
		post("type", "1", "uid", "0", "seibutu", "0\t2\t640\t1120\t0\t");
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		tap(tap(d, MENU), ODEKAKE);
		d.waitReply().waitReply();
		tap(d, KENSAKU);
		assertEquals(12, m.gSonota.menuID);
		// Half-width "abc" is refused, with a message.
		enterName(d, "abc");	//全角の文字しか使えない
		assertTrue(d.describe(), d.describe().contains("message その名前は入力できません/名前を入力してください"));
		FacilityTest.closeMessage(d);
		enterName(d, "ミケ");
		d.waitReply();
		assertTrue(d.describe(), d.describe().contains("message 該当するユーザーはいません"));
		FacilityTest.closeMessage(d);
		// Full-width "１" matches プレイヤー１, and the results list opens as menuID 13.
		enterName(d, "１");
		d.waitReply();
		assertEquals(13, m.gSonota.menuID);
		tap(d, ROW1);
		assertTrue(d.describe(), d.describe().contains("asks 「プレイヤー１」の惑星に飛びますか？"));
		FacilityTest.tapItem(d, m.gSonota.yesNoList, 0);	//はい
		d.waitReply().waitReply();
		assertTrue(d.describe(), d.describe().contains("online visiting プレイヤー１"));
	}

	@Test
	public void searchAgainAfterAVisitFromTheSearchFails() throws Exception {
		post("type", "1", "uid", "0", "seibutu", "0\t2\t640\t1120\t0\t");
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		tap(tap(d, MENU), ODEKAKE);
		d.waitReply().waitReply();
		tap(d, KENSAKU);
		enterName(d, "１");
		d.waitReply();
		tap(d, ROW1);
		// The server is stopped before yes, so the visit fails. After the message the menu is back
		// at 9, and search opens again at 12.
		server.stop();
		FacilityTest.tapItem(d, m.gSonota.yesNoList, 0);	//はい: 通信できない
		d.waitReply();
		FacilityTest.closeMessage(d);
		assertEquals(9, m.gSonota.menuID);
		tap(d, KENSAKU);
		assertEquals(12, m.gSonota.menuID);
	}

	@Test
	public void offerACreatureAndGetHeartsWhenItIsTaken() throws Exception {
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		m.seibutuData[0][0].love = 100;
		tap(tap(d, MENU), KOUKAN);
		d.frames(10).tap(320, 20);	//交換の説明を閉じる
		tap(d, DASU);
		assertEquals(26, m.gSonota.menuID);
		d.tap(320, 290);			//ポッコ
		// The price starts at 1, so three taps on the tens digit make it 31.
		for (int i = 0; i < 3; i++) d.tap(384, 630);	//十の位を3つ上げて31リブ
		d.tap(500, 880);			//決定
		assertTrue(d.describe(), d.describe().contains("asks この生物を交換に出しますか？"));
		FacilityTest.tapItem(d, m.gSonota.yesNoList, 0);	//はい
		d.waitReply().waitReply();
		String s = d.describe();
		assertTrue(s, s.contains("message 交換に出しました") && s.contains("creatures 0"));
		PlanetsPart.Offer o = server.game.offers.get(0);
		// Creature id 0 at 31 hearts, offered by the game, which registered as player 1 here.
		assertEquals("0 31 1", o.id + " " + o.price + " " + o.seller);

		post("type", "1", "uid", "0", "seibutu", "");
		// Another client, registered as uid 2, takes the offer by its number.
		assertEquals("OK", post("type", "19", "uid", "2", "no", "" + o.no));
		FacilityTest.closeMessage(d);
		d.tap(80, 910);				//戻る
		tap(d, KOUKAN).frames(10);
		assertEquals("the trade explanation is not shown again", null, m.getSystemMessage());
		d.tap(80, 910);
		tap(d, ODEKAKE);
		d.waitReply();
		// Opening the online menu collects the sale: 150 + 31 = 181, still there after a restart.
		assertEquals(181, m.getGold());
		// メニューを開いたまま離れても、受け取ったリブは残る
		assertEquals(181, PlanetMapTest.fromTitle(d.restart()).main().getGold());
	}

	@Test
	public void aNewCreatureNameGoesUpToTheServer() throws Exception {
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		tap(tap(d, MENU), ODEKAKE);
		d.waitReply().waitReply();
		d.tap(580, 60).frames(12);	//閉じる
		GIconButton list = m.sysBtn[6];
		// Taps the middle of the list button sysBtn[6].
		d.tap(list.getCenterX(), list.getY() + list.getH() / 2);
		FacilityTest.tapItem(d, m.gSisetuDousa.sList, 0);
		d.tap(320, 890);
		enterName(d, "ぴこ");
		FacilityTest.tapItem(d, m.yesNoList, 0);
		d.waitReply();
		// The rename is uploaded: player 1's creature line now ends with ぴこ.
		assertEquals("1\t0\t640\t1120\t0\tぴこ", server.game.players.get(1).seibutu);
	}
}
