/*
 * Removes the surface's current active view by giving RemoveViewTask the latest id and running it
 * directly.
 */
package com.welletec.android.library;

final class DestroyNameEntryFieldTask implements Runnable {
	@Override
	public final void run() {
		GameSurface surface = Gateway.getActivity().gameSurface;
		new RemoveViewTask(surface, surface.activeViewId).run();
	}
}
