/*
 * Loads and plays a Vungle full-screen interstitial by placement id. loadAd stores the id from its
 * extras and calls Vungle.loadAd only when the SDK is already initialized, reporting the load
 * result through callLoadSuccess or callLoadFail. isReady asks Vungle.canPlayAd for the stored id.
 * showAd reads the id again from its own extras, plays it, and maps the play callbacks to the
 * framework's show, click, close and play-error events.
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
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Vungle interstitial ad.
 */

public class VungleInterstitialAdapter extends WMCustomInterstitialAdapter {

    /**
     * Placement id shared by loadAd, isReady and showAd. showAd overwrites it with the id passed
     * at show time.
     */
    private String adUnitId;

    @Override
    public void destroyAd() {
        // Only the id is cleared, so isReady returns false afterwards. No Vungle call is made
        // here.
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
            // A value that is not a String throws ClassCastException, which the outer catch
            // reports as a load failure.
            adUnitId = (String) extraHashMap.get("placementId");
            if (!TextUtils.isEmpty(adUnitId)) {
                SigmobLog.i(getClass().getSimpleName() + " loadAd " + adUnitId + ":" + Vungle.isInitialized());
                // An uninitialized SDK fails the load at once; no init is started from here.
                if (Vungle.isInitialized()) {

                    Vungle.loadAd(adUnitId, new LoadAdCallback() {
                        @Override
                        public void onAdLoad(String id) {

                            SigmobLog.i(VungleInterstitialAdapter.this.getClass().getSimpleName() + " onAdLoad()");
                            // Success is reported on the load callback directly, with no canPlayAd
                            // check.
                            VungleInterstitialAdapter.this.callLoadSuccess();
                        }

                        @Override
                        public void onError(String id, VungleException exception) {
                            SigmobLog.i(VungleInterstitialAdapter.this.getClass().getSimpleName() + " onError " + id);
                            // Load errors keep Vungle's exception code and message.
                            VungleInterstitialAdapter.this.callLoadFail(new WMAdapterError(exception.getExceptionCode(), exception.getLocalizedMessage()));
                        }
                    });


                } else {
                    String msg = "Vungle is not Initialized and isInitializing is false";
                    SigmobLog.i(getClass().getSimpleName() + " " + msg);
                    callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), msg));
                }
            } else {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "Vungle placement_id is null"));
            }

        } catch (Throwable e) {
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> placement, Map<String, Object> extraHashMap) {
        try {
            // The id comes from the show extras, not from loadAd. If that entry is missing, a play
            // error is raised even when a load succeeded.
            adUnitId = (String) extraHashMap.get("placementId");
            if (!TextUtils.isEmpty(adUnitId)) {
                SigmobLog.i(getClass().getSimpleName() + " presentVideoAd " + adUnitId);
                // No AdConfig is passed, so the SDK's defaults apply to playback.
                Vungle.playAd(adUnitId, null, new PlayAdCallback() {
                    @Override
                    public void creativeId(String id) {
                        SigmobLog.i(VungleInterstitialAdapter.this.getClass().getSimpleName() + " creativeId()");
                    }

                    @Override
                    public void onAdStart(String id) {
                        SigmobLog.i(VungleInterstitialAdapter.this.getClass().getSimpleName() + " onAdStart()");
                        // The framework's show event fires when playback starts.
                        VungleInterstitialAdapter.this.callVideoAdShow();
                    }

                    @Override
                    public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                        // This variant only logs; the close event comes from the one-argument
                        // onAdEnd.
                        SigmobLog.i(VungleInterstitialAdapter.this.getClass().getSimpleName() + " onAdEnd " + completed);
                    }

                    @Override
                    public void onAdEnd(String id) {
                        SigmobLog.i(VungleInterstitialAdapter.this.getClass().getSimpleName() + " onAdEnd()");
                        // This is the only place the close event is raised.
                        VungleInterstitialAdapter.this.callVideoAdClosed();

                    }

                    @Override
                    public void onAdClick(String id) {
                        SigmobLog.i(VungleInterstitialAdapter.this.getClass().getSimpleName() + " onAdClick()");
                        VungleInterstitialAdapter.this.callVideoAdClick();
                    }

                    @Override
                    public void onAdRewarded(String id) {
                        // Reward callbacks are ignored for interstitials.
                        SigmobLog.i(VungleInterstitialAdapter.this.getClass().getSimpleName() + " onAdRewarded()");
                    }

                    @Override
                    public void onAdLeftApplication(String id) {
                        SigmobLog.i(VungleInterstitialAdapter.this.getClass().getSimpleName() + " onAdLeftApplication()");
                    }

                    @Override
                    public void onError(String id, VungleException exception) {
                        SigmobLog.i(VungleInterstitialAdapter.this.getClass().getSimpleName() + " onError " + exception.getMessage());
                        // Play errors keep Vungle's exception code and go to the play-error event.
                        VungleInterstitialAdapter.this.callVideoAdPlayError(new WMAdapterError(exception.getExceptionCode(), exception.getLocalizedMessage()));
                    }

                    @Override
                    public void onAdViewed(String id) {
                        // Only logs; the impression was already reported at onAdStart.
                        SigmobLog.i(VungleInterstitialAdapter.this.getClass().getSimpleName() + " onAdViewed()");
                    }
                });
            } else {
                // Only an empty id is checked here; whether a load finished is left to
                // Vungle.playAd.
                callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "Please load the ad before showing it!"));
            }
        } catch (Throwable e) {
            // Any throwable during show becomes a play error under the generic adapter-play code.
            callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), e.getMessage()));
        }
    }
}
