/*
 * readAsset opens the named asset through the current activity's assets and copies it in reads of
 * up to 4096 bytes into one array. The stream is closed even when a read throws.
 */
package com.welletec.android.library;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the engine read the app's assets.
 */
public class ResourceAccess {
	public byte[] readAsset(String name) throws IOException {
		InputStream in = Gateway.getActivity().getAssets().open(name);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = in.read(b)) >= 0;)
				out.write(b, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
