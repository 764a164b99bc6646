/*
 * Drives the push-notification flow under Robolectric: the opt-in dialog at launch, registration
 * against a LocalServer, retry after a failure, pushed messages and the chain of scheduled
 * reminders. State is read back from the "gcm" SharedPreferences, the shadow AlarmManager and the
 * shadow NotificationManager. Registration work runs on AsyncTask's serial executor, so settle()
 * must follow any step that starts it before results are checked, and answer() needs a dialog
 * already brought up by startAndAsk().
 */
package syronor.hitpoint.planets.kemcosupportlibraly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Looper;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

import server.LocalServer;
import syronor.hitpoint.planets.GameDriver;
import syronor.hitpoint.planets.SyronorAuthActivity;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * One day in milliseconds, 86,400,000.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;
	private LocalServer server;

	@After
	public void stopServer() {
		// Null in tests that never start a server.
		if (server != null) server.stop();
	}

	/** 裏のAsyncTask(登録・送信)が済むのを待ち、その結果をUIスレッドで受け取らせる */
	private static void settle() throws Exception {
		// SERIAL_EXECUTOR runs tasks one at a time in order, so once this no-op marker has run,
		// every task queued before it has finished; the 20-second get turns a hung task into a
		// TimeoutException.
		FutureTask<Void> mark = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(mark);
		mark.get(20, TimeUnit.SECONDS);
		// Results the tasks posted back to the main thread only run once the shadow main looper is
		// idled.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 起動して登録を待ち、許可確認のダイアログを出させる */
	private static GameDriver startAndAsk() throws Exception {
		GameDriver d = new GameDriver().start();
		settle();
		// Advancing the main looper clock by one second runs delayed posts, which is how the
		// permission dialog comes up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return d;
	}

	private static void answer(int button) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(button).performClick();
		// Idling first runs the click's main-thread work, which may queue a registration; settle
		// then waits for it and delivers its result.
		shadowOf(Looper.getMainLooper()).idle();
		settle();
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("gcm", Context.MODE_PRIVATE);
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	/** サービスに渡された最後のインテントをGcmIntentServiceで処理する */
	private static void runStartedService() {
		// getNextStartedService consumes the queued start, so each call handles the next one; with
		// none queued it gives null and getComponent fails.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		// The started IntentService is built here and onHandleIntent is called directly with the
		// same intent.
		Robolectric.buildIntentService(GcmIntentService.class, started).create().get().onHandleIntent(started);
	}

	@Test
	public void optInRegistersWithTheServerAndSetsTheReminder() throws Exception {
		server = LocalServer.start();
		// The alarm must fall between the time before launch and the time after, each plus three
		// days: now = 1,000 and end = 1,500 accept 259,201,000 to 259,201,500.
		long now = System.currentTimeMillis();
		startAndAsk();
		answer(DialogInterface.BUTTON_POSITIVE);

		assertEquals(1, server.gcm.registrations.size());
		String regid = prefs().getString("gcm_regid", null);
		// The stored regid is the key of the server's registration map, tying what the app saved
		// to what it sent.
		Map<String, String> sent = server.gcm.registrations.get(regid);
		assertEquals("syronor.hitpoint.planets", sent.get("package_name"));
		// The -1 default tells an absent key apart from a stored zero.
		assertEquals(0, prefs().getInt("gcm_error", -1));
		assertTrue(prefs().getBoolean("gcm_ok", false));
		// 最初のお知らせは3日後
		long at = alarms().getNextScheduledAlarm().getTriggerAtMs();
		assertTrue(at >= now + 3 * DAY && at <= System.currentTimeMillis() + 3 * DAY);
	}

	@Test
	public void failedRegistrationIsRetriedOnTheNextLaunch() throws Exception {
		// サーバーが落ちている
		server = LocalServer.start();
		// Taking a real URL and then stopping the server leaves an address nothing answers, so
		// registration fails on connecting.
		String down = server.url();
		server.stop();
		System.setProperty("planets.server", down);
		GameDriver d = startAndAsk();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(1, prefs().getInt("gcm_error", 0));
		assertNull(prefs().getString("gcm_regid", null));
		assertTrue("the choice is kept", prefs().getBoolean("gcm_ok", false));

		// 次の起動でサーバーが戻っていれば登録される
		server = LocalServer.start();
		d.restart();
		// The first settle finishes the relaunch's background work, the idle runs delayed posts
		// that may queue more, and the second settle waits for those.
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		settle();
		assertEquals(1, server.gcm.registrations.size());
		assertEquals(0, prefs().getInt("gcm_error", -1));
	}

	@Test
	public void aRefusedRegistrationIsNotStoredAsDone() throws Exception {
		// サーバーが登録を受け付けない(404)
		server = LocalServer.start();
		System.setProperty("planets.server", server.url() + "/none");
		startAndAsk();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertNull(prefs().getString("gcm_regid", null));
		assertEquals(1, prefs().getInt("gcm_error", 0));
	}

	@Test
	public void aRegistrationNotDoneInTimeAsksOnTheNextLaunch() throws Exception {
		server = LocalServer.start();
		// 登録が確認を待つ30秒のうちに済まない
		CountDownLatch hold = new CountDownLatch(1);
		// This task blocks the serial executor, so any registration queued behind it can't finish
		// during the 31-second idle.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
			}
		});
		GameDriver d = new GameDriver().start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		hold.countDown();
		settle();
		// A true default also passes when the key was never written.
		assertTrue("not yet asked", prefs().getBoolean("gcm_first_check", true));
		d.restart();
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void pushedMessageBecomesANotification() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("title", "お知らせ").putExtra("message", "新しい生き物が来ました"));
		shadowOf(Looper.getMainLooper()).idle();
		runStartedService();

		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(GcmIntentService.NOTIFICATION_ID);
		assertEquals("お知らせ", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("新しい生き物が来ました", n.extras.getString(Notification.EXTRA_TEXT));
		// タップすると起動の入口(PlayMainActivity)が開く
		assertEquals(SyronorAuthActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// The wake lock taken when the service was started must be released by the end of
		// handling.
		assertFalse("wake lock released", ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void remindersFollowOneAnother() {
		// 以前に通知を許可したプレイヤーの起動
		prefs().edit().putBoolean("gcm_first_check", false).putBoolean("gcm_ok", true).commit();
		new GameDriver().start();
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

		// 3日後, 7日後, 31日後, その後は無し
		long[] next = {4 * DAY, 24 * DAY};
		for (int i = 0; i < 3; i++) {
			// Firing the alarm starts the service, which runStartedService then handles.
			alarms().fireAlarm(alarms().peekNextScheduledAlarm());
			long now = System.currentTimeMillis();
			runStartedService();
			Notification n = shadowOf(nm).getNotification(GcmIntentService.NOTIFICATION_ID);
			assertEquals(app.getString(syronor.hitpoint.planets.R.string.notificationTitle), n.extras.getString(Notification.EXTRA_TITLE));
			// gcm_daycnt counts reminders shown, 1 to 3 here.
			assertEquals(i + 1, prefs().getInt("gcm_daycnt", 0));
			if (i < 2) {
				long at = alarms().peekNextScheduledAlarm().getTriggerAtMs();
				assertTrue(at >= now + next[i] && at <= System.currentTimeMillis() + next[i]);
			}
		}
		assertNull(alarms().peekNextScheduledAlarm());
	}
}
