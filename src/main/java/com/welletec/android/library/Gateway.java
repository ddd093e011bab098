/*
 * onActivityCreate stores the activity and opens its private shared preferences, named by package,
 * for NativeGateway along with one editor. It also makes a fresh ButtonHandler. onActivityDestroy
 * clears the stored activity, so getActivity returns null after it.
 */
package com.welletec.android.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Joins the engine's calls to the current activity.
 */
public final class Gateway {
	static ButtonHandler gButtonHandler;
	static PlayerNameListener gPlayerNameListener;

	private static FatAppActivity activity;

	public static FatAppActivity getActivity() {
		return activity;
	}

	static void onActivityCreate(FatAppActivity created) {
		activity = created;
		NativeGateway.gPrefs = created.getSharedPreferences(created.getPackageName(), Context.MODE_PRIVATE);
		NativeGateway.gPrefsEditor = NativeGateway.gPrefs.edit();
		gButtonHandler = new ButtonHandler();
	}

	static void onActivityDestroy() {
		activity = null;
	}

	/**
	 * Runs the task on the UI thread.
	 */
	static void queueEvent(Runnable task) {
		// Posting to the main looper works from any thread. The task runs later on that looper,
		// even when the caller is already on it.
		new Handler(Looper.getMainLooper()).post(task);
	}
}
