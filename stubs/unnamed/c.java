/*
 * Stand-in for the page tracker, which is not served here: k() sends a hit with the values set by
 * keeping and logging it, and j() clears the values for the next hit.
 */
package unnamed;

import android.app.Application;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class c {
	// Settings
	public String e, B, o, p;
	// Values of one hit
	public String x, k, l, m, D, E, F, G, H, I, J, K, L, M, N, O, P, Q, R, S, T;

	public final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	public c(Application application) {
	}

	public void k() {
		Map<String, String> hit = new TreeMap<String, String>();
		try {
			for (Field f : c.class.getFields())
				if (f.getType() == String.class && f.get(this) != null)
					hit.put(f.getName(), (String) f.get(this));
		} catch (IllegalAccessException ex) {
			throw new IllegalStateException(ex);
		}
		hits.add(hit);
		Log.i("Tracker", "hit " + hit);
	}

	public void j() {
		x = k = l = m = D = E = F = G = H = I = J = K = L = M = N = O = P = Q = R = S = T = null;
	}
}
