/*
 * Runs WhistleService's detection end to end against a fake microphone. setUp stores the sound and
 * start preferences and installs an AudioRecord source that fills each read with a 2 kHz sine or
 * with silence, so RecorderThread and DetectorThread run on real threads. Tests poll the static
 * flag and the shared player until the alarm shows, then stop the service and check that no
 * recorder or detector thread is still alive. Other tests call onWhistleDetected directly to check
 * the screen-on guard, the custom sound, full volume and its restore, the wake lock, and the
 * fallback sound.
 */
package org.EvroRel.WhistleFinder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.EvroRel.WhistleFinderStaticData.StaticData;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DetectionTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/** Microphone frames that hold a 2 kHz whistle; the rest are silence. */
	private volatile int whistleFrames;

	@Before
	public void setUp() {
		// Detection and sound are on, and volume boosting is off. Sound index "2" is the one that
		// fedWhistleRaisesAlarm expects to be R.raw.horrable.
		prefs().putString("start_stop", "1").putString("enable_sound", "1").putString("high_audio", "0")
				.putString("selected_sound", "2").commit();
		StaticData.str_StartStop = "1";
		// These static flags outlive a single test in the same process, so each test resets them
		// before it runs.
		MainActivity.isWhistleDetected = false;
		UpdateService.isOff = true;
		UpdateService.isOn = true;
		// A fresh player goes into the static field so that alarmWithin can call isPlaying before
		// the service sets its own player.
		WhistleService.mMediaPlayer = new android.media.MediaPlayer();
		// Robolectric's MediaPlayer needs media info for each data source. This provider gives
		// every source a duration of 1000 ms and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			// The sample index carries over from one read to the next, so the sine stays
			// continuous across frames.
			private int sample;
			@Override
			public int readInByteArray(byte[] audio, int offset, int size, boolean blocking) {
				// Each read is either all whistle or all silence. RecorderThread reads FRAME_BYTES
				// at a time, so one read is one frame of 2048 samples.
				boolean whistle = whistleFrames > 0;
				if (whistle) whistleFrames--;
				for (int i = 0; i < size / 2; i++, sample++) {
					// The amplitude is 12000 out of the 32767 short range. At 44100 Hz, a 2000 Hz
					// sine repeats about every 22 samples.
					short value = whistle ? (short) (12000 * Math.sin(2 * Math.PI * 2000 * sample / 44100.0)) : 0;
					// Writes little-endian 16-bit PCM: the low byte first, then the high byte.
					audio[offset + 2 * i] = (byte) value;
					audio[offset + 2 * i + 1] = (byte) (value >> 8);
				}
				try {
					// The pause keeps the recorder loop from spinning and caps reads at about 50
					// frames per second.
					Thread.sleep(20);
				} catch (InterruptedException e) {
				}
				// RecorderThread queues a frame only when the read returns the full FRAME_BYTES. A
				// shorter count would drop the frame.
				return size;
			}
		});
		// The screen is set to non-interactive. alarmPlaysCustomSound... shows that
		// onWhistleDetected does nothing while the screen is interactive.
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
	}

	private android.content.SharedPreferences.Editor prefs() {
		return app.getSharedPreferences("pre_id_shared", 0).edit();
	}

	/** Starts WhistleService with the intent that UpdateService sends when the screen goes off. */
	private ServiceController<WhistleService> startAsUpdateServiceDoes() {
		// With start_stop "1" and the screen off, UpdateService sends WhistleService a "start"
		// intent. That same intent is reused below, so WhistleService starts as it does in the
		// app.
		Robolectric.buildService(UpdateService.class).create().startCommand(0, 1);
		// Idling runs UpdateService's posted work before the started intent is read.
		ShadowLooper.idleMainLooper();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals("start", start.getStringExtra("action"));
		return Robolectric.buildService(WhistleService.class, start).create().startCommand(0, 1);
	}

	/** Whether the alarm sounds within the time; the detector raises it on its own thread. */
	private boolean alarmWithin(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// Waits until both the flag and the player are on, or until time runs out. It returns only
		// the flag, so false means no detection happened at all.
		while (!(MainActivity.isWhistleDetected && WhistleService.mMediaPlayer.isPlaying())
				&& System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		return MainActivity.isWhistleDetected;
	}

	private static void assertDetectionStopped() {
		// Both threads are joined when detection stops, so neither should show up among the live
		// threads afterwards.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			assertFalse(thread.getClass().getName(), thread instanceof RecorderThread || thread instanceof DetectorThread);
		}
	}

	@Test
	public void fedWhistleRaisesAlarm() throws Exception {
		// Every frame is a whistle. With the default sensitivity of "4", the fourth whistle frame
		// in a row triggers the alarm.
		whistleFrames = Integer.MAX_VALUE;
		ServiceController<WhistleService> service = startAsUpdateServiceDoes();
		assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1));
		assertTrue(alarmWithin(5000));
		assertEquals(3000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertTrue(WhistleService.mMediaPlayer.isPlaying());
		assertEquals(TestSupport.raw(R.raw.horrable), shadowOf(WhistleService.mMediaPlayer).getDataSource());
		// A "stop" action sent to the running service with start id 2 ends detection.
		service.withIntent(new Intent().putExtra("action", "stop")).startCommand(0, 2);
		assertDetectionStopped();
	}

	@Test
	public void silenceAndAWhistleShorterThanTheSensitivityRaiseNothing() throws Exception {
		// With a level of 9, DetectorThread needs nine whistle frames in a row.
		prefs().putString("sensitivity_level", "9").commit();
		ServiceController<WhistleService> service = startAsUpdateServiceDoes();
		// Silence only: up to about 30 frames of zeros arrive in 600 ms, and none of them counts.
		assertFalse(alarmWithin(600));
		// Six whistle frames come, then silence again. The run stops at 6 of the 9 needed, and the
		// next silent frame resets the count.
		whistleFrames = 6;
		assertFalse(alarmWithin(1000));
		// Destroying the service, rather than sending a stop action, must also end both threads.
		service.destroy();
		assertDetectionStopped();
	}

	@Test
	public void alarmPlaysCustomSoundAtFullVolumeOnlyWithScreenOff() throws Exception {
		File song = File.createTempFile("song", ".mp3");
		prefs().putString("selected_sound", "-1").putString("custom_selected_sound", song.getPath())
				.putString("high_audio", "1").commit();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		WhistleService service = Robolectric.buildService(WhistleService.class).create().get();
		// While the screen is interactive, the detection is expected to be ignored.
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
		service.onWhistleDetected();
		assertFalse(MainActivity.isWhistleDetected);

		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		service.onWhistleDetected();
		assertTrue(MainActivity.isWhistleDetected);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(DataSource.toDataSource(app, Uri.fromFile(song)), shadowOf(WhistleService.mMediaPlayer).getDataSource());
		// With high_audio "1", the music stream is raised to its maximum for the alarm.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Advancing the main looper's clock by two seconds runs the delayed work. That work
		// releases the wake lock and restores the volume to 3.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void alarmWithSoundOffOrAnUndecodableSoundStillLetsTheScreenSleep() throws Exception {
		// With sound off, the flag is still set, but no wake lock stays held.
		prefs().putString("enable_sound", "0").commit();
		WhistleService service = Robolectric.buildService(WhistleService.class).create().get();
		service.onWhistleDetected();
		assertTrue(MainActivity.isWhistleDetected);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

		File song = File.createTempFile("song", ".mp3");
		// The shadow player throws IOException for this file, so the service falls back to
		// R.raw.discreet and still plays.
		ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.fromFile(song)), new IOException("not a sound"));
		prefs().putString("enable_sound", "1").putString("selected_sound", "-1")
				.putString("custom_selected_sound", song.getPath()).commit();
		service.onWhistleDetected();
		assertEquals(TestSupport.raw(R.raw.discreet), shadowOf(WhistleService.mMediaPlayer).getDataSource());
		assertTrue(WhistleService.mMediaPlayer.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
