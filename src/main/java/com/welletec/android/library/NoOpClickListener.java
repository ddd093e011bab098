/*
 * Dialog click listener that ignores both the dialog and the button passed to it.
 */
package com.welletec.android.library;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		return;
	}
}
