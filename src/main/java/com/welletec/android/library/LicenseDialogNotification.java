/*
 * Notification whose action asks the current activity, if there is one, to show its license
 * dialog.
 */
package com.welletec.android.library;

final class LicenseDialogNotification extends Notification {
	@Override
	public final void Action() {
		FatAppActivity activity = Gateway.getActivity();
		if (activity != null)
			activity.showLicenseDialog();
	}
}
