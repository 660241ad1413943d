package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads banner view: an empty FrameLayout, so layouts inflate it. It
 * loads and shows no ad, and with no child it takes no room under wrap_content.
 */
public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
	}

	public void setAdListener(AdListener adListener) {
	}
}
