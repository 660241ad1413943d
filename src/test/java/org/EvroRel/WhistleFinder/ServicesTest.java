/*
 * Robolectric checks of the screen watcher, the call watcher, and the unlock receiver, each judged
 * by the actions it sends WhistleService. screen flips the interactive state and advances the main
 * looper 100 ms so that delayed work runs. UpdateService's isOff and isOn latches allow one action
 * per screen change. Calls pause detection with "stop" and resume it with "start", and destroying
 * the watching service ends both kinds of sending.
 */
package org.EvroRel.WhistleFinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private void screen(boolean on) {
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(on);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The action of the next intent sent to WhistleService, or null when none was sent. */
	private String nextWhistleAction() {
		// Each call takes the next started intent in order. An intent for any other service fails
		// the assert.
		Intent intent = shadowOf(app).getNextStartedService();
		if (intent == null) {
			return null;
		}
		assertEquals(WhistleService.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("action");
	}

	private ServiceController<UpdateService> startScreenWatch(String startStop) {
		app.getSharedPreferences("pre_id_shared", 0).edit().putString("start_stop", startStop).commit();
		// Both latches are reset so that each test starts from the same state, since they are
		// static.
		UpdateService.isOff = true;
		UpdateService.isOn = true;
		return Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);
	}

	@Test
	public void screenOffStartsDetectionAndScreenOnStopsIt() {
		startScreenWatch("1");
		screen(false);
		// The first intent is dropped unchecked; only the one after the screen goes off must be
		// "start".
		nextWhistleAction();
		assertEquals("start", nextWhistleAction());
		screen(true);
		assertEquals("stop", nextWhistleAction());
	}

	@Test
	public void latchesSendOneActionPerScreenChange() {
		ServiceController<UpdateService> watch = startScreenWatch("0");
		// With start_stop "0", starting the watcher sends "stop" at once.
		assertEquals("stop", nextWhistleAction());
		screen(false);
		// Repeated screen-offs send nothing while detection is disabled, and isOff stays true.
		screen(false);
		assertNull(nextWhistleAction());
		assertTrue(UpdateService.isOff);
		app.getSharedPreferences("pre_id_shared", 0).edit().putString("start_stop", "1").commit();
		// After detection is enabled, two screen-offs give a single "start", and two screen-ons
		// give a single "stop".
		screen(false);
		screen(false);
		assertEquals("start", nextWhistleAction());
		assertNull(nextWhistleAction());
		screen(true);
		screen(true);
		assertEquals("stop", nextWhistleAction());
		assertNull(nextWhistleAction());
		// Once the watcher is destroyed, a screen change sends nothing.
		watch.destroy();
		screen(false);
		assertNull(nextWhistleAction());
	}

	@Test
	public void unlockAfterDetectionStopsServiceAndAsksToStopSound() {
		// Without a detection, unlocking starts no activity.
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		// After a detection, unlocking stops WhistleService, opens MainActivity with "dummy" set
		// to "1111", and clears the flag.
		MainActivity.isWhistleDetected = true;
		app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("stop", nextWhistleAction());
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("1111", main.getStringExtra("dummy"));
		assertFalse(MainActivity.isWhistleDetected);
	}

	@Test
	public void callsPauseAndResumeDetection() {
		ServiceController<CallDetectService> calls = Robolectric.buildService(CallDetectService.class).create();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		assertNull(nextWhistleAction());

		// Ringing sends "stop", stops UpdateService, and shows the caller's number in a toast.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "555");
		assertEquals("stop", nextWhistleAction());
		assertEquals(UpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals("Incoming: 555", ShadowToast.getTextOfLatestToast());
		// Going idle after a call sends "start", and off-hook also counts as a call. A second idle
		// in a row sends nothing, so only leaving a call resumes detection.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals("start", nextWhistleAction());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertEquals("stop", nextWhistleAction());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals("start", nextWhistleAction());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertNull(nextWhistleAction());

		// Outgoing calls arrive as a broadcast, and only the toast is checked.
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "777"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Outgoing: 777", ShadowToast.getTextOfLatestToast());

		calls.destroy();
		// After destroy, a ringing call must send nothing.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "555");
		assertNull(nextWhistleAction());
	}
}
