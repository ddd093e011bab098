package com.welletec.android.library;

import java.net.MalformedURLException;
import java.net.URL;

public class DownloadManager {
	private int lastHandle = 0;

	/**
	 * Each download of this manager gets its own handle.
	 */
	public synchronized DownloadManager$Download createDownload(String url) throws MalformedURLException {
		DownloadManager$Download download = new DownloadManager$Download(this);
		download.url = new URL(url);
		download.handle = ++lastHandle;
		return download;
	}
}
