package com.unity3d.services.banners;

/** Stand-in for the Unity Ads SDK: why a banner did not load. */
public class BannerErrorInfo {
    public final String errorCode;
    public final String errorMessage;

    public BannerErrorInfo(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
