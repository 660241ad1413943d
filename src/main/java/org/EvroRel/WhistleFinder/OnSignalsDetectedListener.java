/*
 * Callback contract with a creation hook and a whistle-detected notification.
 */
package org.EvroRel.WhistleFinder;

import android.os.Bundle;

public interface OnSignalsDetectedListener {
		void onCreate(Bundle savedInstanceState);
		void onWhistleDetected();
}
