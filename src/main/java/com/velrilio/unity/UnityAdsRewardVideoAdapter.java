/*
 * Loads and shows a Unity Ads rewarded video for a server-supplied placement id and maps Unity's
 * load and show callbacks onto the mediation layer's load, show, click, reward, close and
 * play-error events. The ready flag is cleared by loadAd, set by a matching load success, required
 * by showAd and cleared again once showing has been requested, so one load backs one show. When
 * playback ends, the completion state decides the reward outcome, which is reported before the
 * close event. Callbacks for any placement other than the requested one are logged and otherwise
 * ignored.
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
import com.velrilio.sdk.custom.WMCustomRewardAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * The type Unity Ads reward video adapter.
 */
public class UnityAdsRewardVideoAdapter extends WMCustomRewardAdapter {
    /**
     * True only between a matching successful load and the next show, load or destroy.
     */
    private boolean ready = false;

    @Override
    public void loadAd(final Activity activity, Map<String, Object> localMap, Map<String, Object> serverMap) {
        try {

            // Reset first so a stale success cannot be shown while this load is pending or after
            // it fails.
            ready = false;
            final String placementId = (String) serverMap.get("placementId");
            // A missing placement id is reported before the initialization check runs.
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

            // Asynchronous; the result arrives through this listener after loadAd may already have
            // returned.
            UnityAds.load(placementId, new IUnityAdsLoadListener() {


                @Override
                public final void onUnityAdsAdLoaded(String adPlacementId) {
                    SigmobLog.i(UnityAdsRewardVideoAdapter.this.getClass().getSimpleName() + " onUnityAdsAdLoaded:" + adPlacementId);
                    // Only the requested placement can mark the ad ready or report load success.
                    if (placementId.equals(adPlacementId)) {
                        ready = true;
                        callLoadSuccess();
                    }
                }


                @Override
                public final void onUnityAdsFailedToLoad(String adPlacementId, UnityAds.UnityAdsLoadError error, String message) {
                    SigmobLog.i(UnityAdsRewardVideoAdapter.this.getClass().getSimpleName() + " onUnityAdsFailedToLoad:" + adPlacementId+":"+error+"-"+message);
                    if (placementId.equals(adPlacementId)) {
                        callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), message));
                    }
                }

            });

        } catch (Throwable e) {
            // Logs the SDK initialization state to help tell a thrown error from an uninitialized
            // SDK.
            SigmobLog.i(getClass().getSimpleName() + " loadAd :"+UnityAds.isInitialized());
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
            // Showing requires both a placement id and a completed load; otherwise a play error is
            // raised and Unity is not called.
            if (TextUtils.isEmpty(placementId) || !ready) {
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "unitId is null or is not ready"));
                return;
            }

            UnityAds.show(activity, placementId, new IUnityAdsShowListener() {
                @Override
                public final void onUnityAdsShowFailure(String adPlacementId, UnityAds.UnityAdsShowError error, String message) {
                    SigmobLog.i(UnityAdsRewardVideoAdapter.this.getClass().getSimpleName() + " onUnityAdsShowFailure " +error+"-"+message);
                    if (placementId.equals(adPlacementId)) {
                        callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(),message));
                    }
                }


                @Override
                public final void onUnityAdsShowStart(String adPlacementId) {
                    SigmobLog.i(UnityAdsRewardVideoAdapter.this.getClass().getSimpleName() + " onUnityAdsShowStart:" + adPlacementId);
                    if (placementId.equals(adPlacementId)) {
                        callVideoAdShow();
                    }
                }

                @Override
                public final void onUnityAdsShowClick(String adPlacementId) {
                    SigmobLog.i(UnityAdsRewardVideoAdapter.this.getClass().getSimpleName() + " onUnityAdsShowClick:" + adPlacementId);
                    if (placementId.equals(adPlacementId)) {
                        callVideoAdClick();
                    }
                }


                @Override
                public final void onUnityAdsShowComplete(String adPlacementId, UnityAds.UnityAdsShowCompletionState state) {
                    SigmobLog.i(UnityAdsRewardVideoAdapter.this.getClass().getSimpleName() + " onUnityAdsShowComplete:" + adPlacementId);
                    if (placementId.equals(adPlacementId)) {

                        // Only COMPLETED grants the reward; SKIPPED and any other state report an
                        // unearned reward.
                        switch (state) {

                            case COMPLETED:

                                callVideoAdReward(true);

                                break;

                            case SKIPPED:
                            default:

                                callVideoAdReward(false);
                                break;

                        }
                        // Raised after the reward result for every completion state, so listeners
                        // see the reward outcome before the close.
                        callVideoAdClosed();
                    }
                }


            });
            // Cleared as soon as the show is requested, before any callback, so the same load
            // cannot be shown twice.
            ready = false;
        }catch (Throwable e){
            // Any throw during the show request, such as from a null serverMap, is reported as a
            // play error.
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }


    }

    @Override
    public void destroyAd() {
        // Only the ready flag is reset; nothing is released in the Unity SDK.
        ready = false;
    }
}
