/* Stand-in for the licence check's callback interface, which is not served here. */
package com.android.vending.licensing;

public interface n {
	/** Access is refused for the given reason. */
	void a(int reason);
}
