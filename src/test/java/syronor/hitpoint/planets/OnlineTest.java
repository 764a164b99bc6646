package syronor.hitpoint.planets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** お出かけ・ユーザー検索・交換と、ローカルサーバーのゲームサーバー部 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTest {
	//タップする所: マップのメニュー、その他のお出かけ・交換、交換の「交換する」「交換に出す」、一覧の1行目、検索、買う
	static final int[] MENU = { 396, 882 }, ODEKAKE = { 175, 430 }, KOUKAN = { 465, 430 }, SURU = { 175, 560 }, DASU = { 465, 560 };
	static final int[] ROW1 = { 320, 260 }, KENSAKU = { 320, 868 }, KAU = { 320, 868 };

	private LocalServer server;

	@Before
	public void up() {
		server = LocalServer.start();
	}

	@After
	public void down() {
		server.stop();
	}

	/** 他のプレイヤーのクライアントが送るように送る */
	private String post(String... kv) {
		return HttpUtil.sendHttpRequest(server.url() + "/planets/api.php", "POST", kv);
	}

	private static GameDriver tap(GameDriver d, int[] p) {
		return d.tap(p[0], p[1]);
	}

	private static GameDriver tapYes(GameDriver d, GSelectList yesNo) {
		Rect r = yesNo.getRectData(0);
		return d.tap(r.centerX(), r.centerY());
	}

	@Test
	public void visitAnotherPlanetAndComeBack() throws Exception {
		assertEquals("OK\nU\t1\tプレイヤー１\t0", post("type", "1", "uid", "0", "seibutu", "0\t1\t700\t1200\t1\tポチ"));
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		tap(tap(d, MENU), ODEKAKE);
		d.waitReply().waitReply();
		assertEquals("my planet went up with its creature", "0\t0\t640\t1120\t0\t", server.game.players.get(2).seibutu);
		tap(d, ROW1);
		assertTrue(d.describe(), d.describe().contains("asks 「プレイヤー１」の惑星に飛びますか？"));
		tapYes(d, m.gSonota.yesNoList);
		d.waitReply().waitReply();
		String s = d.describe();
		assertTrue(s, s.contains("online visiting プレイヤー１") && s.contains("creatures 1 (first at 380,672), facilities 0"));
		assertEquals("ポチ", m.seibutuData[1][0].name);
		assertTrue(server.game.visits.iterator().next().startsWith("2,1,"));

		d.key(KeyEvent.KEYCODE_BACK);
		assertTrue(d.describe(), d.describe().contains("yes/no 自分の惑星に帰りますか？"));
		tapYes(d, m.yesNoList);
		s = d.describe();
		assertFalse(s, m.DekakeWakuseiFlag);
		assertTrue(s, s.contains("creatures 1 (first at 320,600), facilities 2"));
	}

	@Test
	public void serverDownShowsTheConnectionMessage() throws Exception {
		server.stop();
		System.setProperty("planets.server", server.url());
		GameDriver d = PlanetMapTest.toMap();
		tap(tap(d, MENU), ODEKAKE);
		d.waitReply();
		assertTrue(d.describe(), d.describe().contains("message 通信できませんでした/通信状況をご確認ください"));
		d.frames(10).tap(320, 20);
		assertEquals("back at the top of the menu", 0, d.main().gSonota.menuID);
	}

	/** 他のプレイヤー(uid 1)が交換に出した生物: {生物ID, リブ}… */
	private void offers(int[]... o) {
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
		assertTrue(d.describe(), d.describe().contains("message このバージョンでは/この生物の交換はできません"));
		d.frames(10).tap(320, 20);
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
		tapYes(d, m.gSonota.yesNoList);
		d.waitReply();
		String s = d.describe();
		assertTrue(s, s.contains("message 交換しました") && s.contains("hearts 100") && s.contains("creatures 2"));
		assertEquals(0, server.game.offers.size());
		assertEquals("the seller gets the hearts", 50, server.game.players.get(1).earned);
	}
}
