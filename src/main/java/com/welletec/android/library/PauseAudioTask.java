/*
 * Runnable wrapper that calls pauseOutput on the SoundInterfaceAT given at construction.
 */
package com.welletec.android.library;

final class PauseAudioTask implements Runnable {
	private final SoundInterfaceAT sound;

	PauseAudioTask(SoundInterfaceAT sound) {
		this.sound = sound;
	}

	@Override
	public final void run() {
		sound.pauseOutput();
	}
}
