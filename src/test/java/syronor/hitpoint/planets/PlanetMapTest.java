/*
 * Tests of the planet map, driven through GameDriver. toMap writes a system.sav that skips the
 * prologue. fromTitle then taps the title and runs frames until the map is active with no system
 * message or event playing. The helpers write straight into game state: cloud positions go into
 * gKumo.set_getID, and creatures are added with the same calls the shop uses, so taps land on
 * known objects. Tests move the in-game clock with passTime and check hearts, fullness, stamina,
 * evolution, sleep, cloud rewards, and what a restart keeps.
 */
package syronor.hitpoint.planets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Rect;
import android.view.KeyEvent;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 惑星マップ: 生物・施設・雲・時間・保存 */
@RunWith(RobolectricTestRunner.class)
public class PlanetMapTest {

	/** プロローグを見終えた設定で始め、タイトルから惑星マップへ。最初の説明も閉じる */
	static GameDriver toMap() throws Exception {
		// The system save holds 64 entries of four bytes each. Byte 3 of entry n sits at n*4+3, so
		// entry 13 is at index 55.
		byte[] sys = new byte[64 * 4];
		sys[5 * 4 + 3] = 1;		//バイブレーション
		sys[13 * 4 + 3] = 1;	//プロローグを見た
		// Written to the app's private files before the driver starts, so the game reads it at
		// launch.
		try (FileOutputStream f = RuntimeEnvironment.getApplication().openFileOutput("system.sav", Context.MODE_PRIVATE)) {
			f.write(sys);
		}
		return fromTitle(new GameDriver().start());
	}

	static GameDriver fromTitle(GameDriver d) {
		// Ten frames let the title appear before the centre tap.
		d.frames(10).tap(320, 480);
		// Runs up to 20 rounds of 12 frames, dismissing any system message with a tap on the top
		// edge, until the game is on the map with nothing playing. The assertion after the loop
		// fails if 20 rounds were not enough.
		for (int i = 0; i < 20 && (d.main().getGameID() != GMain.GAME_MAP || d.main().getSystemMessage() != null
				|| d.main().gEvt.getPlayingCount() > 0); i++) {
			d.frames(12);
			if (d.main().getSystemMessage() != null) d.tap(320, 20);
		}
		assertEquals(GMain.GAME_MAP, d.main().getGameID());
		return d;
	}

	/** 雲slotを画面の(x,y)へ動かしてタップする */
	static void tapCloud(GameDriver d, int slot, int x, int y) {
		GMain m = d.main();
		int[] k = m.gKumo.set_getID[slot];
		// Converts screen to map coordinates by dividing by the map scale and subtracting the
		// scroll offset. For example, at scale 2 with scroll X -100, screen x 320 becomes 320/2 +
		// 100 = 260.
		k[2] = (int) (x / m.getMapTSValue_ScalX() - m.getMapTSValue_X());
		k[3] = (int) (y / m.getMapTSValue_ScalX() - m.getMapTSValue_Y());
		d.tap(x, y);
	}

	/** 生物idを(x,y)に置く(ショップが置く時と同じ呼び方) */
	static GSeibutuData place(GMain m, int id, int x, int y) {
		GObject o = new GObject();
		o.active = true;
		o.setPosition(x, y);
		// Size, image and xml numbers come from columns 4, 5, 47 and 48 of the creature's row in
		// seibutu_data_moto.
		o.sizeW = m.seibutu_data_moto[id][4];
		o.sizeH = m.seibutu_data_moto[id][5];
		o.imgNo = m.seibutu_data_moto[id][47];
		o.xmlNo = m.seibutu_data_moto[id][48];
		m.addSeibutu(id, true);
		m.Copy_SetObj2(o, 0, id);
		// Finds the new creature by active, type 0, id and x, and returns the first match. It
		// returns null if nothing matches. A creature of the same id already standing at the same
		// x would be returned instead.
		for (GSeibutuData s : m.seibutuData[0]) {
			if (s.active && s.type == 0 && s.ID == id && s.setObj.x == x) return s;
		}
		return null;
	}

	@Test
	public void mapFromTheStartLivesOverTimeAndCloudsGiveHearts() throws Exception {
		GameDriver d = toMap();
		GMain m = d.main();
		String map = d.describe();
		assertTrue(map, map.contains("hearts 150") && map.contains("creatures 1 (first at 320,600), facilities 2, clouds 1"));
		GSeibutuData pokko = m.seibutuData[0][0];
		assertEquals(0, pokko.SyojiHeart);
		assertEquals(24, pokko.haraheri);

		// 3時間: 1時間ごとにハート10、満腹度1ずつ減る
		d.passTime(180).frames(2);
		assertEquals(30, pokko.SyojiHeart);
		assertEquals(21, pokko.haraheri);

		// 生物をタッチしてハートを受け取り、雲をタッチしてハート5(その間に出た雲は見えない所へ)
		for (int i = 1; i < 15; i++) m.gKumo.set_getID[i][2] = -1000;
		d.tap(320, 600);
		// 150 + 30 collected = 180, and collecting gives 10 love.
		assertEquals(180, m.getGold());
		assertEquals(0, pokko.SyojiHeart);
		assertEquals(10, pokko.love);
		tapCloud(d, 0, 320, 200);
		// The cloud adds 5 hearts (185), and p[39] counts one cloud tapped.
		assertEquals(185, m.getGold());
		assertEquals(1, m.p[39]);

		// ドラッグでスクロール
		float y = m.getMapTSValue_Y();
		d.drag(320, 760, 320, 560);
		// Dragging 200 pixels up moves the map's Y offset by -200, within half a pixel.
		assertEquals(y - 200, m.getMapTSValue_Y(), 0.5f);
	}

	@Test
	public void backOnTheMapAsksToQuit() throws Exception {
		GameDriver d = toMap();
		d.key(KeyEvent.KEYCODE_BACK, 10);	//押したままの10フレームで聞くのは1回
		assertNotNull(d.main().yesNoList);
		assertEquals(HpLib_Dialog.InputMessage[0][4], d.main().selectQuestion);
		d.key(KeyEvent.KEYCODE_BACK);		//いいえ
		assertEquals(null, d.main().yesNoList);
		assertFalse(d.act.isFinishing());
		d.key(KeyEvent.KEYCODE_BACK);
		Rect yes = d.main().yesNoList.getRectData(0);	//はい
		d.frames(5).tap(yes.centerX(), yes.centerY());
		assertTrue(d.act.isFinishing());
	}

	@Test
	public void evolutionFollowsTheRouteAndThePlace() throws Exception {
		GameDriver d = toMap();
		GMain m = d.main();
		GSeibutuData pokko = m.seibutuData[0][0];
		GSeibutuData fuwari = place(m, 2, 400, 1100);
		// 100 love each, then 61 minutes, so at least one hourly update runs the evolution check.
		pokko.AddLove3(m, 100);
		fuwari.AddLove3(m, 100);
		// ポッコはどこでもポッコリンに。フワリの道は背景1(p[1]=1)でだけ
		m.p[1] = 0;
		d.passTime(61).frames(2);
		assertEquals(1, pokko.ID);
		assertEquals(96, pokko.setObj.sizeW);
		assertEquals("ポッコが\nポッコリンに\n進化した！", m.getSystemMessage());
		assertEquals(2, fuwari.ID);
		m.p[1] = 1;
		// The same love with background 1 now lets fuwari take its route to species 3, which is
		// also registered in the collection.
		d.passTime(61).frames(2);
		assertEquals(3, fuwari.ID);
		assertTrue(m.CheckCollection(0, 0, 3));
		// 精霊の木のある星では、ポッコリンは精霊ヒカリに
		pokko.AddLove3(m, 100);
		d.passTime(61).frames(2);
		assertEquals(4, pokko.ID);
	}

	@Test
	public void aCreatureStarvesWithoutFood() throws Exception {
		GameDriver d = toMap();
		GMain m = d.main();
		GSeibutuData pokko = m.seibutuData[0][0];
		// 満腹度24は1時間に1減る。空腹になってからは起きている間1時間にスタミナ4減る
		d.passTime(30 * 60).frames(2);
		assertFalse(pokko.dead);
		assertEquals(0, pokko.haraheri);
		assertEquals(48 - 7 * 4, pokko.stamina);
		d.passTime(6 * 60).frames(2);
		// Six more hours kill it. After death, two more hours add no hearts.
		assertTrue(pokko.dead);
		int hearts = pokko.SyojiHeart;
		d.passTime(120).frames(2);
		assertEquals(hearts, pokko.SyojiHeart);
	}

	@Test
	public void creaturesSleepInTheirWindowWhenTheyHaveABed() throws Exception {
		GameDriver d = toMap();
		GMain m = d.main();
		GSeibutuData pokko = m.seibutuData[0][0];		//22:00から6:00まで眠る
		GSeibutuData fuwari = place(m, 2, 400, 1100);	//2:00から10:00まで
		// Times are minutes of the day: 1320 is 22:00 and 600 is 10:00.
		assertEquals(1320, pokko.NeruTime);
		assertEquals(600, fuwari.OkiruTime);
		// 1時間進めた後の時刻で決まる
		assertFalse(sleepAfterHour(m, pokko, 21 * 60));
		pokko.nedoko = 1;
		assertTrue(sleepAfterHour(m, pokko, 21 * 60));
		assertTrue(sleepAfterHour(m, pokko, 23 * 60 + 30));
		assertFalse(sleepAfterHour(m, pokko, 5 * 60));
		fuwari.nedoko = 1;
		assertTrue(sleepAfterHour(m, fuwari, 60));
		assertFalse(sleepAfterHour(m, fuwari, 9 * 60 + 30));
	}

	/** 生物sをstartMinute(その日の分)から1時間進めて眠っているか */
	private static boolean sleepAfterHour(GMain m, GSeibutuData s, int startMinute) {
		// Hozon_tHeart2 is cleared before each call, so repeated calls on one creature start from
		// the same value.
		s.Hozon_tHeart2 = 0;
		// Runs one update over 3601 seconds starting at startMinute, then reads neru. For example,
		// 21:00 plus an hour lands at 22:00, inside pokko's window.
		s.TimeSeiseiMana_2(m, 100, 100, 2, 4, false, 0, false, 1, startMinute, 3600 + 1, true, false);
		return s.neru;
	}

	@Test
	public void goldCloudRewardsFollowTheirWeights() throws Exception {
		GameDriver d = toMap();
		GMain m = d.main();
		GKumo k = m.gKumo;
		k.debugResetKumo();
		// 表の重み 30/30/40/0: 重み0の物は選ばれない
		int[] picks = new int[k.getMaxLenght()];
		// Rolls 400 gold clouds into slot 0 and counts the table entry chosen each time, held in
		// set_getID[0][1]. Entry 3 has weight 0 and must never appear, and each of the other
		// entries must appear at least once.
		for (int i = 0; i < 400; i++) {
			k.makeKumo(m, true, 0, 0);
			picks[k.set_getID[0][1]]++;
		}
		assertEquals(1, k.set_getID[0][0]);
		assertEquals(0, picks[3]);
		for (int i = 0; i < 3; i++) assertTrue("entry " + i, picks[i] > 0);
		k.debugResetKumo();

		// 0: 施設「精霊の木」1つ、1: エサ「ケーキ」2つ、2: 虹リブ3
		int tree = m.sisetu_data_Syoji[2], cake = m.esa_data_Syoji[1], points = m.getChargesPoint();
		int slot = k.SetCheckKumo();
		// SetCheckKumo returns the slot of the next cloud, and DebugKumoSet(n) fixes its reward to
		// table entry n.
		m.DebugKumoSet(0);
		tapCloud(d, slot, 320, 240);
		assertEquals(tree + 1, m.sisetu_data_Syoji[2]);
		assertTrue(m.getSystemMessage(), m.getSystemMessage().startsWith("精霊の木を手に入れた！"));
		d.frames(12).tap(320, 20);
		slot = k.SetCheckKumo();
		m.DebugKumoSet(1);
		tapCloud(d, slot, 320, 240);
		assertEquals(cake + 2, m.esa_data_Syoji[1]);
		assertTrue(m.getSystemMessage(), m.getSystemMessage().startsWith("ケーキ ×2を手に入れた！"));
		d.frames(12).tap(320, 20);
		slot = k.SetCheckKumo();
		m.DebugKumoSet(2);
		tapCloud(d, slot, 320, 240);
		assertEquals(points + 3, m.getChargesPoint());
		// p[40] records the 3 points the cloud gave.
		assertEquals(3, m.p[40]);

		// 重みを順に引く方式: 重み99と1なら1の方も選ばれる
		m.kakurituNewProcFlag = true;
		k.init_set();
		k.set_tokusyu(2, 0, 99, 1);
		k.set_tokusyu(2, 1, 1, 1);
		boolean last = false;
		for (int i = 0; i < 2000 && !last; i++) {
			k.makeKumo(m, true, 0, 0);
			last = k.set_getID[0][1] == 1;
		}
		assertTrue(last);
	}

	@Test
	public void mapChipsBlockOnAnyCornerAndLongBackgroundAnimationsLoad() throws Exception {
		GameDriver d = toMap();
		GMain m = d.main();
		// 左上の角だけが岩(当たり4、マス(11,6))の上: 当たり1,4で止まる動き方3では進めない
		GMapChip c = m.gMapChip;
		c.getObjAPIObjX = 900;
		c.getObjAPIObjY = 500;
		assertFalse(c.CheckHit_shop(1000, 600, 80, 80, 1000, 600, 3, 3));
		// 空きのマス(-1)のあるマップも当たりを描ける
		java.lang.reflect.Field f = GMapChip.class.getDeclaredField("chipMap");
		f.setAccessible(true);
		((short[][][]) f.get(c))[3][0][0] = -1;
		c.DebugDraw(m.g, 0, 0, 1f);

		// 7枚の往復の背景アニメ(7+5コマ)を読む
		final int[] v = { 0, 7, 64, 256, 8, 520, 820, 1, 100, 0, 0 };
		GEvent e = new GEvent(m) {
			int n;
			@Override
			public int readEvent(int size) {
				return v[n++];
			}
			@Override
			public String readEventString() {
				return "bg_anime_0";
			}
		};
		new GbgAnimeImage().load(e, 0);
	}

	@Test
	public void theSamePlanetAfterARestart() throws Exception {
		GameDriver d = toMap();
		GMain m = d.main();
		d.passTime(90).frames(2);
		place(m, 3, 700, 1300);
		tapCloud(d, 0, 320, 200);
		d.frames(12);
		int gold = m.getGold();
		// Copies cloud slot 1 before the restart, because the array itself is reused by the
		// running game.
		int[] cloud = m.gKumo.set_getID[1].clone();
		GSeibutuData pokko = m.seibutuData[0][0];
		float x = pokko.setObj.x, y = pokko.setObj.y;
		int hara = pokko.haraheri, hearts = pokko.SyojiHeart;
		// continue_save_flg 0 after the changes means the game saved when they happened.
		assertEquals(0, m.continue_save_flg);	//変わった時に保存された

		GMain m2 = fromTitle(d.restart()).main();
		assertNotSame(m, m2);
		// Flag 89 is set in the reloaded game.
		assertTrue(m2.gEvt.checkFlag(89));
		String map = d.describe();
		assertTrue(map, map.contains("hearts " + gold) && map.contains("creatures 2 (first at ") && map.contains("facilities 2"));
		GSeibutuData p2 = m2.seibutuData[0][0];
		assertEquals(0, p2.ID);
		assertEquals(x, p2.setObj.x, 0);
		assertEquals(y, p2.setObj.y, 0);
		assertEquals(hara, p2.haraheri);
		assertEquals(hearts, p2.SyojiHeart);
		// Creatures make 10 hearts per hour after reload as well.
		assertEquals(10, p2.SyojiMakeHeart);
		assertEquals(3, m2.seibutuData[0][3].ID);
		assertEquals(2, m2.seibutuData[0][3].SyojiID);
		for (int i = 0; i < 4; i++) assertEquals(cloud[i], m2.gKumo.set_getID[1][i]);

		// 閉じている間の2時間も進む
		m2.tMapTime.fastTimeSet2(new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss", java.util.Locale.US)
				.format(new java.util.Date(System.currentTimeMillis() - 120 * 60000L)));
		m2.saveGameData(true, 0);
		GMain m3 = fromTitle(d.restart()).main();
		assertEquals(hearts + 20, m3.seibutuData[0][0].SyojiHeart);
	}
}
