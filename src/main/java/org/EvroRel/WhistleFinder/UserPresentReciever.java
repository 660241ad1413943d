/*
 * Reacts to the user unlocking the device after a whistle was detected. It stops WhistleService,
 * reopens MainActivity and clears the detection flag, so later unlocks do nothing until the next
 * detection.
 */
package org.EvroRel.WhistleFinder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UserPresentReciever extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		if (intent.getAction() != null) {
			if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
				if (MainActivity.isWhistleDetected == true) {

					Intent i = new Intent(
							WhistleFinderApp.getContext(),
							WhistleService.class);
					i.putExtra("action", "stop");
					context.startService(i);

					MainActivity.LOCK_OPEN_VALUE = 0;
					Intent s = new Intent(context, MainActivity.class);
					s.putExtra("dummy", "1111");
					// A receiver has no activity task of its own, so the activity is started in a
					// new task.
					s.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(s);

					MainActivity.isWhistleDetected = false;
				}
			}
		}
	}
}
