package com.velrilio.sdk.custom;

import com.velrilio.sdk.base.WMAdapterError;

/**
 * Stand-in for the WindMill mediation SDK: what the custom adapter bases share. Every call* method
 * reports to the host that loaded the adapter, by its name and with its value.
 */
public abstract class WMCustomAdapter {
    /** The host side of the mediation SDK, which hears every callback of the adapters it loads. */
    public interface Host {
        void onAdapterCallback(WMCustomAdapter adapter, String callback, Object value);
    }

    private Host host;

    public void setHost(Host host) {
        this.host = host;
    }

    private void report(String callback, Object value) {
        if (host != null) {
            host.onAdapterCallback(this, callback, value);
        }
    }

    public void callInitSuccess() {
        report("callInitSuccess", null);
    }

    public void callInitFail(int code, String message) {
        report("callInitFail", new WMAdapterError(code, message));
    }

    public void callLoadSuccess() {
        report("callLoadSuccess", null);
    }

    public void callLoadFail(WMAdapterError error) {
        report("callLoadFail", error);
    }

    public void callBannerAdShow() {
        report("callBannerAdShow", null);
    }

    public void callBannerAdClick() {
        report("callBannerAdClick", null);
    }

    public void callBannerAdShowError(WMAdapterError error) {
        report("callBannerAdShowError", error);
    }

    public void callVideoAdShow() {
        report("callVideoAdShow", null);
    }

    public void callVideoAdClick() {
        report("callVideoAdClick", null);
    }

    public void callVideoAdClosed() {
        report("callVideoAdClosed", null);
    }

    public void callVideoAdPlayError(WMAdapterError error) {
        report("callVideoAdPlayError", error);
    }

    public void callVideoAdReward(boolean rewarded) {
        report("callVideoAdReward", rewarded);
    }
}
