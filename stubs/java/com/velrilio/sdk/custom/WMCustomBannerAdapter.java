package com.velrilio.sdk.custom;

import android.app.Activity;
import android.view.View;

import java.util.Map;

/**
 * Stand-in for the WindMill mediation SDK: the base of a network's banner adapter.
 */
public abstract class WMCustomBannerAdapter extends WMCustomAdapter {
    public abstract void loadAd(Activity activity, Map<String, Object> localMap, Map<String, Object> serverMap);

    public abstract boolean isReady();

    public abstract View getBannerView();

    public abstract void destroyAd();
}
