package com.velrilio.sdk.custom;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the WindMill mediation SDK: the base of a network's interstitial adapter.
 */
public abstract class WMCustomInterstitialAdapter extends WMCustomAdapter {
    public abstract void loadAd(Activity activity, Map<String, Object> localMap, Map<String, Object> serverMap);

    public abstract boolean isReady();

    public abstract void showAd(Activity activity, HashMap<String, String> configMap, Map<String, Object> serverMap);

    public abstract void destroyAd();
}
