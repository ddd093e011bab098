/*
 * Two latching flags, set by input callbacks and read through the take methods. Synchronization
 * keeps a read-and-clear from losing a signal set at the same moment, and several signals before
 * one take count as one.
 */
package com.welletec.android.library;

public final class SignalFlags {
	private boolean backSignal = false;
	private boolean optionsSignal = false;
	
	public final synchronized void signalBack() {
		if (!backSignal)
			backSignal = true;
	}
	
	public final synchronized boolean takeBackSignal(boolean take) {
		boolean v = backSignal;
		if (take)
			backSignal = false;
		return v;
	}
	
	public final synchronized void signalOptions() {
		optionsSignal = true;
	}
	
	public final synchronized boolean takeOptionsSignal(boolean take) {
		boolean v = optionsSignal;
		if (take)
			optionsSignal = false;
		return v;
	}

}
