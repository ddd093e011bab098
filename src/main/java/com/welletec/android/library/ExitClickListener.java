/*
 * Dialog button listener that finishes the activity it was built with, whichever dialog or button
 * calls it.
 */
package com.welletec.android.library;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	private final FatAppActivity activity;

	ExitClickListener(FatAppActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
