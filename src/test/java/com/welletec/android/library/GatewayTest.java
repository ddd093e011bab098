/*
 * Robolectric tests for NativeGateway's static calls. They cover analytics sessions and events,
 * page and link tracking, staged preferences, network and device facts, and dialogs, toasts and
 * links that start the viewer. Most tests begin with Launch.ready, while the first builds the
 * activity itself so the start-up calls can be checked from the first one on.
 */
package com.welletec.android.library;

import static com.welletec.android.library.Launch.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.flurry.android.u;
import com.welletec.android.quarterback.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GatewayTest {
	private static List<Object> call(Object... call) {
		// Packs one expected call, its name followed by its arguments, as a list to compare with
		// an entry of u.calls.
		return Arrays.asList(call);
	}

	@Test
	public void flurrySessionFollowsStartAndStopAndEventsCarryTheirParsedPairs() {
		// u.calls is static, so it is cleared before the activity exists, and the first entry
		// checked is this test's first.
		u.calls.clear();
		// Built only up to start, after which the list must hold exactly the two entries below.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start();
		assertEquals(Arrays.asList(call("startSession", "FLURRY_API_KEY"), call("onStart")), u.calls);

		Map<String, String> pairs = new HashMap<String, String>();
		pairs.put("a", "1");
		pairs.put("b", "2");
		// Flat key and value pairs: a, 1, b, 2 become a two-entry map.
		NativeGateway.FlurryLogEvent("play", true, new String[] { "a", "1", "b", "2" });
		assertEquals(call("logEvent", "play", pairs, true), u.calls.get(2));
		// Traced from the expected maps: a trailing key with no value is dropped, and nothing from
		// an empty key on is kept, so b, 3 after it is lost too and both calls log only a=1.
		NativeGateway.FlurryLogEvent("quit", false, new String[] { "a", "1", "b" });
		NativeGateway.FlurryLogEvent("menu", false, new String[] { "a", "1", "", "2", "b", "3" });
		// pairs is reused as the expected map, now holding only a=1.
		pairs.remove("b");
		assertEquals(call("logEvent", "quit", pairs, false), u.calls.get(3));
		assertEquals(call("logEvent", "menu", pairs, false), u.calls.get(4));

		NativeGateway.FlurryEndTimedEvent("play");
		controller.stop();
		// Entries 5 and 6 show the timed event ending first, then stop ending the session.
		assertEquals(Arrays.asList(call("endTimedEvent", "play"), call("endSession")), u.calls.subList(5, 7));
	}

	@Test
	public void pageTrackerSendsPageAndLinkValuesAndSkipsAPageWithoutSection() {
		// Each entry in tracker.hits is one sent hit, a map from single-letter keys to values.
		unnamed.c tracker = Launch.ready().get().omnitureTracker;
		// The hit splits at the colon. It carries the part before it, the full name, the fixed
		// prefix league qb, that prefix joined with the part, all three parts joined by bars, and
		// the network name.
		NativeGateway.OmnitureTrack("menu:play");
		Map<String, String> hit = tracker.hits.get(0);
		assertEquals("REPORT_SUITE_IDS", hit.get("e"));
		assertEquals(Arrays.asList("menu", "menu:play", "league qb", "league qb:menu", "league qb|menu|play", NativeGateway.GetNetworkName()),
				Arrays.asList(hit.get("D"), hit.get("G"), hit.get("O"), hit.get("Q"), hit.get("F"), hit.get("L")));
		assertNull(tracker.D);

		// A name without a colon has no section, so nothing is sent and the hit count stays 1.
		NativeGateway.OmnitureTrack("menu");
		assertEquals(1, tracker.hits.size());

		// A link hit carries the three arguments, in order, under l, m and k.
		NativeGateway.OmnitureTrackLink("buy", "store", "o");
		hit = tracker.hits.get(1);
		assertEquals(Arrays.asList("buy", "store", "o"), Arrays.asList(hit.get("l"), hit.get("m"), hit.get("k")));
	}

	@Test
	public void stagedPreferencesPersistOnCommitAndMissingKeysReadEmpty() {
		Launch.ready();
		// The setters only stage values in the editor, so a read before commit still sees the
		// missing-key default 0.
		NativeGateway.SetPrefInteger("score", 7);
		NativeGateway.SetPrefString("team", "Bears");
		assertEquals(0, NativeGateway.GetPrefInteger("score"));
		NativeGateway.CommitPrefs();
		// RemovePref is never followed by a commit, yet score reads 0 after the relaunch, so the
		// removal must take effect on its own.
		NativeGateway.RemovePref("score");

		// A second launch reopens the same preferences with a new editor, so only stored values
		// are seen.
		Launch.ready();
		assertEquals("Bears", NativeGateway.GetPrefString("team"));
		assertEquals(0, NativeGateway.GetPrefInteger("score"));
		// A missing string key reads as an empty string, not null.
		assertEquals("", NativeGateway.GetPrefString("coach"));
	}

	@Test
	public void deviceAndBuildFactsComeFromTheDeviceAndTheStrings() {
		Launch.ready();
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The operator name is returned only while the active network is mobile. With Wi-Fi, or
		// with no network, the name reads wifi.
		shadowOf(telephony).setNetworkOperatorName("Carrier");

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(ConnectivityManager.TYPE_MOBILE, NativeGateway.GetNetworkType());
		assertEquals("Carrier", NativeGateway.GetNetworkName());
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals("wifi", NativeGateway.GetNetworkName());
		// With no active network the type is -1, while the name still reads wifi.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertEquals(-1, NativeGateway.GetNetworkType());
		assertEquals("wifi", NativeGateway.GetNetworkName());

		// A device with no phone radio counts as a tablet, and a GSM phone does not.
		shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
		assertTrue(NativeGateway.IsAOnTablet());
		shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		assertFalse(NativeGateway.IsAOnTablet());
		assertEquals(35, NativeGateway.getSDKVersion());
		assertEquals("1-2", NativeGateway.GetUniqueBuildID());
	}

	private static Intent viewed(MainActivity activity) {
		// The main looper is drained first, since the intent may be started from a queued task.
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void messagesToastsAndLinksReachTheScreenAndTheViewer() {
		MainActivity activity = Launch.ready().get();
		NativeGateway.ShowNotification("New", "Season two", "http://example.com/buy");
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("New", shadowOf(dialog).getTitle());
		assertEquals("Ok", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText());
		// Clicking the positive button starts a view intent for the given url.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(Uri.parse("http://example.com/buy"), viewed(activity).getData());

		NativeGateway.ShowNotification("Note", "Saved", null);
		idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Ok", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
		// The no-url dialog never sets a neutral button, so it is not shown.
		assertFalse(dialog.getButton(DialogInterface.BUTTON_NEUTRAL).isShown());

		NativeGateway.ShowComingSoonToast();
		idle();
		assertEquals("Coming Soon!", ShadowToast.getTextOfLatestToast());

		NativeGateway.openURL("http://example.com/");
		assertEquals(Uri.parse("http://example.com/"), viewed(activity).getData());
		NativeGateway.openMarket("com.example.game");
		// openMarket first tries a market: details link for the package.
		assertEquals(Uri.parse("market://details?id=com.example.game"), viewed(activity).getData());

		// With no store app, market: links fall back to the web page
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.game"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// With checkActivities on, starting an intent that no activity resolves fails. Only the
		// web URL gets a resolver here, so the market link is refused and the web link starts.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, Collections.singletonList(browser));
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		NativeGateway.openMarket("com.example.game");
		assertEquals(web.getData(), viewed(activity).getData());
	}
}
