package com.easyads.model;

/** Stand-in for the EasyAds aggregation SDK: one ad network's ids for an ad spot, and its priority (lowest first). */
public class SdkSupplier {
    public final String tag;
    public final String appId;
    public final String adspotId;
    public final int priority;

    public SdkSupplier(String tag, String appId, String adspotId, int priority) {
        this.tag = tag;
        this.appId = appId;
        this.adspotId = adspotId;
        this.priority = priority;
    }
}
