/*
 * Hosts the native game. A GL view fills the root layout, with helper layouts for splash and
 * waiting screens. Input, key, touch and lifecycle events go to an InputController and a
 * GameService. When the resources name a download address, a downloader is loaded by class name
 * first. The game service is created only when no download is in progress, and the downloader's
 * state callback updates splash progress and, on verification success, starts the game on the UI
 * thread. Splash and waiting updates are posted to the UI thread, and the system bars are hidden
 * after short delays.
 */
package com.dalbelio.doodleeverything;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dalbelio.Controller.InputController;
import com.dalbelio.Utils.HelperLayouts;
import com.dalbelio.Utils.Utils;
import com.dalbelio.downloaderresources.IDownloaderResources;
import com.dalbelio.openframeworks.OFAndroidView;

public class GameActivity extends Activity implements View.OnTouchListener {

	private static final String TAG = "GameActivity";

	/**
	 * Set in onCreate; passed to the downloader and the game service.
	 */
	private static GameActivity gameActivity = null;
	public static GameActivity getInstance() { return gameActivity; }

	private IDownloaderResources extendedResources;
	private GameService gameService = null;
	private OFAndroidView glView = null;
	private InputController inputController = null;
	/**
	 * Set true only by a FailLoad state; after that, Back finishes the activity if no handler
	 * takes the key.
	 */
	private boolean isFail;
	private HelperLayouts helperLayouts;
	private FrameLayout rootLayout;

	/**
	 * Applied on every onResume; onCreate fills it from resources and then from the stored
	 * setting.
	 */
	private int mOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	private static final String LAST_PLAYABLE_GAME = "LastPlayableGame";
	private static final String LAST_ORIENTATION = "LastOrientation";

	static {
		// Runs when the class is first loaded, before any native method such as splashIsActive can
		// be called.
		System.loadLibrary("doodle-everything");
	}

	private static final void Log(String message) {
	}
	
	/**
	 * Returns the stored game short name. If none is stored, it joins two resource strings,
	 * upper-cases known combinations and stores the result. For example, "d" and "g" join to "dg",
	 * which maps to "DG". The first two tests stand outside the else-if chain, so "dgx" keeps
	 * "DGX" because no later test matches.
	 */
	private String getLastPlayableGame() {
		String ret = Game.getGameResource().getSetting(LAST_PLAYABLE_GAME, null);
		String type;
		if ( ret == null) {
			type = Game.getGameResource().getString( "short_game_id", "") + Game.getGameResource().getString( "GameShortVariant", "");
			// Empty when both resource strings are missing; then nothing is stored and null is
			// returned.
			if ( !type.isEmpty() ) {
				if ( type.compareTo("dgx") == 0 ) {
					ret = "DGX";
				}
				if ( type.compareTo("dgm") == 0 ) {
					ret = "DGM";
				}
				if ( type.compareTo("dgr") == 0 ) {
					ret = "DGR";
				} else if ( type.compareTo("dg") == 0 ) {
					ret = "DG";
				} else if ( type.compareTo("dc") == 0 ) {
					ret = "DC";
				} else if ( type.compareTo("dd") == 0 ) {
					ret = "DD";
				} else if ( type.compareTo("dk") == 0 ) {
					ret = "DK";
				} else if ( type.compareTo("db") == 0 ) {
					ret = "DB";
				} else if ( type.compareTo("dt") == 0 ) {
					ret = "DT";
				} else if ( type.compareTo("dm") == 0 ) {
					ret = "DM";
				} else if ( type.compareTo("df") == 0 ) {
					ret = "DF";
				}
				Game.getGameResource().setSetting( LAST_PLAYABLE_GAME, ret);
			}
		}
		return ret;
	}

	public OFAndroidView getGLView() {
		return glView;
	}
	private void setOrientation() {
		setRequestedOrientation(mOrientation);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Utils.Log(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		gameActivity = this;

		mOrientation = Game.getGameResource().getInteger( "orientationFromActivity", this.getRequestedOrientation() );
		// A stored setting overrides the resource value, which itself defaults to the currently
		// requested orientation.
		mOrientation = Game.getGameResource().getSetting( LAST_ORIENTATION, mOrientation );

		setContentView(R.layout.main);

		rootLayout = findViewById(R.id.rootView);
		// Receives the last played game name, which may be null.
		helperLayouts = new HelperLayouts( this, rootLayout, getLastPlayableGame() );

		glView = new OFAndroidView(this);
		// Index 0 puts the GL view beneath every view already in the root layout, so those draw on
		// top of the game.
		rootLayout.addView(glView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		glView.setOnTouchListener(this);

		// Hiding is disabled on Kindle models and below Honeycomb; this flag also gates
		// hideSystemUI.
		if ( android.os.Build.MODEL.contains("Kindle") ) {
			m_enableHideSystemUI = false;
		} else {
			m_enableHideSystemUI = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
		}
		if ( m_enableHideSystemUI ) {
			hideSystemUI();
			rootLayout.setOnSystemUiVisibilityChangeListener(new ViewListener());
			glView.setOnSystemUiVisibilityChangeListener(new ViewListener());
		}

		// Must run before initGame: a downloader that is still working stops initGame(false) from
		// creating the service, leaving that to the SuccesVerification callback.
		createDownloadResources();
		initGame( false );
	}

	private void createDownloadResources() {
		try {
			isFail = false;
			// Without a valid address under this key, no downloader is made and extendedResources
			// stays null.
			String extendObbAddress = Game.getGameResource().getString( KPAX, null);
			if ( Utils.valid( extendObbAddress ) ) {
				extendedResources = (IDownloaderResources) Class.forName("com.dalbelio.obbDownloads.Downloader").newInstance();
				extendedResources.Init( gameActivity, changeStateDownloader, extendObbAddress);
			}
		}
		catch (Exception e) {
			extendedResources = null;
		}
	}

	/**
	 * Shows or hides the waiting view; the change is posted to the UI thread.
	 */
	public void longOperation(final boolean longOperation) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				helperLayouts.showWaiting(longOperation);
			}
		});
	}

	public void splashActivate(final boolean active) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				boolean ret = helperLayouts.showSplash(active);
				Log("helperLayouts.showSplash " + active );
				// The native side is told what showSplash returned, not the requested state.
				splashIsActive(ret);
			}
		});
	}

	public void setTypeSplash(final String shortGame) {
		// Stored at once on the caller's thread, so getLastPlayableGame returns this name on the
		// next launch even before the UI update runs.
		Game.getGameResource().setSetting( LAST_PLAYABLE_GAME, shortGame );
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log("setTypeGameToSplash  " + helperLayouts.haveToGameIsSplash() + " to " + shortGame);
				helperLayouts.setTypeGameToSplash( shortGame );
			}
		});
	}

	public void splashPercent(final float percent, final String status) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				helperLayouts.setProgress( percent, status );
			}
		});
	}

	/**
	 * Creates the input controller and game service unless the downloader is busy. force is true
	 * after verification success; by then onStart and onResume have already passed, so the service
	 * is started and resumed here by hand.
	 */
	private void initGame(boolean force) {                
		Log("initGame " + force);
		if ( extendedResources == null || !extendedResources.isProcess() ) {
			inputController = new InputController(this);
			gameService = new GameService(gameActivity, extendedResources);
			if (force) {
				gameService.onStart();
				gameService.onResume();
			}
			Log("initGame end" + force);
		}
	}

	@Override
	protected void onStart()
	{
		Log("onStart");
		super.onStart();
		if ( extendedResources != null )
			extendedResources.onStart();
		if ( gameService != null )
			gameService.onStart();
		Log("onStart end");
	}

	@Override
	protected void onRestart()
	{
		Log("onRestart");
		super.onRestart();
		if ( gameService != null )
			gameService.onRestart();
		// Reapplies the hidden system bars on restart.
		hideSystemUI();
		Log("onRestart end");
	}

	@Override
	public void onResume()
	{
		Log("onResume");
		super.onResume();
		// Reapplies the saved orientation each time the activity resumes.
		setOrientation(); 
		if ( glView != null )
			glView.onResume();
		if ( gameService != null )
			gameService.onResume();
		if (inputController != null)
			inputController.onResume();
		Log("onResume end");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log("onWindowFocusChanged");
		super.onWindowFocusChanged(hasFocus);
		if ( hasFocus ) {
			// Gaining focus schedules a hide 2000 ms later and replaces any pending one; losing
			// focus cancels it.
			delayedHide( 2000 );
		} else {
			mHideSystemUiHandler.removeMessages( 0 );
		}
		Log("onWindowFocusChanged end");
	}

	@Override
	public void onPause() {
		Log("onPause");
		super.onPause();
		if ( gameService != null )
			gameService.onPause();
		if ( glView != null )
			glView.onPause();
		if (inputController != null)
			inputController.onPause();
		// Cancels a pending hide so it cannot fire while paused.
		mHideSystemUiHandler.removeMessages( 0 );
		Log("onPause end");
	}

	@Override
	protected void onStop()
	{
		Log("onStop");
		super.onStop();
		if ( extendedResources != null )
			extendedResources.onStop();
		if ( gameService != null )
			gameService.onStop();

		Log("onStop end");
	}

	@Override
	public void onDestroy() {
		Log("onDestroy");

		if ( extendedResources != null )
			extendedResources.onDestroy();
		extendedResources = null;
		if ( gameService != null )
			gameService.onDestroy();
		gameService = null;
		helperLayouts.Destroy();
		helperLayouts = null;
		super.onDestroy();
		glView = null;
		// Ends the whole process after teardown, so static state such as gameActivity and Game's
		// fields is rebuilt on the next launch.
		android.os.Process.killProcess(android.os.Process.myPid());
		Log("onDestroy end");
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event)
	{
		// The input controller gets the event first; events it does not handle go to the default
		// handling.
		if ( inputController != null && inputController.onGenericMotionEvent(event) )
		{
			return true;
		}
		return super.onGenericMotionEvent(event);
	}

	private static native void splashIsActive(boolean isActive);

	public boolean onKeyUp ( int keyCode, android.view.KeyEvent keyEvent )
	{
		if ( this.inputController != null && this.inputController.onKeyUp( keyCode, keyEvent ) )
			return true;
		return super.onKeyUp( keyCode, keyEvent );
	}

	public boolean onKeyDown ( int keyCode, android.view.KeyEvent keyEvent )
	{
		// The controller is tried before the service; because of short-circuiting, the service
		// never sees a key the controller consumed.
		if ( ( ( this.inputController != null && this.inputController.onKeyDown( keyCode, keyEvent ) ) ) ||
				( ( this.gameService != null && this.gameService.onKeyDown( keyCode, keyEvent ) ) ) ) {
			return true;
		}
		// Reached only when neither handler took the key; after a failed download, Back closes the
		// activity.
		if ( isFail && keyCode == android.view.KeyEvent.KEYCODE_BACK ) {
			this.finish();
			return true;
		}
		return super.onKeyDown( keyCode, keyEvent );
	}

	@Override
	public boolean onTouch( View v, MotionEvent motionEvent ) {
		// Returns false while no service exists, such as during a download, so the view handles
		// the touch itself.
		if ( gameService != null && gameService.onTouch( motionEvent ) ) {
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		if ( gameService != null ) {
			gameService.onActivityResult( this, requestCode, resultCode, data );
		}
	}

	@Override
	protected void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState( outState );
		if ( gameService != null ) {
			gameService.onSaveInstanceState( outState );
		}
	}

	@Override
	protected void onNewIntent( Intent intent ) {
		super.onNewIntent( intent );
		// The alarm flag is saved as a setting before the service sees the intent.
		if ( intent.getBooleanExtra( "launchFromAlarm", false ) ) {
			Game.getGameResource().setSetting( "launchFromAlarm", true );
		}
		if ( gameService != null ) {
			gameService.onNewIntent( intent );
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		if ( gameService != null ) {
			gameService.onTrimMemory( level );
		}
	}

	/**
	 * Decided once in onCreate; while it is false, hideSystemUI and showSystemUI change nothing.
	 */
	private boolean m_enableHideSystemUI;
	/**
	 * Any message on this handler hides the system UI; only messages with what 0 are sent, so
	 * removeMessages(0) cancels every pending hide.
	 */
	private Handler mHideSystemUiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			hideSystemUI();
		}
	};

	@SuppressLint("InlinedApi")
	private void hideSystemUI() {
		if ( m_enableHideSystemUI ) {
			// Flags are chosen by API level. Each later test replaces the earlier set rather than
			// adding to it, so on KitKat and above only the immersive-sticky set applies.
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
			if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
				uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE;
			}
			if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
				uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			}
			// Falls back to the root layout when the GL view is null.
			if (glView != null) {
				glView.setSystemUiVisibility( uiOptions );
			} else {
				rootLayout.setSystemUiVisibility( uiOptions );
			}
		}
	}

	@SuppressLint("InlinedApi")
	private void showSystemUI() {
		if ( glView != null && m_enableHideSystemUI ) {
			if (glView != null) {
				glView.setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION );
			} else {
				rootLayout.setSystemUiVisibility( View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION );
			}
		}
	}

	@Override
	protected void onPostCreate( Bundle savedInstanceBundle ) {
		super.onPostCreate( savedInstanceBundle );
		// The first hide is due 1000 ms after creation; a later focus gain cancels it and
		// schedules its own 2000 ms hide.
		delayedHide( 1000 );
	}

	private void delayedHide( int millis ) {
		// Removing first keeps at most one hide pending, so repeated calls restart the delay
		// instead of stacking.
		mHideSystemUiHandler.removeMessages( 0 );
		mHideSystemUiHandler.sendEmptyMessageDelayed( 0, millis );
	}

	@TargetApi( Build.VERSION_CODES.HONEYCOMB )
	private class ViewListener implements View.OnSystemUiVisibilityChangeListener {
		public void onSystemUiVisibilityChange(int visibility) {
		}
	}

	/**
	 * Resource key that createDownloadResources reads for the download address.
	 */
	private String KPAX = "kpax";	

	/**
	 * Each case's UI work is posted to the UI thread, either through splashPercent or through
	 * runOnUiThread. For example, Process with percent 40 shows 40 with no status text.
	 */
	IDownloaderResources.IDRCallback changeStateDownloader = new IDownloaderResources.IDRCallback() {
		public void changeStateDownloader(IDownloaderResources.IDRCallback.StateDownloader state ,float percent) { 
			switch (state) {
			case FailLoad:
				// Resets progress to 0 and sets isFail so Back can exit; FailVerification below
				// only shows its message.
				splashPercent( 0, "error download" );
				isFail = true;
				break;
			case FailVerification:
				splashPercent( 0, "verification Fail" );
				break;
			case SuccesVerification:
				gameActivity.runOnUiThread( new Runnable() {
					public void run() {
						// Passes true because start and resume have already passed, so initGame
						// starts the service itself.
						initGame( true );
					}
				});
				break;
			case Process:
				splashPercent( percent, null );
				break;
			default:
				break;
			}
		}
	};
}
