/*
 * Lets the user choose one of six background themes and shows the choice at once. The choice is
 * stored as a name under "theme" in the "prefTheme" preferences, which MusicActivity also reads
 * for its own background. Each selection row writes the name and then calls changeTheme and
 * selectedRadioButton; both re-read the stored value rather than receiving it. The back button,
 * the back key and the About and Help tabs leave this screen for another activity, while the video
 * tab opens a browser and keeps this screen.
 */
package org.EvroRel.WhistleFinder;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ThemeActivity extends Activity {

	/**
	 * Assigned in onCreate before selectedRadioButton and changeTheme run; both dereference it, so
	 * those calls must stay after the assignment.
	 */
	private SharedPreferences pref_theme;
	protected AdView adView;
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	// Android requires window features to be requested before setContentView adds the content,
    	// otherwise the request throws.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	// Keeps the display awake while this window is visible.
    	getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
    	setContentView(R.layout.theme_activity);
    	// Uses the same file and key that MusicActivity.changeTheme reads, so a theme chosen here
    	// also applies there.
    	pref_theme = getSharedPreferences("prefTheme",MODE_PRIVATE);
    	// Neither method has a fallback branch, so a missing or unknown name (default "") leaves
    	// the radios and background as the layout defines them.
    	selectedRadioButton();
    	changeTheme();
    	adView = (AdView)this.findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        adView.loadAd(adRequest2);
        // The listener only prints load results to standard output and changes nothing on screen.
        adView.setAdListener(new AdListener() {
        	
        	public void onAdLoaded(){
        		System.out.println("admob lower add loaded");
        	}

        	public void onAdFailedToLoad(int errorCode){
        		System.out.println("admob lower add error > "+ errorCode);
        	}
        });
    	// The six row labels are filled from the string resources SelectTheme1 to SelectTheme6 at
    	// runtime.
    	TextView textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText(getResources().getString(R.string.SelectTheme1));
		TextView textView2 = (TextView) findViewById(R.id.textView2);
		textView2.setText(getResources().getString(R.string.SelectTheme2));
		TextView textView3 = (TextView) findViewById(R.id.textView3);
		textView3.setText(getResources().getString(R.string.SelectTheme3));
		TextView textView4 = (TextView) findViewById(R.id.textView4);
		textView4.setText(getResources().getString(R.string.SelectTheme4));
		TextView textView5 = (TextView) findViewById(R.id.textView5);
		textView5.setText(getResources().getString(R.string.SelectTheme5));
		TextView textView6 = (TextView) findViewById(R.id.textView6);
		textView6.setText(getResources().getString(R.string.SelectTheme6));

		// Unlike the back key in onKeyDown, this starts MainActivity without CLEAR_TOP before
		// finishing.
		findViewById(R.id.backbtnimg).setOnClickListener(
				new View.OnClickListener() { //Back button listener to navigate back to main screen.
					public void onClick(View arg0) {
						Intent intent = new Intent(ThemeActivity.this,
								MainActivity.class);
						startActivity(intent);
						ThemeActivity.this.finish();		// destroy current activity.
					}
				});
		
		// Finishing after the start means back from About does not return to this screen.
		findViewById(R.id.tab1).setOnClickListener(	
				new View.OnClickListener() { //About tab listener.
					public void onClick(View v) {
						Intent intent = new Intent(ThemeActivity.this,
								AboutActivity.class);	//navigate to AboutAvtivity.
						startActivity(intent);
						ThemeActivity.this.finish();		// destroy current activity.
					}
				});
		
		// This tab does not finish the activity, so leaving the browser comes back here.
		findViewById(R.id.tab2).setOnClickListener(	
				new View.OnClickListener() { //Video tab listener, opens the video in a browser.
					public void onClick(View v) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
			                       Uri.parse("http://www.youtube.com/watch?v=jtFfV30l-B0"));
						startActivity(browserIntent);
					}
				});
		
		findViewById(R.id.tab4).setOnClickListener(	
				new View.OnClickListener() { //Help tab listener.
					public void onClick(View v) {
						Intent intent = new Intent(ThemeActivity.this,
								HelpActivity.class);	//navigate to HelpActivity.
						startActivity(intent);
						ThemeActivity.this.finish();		// destroy current activity.
					}
				});
		
		// The name is committed before the two refresh calls because they read it back from
		// preferences; tapping ll8, for example, stores "rainbow", which paints the rainbow
		// background and lights imageView44.
		findViewById(R.id.ll2).setOnClickListener(	
				new View.OnClickListener() { //Theme selection listener.
					public void onClick(View v) {
						// commit writes synchronously and its boolean result is ignored.
						pref_theme.edit().putString("theme", "whiteBlue").commit();
								
						changeTheme();
						selectedRadioButton();
					}
				});
		findViewById(R.id.ll4).setOnClickListener(	
				new View.OnClickListener() { //Theme selection listener.
					public void onClick(View v) {
						pref_theme.edit().putString("theme", "metallic").commit();
						changeTheme();
						selectedRadioButton();
					}
				});
		findViewById(R.id.ll6).setOnClickListener(	
				new View.OnClickListener() { //Theme selection listener.
					public void onClick(View v) {
						pref_theme.edit().putString("theme", "whiteYellow").commit();
						changeTheme();
						selectedRadioButton();
					}
				});
		findViewById(R.id.ll8).setOnClickListener(	
				new View.OnClickListener() { //Theme selection listener.
					public void onClick(View v) {
						pref_theme.edit().putString("theme", "rainbow").commit();
						changeTheme();
						selectedRadioButton();
					}
				});
		findViewById(R.id.ll10).setOnClickListener(	
				new View.OnClickListener() { //Theme selection listener.
					public void onClick(View v) {
						pref_theme.edit().putString("theme", "pink").commit();
						changeTheme();
						selectedRadioButton();
					}
				});
		findViewById(R.id.ll11).setOnClickListener(	
				new View.OnClickListener() { //Theme selection listener.
					public void onClick(View v) {
						pref_theme.edit().putString("theme", "blue").commit();
						changeTheme();
						selectedRadioButton();
					}
				});
	}
		/**
		 * Lights exactly one indicator and turns off the other five: whiteBlue gives imageView11,
		 * metallic 22, whiteYellow 33, rainbow 44, pink 55 and blue 66. Matching ignores case, and
		 * an unmatched name touches no indicator.
		 */
		private void selectedRadioButton() {
			
			// Each branch reads the preference again; the value is the same across the chain, so
			// only the first match applies.
			if(pref_theme.getString("theme", "").equalsIgnoreCase("whiteBlue")){
				findViewById(R.id.imageView11).setBackgroundResource(R.drawable.radio_on);
				findViewById(R.id.imageView22).setBackgroundResource(R.drawable.radio_off);
				findViewById(R.id.imageView33).setBackgroundResource(R.drawable.radio_off);
				findViewById(R.id.imageView44).setBackgroundResource(R.drawable.radio_off);
				findViewById(R.id.imageView55).setBackgroundResource(R.drawable.radio_off);
				findViewById(R.id.imageView66).setBackgroundResource(R.drawable.radio_off);
				
			}else if(pref_theme.getString("theme", "").equalsIgnoreCase("metallic")){
				findViewById(R.id.imageView11).setBackgroundResource(R.drawable.radio_off);
				findViewById(R.id.imageView22).setBackgroundResource(R.drawable.radio_on);
				findViewById(R.id.imageView33).setBackgroundResource(R.drawable.radio_off);
				findViewById(R.id.imageView44).setBackgroundResource(R.drawable.radio_off);
				findViewById(R.id.imageView55).setBackgroundResource(R.drawable.radio_off);
				findViewById(R.id.imageView66).setBackgroundResource(R.drawable.radio_off);
			}else if(pref_theme.getString("theme", "").equalsIgnoreCase("whiteYellow")){
				findViewById(R.id.imageView11).setBackgroundResource(R.drawable.radio_off);
				findViewById(R.id.imageView22).setBackgroundResource(R.drawable.radio_off);
				findViewById(R.id.imageView33).setBackgroundResource(R.drawable.radio_on);
				findViewById(R.id.imageView44).setBackgroundResource(R.drawable.radio_off);
				findViewById(R.id.imageView55).setBackgroundResource(R.drawable.radio_off);
				findViewById(R.id.imageView66).setBackgroundResource(R.drawable.radio_off);
				
			}else if(pref_theme.getString("theme", "").equalsIgnoreCase("rainbow")){
				findViewById(R.id.imageView11).setBackgroundResource(R.drawable.radio_off);
				findViewById(R.id.imageView22).setBackgroundResource(R.drawable.radio_off);
				findViewById(R.id.imageView33).setBackgroundResource(R.drawable.radio_off);
				findViewById(R.id.imageView44).setBackgroundResource(R.drawable.radio_on);
				findViewById(R.id.imageView55).setBackgroundResource(R.drawable.radio_off);
				findViewById(R.id.imageView66).setBackgroundResource(R.drawable.radio_off);
			}else if(pref_theme.getString("theme", "").equalsIgnoreCase("pink")){
				findViewById(R.id.imageView11).setBackgroundResource(R.drawable.radio_off);
				findViewById(R.id.imageView22).setBackgroundResource(R.drawable.radio_off);
				findViewById(R.id.imageView33).setBackgroundResource(R.drawable.radio_off);
				findViewById(R.id.imageView44).setBackgroundResource(R.drawable.radio_off);
				findViewById(R.id.imageView55).setBackgroundResource(R.drawable.radio_on);
				findViewById(R.id.imageView66).setBackgroundResource(R.drawable.radio_off);
			}else if(pref_theme.getString("theme", "").equalsIgnoreCase("blue")){
				findViewById(R.id.imageView11).setBackgroundResource(R.drawable.radio_off);
				findViewById(R.id.imageView22).setBackgroundResource(R.drawable.radio_off);
				findViewById(R.id.imageView33).setBackgroundResource(R.drawable.radio_off);
				findViewById(R.id.imageView44).setBackgroundResource(R.drawable.radio_off);
				findViewById(R.id.imageView55).setBackgroundResource(R.drawable.radio_off);
				findViewById(R.id.imageView66).setBackgroundResource(R.drawable.radio_on);
			}
			
		}		public void changeTheme(){
			
			
			// Maps the stored name to the root view background: whiteBlue to main_bg, metallic to
			// metallic_bg, whiteYellow to yellow_bg, rainbow to rainbow, pink to pink_girl and
			// blue to blue_boy; no other name changes it.
			if(pref_theme.getString("theme", "").equalsIgnoreCase("whiteBlue")){		//check for which theme is selected.
				
				findViewById(R.id.main).setBackgroundResource(R.drawable.main_bg);											//if theme is white blue.
				
			}else if(pref_theme.getString("theme", "").equalsIgnoreCase("metallic")){		//if theme is metallic.
				findViewById(R.id.main).setBackgroundResource(R.drawable.metallic_bg);										// same as above.
			
			}else if(pref_theme.getString("theme", "").equalsIgnoreCase("whiteYellow")){	//if theme is white yello.		
				findViewById(R.id.main).setBackgroundResource(R.drawable.yellow_bg);										// same as above.
				
			}else if(pref_theme.getString("theme", "").equalsIgnoreCase("rainbow")){		//if theme is rainbow.
				findViewById(R.id.main).setBackgroundResource(R.drawable.rainbow);											//same as above.
		
			}else if(pref_theme.getString("theme", "").equalsIgnoreCase("pink")){			//if theme is pink.
				findViewById(R.id.main).setBackgroundResource(R.drawable.pink_girl);										// same as above.
			}else if(pref_theme.getString("theme", "").equalsIgnoreCase("blue")){			//if theme is blue.
				findViewById(R.id.main).setBackgroundResource(R.drawable.blue_boy);											// same as above.
			}
			
		}
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Set in every branch of the switch before it is returned.
			boolean ret = false;															// result of the key handling.
			
			switch (keyCode) {

			// Only the back key is intercepted; every other key follows the default path.
			case KeyEvent.KEYCODE_BACK:
				Intent intent = new Intent(this, MainActivity.class);
				// CLEAR_TOP makes an existing MainActivity in the task come forward with the
				// activities above it cleared, instead of a second instance being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				// Finishing removes this screen whether or not CLEAR_TOP already cleared it.
				this.finish();
				// Returning true consumes the key so the default back handling does not also run.
				ret = true;
				break;
			default:
				// Other keys get the platform's standard handling and its result.
				ret = super.onKeyDown(keyCode, event);
				break;
			}
			return ret;
		}
		
		
}
