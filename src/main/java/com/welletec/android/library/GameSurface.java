/*
 * Holds the cover through a CoverScreenProvider set in initialise, so initialise must run before
 * showCover or hideCover. It also holds the engine's single child view, and queues touch samples
 * while active. Activity start and stop drain the queue and discard what they take. activate posts
 * a check that marks the window active and issues the loading notification.
 */
package com.welletec.android.library;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The content view. The engine draws (it is absent here); this holds the cover, the one child view
 * the engine asks for, and the touches kept for the engine while the surface is active.
 */
public final class GameSurface extends FrameLayout {
	View activeView;
	int activeViewId;

	private CoverScreenProvider coverProvider;
	private boolean active = false;
	private final ArrayList<TouchSample> touches = new ArrayList<TouchSample>();

	GameSurface() {
		super(Gateway.getActivity());
	}

	final void initialise() {
		coverProvider = new DefaultCoverScreenProvider();
	}

	final void showCover(String cover) {
		coverProvider.show(this, cover);
	}

	final void hideCover() {
		coverProvider.hide(this);
	}

	/**
	 * Once the surface is up, the activity's window is active.
	 */
	final void activate() {
		active = true;
		post(new Runnable() {
			@Override
			public void run() {
				FatAppActivity activity = Gateway.getActivity();
				// The flag is read again when the post runs, because deactivate or a destroyed
				// activity may come between posting and running.
				if (active && activity != null) {
					activity.windowActive = true;
					activity.loadingNotification.issue();
				}
			}
		});
	}

	final void deactivate() {
		active = false;
	}

	/**
	 * Touches from before a start or a stop are dropped.
	 */
	final void onActivityStart() {
		takeTouches();
	}

	final void onActivityStop() {
		takeTouches();
	}

	final void onViewRemoved() {
		activeView = null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!active)
			return false;
		synchronized (touches) {
			// Each pointer gives one sample, so a two-finger move yields two samples, each tagged
			// with its pointer id.
			for (int i = 0; i < event.getPointerCount(); i++)
				touches.add(new TouchSample(event, event.getPointerId(i)));
		}
		return true;
	}

	/**
	 * The engine takes the touches kept since it last took them.
	 */
	public final TouchSample[] takeTouches() {
		synchronized (touches) {
			// The copy and the clear happen under one lock, so a touch added by the UI thread
			// lands in exactly one batch. An empty queue gives an empty array.
			TouchSample[] taken = touches.toArray(new TouchSample[touches.size()]);
			touches.clear();
			return taken;
		}
	}
}
