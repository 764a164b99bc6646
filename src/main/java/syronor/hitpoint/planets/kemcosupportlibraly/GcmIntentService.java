/*
 * Handles two kinds of intents: pushed GCM messages and repeat alarms that it schedules itself. An
 * intent whose ALM_STATE extra is "almstart" comes from the alarm. It posts a notification built
 * from string resources, counts it in the "gcm" preferences and sets the next alarm from a
 * comma-separated list of offsets. Any other intent is a GCM delivery; only regular messages
 * become notifications, and then the receiver's wake lock is released. Both paths post through
 * sendNotification under the one NOTIFICATION_ID.
 */
package syronor.hitpoint.planets.kemcosupportlibraly;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * This {@code IntentService} does the actual handling of the GCM message.
 * {@code GcmBroadcastReceiver} (a {@code WakefulBroadcastReceiver}) holds a
 * partial wake lock for this service while the service does its work. When the
 * service is finished, it calls {@code completeWakefulIntent()} to release the
 * wake lock.
 */
public class GcmIntentService extends IntentService {

	/** 通知までの時間（ミリ秒）　３日（初回） */
	public static final long DEFAULT_DAY = 72 * 60 * 60 * 1000;
	/** 通知までの時間（ミリ秒）　１週間（2回目） */
	public static final long WEEK_DAY = 168 * 60 * 60 * 1000;
	/** 通知までの時間（ミリ秒）　１月（3回目） */
	public static final long MONTH_DAY = 744L * 60 * 60 * 1000;
	/** 通知時間の既定値（ミリ秒、カンマ区切り） */
	private static final String set_timer_arr = "" + DEFAULT_DAY + "," + WEEK_DAY
			+ "," + MONTH_DAY + "";
	/**
	 * A fixed id, so each new notification replaces the one already shown.
	 */
	public static final int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	NotificationCompat.Builder builder;

	public GcmIntentService() {
		super("GcmIntentService");
	}

	static final String TAG = "GCMDemo";

	@Override
	protected void onHandleIntent(Intent intent) {

		// A missing extra is treated as "" and so takes the GCM path.
		String almOn = intent.getStringExtra("ALM_STATE");
		if (almOn == null)
			almOn = "";
		if (!almOn.equals("almstart")) {
			// AlarmManagerでない場合の通知データ受け取り

			Bundle extras = intent.getExtras();
			GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
			// The getMessageType() intent parameter must be the intent you
			// received
			// in your BroadcastReceiver.
			String messageType = gcm.getMessageType(intent);
			String msg = intent.getStringExtra("message");
			String tl = intent.getStringExtra("title");
			if (!extras.isEmpty()) { // has effect of unparcelling Bundle
				/*
				 * Filter messages based on message type; only regular
				 * messages are shown as a notification.
				 */
				if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
						.equals(messageType)) {
				} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
						.equals(messageType)) {
				} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
						.equals(messageType)) {
					// Send-error and deleted types fall into empty branches and post nothing.
					sendNotification(msg, tl);
				}
			}
			// Release the wake lock provided by the WakefulBroadcastReceiver.
			GcmBroadcastReceiver.completeWakefulIntent(intent);
		} else {

			// アラームによる通知

			int tlID = getApplication().getResources().getIdentifier(
					"notificationTitle", "string", getPackageName());
			int mesID = getApplication().getResources().getIdentifier(
					"notificationMessage", "string", getPackageName());
			// getIdentifier returns 0 for a missing name, and getString(0) throws, so both string
			// resources must exist.
			String alm_tl = getApplication().getResources().getString(tlID);
			String alm_mes = getApplication().getResources().getString(mesID);

			sendNotification(alm_mes, alm_tl); // リソースのタイトルと本文で通知

			// 通知回数の更新
			SharedPreferences pref = getApplicationContext()
					.getSharedPreferences("gcm", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();

			// Counts the alarm notifications shown so far. It is incremented before use, so the
			// first alarm reads index 1 of the list.
			int dayCnt = pref.getInt("gcm_daycnt", 0);
			dayCnt++;

			// 次回の通知設定
			String setTime = pref.getString("gcm_timerset", set_timer_arr);
			String[] timeSet = setTime.split(",", 0);
			// 前回との差分を次回までの時間にする
			if (timeSet.length > dayCnt) {
				// A non-numeric entry makes Long.valueOf throw. The exception is swallowed and no
				// alarm is set, but the count is still saved below.
				try {
					String startTime = timeSet[dayCnt];
					long setadtime = 0;
					long setadoldtime = 0;
					setadtime = Long.valueOf(startTime);
					if (dayCnt > 0) {
						setadoldtime = Long.valueOf(timeSet[dayCnt - 1]);
						setadtime = setadtime - setadoldtime;
					}
					AlarmManager alarmManager = (AlarmManager) getApplication()
							.getSystemService(Context.ALARM_SERVICE);
					alarmManager.set(AlarmManager.RTC_WAKEUP,
							System.currentTimeMillis() + setadtime,
							getPendingAlm());

				} catch (Exception e) {
				}
			}

			editor.putInt("gcm_daycnt", dayCnt);
			editor.commit();

		}
	}

	private PendingIntent getPendingAlm() {
		Intent intent = new Intent(getApplication(), GcmIntentService.class);
		intent.putExtra("ALM_STATE", "almstart");
		// Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call, so
		// AlarmManager.set replaces any earlier alarm instead of adding another.
		PendingIntent sender = PendingIntent.getService(getApplication(), 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		return sender;
	}

	// Put the message into a notification and post it.
	private void sendNotification(String msg, String tl) {
		try {
			// 通知タップ時に起動するメイン画面の指定
			ApplicationInfo info = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			// A tap opens the class named by the PlayMainActivity meta-data. If the entry or the
			// class is missing, the exception is caught and no notification is posted.
			String mainAct = info.metaData.getString("PlayMainActivity");
			Class<?> clazz = Class.forName(mainAct, false, getClassLoader());

			String icon_id_str = "ic_launcher";
			// Packages whose name contains "sugotoku" use icd_app_sugo_s as the large icon instead
			// of ic_launcher.
			if (getPackageName().indexOf("sugotoku") != -1) {
				icon_id_str = "icd_app_sugo_s";
			}
			int res_iconID = getResources().getIdentifier(icon_id_str,
					"drawable", getPackageName());
			int res_small_iconID = getResources().getIdentifier("small_icon",
					"drawable", this.getPackageName());

			Bitmap largeIcon = BitmapFactory.decodeResource(getResources(),
					res_iconID);

			mNotificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					new Intent(this, clazz), 0);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this).setSmallIcon(res_small_iconID).setContentTitle(tl)
					.setLargeIcon(largeIcon).setContentText(msg);

			mBuilder.setAutoCancel(true);

			mBuilder.setContentIntent(contentIntent); // ContentIntentをセットする

			mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
		} catch (Exception e) {
		}
	}

}
