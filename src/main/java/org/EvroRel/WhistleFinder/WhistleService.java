/*
 * Runs whistle detection in the background and reacts when a whistle is heard. onStartCommand
 * reads the "action" extra. "start" rebuilds a RecorderThread and a DetectorThread wired to this
 * service as listener and posts notification 1. "stop" tears both threads down, stops the service
 * and cancels that notification. An intent without extras starts detection with no notification.
 * When the detector calls onWhistleDetected while the screen is off, the service wakes the screen,
 * vibrates and sets MainActivity.isWhistleDetected. If preferences allow, it also plays the chosen
 * alarm on the shared static MediaPlayer.
 */
package org.EvroRel.WhistleFinder;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import java.io.File;

import org.EvroRel.WhistleFinderStaticData.StaticData;

public class WhistleService extends Service implements OnSignalsDetectedListener {

	private RecorderThread recorderThread;
	private DetectorThread detectorThread;
	private int numMessages;
	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mNotifyBuilder;
	AudioManager mAudioManager;
	/**
	 * Music stream volume saved before it is raised to maximum; onCompletion writes it back.
	 */
	int origionalVolume;
	Handler handler;
	/**
	 * Static, so it is shared across instances. It is released and replaced for each alarm, and
	 * its isPlaying check keeps a new detection from restarting a sound that is already playing.
	 */
	public static MediaPlayer mMediaPlayer = new MediaPlayer();

	public void onCreate(Bundle icicle) {
		super.onCreate();
		handler = new Handler();

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		try {
			// A null intent, or one without extras, falls to the else branch below and starts
			// detection without posting the notification.
			if (intent != null && intent.getExtras() != null) {
				if (intent.getExtras().containsKey("action")) {

					System.out.println("step 1");

					if (intent.getStringExtra("action").equals("start")) {

						startWhistleDetection();
						System.out.println("step 2");

						Intent notificationIntent = new Intent(this,
								MainActivity.class);
						notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);
						// CLEAR_TOP together with SINGLE_TOP makes a tap bring back an existing
						// MainActivity instead of stacking a new one.
						PendingIntent contentIntent = PendingIntent
								.getActivity(this, 0,
										notificationIntent, 0);

						mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

						// The stop branch cancels this same id, which removes the notification.
						int notifyID = 1;
						mNotifyBuilder = new NotificationCompat.Builder(this)
								.setContentTitle("Whistle Finder")
								.setContentText("Your device has been detected")
								.setSmallIcon(R.drawable.icon)
								.setContentIntent(contentIntent);

						numMessages = 0;

						mNotificationManager.notify(notifyID,
								mNotifyBuilder.build());

					}
					if (intent.getStringExtra("action").equals("stop")) {
						stopWhistleDetection();
						// stopSelf leads to onDestroy, which calls stopWhistleDetection again.
						// That second call does nothing because both thread fields are already
						// null.
						stopSelf();
						stopForeground(true);
						((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
						System.out.println("step 3");
					}
				}
			}

			else {
				startWhistleDetection();
				System.out.println("step 2");
			}

		} catch (Exception error) {
			error.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void startWhistleDetection() {

		System.out.println("starting");
		// Detection runs only while the static str_StartStop is "1"; otherwise a start request
		// does nothing.
		if (StaticData.str_StartStop.equals("1")) {
			try {
				// Tears down any running threads first, so a repeated start replaces the old
				// recorder and detector instead of leaving them running.
				stopWhistleDetection();
			} catch (Exception error) {
				error.printStackTrace();
				System.out.println("exception" + error);
			}
			recorderThread = new RecorderThread();
			recorderThread.startRecording();

			// The detector reads audio from this recorder. It reports through the
			// OnSignalsDetectedListener set on the next line, which leads to onWhistleDetected.
			detectorThread = new DetectorThread(recorderThread, this);
			detectorThread.setOnSignalsDetectedListener(this);
			detectorThread.start();

		}
	}

	private void stopWhistleDetection() {
		// The detector is stopped and unhooked before its recorder, so no callback reaches this
		// service after it drops the threads. Nulling both fields lets the method be called any
		// number of times.
		if (detectorThread != null) {
			detectorThread.stopDetection();
			detectorThread.setOnSignalsDetectedListener(null);
			detectorThread = null;
		}

		if (recorderThread != null) {
			recorderThread.stopRecording();
			recorderThread = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopWhistleDetection();
	}

	Context context = this;

	@Override
	public void onWhistleDetected() {
		System.out.println("detected whistle");
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		boolean isScreenOn = pm.isScreenOn();
		// Only a whistle heard while the screen is off triggers the alarm; with the screen on it
		// is ignored.
		if (!isScreenOn) {
			System.out.println("detetctinggggggggggg");
			PowerManager powerManager = (PowerManager) getApplicationContext()
					.getSystemService(Context.POWER_SERVICE);
			// ACQUIRE_CAUSES_WAKEUP turns the screen on; the lock is released when playback
			// completes, or at once when no alarm sound starts. A wake lock takes one level only: a
			// second one makes newWakeLock throw.
			final PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
					PowerManager.FULL_WAKE_LOCK
							| PowerManager.ACQUIRE_CAUSES_WAKEUP, "TAG");
			wakeLock.acquire();

			Vibrator vibrator = (Vibrator) this
					.getSystemService(Context.VIBRATOR_SERVICE);
			// Vibrate for 3 seconds
			vibrator.vibrate(3000);

			MainActivity.isWhistleDetected = true;

			SharedPreferences shared_id_pre = getSharedPreferences("pre_id_shared",
					Context.MODE_PRIVATE);
			// Sound plays only when "enable_sound" is "1". Every path that starts no playback
			// releases the wake lock at once, because no completion callback will release it.
			if (shared_id_pre.getString("enable_sound", null).equals("1")) {
				// If a sound from an earlier detection is still playing, it is left alone and the
				// new lock is released.
				if (!mMediaPlayer.isPlaying()) {

					try {
						if (shared_id_pre.getString("high_audio", null).equals(
								"1")) {

							mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
							// Saved so onCompletion can restore it. When high_audio is not "1",
							// mAudioManager may never have been set; the restore then throws
							// inside onCompletion, and its empty catch ignores the error.
							origionalVolume = mAudioManager
									.getStreamVolume(AudioManager.STREAM_MUSIC);
							mAudioManager.setStreamVolume(
									AudioManager.STREAM_MUSIC,
									mAudioManager
											.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
									0);
						}

						// Frees the previous player before a new one replaces it in the static
						// field.
						mMediaPlayer.release();
						// "-1" means a custom file whose path is stored under
						// "custom_selected_sound"; if that file is missing or cannot be played,
						// the first bundled sound plays.
						if (shared_id_pre.getString("selected_sound", "0")
								.equals("-1")) {
							try {
								File file = new File(
										shared_id_pre.getString(
												"custom_selected_sound", "0"));
								if (file.exists()) {
									mMediaPlayer = android.media.MediaPlayer
											.create(
													this,
													Uri.fromFile(new File(
															shared_id_pre
																	.getString(
																			"custom_selected_sound",
																			"0"))));
								} else {
									mMediaPlayer = MediaPlayer.create(this,
											sounds_array[0]);
								}

							} catch (Exception error) {
								error.printStackTrace();
							}
							if (mMediaPlayer == null) {
								mMediaPlayer = MediaPlayer.create(this, sounds_array[0]);
							}
						} else {
							System.out.println("in device ringtone");
							// "selected_sound" holds an index into sounds_array. For example "3"
							// plays R.raw.floridawhistle, and a missing key reads as "0", the
							// first sound.
							mMediaPlayer = MediaPlayer.create(this,
									sounds_array[(Integer.valueOf(shared_id_pre
											.getString("selected_sound", "0")))]);
						}
						// Plays on the music stream, the same stream whose volume may have been
						// raised above.
						mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mMediaPlayer.setLooping(false);
						mMediaPlayer.start();

						// The listener is set after start(). On completion it releases the wake
						// lock taken above and restores the saved music volume.
						mMediaPlayer
								.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

									@Override
									public void onCompletion(
											MediaPlayer mp) {
										System.out.println("completed");
										wakeLock.release();
										try {
											mAudioManager
													.setStreamVolume(
															AudioManager.STREAM_MUSIC,
															origionalVolume,
															0);
										} catch (Exception error) {
										}
									}
								});
					} catch (Exception error) {
						// If preparing or starting playback fails, the lock is released here,
						// since no completion callback will run.
						error.printStackTrace();
						wakeLock.release();
					}
				} else {
					wakeLock.release();
				}

			} else {
				wakeLock.release();
			}

		}
	}

	/**
	 * Bundled alarm sounds, indexed 0 to 9 by the "selected_sound" preference.
	 */
	int[] sounds_array = { R.raw.discreet, R.raw.noisey, R.raw.horrable,
			R.raw.floridawhistle, R.raw.reverb, R.raw.psy, R.raw.rythemik,
			R.raw.looney, R.raw.hurry, R.raw.mchales };

	/**
	 * Builds an auto-cancelling "Device Detected" notification under id 101, separate from
	 * notification 1 posted by onStartCommand. Tapping it opens MainActivity with the same "dummy"
	 * extra that the unlock receiver sends.
	 */
	@SuppressWarnings("deprecation")
	private void buildNotification() {

		int icon = R.drawable.icon;

		System.out.println("step 11");
		CharSequence tickerText = "Whistle Detected";
		long when = System.currentTimeMillis();
		Notification notification = new Notification();
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE
				| Notification.FLAG_AUTO_CANCEL;
		CharSequence contentTitle = "Android Whistle Finder:";
		CharSequence contentText = "Device Detected";
		Intent notificationIntent = new Intent(this, MainActivity.class);
		notificationIntent.putExtra("dummy", "1111");

		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
		Context context2 = getApplicationContext();
		System.out.println("step 22");
		NotificationCompat.Builder noti_builder;
		noti_builder = new NotificationCompat.Builder(context2);

		notification = noti_builder.setContentIntent(contentIntent)
				.setSmallIcon(icon).setTicker(tickerText).setWhen(when)
				.setAutoCancel(true).setContentTitle(contentTitle)
				.setContentText(contentText).build();

		System.out.println("step 33");

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		notificationManager.notify(101, notification);
		System.out.println("step 44");
	}
}
