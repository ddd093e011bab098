package com.welletec.android.library;

import static com.welletec.android.library.Launch.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welletec.android.quarterback.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
	/**
	 * runs[0] counts calls of the first task passed to runWhenReady, and runs[1] counts calls of
	 * the second.
	 */
	private final int[] runs = new int[2];

	private void countTasks(FatAppActivity activity) {
		activity.runWhenReady(() -> runs[0]++, () -> runs[1]++);
	}

	@Test
	public void coverShowsOnResumeAndHidesOnceActiveThenTasksFollowFocusAndPause() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		MainActivity activity = controller.get();
		countTasks(activity);
		// The surface is the content view from create onward, before start.
		assertSame(activity.gameSurface, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));

		controller.start().resume();
		idle();
		ImageView cover = (ImageView) activity.gameSurface.getChildAt(0);
		assertEquals(320, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
		// The window is not active yet, because activation waits for the visible step.
		assertFalse(activity.windowActive);

		controller.visible();
		idle();
		assertTrue(activity.windowActive);
		assertEquals(0, activity.gameSurface.getChildCount());
		assertEquals(0, runs[0]); // not focused yet

		controller.windowFocusChanged(true);
		assertArrayEquals(new int[] { 1, 0 }, runs);
		controller.pause();
		assertArrayEquals(new int[] { 1, 1 }, runs);
		assertFalse(activity.windowActive);
		controller.pause();
		assertArrayEquals(new int[] { 1, 1 }, runs); // hidden tasks once per pause

		controller.resume();
		idle();
		// Resume with focus still held runs the ready task again without a new focus event.
		assertArrayEquals(new int[] { 2, 1 }, runs);
		assertEquals(0, activity.gameSurface.getChildCount());
	}

	@Test
	public void loadingScreenKeepsCoverOffAndSurfaceActiveAcrossPause() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
		MainActivity activity = controller.get();
		NativeGateway.SetCoverName("title.jpg");
		// Both calls are queued, so idle is needed before coverName changes.
		NativeGateway.SetInLoadingScreen(true);
		idle();
		assertEquals("title.jpg", activity.coverName);

		controller.resume();
		// In the loading screen, resume adds no cover.
		assertEquals(0, activity.gameSurface.getChildCount());
		controller.visible().windowFocusChanged(true);
		idle();
		assertTrue(activity.windowActive);

		controller.pause();
		assertTrue(activity.windowActive);

		// Leaving the loading screen while paused makes the window inactive once the queued work
		// runs.
		NativeGateway.SetInLoadingScreen(false);
		idle();
		assertFalse(activity.windowActive);
	}

	@Test
	public void refusedLicenceShowsDialogWhoseRetryChecksAgainAndExitFinishes() {
		MainActivity activity = Launch.ready().get();
		AlertDialog dialog = activity.exitDialog;
		assertTrue(dialog.isShowing());
		assertEquals("Application not licensed", shadowOf(dialog).getTitle());

		// Neutral retries the check. After idle the dialog is showing again because the check
		// refuses once more.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertTrue(dialog.isShowing());

		// Negative closes the app, so the activity is finishing afterwards.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}
}
