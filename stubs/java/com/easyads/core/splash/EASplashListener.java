package com.easyads.core.splash;

/** Stand-in for the EasyAds aggregation SDK: what happens to a splash ad. */
public interface EASplashListener {
    void onAdExposure();

    void onAdSkip();

    void onAdClose();

    void onAdFailed(String message);
}
