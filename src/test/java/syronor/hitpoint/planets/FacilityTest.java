/*
 * Robolectric tests of the facility screen in GSisetuDousa. toMap clears the planet map and places
 * facilities and creatures, open taps the first facility, and each test then taps list rows or
 * fixed screen points and checks GMain state such as bed slots, food stock, hearts and paid
 * points. Facilities are placed before creatures, so in seibutuData[0] the facilities take the
 * first indices and the creatures follow. Bed slots hold those indices, with -1 for an empty slot.
 * The helpers are static so OnlineTest can reuse tapItem and closeMessage.
 */
package syronor.hitpoint.planets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 施設の画面(GSisetuDousa): 寝床、餌場、精霊を捧げる、虹リブへの交換 */
@RunWith(RobolectricTestRunner.class)
public class FacilityTest {
	/**
	 * 惑星マップで、置いてある物を片付けてから施設と生物を置く(番号は施設が先で0から)。
	 * 最初の施設は画面の(320,400)に、ほかは画面の外に置く。雲もどける
	 */
	static GameDriver toMap(int[] facilities, int[] creatures) throws Exception {
		GameDriver d = PlanetMapTest.toMap();
		GMain m = d.main();
		// Resets every entry of the player's map, so only the objects placed below are active.
		for (GSeibutuData s : m.seibutuData[0]) s.init_set();
		// Moves each cloud to x -1000 so none lies over the tapped point.
		for (int[] k : m.gKumo.set_getID) k[2] = -1000;
		float sc = m.getMapTSValue_ScalX();
		// Inverts the map transform screen = (world + offset) * scale used in
		// GameDriver.mapObjects, so the first facility lands at screen (320,400). For example,
		// scale 1 and offset (0,-100) give world (320,500).
		int x = (int) (320 / sc - m.getMapTSValue_X()), y = (int) (400 / sc - m.getMapTSValue_Y());
		for (int i = 0; i < facilities.length; i++) {
			int id = facilities[i];
			GObject o = new GObject();
			o.active = true;
			o.kind = 3;
			// Each later facility sits 1000 world units lower and off screen, so open reaches only
			// the first one.
			o.setPosition(x, y + i * 1000);
			o.sizeW = m.sisetu_data_moto[id][1];
			o.sizeH = m.sisetu_data_moto[id][2];
			o.imgNo = m.sisetu_data_moto[id][17];
			o.xmlNo = m.sisetu_data_moto[id][18];
			m.Copy_SetObj2(o, 1, id);
		}
		// Creatures stand in a row 60 apart, starting 250 left of and 1500 below the first
		// facility, clear of the point that open taps.
		for (int i = 0; i < creatures.length; i++) PlanetMapTest.place(m, creatures[i], x - 250 + i * 60, y + 1500);
		// Two frames let the map take in the new objects before any tap.
		d.frames(2);
		return d;
	}

	/** マップの最初の施設をタップして、その画面を開く */
	static void open(GameDriver d) {
		d.tap(320, 400).frames(2);
	}

	static void tapItem(GameDriver d, GSelectList l, int i) {
		// Uses the rectangle the list reports for row i, so the tap follows the list's current
		// layout instead of fixed coordinates.
		Rect r = l.getRectData(i);
		d.tap(r.centerX(), r.centerY());
	}

	/** システムメッセージを閉じる */
	static void closeMessage(GameDriver d) {
		// Waits twelve frames before tapping at (320,150); callers expect the follow-up question
		// or the screen under the message afterwards.
		d.frames(12).tap(320, 150);
	}

	static int[] bed(GMain m, int idx) {
		int[] b = m.seibutuData[0][idx].inbedArraynum;
		// Copies the first three slots, so a later change to the bed does not alter a value
		// already taken.
		return new int[] { b[0], b[1], b[2] };
	}

	@Test
	public void bedTakesCreaturesThatSleepAndLetsThemGo() throws Exception {
		GameDriver d = toMap(new int[] { 0 }, new int[] { 0, 1 });
		GMain m = d.main();
		open(d);
		GSisetuDousa sd = m.gSisetuDousa;
		// Row 1 of itemList chooses slot 1, and state 1 lists both placed creatures.
		tapItem(d, sd.itemList, 1);
		assertEquals(1, sd.state);
		assertEquals(2, sd.sList.getItemNumber());
		// Row 0 is the creature at index 1, so slot 1 of bed 0 becomes 1, the creature's nedoko
		// becomes 1 and continue_save_flg marks the change.
		tapItem(d, sd.sList, 0);
		assertEquals(0, sd.state);
		assertEquals(1, bed(m, 0)[1]);
		assertEquals(1, m.seibutuData[0][1].nedoko);
		assertEquals(0, m.seibutNeruNedokoCheckt[1][1]);
		assertEquals(1, m.continue_save_flg);

		// 眠っている生物を枠から外すと起きる
		m.seibutuData[0][1].neru = true;
		// Row 1 of sList2 takes the creature out of slot 1, which returns to -1.
		tapItem(d, sd.sList2, 1);
		assertEquals(-1, bed(m, 0)[1]);
		assertFalse(m.seibutuData[0][1].neru);
		assertEquals(0, m.seibutuData[0][1].nedoko);
	}

	@Test
	public void bedSwapsWithinTheBedWakesWhoLeavesAndAsksBeforeTakingFromAnother() throws Exception {
		GameDriver d = toMap(new int[] { 0, 0 }, new int[] { 0, 1, 2, 0 });
		GMain m = d.main();
		// Bed 0 is index 0 and bed 1 is index 1. Creatures take indices 2 to 5, so bed 0 starts as
		// [2, 3, -1] and bed 1 holds index 4.
		m.seibutuData[0][0].inbedArraynum[0] = 2;
		m.seibutuData[0][0].inbedArraynum[1] = 3;
		m.seibutuData[0][1].inbedArraynum[0] = 4;
		open(d);
		GSisetuDousa sd = m.gSisetuDousa;

		// 同じ寝床の別の枠にいる生物を選ぶと入れ替わる
		tapItem(d, sd.itemList, 1);
		tapItem(d, sd.sList, 0);
		// Row 0 is index 2, which is already in slot 0 of this bed, so the two slots swap: [2, 3,
		// -1] becomes [3, 2, -1].
		assertEquals("[3, 2, -1]", Arrays.toString(bed(m, 0)));

		// 枠の生物を置き換えると、出た生物は起きる
		m.seibutuData[0][3].neru = true;
		tapItem(d, sd.itemList, 0);
		// Row 3 is index 5 and replaces index 3 in slot 0; index 3 leaves the bed, wakes, and its
		// nedoko drops to 0.
		tapItem(d, sd.sList, 3);
		assertEquals("[5, 2, -1]", Arrays.toString(bed(m, 0)));
		assertFalse(m.seibutuData[0][3].neru);
		assertEquals(0, m.seibutuData[0][3].nedoko);

		// 別の寝床の生物は、確かめてから移す
		tapItem(d, sd.itemList, 2);
		// Row 2 is index 4, which bed 1 already holds. The message comes first, then the yes/no
		// question, and yes moves it into slot 2 and empties slot 0 of bed 1.
		tapItem(d, sd.sList, 2);
		assertEquals("その生物はすでに\n別の寝床が指定されています", m.getSystemMessage());
		closeMessage(d);
		assertEquals("この寝床を再指定しますか？", m.selectQuestion);
		tapItem(d, m.yesNoList, 0);
		assertNull(m.yesNoList);
		assertEquals("[5, 2, 4]", Arrays.toString(bed(m, 0)));
		assertEquals(-1, bed(m, 1)[0]);
		assertEquals(0, m.seibutNeruNedokoCheckt[4][1]);
	}

	@Test
	public void feedingStationGetsFoodAndCreature() throws Exception {
		GameDriver d = toMap(new int[] { 1 }, new int[] { 0, 4 });
		GMain m = d.main();
		// Owning five of food 1 makes it the only row of the food list.
		m.esa_data_Syoji[1] = 5;
		open(d);
		GSisetuDousa sd = m.gSisetuDousa;
		tapItem(d, sd.itemList, 0);
		assertEquals(2, sd.state);
		assertEquals(1, sd.sList2.getItemNumber());
		tapItem(d, sd.sList2, 0);
		assertEquals(1, m.seibutuData[0][0].EsaSet);
		tapItem(d, sd.itemList, 1);
		assertEquals(1, sd.state);
		// Creatures with ids 0 and 4 are placed, but only one row is listed.
		assertEquals("精霊は餌場の生物に入らない", 1, sd.sList.getItemNumber());
		tapItem(d, sd.sList, 0);
		// Seibutunumber holds the chosen creature's map index, 1.
		assertEquals(1, m.seibutuData[0][0].Seibutunumber);
		assertEquals(0, sd.state);

		// 閉じて1時間: 満腹度が0になった生物は餌場の餌を食べる
		d.tap(580, 60).frames(12);
		assertFalse(sd.active);
		GSeibutuData pokko = m.seibutuData[0][1];
		pokko.haraheri = 1;
		// With fullness set to 1, sixty minutes later the creature is full again and the food
		// stock has dropped from 5 to 4.
		d.passTime(60).frames(2);
		assertEquals(pokko.maxsharaheri, pokko.haraheri);
		assertEquals(4, m.esa_data_Syoji[1]);
	}

	@Test
	public void divineBeastStationSellsItsRibuFood() throws Exception {
		GameDriver d = toMap(new int[] { 3 }, new int[] { 5 });
		GMain m = d.main();
		m.gold = 100;
		open(d);
		GSisetuDousa sd = m.gSisetuDousa;
		tapItem(d, sd.itemList, 0);
		assertEquals(3, sd.state);
		// Confirming two at 5 hearts each leaves 100 - 10 = 90 hearts, 2 of food 27 in stock, and
		// food 27 set on the station.
		d.tap(520, 630);		// 数を1つ増やす
		assertEquals(2, sd.ListNumber_Num);
		d.tap(318, 868);
		assertEquals(0, sd.state);
		assertEquals(100 - 2 * 5, m.getGold());
		assertEquals(2, m.esa_data_Syoji[27]);
		assertEquals(27, m.seibutuData[0][0].EsaSet);
	}

	@Test
	public void loveMaxSpiritIsOfferedFor500Hearts() throws Exception {
		GameDriver d = toMap(new int[] { 5 }, new int[] { 4, 4 });
		GMain m = d.main();
		m.seibutuData[0][1].love = 100;
		m.gold = 100;
		open(d);
		GSisetuDousa sd = m.gSisetuDousa;
		// Of the two id 4 creatures, only the one with love 100 is listed.
		d.tap(318, 440);
		assertEquals("愛情MAXの精霊だけ", 1, sd.sList.getItemNumber());
		tapItem(d, sd.sList, 0);
		d.tap(318, 792);
		assertEquals("※捧げた精霊は削除されます", m.getSystemMessage());
		closeMessage(d);
		assertEquals("この精霊を捧げますか？", m.selectQuestion);
		tapItem(d, m.yesNoList, 0);
		assertFalse(sd.active);
		// 100 + 500 = 600 hearts. p[38] counts one offering, and the offered creature is no longer
		// active.
		assertEquals(600, m.getGold());
		assertEquals(1, m.p[38]);
		assertFalse(m.seibutuData[0][1].active);
		assertEquals("リブ ×500", m.getSystemMessage());
	}

	@Test
	public void heartsAreExchangedForPaidPoints() throws Exception {
		GameDriver d = toMap(new int[] { 6 }, new int[] {});
		GMain m = d.main();
		m.gold = 2500;
		open(d);
		// 2500 - 2000 = 500, and the 2000 hearts buy 5 paid points.
		d.tap(318, 692);
		assertEquals(500, m.getGold());
		assertEquals(5, m.getChargesPoint());
		assertEquals("虹リブ ×5", m.getSystemMessage());
		assertFalse(m.gSisetuDousa.active);
	}

	@Test
	public void exchangeIsRefusedWhenHeartsAreShort() throws Exception {
		GameDriver d = toMap(new int[] { 6 }, new int[] {});
		GMain m = d.main();
		// 1999 is one short of the 2000 the exchange takes, so nothing changes and the screen
		// stays open.
		m.gold = 1999;
		open(d);
		d.tap(318, 692);
		assertEquals("捧げる数が足りません", m.getSystemMessage());
		assertEquals(1999, m.getGold());
		assertEquals(0, m.getChargesPoint());
		assertTrue(m.gSisetuDousa.active);
	}
}
