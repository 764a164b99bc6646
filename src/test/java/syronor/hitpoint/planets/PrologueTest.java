package syronor.hitpoint.planets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrologueTest {
	/** 会話を閉じる(全部出ていなければ1回目のタップで全部出す) */
	private static void closeTalk(GameDriver d) {
		if (!d.main().gMes.isEnd()) d.tap(320, 480);
		d.tap(320, 480).frames(2);
	}

	@Test
	public void prologuePlaysThroughTalksAndAChoiceBackToTheTitle() {
		GameDriver d = new GameDriver().start().frames(3);
		GMain m = d.main();
		assertEquals(GMain.GAME_TITLE, m.getGameID());
		assertTrue("creatures loaded by the start-up event", m.seibutu_data_moto.length > 1);

		d.tap(320, 480).frames(2);
		assertEquals(GMain.GAME_PROLOGUE, m.getGameID());
		d.tap(320, 480).frames(2);					// テロップを飛ばす
		assertTrue(m.gMes.isDraw);
		assertTrue(m.gMes.title.equals("？？？"));
		closeTalk(d);
		closeTalk(d);
		assertEquals(0, m.gEvt.activeList);
		GSelectList list = (GSelectList) m.sList[0];
		assertEquals("もう少し聞く", list.getName(1, 0));
		Rect r = list.getRectData(1);
		d.tap(r.centerX(), r.centerY()).tap(r.centerX(), r.centerY()).frames(2);	// 1回目はカーソル移動
		assertEquals(-1, m.gEvt.activeList);
		assertTrue(m.gMes.getText().isEmpty() || m.gMes.isDraw);
		closeTalk(d);
		assertTrue(m.gMes.isDraw);
		closeTalk(d);
		assertEquals(GMain.GAME_TITLE, m.getGameID());
		assertEquals(1, m.sysSaveData[13]);
	}
}
