/*
 * Runnable wrapper that calls resumeOutput on the SoundInterfaceAT given at construction.
 */
package com.welletec.android.library;

final class ResumeAudioTask implements Runnable {
	private final SoundInterfaceAT sound;

	ResumeAudioTask(SoundInterfaceAT sound) {
		this.sound = sound;
	}

	@Override
	public final void run() {
		sound.resumeOutput();
	}
}
