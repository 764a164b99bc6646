/*
 * Small working replacement for support-v4's WakefulBroadcastReceiver (absent from the r7 on Maven
 * Central): startWakefulService starts the service holding a partial wake lock, tagged in the
 * intent by a number, and completeWakefulIntent releases the lock of that number.
 */
package android.support.v4.content;

import java.util.HashMap;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
	private static final String EXTRA_WAKE_ID = "android.support.content.wakelockid";
	private static final HashMap<Integer, PowerManager.WakeLock> wakeLocks = new HashMap<Integer, PowerManager.WakeLock>();
	private static int lastId;

	public static ComponentName startWakefulService(Context context, Intent intent) {
		synchronized (wakeLocks) {
			int id = ++lastId;
			intent.putExtra(EXTRA_WAKE_ID, id);
			ComponentName comp = context.startService(intent);
			if (comp != null) {
				PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
				PowerManager.WakeLock lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakeful:" + comp.flattenToShortString());
				// No timeout here, unlike the support library's 60-second lock; only
				// completeWakefulIntent releases it.
				lock.acquire();
				wakeLocks.put(id, lock);
			}
			return comp;
		}
	}

	/** 取っていたロックを放したら true */
	public static boolean completeWakefulIntent(Intent intent) {
		int id = intent.getIntExtra(EXTRA_WAKE_ID, 0);
		synchronized (wakeLocks) {
			PowerManager.WakeLock lock = wakeLocks.remove(id);
			if (lock == null) return false;
			lock.release();
			return true;
		}
	}
}
