/*
 * Builds a single-line text field that starts with NativeGateway.gName and is capped at length
 * characters. It places the field by margins at x, y with the given size on the game surface and
 * makes it the surface's active view.
 */
package com.welletec.android.library;

import android.text.InputFilter;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Adds the player name field to the surface as its active view.
 */
final class CreateNameEntryFieldTask implements Runnable {
	private final int x, y, width, height, length;

	CreateNameEntryFieldTask(int x, int y, int width, int height, int length) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.length = length;
	}

	@Override
	public final void run() {
		GameSurface surface = Gateway.getActivity().gameSurface;
		EditText field = new EditText(Gateway.getActivity());
		field.setSingleLine();
		field.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
		// The text is set before the listener is attached, so this starting text is not copied
		// back into gName.
		field.setText(NativeGateway.gName);
		field.addTextChangedListener(Gateway.gPlayerNameListener);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		params.leftMargin = x;
		params.topMargin = y;
		surface.addView(field, params);
		surface.activeView = field;
		// The id changes with each new field, so a RemoveViewTask holding an older id leaves this
		// field in place.
		surface.activeViewId++;
	}
}
