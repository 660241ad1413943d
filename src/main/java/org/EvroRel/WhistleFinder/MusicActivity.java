package org.EvroRel.WhistleFinder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the device's music files so one can be chosen as the custom sound. Tapping a row previews
 * it, and OK saves the previewed file's path to preferences and returns to MainActivity.
 */
public class MusicActivity extends Activity {
	private ListView lv;
	private ArrayList<String> al_song, al_album, al_path;
	private ArrayList<File> al_file_path ;
	private ListAdapter adapter;
	/**
	 * One flag per row position. True draws the stop icon on that row and false the play icon.
	 * After any tap at most one flag is true.
	 */
	private ArrayList<Boolean> al_list_flags;
	/**
	 * Row of the current preview. It starts at 0, so a first tap on row 0 takes the same-row
	 * branch, which starts playback just the same when nothing is playing.
	 */
	private int lastposition;
	private ImageView editPlayButton;
	/**
	 * A projection of "*" asks MediaStore for every column, so DISPLAY_NAME, DATA and ALBUM can
	 * all be looked up by name.
	 */
	private String[] STAR = { "*" };
	MediaPlayer player;
	/**
	 * playItself is true from the tap that starts a preview until a tap stops it. OK saves only in
	 * that state.
	 */
	private boolean play = false, playItself = false;
	LinearLayout llcancal, llok;
	static SharedPreferences.Editor editor_id;
	protected AdView adView;
	static int selectedItem,item;
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
    	setContentView(R.layout.testlayout);
    	changeTheme();
    	adView = (AdView)this.findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        adView.loadAd(adRequest2);
        adView.setAdListener(new AdListener() {
        	
        	public void onAdLoaded(){
        		System.out.println("admob lower add loaded");
        	}

        	public void onAdFailedToLoad(int errorCode){
        		System.out.println("admob lower add error > "+ errorCode);
        	}
        });
        al_song = new ArrayList<String>();
		al_album = new ArrayList<String>();
		al_file_path = new ArrayList<File>();
		lv = (ListView) findViewById(R.id.listView1);
		lv.setFastScrollEnabled(true);
		llcancal = (LinearLayout) findViewById(R.id.LLCancal);
		llok = (LinearLayout) findViewById(R.id.LLok);
		al_list_flags = new ArrayList<Boolean>();
		adapter = new ListAdapter();
		
		findViewById(R.id.backbtnimg).setOnClickListener(new View.OnClickListener() {										//Back button Listener.
			@Override
			public void onClick(View arg0) {																					//On Back Button click.
				try {
					player.release();
				} catch (Exception e) {}
				Intent intent = new Intent(MusicActivity.this, MainActivity.class);
				startActivity(intent);																						//Navigate user to main Activity.
				MusicActivity.this.finish();																							//destroy the current activity.
			}
		});
		
		// Preferences are opened through MainActivity's static field. editor_id is what the OK
		// button writes with.
		try {
			MainActivity.shared_id_pre = getSharedPreferences("pre_id_shared",	MODE_PRIVATE);										//get shared preference object
			editor_id = MainActivity.shared_id_pre.edit();																			//Shared preference editor.
		} catch (Exception e) {}
		
		// Tapping the playing row stops it. Tapping the same row while stopped, or any other row,
		// stops the current preview and plays that row's file.
		lv.setOnItemClickListener(new OnItemClickListener() {							//List item click Listener.
			public void onItemClick(AdapterView<?> arg0, View view, int position,long arg3)
			{
				editPlayButton = (ImageView) view.findViewById(R.id.edit_play_button);				//get edit play button.
				if (lastposition == position) {
					if (playItself) {
						Collections.replaceAll(al_list_flags, true, false);			//marks all items as false.
						// player is null until the first preview, so this catch and the other
						// stop() and release() calls also absorb the NullPointerException from that
						// first call.
						try {
							player.stop();									//stop the player.
						} catch (Exception e) {}
						playItself = false;															//marks the music as not playing.
						adapter.notifyDataSetChanged();												//notify adapter for list refresh.
					} else {
						Collections.replaceAll(al_list_flags, true, false);			//Marks all items as false.
						al_list_flags.set(position, true);												//Marks current selected item as true.
						try {
							player.release();														//release the player .
						} catch (Exception e) {}
						
						// Volume keys now adjust the music stream that the preview plays on.
						setVolumeControlStream(AudioManager.STREAM_MUSIC);
						player = MediaPlayer.create(MusicActivity.this,Uri.fromFile(al_file_path.get(position)));
						// create returns null for a file the device cannot play; that row stays stopped.
						if (player != null) player.start();											//player starts playing.
						al_list_flags.set(position, player != null);
						adapter.notifyDataSetChanged();												//notify adapter for list refresh.
						playItself = player != null;												//marks current song as playing.
					}
				} else {
					Collections.replaceAll(al_list_flags, true, false);			//Marks all items as false.
					al_list_flags.set(position, true);													//Marks current selected item as true.
					try {
						player.release();														//Release the player.
					} catch (Exception e) {}
					setVolumeControlStream(AudioManager.STREAM_MUSIC);
					player = MediaPlayer.create(MusicActivity.this,Uri.fromFile(al_file_path.get(position)));
					if (player != null) player.start();											//player starts.
					al_list_flags.set(position, player != null);
					adapter.notifyDataSetChanged();												//notify adapter for list refresh.
					playItself = player != null;												//marks current song as playing.
					// Only a different row moves lastposition, because in the same-row branch it
					// already matches.
					lastposition = position;																	//store current position.
				}
			}
		});

		llok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Saving requires a preview in progress, so lastposition is the row the user is
				// hearing.
				if (playItself) {
					try {
						player.release();															//release the player.
					} catch (Exception e) {}
					// selected_sound becomes -1 and custom_selected_sound holds the chosen file's
					// path as text.
					editor_id.putString("selected_sound", "-1");									//put -1 in preference.
					editor_id.putString("custom_selected_sound",al_file_path.get(lastposition) + "");
					// commit writes synchronously, so the values are stored before MainActivity
					// starts.
					editor_id.commit();
					Intent intent_home = new Intent(MusicActivity.this,MainActivity.class);
					startActivity(intent_home);														//navigate user to main activity.
					MusicActivity.this.finish();																//destroy the current activity.
				} else {
					Toast.makeText(getApplicationContext(),"Please select any ringtone", Toast.LENGTH_SHORT).show();							//Notify user to select any ringtone.
				}
			}
		});

		llcancal.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {
					player.release();																// release the player.
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent_home = new Intent(MusicActivity.this,
						MainActivity.class);
				startActivity(intent_home);															//navigate user to main Activity.
				MusicActivity.this.finish();																	//destroy current activity.
			}
		});
		// Fills the list synchronously on the main thread. With no mounted storage or no cursor
		// the list shows nothing.
		ListAllSongs();
	}
/**
 * Applies the background for the "theme" value that ThemeActivity saves in prefTheme. Matching
 * ignores case, and a missing or unknown value leaves the layout's own background.
 */
public void changeTheme(){
		
		
		if(this.getSharedPreferences("prefTheme", MODE_PRIVATE).getString("theme", "").equalsIgnoreCase("whiteBlue")){		//check for which theme is selected.
			
			findViewById(R.id.main).setBackgroundResource(R.drawable.main_bg);											//if theme is white blue.
			
		}else if(this.getSharedPreferences("prefTheme", MODE_PRIVATE).getString("theme", "").equalsIgnoreCase("metallic")){		//if theme is metallic.
			findViewById(R.id.main).setBackgroundResource(R.drawable.metallic_bg);										// same as above.
		
		}else if(this.getSharedPreferences("prefTheme", MODE_PRIVATE).getString("theme", "").equalsIgnoreCase("whiteYellow")){	//if theme is white yello.		
			findViewById(R.id.main).setBackgroundResource(R.drawable.yellow_bg);										// same as above.
			
		}else if(this.getSharedPreferences("prefTheme", MODE_PRIVATE).getString("theme", "").equalsIgnoreCase("rainbow")){		//if theme is rainbow.
			findViewById(R.id.main).setBackgroundResource(R.drawable.rainbow);											//same as above.
	
		}else if(this.getSharedPreferences("prefTheme", MODE_PRIVATE).getString("theme", "").equalsIgnoreCase("pink")){			//if theme is pink.
			findViewById(R.id.main).setBackgroundResource(R.drawable.pink_girl);										// same as above.
		}else if(this.getSharedPreferences("prefTheme", MODE_PRIVATE).getString("theme", "").equalsIgnoreCase("blue")){			//if theme is blue.
			findViewById(R.id.main).setBackgroundResource(R.drawable.blue_boy);											// same as above.
		}
		
	}
	/**
	 * Releases any preview before the default back handling, and the catch covers a null player.
	 */
	@Override
	public void onBackPressed() {
		try {
			player.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onBackPressed();
	}

	// List All Songs.
	public void ListAllSongs() {
		Uri allsongsuri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		// Keeps only the rows MediaStore flags as music.
		String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
		if (isSdPresent()) {

			// Not managedQuery: the activity would requery its managed cursor, closed below, on
			// restart.
			Cursor cursor = getContentResolver().query(allsongsuri, STAR, selection, null,
					null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						String songname = cursor
								.getString(cursor
										.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
						cursor.getInt(cursor
								.getColumnIndex(MediaStore.Audio.Media._ID));
						// DATA is the file's path, which becomes the File that is later played and
						// saved.
						String fullpath = cursor.getString(cursor
								.getColumnIndex(MediaStore.Audio.Media.DATA));

						String albumname = cursor.getString(cursor
								.getColumnIndex(MediaStore.Audio.Media.ALBUM));
						System.out.println("song name "+ songname);
						// The four lists are appended together, so index i in each refers to the
						// same track.
						al_song.add(songname);
						al_album.add(albumname);
						al_file_path.add(new File(fullpath));
						al_list_flags.add(false);

					} while (cursor.moveToNext());
				}
				cursor.close();
				lv.setAdapter(adapter);
			}
		} 	
	}

	/**
	 * True only for MEDIA_MOUNTED. Read-only or removed storage counts as absent.
	 */
	public static boolean isSdPresent() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * Back releases any preview and goes to MainActivity with CLEAR_TOP, which clears activities
	 * above an existing MainActivity instead of stacking another one. This screen then finishes and
	 * the key is consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			try {
				player.release();
			} catch (Exception e) {}
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			this.finish();
			ret = true;
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	/**
	 * Row count comes from al_song. Rows are addressed by position only, and the click handler
	 * never calls getItem or getItemId.
	 */
	public class ListAdapter extends BaseAdapter {
		public int getCount() {
			return al_song.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int position, View convertview, ViewGroup arg2) {

			al_list_flags.add(false);

			View v = convertview;

			// Recycled rows arrive with old text and icon, so every field below is reset for this
			// position.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getApplicationContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.list_row_song, null);

			}

			editPlayButton = (ImageView) v.findViewById(R.id.edit_play_button);

			TextView tv1 = (TextView) v.findViewById(R.id.textView1);
			TextView tv2 = (TextView) v.findViewById(R.id.textView2);

			tv1.setText(al_song.get(position));
			tv2.setText(al_album.get(position));

			System.out.println("list item bool value " + al_list_flags.get(position));
			
			// Both branches set the icon, so a recycled row never keeps another row's state.
			if (!al_list_flags.get(position)) {

				editPlayButton.setBackgroundResource(R.drawable.ve_play_btn);

			} else {
				editPlayButton.setBackgroundResource(R.drawable.ve_stop_btn);

			}

			play = true;

			play = false;

			return v;
		}
	}
	private class LoadSongsTask extends AsyncTask<String, Integer, String> {

		 ProgressDialog mprogressDialog ;

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected String doInBackground(String... params) {
			ListAllSongs();
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			
			
			try {
				lv.setAdapter(adapter);		
			} catch (Exception e) {
				Toast.makeText(MusicActivity.this, "An error occcured, please try again later", Toast.LENGTH_SHORT).show();
			}
		}
			
	}	
	}
