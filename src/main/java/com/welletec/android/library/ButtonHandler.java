/*
 * Each back press raises the back signal in this handler's SignalFlags, whatever longPress is. The
 * activity-state hook takes both the back and the options signals.
 */
package com.welletec.android.library;

final class ButtonHandler {
	final SignalFlags signals = new SignalFlags();
	BackAction backAction;

	final void notifyBackPressed(boolean longPress) {
		signals.signalBack();
	}

	/**
	 * Presses from before a resume are not reported after it.
	 */
	final void notifyActivityStateChanged() {
		signals.takeBackSignal(true);
		signals.takeOptionsSignal(true);
	}
}
