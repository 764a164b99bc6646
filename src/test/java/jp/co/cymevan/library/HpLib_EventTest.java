/*
 * Drives the game's event interpreter with tiny hand-built event files and checks the flags,
 * integer slots and active state that result, alongside a few other library checks on audio
 * cleanup, select lists, string swapping and screen copies. Setup starts a fresh game, advances
 * two frames and reuses that game's event object. Code writes big-endian opcodes and operands.
 * body() puts a block count and block offsets in front of the blocks. load() wraps one or two
 * named bodies into a file with a name list and an offset and length index, registers the file and
 * returns the slot that setEventer gives for event E.
 */
package jp.co.cymevan.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.cymevan.adventure.HpExLib_Adventure;
import jp.co.cymevan.adventure.HpExLib_Face;
import syronor.hitpoint.planets.GMain;
import syronor.hitpoint.planets.GSelectList;
import syronor.hitpoint.planets.GameDriver;

/** The event engine's branches, run through the game's own GEvent with small event files, and other library parts the game holds. */
@RunWith(RobolectricTestRunner.class)
public class HpLib_EventTest {
	private GameDriver d;
	private HpLib_Event evt;

	@Before
	public void start() {
		d = new GameDriver().start().frames(2);
		evt = d.main().gEvt;
	}

	/**
	 * Big-endian byte writer: write() keeps only the low 8 bits, so u16(0x1234) emits 0x12 then
	 * 0x34, and s32 emits the high half before the low half; str writes the Shift_JIS byte length
	 * as u16, then the bytes.
	 */
	private static final class Code extends ByteArrayOutputStream {
		Code op(int op) { return u16(op); }
		Code u8(int v) { write(v); return this; }
		Code u16(int v) { write(v >> 8); write(v); return this; }
		Code s32(int v) { return u16(v >> 16).u16(v); }
		Code str(String s) { byte[] b = s.getBytes(Charset.forName("Shift_JIS")); u16(b.length); write(b, 0, b.length); return this; }
	}

	/** One event "E" (and optionally "SUB") whose blocks are given as code. */
	private int load(String file, Code[] blocks, Code sub) {
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		// The second body exists only when a sub event is given, and n decides how many name lines
		// and index entries follow.
		byte[][] bodies = { body(blocks), sub == null ? null : body(new Code[] { sub }) };
		int n = sub == null ? 1 : 2;
		f.write(n);
		f.writeBytes("E\n".getBytes());
		if (sub != null) f.writeBytes("SUB\n".getBytes());
		int off = 1 + 6 * n;
		for (int i = 0; i < n; i++) {
			// Each index entry is a 4-byte offset plus a 2-byte length, so a body over 65535 bytes
			// would have its length cut to the low 16 bits.
			f.writeBytes(new byte[] { (byte) (off >> 24), (byte) (off >> 16), (byte) (off >> 8), (byte) off, (byte) (bodies[i].length >> 8), (byte) bodies[i].length });
			off += bodies[i].length;
		}
		for (int i = 0; i < n; i++) f.writeBytes(bodies[i]);
		// The file must be registered under its name before setEventer looks up event E in it; the
		// returned slot is what play, isEventActive and getDeep take.
		evt.openEventFile(file, f.toByteArray());
		return evt.setEventer(file, "E");
	}

	/**
	 * Block addresses count from the end of the address table: the first block is at 0 and each
	 * later one at the sum of the sizes before it, so blocks of 10 and 6 bytes get 0 and 10.
	 */
	private static byte[] body(Code[] blocks) {
		Code b = new Code();
		b.u16(blocks.length);
		int addr = 0;
		for (Code c : blocks) { b.u16(addr); addr += c.size(); }
		for (Code c : blocks) b.writeBytes(c.toByteArray());
		return b.toByteArray();
	}

	@Test
	public void jumpsFollowFlagsAndIntegerChecks() {
		// Block 0 sets flag 100, passes over the jump that needs the flag off, and takes the jump
		// to block 1; the range check on t0 = 3 sends control to block 2 before t1 = -1 runs, so
		// t1 ends as 7.
		int slot = load("f1", new Code[] {
			new Code().op(10).u16(100)						// EF_ON 100
				.op(2).u8(2).u16(-100 & 0xffff)				// JUMP 2 if flag 100 is off: not taken
				.op(2).u8(1).u16(100),						// JUMP 1 if flag 100 is on
			new Code().op(12).u16(0).s32(3)					// t0 = 3
				.op(14).u16(0).s32(1).s32(5).u8(2)			// 1 <= t0 <= 5: block 2
				.op(12).u16(1).s32(-1).op(1),
			new Code().op(12).u16(1).s32(7).op(1) }, null);
		evt.play(slot);
		assertTrue(evt.checkFlag(100));
		assertEquals(7, evt.t[1]);
		assertFalse(evt.isEventActive[slot]);
	}

	@Test
	public void callReturnsBehindItself() {
		int slot = load("f2", new Code[] {
			new Code().op(3).u8(1).u16(0)					// CALL 1
				.op(12).u16(1).s32(7).op(1),
			new Code().op(20).u16(0).s32(5).s32(0).s32(99).op(4) }, null);	// t0 += 5, BACK
		// Zeroed so that the single +5 from the called block reads as exactly 5, proving the
		// return lands after the CALL and t1 = 7 still runs.
		evt.t[0] = 0;
		evt.play(slot);
		assertEquals(5, evt.t[0]);
		assertEquals(7, evt.t[1]);
	}

	@Test
	public void waitAndSubEventHoldTheCaller() {
		// The caller starts SUB and must not reach its own t3 = 1 until SUB has finished its
		// two-frame WAIT and set t2 = 9.
		int slot = load("f3", new Code[] {
			new Code().op(8).str("").str("SUB").u16(0)		// START_SUB_EVENT SUB
				.op(12).u16(3).s32(1).op(1) },
			new Code().op(9).u16(2).op(12).u16(2).s32(9).op(1));	// WAIT 2, t2 = 9
		evt.t[2] = evt.t[3] = 0;
		// Three rounds cover starting SUB and its two waiting frames, and t3 must stay 0 through
		// all of them.
		for (int i = 0; i < 3; i++) {
			evt.playAll();
			assertEquals("the caller waits for the sub event", 0, evt.t[3]);
		}
		// At most four more rounds, stopping as soon as the caller resumes and sets t3.
		for (int i = 0; i < 4 && evt.t[3] == 0; i++) evt.playAll();
		assertEquals(9, evt.t[2]);
		assertEquals(1, evt.t[3]);
		assertFalse(evt.isEventActive[slot]);
	}

	@Test
	public void faceAndAnimeCommandsLoadShowChangeHideAndDelete() {
		// The game's event object is also the adventure extension, which holds the face and
		// animation slots the commands fill.
		HpExLib_Adventure adv = (HpExLib_Adventure) evt;
		evt.play(load("f6", new Code[] { new Code()
			.op(527).u8(1).str("A").str("face_0").u8(2).u8(1)				// LOAD_FACE 1: two eyes, one mouth
				.str("face_eye_0").u8(1).u16(30).u16(50).u16(100).u16(24)
				.str("face_eye_1").u8(1).u16(30).u16(56).u16(100).u16(10)
				.str("face_mouth_0").u8(1).u16(50).u16(110).u16(60).u16(12)
			.op(518).u8(2).str("anime_data").u16(0).str("anime_0").op(1) }, null));	// LOAD_ANIME 2
		// LOAD_FACE 1 and LOAD_ANIME 2 fill these indices, but nothing is shown yet and the face's
		// base image is still null.
		HpExLib_Face face = adv.exFace[1];
		HpLib_Animation anime = adv.exObject[2];
		assertFalse("loaded, not shown", face.active || anime.disp);
		assertNull(face.baseImage);
		assertEquals(1, anime.aData.actionCounter);

		evt.play(load("f7", new Code[] { new Code()
			.op(528).u8(1).u16(320).u16(650).u8(9)							// ON_FACE: bottom centre at 320,650
			.op(532).u8(1).u8(5).u8(0)										// CHANGE_FACE: eye 5 is past the last
			.op(519).u8(2).u16(100).u16(-20 & 0xffff).u8(0).op(1) }, null));	// ON_ANIME at 100,-20
		assertTrue(face.active);
		// With anchor 9 the face is placed 80 left of and 160 above the given point: 320,650
		// becomes 240,490.
		assertEquals("240,490", face.x + "," + face.y);
		// Eye 5 is past the two loaded eyes (indices 0 and 1), and the eye number ends as 1.
		assertEquals(1, face.eyeFaceNumber);
		assertTrue(anime.disp && anime.active);
		assertEquals("100,-20", (int) anime.x + "," + (int) anime.y);

		// OFF only hides, so the base image stays loaded for a later ON; DEL below empties both
		// slots and frees the images.
		evt.play(load("f8", new Code[] { new Code().op(529).u8(1).op(520).u8(2).op(1) }, null));	// OFF_FACE, OFF_ANIME
		assertFalse(face.active || anime.disp);
		assertNotNull("kept for the next ON", face.baseImage);
		evt.play(load("f9", new Code[] { new Code().op(530).u8(1).op(521).u8(2).op(1) }, null));	// DEL_FACE, DEL_ANIME
		assertNull(adv.exFace[1]);
		assertNull(adv.exObject[2]);
		assertNull("images freed", face.baseImage);
		assertNull(anime.image);
	}

	@Test
	public void depthIsReadForTheSlotAskedAbout() {
		// Slot a calls a block that waits 50 frames, so after one play it is one call deep, while
		// slot b waits without a call and stays at 0; each getDeep result must come from its own
		// slot.
		int a = load("f4", new Code[] {
			new Code().op(3).u8(1).u16(0).op(1),
			new Code().op(9).u16(50).op(4) }, null);		// called block waits
		int b = load("f5", new Code[] { new Code().op(9).u16(50).op(1) }, null);
		evt.play(a);
		evt.play(b);
		assertEquals(1, evt.getDeep(a));
		assertEquals(0, evt.getDeep(b));
		evt.Finalize();
	}

	@Test
	public void audioCleanupRunsTwice() {
		// Finalize runs twice on the same audio object, and the first player slot must end null
		// without the second call throwing.
		HpLib_Audio ap = d.act.gAp;
		ap.Finalize();
		ap.Finalize();
		assertNull(ap.player[0]);
	}

	@Test
	public void selectListFillsTheCallersArrays() {
		GMain m = d.main();
		GSelectList l = new GSelectList(m, m.g, 3, 1, 1);
		// Two items are added with -1; setData(1, 0, 7) stores the 7 that getDatas reports for the
		// second item, and both getters copy from index 0 and return the count, here 2.
		l.entryItem(-1, "a");
		l.entryItem(-1, "b");
		l.setData(1, 0, 7);
		String[] names = new String[2];
		int[] datas = new int[2];
		assertEquals(2, l.getNames(names, 0));
		assertEquals(2, l.getDatas(datas, 0));
		assertEquals("a,b", names[0] + "," + names[1]);
		assertEquals(7, datas[1]);
	}

	@Test
	public void strSwapEndsWhenTheNewTextHoldsTheOld() throws InterruptedException {
		String[] got = new String[1];
		// The replacement itself contains the pattern, so the swap has to stop after one
		// replacement; a daemon thread and a 5-second join keep a hang from blocking the run, and
		// a timeout leaves got[0] null.
		Thread t = new Thread(() -> got[0] = HpLib_GSystem.strSwap("a<名前>b", "<名前>", "<名前>さん"));
		t.setDaemon(true);
		t.start();
		t.join(5000);
		assertEquals("a<名前>さんb", got[0]);
	}

	@Test
	public void screenCopiesReleaseTheirTextures() {
		// Counts are taken before the copies, so only the textures made by scoppy and coppy are
		// compared, and each made texture must also be deleted.
		int gen = d.glCalls.count("glGenTextures"), del = d.glCalls.count("glDeleteTextures");
		d.act.mGLView.g.scoppy();
		d.act.mGLView.g.coppy();
		assertEquals(2, d.glCalls.count("glGenTextures") - gen);
		assertEquals(2, d.glCalls.count("glDeleteTextures") - del);
	}
}
