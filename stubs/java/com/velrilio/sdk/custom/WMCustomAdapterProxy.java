package com.velrilio.sdk.custom;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the WindMill mediation SDK: the base of a network's entry point.
 */
public abstract class WMCustomAdapterProxy extends WMCustomAdapter {
    public abstract int baseOnToBidCustomAdapterVersion();

    public abstract void initializeADN(Context context, Map<String, Object> extra);

    public abstract String getNetworkSdkVersion();

    public abstract int getAdapterSdkVersion();

    public abstract void notifyPrivacyStatusChange();
}
