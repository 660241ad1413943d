/*
 * Robolectric checks of the theme, help, about, and music screens. THEMES and BACKGROUNDS are
 * parallel arrays that AppStartTest uses too. On every screen the tabs and back button must open
 * the expected screen, and the back key must restart MainActivity with only CLEAR_TOP and then
 * finish. The Music provider serves two fixed songs so that MusicActivity's list, preview, failure
 * toast, and saved custom sound can be checked.
 */
package org.EvroRel.WhistleFinder;

import static org.EvroRel.WhistleFinder.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * THEMES[i] is a stored theme name whose background is BACKGROUNDS[i]; for example "pink" at
	 * index 4 gives pink_girl.
	 */
	static final String[] THEMES = { "whiteBlue", "metallic", "whiteYellow", "rainbow", "pink", "blue" };
	static final int[] BACKGROUNDS = { R.drawable.main_bg, R.drawable.metallic_bg, R.drawable.yellow_bg,
			R.drawable.rainbow, R.drawable.pink_girl, R.drawable.blue_boy };
	private static final String VIDEO = "http://www.youtube.com/watch?v=jtFfV30l-B0";

	static int background(Activity activity, int viewId) {
		// getCreatedFromResId gives the drawable resource that a background came from, so tests
		// compare resource ids rather than images.
		return shadowOf(activity.findViewById(viewId).getBackground()).getCreatedFromResId();
	}

	/** Lays the screen out as the device draws it and checks that the view takes room on it. */
	private static void assertShown(View view) {
		// Idling runs the pending layout passes; without it, even a shown view keeps a height of
		// 0.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(view.getHeight() > 0);
	}

	private static void assertBackKeyReturnsToMain(Activity activity) {
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Intent main = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen(MainActivity.class), main.getComponent().getClassName());
		// The flags are compared for equality, so CLEAR_TOP must be the only flag set.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void themeRowsStoreThemeAndMoveRadioAndBackground() {
		ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
		// rows[i] and radios[i] belong to THEMES[i]. Each click must turn that radio on and the
		// other five off.
		int[] rows = { R.id.ll2, R.id.ll4, R.id.ll6, R.id.ll8, R.id.ll10, R.id.ll11 };
		int[] radios = { R.id.imageView11, R.id.imageView22, R.id.imageView33, R.id.imageView44, R.id.imageView55, R.id.imageView66 };
		// textView2 is the label for the second theme, "metallic".
		assertEquals("Metallic", ((TextView) activity.findViewById(R.id.textView2)).getText());
		for (int theme = 0; theme < rows.length; theme++) {
			activity.findViewById(rows[theme]).performClick();
			assertEquals(THEMES[theme], activity.getSharedPreferences("prefTheme", 0).getString("theme", null));
			assertEquals(BACKGROUNDS[theme], background(activity, R.id.main));
			for (int radio = 0; radio < radios.length; radio++) {
				assertEquals(radio == theme ? R.drawable.radio_on : R.drawable.radio_off, background(activity, radios[radio]));
			}
		}
		assertOpens(activity, R.id.tab2, VIDEO);
		assertOpens(activity, R.id.tab1, screen(AboutActivity.class));
		assertOpens(activity, R.id.tab4, screen(HelpActivity.class));
		assertOpens(activity, R.id.backbtnimg, screen(MainActivity.class));
		assertBackKeyReturnsToMain(activity);
	}

	@Test
	public void helpShowsTextsLinksAndTabs() {
		HelpActivity activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
		assertEquals("Help", ((TextView) activity.findViewById(R.id.HeaderText)).getText().toString());
		assertEquals("Google Play", ((TextView) activity.findViewById(R.id.llSecond)).getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.txtFirst)).getText().toString().contains("\"On/Off\""));
		// The text's grandparent must take room on screen, so the block that holds the text is
		// laid out.
		assertShown((View) activity.findViewById(R.id.txtFirst).getParent().getParent());
		assertOpens(activity, R.id.llSecond, "https://play.google.com/store/apps/details?id=org.EvroRel.WhistleFinder");
		assertOpens(activity, R.id.llFour, "mailto:info@company.example");
		assertOpens(activity, R.id.llSix, "http://facebook.com/whistlephonefinder");
		assertOpens(activity, R.id.llEight, "https://twitter.com/ExampleCompany");
		assertOpens(activity, R.id.txtTwelve, "http://company.example/");
		assertOpens(activity, R.id.tab2, "https://www.youtube.com/watch?v=6XLD5RVFTJA");
		assertOpens(activity, R.id.tab1, screen(AboutActivity.class));
		assertOpens(activity, R.id.tab3, screen(ThemeActivity.class));
		assertOpens(activity, R.id.backbtnimg, screen(MainActivity.class));
		assertBackKeyReturnsToMain(activity);
	}

	@Test
	public void aboutSharesAndLinks() {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.versionText)).getText().toString());
		assertShown(activity.findViewById(R.id.txtFive));
		// SupportUs wraps a send intent in a chooser, and unwrapping EXTRA_INTENT gives the shared
		// text.
		activity.findViewById(R.id.SupportUs).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("http://goo.gl/yXzBnQ ", share.getStringExtra(Intent.EXTRA_TEXT));
		assertOpens(activity, R.id.img_btn_logo, "http://company.example/");
		assertOpens(activity, R.id.tab2, VIDEO);
		assertOpens(activity, R.id.tab3, screen(ThemeActivity.class));
		assertOpens(activity, R.id.tab4, screen(HelpActivity.class));
		assertOpens(activity, R.id.backbtnimg, screen(MainActivity.class));
		assertBackKeyReturnsToMain(activity);
	}

	/** The device's music, as MediaStore serves it. */
	public static class Music extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor songs = new MatrixCursor(new String[] { "_id", "_display_name", "_data", "album" });
			songs.addRow(new Object[] { 1, "a.mp3", "/music/a.mp3", "First album" });
			songs.addRow(new Object[] { 2, "b.mp3", "/music/b.mp3", "Second album" });
			return songs;
		}
		@Override
		public boolean onCreate() { return true; }
		@Override
		public String getType(Uri uri) { return null; }
		@Override
		public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	/** MusicActivity on a device whose storage holds the two songs that Music serves. */
	private static MusicActivity musicWithSongs() {
		device(false);
		// Mounted storage and the provider registered under "media" are set before the build, so
		// the list shows both rows right after setup.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Music.class, "media");
		return Robolectric.buildActivity(MusicActivity.class).setup().get();
	}

	@Test
	public void musicListPreviewsAndSavesCustomSound() {
		MusicActivity activity = musicWithSongs();
		ListView list = activity.findViewById(R.id.listView1);
		assertEquals(2, list.getAdapter().getCount());
		assertShown(list);
		// populateItems creates the row views so that performItemClick has items to click.
		shadowOf(list).populateItems();

		// a.mp3 fails to decode. Picking it and pressing OK gives a toast and stores nothing.
		ShadowMediaPlayer.addException(DataSource.toDataSource(activity, Uri.fromFile(new File("/music/a.mp3"))),
				new IOException("not a sound this device decodes"));
		shadowOf(list).performItemClick(0);
		activity.findViewById(R.id.LLok).performClick();
		assertEquals("Please select any ringtone", ShadowToast.getTextOfLatestToast());

		// Tapping the same row twice starts the preview and then stops it.
		shadowOf(list).performItemClick(1);
		assertTrue(activity.player.isPlaying());
		shadowOf(list).performItemClick(1);
		assertFalse(activity.player.isPlaying());
		// The undecodable row again: OK must keep the screen open.
		shadowOf(list).performItemClick(0);
		activity.findViewById(R.id.LLok).performClick();
		assertFalse(activity.isFinishing());
		// Saving b.mp3 stores selected_sound "-1" together with its path. MainActivityTest and
		// DetectionTest use the same "-1" to mean a custom sound.
		shadowOf(list).performItemClick(1);
		activity.findViewById(R.id.LLok).performClick();
		assertEquals("-1", activity.getSharedPreferences("pre_id_shared", 0).getString("selected_sound", null));
		assertEquals("/music/b.mp3", activity.getSharedPreferences("pre_id_shared", 0).getString("custom_selected_sound", null));
		assertEquals(screen(MainActivity.class), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void musicCancelBackAndBackKeyStopThePreviewAndReturnToMain() {
		// The loop mixes KEYCODE_BACK in with view ids and tells it apart with the equality check
		// below. Each pass builds a fresh activity.
		for (int exit : new int[] { R.id.LLCancal, R.id.backbtnimg, KeyEvent.KEYCODE_BACK }) {
			MusicActivity activity = musicWithSongs();
			ListView list = activity.findViewById(R.id.listView1);
			shadowOf(list).populateItems();
			shadowOf(list).performItemClick(1);
			if (exit == KeyEvent.KEYCODE_BACK) {
				assertBackKeyReturnsToMain(activity);
			} else {
				assertOpens(activity, exit, screen(MainActivity.class));
			}
			// Every exit must stop the preview that the click on b.mp3 started.
			assertFalse(activity.player.isPlaying());
		}
	}
}
