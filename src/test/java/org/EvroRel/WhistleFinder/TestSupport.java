package org.EvroRel.WhistleFinder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The device stand-in the app runs on in the tests, and what the tests read back from it. */
class TestSupport {

	/** A phone with a camera (and a flash when asked), whose media player knows every sound. */
	static void device(boolean flash) {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		shadowOf(pm).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, flash);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	static MainActivity launchMain(Intent intent) {
		device(true);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	static DataSource raw(int resId) {
		return DataSource.toDataSource("android.resource://org.EvroRel.WhistleFinder/" + resId);
	}

	/** Clicks the view and checks that the activity opened the given link or screen. */
	static void assertOpens(Activity activity, int viewId, String linkOrScreen) {
		activity.findViewById(viewId).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(linkOrScreen, opened.getData() != null ? opened.getDataString()
				: opened.getComponent().getClassName());
	}

	static String screen(Class<?> activityClass) {
		return activityClass.getName();
	}

	static Intent lastStartedService() {
		java.util.List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
		return started.get(started.size() - 1);
	}
}
