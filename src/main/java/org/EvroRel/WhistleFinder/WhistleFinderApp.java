/*
 * Keeps the running Application in a static field so other classes can get a Context through
 * getContext. That call works only after onCreate has set instance.
 */
package org.EvroRel.WhistleFinder;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class WhistleFinderApp extends Application
{
	private static WhistleFinderApp instance;
	private static final String TAG = WhistleFinderApp.class.getSimpleName();

	@Override
	public void onCreate()
	{
		super.onCreate();
		Log.i(TAG, "RevvolutionApp.onCreate was called");
		instance=this;
	}

	public static Context getContext()
	{
		return instance.getApplicationContext();
	}
	
	
}
