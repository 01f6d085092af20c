/*
 * Loads and shows a Unity Ads interstitial for a placement id taken from the server map, turning
 * Unity's load and show callbacks into the mediation layer's load, show, click, close and
 * play-error events. A single ready flag links the phases: loadAd clears it, the load listener
 * sets it on success, and showAd refuses to play without it and clears it again once the show
 * request has been handed to Unity. Each successful load therefore allows one show. Every callback
 * is acted on only when the placement id it reports equals the one requested, and destroyAd only
 * clears the flag.
 */
package com.velrilio.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.czhj.sdk.logger.SigmobLog;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * The type Unity Ads interstitial adapter.
 */
public class UnityAdsInterstitialAdapter extends WMCustomInterstitialAdapter {
    /**
     * Set only by a matching onUnityAdsAdLoaded and cleared by loadAd, showAd and destroyAd.
     */
    private boolean ready = false;

    @Override
    public void loadAd(final Activity activity, Map<String, Object> localMap, Map<String, Object> serverMap) {
        try {

            // Reset before validation so a failed or pending load never leaves an old ad marked
            // ready.
            ready = false;
            final String placementId = (String) serverMap.get("placementId");
            // The placement id is checked before SDK initialization, so a missing id is reported
            // even when Unity is not initialized.
            if (TextUtils.isEmpty(placementId)) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "Unity gameId is null"));
                return;
            }
            SigmobLog.i(getClass().getSimpleName() + " loadAd " + placementId +":"+UnityAds.isInitialized());

            if (!UnityAds.isInitialized()) {
                SigmobLog.i(getClass().getSimpleName() + " Unity is not Initialized and isInitializing is false");
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "Vungle is not Initialized and isInitializing is false"));
                return;
            }

            // The load is asynchronous; the outcome comes back through this listener, possibly
            // after loadAd has returned.
            UnityAds.load(placementId, new IUnityAdsLoadListener() {


                @Override
                public final void onUnityAdsAdLoaded(String adPlacementId) {
                    SigmobLog.i(UnityAdsInterstitialAdapter.this.getClass().getSimpleName() + " onUnityAdsAdLoaded:" + adPlacementId);
                    // Ignores callbacks for other placements, so only the requested placement can
                    // mark this adapter ready.
                    if (placementId.equals(adPlacementId)) {
                        ready = true;
                        callLoadSuccess();
                    }
                }


                @Override
                public final void onUnityAdsFailedToLoad(String adPlacementId, UnityAds.UnityAdsLoadError error, String message) {
                    SigmobLog.i(UnityAdsInterstitialAdapter.this.getClass().getSimpleName() + " onUnityAdsFailedToLoad:" + adPlacementId+":"+error+"-"+message);
                    if (placementId.equals(adPlacementId)) {
                        callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), message));
                    }
                }

            });

        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void showAd(final Activity activity, HashMap<String, String> configMap, Map<String, Object> serverMap) {
        try {


            final String placementId = (String) serverMap.get("placementId");
            SigmobLog.i(getClass().getSimpleName() + " presentVideoAd " + placementId);
            // Refuses to show without a prior successful load, reporting a play error instead.
            if (TextUtils.isEmpty(placementId) || !ready) {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "unitId is null or is not ready"));
                return;
            }

            UnityAds.show(activity, placementId, new IUnityAdsShowListener() {
                @Override
                public final void onUnityAdsShowFailure(String adPlacementId, UnityAds.UnityAdsShowError error, String message) {
                    SigmobLog.i(UnityAdsInterstitialAdapter.this.getClass().getSimpleName() + " onUnityAdsShowFailure " +error+"-"+message);
                    if (placementId.equals(adPlacementId)) {
                        callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),message));
                    }
                }


                @Override
                public final void onUnityAdsShowStart(String adPlacementId) {
                    SigmobLog.i(UnityAdsInterstitialAdapter.this.getClass().getSimpleName() + " onUnityAdsShowStart:" + adPlacementId);
                    if (placementId.equals(adPlacementId)) {
                        callVideoAdShow();
                    }
                }

                @Override
                public final void onUnityAdsShowClick(String adPlacementId) {
                    SigmobLog.i(UnityAdsInterstitialAdapter.this.getClass().getSimpleName() + " onUnityAdsShowClick:" + adPlacementId);
                    if (placementId.equals(adPlacementId)) {
                        callVideoAdClick();
                    }
                }


                @Override
                public final void onUnityAdsShowComplete(String adPlacementId, UnityAds.UnityAdsShowCompletionState state) {
                    SigmobLog.i(UnityAdsInterstitialAdapter.this.getClass().getSimpleName() + " onUnityAdsShowComplete:" + adPlacementId);
                    if (placementId.equals(adPlacementId)) {
                        // Reported as closed for every completion state, with no distinction
                        // between completed and skipped.
                        callVideoAdClosed();
                    }
                }


            });
            // Cleared right after the show request is made, before any show callback, so a second
            // showAd without a new load fails the ready check.
            ready = false;
        }catch (Throwable e){
            // Any throw while requesting the show, such as a null serverMap, becomes a play error.
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }


    }

    @Override
    public void destroyAd() {
        // Only the local flag is reset; no Unity resource is released here.
        ready = false;
    }
}
