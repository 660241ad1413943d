/*
 * Robolectric checks of app start-up. Launching MainActivity after a theme is stored shows a
 * titled dialog on the first launch only, applies that theme's backgrounds, and starts
 * CallDetectService and then UpdateService. Theme names read from the "prefTheme" file pick the
 * top background without regard to case.
 */
package org.EvroRel.WhistleFinder;

import static org.EvroRel.WhistleFinder.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app's start: README's start command runs this class. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startsMainScreenWithServicesAndTheme() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof WhistleFinderApp);
		// The theme is stored before the launch so that the first layout already uses the pink
		// background that the asserts below expect.
		RuntimeEnvironment.getApplication().getSharedPreferences("prefTheme", 0).edit().putString("theme", "pink").commit();
		MainActivity activity = launchMain(new Intent());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Whistle Phone Finder", shadowOf(dialog).getTitle());
		assertTrue(dialog.isShowing());
		assertEquals(R.drawable.pink_girl, ScreensTest.background(activity, R.id.llTop));
		assertEquals(R.drawable.circle_flash, ScreensTest.background(activity, R.id.llSubTop));
		// getNextStartedService hands back intents in the order they were started, so these two
		// lines also check that CallDetectService starts before UpdateService.
		assertEquals(CallDetectService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertEquals(UpdateService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());

		// Resetting the shadow clears the recorded dialog. The second launch must then record
		// none, which shows the dialog comes only on the first start.
		ShadowAlertDialog.reset();
		launchMain(new Intent());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void deviceWithoutCameraShowsNothingAndStartsNothing() {
		// Built directly instead of through launchMain. The test expects no layout and no started
		// service in this case.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(activity.findViewById(R.id.llTop));
		assertNull(shadowOf(activity).getNextStartedService());
	}

	@Test
	public void themeNamesMatchIgnoringCaseAndUnknownKeepsTheDefault() {
		MainActivity activity = launchMain(new Intent());
		SharedPreferences theme = activity.getSharedPreferences("prefTheme", 0);
		for (int i = 0; i < ScreensTest.THEMES.length; i++) {
			// THEMES and BACKGROUNDS share indices. Upper-casing each name checks that the match
			// ignores case; for example "PINK" must still give pink_girl.
			theme.edit().putString("theme", ScreensTest.THEMES[i].toUpperCase()).commit();
			// changeTheme is called on the activity that is already shown, so each stored name is
			// applied without a relaunch.
			activity.changeTheme();
			assertEquals(ScreensTest.BACKGROUNDS[i], ScreensTest.background(activity, R.id.llTop));
		}
		// The loop ends on "BLUE", which leaves blue_boy in place. An unknown name must leave
		// blue_boy on the top layout.
		theme.edit().putString("theme", "unknown").commit();
		activity.changeTheme();
		assertEquals(R.drawable.blue_boy, ScreensTest.background(activity, R.id.llTop));
	}
}
