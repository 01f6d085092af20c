/*
 * getVersion returns a fixed string here, whereas the SDK reports the version of its own build.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.FullScreenAd;

/**
 * Stand-in for the Unity Ads SDK: no ad network is reached. Each initialize starts a new session,
 * which succeeds for a non-empty game id; a placement loads once the session is up; a loaded
 * placement shows once, as {@link FullScreenAd}. Results come later on the main thread, and a load
 * result reaches every load listener still waiting, as the SDK's shared listeners do.
 */
public final class UnityAds {
    public enum UnityAdsInitializationError { INVALID_ARGUMENT }

    public enum UnityAdsLoadError { INITIALIZE_FAILED, INVALID_ARGUMENT }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private static boolean initialized;
    private static final Set<String> loaded = new HashSet<>();
    private static final List<Map.Entry<String, IUnityAdsLoadListener>> waiting = new ArrayList<>();

    private UnityAds() {
    }

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        boolean valid = !TextUtils.isEmpty(gameId);
        FullScreenAd.MAIN.post(() -> {
            initialized = valid;
            loaded.clear();
            waiting.clear();
            if (valid) {
                listener.onInitializationComplete();
            } else {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "gameId is empty");
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getVersion() {
        return "4.12.0";
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        waiting.add(new AbstractMap.SimpleEntry<>(placementId, listener));
        FullScreenAd.MAIN.post(() -> {
            boolean valid = initialized && !TextUtils.isEmpty(placementId);
            if (valid) {
                loaded.add(placementId);
            }
            for (Map.Entry<String, IUnityAdsLoadListener> entry : new ArrayList<>(waiting)) {
                if (valid) {
                    entry.getValue().onUnityAdsAdLoaded(placementId);
                } else {
                    entry.getValue().onUnityAdsFailedToLoad(placementId, initialized ? UnityAdsLoadError.INVALID_ARGUMENT
                            : UnityAdsLoadError.INITIALIZE_FAILED, "cannot load " + placementId);
                }
            }
            waiting.removeIf(entry -> entry.getKey().equals(placementId));
        });
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        if (!loaded.remove(placementId)) {
            FullScreenAd.MAIN.post(() -> listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, placementId + " is not loaded"));
            return;
        }
        FullScreenAd.show(activity, placementId, new FullScreenAd.Listener() {
            @Override
            public void onStart() {
                listener.onUnityAdsShowStart(placementId);
            }

            @Override
            public void onClick() {
                listener.onUnityAdsShowClick(placementId);
            }

            @Override
            public void onEnd(boolean completed) {
                listener.onUnityAdsShowComplete(placementId, completed ? UnityAdsShowCompletionState.COMPLETED : UnityAdsShowCompletionState.SKIPPED);
            }
        });
    }
}
