/*
 * Lets GameSurface show a named cover image over itself and later remove it again.
 */
package com.welletec.android.library;

public interface CoverScreenProvider {
	void show(GameSurface container, String cover);

	void hide(GameSurface container);
}
