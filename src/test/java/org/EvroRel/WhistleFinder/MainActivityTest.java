/*
 * Robolectric checks of MainActivity's controls. Each test gets a freshly launched activity and
 * reads its "pre_id_shared" preferences. Views are clicked by id, and the checks cover stored
 * strings, background resources, players, and started intents: the on/off toggles, the five
 * sensitivity levels, the sound list and the music route, the center preview with its volume and
 * fallback sound, the torch, the links and back key, and the stop-sound prompt after a detection.
 */
package org.EvroRel.WhistleFinder;

import static org.EvroRel.WhistleFinder.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.io.IOException;

import org.EvroRel.WhistleFinderStaticData.StaticData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * JUnit builds a new test instance for each method, so this initializer gives every test its
	 * own activity.
	 */
	private final MainActivity activity = launchMain(new Intent());
	private final SharedPreferences prefs = activity.getSharedPreferences("pre_id_shared", 0);

	/**
	 * Returns the resource the circle's background was inflated from. Tests use it to read the
	 * on/off state.
	 */
	private int circle() {
		return shadowOf(activity.findViewById(R.id.llSubTop).getBackground()).getCreatedFromResId();
	}

	@Test
	public void bothTogglesSwitchDetectionOnAndOff() {
		// llMiddleFirstLeft switches detection on: both keys become "1" and the circle shows
		// circle_pf_off.
		activity.findViewById(R.id.llMiddleFirstLeft).performClick();
		assertEquals("1", prefs.getString("start_stop", null));
		assertEquals("1", prefs.getString("enable_sound", null));
		assertEquals(R.drawable.circle_pf_off, circle());

		// llMiddleLeftTop switches detection off, and also sends WhistleService a "stop" action.
		activity.findViewById(R.id.llMiddleLeftTop).performClick();
		assertEquals("0", prefs.getString("start_stop", null));
		assertEquals("0", prefs.getString("enable_sound", null));
		assertEquals(R.drawable.circle_flash, circle());
		assertEquals(WhistleService.class.getName(), lastStartedService().getComponent().getClassName());
		assertEquals("stop", lastStartedService().getStringExtra("action"));
	}

	@Test
	public void sensitivityDialogStoresLevelForEachChoice() {
		// Maps each choice index to its stored level. For example, choice 0 stores "25" and choice
		// 4 ("Very high") stores "4", so a higher sensitivity needs fewer whistle frames in a row
		// in DetectorThread.
		String[] levels = { "25", "18", "13", "9", "4" };
		for (int choice = 0; choice < levels.length; choice++) {
			activity.findViewById(R.id.llMiddleFirstRight).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Very high", shadowOf(dialog).getItems()[4]);
			// clickOnItem only selects an item. The positive button saves it, and idle runs the
			// work the dialog posts.
			shadowOf(dialog).clickOnItem(choice);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Both the chosen index and the derived level are stored.
			assertEquals(String.valueOf(choice), prefs.getString("selected_sensitivity", null));
			assertEquals(levels[choice], prefs.getString("sensitivity_level", null));
		}
	}

	@Test
	public void soundPopupPreviewsAndStoresBundledSoundOrOpensMusic() {
		activity.findViewById(R.id.llMiddleLeftBottom).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		// imageView2 opens the list of bundled sounds and closes the popup.
		popup.findViewById(R.id.imageView2).performClick();
		assertFalse(popup.isShowing());
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		// Tapping item 3 previews floridawhistle at once. OK then stores "3" and stops the
		// preview.
		shadowOf(list).clickOnItem(3);
		assertTrue(activity.player.isPlaying());
		assertEquals(raw(R.raw.floridawhistle), shadowOf(activity.player).getDataSource());
		list.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3", prefs.getString("selected_sound", null));
		assertFalse(activity.player.isPlaying());

		activity.findViewById(R.id.llMiddleThirdLeft).performClick();
		// imageView3 in this popup opens MusicActivity and finishes the main screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.imageView3).performClick();
		assertEquals(screen(MusicActivity.class), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void centerPreviewPlaysChosenSoundLoudAndSecondTapStopsIt() {
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// The volume is set to 3 first, so the test can see it raised to the maximum and then
		// restored.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		// Sound index "4" is the one that plays R.raw.reverb.
		prefs.edit().putString("selected_sound", "4").putString("high_audio", "1").commit();
		View center = activity.findViewById(R.id.imgCenter);

		// First tap: the animation runs, the preview plays loud, and detection is sent "stop".
		center.performClick();
		assertTrue(((AnimationDrawable) center.getBackground()).isRunning());
		assertTrue(activity.mMediaPlayer_new.isPlaying());
		assertEquals(raw(R.raw.reverb), shadowOf(activity.mMediaPlayer_new).getDataSource());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("stop", lastStartedService().getStringExtra("action"));

		// Second tap: the preview stops, the volume returns to 3, and the static logo comes back.
		center.performClick();
		assertFalse(activity.mMediaPlayer_new.isPlaying());
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.middle_logo, shadowOf(center.getBackground()).getCreatedFromResId());
	}

	@Test
	public void previewOfMissingOrUndecodableCustomSoundFallsBackToTheAlarmsSound() throws Exception {
		// A custom path with no file behind it makes the preview use R.raw.discreet.
		prefs.edit().putString("selected_sound", "-1").putString("custom_selected_sound", "/sdcard/gone.mp3").commit();
		View center = activity.findViewById(R.id.imgCenter);
		center.performClick();
		assertEquals(raw(R.raw.discreet), shadowOf(activity.mMediaPlayer_new).getDataSource());
		// This tap stops that preview before the next case starts.
		center.performClick();

		File song = File.createTempFile("song", ".mp3");
		// This time the file exists but cannot be decoded, and the preview still falls back to
		// R.raw.discreet and plays.
		ShadowMediaPlayer.addException(DataSource.toDataSource(activity, Uri.fromFile(song)), new IOException("not a sound"));
		prefs.edit().putString("custom_selected_sound", song.getPath()).commit();
		center.performClick();
		assertTrue(activity.mMediaPlayer_new.isPlaying());
		assertEquals(raw(R.raw.discreet), shadowOf(activity.mMediaPlayer_new).getDataSource());
	}

	@Test
	public void flashlightTurnsTorchOnAndOff() {
		// llMiddleRightBottom turns the torch on and sets forFlashLightDesign. llMiddleThirdRight
		// then turns it off.
		activity.findViewById(R.id.llMiddleRightBottom).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, activity.p.getFlashMode());
		assertTrue(StaticData.forFlashLightDesign);
		activity.findViewById(R.id.llMiddleThirdRight).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, activity.p.getFlashMode());
	}

	@Test
	public void deviceWithoutFlashGetsAnAlert() {
		TestSupport.device(false);
		MainActivity noFlash = Robolectric.buildActivity(MainActivity.class).setup().get();
		// On this activity the same control shows an alert instead, and its OK button clears
		// forFlashLightDesign.
		noFlash.findViewById(R.id.llMiddleThirdRight).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sorry, your device doesn't support flash light!", shadowOf(alert).getMessage());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(StaticData.forFlashLightDesign);
	}

	@Test
	public void linksPopupAndBackKey() {
		assertOpens(activity, R.id.tutorial_btn, "https://www.youtube.com/watch?v=2EJquGGXHbY");
		assertOpens(activity, R.id.remove_ads_btn, "https://play.google.com/store/apps/details?id=com.example.whistlefinder.pro");
		activity.findViewById(R.id.btn_more).performClick();
		Dialog popup = ShadowDialog.getLatestDialog();
		// The three popup images map, in order, to three store pages that share this prefix.
		String store = "https://play.google.com/store/apps/details?id=com.example.";
		String[] apps = { "expensemanager", "fourpiconeword", "tictactoe" };
		int[] images = { R.id.imageView2, R.id.imageView3, R.id.imageView4 };
		for (int i = 0; i < apps.length; i++) {
			popup.findViewById(images[i]).performClick();
			assertEquals(store + apps[i], shadowOf(activity).getNextStartedActivity().getDataString());
		}
		// The back key is consumed and finishes the activity.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void startedAfterDetectionAsksToStopTheAlarm() {
		// A playing player is placed in the static field, as an alarm would leave it. Launching
		// with "dummy" set to "1111", the extra ServicesTest sees sent on unlock, brings up the
		// prompt, and OK stops the sound.
		WhistleService.mMediaPlayer = MediaPlayer.create(activity, R.raw.discreet);
		WhistleService.mMediaPlayer.start();
		launchMain(new Intent().putExtra("dummy", "1111"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to stop sound?", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(WhistleService.mMediaPlayer.isPlaying());
	}
}
