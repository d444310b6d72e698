/*
 * Application subclass that, on process start, stores itself and a new GameResource in static
 * fields that the static getters return. It then tries to start an initialization module loaded by
 * class name, passing itself under the key "app". MultiDex is installed in attachBaseContext,
 * which runs before onCreate. The resource is built before the module runs, so getGameResource is
 * already non-null when onAppCreate is called.
 */
package com.dalbelio.doodleeverything;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.dalbelio.Utils.GameResource;
import com.dalbelio.Utils.Utils;
import com.dalbelio.appinitsystem.IAppInit;
import com.dalbelio.appinitsystem.IAppInitFactory;

import java.util.HashMap;

public class Game extends Application {
    
    private static Game mApplication;
    private static GameResource gameResources;
    private static final String TAG = "Game";

	@Override
    public void onCreate() {
        super.onCreate();
		mApplication = this;
        gameResources = new GameResource(mApplication);
        initAppInit();
	}
	
	/*
	 * function that initializing module introducing application
	 */
	private void initAppInit(){
		try {
			
			// Any exception here, such as a missing class, is only logged and startup carries on;
			// a null implementation is skipped.
			IAppInitFactory appInitFactory = (IAppInitFactory) Class.forName("com.dalbelio.appinitimpl.AppInitFactory").newInstance();
			
			HashMap < String, Object> params = new HashMap < String, Object>();
			params.put("app", this);
			
			IAppInit init = appInitFactory.createImpl(params);
			if (init != null)
				init.onAppCreate();
		
		} catch (Exception e) {
			Utils.Log(TAG, "Error: Create internal application initialization system");

		}
	}
	
	/**
	 * Returns null until onCreate has run.
	 */
	public static synchronized GameResource getGameResource() {
        return gameResources;
    }
	
	@Override
	protected void attachBaseContext(Context base) {
	    super.attachBaseContext(base);
	    MultiDex.install(this);
	}

	public static Game sharedGame() {
        return mApplication;
    }
}
