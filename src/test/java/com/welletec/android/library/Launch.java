/*
 * ready drains the main looper once after the last step, so work posted on the way, such as the
 * surface's activate check, has run before a test looks. idle drains it on its own for tests that
 * queue more work.
 */
package com.welletec.android.library;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welletec.android.quarterback.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as Android does, up to a resumed, visible and focused window. */
final class Launch {
	static ActivityController<MainActivity> ready() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
				.create().start().resume().visible().windowFocusChanged(true);
		idle();
		return controller;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
