/*
 * Static bridge to the Android side for preferences, Flurry events, tracker page views, network
 * and device queries, and UI actions. Work that touches toasts, views or intents is wrapped in a
 * Runnable and handed to Gateway.queueEvent. State such as the back action, input enable flag and
 * player name is stored first, and a Notification is issued after it. Preference writes are staged
 * on gPrefsEditor and reach storage only through CommitPrefs or RemovePref.
 */
package com.welletec.android.library;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.flurry.android.u;

import java.util.HashMap;
import java.util.Map;

class NativeGateway {
	static String gName;
	/** Whether the engine's own audio is to play: set with the activity's ready and hidden tasks. */
	static volatile boolean gNativeAudioActive = false;
	/**
	 * Assigned outside this class; every Pref method needs both fields set.
	 */
	public static SharedPreferences gPrefs;
	public static SharedPreferences.Editor gPrefsEditor;
	
	/**
	 * Commits everything staged by the Set methods, then opens a fresh editor for the next batch.
	 */
	static public void CommitPrefs()
	{
		gPrefsEditor.commit();
		gPrefsEditor = gPrefs.edit();
	}
	
	public static void FlurryEndTimedEvent(String eventName)
	{
		u.a(eventName);
	}
	
	/**
	 * rawParameters alternates keys and values. The loop takes two at a time and stops at the
	 * first empty key or value or at an odd trailing element; e.g. {"level","3","mode","","a","b"}
	 * keeps only level=3.
	 */
	public static void FlurryLogEvent(String eventName, boolean timed, String[] rawParameters)
	{
		Log.i("FlurryAgent","New flurry event - EVENT NAME: "+eventName+" TIMED: "+timed);
		int size = rawParameters.length;
		Map<String,String> parameters = new HashMap<String,String>();
		for(int i = 0; i < size; i++)
		{
			if(i+1 < size && rawParameters[i].length() != 0 && rawParameters[i+1].length() != 0)
			{
				parameters.put(rawParameters[i], rawParameters[i+1]);
				Log.i("FlurryAgent","param key - " + rawParameters[i] + " value - " + rawParameters[i+1]);
			}
			else break;
			i++;
		}
		u.a(eventName, parameters, timed);
	}
	
	/**
	 * Both Wi-Fi and no connection (-1) report "wifi"; any other type reports the carrier name
	 * from TelephonyManager.
	 */
	public static String GetNetworkName() {
		String network;
		int networkType = NativeGateway.GetNetworkType();
		if (networkType == ConnectivityManager.TYPE_WIFI) {
			network = "wifi";
		} else if (networkType == -1) {
			network = "wifi";	// No connection - fail safe value
		} else {
			TelephonyManager telephony = (TelephonyManager)
				Gateway.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
			network = telephony.getNetworkOperatorName();
		}
		return network;
	}
	
	/**
	 * Returns the ConnectivityManager type of the active network, or -1 when there is none or it
	 * is not connected.
	 */
	public static int GetNetworkType(){
		// Declare variables
		int type = -1; // No active connection
		// Access connectivity manager
		ConnectivityManager connectivity = (ConnectivityManager)
			Gateway.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Access the network information
		NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
		if (activeNetwork != null && activeNetwork.isConnected())
		{
			// Network information is valid & connected, so can get connection type
			type = activeNetwork.getType();
		} else
		{
			Log.i("NetworkDetect","no active network connection");
		}
		return type;
	}
	
	/**
	 * Reads gPrefs rather than the editor, so values that were set but not committed are not seen;
	 * a missing key gives 0.
	 */
	static public int GetPrefInteger(String key)
	{
		return gPrefs.getInt(key, 0);
	}

	static public String GetPrefString(String key)
	{
		return gPrefs.getString(key, "");
	}
	
	/**
	 * Joins the Perforce_Number and SVN_Number string resources with a hyphen.
	 */
	public static String GetUniqueBuildID(){
		String perforceNumber = Gateway.getActivity().getString(com.welletec.android.quarterback.R.string.Perforce_Number);
		String svnNumber = Gateway.getActivity().getString(com.welletec.android.quarterback.R.string.SVN_Number);
		return perforceNumber + "-" + svnNumber;
	}
	
	/**
	 * True when the telephony service reports PHONE_TYPE_NONE, meaning no phone radio.
	 */
	static public boolean IsAOnTablet() { 
		TelephonyManager manager = (TelephonyManager)Gateway.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE;
	}

	/**
	 * The page name gets the prefix "league qb:" and is split on ':'. E.g. "menu:settings" gives
	 * D=menu, G=menu:settings, O=league qb, Q=league qb:menu and F=league qb|menu|settings. A page
	 * name without a colon has no third part, so the exception is caught and logged before k and j
	 * run.
	 */
	public static void OmnitureTrack(String pageName)
	{
		try
		{
			/* Track a screen view */
			unnamed.c omnitureTracker = Gateway.getActivity().omnitureTracker;
			if (omnitureTracker != null)
			{
				String formattedString =  "league qb:" + pageName;
				String[] pageNameSplit = formattedString.split(":");
				omnitureTracker.E = "event1";
				omnitureTracker.x = formattedString;

				omnitureTracker.D = pageNameSplit[1];
				omnitureTracker.G = pageNameSplit[1] + ":" + pageNameSplit[2];
				omnitureTracker.J = Build.MANUFACTURER;
				omnitureTracker.K = Build.MODEL;
				omnitureTracker.L = GetNetworkName();
				omnitureTracker.M = "app";
				omnitureTracker.O = pageNameSplit[0];
				omnitureTracker.Q = pageNameSplit[0] + ":" + pageNameSplit[1];

				omnitureTracker.H = "D=pageName";
				omnitureTracker.I = "D=ch";
				omnitureTracker.N = "D=c5";
				omnitureTracker.P = "D=c6";
				omnitureTracker.R = "D=c17";
				omnitureTracker.S = "D=c18";
				omnitureTracker.T = "D=c22";

				omnitureTracker.F = formattedString.replace( ":", "|" );
				omnitureTracker.k();
				omnitureTracker.j();
			}
		}
		catch( Exception ex )
		{
			Log.e( "Omniture", "failed to track" );
		}
	}

	/**
	 * Sets the link fields and then calls k and j, in the same order as OmnitureTrack but without
	 * its try/catch.
	 */
	public static void OmnitureTrackLink (String linkName,String linkPage, String linkType)
	{
		unnamed.c omnitureTracker = Gateway.getActivity().omnitureTracker;
		if (omnitureTracker != null)
		{
			omnitureTracker.k = linkType;
			omnitureTracker.m = linkPage;
			omnitureTracker.l = linkName;
			omnitureTracker.k();
			omnitureTracker.j();
		}
	}
	
	/**
	 * Commits at once, so values still staged by the Set methods are written together with the
	 * removal.
	 */
	static public void RemovePref(String key)
	{
		gPrefsEditor.remove(key);
		gPrefsEditor.commit();
		gPrefsEditor = gPrefs.edit();
	}
	
	public static void SetCoverName(String name) {
		Gateway.getActivity().coverName = name;
	}
	
	public static void SetInLoadingScreen(boolean on) {
		Gateway.getActivity().setLoadingScreen(on);
	}
	
	/**
	 * Only stages the value; nothing is stored until CommitPrefs or RemovePref.
	 */
	static public void SetPrefInteger(String key, int value)
	{
		gPrefsEditor.putInt(key, value);
	}

	static public void SetPrefString(String key, String value)
	{
		gPrefsEditor.putString(key, value);
	}
	
	static public void ShowComingSoonToast() {
		Gateway.queueEvent(new Runnable() {
			@Override
			public void run() {
				CharSequence text = "Coming Soon!";
				int duration = Toast.LENGTH_SHORT;

				Toast.makeText(Gateway.getActivity(), text, duration).show();
			}
		});
	}
	
	public static void ShowNotification(String title, String notif, String url) {
		Gateway.queueEvent(new ShowNotificationTask(title, notif, url));
	}
	
	/**
	 * Each call adds another resume/pause pair to the activity's ready and hidden lists.
	 */
	public static void addNativeAudioTasks() {
		Gateway.getActivity().runWhenReady(new NativeAudioResumeTask(), new NativeAudioPauseTask());
	}
	
	/**
	 * clear=false only peeks at the signal; clear=true also resets it.
	 */
	public static boolean checkBackSignal(boolean clear) {
		return Gateway.gButtonHandler.signals.takeBackSignal(clear);
	}

	public static boolean checkOptionsSignal(boolean clear) {
		return Gateway.gButtonHandler.signals.takeOptionsSignal(clear);
	}

	public static void createNameEntryField(int x, int y, int width, int height, int length) {
		Gateway.queueEvent(new CreateNameEntryFieldTask(x, y, width, height, length));
	}

	public static void destroyNameEntryField() {
		Gateway.queueEvent(new DestroyNameEntryFieldTask());
	}
	
	/**
	 * Each call returns a new instance, typed as Object.
	 */
	public static Object getDownloadManager() {
		return new DownloadManager();
	}

	public static Object getResourceManager() {
		return new ResourceAccess();
	}

	public static int getSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Tries the market: scheme first; if no app handles it, the ActivityNotFoundException leads to
	 * the web store page for the same appId.
	 */
	public static void openMarket(final String appId) {
		Gateway.queueEvent(new Runnable() {
			@Override
			public void run() {
				try {
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse("market://details?id=" + appId));
					Gateway.getActivity().startActivity(i);
				} catch (android.content.ActivityNotFoundException anfe) {
					String url = String.format("http://play.google.com/store/apps/details?id=%s", appId);
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					Gateway.getActivity().startActivity(browserIntent);
				}
			}
		});
		
	}
	
	public static void openURL(final String url) {
		Gateway.queueEvent(new Runnable() {
			@Override
			public void run() {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				Gateway.getActivity().startActivity(i);
			}
		});
	}
	
	/**
	 * Replaces the handler's previous BackAction.
	 */
	public static void setBackAction(int buttonMask, String name, String url) {
		Gateway.gButtonHandler.backAction = new BackAction(buttonMask, name, url);
		gBackActionChangeNotification.issue();
	}

	public static void setInputEnable(boolean enabled) {
		Gateway.getActivity().sensorListener.inputEnabled = enabled;
		gInputEnableNotification.issue();
	}
	
	public static void updatePlayerName(String name) {
		NativeGateway.gName = name;
		gNameUpdateNotification.issue();
	}
	
	/**
	 * These three notifications have empty Action bodies.
	 */
	private static Notification gNameUpdateNotification = new Notification() {
		@Override
		public final void Action() {
		}
		
	};
	
	private static Notification gInputEnableNotification = new Notification() {
		@Override
		public final void Action() {
		}
	};
	
	private static Notification gBackActionChangeNotification = new Notification() {
		@Override
		public final void Action() {
		}
	};
}
