/*
 * Runs one download on its own thread. complete is set only if performDownload returns normally,
 * an IOException is logged with the URL, and onThreadExit always runs, so inProgress ends false
 * either way.
 */
package com.welletec.android.library;

import android.util.Log;

import java.io.IOException;

final class DownloadTask implements Runnable {
	private final DownloadManager.Download download;

	DownloadTask(DownloadManager.Download download) {
		this.download = download;
	}

	@Override
	public final void run() {
		try {
			download.performDownload();
			download.complete = true;
		} catch (IOException e) {
			Log.e("Download", "failed: " + download.url, e);
		} finally {
			download.onThreadExit();
		}
	}
}
