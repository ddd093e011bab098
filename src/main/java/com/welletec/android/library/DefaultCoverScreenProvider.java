/*
 * Shows a fixed cover image over the game surface and takes it away again: show builds an
 * ImageView from the Default.jpg asset and adds it to the container, and hide removes it.
 * coverView holds that one view between the two calls, and its name argument is ignored.
 */
package com.welletec.android.library;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public final class DefaultCoverScreenProvider implements CoverScreenProvider {

	private ImageView coverView;

	@Override
	public final void hide(GameSurface container) {
		Log.i("GameLib","DefaultCoverScreenProvider: hide");
		if (coverView != null) {
			container.removeView(coverView);
			coverView = null;
		}
	}

	@Override
	public final void show(GameSurface container, String cover) {
		// Ignores 'cover'
		Log.i("GameLib","DefaultCoverScreenProvider: show " + cover + " (ignored)");
		// A view is built only when none is held, so repeated show calls before a hide add
		// nothing.
		if (coverView == null) {
			FatAppActivity activity = Gateway.getActivity();
			coverView = new ImageView(activity);
			try {
				InputStream inStream = activity.getAssets().open("Default.jpg");
				Bitmap bm = BitmapFactory.decodeStream(inStream);
				inStream.close();
				// The crop window starts at (96,16), so it ends at 416 and 496, both inside 512.
				if (bm.getWidth() == 512 && bm.getHeight() == 512) {
					// Crop square covers to the 320x480 area
					bm = Bitmap.createBitmap(bm, 96, 16, 320, 480);
				}
				// FIT_CENTER keeps the aspect ratio, so any uncovered area shows the black
				// background.
				coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				coverView.setBackgroundColor(Color.BLACK);
				coverView.setImageBitmap(bm);
				container.addView(coverView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
