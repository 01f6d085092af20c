/*
 * Loads a Unity Ads banner sized from the server-side "adSize" string and hands the resulting
 * BannerView to the mediation layer. loadAd checks activity and size, then placement id, then SDK
 * initialization, reporting the first problem via callLoadFail, before creating the view,
 * attaching a listener and starting the load. isReady needs both a live bannerView and the loaded
 * flag, which only onBannerLoaded sets; destroyAd releases the view and clears both. Listener
 * events are forwarded only when the reporting view's placement id equals the one requested.
 */
package com.velrilio.unity;

import android.app.Activity;
import android.text.TextUtils;

import com.czhj.sdk.logger.SigmobLog;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomBannerAdapter;

import java.util.Map;

public class UnityAdsBannerAdapter extends WMCustomBannerAdapter {
    private BannerView bannerView;
    /**
     * True only after the current view reported a successful load; reset on every new load and on
     * destroy.
     */
    private boolean loaded = false;

    @Override
    public void loadAd(final Activity activity, Map<String, Object> localMap, Map<String, Object> serverMap) {
        try {


            // Cleared first so an earlier success cannot make isReady true while a new load is
            // pending.
            loaded = false;

            int width = 0;
            int height = 0;
            // Expects "WIDTHxHEIGHT", e.g. "320x50": indexOf("x") is 3, giving width 320 and
            // height 50. A null string or one without "x" throws, is swallowed, and leaves the
            // size at 0, which fails the check below.
            try {
                String adSizeStr = (String) serverMap.get("adSize");
                width = Integer.parseInt(adSizeStr.substring(0, adSizeStr.indexOf("x")));
                height = Integer.parseInt(adSizeStr.substring(adSizeStr.indexOf("x") + 1));
            } catch (Exception e) {
                e.printStackTrace();
            }

            final String placementId = (String) serverMap.get("placementId");
            SigmobLog.i(getClass().getSimpleName() + " loadAd:" + placementId + ":" + width + ":" + height + ":" + UnityAds.isInitialized());

            // Zero or negative sizes, including an unparsable "adSize", end the load here.
            if (activity == null || width <= 0 || height <= 0) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "loadAd with activity is null or adSize is error"));
                return;
            }
            if (TextUtils.isEmpty(placementId)) {
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "Unity gameId is null"));
                return;
            }
            if (!UnityAds.isInitialized()) {
                SigmobLog.i(getClass().getSimpleName() + " Unity is not Initialized and isInitializing is false");
                callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "Vungle is not Initialized and isInitializing is false"));
                return;
            }
            UnityBannerSize unityBannerSize = new UnityBannerSize(width, height);
            bannerView = new BannerView(activity, placementId, unityBannerSize);
            bannerView.setListener(new BannerView.IListener() {

                @Override
                public final void onBannerLoaded(BannerView bannerView) {
                    SigmobLog.i(UnityAdsBannerAdapter.this.getClass().getSimpleName() + " onBannerLoaded:" + bannerView.getPlacementId());
                    // Events for a different placement are logged but not forwarded.
                    if (placementId.equals(bannerView.getPlacementId())) {
                        loaded = true;
                        callLoadSuccess();
                    }
                }


                @Override
                public final void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
                    SigmobLog.i(UnityAdsBannerAdapter.this.getClass().getSimpleName() + " onBannerFailedToLoad:" + bannerView.getPlacementId() + ":" + errorInfo.errorCode + "-" + errorInfo.errorMessage);
                    if (placementId.equals(bannerView.getPlacementId())) {
                        callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), errorInfo.errorMessage));
                    }
                }


                @Override
                public final void onBannerClick(BannerView bannerView) {
                    SigmobLog.i(UnityAdsBannerAdapter.this.getClass().getSimpleName() + " onBannerClick:" + bannerView.getPlacementId());
                    if (placementId.equals(bannerView.getPlacementId())) {
                        callBannerAdClick();
                    }
                }


                @Override
                public final void onBannerLeftApplication(BannerView bannerView) {
                    SigmobLog.i(UnityAdsBannerAdapter.this.getClass().getSimpleName() + " onBannerLeftApplication:" + bannerView.getPlacementId());
                }
            });

            bannerView.load();
        } catch (Throwable e) {
            // Also catches failures such as a null serverMap, turning them into a load failure.
            callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), e.getMessage()));
        }
    }

    @Override
    public boolean isReady() {
        return bannerView != null && loaded;
    }

    @Override
    public BannerView getBannerView() {
        // Returns null before any load or after destroyAd.
        SigmobLog.i(getClass().getSimpleName() + " getBannerView()");
        return bannerView;
    }

    @Override
    public void destroyAd() {
        SigmobLog.i(getClass().getSimpleName() + " destroy");
        // Guarded so repeated destroy calls are harmless; clearing loaded keeps isReady false
        // afterwards.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
            loaded = false;
        }
    }
}
