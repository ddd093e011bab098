/* Stand-in for the licence policy, which is not served here: it keeps what it is given. */
package com.android.vending.licensing;

import android.content.Context;

public class o {
	final Context context;
	final m obfuscator;

	public o(Context context, m obfuscator) {
		this.context = context;
		this.obfuscator = obfuscator;
	}
}
