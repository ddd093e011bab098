/*
 * Clears NativeGateway.gNativeAudioActive, and the resume task sets it back.
 */
package com.welletec.android.library;

final class NativeAudioPauseTask implements Runnable {
	@Override
	public final void run() {
		NativeGateway.gNativeAudioActive = false;
	}
}
