/*
 * One playback channel: a 22050 Hz mono 16-bit streaming AudioTrack plus the cursor state that
 * SoundInterfaceAT changes while holding this object's lock.
 */
package com.welletec.android.library;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

final class PlayerSlot {
	AudioTrack track;
	byte[] buffer;
	int readPos;
	int dataLength;
	boolean paused;
	boolean looping;
	
	PlayerSlot(int bufferSize) {
		reset();
		track = new AudioTrack(AudioManager.STREAM_MUSIC, 22050,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
				bufferSize,
				AudioTrack.MODE_STREAM);
	}
	
	/**
	 * Clears only the playback state; a null buffer marks the slot as free.
	 */
	final void reset() {
		buffer = null;
		readPos = 0;
		dataLength = 0;
		paused = false;
		looping = false;
	}
}
