/*
 * Plays the prologue from the title through its talks and one choice, back to the title, and then
 * the first map visit with its tutorial pictures. At each step it checks the game ID, the BGM,
 * face numbers, picture alpha and the saved prologue flag. closeTalk taps once to show the whole
 * text if it is still printing, then taps again to close the talk.
 */
package syronor.hitpoint.planets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.cymevan.adventure.HpExLib_Face;

@RunWith(RobolectricTestRunner.class)
public class PrologueTest {
	/** 会話を閉じる(全部出ていなければ1回目のタップで全部出す) */
	private static void closeTalk(GameDriver d) {
		if (!d.main().gMes.isEnd()) d.tap(320, 480);
		d.tap(320, 480).frames(2);
	}

	@Test
	public void prologuePlaysThroughTalksAndAChoiceBackToTheTitleThenTheFirstVisitShowsItsPictures() {
		GameDriver d = new GameDriver().start().frames(3);
		GMain m = d.main();
		assertEquals(GMain.GAME_TITLE, m.getGameID());
		assertEquals("bgm_title", m.gAp.nowPlayingBGM);
		assertTrue("creatures loaded by the start-up event", m.seibutu_data_moto.length > 1);

		d.tap(320, 480).frames(2);
		assertEquals(GMain.GAME_PROLOGUE, m.getGameID());
		// PloloAlpha[0] at 255 means the first picture is fully shown. After the first talk it
		// drops to 0 and PloloAlpha[1] rises to 255.
		assertEquals("the pictures of table 10 are shown", 255, m.PloloAlpha[0]);
		assertTrue(m.exObject[0].disp);
		d.tap(320, 480).frames(2);					// テロップを飛ばす
		assertTrue(m.gMes.isDraw);
		assertTrue(m.gMes.title.equals("？？？"));
		HpExLib_Face face = m.exFace[0];
		assertTrue(face.active);
		assertEquals(0, face.eyeFaceNumber);
		closeTalk(d);
		assertEquals("the talk's fc tag changed the face", "1,1", face.eyeFaceNumber + "," + face.mouthFaceNumber);
		assertEquals(0, m.PloloAlpha[0]);
		assertEquals(255, m.PloloAlpha[1]);
		closeTalk(d);
		assertEquals(0, m.gEvt.activeList);
		GSelectList list = (GSelectList) m.sList[0];
		assertEquals("もう少し聞く", list.getName(1, 0));
		Rect r = list.getRectData(1);
		// The first tap only moves the cursor to the row and the second selects it. activeList
		// then returns to -1.
		d.tap(r.centerX(), r.centerY()).tap(r.centerX(), r.centerY()).frames(2);	// 1回目はカーソル移動
		assertEquals(-1, m.gEvt.activeList);
		// After the choice, either the message box is drawing or its text is empty while the next
		// talk loads.
		assertTrue(m.gMes.getText().isEmpty() || m.gMes.isDraw);
		closeTalk(d);
		assertTrue(m.gMes.isDraw);
		closeTalk(d);
		assertEquals(GMain.GAME_TITLE, m.getGameID());
		// sysSaveData[13] = 1 is the same entry that PlanetMapTest.toMap writes to skip the
		// prologue.
		assertEquals(1, m.sysSaveData[13]);
		assertNull(m.exFace[0]);
		assertNull(m.exObject[0]);
		assertEquals("bgm_title", m.gAp.nowPlayingBGM);

		// はじめての惑星: 説明ごとに絵が出る
		d.tap(320, 480);
		// Up to 20 rounds of 5 frames, until the first tutorial message appears.
		for (int i = 0; i < 20 && m.getSystemMessage() == null; i++) d.frames(5);
		assertEquals(GMain.GAME_MAP, m.getGameID());
		assertEquals("bgm_map", m.gAp.nowPlayingBGM);
		// GtyutCount stays 1 while the picture number goes from 0 to 1. After the last explanation
		// it falls to 0.
		assertEquals(1, m.GtyutCount);
		assertEquals(0, m.tyutoimg[0].imgnumber);
		d.frames(10).tap(320, 20).frames(2);
		assertEquals(1, m.GtyutCount);
		assertEquals(1, m.tyutoimg[0].imgnumber);
		d.frames(10).tap(320, 20).frames(2);
		assertEquals(0, m.GtyutCount);
	}
}
