/*
 * Sets NativeGateway.gNativeAudioActive, undoing the pause task.
 */
package com.welletec.android.library;

final class NativeAudioResumeTask implements Runnable {
	@Override
	public final void run() {
		NativeGateway.gNativeAudioActive = true;
	}
}
