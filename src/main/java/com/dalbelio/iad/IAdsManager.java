/*
 * Exposes an ad-manager interface. It covers init with an Activity, a string config map and
 * callbacks keyed by integer, lifecycle methods, per-placement show and availability checks, point
 * queries and back-press handling. All bodies are empty, so the show, notify, lifecycle and
 * spendPoints calls do nothing.
 */
package com.dalbelio.iad;

import android.app.Activity;

import java.util.Map;

public class IAdsManager {

     public void init(Activity act, Map<String, String> adConfigMap, Map<Integer, IAdsManagerCallback> listenerMap) {
     }
    
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void showVideo(String iadPlacement, String  iadAdSize) {
    }

    public void showOffer(String iadPlacement, String iadAdSize) {
    }

    public void showInterstitial(String iadPlacement, String iadAdSize) {
    }

    public void showBanner(String iadPlacement, boolean show) {
    }

    public void notify(int iadEvent, String iadPlacement) {
    }

    /**
     * Like every has method here, this returns false for any placement, null included.
     */
    public boolean hasOffer(String iadPlacement) {
            return false;
    }

    public boolean hasInterstitial(String iadPlacement) {
        return false;
    }

    public boolean hasVideo(String iadPlacement) {
            return false;
    }


    public boolean hasBanner(String iadPlacement) {
        return false;
    }
    
    /**
     * Returns 0 for any type and placement.
     */
    public int  getPoints(String type, String iadPlacement) {
        return 0;
    }

    public void spendPoints(String type, String iadPlacement) {
    }

    /**
     * Always returns false, with no other effect.
     */
    public boolean onBackPressed() {
        return false;
    }
    public void showDebug(String iadPlacement) {
}

}
