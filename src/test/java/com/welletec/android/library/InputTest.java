/*
 * Robolectric tests for input that reaches the engine. They cover the back and options signals
 * polled through NativeGateway, and accelerometer readings gated by start, focus and the engine's
 * input switch. They also cover multi-pointer touches queued on the surface, and the player-name
 * field built, edited and removed through tasks on the main looper.
 */
package com.welletec.android.library;

import static com.welletec.android.library.Launch.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.welletec.android.quarterback.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class InputTest {
	@Test
	public void backAndOptionsKeysRaiseSignalsThatTheEnginePollsAndClears() {
		ActivityController<MainActivity> controller = Launch.ready();
		MainActivity activity = controller.get();
		activity.onBackPressed();
		// false reads the signal and leaves it set, while true reads and clears it, so the third
		// check is false.
		assertTrue(NativeGateway.checkBackSignal(false));
		assertTrue(NativeGateway.checkBackSignal(true));
		assertFalse(NativeGateway.checkBackSignal(true));

		// It returns false, yet still raises the options signal, even with a null menu.
		assertFalse(activity.onPrepareOptionsMenu(null));
		assertTrue(NativeGateway.checkOptionsSignal(true));
		// The true call above cleared the signal, so this check is false.
		assertFalse(NativeGateway.checkOptionsSignal(false));

		activity.onBackPressed();
		controller.pause().resume();
		assertFalse(NativeGateway.checkBackSignal(false)); // stale after a resume
	}

	@Test
	public void tiltIsKeptOnlyWhileStartedFocusedAndEnabled() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The sensor is added before launch, so it exists when the activity registers its
		// listener.
		shadowOf(sensors).addSensor(accelerometer);
		ActivityController<MainActivity> controller = Launch.ready();
		OrientationListener listener = controller.get().sensorListener;

		tilt(sensors, accelerometer, 1);
		// Each tilt sends x, x+1 and x+2, so tilt 1 sets x to 1.
		assertEquals(1, listener.x, 0);
		NativeGateway.setInputEnable(false);
		tilt(sensors, accelerometer, 2);
		// The input switch blocks the reading, so x keeps 1.
		assertEquals(1, listener.x, 0);
		NativeGateway.setInputEnable(true);
		// Input is back on, and loss of window focus alone now blocks the reading.
		controller.windowFocusChanged(false);
		tilt(sensors, accelerometer, 3);
		assertEquals(1, listener.x, 0);
		controller.windowFocusChanged(true);
		tilt(sensors, accelerometer, 4);
		// With focus back, tilt 4 sets all three axes to 4, 5 and 6.
		assertArrayEquals(new float[] { 4, 5, 6 }, new float[] { listener.x, listener.y, listener.z }, 0);
	}

	private static void tilt(SensorManager sensors, Sensor sensor, float x) {
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensor).setValues(new float[] { x, x + 1, x + 2 }).build());
	}

	@Test
	public void eachPointerOfATouchReportsItsOwnPlace() {
		GameSurface surface = Launch.ready().get().gameSurface;
		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		MotionEvent.PointerCoords[] places = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		// Pointer 0 keeps the default id 0, and pointer 1 gets id 1, at x 30 and y 40.
		ids[1].id = 1;
		places[0].x = 10;
		places[0].y = 20;
		places[1].x = 30;
		places[1].y = 40;
		// Event time 500 ms is expected back as timestamp 0.5, the event time in seconds.
		MotionEvent event = MotionEvent.obtain(0, 500, MotionEvent.ACTION_MOVE, 2, ids, places, 0, 0, 1, 1, 0, 0, 0, 0);

		// dispatchTouchEvent passes on onTouchEvent's true while the surface is active.
		assertTrue(surface.dispatchTouchEvent(event));
		TouchSample[] touches = surface.takeTouches();
		assertEquals(2, touches.length);
		assertEquals(1, touches[1].pointerId);
		assertEquals(0.5f, touches[1].timestamp, 0);
		assertArrayEquals(new float[] { 10, 20, 30, 40 },
				new float[] { touches[0].x, touches[0].y, touches[1].x, touches[1].y }, 0);
		// The first take emptied the queue.
		assertEquals(0, surface.takeTouches().length);

		surface.deactivate();
		// Once inactive, the surface refuses the event and queues nothing.
		assertFalse(surface.dispatchTouchEvent(event));
		assertEquals(0, surface.takeTouches().length);
	}

	@Test
	public void nameFieldShowsTheNameTakesTypingAndIsRemovedOnDestroy() {
		GameSurface surface = Launch.ready().get().gameSurface;
		// The name is set before the field is made, so the field starts with it.
		NativeGateway.updatePlayerName("Sam");
		NativeGateway.createNameEntryField(10, 20, 200, 40, 5);
		// Creation is queued on the main looper, so idle runs it before the field is read.
		idle();
		EditText field = (EditText) surface.activeView;
		assertSame(surface, field.getParent());
		assertEquals("Sam", field.getText().toString());
		FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) field.getLayoutParams();
		assertArrayEquals(new int[] { 10, 20, 200, 40 }, new int[] { place.leftMargin, place.topMargin, place.width, place.height });

		field.setText("Alexander");
		// The length limit of 5 cuts Alexander to Alexa before the listener copies it.
		assertEquals("Alexa", NativeGateway.gName);

		// A stale id, one below the current one, leaves the field attached.
		new RemoveViewTask(surface, surface.activeViewId - 1).run();
		assertSame(surface, field.getParent());
		NativeGateway.destroyNameEntryField();
		idle();
		assertNull(field.getParent());
		// activeView is cleared once the field is removed.
		assertNull(surface.activeView);
	}
}
