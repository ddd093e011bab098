/*
 * Base activity that ties the Android lifecycle to a GameSurface, a cover screen and two lists of
 * callbacks. onResume, onPause and window focus changes set flags and call refreshState. Once the
 * activity is resumed with an active, focused window, refreshState runs the ready tasks, shows the
 * cover and activates the surface; on pause it deactivates the surface and runs the hidden tasks.
 * The class also sets up an optional license checker, Flurry key and tracker, and routes the back
 * and menu keys to Gateway's button handler.
 */
package com.welletec.android.library;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;

import com.flurry.android.u;

import java.util.ArrayList;
import java.util.Iterator;

public class FatAppActivity extends Activity {
	/**
	 * While true, showLicenseDialog returns at once, so a subclass must set it false for the exit
	 * dialog to appear.
	 */
	protected boolean allowUnlicensed = true;
	
	/**
	 * Passed to showCover in refreshState; NativeGateway.SetCoverName replaces it.
	 */
	protected String coverName = "default.jpg";
	
	// Omniture
	protected unnamed.c omnitureTracker;
	
	protected ArrayList<Runnable> extraTasks = new ArrayList<Runnable>();
	/**
	 * Filled in pairs by runWhenReady: ready tasks run whenever refreshState enters the ready
	 * state, and hidden tasks whenever it leaves it. No entry is ever removed.
	 */
	private ArrayList<Runnable> readyTasks = new ArrayList<Runnable>();
	private ArrayList<Runnable> hiddenTasks = new ArrayList<Runnable>();
	
	protected boolean started = false;
	private boolean resumed = false;
	private boolean windowFocused = false;
	/**
	 * Set after readyTasks run and cleared after hiddenTasks run, so each list runs once per
	 * ready/hidden cycle.
	 */
	private boolean readyTasksRun = false;
	private boolean coverShown = false;
	/**
	 * True only between refreshState calling showCover and calling hideCover, and hideCover waits
	 * for windowActive.
	 */
	private boolean coverRequested = false;
	protected boolean destroyed = false;
	private boolean loadingScreen = false;
	protected boolean windowActive = false;
	protected OrientationListener sensorListener = null;
	protected GameSurface gameSurface = null;
	protected PlayerNameListener playerNameListener = null;
	
	// license checks
	private com.android.vending.licensing.q licenseChecker = null;
	private com.android.vending.licensing.n licenseCallback = null;
	protected AlertDialog exitDialog;
	
	private String flurryKey = null;

	/**
	 * Issued by setLoadingScreen; its Action calls refreshState on this activity unless it is
	 * destroyed.
	 */
	protected Notification loadingNotification = new ActivityUpdateNotification(this);

	private SensorManager sensorManager;
	
	/**
	 * While resumed, the steps run in order: first the ready tasks, if they have not yet run and
	 * the window is both active and focused; then, once per resume, the cover (skipped during a
	 * loading screen) and activate; then hideCover once the window is active. Example: onResume
	 * before the window is active shows the cover, and a later call with both flags true runs the
	 * ready tasks and hides the cover.
	 */
	final void refreshState() {
		if (resumed) {
			if (!readyTasksRun && windowActive && windowFocused) {
				// Run all the pending "ready" tasks
				Iterator<Runnable> iter = readyTasks.iterator();
				while (iter.hasNext())
					iter.next().run();
				readyTasksRun = true;
			}
			if (!coverShown) {
				if (!loadingScreen) {
					gameSurface.showCover(coverName);
					coverRequested = true;
				}
				gameSurface.activate();
				coverShown = true;
			}
			if (coverRequested && windowActive) {
				gameSurface.hideCover();
				coverRequested = false;
			}
		} else {
			// During a loading screen the surface stays active and coverShown stays set across a
			// pause.
			if (coverShown && !loadingScreen) {
				gameSurface.deactivate();
				windowActive = false;
				coverShown = false;
			}
			if (readyTasksRun) {
				// Run all the pending "hidden" tasks
				Iterator<Runnable> iter = hiddenTasks.iterator();
				while (iter.hasNext())
					iter.next().run();
				readyTasksRun = false;
			}
		}
	}
	
	/**
	 * Does nothing until setupLicensing has created licenseChecker. It is called from onStart and
	 * from the exit dialog's Retry button.
	 */
	final void checkLicense() {
		if (licenseChecker != null) {
			licenseChecker.a(licenseCallback);
			Log.i("Lic","checking access ---------------");
		}
	}
	
	/**
	 * If this throws, omnitureTracker keeps its previous value, and NativeGateway's tracking calls
	 * skip their work while it is null.
	 */
	protected final void setupOmniture(){
		/* Initialise the tracker */
		try
		{
			omnitureTracker = new unnamed.c( this.getApplication() );
			omnitureTracker.e = "REPORT_SUITE_IDS";
			omnitureTracker.B = "USD";
			omnitureTracker.o = "metrics.tracker.example";
			omnitureTracker.p = "smetrics.tracker.example";
		}
		catch( Exception ex )
		{
			Log.e( "Omniture", "Failed to setup" );
		}
	}
	
	/**
	 * If the ready tasks already ran in this cycle, the inside task runs at once so a late caller
	 * catches up. It still joins the list and runs again at every later ready transition, while
	 * the outside task first runs at the next transition to hidden.
	 */
	public final void runWhenReady(Runnable insideTask, Runnable outsideTask) {
		if (readyTasksRun)
			insideTask.run();
		readyTasks.add(insideTask);
		hiddenTasks.add(outsideTask);
	}
	
	protected final void setFlurryKey( String key )
	{
		flurryKey = key;
	}
	
	/**
	 * Must run before onStart for the first checkLicense call to do anything, since that call
	 * returns while licenseChecker is null.
	 */
	protected final void setupLicensing( String ALGORITHM, byte[] kSalt )
	{
		
		String deviceId = Settings.Secure.getString( getContentResolver(), Settings.Secure.ANDROID_ID);
		licenseChecker = new com.android.vending.licensing.q(this, new com.android.vending.licensing.o(this,
				new com.android.vending.licensing.m(kSalt, this.getPackageName(), deviceId)),
				ALGORITHM);
		licenseCallback = new LicenseCheckCallback(this);
	}
	
	public final void setLoadingScreen(boolean on) {
		Log.i("rar","set loading screen on  - " + on);
		// Setting the same value twice issues nothing.
		if (loadingScreen != on) {
			loadingScreen = on;
			loadingNotification.issue();
		}
	}
	
	/**
	 * With allowUnlicensed false this uses licenseChecker directly, so setupLicensing must have
	 * run first.
	 */
	public final void showLicenseDialog() {
		if (allowUnlicensed)
			return;
		if (!exitDialog.isShowing()) {
			if (!licenseChecker.a())
				exitDialog.show();
		}
	}
	
	/**
	 * Does not call super, so the platform's default of finishing the activity is skipped.
	 */
	@Override
	public void onBackPressed (){
		Gateway.gButtonHandler.notifyBackPressed(false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		sensorManager = (SensorManager)getSystemService( Context.SENSOR_SERVICE );
		sensorListener = new OrientationListener();
		
		Gateway.onActivityCreate(this);
		gameSurface = new GameSurface();
		setContentView( gameSurface );
		gameSurface.initialise();
		
		playerNameListener = new PlayerNameListener();
		Gateway.gPlayerNameListener = playerNameListener;
		// Retry calls checkLicense again and Exit goes to ExitClickListener; the dialog is shown
		// only by showLicenseDialog.
		exitDialog = new AlertDialog.Builder(Gateway.getActivity()).create();
		exitDialog.setTitle("Application not licensed");
		exitDialog.setMessage("This application is not licensed. Please purchase it from Android Market.");
		exitDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Retry", new RetryClickListener());
		exitDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Exit", new ExitClickListener(this));
	}
	
	public void onDestroy() {
		super.onDestroy();
		
		// Release the dialogs
		exitDialog.dismiss();
        
        // A cover still shown here means onPause never deactivated the surface, for example
        // because a loading screen kept it active.
        if (coverShown) {
			gameSurface.deactivate();
			coverShown = false;
		}
        
		Gateway.onActivityDestroy();
		
		// Tidy up here
        Gateway.gPlayerNameListener = null;
        if (licenseChecker != null) licenseChecker.b();
		// Set last; ActivityUpdateNotification checks this flag and stops calling refreshState on
		// this instance.
		destroyed = true;
	}

	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so accelerometer events arrive only while the
		// activity is resumed.
		sensorManager.unregisterListener( sensorListener);
		resumed = false;
		refreshState();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Raises the options signal for NativeGateway.checkOptionsSignal to poll; returning false
		// keeps the platform menu from opening.
		Gateway.gButtonHandler.signals.signalOptions();
		return false;
	}

	public void onResume() {
		super.onResume();
		Gateway.gButtonHandler.notifyActivityStateChanged();
		sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
		resumed = true;
		refreshState();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		started = true;
		gameSurface.onActivityStart();
		sensorListener.setStarted(true);
		// Runs only if setFlurryKey was called before onStart; onStop makes its matching call
		// under the same condition.
		if (flurryKey != null) {
			u.a(this, flurryKey);
			u.a();
		}
		checkLicense();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		if (flurryKey != null) {
			u.a(this);
		}
		sensorListener.setStarted(false);
		gameSurface.onActivityStop();
		started = false;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		windowFocused = hasFocus;
		sensorListener.setFocused(hasFocus);
		refreshState();
	}
}
