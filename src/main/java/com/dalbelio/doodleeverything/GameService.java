/*
 * Within each lifecycle call the Java parts go first and the engine's native method last: on
 * resume the ads manager, analytics and extension libs are resumed before the engine, and on pause
 * the engine pauses after the ads manager and analytics. onStart and onStop reach only the ads
 * manager and analytics, onRestart only the engine, and onDestroy the ads manager and then the
 * engine. The remaining callbacks pass straight to native methods with only their plain values.
 */
package com.dalbelio.doodleeverything;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.dalbelio.allieverything.IExtendLibs;
import com.dalbelio.downloaderresources.IDownloaderResources;
import com.dalbelio.iAnalytics.AnalyticsEverething;
import com.dalbelio.iad.IAdsManager;
import com.dalbelio.iad.IAdsManagerCallback;

import java.util.HashMap;

/**
 * Creates the ads manager, the analytics and the extension libs for the game, and hands them and
 * the engine the activity's events.
 */
public class GameService {

	private GameActivity activity;
	private IAdsManager adsManager;
	private AnalyticsEverething analytics;
	private IExtendLibs extendLibs;

	public GameService(GameActivity activity, IDownloaderResources downloaderResources) {
		this.activity = activity;
		adsManager = new IAdsManager();
		// The ads manager gets an empty settings map and an empty callback map, and nothing is
		// added to either here.
		adsManager.init(activity, new HashMap<String, String>(), new HashMap<Integer, IAdsManagerCallback>());
		analytics = new AnalyticsEverething();
		analytics.init(activity, new HashMap<String, Object>());
		extendLibs = new IExtendLibs();
	}

	public void onStart() {
		adsManager.onStart();
	}

	public void onRestart() {
		restart();
	}

	public void onResume() {
		adsManager.onResume();
		analytics.onResume(activity);
		extendLibs.onResume();
		resume();
	}

	public void onPause() {
		adsManager.onPause();
		analytics.onPause(activity);
		pause();
	}

	public void onStop() {
		adsManager.onStop();
		analytics.onStop(activity);
	}

	public void onDestroy() {
		adsManager.onDestroy();
		destroy();
	}

	/**
	 * Back is the ads manager's first and is taken when it takes it; any other key is the engine's.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			return adsManager.onBackPressed();
		// The engine's own answer is returned as it is, so the caller learns whether the engine
		// took the key.
		return keyDown(keyCode);
	}

	public boolean onTouch(MotionEvent event) {
		// Each pointer goes to the engine with the event's one masked action, so a two-finger move
		// makes two touch calls with the same action and different ids; every event counts as
		// handled.
		for (int i = 0; i < event.getPointerCount(); i++)
			touch(event.getActionMasked(), event.getPointerId(i), event.getX(i), event.getY(i));
		return true;
	}

	/**
	 * Only the request and result codes reach the engine.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		activityResult(requestCode, resultCode);
	}

	public void onSaveInstanceState(Bundle outState) {
		saveInstanceState();
	}

	public void onNewIntent(Intent intent) {
		newIntent();
	}

	public void onTrimMemory(int level) {
		trimMemory(level);
	}

	private static native void resume();

	private static native void pause();

	private static native void restart();

	private static native void destroy();

	private static native boolean keyDown(int keyCode);

	private static native void touch(int action, int pointerId, float x, float y);

	private static native void activityResult(int requestCode, int resultCode);

	private static native void saveInstanceState();

	private static native void newIntent();

	private static native void trimMemory(int level);
}
