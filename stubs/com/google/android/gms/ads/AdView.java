package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads banner view: an empty View, so layouts inflate it. It loads
 * and shows no ad.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
	}

	public void setAdListener(AdListener adListener) {
	}
}
