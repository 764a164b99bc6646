package syronor.hitpoint.planets;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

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
		if (controller == null && withData) installData();
		// a MediaPlayer used in a wrong state reports an error as on a device (a missing BGM file)
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		controller = Robolectric.buildActivity(GActivity.class).setup();
		act = controller.get();
		act.mGLView.onSurfaceCreated(gl, null);
		act.mGLView.onSurfaceChanged(gl, GMain.BASE_WIDTH, GMain.BASE_HEIGHT);
		return this;
	}

	/** ローカルサーバーの配るファイルとその一覧を、ダウンロードした後のように本体の保存場所に置く */
	private static void installData() {
		try {
			File dir = RuntimeEnvironment.getApplication().getFilesDir();
			for (File f : DownloadPart.FOLDER.listFiles()) Files.copy(f.toPath(), new File(dir, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			Files.write(new File(dir, "downloadFileInfo.bin").toPath(), DownloadPart.info(DownloadPart.FOLDER));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** アクティビティを作り直す(保存データから再開) */
	public GameDriver restart() {
		controller.pause().stop().destroy();
		return start();
	}

	public GMain main() {
		return act.gMain;
	}

	public GameDriver frames(int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idle();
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
		shadowOf(Looper.getMainLooper()).idle();
		return this;
	}

	private void touch(int action, int x, int y) {
		float s = act.mGLView.g.screenScale;
		long now = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(now, now, action, (x + act.mGLView.g.orgX) * s, (y + act.mGLView.g.orgY) * s, 0);
		act.mGLView.onTouchEvent(ev);
		ev.recycle();
	}

	/** ゲーム座標(x,y)をタップ */
	public GameDriver tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		return frames(2);
	}

	/** (x1,y1)から(x2,y2)へドラッグ */
	public GameDriver drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		for (int i = 1; i <= 4; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		return frames(2);
	}

	public GameDriver key(int code) {
		act.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		frames(1);
		act.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
		return frames(1);
	}

	/** デバッグメニューの項目リスト(GDebugのdList) */
	public GSelectList debugMenu() {
		try {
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
			if (r.top >= l.pointY && r.bottom <= l.pointY + l.listHeight) return tap(r.centerX(), r.centerY());
			int dy = r.top < l.pointY ? 60 : -60;
			drag(320, 500, 320, 500 + dy);
			frames(10);
		}
		throw new IllegalStateException("debug row " + n + " not reached");
	}

	/** ゲームサーバーへの通信の返信が来て、画面が受け取るまで進める */
	public GameDriver waitReply() throws InterruptedException {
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
		sb.append("frame ").append(m.frameCount).append(" | ").append(scene(m.getGameID()));
		if (m.gMes.isDraw) sb.append(" | talk ").append(m.gMes.title).append(": ").append(m.gMes.getText().replace('\n', '/'));
		if (m.gEvt.activeList >= 0) sb.append(" | list ").append(items((GSelectList) m.sList[m.gEvt.activeList]));
		if (m.dlList != null) sb.append(" | download list ").append(items(m.dlList));
		if (m.asyncReq != null && m.asyncReq.isActive) sb.append(" | downloading ").append(m.gDataDownLoad.downloadUrl.substring(m.gDataDownLoad.downloadUrl.lastIndexOf('/') + 1));
		if (m.yesNoList != null) sb.append(" | yes/no ").append(m.selectQuestion.replace("%r", "/"));
		String sys = m.getSystemMessage();
		if (sys != null) sb.append(" | message ").append(sys.replace('\n', '/'));
		if (m.gShop.active) sb.append(" | ").append(shop(m.gShop));
		if (m.gSisetuDousa.active) sb.append(" | facility screen ").append(m.gSisetuDousa.shopType).append(" state ").append(m.gSisetuDousa.state);
		if (m.gSonota.active || m.koukokuDialogFlag || m.cameraMode > 0 || m.koukokuObj >= 0 || !m.CheckFiveTime()) sb.append(" | other").append(m.gSonota.active ? " menu " + m.gSonota.shopType + "/" + m.gSonota.menuID : "").append(m.cameraMode > 0 ? " camera " + m.cameraMode : "").append(m.koukokuObj >= 0 ? " ad object" : "").append(m.koukokuDialogFlag ? " ad dialog" : "").append(m.yesNoList == null && !m.selectQuestion.isEmpty() ? " asks " + m.selectQuestion.replace("%r", "/") : "").append(m.CheckFiveTime() ? "" : " fever").append(", videos left ").append(m.getFiveCount());
		if (m.gProductShop.active) sb.append(" | paid shop").append(m.act.drawProgressFlg ? " connecting" : "").append(m.selectQuestion.isEmpty() ? "" : " asks " + m.selectQuestion.replace("%r", "/")).append(m.GenteiBuyAccessFlag ? ", fever pack granted" : "");
		if (m.gDebug != null && m.gDebug.debugMode != 0) sb.append(" | debug menu mode ").append(m.gDebug.debugMode);
		if (m.connectNowFlag || m.DekakeWakuseiFlag) sb.append(" | online").append(m.connectNowFlag ? " connecting" : "").append(m.DekakeWakuseiFlag ? " visiting " + m.Selectonline_Name : "");
		if (m.seibutu_data_moto != null) {
			sb.append(" | tables: creatures ").append(m.seibutu_data_moto.length).append(", facilities ").append(m.sisetu_data_moto.length)
				.append(", food ").append(m.esa_data_moto.length).append(", backgrounds ").append(m.haikei_data_moto.length);
		}
		if (m.getGameID() == GMain.GAME_MAP) {
			sb.append(" | hearts ").append(m.getGold()).append(", points ").append(m.getChargesPoint()).append(", vouchers ").append(m.getHikikaeKen());
			sb.append(" | ").append(mapObjects(m));
		}
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		if (d != null && d.isShowing()) {
			sb.append(" | dialog: ").append(shadowOf(d).getMessage());
		}
		return sb.toString();
	}

	/** 置いてある生物・施設と雲の数、それぞれ最初の物の画面の位置 */
	private static String mapObjects(GMain m) {
		int creatures = 0, facilities = 0, clouds = 0;
		String creatureAt = "", cloudAt = "";
		float x = m.getMapTSValue_X(), y = m.getMapTSValue_Y(), sc = m.getMapTSValue_ScalX();
		for (GSeibutuData s : m.seibutuData[m.SeiTypeCursol]) {
			if (!s.active) continue;
			if (s.type == 1) {
				facilities++;
			} else if (creatures++ == 0) {
				creatureAt = " (first at " + (int) ((s.setObj.x + x) * sc) + "," + (int) ((s.setObj.y - s.setObj.sizeH / 2 + y) * sc) + ")";
			}
		}
		for (int[] k : m.gKumo.set_getID) {
			if (k[0] != -1 && k[4] == 0 && clouds++ == 0) cloudAt = " (first at " + (int) ((k[2] + x) * sc) + "," + (int) ((k[3] + y) * sc) + ")";
		}
		return "creatures " + creatures + creatureAt + ", facilities " + facilities + ", clouds " + clouds + cloudAt;
	}

	/** 惑星の時間をminutes分進める(最後に時間を進めた時刻をその分戻す) */
	public GameDriver passTime(int minutes) {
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
		StringBuilder sb = new StringBuilder(s.shopType == 0 ? "shop" : "items").append(" state ").append(s.state);
		if (s.shopType == 0 && s.state == 0 && s.newkoukokuButton.active) sb.append(", ad button");
		if (s.state > 0) sb.append(", ").append(new String[] { "creatures", "facilities", "food", "backgrounds" }[s.ListNumber_Type]);
		if (s.state >= 2 && s.shop_phelp != null) sb.append(", ").append(s.shop_phelp[s.ListNumber_Go][0]);
		if (s.ListNumber_Type == 2 && (s.shopType == 0 && s.state >= 2 && s.state <= 4 || s.state == 17 || s.state == 18)) sb.append(" x").append(s.ListNumber_Num);
		return sb.toString();
	}

	private static String items(GSelectList l) {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < l.getItemNumber(); i++) sb.append(i > 0 ? ", " : "").append(l.getName(i, 0));
		return sb.append("]").toString();
	}
}
