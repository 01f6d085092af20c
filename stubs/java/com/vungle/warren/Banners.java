package com.vungle.warren;

import com.vungle.warren.error.VungleException;

import java.util.HashMap;
import java.util.Map;

import standin.FullScreenAd;

/**
 * Stand-in for the Vungle SDK: banners. A placement holds the one banner it was last asked to
 * load, at that load's size, until a view is made of it.
 */
public final class Banners {
    static final Map<String, AdConfig.AdSize> loaded = new HashMap<>();

    private Banners() {
    }

    public static void loadBanner(String id, BannerAdConfig config, LoadAdCallback callback) {
        VungleException error = Vungle.loadError(id);
        if (error == null) {
            // a new load replaces the placement's banner at once; onAdLoad tells when it is there
            loaded.put(id, config.getAdSize());
        }
        FullScreenAd.MAIN.post(() -> {
            if (error != null) {
                callback.onError(id, error);
            } else {
                callback.onAdLoad(id);
            }
        });
    }

    public static boolean canPlayAd(String id, AdConfig.AdSize size) {
        return size != null && size == loaded.get(id);
    }

    public static VungleBanner getBanner(String id, BannerAdConfig config, PlayAdCallback callback) {
        if (!canPlayAd(id, config.getAdSize())) {
            return null;
        }
        loaded.remove(id);
        return new VungleBanner(Vungle.context(), id, config.getAdSize(), callback);
    }
}
