/*
 * Holds three values fixed at construction, and ButtonHandler keeps the current one in its
 * backAction field.
 */
package com.welletec.android.library;

/**
 * What the back button does, as the engine last set it.
 */
final class BackAction {
	final int buttonMask;
	final String name;
	final String url;

	BackAction(int buttonMask, String name, String url) {
		this.buttonMask = buttonMask;
		this.name = name;
		this.url = url;
	}
}
