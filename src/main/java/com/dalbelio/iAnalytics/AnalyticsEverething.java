/*
 * Defines an analytics entry point made of an event enum, string keys for in-app purchase data,
 * several init overloads that take a config map, event-reporting methods and Activity lifecycle
 * hooks. Every method body is empty, so the init and lifecycle calls have no effect, and both
 * Event overloads always return false whatever is passed, null included.
 */
package com.dalbelio.iAnalytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

public class AnalyticsEverething {

    public enum Events {
        EVENT_BUY_INAPP
    }

    /**
     * Each key constant holds a string equal to its own field name.
     */
    public static final String PurchaseData = "PurchaseData";
    public static final String DataSignature = "DataSignature";
    public static final String InAppCurrency = "InAppCurrency";
    public static final String InAppName = "InAppName";
	public static final String InAppPrice = "InAppPrice";
    public void init(HashMap<String, Object> config){}
    public void init(Activity activity, HashMap<String, Object> parametersMap){}
    public void init(Context context, HashMap<String, Object> config){}
    public void init(Context context, Application application, HashMap<String, Object> parametersMap){}

    public boolean Event(Events event, HashMap<String, String> parametersMap){ return false; }
    public boolean Event(String event, String data){ return false; }

    public void onResume(Activity context){}
    public void onPause(Activity context){}

    public void onStop(Activity context){}
}
