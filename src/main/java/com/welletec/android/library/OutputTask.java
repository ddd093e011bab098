/*
 * Runnable wrapper that calls outputFunction once on the SoundInterfaceAT it was given.
 */
package com.welletec.android.library;

final class OutputTask implements Runnable {
	private final SoundInterfaceAT sound;

	OutputTask(SoundInterfaceAT sound) {
		this.sound = sound;
	}

	@Override
	public final void run() {
		sound.outputFunction();
	}
}
