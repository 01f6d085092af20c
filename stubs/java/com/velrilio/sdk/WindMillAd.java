package com.velrilio.sdk;

/**
 * Stand-in for the WindMill mediation SDK (the adapters' host): only the privacy settings that the
 * host's app sets and the adapters read.
 */
public final class WindMillAd {
    private static final WindMillAd SHARED = new WindMillAd();

    private boolean canCollectPersonalInformation = true;
    private boolean personalizedAdvertisingOn = true;

    public static WindMillAd sharedAds() {
        return SHARED;
    }

    public boolean canCollectPersonalInformation() {
        return canCollectPersonalInformation;
    }

    public void setCanCollectPersonalInformation(boolean canCollectPersonalInformation) {
        this.canCollectPersonalInformation = canCollectPersonalInformation;
    }

    public boolean isPersonalizedAdvertisingOn() {
        return personalizedAdvertisingOn;
    }

    public void setPersonalizedAdvertisingOn(boolean personalizedAdvertisingOn) {
        this.personalizedAdvertisingOn = personalizedAdvertisingOn;
    }
}
