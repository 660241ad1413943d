/*
 * Runs the app's main screen. It reads on/off, sound and volume flags from the "pre_id_shared"
 * preferences into StaticData, draws the central circle to match, and sends every button tap
 * through one onClick switch. Turning detection on or off writes "start_stop" and "enable_sound",
 * and turning it off also sends a "stop" action to WhistleService. The sound and sensitivity
 * dialogs store "selected_sound", "selected_sensitivity" and "sensitivity_level". A Camera
 * reference is opened in onCreate and onResume and released in onStop, and it drives the torch
 * buttons. The centre image previews the chosen sound, at full music volume when high audio is
 * set, and back loads an interstitial ad before finishing.
 */
package org.EvroRel.WhistleFinder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.purplebrain.adbuddiz.sdk.AdBuddiz;

import java.io.File;
import java.util.Random;

import org.EvroRel.WhistleFinderStaticData.StaticData;

/**
 * Activity that is also the click listener for every view it registers in onCreate, and the parent
 * context for all of its dialogs.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Static handle to the "pre_id_shared" file. It is set in onCreate and again in the two
	 * start/stop cases, and editor_id is taken from it once, so every write in this class goes to
	 * that one file. Flags are stored as the strings "0" and "1", and selections as decimal
	 * indices.
	 */
	public static SharedPreferences shared_id_pre;
	static SharedPreferences.Editor editor_id;
	public static final int DETECT_NONE = 0;
	public static final int DETECT_WHISTLE = 1;

	/**
	 * Hold the live choice while the sound or sensitivity dialog is open. They reach preferences
	 * only when OK is pressed.
	 */
	static int selectedItem;
	static int selectedItemSensitivity;
	static int selectedApp;

	/**
	 * Set to this activity in onCreate and used as the context of the stop-sound dialog.
	 */
	static MainActivity mainApp;
	/**
	 * Torch state for turnOnFlash and turnOffFlash. It starts false and, together with isLighOn,
	 * decides which clip playSound picks.
	 */
	private boolean isFlashOn;
	private boolean hasFlash;
	Camera.Parameters params;
	MediaPlayer mp;
	static public Intent updateServiceIntent;
	private LinearLayout llMiddleFirstLeft;
	private LinearLayout llMiddleFirstRight;
	private LinearLayout llMiddleLeftTop;
	private LinearLayout llMiddleRightTop;
	private LinearLayout llMiddleLeftBottom;
	private LinearLayout llMiddleThirdLeft;
	private LinearLayout llMiddleRightBottom;
	private LinearLayout llMiddleThirdRight;
	private Button remove_ads_btn, more;
	LinearLayout llCircleImage;
	/**
	 * Indexed by the stored "selected_sound" value and by list positions in openDialogWithList,
	 * whose names follow this same order. Valid indices are 0 to 9; the custom-file value "-1" is
	 * handled before any lookup in the preview.
	 */
	MediaPlayer mMediaPlayer_new = new MediaPlayer();
	int[] sounds_array = { R.raw.discreet, R.raw.noisey, R.raw.horrable,
			R.raw.floridawhistle, R.raw.reverb, R.raw.psy, R.raw.rythemik,
			R.raw.looney, R.raw.hurry, R.raw.mchales };
	AnimationDrawable frameAnimation;
	ImageView img_center;
	AudioManager mAudioManager;
	/**
	 * Music-stream volume saved just before a high-audio preview raises the stream to maximum. It
	 * is restored when the preview is stopped or completes.
	 */
	int origionalVolume;
	Intent intent;
	MediaPlayer player;
	/**
	 * Records whether the centre frame animation is running, so the next tap on the image stops it
	 * instead of restarting it.
	 */
	private boolean clickMusicanimation = false;

	Handler viewHandler = new Handler();
	public static final int progress_bar_type = 0;
	private RecorderThread recorderThread;
	private DetectorThread detectorThread;
	private boolean detectEnabled;
	private CheckBox enableSound;
	public static boolean isWhistleDetected = false;
	private CheckBox highAudio;
	public static int selectedDetection = DETECT_NONE;
	private View mainView;
	private View listeningView;
	private AdView mAdView2;
	/**
	 * Does nothing when run. The back handler removes it from viewHandler before finishing, which
	 * drops any pending post of it.
	 */
	Runnable updateView = new Runnable() {

		@Override
		public void run() {
		}

	};
	public static int LOCK_OPEN_VALUE = 1;

	/**
	 * Builds the screen in a fixed order: window flags before any content, camera before services,
	 * setContentView before each findViewById, and the preference reads before the circle image is
	 * chosen from them.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// requestWindowFeature must run before any content is set, which is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		final PackageManager pm = getPackageManager();
		interstitialAds = new InterstitialAd(this);
		// randomParity returns the parity of a draw from 1 to 10, so 0 comes up for the five even
		// draws (2, 4, 6, 8, 10) and 1 for the five odd ones. Each ad unit is therefore picked about
		// half the time. For example, a draw of 7 gives 1 and selects the second unit.
		int parity = randomParity(1, 10);
		if (parity == 0)
			interstitialAds.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
		else
			interstitialAds.setAdUnitId("ca-app-pub-0000000000000000/0000000002");

		// first time signal

		SharedPreferences getPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		// The flag defaults to false, so the notice appears on the first start only. Clearing app
		// data removes the flag and brings the notice back.
		boolean firstStart = getPrefs.getBoolean("firstTime", false);
		if (!firstStart) {

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setTitle("Whistle Phone Finder");
			alertDialog.setMessage("Flashlight Widget successfully created");

			// Not cancelable, so back and outside taps do nothing. The positive button closes the
			// dialog, and its listener adds nothing more.
			alertDialog.setCancelable(false);
			alertDialog.setPositiveButton(android.R.string.yes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					});

			alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
			alertDialog.show();
			// The flag is committed right after show, so the notice will not repeat even if the
			// app closes before OK is tapped.
			SharedPreferences.Editor editor = getPrefs.edit();
			editor.putBoolean("firstTime", true);
			editor.commit();
		}

		LinearLayout layout = (LinearLayout) findViewById(R.id.AddLayout1);

		// Without a camera feature the whole block below is skipped, so no content view, listeners
		// or services are set up on such devices.
		if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			Log.e("err", "Device has no camera!");

		} else {

			// Fills camera and p for the torch buttons. Camera.open throws when the camera cannot
			// be opened, and the empty catch then leaves both fields as they were.
			try {
				camera = Camera.open();
				p = camera.getParameters();
			} catch (Exception e) {
			}
			mainApp = MainActivity.this;
			// hasFlash gates both torch buttons. Without the feature they show an error dialog and
			// return before touching the camera.
			hasFlash = getApplicationContext().getPackageManager()
					.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
			// getCamera opens a camera only when the lines above left camera null. In that case it
			// fills params, which turnOnFlash and turnOffFlash read, rather than p.
			getCamera();

			// CallDetectService is started here and UpdateService further down, on every creation.
			// Calling startService for a service that is already running only delivers the intent
			// again.
			Intent startIntent = new Intent(MainActivity.this,
					CallDetectService.class);
			startService(startIntent);
			LayoutInflater mInflater = LayoutInflater.from(this);

			// mainView becomes the content, so the findViewById calls that follow resolve inside
			// it.
			mainView = mInflater.inflate(R.layout.activity_main_new, null);
			listeningView = mInflater.inflate(R.layout.activity_main_new, null);
			setContentView(mainView);
			llCircleImage = (LinearLayout) findViewById(R.id.llSubTop);
			// changeTheme looks up llTop, so it has to run after the content view is set.
			changeTheme();

			// intent targets WhistleService and is reused by every "stop" request in onClick.
			// putExtra overwrites the same "action" key each time.
			intent = new Intent(MainActivity.this, WhistleService.class);
			findViewById(R.id.aboutapp_btn).setOnClickListener(MainActivity.this);
			findViewById(R.id.help_btn).setOnClickListener(MainActivity.this);

			remove_ads_btn = (Button) findViewById(R.id.remove_ads_btn);

			more = (Button) findViewById(R.id.btn_more);
			more.setOnClickListener(MainActivity.this);
			remove_ads_btn.setOnClickListener(MainActivity.this);
			// All eight middle panels and the centre image go to the single onClick switch. The
			// panels work in pairs, two per action: start/stop, sensitivity, sound choice and
			// torch.
			llMiddleFirstLeft = (LinearLayout) findViewById(R.id.llMiddleFirstLeft);
			llMiddleFirstLeft.setOnClickListener(MainActivity.this);
			llMiddleFirstRight = (LinearLayout) findViewById(R.id.llMiddleFirstRight);
			llMiddleFirstRight.setOnClickListener(MainActivity.this);
			llMiddleLeftTop = (LinearLayout) findViewById(R.id.llMiddleLeftTop);
			llMiddleLeftTop.setOnClickListener(MainActivity.this);
			llMiddleRightTop = (LinearLayout) findViewById(R.id.llMiddleRightTop);
			llMiddleRightTop.setOnClickListener(MainActivity.this);
			llMiddleLeftBottom = (LinearLayout) findViewById(R.id.llMiddleLeftBottom);
			llMiddleLeftBottom.setOnClickListener(MainActivity.this);
			llMiddleThirdLeft = (LinearLayout) findViewById(R.id.llMiddleThirdLeft);
			llMiddleThirdLeft.setOnClickListener(MainActivity.this);
			llMiddleRightBottom = (LinearLayout) findViewById(R.id.llMiddleRightBottom);
			llMiddleRightBottom.setOnClickListener(MainActivity.this);
			llMiddleThirdRight = (LinearLayout) findViewById(R.id.llMiddleThirdRight);
			llMiddleThirdRight.setOnClickListener(MainActivity.this);
			img_center = (ImageView) findViewById(R.id.imgCenter);
			img_center.setOnClickListener(MainActivity.this);
			findViewById(R.id.tutorial_btn).setOnClickListener(this);
			findViewById(R.id.theme_btn).setOnClickListener(this);

			updateServiceIntent = new Intent(this, UpdateService.class);
			startService(updateServiceIntent);

			// The banner is requested once per creation. Its listener only logs whether it loaded
			// or failed, with the error code.
			mAdView2 = (AdView) findViewById(R.id.adView2);
			AdRequest adRequest2 = new AdRequest.Builder().build();

			mAdView2.loadAd(adRequest2);
			mAdView2.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					System.out.println("admob lower add loaded");
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					System.out.println("admob lower add error > " + errorCode);

				}
			});

			// The empty catches let creation go on, but the reads below and the commit after them
			// depend on both handles having been set.
			try {
				shared_id_pre = getSharedPreferences("pre_id_shared", MODE_PRIVATE);
			} catch (Exception e) {
			}

			try {
				editor_id = shared_id_pre.edit();
			} catch (Exception e) {
			}
			// Each flag defaults to "0" when it was never written, so a fresh install starts
			// stopped, with sound and high audio off.
			try {
				StaticData.str_StartStop = shared_id_pre.getString(
						"start_stop", "0");

				StaticData.str_enableSound = shared_id_pre.getString(
						"enable_sound", "0");

				StaticData.str_highAudio = shared_id_pre.getString(
						"high_audio", "0");
              
				System.out.println("steps 1"+StaticData.str_enableSound);
			} catch (Exception e) {
			}
			System.out.println("steps 1"+StaticData.str_enableSound);
			System.out.println("steps 1"+StaticData.str_StartStop);
			// change image
			System.out.println("start_stop : " + StaticData.str_StartStop);

			// The circle has four looks: stopped or running, each in the normal or the flashlight
			// design chosen by StaticData.forFlashLightDesign. For example, "start_stop" = "1"
			// with the flashlight design off shows circle_pf_off.
			if (StaticData.str_StartStop.equals("1")) {
				if (!StaticData.forFlashLightDesign)
					llCircleImage.setBackgroundResource(R.drawable.circle_pf_off);
				else {
					llCircleImage.setBackgroundResource(R.drawable.circle_enable);
					StaticData.str_StartStop = "1";
				}
			} else {
				if (!StaticData.forFlashLightDesign)
					llCircleImage.setBackgroundResource(R.drawable.circle_flash);
				else
					llCircleImage.setBackgroundResource(R.drawable.circle);
			}
			

			// Writes back the two flags just read, so keys missing on first run are saved with
			// their "0" defaults. "start_stop" is not written here.
			editor_id.putString("enable_sound",
					StaticData.str_enableSound);

			editor_id.putString("high_audio",
					StaticData.str_highAudio);
			editor_id.commit();

			// A launch without the "dummy" extra gets null from getStringExtra, and the equals
			// call then throws into the empty catch. The stop-sound dialog therefore appears only
			// when the intent carries "1111".
			try {
				System.out.println("after while notification "
						+ getIntent().getStringExtra("dummy"));
				if (getIntent().getStringExtra("dummy").equals("1111")) {

					System.out.println("step 22 onstart");
					AlertDialog.Builder builder = new AlertDialog.Builder(
							mainApp);
					builder.setMessage("Do you want to stop sound?")
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											// Reaches WhistleService's player through its static
											// field. An IllegalStateException from stop is printed
											// and ignored.
											try {
												WhistleService.mMediaPlayer
														.stop();
												dialog.dismiss();
											} catch (IllegalStateException e) {
												e.printStackTrace();
											}
										}
									});

					AlertDialog alert = builder.create();
					alert.setTitle("Whistle Finder");

					alert.show();
				}
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Sets the llTop background from the "theme" value in "prefTheme", compared
	 * case-insensitively, so "Metallic" and "metallic" both pick metallic_bg. A missing value
	 * (default "") or an unknown one matches no branch and keeps the layout's own background.
	 */
	public void changeTheme() {
		if (getSharedPreferences("prefTheme", MODE_PRIVATE).getString("theme", "")
				.equalsIgnoreCase("whiteBlue")) {

			findViewById(R.id.llTop).setBackgroundResource(R.drawable.main_bg);
		} else if (getSharedPreferences("prefTheme", MODE_PRIVATE).getString("theme", "")
				.equalsIgnoreCase("metallic"))

		{
			findViewById(R.id.llTop).setBackgroundResource(
					R.drawable.metallic_bg);
		} else if (getSharedPreferences("prefTheme", MODE_PRIVATE).getString("theme", "")
				.equalsIgnoreCase("whiteYellow"))

		{
			findViewById(R.id.llTop).setBackgroundResource(R.drawable.yellow_bg);
		} else if (getSharedPreferences("prefTheme", MODE_PRIVATE).getString("theme", "")
				.equalsIgnoreCase("rainbow"))

		{
			findViewById(R.id.llTop).setBackgroundResource(R.drawable.rainbow);
		} else if (getSharedPreferences("prefTheme", MODE_PRIVATE).getString("theme", "")
				.equalsIgnoreCase("pink"))

		{
			findViewById(R.id.llTop).setBackgroundResource(R.drawable.pink_girl);
		} else if (getSharedPreferences("prefTheme", MODE_PRIVATE).getString("theme", "")
				.equalsIgnoreCase("blue"))

		{
			findViewById(R.id.llTop).setBackgroundResource(R.drawable.blue_boy);
		}

	}

	/**
	 * Torch state for the two torch buttons, kept apart from isFlashOn. onStop resets it when the
	 * camera is released.
	 */
	private boolean isLighOn = false;

	/**
	 * The theme, help and about cases, like the MusicActivity path in soundSelectionDialog, clear
	 * forFlashLightDesign and finish this activity. This screen is then built again by onCreate
	 * the next time it starts.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.theme_btn:

			StaticData.forFlashLightDesign = false;
			Intent intent_theme = new Intent(this, ThemeActivity.class);
			startActivity(intent_theme);
			finish();
			break;
		case R.id.help_btn:

			StaticData.forFlashLightDesign = false;
			Intent intent_help = new Intent(this, HelpActivity.class);
			startActivity(intent_help);
			finish();
			break;

		case R.id.tutorial_btn:

			Intent browserIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://www.youtube.com/watch?v=2EJquGGXHbY"));
			startActivity(browserIntent);

			break;

		// Re-reads the preferences file before deciding, so the toggle follows the stored
		// "start_stop" value rather than StaticData.str_StartStop.
		case R.id.llMiddleFirstLeft:
		    
			try {
				shared_id_pre = getSharedPreferences("pre_id_shared", MODE_PRIVATE);
			} catch (Exception e) {
			}
			System.out.println("start_stop in onclick : "
					+ shared_id_pre.getString("start_stop",
							"0"));

			// A stored "0" means stopped, and this branch switches to running by writing "1" to
			// both "start_stop" and "enable_sound" in one commit. The else branch writes "0" to
			// both and sends WhistleService the "stop" action.
			if (shared_id_pre.getString("start_stop", "0")
					.equals("0")) {
				if (!StaticData.forFlashLightDesign)
					llCircleImage
							.setBackgroundResource(R.drawable.circle_pf_off);
				else
					llCircleImage
							.setBackgroundResource(R.drawable.circle_enable);
				StaticData.str_enableSound = "1";
				StaticData.str_StartStop = "1";
				editor_id.putString("enable_sound",
						StaticData.str_enableSound);
				editor_id.putString("start_stop",
						StaticData.str_StartStop);
				editor_id.commit();
				System.out.println("shared value = "
						+ getSharedPreferences("pre_id_shared", MODE_PRIVATE)
								.getString("start_stop",
										null));
				// detectEnabled is flipped on each start rather than set to true. boo_sound_enable
				// runs the other way from the running state: false after a start, true after a
				// stop, and the torch cases read it to pick the circle image.
				setDetectEnabled(!detectEnabled);
				StaticData.boo_sound_enable = false;

			} else {
				if (!StaticData.forFlashLightDesign)
					llCircleImage.setBackgroundResource(R.drawable.circle_flash);
				else
					llCircleImage.setBackgroundResource(R.drawable.circle);
				StaticData.boo_sound_enable = true;
				StaticData.str_enableSound = "0";
				editor_id.putString("enable_sound",
						StaticData.str_enableSound);

				StaticData.str_StartStop = "0";
				editor_id.putString("start_stop",
						StaticData.str_StartStop);

				editor_id.commit();
				intent.putExtra("action", "stop");
				startService(intent);
			}

			break;
		case R.id.llMiddleFirstRight:
			openDialogWithListSensitivity();
			break;
		// Same toggle as llMiddleFirstLeft, with the same preference writes and the same service
		// request on stop.
		case R.id.llMiddleLeftTop:
			try {
				shared_id_pre = getSharedPreferences("pre_id_shared", MODE_PRIVATE);
			} catch (Exception e) {
			}
			System.out.println("start_stop in onclick : "
					+ shared_id_pre.getString("start_stop",
							"0"));

			if (shared_id_pre.getString("start_stop", "0")
					.equals("0")) {
				if (!StaticData.forFlashLightDesign)
					llCircleImage
							.setBackgroundResource(R.drawable.circle_pf_off);
				else {
					llCircleImage
							.setBackgroundResource(R.drawable.circle_enable);
					StaticData.str_StartStop = "1";
				}
				StaticData.str_enableSound = "1";
				StaticData.str_StartStop = "1";
				editor_id.putString("enable_sound",
						StaticData.str_enableSound);
				editor_id.putString("start_stop",
						StaticData.str_StartStop);
				editor_id.commit();
				System.out.println("shared value = "
						+ getSharedPreferences("pre_id_shared", MODE_PRIVATE)
								.getString("start_stop",
										null));
				setDetectEnabled(!detectEnabled);
				StaticData.boo_sound_enable = false;

			} else {
				if (!StaticData.forFlashLightDesign)
					llCircleImage.setBackgroundResource(R.drawable.circle_flash);
				else
					llCircleImage.setBackgroundResource(R.drawable.circle);
				StaticData.boo_sound_enable = true;
				StaticData.str_enableSound = "0";
				editor_id.putString("enable_sound",
						StaticData.str_enableSound);

				StaticData.str_StartStop = "0";
				editor_id.putString("start_stop",
						StaticData.str_StartStop);

				editor_id.commit();
				intent.putExtra("action", "stop");
				startService(intent);
			}

			break;
		case R.id.llMiddleLeftBottom:
			soundSelectionDialog();
			break;
		case R.id.llMiddleThirdLeft:
			soundSelectionDialog();
			break;
		case R.id.llMiddleRightTop:
			openDialogWithListSensitivity();
			break;
		case R.id.llMiddleRightBottom:
			// First switches between the normal and flashlight designs, choosing the circle image
			// from boo_sound_enable, where true means stopped. For example, the normal design with
			// detection stopped shows circle and sets str_StartStop to "0".
			if (!StaticData.forFlashLightDesign) {

				if (StaticData.boo_sound_enable) {
					System.out.println("Step 1");
					llCircleImage.setBackgroundResource(R.drawable.circle);
					StaticData.str_StartStop = "0";
				} else {
					System.out.println("Step 11");
					llCircleImage
							.setBackgroundResource(R.drawable.circle_enable);
					StaticData.str_StartStop = "1";
				}
				StaticData.forFlashLightDesign = true;

			} else {

				if (StaticData.boo_sound_enable) {
					System.out.println("Step 111");
					llCircleImage.setBackgroundResource(R.drawable.circle_flash);
					StaticData.str_StartStop = "0";
					StaticData.forFlashLightDesign = false;
				} else {
					System.out.println("Step 1111");
					llCircleImage
							.setBackgroundResource(R.drawable.circle_pf_off);
					StaticData.str_StartStop = "1";
				}
				StaticData.forFlashLightDesign = false;
			}

			// The design has already switched even when no flash exists. In that case the dialog's
			// OK button sets forFlashLightDesign back to false.
			System.out.println("clicked on flash button");
			if (!hasFlash) {
				// device doesn't support flash, show alert message
				AlertDialog alert = new AlertDialog.Builder(MainActivity.this)
						.create();
				alert.setTitle("Error");
				alert.setMessage("Sorry, your device doesn't support flash light!");
				alert.setButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StaticData.forFlashLightDesign = false;
					}
				});
				alert.show();

				return;
			}

			// No torch without a camera, which stays null when another app holds it.
			if (camera == null || p == null) {
				return;
			}
			// toggle the flash light
			if (isLighOn) {
				Log.i("info", "torch is turn off!");
				playSound();
				p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(p);
				camera.stopPreview();
				isLighOn = false;

			} else {
				Log.i("info", "torch is turn on!");
				p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				playSound();
				camera.setParameters(p);
				camera.startPreview();
				isLighOn = true;
				// Turning the torch on forces the flashlight design flag to true, even if the
				// switch above cleared it. Turning it off keeps whatever the switch set.
				StaticData.forFlashLightDesign = true;
			}

			break;
		// Same design switch as llMiddleRightBottom, except that str_StartStop is left unchanged
		// when leaving the flashlight design.
		case R.id.llMiddleThirdRight:
			if (!StaticData.forFlashLightDesign) {
				if (StaticData.boo_sound_enable) {
					System.out.println("Step 1");
					llCircleImage.setBackgroundResource(R.drawable.circle);
					StaticData.str_StartStop = "0";
				} else {
					System.out.println("Step 11");
					llCircleImage
							.setBackgroundResource(R.drawable.circle_enable);
					StaticData.str_StartStop = "1";
				}
				StaticData.forFlashLightDesign = true;

			} else {
				if (StaticData.boo_sound_enable) {
					System.out.println("Step 111");
					llCircleImage.setBackgroundResource(R.drawable.circle_flash);
					StaticData.forFlashLightDesign = false;
				} else {
					System.out.println("Step 1111");
					llCircleImage
							.setBackgroundResource(R.drawable.circle_pf_off);
				}
				StaticData.forFlashLightDesign = false;
			}

			System.out.println("clicked on flash button");
			if (!hasFlash) {
				// device doesn't support flash, show alert message
				AlertDialog alert = new AlertDialog.Builder(MainActivity.this)
						.create();
				alert.setTitle("Error");
				alert.setMessage("Sorry, your device doesn't support flash light!");
				alert.setButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						StaticData.forFlashLightDesign = false;
					}
				});
				alert.show();

				return;
			}
			// Tries to open the camera on each tap. If Camera.open throws, the assignment is
			// skipped and the camera and p already held stay in use.
			try {
				camera = Camera.open();
				p = camera.getParameters();
			} catch (Exception e) {
			}
			// No torch without a camera, which stays null when another app holds it.
			if (camera == null || p == null) {
				return;
			}
			// toggle the flash light
			if (isLighOn) {
				Log.i("info", "torch is turn off!");
				playSound();
				p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(p);
				camera.stopPreview();
				isLighOn = false;

			} else {
				Log.i("info", "torch is turn on!");
				p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				playSound();
				camera.setParameters(p);
				camera.startPreview();
				isLighOn = true;
				StaticData.forFlashLightDesign = true;

			}
			break;
		case R.id.remove_ads_btn:
			Intent removeIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("https://play.google.com/store/apps/details?id=com.example.whistlefinder.pro"));
			startActivity(removeIntent);
			break;
		case R.id.btn_more:
			openDialogWithMoreApp();
			break;
		// Each tap sets a new animation_list background and reads it back, so frameAnimation is
		// the drawable now on screen. The stop branch puts the logo back.
		case R.id.imgCenter:
			v.setBackgroundResource(R.drawable.animation_list);
			frameAnimation = (AnimationDrawable) v.getBackground();
			if (clickMusicanimation
					) {
              frameAnimation.stop();
              v.setBackgroundResource(R.drawable.middle_logo);
              clickMusicanimation=false;
				
			} else {
				frameAnimation.start();
				clickMusicanimation=true;

			}

			// With "high_audio" set to "1", the current music volume is saved before the stream is
			// raised to its maximum. The saved value is restored when the preview is stopped by a
			// second tap or finishes playing, so a second tap saves nothing.
			if (!mMediaPlayer_new.isPlaying() && getSharedPreferences("pre_id_shared", MODE_PRIVATE).getString(
					"high_audio", "0").equals("1")) {


				mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				// Get the current audio volume
				origionalVolume = mAudioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				// Set audio volume to full
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						mAudioManager
								.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
						0);
			}

			// A running preview is stopped and the saved volume restored. The catch covers
			// mAudioManager still being null when no high-audio preview has started yet.
			if (mMediaPlayer_new.isPlaying()) {
				mMediaPlayer_new.stop();
				try {
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
							origionalVolume, 0);
				} catch (Exception e) {
				}
			} else {
				// Otherwise any sound from WhistleService is stopped and the old preview player
				// released before a new one is built for the stored selection.
				intent.putExtra("action", "stop");
				startService(intent);
				mMediaPlayer_new.release();
				// "-1" means the user picked a file, whose path is kept in
				// "custom_selected_sound". If that file no longer exists or cannot be played, the
				// preview falls back to the first bundled sound, as the alarm does.
				if (getSharedPreferences("pre_id_shared", MODE_PRIVATE).getString(
						"selected_sound", "0").equals("-1")) {
					try {
                         
						File file = new File(
								getSharedPreferences("pre_id_shared", MODE_PRIVATE)
										.getString(
												"custom_selected_sound",
												"0"));
						if (file.exists()) {
							mMediaPlayer_new = MediaPlayer
									.create(MainActivity.this,
											Uri.fromFile(new File(
													getSharedPreferences("pre_id_shared", MODE_PRIVATE)
															.getString(
																	"custom_selected_sound",
																	"0"))));
						} else {
							mMediaPlayer_new = MediaPlayer.create(
									MainActivity.this, sounds_array[0]);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (mMediaPlayer_new == null) {
						mMediaPlayer_new = MediaPlayer.create(MainActivity.this, sounds_array[0]);
					}
				} else {
					System.out.println("in device ringtone");
					// Any other stored value is parsed as an index into sounds_array; for example,
					// "3" plays floridawhistle.
					mMediaPlayer_new = MediaPlayer.create(MainActivity.this,
							sounds_array[Integer.valueOf(getSharedPreferences("pre_id_shared", MODE_PRIVATE)
									.getString(
											"selected_sound",
											"0"))]);
				}

				// The completion listener only restores the volume, using whatever origionalVolume
				// the last high-audio start saved.
				mMediaPlayer_new.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mMediaPlayer_new.setLooping(false);
				mMediaPlayer_new.start(); 
				mMediaPlayer_new
						.setOnCompletionListener(new OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								try {
									mAudioManager
											.setStreamVolume(
													AudioManager.STREAM_MUSIC,
													origionalVolume, 0);
								} catch (Exception e) {
								}
							}
						});
			}

			break;
		case R.id.aboutapp_btn:
			which_dialog = 0;
			StaticData.forFlashLightDesign = false;
			Intent intent_about = new Intent(this, AboutActivity.class);
			startActivity(intent_about);
			finish();
			break;
		default:
			break;
		}
	}

	private int which_dialog;

	/**
	 * p serves the two torch buttons and params serves turnOnFlash and turnOffFlash. Both are read
	 * from this one camera field.
	 */
	private Camera camera;
	Camera.Parameters p;

	/**
	 * Opens a camera only when none is held and reads params from it. A RuntimeException from open
	 * leaves both fields unchanged.
	 */
	private void getCamera() {
		if (camera == null) {
			try {
				camera = Camera.open();
				params = camera.getParameters();
			} catch (RuntimeException e) {
			}
		}
	}

	/*
	 * Turning On flash
	 */
	private void turnOnFlash() {
		// Does nothing when the torch is already on, or when camera or params is missing.
		// Otherwise it plays the switch clip before the state changes and then lights the torch.
		if (!isFlashOn) {
			if (camera == null || params == null) {
				return;
			}

			// play sound
			playSound();

			params = camera.getParameters();
			params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(params);
			camera.startPreview();
			isFlashOn = true;

		}

	}

	/*
	 * Turning Off flash
	 */
	private void turnOffFlash() {
		// Mirror of turnOnFlash. onPause calls it, so a torch lit through this path goes out when
		// the activity is paused.
		if (isFlashOn) {
			if (camera == null || params == null) {
				return;
			}

			// play sound
			playSound();

			params = camera.getParameters();
			params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(params);
			camera.stopPreview();
			isFlashOn = false;

		}
	}

	/*
	 * Playing sound
	 * will play button toggle sound on flash on and off
	 */
	private void playSound() {

		// The clip is chosen from isFlashOn, or isLighOn for the torch buttons, before the state
		// changes. Each player releases itself when its clip completes.
		if (isFlashOn || isLighOn) {
			mp = MediaPlayer.create(MainActivity.this, R.raw.light_switch_off);
		} else {
			mp = MediaPlayer.create(MainActivity.this, R.raw.light_switch_on);
		}
		mp.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		mp.start();
	}

	/**
	 * Bottom-anchored chooser with three images: close, the built-in list, or the MusicActivity
	 * screen. Back and outside taps do not dismiss it, so the close image is the way out without
	 * choosing.
	 */
	private void soundSelectionDialog() {

		final Dialog soundDialog = new Dialog(MainActivity.this);

		// The dialog window background is transparent, so only the popup layout is drawn.
		soundDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		soundDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		soundDialog.setContentView(R.layout.popup_sound_select);
		soundDialog.getWindow().setGravity(Gravity.BOTTOM);
		soundDialog.setCancelable(false);
		soundDialog.show();

		ImageView cancel1 = (ImageView) soundDialog.findViewById(R.id.imageView1);
		cancel1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundDialog.dismiss();
			}
		});
		ImageView img_app = (ImageView) soundDialog.findViewById(R.id.imageView2);
		img_app.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openDialogWithList();
				soundDialog.dismiss();
			}
		});
		ImageView img_phone = (ImageView) soundDialog.findViewById(R.id.imageView3);
		img_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// MusicActivity replaces this screen: this activity is finished, then the dialog
				// is dismissed and the design flag cleared.
				Intent intent_sound = new Intent(MainActivity.this,
						MusicActivity.class);
				startActivity(intent_sound);
				finish();
				soundDialog.dismiss();
				StaticData.forFlashLightDesign = false;
				
			}
		});

	}

	/**
	 * Only stores the flag; it starts no recording or detection of its own.
	 */
	private void setDetectEnabled(boolean enable) {
		detectEnabled = enable;
	}

	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("step 11 onstart");
		System.out.println("event start");
	}

	/**
	 * Reopens the camera that onStop released. A failing open is ignored and leaves the current
	 * camera and p unchanged.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
			p = camera.getParameters();
		} catch (Exception e) {
		}
		System.out.println("event Resume");
	}

	/**
	 * Turns off only the torch tracked by isFlashOn. The torch buttons' light ends when onStop
	 * releases the camera.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		turnOffFlash();
		System.out.println("event pause");
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Setting camera to null after release lets getCamera and the null checks in the flash
		// methods see that no camera is held. Releasing turns the torch off.
		if (camera != null) {
			camera.release();
			camera = null;
			isLighOn = false;
		}
		System.out.println("event stop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Notify AdBuddiz that your Activity is being destroyed
		AdBuddiz.onDestroy();
	}

	/**
	 * Single-choice list of the ten bundled sounds, in sounds_array order. Each tap previews the
	 * sound and records its position, OK stores that position as "selected_sound", and Cancel only
	 * stops the preview. A stored "-1" parses fine and checks no row, since -1 is the list's
	 * no-selection value.
	 */
	private void openDialogWithList() {

		final CharSequence[] soundNames = { "Discreet", "Noisey", "Horrable",
				"Floridawhistle", "Reverb", "Psy", "Rythemik", "Looney",
				"Hurry", "Mchales" };

		AlertDialog.Builder alt_bld = new AlertDialog.Builder(MainActivity.this);
		alt_bld.setTitle(R.string.Select);
		alt_bld.setIcon(R.drawable.icon);
		alt_bld.setCancelable(false);
		selectedItem = Integer.parseInt(shared_id_pre.getString(
				"selected_sound", "0"));
		alt_bld.setSingleChoiceItems(soundNames, selectedItem,
				new DialogInterface.OnClickListener() {
					// Releases the previous preview before starting the next, so only one preview
					// plays at a time. The catch covers the first tap, when player is still null.
					public void onClick(DialogInterface dialog, int item) {
						try {
							player.release();
						} catch (Exception e) {
						}

						// Volume keys control the music stream from here on, so they adjust the
						// preview's loudness.
						setVolumeControlStream(AudioManager.STREAM_MUSIC);
						player = MediaPlayer.create(MainActivity.this,
								sounds_array[item]);
						player.start();
						// On completion the player is stopped, not released. Release waits for the
						// next tap, so the later stop calls from OK and Cancel still reach a live
						// player.
						player.setOnCompletionListener(new OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								player.stop();
							}

						});
						System.out.println("hello" + item);

						selectedItem = item;

					}
				});
		alt_bld.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Saves the last tapped position as a string; for example, tapping "Reverb" stores
				// "4".
				try {
					player.stop();
					editor_id.putString("selected_sound",
							String.valueOf(selectedItem));
					editor_id.commit();
				} catch (Exception e) {
				}

			}
		});
		alt_bld.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int id) {

						try {
							player.stop();
						} catch (Exception e) {
						}

					}
				});

		AlertDialog alert = alt_bld.create();
		alert.show();
		alt_bld.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					player.release();
				}
				return false;
			}
		});

	}

	/**
	 * Offers five levels. On OK the chosen position is stored as "selected_sensitivity" and also
	 * turned into a "sensitivity_level" value.
	 */
	private void openDialogWithListSensitivity() {
		System.out
				.println("shared pref value start "
						+ getSharedPreferences("pre_id_shared", MODE_PRIVATE)
								.getString(
										"selected_sensitivity",
										"4"));

		final CharSequence[] sensitivityNames = {
				getResources().getString(R.string.Select_Verylow),
				getResources().getString(R.string.Select_low),
				getResources().getString(R.string.Select_medium),
				getResources().getString(R.string.Select_high),
				getResources().getString(R.string.Select_Veryhigh) };

		AlertDialog.Builder alt_bld = new AlertDialog.Builder(MainActivity.this);
		alt_bld.setIcon(R.drawable.icon);
		alt_bld.setTitle(R.string.Select);
		selectedItemSensitivity = Integer.parseInt(shared_id_pre.getString(
				"selected_sensitivity", "0"));
		// Taps only update selectedItemSensitivity; nothing is stored until OK.
		alt_bld.setSingleChoiceItems(sensitivityNames, selectedItemSensitivity,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						selectedItemSensitivity = item;

					}
				});
		alt_bld.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				System.out.println("ok is clicked......");

				editor_id.putString("selected_sensitivity",
						String.valueOf(selectedItemSensitivity));
				// These prints read the file before the commit below, so they show the previous
				// values, not the ones just put.
				System.out
						.println("shared pref value up "
								+ getSharedPreferences("pre_id_shared", MODE_PRIVATE)
										.getString(
												"selected_sensitivity",
												"4"));

				System.out
						.println("shared pref value down "
								+ getSharedPreferences("pre_id_shared", MODE_PRIVATE)
										.getString(
												"sensitivity_level",
												"4"));
				// Maps the position to a level that falls as the position rises: 0→25, 1→18, 2→13,
				// 3→9, 4→4, and any other value→4. For example, position 3 stores
				// "selected_sensitivity" "3" and "sensitivity_level" "9".
				if (String.valueOf(selectedItemSensitivity).equals("0")) {
					editor_id.putString("sensitivity_level",
							"25");
				} else if (String.valueOf(selectedItemSensitivity).equals("1")) {
					editor_id.putString("sensitivity_level",
							"18");

				} else if (String.valueOf(selectedItemSensitivity).equals("2")) {
					editor_id.putString("sensitivity_level",
							"13");

				} else if (String.valueOf(selectedItemSensitivity).equals("3")) {
					editor_id.putString("sensitivity_level",
							"9");

				} else if (String.valueOf(selectedItemSensitivity).equals("4")) {
					editor_id.putString("sensitivity_level",
							"4");

				} else {
					editor_id.putString("sensitivity_level",
							"4");

				}

				// Both keys are written in this one commit.
				editor_id.commit();
			}
		});
		alt_bld.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						System.out.println("cancle is clicked......");
						dialog.cancel();
					}
				});
		AlertDialog alert = alt_bld.create();
		alert.show();
	}

	/**
	 * Centred dialog of three store links that closes on an outside tap. Each image opens its
	 * listing without closing the dialog.
	 */
	private void openDialogWithMoreApp() {

		final Dialog moreAppDialog = new Dialog(MainActivity.this);

		moreAppDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		moreAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		moreAppDialog.setContentView(R.layout.popup_more_app);
		moreAppDialog.getWindow().setGravity(Gravity.CENTER);
		moreAppDialog.setCanceledOnTouchOutside(true);
		moreAppDialog.show();

		ImageView img_app = (ImageView) moreAppDialog.findViewById(R.id.imageView2);
		img_app.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id="
								+ "com.example.expensemanager"));
				startActivity(browserIntent);

			}
		});
		ImageView img_phone = (ImageView) moreAppDialog.findViewById(R.id.imageView3);
		img_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id="
								+ "com.example.fourpiconeword"));
				startActivity(browserIntent);
			}
		});

		ImageView tictoc = (ImageView) moreAppDialog.findViewById(R.id.imageView4);
		tictoc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://play.google.com/store/apps/details?id="
								+ "com.example.tictactoe"));
				startActivity(browserIntent);
			}
		});

	}

	private InterstitialAd interstitialAds = null;

	/**
	 * Consumes back by returning true. It requests an interstitial whose listener shows the ad
	 * once loaded, removes updateView, clears the design flag, finishes the activity and stops the
	 * preview. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AdRequest adRequest2 = new AdRequest.Builder().build();
			interstitialAds.loadAd(adRequest2);
			interstitialAds.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					super.onAdLoaded();

					System.out.println("add inter loaded");
					interstitialAds.show();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);

					System.out.println("add inter failed " + errorCode);

				}
			});

			viewHandler.removeCallbacks(updateView);
			StaticData.forFlashLightDesign = false;
			finish();
			mMediaPlayer_new.stop();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	// returns the parity of a random number in [min, max]
	public static  int randomParity(int min, int max) {

	      // nextInt(max - min + 1) gives 0 to max-min, and adding min shifts that range to
	      // min..max inclusive; with 1 and 10, nextInt(10) gives 0..9 and the result is 1..10.
	      // Java's % keeps the sign of the dividend, so a negative odd draw would give -1 rather
	      // than 1; the call in onCreate draws only positive numbers.
	      Random rand = new Random();
	      int randomNum = rand.nextInt((max - min) + 1) + min;
	      int parity = randomNum%2;
	      return parity;
	  }

}
