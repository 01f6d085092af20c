/*
 * A tap opens nothing here, yet reports leaving the application right after the click, which the
 * SDK reports only when the click takes the user out of the app.
 */
package com.unity3d.services.banners;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.unity3d.ads.UnityAds;

import standin.FullScreenAd;

/**
 * Stand-in for the Unity Ads SDK: a banner that loads once Unity Ads is initialized, then shows a
 * placeholder of its size and reports a tap as a click.
 */
public class BannerView extends FrameLayout {
    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        void onBannerClick(BannerView bannerView);

        void onBannerLeftApplication(BannerView bannerView);
    }

    private final String placementId;
    private final UnityBannerSize size;
    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        this.size = size;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void load() {
        FullScreenAd.MAIN.post(() -> {
            if (listener == null) {
                return;
            }
            if (!UnityAds.isInitialized() || TextUtils.isEmpty(placementId)) {
                listener.onBannerFailedToLoad(this, new BannerErrorInfo("NATIVE_ERROR", "cannot load banner " + placementId));
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            addView(FullScreenAd.label(getContext(), "AD · " + placementId, 0xFF3949AB), new LayoutParams((int) (size.getWidth() * density), (int) (size.getHeight() * density)));
            setOnClickListener(v -> {
                listener.onBannerClick(this);
                listener.onBannerLeftApplication(this);
            });
            listener.onBannerLoaded(this);
        });
    }

    public void destroy() {
        removeAllViews();
        setOnClickListener(null);
        listener = null;
    }
}
