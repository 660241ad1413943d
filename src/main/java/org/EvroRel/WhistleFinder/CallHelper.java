/*
 * Tracks the phone's call state and pauses whistle detection during calls. start registers a
 * call-state listener and an outgoing-call receiver on the given context, and stop removes both,
 * so stop must only follow start. Ringing or off-hook sends a "stop" command to WhistleService and
 * stops UpdateService; returning to idle after either sends "start". Outgoing numbers are only
 * shown as a toast.
 */
package org.EvroRel.WhistleFinder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

public class CallHelper {
	static MainActivity mainApp;
	/**
	 * The last busy state seen, or idle; it decides whether an idle callback restarts whistle
	 * detection.
	 */
	int prev_state = TelephonyManager.CALL_STATE_IDLE;
	private Context ctx;
	private TelephonyManager tm;
	private CallStateListener callStateListener;
	/**
	 * True while idle and false while ringing or off-hook.
	 */
	public boolean bool_whistle_detect;
	private OutgoingReceiver outgoingReceiver;

	public CallHelper(Context ctx) {
		this.ctx = ctx;
		callStateListener = new CallStateListener();
		outgoingReceiver = new OutgoingReceiver();
	}

	public void start() {
		tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		tm.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
		ctx.registerReceiver(outgoingReceiver, intentFilter);
	}

	public void stop() {
		tm.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		ctx.unregisterReceiver(outgoingReceiver);
	}

	private class CallStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			Intent intent1 = new Intent(ctx, UpdateService.class);
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				bool_whistle_detect = true;
				Log.d("TAG","CALL_STATE_IDLE==>");
				// prev_state starts at CALL_STATE_IDLE, so the idle callback delivered on listen
				// does not restart WhistleService. Only idle after ringing or off-hook restarts it.
				// prev_state then becomes idle, so a repeated idle does nothing.
				if(prev_state == TelephonyManager.CALL_STATE_OFFHOOK)
				{
					
					prev_state = state;
					Intent serviceIntent = new Intent(ctx, WhistleService.class);
			      	serviceIntent.putExtra("action", "start");
			      	ctx.startService(serviceIntent);
					
				}
				if(prev_state == TelephonyManager.CALL_STATE_RINGING)
				{
					
					prev_state = state;
					Intent serviceIntent = new Intent(ctx, WhistleService.class);
			      	serviceIntent.putExtra("action", "start");
			      	ctx.startService(serviceIntent);
				}
				 
				break;
			// Both busy states send "stop" through startService, which hands the intent to
			// WhistleService's onStartCommand. A typical answered call runs RINGING, OFFHOOK,
			// IDLE: two stops, then a single start, because the first matching idle branch resets
			// prev_state and the second no longer matches.
			case TelephonyManager.CALL_STATE_OFFHOOK:
				bool_whistle_detect = false;
				Log.d("TAG","CALL_STATE_OFFHOOK");
				
				Intent serviceIntent1 = new Intent(ctx, WhistleService.class);
		      	serviceIntent1.putExtra("action", "stop");
		      	System.out.println("CALL_STATE_OFFHOOK...........");
		      	ctx.startService(serviceIntent1);
		      	
				prev_state = state;
				ctx.stopService(intent1);
				
				break;
			case TelephonyManager.CALL_STATE_RINGING:
				bool_whistle_detect = false;
				Intent serviceIntent2 = new Intent(ctx, WhistleService.class);
		      	serviceIntent2.putExtra("action", "stop");
		      	
		      	System.out.println("PHONE IS RINGING");
		      	ctx.startService(serviceIntent2);
		      	
				Toast.makeText(ctx, "Incoming: " + incomingNumber,
						Toast.LENGTH_LONG).show();
				prev_state = state;
				ctx.stopService(intent1);
				
			}
		}
	}

	public class OutgoingReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The number comes from the broadcast extra; if it is absent the toast reads
			// "Outgoing: null". The toast uses the helper's context, not the receiver's.
			String number = intent
					.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
			Toast.makeText(ctx, "Outgoing: " + number, Toast.LENGTH_LONG)
					.show();
		}

	}
}
