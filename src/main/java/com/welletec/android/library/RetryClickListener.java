/*
 * Dialog button handler that runs the current activity's checkLicense again.
 */
package com.welletec.android.library;

import android.content.DialogInterface;

final class RetryClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Gateway.getActivity().checkLicense();
	}
}
