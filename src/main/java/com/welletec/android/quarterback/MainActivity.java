/*
 * After the library's onCreate has run, it turns off unlicensed use. It then calls the library's
 * setup methods for Omniture, Flurry and licensing, in that order.
 */
package com.welletec.android.quarterback;

import android.os.Bundle;

import com.welletec.android.library.FatAppActivity;

/**
 * The start: Android launches this activity, which sets the library's jobs going.
 */
public class MainActivity extends FatAppActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		allowUnlicensed = false;
		setupOmniture();
		setFlurryKey("FLURRY_API_KEY");
		// No real licence key is built in.
		setupLicensing("", new byte[20]);
	}
}
