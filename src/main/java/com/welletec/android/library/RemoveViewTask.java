/*
 * Runnable that removes the container's active view only while its id still matches the one
 * captured here, so a task queued for a replaced view does nothing.
 */
package com.welletec.android.library;

final class RemoveViewTask implements Runnable {
	private final int viewId;
	private GameSurface container;

	RemoveViewTask(GameSurface container, int viewId) {
		this.container = container;
		this.viewId = viewId;
	}
	
	@Override
	public final void run() {
		if (viewId == container.activeViewId && container.activeView != null) {
			container.removeView(container.activeView);
			container.onViewRemoved();
		}
	}

}
