/*
 * Walks the creature list from the map: opening a creature, stepping next and back, renaming it
 * through the keyboard and confirming, opening the encyclopedia, then saving and restarting to see
 * the name kept. A second run checks that a long name is cut to eight characters. sd.state follows
 * the screen through the assertions: 0 list, 1 details, 2 naming, 5 encyclopedia categories, 6 an
 * entry.
 */
package syronor.hitpoint.planets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.LocalServer;

/** 生物一覧(GSisetuDousa 9): 詳しい情報、前へ・次へ、名前を付ける、図鑑 */
@RunWith(RobolectricTestRunner.class)
public class CreatureListTest {
	@Test
	public void listShowsStatusSwitchesAndNamesACreature() throws Exception {
		LocalServer server = LocalServer.start();	//付けた名前はゲームサーバーへ送られる
		GameDriver d = FacilityTest.toMap(new int[] {}, new int[] { 0, 2 });
		GMain m = d.main();
		GIconButton list = m.sysBtn[6];		// マップの「生物」
		// Taps the centre of the button's rectangle.
		d.tap(list.getX() + list.getW() / 2, list.getY() + list.getH() / 2);
		GSisetuDousa sd = m.gSisetuDousa;
		assertEquals(2, sd.sList.getItemNumber());
		FacilityTest.tapItem(d, sd.sList, 0);
		assertEquals(1, sd.state);
		assertEquals(0, sd.ListNumber_Go);
		// The arrows at y 472 move to the next creature (598) and back (42).
		d.tap(598, 472);
		assertEquals(1, sd.ListNumber_Go);
		d.tap(42, 472);
		assertEquals(0, sd.ListNumber_Go);

		// 名前: ゲーム内の入力欄にキーボードで入れて決定
		d.tap(320, 890);
		assertEquals(2, sd.state);
		assertTrue(d.act.NowNameProcFlag);
		InputMethodManager imm = (InputMethodManager) d.act.getSystemService(Context.INPUT_METHOD_SERVICE);
		assertTrue(shadowOf(imm).isSoftInputVisible());
		// The game's text field is the first child of editTextView and starts with the creature's
		// current name.
		EditText edit = (EditText) d.act.editTextView.getChildAt(0);
		assertEquals("ポッコ", edit.getText().toString());
		edit.setText("ぴこ");
		// Enter down and up submits the text; the keyboard hides and the confirmation question
		// shows the new name.
		d.act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		d.act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		d.frames(2);
		assertFalse(shadowOf(imm).isSoftInputVisible());
		assertEquals("「ぴこ」でよろしいでしょうか", m.selectQuestion);
		FacilityTest.tapItem(d, m.yesNoList, 0);
		// waitReply lets the server reply finish before the name is applied and continue_save_flg
		// becomes 1.
		d.waitReply();
		assertEquals(1, sd.state);
		assertEquals("ぴこ", m.seibutuData[0][0].name);
		assertEquals("ぴこ", m.copyNameName);
		assertEquals(1, m.continue_save_flg);

		// 図鑑へ
		d.tap(80, 910);
		assertEquals(0, sd.state);
		d.tap(320, 873);
		assertEquals(5, sd.state);
		assertEquals("no blank category for the unused rows", 5, sd.seibutuList2.getItemNumber());
		FacilityTest.tapItem(d, sd.seibutuList2, 0);	// ポッコの系統
		// A creature not yet met shows as ？？？ in the category's list.
		assertEquals("？？？", sd.seibutuList.getName(1, 0));
		FacilityTest.tapItem(d, sd.seibutuList, 0);
		assertEquals(6, sd.state);
		assertEquals(0, sd.ListNumber_Go);
		d.tap(80, 910);
		assertEquals(5, sd.state);

		// 名前は保存される
		d.tap(580, 60).frames(12);
		assertEquals(0, m.continue_save_flg);
		GMain m2 = PlanetMapTest.fromTitle(d.restart()).main();
		assertEquals("ぴこ", m2.GetInputStringName(0));
		server.stop();
	}

	@Test
	public void aLongerNameIsCutToEightCharacters() throws Exception {
		GameDriver d = new GameDriver().start().frames(2);
		// Ten characters go in; the field keeps the first eight, with the cursor after the eighth.
		d.act.setEditText("あいうえおかきくけこ");
		d.frames(1);
		EditText edit = (EditText) d.act.editTextView.getChildAt(0);
		assertEquals("あいうえおかきく", edit.getText().toString());
		assertEquals(8, edit.getSelectionEnd());
	}
}
