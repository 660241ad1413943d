/*
 * Shows a help screen built mostly from string resources, with underlined links to the store page,
 * an email address, social pages and the company site, plus a banner ad and tabs to the about,
 * video and theme screens. onStart and onStop report the screen to EasyTracker analytics, and
 * onStart also begins a new tracking session each time. onCreate follows the same order as the
 * about screen: window flags, layout, theme background, ad, texts, then listeners. The back key
 * and the back image both return to the main screen and finish this one.
 */
package org.EvroRel.WhistleFinder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.apps.analytics.easytracking.EasyTracker;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class HelpActivity extends Activity {

	/**
	 * Link views that onCreate fills with underlined text and gives click listeners; nothing
	 * outside onCreate reads them.
	 */
	TextView txtHyperFacebook,txtHyperTwitter,txtHyperInfo,txthyperGooglePlay,txtCompanyname;

	protected AdView adView;
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Anayltics
		EasyTracker.getTracker().trackActivityStart(HelpActivity.this);
		// A new session starts on every onStart, so each return to this screen begins one, not
		// only the first launch.
		EasyTracker.getTracker().startNewSession();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Reports the stop that matches trackActivityStart in onStart.
		EasyTracker.getTracker().trackActivityStop(HelpActivity.this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView; requesting a window feature after content is added
		// makes the framework throw.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.activity_help);
		
		// Runs after setContentView because it looks up R.id.main in this layout.
		changeTheme();
		// Display ads on the activity
		adView = (AdView) this.findViewById(R.id.adView2);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		adView.loadAd(adRequest2);
		// Ad results are only printed; nothing on screen reacts to a failed load.
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				System.out.println("admob lower add loaded");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				System.out.println("admob lower add error > " + errorCode);
			}
		});

	

		txthyperGooglePlay=(TextView) findViewById(R.id.llSecond);
		// Resource text is wrapped in <u> tags and parsed by Html.fromHtml, so characters such as
		// < or & in the string are read as markup.
		txthyperGooglePlay.setText(Html.fromHtml("<u> "+ getResources().getString(R.string.llSecond) +" </u>"));
		txthyperGooglePlay.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				Uri uri=Uri.parse("https://play.google.com/store/apps/details?id=org.EvroRel.WhistleFinder");
				Intent intent=new Intent(Intent.ACTION_VIEW,uri);
				startActivity(intent);
			
			}
		});
			
		txtHyperInfo = (TextView) findViewById(R.id.llFour);
		txtHyperInfo.setText(Html.fromHtml("<u> "+getResources().getString(R.string.llFour) +"  </u>"));
				
		txtHyperInfo.setOnClickListener(new View.OnClickListener() {
	
			public void onClick(View arg0) {
				// A mailto URI with ACTION_VIEW lets a mail app open a draft addressed to that
				// address.
				Uri uri = Uri.parse("mailto:info@company.example");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				
			}
		});
		
		txtHyperFacebook = (TextView) findViewById(R.id.llSix);
		txtHyperFacebook.setText(Html.fromHtml("<u> "+getResources().getString(R.string.llSix) +" </u>"));
		
		txtHyperFacebook.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				Uri uri = Uri.parse("http://facebook.com/whistlephonefinder");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				
			}
		});
			
		txtCompanyname = (TextView) findViewById(R.id.txtTwelve);
		txtCompanyname.setText(Html.fromHtml("<u> "+getResources().getString(R.string.txtTwelve) +"  </u>"));
				
		txtCompanyname.setOnClickListener(new View.OnClickListener() {
	
			public void onClick(View arg0) {
				Uri uri = Uri.parse("http://company.example/");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				
			}
		});
		
		txtHyperTwitter = (TextView) findViewById(R.id.llEight);
		txtHyperTwitter.setText(Html.fromHtml("<u> "+getResources().getString(R.string.llEight) +" </u>"));
		
		txtHyperTwitter.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				Uri uri = Uri.parse("https://twitter.com/ExampleCompany");
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				
			}
		});
		
		
		TextView txtFirst = (TextView) findViewById(R.id.txtFirst);
		// Combines three strings into one line: black text, a quoted red italic phrase, then black
		// text again.
		txtFirst.setText(Html.fromHtml("<font color=#000000>"+getResources().getString(R.string.txtfirst)+"</font> <font color=#FF0000><I>\""+getResources().getString(R.string.txtfirstB)+"\" </I></font><font color=#000000>"+getResources().getString(R.string.txtfirstC)));
		
		TextView txtSecond = (TextView) findViewById(R.id.txtSecond);
		// Same pattern with two strings: black lead text followed by a quoted red italic phrase.
		txtSecond.setText(Html.fromHtml("<font color=#000000>"+getResources().getString(R.string.HelpScreen3)+"</font> <font color=#FF0000><I>\""+getResources().getString(R.string.HelpScreen3B)+"\"</font>"));
	
		TextView txtFour = (TextView) findViewById(R.id.txtThree);
		txtFour.setText(Html.fromHtml("<font color=#000000> "+getResources().getString(R.string.HelpScreen4)+" </font> <font color=#FF0000><I>"+getResources().getString(R.string.HelpScreen4B)+"</I> </font>"));
	
		TextView txtFive = (TextView) findViewById(R.id.txtFive);
		// The plain help lines still pass through Html.fromHtml so that their colour is set to
		// black.
		txtFive.setText(Html.fromHtml("<font color=#000000> "+getResources().getString(R.string.HelpScreen5)+"</font>"));
		
		TextView txtSix = (TextView) findViewById(R.id.txtSix);
		txtSix.setText(Html.fromHtml("<font color=#000000> "+getResources().getString(R.string.HelpScreen6)+"</font>"));

		TextView txtSeven = (TextView) findViewById(R.id.txtSeven);
		txtSeven.setText(Html.fromHtml("<font color=#000000> "+getResources().getString(R.string.HelpScreen7)+" </font>"));
		
		TextView txtEight = (TextView) findViewById(R.id.txtEight);
		txtEight.setText(Html.fromHtml("<font color=#000000> "+getResources().getString(R.string.HelpScreen8)+" </font> <font color=#FF0000><I>"+getResources().getString(R.string.HelpScreen8B)+"</I></font>"));
			
		TextView txtNine = (TextView) findViewById(R.id.txtNine);
		// From here on, apart from llSecond, texts are set as plain strings without Html.fromHtml.
		txtNine.setText(getResources().getString(R.string.txtNineA));
		
		TextView llFirst = (TextView) findViewById(R.id.llFirst);
		llFirst.setText(getResources().getString(R.string.llFirst));
		
		// R.id.llSecond is the view set up above as txthyperGooglePlay; its text stays underlined and
		// its click listener stays.
		TextView llSecond = (TextView) findViewById(R.id.llSecond);
		llSecond.setText(Html.fromHtml("<u>"+getResources().getString(R.string.llSecond)+"</u>"));
		
		TextView llThird = (TextView) findViewById(R.id.llThird);
		llThird.setText(getResources().getString(R.string.llThird));
		
		TextView txtTen = (TextView) findViewById(R.id.txtTen);
		txtTen.setText(getResources().getString(R.string.txtTen));
		
		TextView txtEleven = (TextView) findViewById(R.id.txtEleven);
		txtEleven.setText(getResources().getString(R.string.txtEleven));
		
		// The view with id llFive gets the txtThirten string; the local name follows the string,
		// not the id.
		TextView txtThirten = (TextView) findViewById(R.id.llFive);
		txtThirten.setText(getResources().getString(R.string.txtThirten));
		
		TextView llSeven = (TextView) findViewById(R.id.llSeven);
		llSeven.setText(getResources().getString(R.string.llSeven));
		
		TextView HeaderText = (TextView) findViewById(R.id.HeaderText);
		HeaderText.setText(getResources().getString(R.string.HelpScreen1));
		
		
		// Returns to the main screen without CLEAR_TOP and finishes this one; the back key path
		// adds CLEAR_TOP.
		findViewById(R.id.backbtnimg).setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				Intent intent = new Intent(HelpActivity.this, MainActivity.class);
				startActivity(intent);
				finish();

			}
		});		
		
		
			// The tabs to the about and theme screens finish this one, so help and about screens
			// do not pile up in the task; the video tab opens over it and keeps it.
			findViewById(R.id.tab1).setOnClickListener(new View.OnClickListener() {
		
				public void onClick(View v) {
					Intent intent = new Intent(HelpActivity.this,AboutActivity.class);
					startActivity(intent);
					finish();
							}
				      });
		findViewById(R.id.tab2).setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.youtube.com/watch?v=6XLD5RVFTJA"));startActivity(browserIntent);
				}
		      });
			
		findViewById(R.id.tab3).setOnClickListener(new View.OnClickListener() {
		
			public void onClick(View v) {
				Intent intent = new Intent(HelpActivity.this,ThemeActivity.class);
				startActivity(intent);
				finish();
				}
		      });
		
	}

	/**
	 * Same lookup as the about screen: the "theme" value from the private "prefTheme" preferences
	 * is read afresh for each of six names and compared case-insensitively, and the first match
	 * sets the R.id.main background, so "whiteYellow" selects yellow_bg. An absent key gives "",
	 * which matches none, so the layout background stays.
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
	 * Back starts the main screen with FLAG_ACTIVITY_CLEAR_TOP, which removes activities above an
	 * existing main screen in the task, finishes this one and returns true so the key is consumed;
	 * other keys go to the default handler.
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
