/*
 * Loads and plays a Vungle rewarded video by placement id. loadAd stores the id and calls
 * Vungle.loadAd only when the SDK is already initialized, reporting the load result through
 * callLoadSuccess or callLoadFail. isReady asks Vungle.canPlayAd for the stored id. showAd reads
 * the id again from its own extras and plays it. The play callbacks drive the framework's show,
 * click, reward, close and play-error events in the order Vungle raises them.
 */
package com.velrilio.vungle;

import android.app.Activity;
import android.text.TextUtils;

import com.czhj.sdk.logger.SigmobLog;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomRewardAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Vungle reward ad.
 */

public class VungleRewardVideoAdapter extends WMCustomRewardAdapter {
    /**
     * Placement id shared by loadAd, isReady and showAd. showAd overwrites it with the id passed
     * at show time.
     */
    private String adUnitId;

    @Override
    public void destroyAd() {
        // Only the id is cleared, so isReady returns false afterwards. Nothing is released in the
        // SDK from here.
        adUnitId = null;
    }

    @Override
    public boolean isReady() {
        // A null or empty id returns false without asking the SDK.
        if (!TextUtils.isEmpty(adUnitId)) {
            return Vungle.canPlayAd(adUnitId);
        } else
            return false;
    }


    @Override
    public void loadAd(Activity activity, Map<String, Object> map, Map<String, Object> extraHashMap) {
        try {
            // A value that is not a String throws ClassCastException, which the outer catch turns
            // into a load failure.
            adUnitId = (String) extraHashMap.get("placementId");
            if (!TextUtils.isEmpty(adUnitId)) {
                SigmobLog.i(getClass().getSimpleName() + " loadAd " + adUnitId + ":" + Vungle.isInitialized());
                // An uninitialized SDK fails the load at once, with no wait or retry.
                if (Vungle.isInitialized()) {
                    Vungle.loadAd(adUnitId, new LoadAdCallback() {
                        @Override
                        public void onAdLoad(String id) {
                            SigmobLog.i(VungleRewardVideoAdapter.this.getClass().getSimpleName() + " onAdLoad()");
                            // Success is reported on the load callback itself, without a canPlayAd
                            // check.
                            VungleRewardVideoAdapter.this.callLoadSuccess();
                        }

                        @Override
                        public void onError(String id, VungleException exception) {
                            SigmobLog.i(VungleRewardVideoAdapter.this.getClass().getSimpleName() + " onError " + id);
                            // Load errors keep Vungle's exception code and localized message.
                            VungleRewardVideoAdapter.this.callLoadFail(new WMAdapterError(exception.getExceptionCode(), exception.getLocalizedMessage()));
                        }
                    });


                } else {
                    String msg = "Vungle is not Initialized and isInitializing is false";
                    SigmobLog.i(getClass().getSimpleName() + " " + msg);
                    callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), msg));
                }
            } else {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "Vungle unitId is null"));
            }
        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> placement, Map<String, Object> extraHashMap) {
        try {
            // The id comes from the show extras. A missing entry gives a play error even after a
            // successful load.
            adUnitId = (String) extraHashMap.get("placementId");
            if (!TextUtils.isEmpty(adUnitId)) {
                SigmobLog.i(getClass().getSimpleName() + " presentVideoAd " + adUnitId);
                // No AdConfig is passed, so the SDK's default playback settings apply.
                Vungle.playAd(adUnitId, null, new PlayAdCallback() {
                    @Override
                    public void creativeId(String id) {
                        SigmobLog.i(VungleRewardVideoAdapter.this.getClass().getSimpleName() + " creativeId()");
                    }

                    @Override
                    public void onAdStart(String id) {
                        SigmobLog.i(VungleRewardVideoAdapter.this.getClass().getSimpleName() + " onAdStart()");
                        // The show event fires when playback starts, not on onAdViewed.
                        VungleRewardVideoAdapter.this.callVideoAdShow();
                    }

                    @Override
                    public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                        // This variant only logs its completed flag; it does not decide the reward
                        // or the close.
                        SigmobLog.i(VungleRewardVideoAdapter.this.getClass().getSimpleName() + " onAdStart " + completed);
                    }

                    @Override
                    public void onAdEnd(String id) {
                        SigmobLog.i(VungleRewardVideoAdapter.this.getClass().getSimpleName() + " onAdEnd()");
                        // This is the only place the close event is raised, after any reward
                        // callback Vungle sent earlier.
                        VungleRewardVideoAdapter.this.callVideoAdClosed();

                    }

                    @Override
                    public void onAdClick(String id) {
                        SigmobLog.i(VungleRewardVideoAdapter.this.getClass().getSimpleName() + " onAdClick()");
                        VungleRewardVideoAdapter.this.callVideoAdClick();
                    }

                    @Override
                    public void onAdRewarded(String id) {
                        SigmobLog.i(VungleRewardVideoAdapter.this.getClass().getSimpleName() + " onAdRewarded()");
                        // The reward is granted as valid on every onAdRewarded. No completion flag
                        // is consulted, so the decision rests entirely on Vungle raising this
                        // callback.
                        VungleRewardVideoAdapter.this.callVideoAdReward(true);
                    }

                    @Override
                    public void onAdLeftApplication(String id) {
                        SigmobLog.i(VungleRewardVideoAdapter.this.getClass().getSimpleName() + " onAdLeftApplication()");
                    }

                    @Override
                    public void onError(String id, VungleException exception) {
                        SigmobLog.i(VungleRewardVideoAdapter.this.getClass().getSimpleName() + " onError " + exception.getMessage());
                        // Play errors keep Vungle's exception code and go to the play-error event.
                        VungleRewardVideoAdapter.this.callVideoAdPlayError(new WMAdapterError(exception.getExceptionCode(), exception.getLocalizedMessage()));
                    }

                    @Override
                    public void onAdViewed(String id) {
                        // Only logs; the impression was already reported at onAdStart.
                        SigmobLog.i(VungleRewardVideoAdapter.this.getClass().getSimpleName() + " onAdViewed()");
                    }
                });
            } else {
                // Only an empty id is checked; whether the ad finished loading is left to
                // Vungle.playAd.
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "Please load the ad before showing it!"));
            }
        } catch (Throwable e) {
            // Any throwable during show becomes a play error under the generic adapter-play code.
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }
}
