/*
 * Drives the shop and inventory by tapping fixed screen coordinates, starting from the map state
 * toMap gives. A purchase taps a category, an item cell, the buy button, the placement confirm,
 * and then a yes/no answer. The tests cover creatures, facilities, backgrounds and food in three
 * currencies, refusals when money runs short, feeding, and inventory paging. count checks
 * placement by counting the active entries of one type in seibutuData[0].
 */
package syronor.hitpoint.planets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ショップ・持ち物・エサやり */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	//マップのショップ・持ち物のボタン、カテゴリ(2×2)、品のマス(2×2)、購入・使うボタン、置く物の決定
	static final int[] SHOP = { 80, 880 }, ITEMS = { 238, 880 }, BUY = { 320, 900 }, PLACE_OK = { 520, 900 };
	/**
	 * Both 2×2 grids are ordered top left, top right, bottom left, bottom right.
	 */
	static final int[][] CATEGORY = { { 177, 441 }, { 462, 441 }, { 177, 684 }, { 462, 684 } };
	static final int[][] CELL = { { 187, 444 }, { 445, 444 }, { 187, 754 }, { 445, 754 } };
	static final int[] CREATURE = { 320, 600 };	//最初の生物

	/** 持ち物のリストの項目i(3列) */
	static int[] item(int i) {
		// Three columns 191 pixels apart from x 52 and rows 121 apart from y 240, offset by (75,
		// 50) to the centre. For example, item(4) is (52+191+75, 240+121+50) = (318, 411).
		return new int[] { 52 + i % 3 * 191 + 75, 240 + i / 3 * 121 + 50 };
	}

	static GameDriver tap(GameDriver d, int[] p) {
		return d.tap(p[0], p[1]);
	}

	/** はい/いいえのボタン(0:はい 1:いいえ) */
	static GameDriver answer(GameDriver d, int i) {
		Rect r = d.main().yesNoList.getRectData(i);
		return d.tap(r.centerX(), r.centerY());
	}

	/**
	 * Type 0 holds creatures and type 1 holds facilities, going by the tests that call this.
	 */
	static int count(GMain m, int type) {
		int n = 0;
		for (GSeibutuData s : m.seibutuData[0]) {
			if (s.active && s.type == type) n++;
		}
		return n;
	}

	@Test
	public void buyingACreaturePlacesItAndPutsTheNextOneOnSale() throws Exception {
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		tap(d, SHOP);
		tap(d, CATEGORY[0]);
		// The next creature stays off sale until the first one is bought.
		assertFalse("フワリン waits for ポッコ", m.gShop.shop_ActiveFlag[3]);
		tap(d, CELL[0]);
		tap(d, BUY);
		// State 5 is the placement step, where PLACE_OK confirms the spot.
		assertEquals(5, m.gShop.state);
		tap(d, PLACE_OK);
		assertEquals(HpLib_Dialog.InputMessage[0][20], m.selectQuestion);
		answer(d, 0);
		assertEquals(2, count(m, 0));
		// The creature cost 100 of the starting 150 hearts.
		assertEquals(50, m.getGold());
		assertEquals("フワリンが\nお店で買えるようになりました！", m.getSystemMessage());
		assertTrue(m.gShop.shop_ActiveFlag[3]);
		assertTrue(d.describe(), d.describe().contains("shop state 1, creatures"));
	}

	@Test
	public void buyingAFacilityWithVouchersPlacesIt() throws Exception {
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		m.addHikikaeKen(3);
		tap(d, SHOP);
		tap(d, CATEGORY[1]);
		tap(d, CELL[1]);	//エサ台: 引換券2
		tap(d, BUY);
		tap(d, PLACE_OK);
		answer(d, 0);
		assertEquals(3, count(m, 1));
		// 3 vouchers minus a cost of 2 leaves 1, and hearts stay at 150.
		assertEquals(1, m.getHikikaeKen());
		assertEquals(150, m.getGold());
	}

	@Test
	public void aBoughtAltarOpensItsScreenWhenTappedOnTheMap() throws Exception {
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		tap(d, SHOP);
		tap(d, CATEGORY[1]);
		d.tap(600, 599).frames(10);	//次のページ: 精霊のエサ台, 精霊の祭壇, 虹の泉
		tap(d, CELL[1]);	//精霊の祭壇: 100リブ
		tap(d, BUY);
		tap(d, PLACE_OK);
		answer(d, 0);
		assertEquals(3, count(m, 1));
		assertEquals(50, m.getGold());
		// Closes the shop and clears the clouds. The altar's screen point is (map position +
		// scroll) × scale, the inverse of PlanetMapTest.tapCloud.
		d.tap(580, 60).frames(20);
		assertFalse(m.gShop.active);
		for (int[] k : m.gKumo.set_getID) k[2] = -1000;	//雲をどける
		for (GSeibutuData s : m.seibutuData[0]) {
			if (s.active && s.type == 1 && s.ID == 5) {
				float sc = m.getMapTSValue_ScalX();
				d.tap((int) ((s.setObj.x + m.getMapTSValue_X()) * sc), (int) ((s.setObj.y + m.getMapTSValue_Y()) * sc));
			}
		}
		assertTrue(m.gSisetuDousa.active);
		assertEquals(6, m.gSisetuDousa.shopType);
	}

	@Test
	public void buyingABackgroundPreviewsAndAppliesIt() throws Exception {
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		// 150 + 200 = 350. The 300 price leaves 50.
		m.addGold(200);
		tap(d, SHOP);
		tap(d, CATEGORY[3]);
		assertTrue("the starting background is owned", m.gShop.shop_BuyFlag[0]);
		tap(d, CELL[1]);	//夜空: 300リブ
		tap(d, BUY);
		// The background is already applied as a preview before the purchase is confirmed.
		assertEquals("previewed", 1, m.p[1]);
		tap(d, PLACE_OK);
		assertEquals(HpLib_Dialog.InputMessage[0][21], m.selectQuestion);
		answer(d, 0);
		assertEquals(50, m.getGold());
		assertTrue(m.haikei_data_Syoji[1]);
		assertEquals("applied", 1, m.p[1]);
		assertTrue("sold out", m.gShop.shop_BuyFlag[1]);
	}

	@Test
	public void foodIsPaidInTheCurrencyItsRowNamesTimesTheCount() throws Exception {
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		m.addChargesPoint(10);
		m.addHikikaeKen(10);
		tap(d, SHOP);
		tap(d, CATEGORY[2]);
		// リンゴ: 5個入り10リブ。十の位の▲2回は最大(150/10=15個)で止まり、一の位の▼で14個
		tap(d, CELL[0]);
		d.tap(456, 630).tap(456, 630).tap(520, 750);
		// 14 packs at 10 cost 140 of 150 hearts, leaving 10, and give 14 × 5 = 70 apples.
		assertEquals(14, m.gShop.ListNumber_Num);
		tap(d, BUY);
		answer(d, 0);
		assertEquals(10, m.getGold());
		assertEquals(70, m.esa_data_Syoji[0]);
		answer(d, 1);	//今はあげない
		// ケーキ: 3個入り2虹リブ、ミルク: 2個入り1引換券
		tap(d, CELL[1]);
		tap(d, BUY);
		answer(d, 0);
		answer(d, 1);
		tap(d, CELL[2]);
		tap(d, BUY);
		answer(d, 0);
		answer(d, 1);
		// 10 − 2 = 8 points for the cake and 10 − 1 = 9 vouchers for the milk.
		assertEquals(8, m.getChargesPoint());
		assertEquals(3, m.esa_data_Syoji[1]);
		assertEquals(9, m.getHikikaeKen());
		assertEquals(2, m.esa_data_Syoji[2]);
	}

	@Test
	public void aPurchaseWithTooLittleMoneyIsRefused() throws Exception {
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		tap(d, SHOP);
		tap(d, CATEGORY[0]);
		tap(d, CELL[2]);	//フワリ: 虹リブ5
		// With 0 points, the buy flag is false, so the buy tap leaves the state at 2 and nothing
		// is placed.
		assertFalse(m.gShop.shop_BuyOkFlag[2]);
		tap(d, BUY);
		assertEquals("the buy button is greyed out", 2, m.gShop.state);
		assertEquals(1, count(m, 0));
		assertEquals(0, m.getChargesPoint());

		// 持ち物から買おうとしても(食べ切ったケーキ)足りなければInputMessage 107
		d.key(KeyEvent.KEYCODE_BACK).key(KeyEvent.KEYCODE_BACK);
		d.tap(580, 60).frames(12);
		m.CheckCollection(1, 2, 1);
		tap(d, ITEMS);
		tap(d, CATEGORY[2]);
		tap(d, item(1));
		tap(d, BUY);
		answer(d, 0);
		// Trying to buy more cakes from the inventory with no points gives InputMessage 107, and
		// the cake count stays 0.
		assertEquals(HpLib_Dialog.InputMessage[0][107], m.getSystemMessage());
		assertEquals(0, m.esa_data_Syoji[1]);
	}

	@Test
	public void boughtFoodIsFedToACreatureOnTheMap() throws Exception {
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		GSeibutuData pokko = m.seibutuData[0][0];
		d.passTime(300);
		// 300 minutes take fullness from 24 to 19.
		assertEquals(19, pokko.haraheri);
		tap(d, SHOP);
		tap(d, CATEGORY[2]);
		tap(d, CELL[0]);
		tap(d, BUY);
		answer(d, 0);
		answer(d, 0);	//あげる
		// State 14 waits for a creature tap. Feeding fills pokko back to 24 and uses one of five
		// apples.
		assertEquals(14, m.gShop.state);
		tap(d, CREATURE);
		assertEquals(24, pokko.haraheri);
		assertEquals(4, m.esa_data_Syoji[0]);
		// 満腹の生物は食べない
		d.frames(100);
		tap(d, CREATURE);
		assertEquals(4, m.esa_data_Syoji[0]);
	}

	@Test
	public void inventoryPlacesAFacilityAndChangesTheBackground() throws Exception {
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		// Gives one of facility 1 and background 1 directly, so both show in the inventory.
		m.sisetu_data_Syoji[1] = 1;
		m.addSisetu(1, 1);
		m.addHaikei(1);
		tap(d, ITEMS);
		tap(d, CATEGORY[1]);
		tap(d, item(1));
		tap(d, BUY);
		tap(d, PLACE_OK);
		answer(d, 0);
		assertEquals(3, count(m, 1));
		// Placing from the inventory uses up the owned facility.
		assertEquals(0, m.sisetu_data_Syoji[1]);

		d.key(KeyEvent.KEYCODE_BACK).key(KeyEvent.KEYCODE_BACK);
		tap(d, CATEGORY[3]);
		tap(d, item(1));
		tap(d, BUY);
		assertEquals(HpLib_Dialog.InputMessage[0][18], m.selectQuestion);
		answer(d, 0).frames(40);
		assertFalse(m.gShop.active);
		assertEquals(1, m.p[1]);
		// 最初の背景に戻せる
		tap(d, ITEMS);
		tap(d, CATEGORY[3]);
		tap(d, item(0));
		tap(d, BUY);
		answer(d, 0).frames(40);
		assertEquals(0, m.p[1]);
	}

	@Test
	public void theWarpToAFoodFeedsItAndBackCloses() throws Exception {
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		GSeibutuData pokko = m.seibutuData[0][0];
		d.passTime(300);
		m.addEsa(1, 3);
		// set(m, m.g, 13, 1) opens the inventory straight at food entry 1 (cake), the way a warp
		// to that food would.
		m.gShop.set(m, m.g, 13, 1);
		d.frames(2);
		assertTrue(d.describe(), d.describe().contains("items state 2, food, ケーキ"));
		tap(d, BUY);
		tap(d, CREATURE);
		assertEquals(24, pokko.haraheri);
		assertEquals(2, m.esa_data_Syoji[1]);
		d.frames(100).key(KeyEvent.KEYCODE_BACK);
		// The first back returns to state 2 and the second closes the shop.
		assertEquals(2, m.gShop.state);
		d.key(KeyEvent.KEYCODE_BACK).frames(12);
		assertFalse(m.gShop.active);
	}

	@Test
	public void inventoryPrevAndNextSkipItemsNeverOwned() throws Exception {
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		m.addEsa(1, 3);
		m.addEsa(2, 2);
		tap(d, ITEMS);
		tap(d, CATEGORY[2]);
		tap(d, item(1));
		assertEquals(1, m.gShop.ListNumber_Go);
		// The list number skips entry 0, which was never owned, in both directions.
		d.tap(42, 472);		//前へ: 0(持ったことがない)を飛ばしてミルク
		assertEquals(2, m.gShop.ListNumber_Go);
		d.tap(598, 472);	//次へ: 0を飛ばしてケーキ
		assertEquals(1, m.gShop.ListNumber_Go);
	}

	@Test
	public void thePaidShopButtonFollowsTheSignatureCheck() throws Exception {
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		m.eventFlg(true, 89);
		// checkCrack returns 1 under the test build. With flag 89 set, the paid shop button at
		// (130, 206) leaves gProductShop inactive.
		assertEquals("this build is not the maker's", 1, m.checkCrack());
		tap(d, SHOP);
		d.tap(130, 206);
		assertFalse(m.gProductShop.active);
	}
}
