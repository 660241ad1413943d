/*
 * Sets up the musicg DetectionApi with whistle limits and exposes its sound check as isWhistle.
 */
package org.EvroRel.WhistleFinder;

import com.musicg.api.DetectionApi;
import com.musicg.wave.WaveHeader;

public class WhistleApi extends DetectionApi {

	public WhistleApi(WaveHeader waveHeader) {
		super(waveHeader);
	}

	/**
	 * Fills the limits that isSpecificSound in the base class checks. The upper frequency bound is
	 * Double.MAX_VALUE, so it is effectively unbounded.
	 */
	protected void init() {
		// set the default parameters
		this.minFrequency = 600f;
		this.maxFrequency = Double.MAX_VALUE;
		this.minIntensity = 100f;
		this.maxIntensity = 100000f;
		this.minStandardDeviation = 0.1f;
		this.maxStandardDeviation = 1f;
		this.highPass = 100;
		this.lowPass = 10000;
		this.minNumZeroCross = 10;
		this.maxNumZeroCross = 200;
		this.numRobust = 10;
	}

	public boolean isWhistle(byte[] audioBytes) {
		return isSpecificSound(audioBytes);
	}
}
