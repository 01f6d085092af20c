package com.vungle.warren;

import android.content.Context;
import android.widget.FrameLayout;

import standin.FullScreenAd;

/**
 * Stand-in for the Vungle SDK: a banner placeholder of its size. It starts and is viewed when it
 * is attached to a window, reports a tap as a click, and ends when destroyed.
 */
public class VungleBanner extends FrameLayout {
    private final String id;
    private PlayAdCallback callback;
    private boolean clicked;

    VungleBanner(Context context, String id, AdConfig.AdSize size, PlayAdCallback callback) {
        super(context);
        this.id = id;
        this.callback = callback;
        float density = getResources().getDisplayMetrics().density;
        addView(FullScreenAd.label(context, "AD · " + id, 0xFF00897B), new LayoutParams((int) (size.getWidth() * density), (int) (size.getHeight() * density)));
        setOnClickListener(v -> {
            clicked = true;
            callback.onAdClick(id);
            callback.onAdLeftApplication(id);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (callback != null) {
            callback.onAdStart(id);
            callback.onAdViewed(id);
        }
    }

    public void destroyAd() {
        if (callback != null) {
            callback.onAdEnd(id, true, clicked);
            callback.onAdEnd(id);
            callback = null;
        }
        setOnClickListener(null);
        removeAllViews();
    }
}
