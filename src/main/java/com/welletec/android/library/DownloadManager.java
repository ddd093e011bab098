/*
 * Hands out Download objects, each with a URL and a handle that is unique within its manager.
 * start() runs a DownloadTask on a new thread, which reads the whole response into byte slices and
 * marks the download complete only on success. The thread field doubles as the in-progress flag:
 * start sets it, and both interrupt and the task's exit clear it, always under the download's
 * lock.
 */
package com.welletec.android.library;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class DownloadManager {
	private int lastHandle = 0;

	/**
	 * Each download of this manager gets its own handle.
	 */
	public synchronized Download createDownload(String url) throws MalformedURLException {
		Download download = new Download(this);
		download.url = new URL(url);
		// The increment comes first, so the first handle is 1. Because the method is synchronized,
		// two callers never get the same handle.
		download.handle = ++lastHandle;
		return download;
	}

	public static class Download {
		URL url;
		final DownloadManager manager;
		Thread thread;

		ArrayList sliceSizes;
		ArrayList slices;
		final static int sliceLength = 1024;
		int handle;
		boolean complete;
	
		public Download(DownloadManager manager) {
			this.manager = manager;
			thread = null;
			sliceSizes = new ArrayList();
			slices = new ArrayList();
			complete = false;
		}
	
		final synchronized void onThreadExit() {
			thread = null;
		}

		/**
		 * Reads the whole stream into 1024-byte slices. A read may fill only part of a slice, so
		 * sliceSizes holds the real byte count for the matching entry in slices.
		 */
		final void performDownload() throws IOException {
			InputStream inStream = url.openStream();
			try {
				while (true) {
					// A new array on every read, because each one is kept in slices.
					byte[] b = new byte[sliceLength];
					int n = inStream.read(b);
					// A result of -1 marks end of stream. For a 5000-byte body the byte counts
					// kept in sliceSizes add up to 5000, however the reads split it.
					if (n < 0)
						break;
					this.sliceSizes.add(n);
					this.slices.add(b);
				}
			} finally {
				inStream.close();
			}
		}


		public synchronized boolean inProgress() {
			return thread != null;
		}

		public synchronized void interrupt() {
			// Clearing thread makes inProgress false at once, and onThreadExit later just clears
			// it again.
			if (thread != null) {
				thread.interrupt();
				thread = null;
			}
		}
	
		public synchronized void start() {
			thread = new Thread(new DownloadTask(this));
			thread.start();
		}
	}
}
