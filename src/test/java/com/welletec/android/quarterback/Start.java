/*
 * Builds MainActivity under Robolectric through create, start, resume, visible and window focus,
 * then reads its decor view three ways: as an indented tree of view classes and sizes, as the
 * showing state and title of the latest alert dialog, and as a PNG drawn from the window. print
 * recurses into each ViewGroup, adding two spaces of indent per level.
 */
package com.welletec.android.quarterback;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

/**
 * The README's start: launches the app under Robolectric as Android would, prints what the screen
 * holds and the dialog that shows, and saves the window as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class)
				.create().start().resume().visible().windowFocusChanged(true).get();
		// Runs the work queued on the main looper during startup, such as a dialog shown from a
		// posted runnable, before anything is read.
		shadowOf(Looper.getMainLooper()).idle();
		View window = activity.getWindow().getDecorView();
		System.out.println("Screen:");
		print(window, "  ");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog may already be dismissed, so isShowing decides between printing its
		// title and printing none.
		System.out.println("Dialog: " + (dialog != null && dialog.isShowing() ? "\"" + shadowOf(dialog).getTitle() + "\"" : "none"));

		// createBitmap throws if the window's width or height is zero, so this relies on visible()
		// having laid the window out.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The target directory must already exist under the working directory, or opening the
		// stream throws.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/screen.png");
	}

	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
