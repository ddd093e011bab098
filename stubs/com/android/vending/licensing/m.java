/* Stand-in for the licence data obfuscator, which is not served here: it keeps what it is given. */
package com.android.vending.licensing;

public class m {
	final byte[] salt;
	final String packageName;
	final String deviceId;

	public m(byte[] salt, String packageName, String deviceId) {
		this.salt = salt;
		this.packageName = packageName;
		this.deviceId = deviceId;
	}
}
