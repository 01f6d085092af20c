package com.easyads.core.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.easyads.model.SdkSupplier;

import standin.FullScreenAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the EasyAds aggregation SDK's splash ad: no ad network is reached. The supplier of
 * lowest priority is used; only Pangle ("csj") is supported, and it shows once the Pangle SDK starts
 * with the supplier's app id. The ad is a placeholder in the container, with a skip button, that
 * closes after {@link #DURATION_MS}.
 */
public class EasyAdSplash {
    public static final long DURATION_MS = 5000;

    private final Activity activity;
    private final ViewGroup container;
    private final EASplashListener listener;
    private final List<SdkSupplier> suppliers = new ArrayList<>();
    private boolean showInSingleActivity;
    private boolean ended;

    public EasyAdSplash(Activity activity, ViewGroup container, EASplashListener listener) {
        this.activity = activity;
        this.container = container;
        this.listener = listener;
    }

    public void addSupplier(SdkSupplier supplier) {
        suppliers.add(supplier);
    }

    /** Taken and not used by the stand-in. */
    public void setShowInSingleActivity(boolean showInSingleActivity) {
        this.showInSingleActivity = showInSingleActivity;
    }

    public void loadAndShow() {
        if (suppliers.isEmpty()) {
            listener.onAdFailed("no supplier");
            return;
        }
        SdkSupplier supplier = Collections.min(suppliers, Comparator.comparingInt(s -> s.priority));
        if (!"csj".equals(supplier.tag) || TextUtils.isEmpty(supplier.adspotId)) {
            listener.onAdFailed("no splash ad for " + supplier.tag + " " + supplier.adspotId);
            return;
        }
        TTAdSdk.init(activity, new TTAdConfig.Builder().appId(supplier.appId).build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                show(supplier);
            }

            @Override
            public void fail(int code, String msg) {
                listener.onAdFailed(code + " " + msg);
            }
        });
    }

    private void show(SdkSupplier supplier) {
        FrameLayout ad = new FrameLayout(activity);
        ad.addView(FullScreenAd.label(activity, "AD · " + supplier.tag + " · " + supplier.adspotId, 0xFF3949AB), new FrameLayout.LayoutParams(-1, -1));
        TextView skip = FullScreenAd.label(activity, "跳过", 0x99000000);
        skip.setPadding(32, 16, 32, 16);
        ad.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        container.removeAllViews();
        container.addView(ad, new FrameLayout.LayoutParams(-1, -1));
        listener.onAdExposure();
        skip.setOnClickListener(v -> end(true));
        FullScreenAd.MAIN.postDelayed(() -> end(false), DURATION_MS);
    }

    private void end(boolean skipped) {
        if (ended) {
            return;
        }
        ended = true;
        container.removeAllViews();
        if (skipped) {
            listener.onAdSkip();
        }
        listener.onAdClose();
    }
}
