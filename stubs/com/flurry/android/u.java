/*
 * Stand-in for the Flurry analytics agent, whose served versions lack the calls made here: it keeps
 * and logs each call instead of sending it.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class u {
	/** Every call in order, as its name followed by its arguments. */
	public static final List<List<Object>> calls = new ArrayList<List<Object>>();

	private static void keep(Object... call) {
		calls.add(Arrays.asList(call));
		Log.i("FlurryAgent", Arrays.toString(call));
	}

	/** Starts a session with the given key. */
	public static void a(Context context, String key) {
		keep("startSession", key);
	}

	public static void a() {
		keep("onStart");
	}

	/** Ends the session. */
	public static void a(Context context) {
		keep("endSession");
	}

	/** Ends a timed event. */
	public static void a(String eventName) {
		keep("endTimedEvent", eventName);
	}

	public static void a(String eventName, Map<String, String> parameters, boolean timed) {
		keep("logEvent", eventName, parameters, timed);
	}
}
