package com.dalbelio.appinitimpl;

import android.app.Application;

import com.dalbelio.appinitsystem.IAppInit;
import com.dalbelio.appinitsystem.IAppInitFactory;
import com.dalbelio.iAnalytics.AnalyticsEverething;

import java.util.HashMap;

/**
 * Loaded by name from Game; what it creates starts the analytics for the application given
 * under "app".
 */
public class AppInitFactory implements IAppInitFactory {

	@Override
	public IAppInit createImpl(final HashMap<String, Object> params) {
		return new IAppInit() {
			@Override
			public void onAppCreate() {
				// params must map "app" to the Application; any other type there throws
				// ClassCastException here.
				Application application = (Application) params.get("app");
				// The same Application goes in as both arguments, with the whole params map.
				new AnalyticsEverething().init(application, application, params);
			}
		};
	}
}
