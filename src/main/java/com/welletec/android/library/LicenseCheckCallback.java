/*
 * a ignores its reason code: every call issues the same licence dialog notification unless the
 * activity's destroyed flag is set.
 */
package com.welletec.android.library;

import com.android.vending.licensing.n;

/**
 * A refusal shows the licence dialog on the UI thread, unless the activity is gone.
 */
final class LicenseCheckCallback implements n {
	private final FatAppActivity activity;

	LicenseCheckCallback(FatAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(int reason) {
		if (!activity.destroyed)
			new LicenseDialogNotification().issue();
	}
}
