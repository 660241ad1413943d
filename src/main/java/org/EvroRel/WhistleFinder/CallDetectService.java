package org.EvroRel.WhistleFinder;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps CallHelper listening to the call state while it runs, so calls pause detection.
 */
public class CallDetectService extends Service {

	private CallHelper callHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		callHelper = new CallHelper(this);
		callHelper.start();
	}

	@Override
	public void onDestroy() {
		callHelper.stop();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
