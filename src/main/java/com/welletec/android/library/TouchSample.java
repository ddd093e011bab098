package com.welletec.android.library;

import android.view.MotionEvent;

public final class TouchSample {
	final float timestamp;
	final int pointerId;
	final float x;
	final float y;
	
	TouchSample(MotionEvent event, int pid) {
		// Converts the event time from milliseconds to seconds.
		timestamp = event.getEventTime() / 1000.0f;
		pointerId = pid;
		// Coordinates come from pointer pid, and are zero when that pointer is absent.
		int ptrIdx = event.findPointerIndex(pid);		// These IDs presented are persistent
		if (ptrIdx != -1) {
			x = event.getX(ptrIdx);
			y = event.getY(ptrIdx);
		} else {
			x = 0.0f;
			y = 0.0f;
		}
	}
}
