/*
 * Small working replacement for support-v4's NotificationCompat (the r7 on Maven Central lacks
 * build()): the Builder hands the setters GcmIntentService uses to android.app.Notification.Builder,
 * on a default channel from API 26 on.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class NotificationCompat {
	public static class Builder {
		private static final String CHANNEL_ID = "default";
		private final Notification.Builder b;

		@SuppressWarnings("deprecation")
		public Builder(Context context) {
			// Unlike support-v4's NotificationCompat.Builder, which creates no channel, this stub
			// creates a channel "default" on API 26 and later and builds on it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
				b = new Notification.Builder(context, CHANNEL_ID);
			} else {
				b = new Notification.Builder(context);
			}
		}

		public Builder setSmallIcon(int icon) {
			b.setSmallIcon(icon);
			return this;
		}

		public Builder setLargeIcon(Bitmap icon) {
			b.setLargeIcon(icon);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			b.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			b.setContentText(text);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			b.setAutoCancel(autoCancel);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			b.setContentIntent(intent);
			return this;
		}

		public Notification build() {
			return b.build();
		}
	}
}
