/*
 * Polls the screen state every 100 ms and turns whistle detection on when the screen goes off and
 * off when it comes back on, by sending "start" or "stop" commands to WhistleService.
 * onStartCommand posts the runnable, the runnable reposts itself after each check, and onDestroy
 * removes it to end the loop. The static isOff and isOn flags act as a latch, so a command is sent
 * once per screen transition rather than on every poll.
 */
package org.EvroRel.WhistleFinder;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;

import org.EvroRel.WhistleFinderStaticData.StaticData;

public class UpdateService extends Service {

	/**
	 * Both flags start true, so the first poll with the screen on sends one stop. After each
	 * command the two values swap, which blocks a repeat until the screen state flips.
	 */
	public static boolean isOff = true, isOn = true;

	Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Starts the polling loop on this handler's thread; it keeps running until onDestroy
		// removes the callback.
		handler.post(runnable);
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	// Polls the screen state: starts detection when the screen goes off, stops it when it comes back on
	Runnable runnable = new Runnable() {

		@Override
		public void run() {

			SharedPreferences shared_id_pre = null;
			try {
				 shared_id_pre = getSharedPreferences("pre_id_shared",
						Context.MODE_PRIVATE);

				shared_id_pre.edit();
			} catch (Exception error) {
				error.printStackTrace();
			}
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			boolean isScreenOn = pm.isScreenOn();

			if (!isScreenOn) {
				StaticData.forFlashLightDesign = false;
				try {
					if (isOff == true) {
						// A missing key reads as "0", so detection starts only when the stored
						// flag is exactly "1". Until then isOff stays true and every off-screen
						// poll checks again.
						if(shared_id_pre.getString("start_stop", "0").equals("1"))
						{
							Intent intent = new Intent(
									WhistleFinderApp.getContext(),
									WhistleService.class);
							intent.putExtra("action", "start");
							startService(intent);
							isOff = false;
							isOn = true;
						}
					}
				} catch (Exception error) {
					error.printStackTrace();
				}
			} else {
				if (isOn == true) {
					Intent intent = new Intent(
							WhistleFinderApp.getContext(),
							WhistleService.class);
					intent.putExtra("action", "stop");
					startService(intent);
					isOn = false;
					isOff = true;
				}

			}
			// Reschedules this same check 100 ms later.
			handler.postDelayed(this,100);

		}
	};
}
