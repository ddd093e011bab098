/*
 * Notification whose action calls refreshState on the activity it was built with, and does nothing
 * once that activity is marked destroyed.
 */
package com.welletec.android.library;

final class ActivityUpdateNotification extends Notification {
	private FatAppActivity activity;

	ActivityUpdateNotification(FatAppActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void Action() {
		if (!activity.destroyed)
			activity.refreshState();
	}
}
