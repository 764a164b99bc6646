/*
 * Hands each received broadcast to GcmIntentService in this app, keeping a wake lock held while it
 * runs.
 */
package syronor.hitpoint.planets.kemcosupportlibraly;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * GCMのメッセージを受けて、ウェイクロックを持ったまま GcmIntentService に渡す。
 */
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Explicit component from the app's own package name.
		ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
		// The wake lock lasts until completeWakefulIntent is called.
		startWakefulService(context, intent.setComponent(comp));
	}
}
