/*
 * Drives the game's activity frame by frame under Robolectric for tests. start builds GActivity,
 * gives its GL view surface-created and surface-changed calls, and then frames repeatedly calls
 * onDrawFrame while moving the main looper's clock. tap, drag, key, text and dialog turn
 * game-coordinate or key input into Android events and advance frames afterwards, so callers can
 * check GMain straight away. describe reads GMain, dialogs and web views into one line of text
 * that assertions search. waitReply and passTime cover server replies and planet time.
 */
package syronor.hitpoint.planets;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Button;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import jp.co.cymevan.adventure.HpExLib_Face;
import jp.co.cymevan.library.HpLib_Animation;
import renderer.GLStandIn;
import server.DownloadPart;

/**
 * Runs GActivity under Robolectric and drives its GL view's renderer with the GL stand-in, as the
 * GL thread would on a device: surface created, changed, then one onDrawFrame per frame.
 * Input is given in game coordinates and sent through the view and the activity.
 */
public class GameDriver {
	public final GLStandIn glCalls = new GLStandIn();
	public final GL10 gl = GLStandIn.create(glCalls);
	public ActivityController<GActivity> controller;
	public GActivity act;
	/** 追加データ(ダウンロードで得るファイル)が端末の本体に入っている状態で始める。falseなら初回起動 */
	public boolean withData = true;

	public GameDriver start() {
		// Data is installed only before the first start, so restart keeps whatever files the app
		// already holds.
		if (controller == null && withData) installData();
		// a MediaPlayer used in a wrong state reports an error as on a device (a missing BGM file)
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		controller = Robolectric.buildActivity(GActivity.class).setup();
		act = controller.get();
		// Created, then changed at the game's base size, as a device would; both must happen
		// before frames calls onDrawFrame.
		act.mGLView.onSurfaceCreated(gl, null);
		act.mGLView.onSurfaceChanged(gl, GMain.BASE_WIDTH, GMain.BASE_HEIGHT);
		return this;
	}

	/** ローカルサーバーの配るファイルとその一覧を、ダウンロードした後のように本体の保存場所に置く */
	private static void installData() {
		try {
			File dir = RuntimeEnvironment.getApplication().getFilesDir();
			// REPLACE_EXISTING lets a rerun overwrite files already copied into the app's files
			// directory.
			for (File f : DownloadPart.FOLDER.listFiles()) Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			// The file list the game reads is built by DownloadPart.info from the same folder, so
			// list and files match.
			Files.write(new File(dir, "downloadFileInfo.bin").toPath(), DownloadPart.info(DownloadPart.FOLDER));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** アクティビティを作り直す(保存データから再開) */
	public GameDriver restart() {
		// Tears the activity down in lifecycle order; the new one starts from whatever the game
		// saved.
		controller.pause().stop().destroy();
		return start();
	}

	public GMain main() {
		return act.gMain;
	}

	public GameDriver frames(int n) {
		for (int i = 0; i < n; i++) {
			// メインスレッドの時計も1フレーム分進める(遅らせて出した処理が端末と同じ頃に動く)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (1000 / GMain.FPS)));
			// The clock moves before the draw, so tasks due within this frame run first.
			act.mGLView.onDrawFrame(gl);
			// ダウンロード中は端末の速さ(30fps)で進める(進まなければ打ち切る300フレームが端末と同じ10秒になる)
			if (main().asyncReq != null && main().asyncReq.isActive) {
				try {
					Thread.sleep(33);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		}
		// Runs any tasks already due without moving the clock, so work posted during the last
		// frame is done before the caller checks state.
		shadowOf(Looper.getMainLooper()).idle();
		return this;
	}

	private void touch(int action, int x, int y) {
		float s = act.mGLView.g.screenScale;
		long now = SystemClock.uptimeMillis();
		// Game to screen is (x + orgX) * screenScale; for example, orgX 0 and scale 1.5 send game
		// x 320 to screen x 480.
		MotionEvent ev = MotionEvent.obtain(now, now, action, (x + act.mGLView.g.orgX) * s, (y + act.mGLView.g.orgY) * s, 0);
		act.mGLView.onTouchEvent(ev);
		ev.recycle();
	}

	/** ゲーム座標(x,y)をタップ */
	public GameDriver tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// One frame between down and up lets the game see the press before the release; the two
		// frames after let the result appear.
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		return frames(2);
	}

	/** (x1,y1)から(x2,y2)へドラッグ */
	public GameDriver drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		for (int i = 1; i <= 4; i++) {
			// Moves in quarter steps with integer division: dragging y from 500 to 560 sends 515,
			// 530, 545 and 560.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		return frames(2);
	}

	/** キーを端末のように、アクティビティへ送る: 押して、holdフレームの間押したままにして、離す */
	public GameDriver key(int code, int hold) {
		long down = SystemClock.uptimeMillis();
		// The up event keeps the same down time, so the activity sees one press lasting hold
		// frames.
		act.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, code, 0));
		frames(hold);
		act.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
		return frames(1);
	}

	/** ふつうの押し方で押しているフレーム数(0.1秒ほど) */
	public static final int KEY_HOLD = 3;

	public GameDriver key(int code) {
		return key(code, KEY_HOLD);
	}

	/** フォーカスのある入力欄に、キーボードが確定する時のように文字を入れる */
	public GameDriver text(String words) {
		View v = act.getWindow().getDecorView().findFocus();
		if (v == null) throw new IllegalStateException("no text field has the focus");
		// commitText enters the words as one confirmed piece, as an input method would.
		v.onCreateInputConnection(new EditorInfo()).commitText(words, 1);
		return frames(1);
	}

	private static final int[] BUTTONS = { DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL };

	/** 出ているAndroidのダイアログのボタンを押す。n 1:肯定 2:否定 3:中立(describeの[n ...]) */
	public GameDriver dialog(int n) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d == null || !d.isShowing()) throw new IllegalStateException("no dialog is shown");
		// n runs from 1 to 3 and maps to BUTTONS[n - 1].
		d.getButton(BUTTONS[n - 1]).performClick();
		return frames(1);
	}

	/** デバッグメニューの項目リスト(GDebugのdList) */
	public GSelectList debugMenu() {
		try {
			// Reads GDebug's dList field through reflection.
			java.lang.reflect.Field f = GDebug.class.getDeclaredField("dList");
			f.setAccessible(true);
			return (GSelectList) f.get(main().gDebug);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** デバッグメニューの項目nが見えるまでドラッグしてからタップ */
	public GameDriver tapDebugRow(int n) {
		GSelectList l = debugMenu();
		for (int i = 0; i < 100; i++) {
			android.graphics.Rect r = l.getRectData(n);
			// A row counts as visible only when it lies wholly inside pointY to pointY +
			// listHeight.
			if (r.top >= l.pointY && r.bottom <= l.pointY + l.listHeight) return tap(r.centerX(), r.centerY());
			// A row above the view needs a downward drag of 60 to bring earlier rows in; a row
			// below needs an upward one. Ten frames let the list settle, and the loop gives up
			// after 100 drags.
			int dy = r.top < l.pointY ? 60 : -60;
			drag(320, 500, 320, 500 + dy);
			frames(10);
		}
		throw new IllegalStateException("debug row " + n + " not reached");
	}

	/** ゲームサーバーへの通信の返信が来て、画面が受け取るまで進める */
	public GameDriver waitReply() throws InterruptedException {
		// Stops early once connectNowFlag clears; otherwise it gives up after 500 frames, with 10
		// ms of real sleep in each so the server thread can answer.
		for (int i = 0; i < 500 && main().connectNowFlag; i++) {
			frames(1);
			Thread.sleep(10);
		}
		return frames(2);
	}

	/** 画面の様子を言葉で */
	public String describe() {
		GMain m = main();
		StringBuilder sb = new StringBuilder();
		// Parts are joined with " | " and always start with the frame count and scene; the rest
		// appear only when their state is present.
		sb.append("frame ").append(m.frameCount).append(" | ").append(scene(m.getGameID()));
		if (m.gMes.isDraw) sb.append(" | talk ").append(m.gMes.title).append(": ").append(m.gMes.getText().replace('\n', '/'));
		// During the prologue, names the first picture whose alpha is above 0.
		for (int i = 0; m.getGameID() == GMain.GAME_PROLOGUE && i < m.PloloAlpha.length; i++) {
			if (m.PloloAlpha[i] > 0) { sb.append(" | picture prologue_").append(i); break; }	//一番上に見える絵
		}
		for (int i = 0; i < m.GtyutCount; i++) sb.append(" | tutorial picture prologue2_").append(m.tyutoimg[i].imgnumber);
		for (HpExLib_Face f : m.exFace) if (f != null && f.active) sb.append(" | face ").append(f.faceName).append(" eye ").append(f.eyeFaceNumber).append(" mouth ").append(f.mouthFaceNumber);
		for (HpLib_Animation a : m.exObject) if (a != null && a.disp) sb.append(" | anime at ").append((int) a.x).append(",").append((int) a.y).append(" action ").append(a.animeNumber);
		if (m.gAp.nowPlayingBGM != null) sb.append(" | music ").append(m.gAp.nowPlayingBGM);
		if (m.gEvt.activeList >= 0) sb.append(" | list ").append(items((GSelectList) m.sList[m.gEvt.activeList]));
		if (m.dlList != null) sb.append(" | download list ").append(items(m.dlList));
		if (m.asyncReq != null && m.asyncReq.isActive) sb.append(" | downloading ").append(m.gDataDownLoad.downloadUrl.substring(m.gDataDownLoad.downloadUrl.lastIndexOf('/') + 1));
		if (m.yesNoList != null) sb.append(" | yes/no ").append(m.selectQuestion.replace("%r", "/"));
		String sys = m.getSystemMessage();
		if (sys != null) sb.append(" | message ").append(sys.replace('\n', '/'));
		if (m.gShop.active) sb.append(" | ").append(shop(m.gShop));
		if (m.gSisetuDousa.active) sb.append(" | facility screen ").append(m.gSisetuDousa.shopType).append(" state ").append(m.gSisetuDousa.state);
		// Shown when the other-menu screen, an ad, the camera or the state CheckFiveTime reports
		// false is active. Each flag adds its own words, and the count of videos left always ends
		// the part.
		if (m.gSonota.active || m.koukokuDialogFlag || m.cameraMode > 0 || m.koukokuObj >= 0 || !m.CheckFiveTime()) sb.append(" | other").append(m.gSonota.active ? " menu " + m.gSonota.shopType + "/" + m.gSonota.menuID : "").append(m.cameraMode > 0 ? " camera " + m.cameraMode : "").append(m.koukokuObj >= 0 ? " ad object" : "").append(m.koukokuDialogFlag ? " ad dialog" : "").append(m.yesNoList == null && !m.selectQuestion.isEmpty() ? " asks " + m.selectQuestion.replace("%r", "/") : "").append(m.CheckFiveTime() ? "" : " fever").append(", videos left ").append(m.getFiveCount());
		if (m.gProductShop.active) sb.append(" | paid shop").append(m.act.drawProgressFlg ? " connecting" : "").append(m.selectQuestion.isEmpty() ? "" : " asks " + m.selectQuestion.replace("%r", "/")).append(m.GenteiBuyAccessFlag ? ", fever pack granted" : "");
		if (m.gDebug != null && m.gDebug.debugMode != 0) sb.append(" | debug menu mode ").append(m.gDebug.debugMode);
		if (m.connectNowFlag || m.DekakeWakuseiFlag) sb.append(" | online").append(m.connectNowFlag ? " connecting" : "").append(m.DekakeWakuseiFlag ? " visiting " + m.Selectonline_Name : "");
		if (m.seibutu_data_moto != null) {
			// Table sizes appear only once the creature table has been loaded.
			sb.append(" | tables: creatures ").append(m.seibutu_data_moto.length).append(", facilities ").append(m.sisetu_data_moto.length)
				.append(", food ").append(m.esa_data_moto.length).append(", backgrounds ").append(m.haikei_data_moto.length);
		}
		if (m.getGameID() == GMain.GAME_MAP) {
			sb.append(" | hearts ").append(m.getGold()).append(", points ").append(m.getChargesPoint()).append(", vouchers ").append(m.getHikikaeKen());
			sb.append(" | ").append(mapObjects(m));
			sb.append(" | background ").append(m.haikei_data_help[m.p[1]][0]).append(" | food");
			// Remembers the length, so " none" is added when no food with stock above 0 was
			// appended.
			int food = sb.length();
			for (int i = 0; i < m.esa_data_moto.length; i++) {
				if (m.esa_data_Syoji[i] > 0) sb.append(' ').append(m.esa_data_help[i][0]).append(" x").append(m.esa_data_Syoji[i]);
			}
			if (sb.length() == food) sb.append(" none");
		}
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d != null && d.isShowing()) {
			// Buttons are numbered 1 to 3 in the same order dialog(n) uses.
			sb.append(" | dialog: ").append(shadowOf(d).getMessage());
			for (int i = 0; i < BUTTONS.length; i++) {
				Button b = d.getButton(BUTTONS[i]);
				if (b != null && b.getVisibility() == View.VISIBLE) sb.append(" [").append(i + 1).append(' ').append(b.getText()).append(']');
			}
		}
		ViewGroup content = act.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			// Each WebView child of the content view adds the text of the page it last loaded.
			if (content.getChildAt(i) instanceof WebView) sb.append(" | web page ").append(page(shadowOf((WebView) content.getChildAt(i)).getLastLoadedUrl()));
		}
		return sb.toString();
	}

	/** 置いてある生物・施設と雲の数、それぞれ最初の物の画面の位置 */
	private static String mapObjects(GMain m) {
		int creatures = 0, facilities = 0, clouds = 0;
		String creatureAt = "", cloudAt = "";
		float x = m.getMapTSValue_X(), y = m.getMapTSValue_Y(), sc = m.getMapTSValue_ScalX();
		StringBuilder each = new StringBuilder();
		for (GSeibutuData s : m.seibutuData[m.SeiTypeCursol]) {
			if (!s.active) continue;
			// Type 1 entries are facilities; any other active entry is counted as a creature.
			if (s.type == 1) {
				facilities++;
			} else if (creatures++ == 0) {
				// Only the first creature's position is given: its x and the top of its object (y
				// - sizeH / 2), both through the map transform.
				creatureAt = " (first at " + (int) ((s.setObj.x + x) * sc) + "," + (int) ((s.setObj.y - s.setObj.sizeH / 2 + y) * sc) + ")";
			}
			// 生物の名前・満腹度・寝ているか
			if (s.type != 1) each.append(creatures > 1 ? ", " : " | ").append(s.name.isEmpty() ? m.seibutu_data_help[s.ID][0] : s.name)
				.append(" fullness ").append(s.haraheri).append('/').append(s.maxsharaheri).append(s.neru ? " asleep" : "");
		}
		for (int[] k : m.gKumo.set_getID) {
			// A cloud counts when k[0] is not -1 and k[4] is 0; only the first counted one gets a
			// position.
			if (k[0] != -1 && k[4] == 0 && clouds++ == 0) cloudAt = " (first at " + (int) ((k[2] + x) * sc) + "," + (int) ((k[3] + y) * sc) + ")";
		}
		return "creatures " + creatures + creatureAt + ", facilities " + facilities + ", clouds " + clouds + cloudAt + each;
	}

	/** WebViewが開いたページの文字(端末のWebViewが読むのと同じ所から読む) */
	private static String page(String url) {
		try (InputStream in = new URL(url).openStream()) {
			// Drops the title, turns tags into spaces and collapses whitespace, leaving the page's
			// visible words.
			return url + ": " + new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("<title>.*</title>", "").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
		} catch (IOException e) {
			// A page that cannot be read is reported in the text instead of failing the test.
			return url + ": not loaded (" + e + ")";
		}
	}

	/** 惑星の時間をminutes分進める(最後に時間を進めた時刻をその分戻す) */
	public GameDriver passTime(int minutes) {
		// The long literal keeps minutes * 60000 from overflowing int; 60 minutes gives a time
		// 3,600,000 ms before now.
		String t = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - minutes * 60000L));
		main().tMapTime.fastTimeSet2(t);
		return frames(1);
	}

	private static String scene(int id) {
		switch (id) {
		case GMain.GAME_BOOT: return "boot";
		case GMain.GAME_TITLE: return "title";
		case GMain.GAME_PROLOGUE: return "prologue";
		case GMain.GAME_LOAD: case GMain.GAME_LOAD2: return "loading";
		case GMain.GAME_MAP: return "planet map";
		default: return "scene " + id;
		}
	}

	/** ショップ: 種類・状態・カテゴリ・品・数 */
	private static String shop(GShop s) {
		// Type 0 is the shop and any other type is the items screen.
		StringBuilder sb = new StringBuilder(s.shopType == 0 ? "shop" : "items").append(" state ").append(s.state);
		if (s.shopType == 0 && s.state == 0 && s.newkoukokuButton.active) sb.append(", ad button");
		// The category name is picked by ListNumber_Type, 0 to 3.
		if (s.state > 0) sb.append(", ").append(new String[] { "creatures", "facilities", "food", "backgrounds" }[s.ListNumber_Type]);
		if (s.state >= 2 && s.shop_phelp != null) sb.append(", ").append(s.shop_phelp[s.ListNumber_Go][0]);
		// The count is added only for food, in the states of each screen where a count is chosen.
		if (s.ListNumber_Type == 2 && (s.shopType == 0 && s.state >= 2 && s.state <= 4 || s.state == 17 || s.state == 18)) sb.append(" x").append(s.ListNumber_Num);
		return sb.toString();
	}

	private static String items(GSelectList l) {
		StringBuilder sb = new StringBuilder("[");
		// Lists the first name column of each row, comma separated.
		for (int i = 0; i < l.getItemNumber(); i++) sb.append(i > 0 ? ", " : "").append(l.getName(i, 0));
		return sb.append("]").toString();
	}
}
