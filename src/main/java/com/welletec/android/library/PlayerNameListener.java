/*
 * Only afterTextChanged acts. It copies the field's whole, already length-filtered text, so typing
 * Alexander into a field capped at 5 leaves Alexa.
 */
package com.welletec.android.library;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Puts what the player types into NativeGateway.gName.
 */
final class PlayerNameListener implements TextWatcher {
	@Override
	public final void afterTextChanged(Editable s) {
		NativeGateway.gName = s.toString();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
