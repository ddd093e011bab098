/*
 * Subclasses put their UI work in Action, which run calls once the queued object reaches the main
 * looper.
 */
package com.welletec.android.library;

/**
 * issue() has Action run on the UI thread.
 */
public abstract class Notification implements Runnable {
	public abstract void Action();

	@Override
	public final void run() {
		Action();
	}

	public final void issue() {
		Gateway.queueEvent(this);
	}
}
