package syronor.hitpoint.planets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
	//カテゴリのボタン(2×2)、品のマス(2×2)、持ち物のリスト(3列)、購入・使うボタン
	static final int[][] CATEGORY = { { 177, 441 }, { 462, 441 }, { 177, 684 }, { 462, 684 } };
	static final int[][] CELL = { { 187, 444 }, { 445, 444 }, { 187, 754 }, { 445, 754 } };

	static int[] item(int i) {
		return new int[] { 52 + i % 3 * 191 + 75, 240 + i / 3 * 121 + 50 };
	}

	static GameDriver map() {
		GameDriver d = new GameDriver().start().frames(3);
		d.main().sysSaveData[13] = 1;
		return d.tap(320, 480).frames(5);
	}

	static void open(GameDriver d, int type) {
		d.main().gShop.set(d.main(), d.main().g, type);
		d.frames(2);
	}

	static GameDriver tap(GameDriver d, int[] p) {
		return d.tap(p[0], p[1]);
	}

	/** はい/いいえのボタン(0:はい 1:いいえ) */
	static GameDriver answer(GameDriver d, int i) {
		Rect r = d.main().yesNoList.getRectData(i);
		return d.tap(r.centerX(), r.centerY());
	}

	@Test
	public void foodIsPaidInTheCurrencyItsRowNamesTimesTheCount() {
		GameDriver d = map();
		GMain m = d.main();
		m.addGold(100);
		m.addChargesPoint(10);
		m.addHikikaeKen(10);
		open(d, 0);
		tap(d, CATEGORY[2]);
		// リンゴ: 5個入り10リブ。十の位の▲で11個
		tap(d, CELL[0]);
		d.tap(456, 630);
		d.tap(520, 630);	//一の位は最大(100/10=10個)で止まる
		assertEquals(10, m.gShop.ListNumber_Num);
		d.tap(320, 900);
		answer(d, 0);
		assertEquals(0, m.getGold());
		assertEquals(50, m.esa_data_Syoji[0]);
		answer(d, 1);	//今はあげない
		// ケーキ: 3個入り2虹リブ、ミルク: 2個入り1引換券
		tap(d, CELL[1]).tap(320, 900);
		answer(d, 0);
		answer(d, 1);
		tap(d, CELL[2]).tap(320, 900);
		answer(d, 0);
		answer(d, 1);
		assertEquals(8, m.getChargesPoint());
		assertEquals(3, m.esa_data_Syoji[1]);
		assertEquals(9, m.getHikikaeKen());
		assertEquals(2, m.esa_data_Syoji[2]);
	}

	@Test
	public void aPurchaseWithTooLittleMoneyIsRefused() {
		GameDriver d = map();
		GMain m = d.main();
		m.addGold(5);
		open(d, 0);
		tap(d, CATEGORY[2]);
		tap(d, CELL[0]);
		assertFalse(m.gShop.shop_BuyOkFlag[0]);
		d.tap(320, 900);
		assertNull("the buy button is greyed out", m.yesNoList);
		assertEquals(5, m.getGold());

		// 持ち物から買おうとしても(食べ切ったリンゴ)足りなければInputMessage 106
		d.key(android.view.KeyEvent.KEYCODE_BACK).key(android.view.KeyEvent.KEYCODE_BACK);
		d.tap(580, 60).frames(12);
		assertFalse(m.gShop.active);
		m.CheckCollection(1, 2, 0);
		open(d, 1);
		tap(d, CATEGORY[2]);
		tap(d, item(0));
		d.tap(320, 900);
		answer(d, 0);
		assertEquals(HpLib_Dialog.InputMessage[0][106], m.getSystemMessage());
		assertEquals(0, m.esa_data_Syoji[0]);
	}

	@Test
	public void inventoryChangesTheBackground() {
		GameDriver d = map();
		GMain m = d.main();
		m.addHaikei(1);
		open(d, 1);
		tap(d, CATEGORY[3]);
		tap(d, item(1)).tap(320, 900);
		assertEquals(HpLib_Dialog.InputMessage[0][18], m.selectQuestion);
		answer(d, 0).frames(40);
		assertFalse(m.gShop.active);
		assertEquals(1, m.p[1]);
	}

	@Test
	public void inventoryPrevAndNextSkipItemsNeverOwned() {
		GameDriver d = map();
		GMain m = d.main();
		m.addEsa(1, 3);
		m.addEsa(2, 2);
		open(d, 1);
		tap(d, CATEGORY[2]);
		tap(d, item(1));
		assertEquals(1, m.gShop.ListNumber_Go);
		d.tap(42, 472);		//前へ: 0(持ったことがない)を飛ばしてミルク
		assertEquals(2, m.gShop.ListNumber_Go);
		d.tap(598, 472);	//次へ: 0を飛ばしてケーキ
		assertEquals(1, m.gShop.ListNumber_Go);
	}

	@Test
	public void thePaidShopButtonFollowsTheSignatureCheck() {
		GameDriver d = map();
		GMain m = d.main();
		m.eventFlg(true, 89);
		assertEquals("this build is not the maker's", 1, m.checkCrack());
		open(d, 0);
		d.tap(130, 206);
		assertFalse(m.gProductShop.active);

		// デバッグ版だけは強制嫌がらせOFFでボタンが出る
		d.tap(580, 60).frames(12);
		HpLib_compileTime.debug_flg = true;
		try {
			m.debugNoCrackCheck = 1;
			open(d, 0);
			d.tap(130, 206);
			assertTrue(m.gProductShop.active);
		} finally {
			HpLib_compileTime.debug_flg = false;
		}
	}
}
