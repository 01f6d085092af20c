package com.vungle.warren;

/** Stand-in for the Vungle SDK: a banner's size and sound. */
public class BannerAdConfig extends AdConfig {
    private AdSize adSize;
    private boolean muted;

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /**
     * Muted is kept but never read, while the SDK mutes the banner.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
