/*
 * Shows an about screen with app text, a banner ad, a share button and links, and sends the user
 * to the main, theme and help screens. onCreate sets the window flags, inflates the layout,
 * applies the saved theme background, requests the ad, fills the texts and then wires the click
 * listeners. Moving to another screen of the app starts it and finishes this one, while the video
 * and web links open over it.
 */
package org.EvroRel.WhistleFinder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AboutActivity extends Activity {

	static AboutActivity aboutApp;
	
	protected AdView adView;

	ImageView SupportUs;
	
	@Override
	protected void onStart() {
		super.onStart();

	}
	@Override
	protected void onStop() {
		super.onStop();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		aboutApp = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		// Window features must be requested before setContentView adds content, or the framework
		// throws; FLAG_KEEP_SCREEN_ON keeps the display awake while this screen is in front.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.about_activity);
		
		// Holds the most recently created instance; every onCreate overwrites it and onDestroy clears it.
		aboutApp = AboutActivity.this;
		
		// changeTheme looks up R.id.main, so it has to run after setContentView, before which
		// findViewById returns null.
		changeTheme();
		
		// Display ads on the activity
		adView = (AdView) this.findViewById(R.id.adView2);
		// Ad load outcomes are only printed to standard output; nothing else on this screen reacts
		// to them.
		AdRequest adRequest2 = new AdRequest.Builder().build();
		adView.loadAd(adRequest2);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				System.out.println("admob lower add loaded");
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {
				System.out.println("admob lower add error > "+errorCode);
			}
		});
		
		TextView HeaderText = (TextView) findViewById(R.id.HeaderText);
		HeaderText.setText(getResources().getString(R.string.About_App1));
		
		TextView txtFive = (TextView) findViewById(R.id.txtFive);
		txtFive.setText(getResources().getString(R.string.About_App2));
		
		TextView versionText = (TextView) findViewById(R.id.versionText);
		versionText.setText(getResources().getString(R.string.About_App4));
		
		TextView DateText = (TextView) findViewById(R.id.DateText);
		DateText.setText(getResources().getString(R.string.About_App5));
		
		SupportUs = (ImageView) findViewById(R.id.SupportUs);
		SupportUs.setOnClickListener(new OnClickListener() {
					// Builds a plain-text share with a subject and a link and always wraps it in a
					// chooser, so the user picks the target app each time.
					public void onClick(final View v) {
						/* create the Intent */
						final Intent share = new Intent(android.content.Intent.ACTION_SEND);
						Uri uri = Uri.parse("/mnt/sdcard/Whistle Phone Finder Showcase.jpg"); 
						// With this flag the chosen activity is cleared from the task when the
						// task is next reset, for example when the app is relaunched from the
						// launcher.
						share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
						/* set the type */
						share.setType("text/plain");
						
						/* add a subject */
						share.putExtra(Intent.EXTRA_SUBJECT, "Whistle Phone Finder");

						/* add the message */
						share.putExtra(Intent.EXTRA_TEXT, "http://goo.gl/yXzBnQ " );

						/* launch the Activity */
						startActivity(Intent.createChooser(share, "Share via"));
					}

				});
		
	  findViewById(R.id.backbtnimg).setOnClickListener(new OnClickListener() {
		
		// Starts the main screen without extra flags and finishes this one; the back key path in
		// onKeyDown adds CLEAR_TOP instead.
		public void onClick(View arg0) {
			Intent intent = new Intent(AboutActivity.this,MainActivity.class);
			startActivity(intent);
			finish();
			

		}
	});
	findViewById(R.id.img_btn_logo).setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
					Uri.parse("http://company.example/"));
					startActivity(browserIntent);
					}
		      });
	

	findViewById(R.id.tab2).setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
					Uri.parse("http://www.youtube.com/watch?v=jtFfV30l-B0"));
					startActivity(browserIntent);
					}
		      });
		
	// Switching to the theme or help screen finishes this one, so these tabs never stack about
	// screens.
	findViewById(R.id.tab3).setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(AboutActivity.this,ThemeActivity.class);
			startActivity(intent);
			finish();
					}
		      });
	findViewById(R.id.tab4).setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(AboutActivity.this,HelpActivity.class);
			startActivity(intent);
			finish();
					}
		      });
	}

	
  private OnClickListener newOnClickListener() {
		
		return null;
	}

/**
 * Reads "theme" from the private "prefTheme" preferences and compares it case-insensitively
 * against six names, so "Metallic" selects metallic_bg; a missing key yields "", which matches no
 * branch, so the layout's own background stays.
 */
public void changeTheme()
{
	if(getSharedPreferences("prefTheme", MODE_PRIVATE).getString("theme", "").equalsIgnoreCase("whiteBlue")){
		 findViewById(R.id.main).setBackgroundResource(R.drawable.main_bg);
	 }
	 else if(getSharedPreferences("prefTheme", MODE_PRIVATE).getString("theme", "").equalsIgnoreCase("metallic")){
		 findViewById(R.id.main).setBackgroundResource(R.drawable.metallic_bg);
		
	 }
	 else if(getSharedPreferences("prefTheme", MODE_PRIVATE).getString("theme", "").equalsIgnoreCase("whiteYellow")){
		 findViewById(R.id.main).setBackgroundResource(R.drawable.yellow_bg);
		
	 }
	 else if(getSharedPreferences("prefTheme", MODE_PRIVATE).getString("theme", "").equalsIgnoreCase("rainbow")){
		 findViewById(R.id.main).setBackgroundResource(R.drawable.rainbow);
		
	 }
	 else if(getSharedPreferences("prefTheme", MODE_PRIVATE).getString("theme", "").equalsIgnoreCase("pink")){
		 findViewById(R.id.main).setBackgroundResource(R.drawable.pink_girl);
		
	 }
	 else if(getSharedPreferences("prefTheme", MODE_PRIVATE).getString("theme", "").equalsIgnoreCase("blue")){
		 findViewById(R.id.main).setBackgroundResource(R.drawable.blue_boy);
		
	 }
	 
}
	/**
	 * Back starts the main screen with FLAG_ACTIVITY_CLEAR_TOP, which clears activities above an
	 * existing main screen in the task, finishes this one and returns true to consume the key;
	 * other keys fall through to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}else
			result = super.onKeyDown(keyCode, event);
		return result;
	}
}
