/*
 * Builds and shows an alert dialog on the activity that is current when run() executes, using the
 * given title and message, and url decides the buttons. It creates and shows a dialog, so it must
 * run on the UI thread.
 */
package com.welletec.android.library;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class ShowNotificationTask implements Runnable {

	private final String title;
	private final String notif;
	private final String url;

	ShowNotificationTask(String title, String notif, String url) {
		this.title = title;
		this.notif = notif;
		this.url = url;
	}

	/**
	 * With a url the dialog offers "Buy app", which opens that url, and an "Ok" that does nothing.
	 * Without one it offers only "Ok".
	 */
	@Override
	public void run() {
		AlertDialog dialog = new AlertDialog.Builder(Gateway.getActivity()).create();
		dialog.setTitle(title);
		dialog.setMessage(notif);
		if (url != null) {
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Buy app", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The activity is looked up at click time, not when the dialog is built.
					Gateway.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			});
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Ok", new NoOpClickListener());
		} else {
			// The setButton form without a which-argument fills the positive slot, so the neutral
			// button stays hidden here.
			dialog.setButton("Ok", new NoOpClickListener());
		}
		dialog.show();
	}
}
