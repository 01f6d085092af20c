/*
 * Loads a Vungle banner and hands its view to the framework. loadAd parses the requested "WxH"
 * size, maps the width to a Vungle banner size, stores the placement id and a muted
 * BannerAdConfig, and calls Banners.loadBanner. A load counts as successful only if
 * Banners.canPlayAd agrees. getBannerView must come after a successful load: it lazily builds the
 * VungleBanner from the stored id and config and wires its play callbacks to the framework's show,
 * click and show-error events. destroyAd tears the view down and resets the shared state.
 */
package com.velrilio.vungle;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.czhj.sdk.logger.SigmobLog;
import com.vungle.warren.AdConfig;
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomBannerAdapter;

import java.util.Map;

/**
 * Banner of Vungle.
 */
public class VungleBannerAdapter extends WMCustomBannerAdapter {
    /**
     * Created lazily in getBannerView and destroyed after each successful load, so it always
     * reflects the latest load.
     */
    private VungleBanner banner;
    /**
     * Built in loadAd and reused by getBannerView and by the canPlayAd check, so both use the size
     * that was loaded. It is null until a load gets past the size check.
     */
    private BannerAdConfig bannerConfig;
    /**
     * Placement id from the latest loadAd. It is stored even when that load then fails on activity
     * or size.
     */
    private String adUnitId;
    /**
     * Cleared at the start of each load and set only once onAdLoad passes the canPlayAd check.
     */
    private boolean adLoaded = false;

    @Override
    public void destroyAd() {
        // State is reset only when a view exists. If a load succeeded but no view was built yet,
        // adLoaded and adUnitId are kept.
        if (banner != null) {
            banner.destroyAd();
            banner = null;
            adLoaded = false;
            adUnitId = null;
        }
    }

    @Override
    public View getBannerView() {
        try {
            // The view is built at most once per successful load, because onAdLoad nulls any
            // previous view.
            if (banner == null) {
                // Before any load, adUnitId and bannerConfig are null and go to getBanner as they
                // are. If getBanner throws, the catch leaves banner null and null is returned.
                banner = Banners.getBanner(adUnitId, bannerConfig, new PlayAdCallback() {
                    @Override
                    public void creativeId(String id) {
                        SigmobLog.i(VungleBannerAdapter.this.getClass().getSimpleName() + " creativeId()");
                    }

                    @Override
                    public void onAdStart(String id) {
                        SigmobLog.i(VungleBannerAdapter.this.getClass().getSimpleName() + " onAdStart()");
                    }

                    @Override
                    public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                        SigmobLog.i(VungleBannerAdapter.this.getClass().getSimpleName() + " onAdEnd()");
                    }

                    @Override
                    public void onAdEnd(String id) {
                        SigmobLog.i(VungleBannerAdapter.this.getClass().getSimpleName() + " onAdEnd:" + id);
                    }

                    @Override
                    public void onAdClick(String id) {
                        SigmobLog.i(VungleBannerAdapter.this.getClass().getSimpleName() + " onAdClick()");
                        callBannerAdClick();
                    }

                    @Override
                    public void onAdRewarded(String id) {
                        SigmobLog.i(VungleBannerAdapter.this.getClass().getSimpleName() + " onAdRewarded()");
                    }

                    @Override
                    public void onAdLeftApplication(String id) {
                        SigmobLog.i(VungleBannerAdapter.this.getClass().getSimpleName() + " onAdLeftApplication()");
                    }

                    @Override
                    public void onError(String id, VungleException exception) {
                        SigmobLog.i(VungleBannerAdapter.this.getClass().getSimpleName() + " onError " + exception.getLocalizedMessage());
                        // Render errors keep Vungle's own exception code and go to the show-error
                        // event, not the load-failure event.
                        callBannerAdShowError(new WMAdapterError(exception.getExceptionCode(), exception.getLocalizedMessage()));

                    }

                    @Override
                    public void onAdViewed(String id) {
                        SigmobLog.i(VungleBannerAdapter.this.getClass().getSimpleName() + " onAdViewed()");
                        // The impression is reported on onAdViewed; onAdStart only logs.
                        callBannerAdShow();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return banner;
    }

    @Override
    public boolean isReady() {
        // Right after a successful load the old view has been destroyed, so this is false until
        // getBannerView builds the new one. Both conditions must hold.
        return banner != null && adLoaded;
    }

    @Override
    public void loadAd(Activity activity, Map<String, Object> map, Map<String, Object> adMap) {
        try {
            adLoaded = false;
            // Stays null unless the requested width matches one of the three Vungle banner sizes.
            // A null size fails the load below.
            AdConfig.AdSize adSize = null;
            try {
                // For example, "728x90" gives width 728, which is compared with BANNER,
                // BANNER_SHORT and BANNER_LEADERBOARD in that order. With no "x", indexOf is -1
                // and substring(0, -1) throws, so adSize stays null. A missing entry throws a
                // NullPointerException with the same result.
                String s = (String) adMap.get("adSize");
                int width = Integer.parseInt(s.substring(0, s.indexOf("x")));
                // the height part is only validated
                Integer.parseInt(s.substring(s.indexOf("x") + 1));
                // Only the width picks the size; any height that parses as a number is accepted.
                if (width == AdConfig.AdSize.BANNER.getWidth()) {
                    adSize = AdConfig.AdSize.BANNER;
                } else if (width == AdConfig.AdSize.BANNER_SHORT.getWidth()) {
                    adSize = AdConfig.AdSize.BANNER_SHORT;
                } else if (width == AdConfig.AdSize.BANNER_LEADERBOARD.getWidth()) {
                    adSize = AdConfig.AdSize.BANNER_LEADERBOARD;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Read before the validity check so a later getBannerView uses this load's placement.
            adUnitId = (String) adMap.get("placementId");
            if (activity == null || adSize == null) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "loadAd with activity is null or adSize is error"));
                return;
            }

            bannerConfig = new BannerAdConfig();
            bannerConfig.setAdSize(adSize);
            // Banners are always requested muted.
            bannerConfig.setMuted(true);
            if (!TextUtils.isEmpty(adUnitId)) {
                SigmobLog.i(getClass().getSimpleName() + " loadAd " + adUnitId + ":" + Vungle.isInitialized());
                // There is no wait or retry when the SDK is not initialized; the load fails at
                // once.
                if (Vungle.isInitialized()) {

                    Banners.loadBanner(adUnitId, bannerConfig, new LoadAdCallback() {

                        @Override
                        public void onAdLoad(String id) {

                            // A load callback alone is not treated as success. The placement must
                            // also be playable at the configured size.
                            if (Banners.canPlayAd(adUnitId, bannerConfig.getAdSize())) {
                                SigmobLog.i(VungleBannerAdapter.this.getClass().getSimpleName() + " onAdLoad()");
                                adLoaded = true;
                                if (banner != null) {
                                    // Destroys any old view so the next getBannerView builds one
                                    // for the newly loaded ad.
                                    banner.destroyAd();
                                    banner = null;
                                }
                                callLoadSuccess();
                            } else {

                                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "Banners is onAdLoad but not canPlayAd id" + id));
                            }

                        }

                        @Override
                        public void onError(String id, VungleException exception) {
                            SigmobLog.i(VungleBannerAdapter.this.getClass().getSimpleName() + " onError id " + id);
                            // Load errors keep Vungle's exception code and message.
                            callLoadFail(new WMAdapterError(exception.getExceptionCode(), exception.getLocalizedMessage()));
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
            // Any throwable, such as a non-String placementId, becomes a load failure with the
            // generic adapter-load code.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }
}
