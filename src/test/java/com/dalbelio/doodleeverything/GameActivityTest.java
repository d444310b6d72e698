/*
 * Drives GameActivity under Robolectric and checks its layout, splash, stored settings, input
 * routing and lifecycle forwarding through its public methods and views. The static helpers touch,
 * key and art are shared with DownloaderTest. touch sends one ACTION_DOWN at (10, 20) to the GL
 * view and reports whether it was handled. Settings are read straight from the GameSettings file
 * to see what the activity wrote.
 */
package com.dalbelio.doodleeverything;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalbelio.iAnalytics.AnalyticsEverething;
import com.dalbelio.iad.IAdsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * Same file name as GameResource, with mode 0, which is MODE_PRIVATE, so the test reads the
	 * game's own settings.
	 */
	static SharedPreferences settings() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("GameSettings", 0);
	}

	static boolean touch(GameActivity activity) {
		return activity.getGLView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
	}

	static boolean key(GameActivity activity, int action, int keyCode, int source) {
		// Device id -1 and no repeat, meta or flags; only the source varies. A down goes to
		// onKeyDown and any other action to onKeyUp.
		KeyEvent event = new KeyEvent(0, 0, action, keyCode, 0, 0, -1, 0, 0, source);
		return action == KeyEvent.ACTION_DOWN ? activity.onKeyDown(keyCode, event) : activity.onKeyUp(keyCode, event);
	}

	static int art(GameActivity activity) {
		// Gives the drawable resource id that the splash image was created from.
		return shadowOf(((ImageView) activity.findViewById(R.id.splashImage)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startShowsTheGameViewUnderTheSplashWithBarsHidden() {
		GameActivity activity = Robolectric.setupActivity(GameActivity.class);
		FrameLayout root = activity.findViewById(R.id.rootView);
		// A frame draws its children in order, so a GL view at index 0 lies under the splash and
		// the waiting view.
		assertSame(activity.getGLView(), root.getChildAt(0));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.splash).getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		// Only the fullscreen bit is compared; other system UI flags may differ.
		assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, activity.getGLView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
		assertTrue("game service", touch(activity));
		// A gamepad button is handled only while the input controller is resumed.
		assertTrue("input controller", key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, InputDevice.SOURCE_GAMEPAD));
	}

	@Test
	public void appInitModuleRunsWithoutError() {
		assertNotNull(Game.sharedGame());
		// The test takes an empty log under tag Game as a start without error.
		assertTrue(ShadowLog.getLogsForTag("Game").isEmpty());
	}

	@Test
	public void firstLaunchSavesTheGameFromResourcesAndSetTypeSplashSwitchesIt() {
		GameActivity activity = Robolectric.setupActivity(GameActivity.class);
		// With nothing stored, the game comes from resources and is saved under LastPlayableGame.
		assertEquals("DG", settings().getString("LastPlayableGame", null));
		assertEquals(R.drawable.splash_dg, art(activity));
		// setTypeSplash both stores the game and swaps the splash art.
		activity.setTypeSplash("DK");
		assertEquals("DK", settings().getString("LastPlayableGame", null));
		assertEquals(R.drawable.splash_dk, art(activity));
	}

	@Test
	public void storedGameAndOrientationWin() {
		// commit writes at once, so both values exist before the activity reads them.
		settings().edit().putString("LastPlayableGame", "DC").putInt("LastOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).commit();
		GameActivity activity = Robolectric.setupActivity(GameActivity.class);
		assertEquals(R.drawable.splash_dc, art(activity));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
	}

	@Test
	public void splashCallsFromTheEngine() {
		GameActivity activity = Robolectric.setupActivity(GameActivity.class);
		View splash = activity.findViewById(R.id.splash);
		TextView status = activity.findViewById(R.id.splashStatus);
		activity.splashPercent(42, "loading");
		assertEquals(42, ((ProgressBar) activity.findViewById(R.id.splashProgress)).getProgress());
		assertEquals("loading", status.getText().toString());
		assertEquals(View.VISIBLE, status.getVisibility());
		// A null status hides the status line.
		activity.splashPercent(50, null);
		assertEquals(View.GONE, status.getVisibility());
		activity.splashActivate(false);
		assertEquals(View.GONE, splash.getVisibility());
		activity.splashActivate(true);
		assertEquals(View.VISIBLE, splash.getVisibility());
		// XX has no splash_xx drawable, so the splash stays hidden even when asked to show.
		activity.setTypeSplash("XX");
		activity.splashActivate(true);
		assertEquals("no art, no splash", View.GONE, splash.getVisibility());
		activity.longOperation(true);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.waiting).getVisibility());
		activity.longOperation(false);
		assertEquals(View.GONE, activity.findViewById(R.id.waiting).getVisibility());
	}

	@Test
	public void controllerInputGoesToTheControllerAndTheRestToTheGame() {
		GameActivity activity = Robolectric.setupActivity(GameActivity.class);
		// Releasing a gamepad button is taken just like pressing it.
		assertTrue(key(activity, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A, InputDevice.SOURCE_GAMEPAD));
		// A key from the keyboard source is not taken here, so the call returns false.
		assertFalse(key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, InputDevice.SOURCE_KEYBOARD));
		MotionEvent stick = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0.5f, 0, 0);
		// Without the joystick source, the controller would not take the motion.
		stick.setSource(InputDevice.SOURCE_JOYSTICK);
		assertTrue(activity.onGenericMotionEvent(stick));
		assertTrue(touch(activity));
		// Back with no ad showing falls through to the activity, which closes on its release.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void lifecycleReachesTheGameServiceAndItsParts() throws Exception {
		// setup runs create, start and resume, so the replacements below go into a running
		// activity.
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity activity = controller.get();
		final StringBuilder calls = new StringBuilder();
		Field service = GameActivity.class.getDeclaredField("gameService");
		service.setAccessible(true);
		set(service.get(activity), "adsManager", new IAdsManager() {
			public void onStart() { calls.append("start "); }
			public void onResume() { calls.append("resume "); }
			public void onPause() { calls.append("pause "); }
			public void onStop() { calls.append("stop "); }
			public void onDestroy() { calls.append("destroy "); }
		});
		set(service.get(activity), "analytics", new AnalyticsEverething() {
			public void onResume(android.app.Activity context) { calls.append("analytics-resume "); }
			public void onPause(android.app.Activity context) { calls.append("analytics-pause "); }
			public void onStop(android.app.Activity context) { calls.append("analytics-stop "); }
		});
		controller.pause();
		// After pause, the controller no longer takes gamepad keys.
		assertFalse("paused controller", key(activity, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, InputDevice.SOURCE_GAMEPAD));
		// As the expected string shows, restart records nothing here.
		controller.stop().restart().resume();
		controller.newIntent(new Intent().putExtra("launchFromAlarm", true));
		// The launchFromAlarm extra ends up as a stored boolean setting.
		assertTrue(settings().getBoolean("launchFromAlarm", false));
		// The flags are cleared first, so the later check sees them set again after focus returns
		// and up to two seconds of looper time pass.
		activity.getGLView().setSystemUiVisibility(0);
		activity.onWindowFocusChanged(true);
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		assertNotEquals(0, activity.getGLView().getSystemUiVisibility());
		controller.pause().stop().destroy();
		// Each step calls the ads manager before analytics, and destroy reaches only the ads
		// manager.
		assertEquals("pause analytics-pause stop analytics-stop start resume analytics-resume pause analytics-pause stop analytics-stop destroy ", calls.toString());
	}

	private static void set(Object target, String name, Object value) throws Exception {
		// getDeclaredField looks only at the runtime class, so the field must be declared there
		// and not inherited.
		Field field = target.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}
}
