package org.EvroRel.WhistleFinder;

import android.content.Context;

import com.musicg.wave.WaveHeader;

/**
 * Checks each frame of the recorder with WhistleApi and tells the listener of a whistle once
 * sensitivity_level frames in a row are whistles; then it counts again.
 */
public class DetectorThread extends Thread {

	private final RecorderThread recorder;
	private final WhistleApi whistleApi;
	/**
	 * Whistle frames in a row that make a detection, as MainActivity's sensitivity dialog stores it.
	 */
	private final int sensitivityLevel;
	private volatile boolean isDetecting = true;
	private volatile OnSignalsDetectedListener onSignalsDetectedListener;
	private int numWhistles;

	public DetectorThread(RecorderThread recorder, Context context) {
		this.recorder = recorder;
		WaveHeader waveHeader = new WaveHeader();
		waveHeader.setChannels(1);
		waveHeader.setBitsPerSample(16);
		waveHeader.setSampleRate(RecorderThread.SAMPLE_RATE);
		waveHeader.setAudioFormat(1);
		waveHeader.setBlockAlign(2);
		waveHeader.setByteRate(RecorderThread.SAMPLE_RATE * 2);
		whistleApi = new WhistleApi(waveHeader);
		sensitivityLevel = Integer.parseInt(context.getSharedPreferences("pre_id_shared",
				Context.MODE_PRIVATE).getString("sensitivity_level", "4"));
	}

	public void setOnSignalsDetectedListener(OnSignalsDetectedListener listener) {
		onSignalsDetectedListener = listener;
	}

	/**
	 * Ends the detection loop, which sees the flag within one wait for a frame, and waits for it,
	 * so no detection follows.
	 */
	public void stopDetection() {
		isDetecting = false;
		try {
			join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void run() {
		try {
			while (isDetecting) {
				byte[] frame = recorder.getFrameBytes();
				if (frame == null) {
					continue;
				}
				if (!whistleApi.isWhistle(frame)) {
					numWhistles = 0;
				} else if (++numWhistles >= sensitivityLevel) {
					numWhistles = 0;
					OnSignalsDetectedListener listener = onSignalsDetectedListener;
					if (listener != null) {
						listener.onWhistleDetected();
					}
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
