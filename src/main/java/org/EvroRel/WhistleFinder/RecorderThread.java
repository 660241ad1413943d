package org.EvroRel.WhistleFinder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Records the microphone (mono, 16-bit PCM, 44100 Hz) and hands DetectorThread frames of 2048
 * samples, a power of two as musicg's FFT needs. Frames the detector has not taken yet are dropped
 * once a few are waiting.
 */
public class RecorderThread extends Thread {

	public static final int SAMPLE_RATE = 44100;
	public static final int FRAME_BYTES = 2048 * 2;

	private AudioRecord audioRecord;
	private volatile boolean isRecording;
	private final BlockingQueue<byte[]> frames = new ArrayBlockingQueue<byte[]>(4);

	public void startRecording() {
		int bufferSize = Math.max(FRAME_BYTES, AudioRecord.getMinBufferSize(SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		audioRecord.startRecording();
		isRecording = true;
		start();
	}

	/**
	 * Ends the recording loop and waits for it before the AudioRecord is released.
	 */
	public void stopRecording() {
		isRecording = false;
		audioRecord.stop();
		try {
			join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		audioRecord.release();
	}

	@Override
	public void run() {
		while (isRecording) {
			byte[] frame = new byte[FRAME_BYTES];
			if (audioRecord.read(frame, 0, FRAME_BYTES) == FRAME_BYTES) {
				frames.offer(frame);
			}
		}
	}

	/**
	 * The next recorded frame, or null when none came within 100 ms.
	 */
	public byte[] getFrameBytes() throws InterruptedException {
		return frames.poll(100, TimeUnit.MILLISECONDS);
	}
}
