/*
 * Stand-in for the licence checker and its licence server, which are not served here: the server
 * always refuses, so access is never allowed.
 */
package com.android.vending.licensing;

import android.content.Context;
import android.util.Log;

public class q {
	/** The reason given with every refusal. */
	public static final int NOT_LICENSED = 0x0231;

	final o policy;
	final String key;
	private boolean ended;

	/**
	 * The key is kept unchecked here, while the library's checker decodes it and throws if it is
	 * invalid.
	 */
	public q(Context context, o policy, String key) {
		this.policy = policy;
		this.key = key;
	}

	/** Checks access: the stand-in server refuses. */
	public synchronized void a(n callback) {
		if (!ended)
			callback.a(NOT_LICENSED);
	}

	/** Whether access is allowed: never. */
	public boolean a() {
		return false;
	}

	/** Ends the checker. */
	public synchronized void b() {
		ended = true;
		Log.i("Lic", "checker ended");
	}
}
