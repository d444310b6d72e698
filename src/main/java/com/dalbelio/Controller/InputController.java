package com.dalbelio.Controller;

import android.app.Activity;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Takes the events of game controllers while the activity is resumed and hands their buttons and
 * stick to the engine; every other event is left to the activity.
 */
public class InputController {

	/**
	 * Written only by onResume and onPause; while false no event is taken, so everything falls
	 * through to the activity.
	 */
	private boolean resumed;

	public InputController(Activity activity) {
	}

	public void onResume() {
		resumed = true;
	}

	public void onPause() {
		resumed = false;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return onButton(keyCode, event, true);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return onButton(keyCode, event, false);
	}

	/**
	 * Only the X and Y axes reach the engine; any other axis of the event is dropped.
	 */
	public boolean onGenericMotionEvent(MotionEvent event) {
		if (!isGameController(event))
			return false;
		stick(event.getAxisValue(MotionEvent.AXIS_X), event.getAxisValue(MotionEvent.AXIS_Y));
		return true;
	}

	private boolean onButton(int keyCode, KeyEvent event, boolean down) {
		if (!isGameController(event))
			return false;
		button(keyCode, down);
		return true;
	}

	private boolean isGameController(InputEvent event) {
		// An event counts if its source includes gamepad or joystick; false hands the event back
		// to the activity.
		return resumed && (event.isFromSource(InputDevice.SOURCE_GAMEPAD) || event.isFromSource(InputDevice.SOURCE_JOYSTICK));
	}

	private static native void button(int keyCode, boolean down);

	private static native void stick(float x, float y);
}
