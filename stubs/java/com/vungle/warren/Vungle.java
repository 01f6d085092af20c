/*
 * The consentMessageVersion given to updateConsentStatus and the AdConfig given to playAd are
 * ignored here, while the SDK keeps the consent version.
 */
package com.vungle.warren;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vungle.warren.error.VungleException;

import java.util.HashSet;
import java.util.Set;

import standin.FullScreenAd;

/**
 * Stand-in for the Vungle SDK: no ad network is reached. Each init starts a new session, which
 * succeeds for a non-empty app id; a placement loads once the session is up and can be played
 * once, as {@link FullScreenAd} over the activity in front. Results come later on the main thread.
 */
public final class Vungle {
    public enum Consent { OPTED_IN, OPTED_OUT }

    private static boolean initialized;
    private static Consent consent;
    private static Context context;
    private static Activity resumed;
    private static final Set<String> cached = new HashSet<>();

    /** Keeps the activity in front, over which an ad plays. */
    private static final Application.ActivityLifecycleCallbacks TRACKER = new Application.ActivityLifecycleCallbacks() {
        @Override public void onActivityCreated(Activity activity, Bundle state) { }
        @Override public void onActivityStarted(Activity activity) { }
        @Override public void onActivityResumed(Activity activity) { resumed = activity; }
        @Override public void onActivityPaused(Activity activity) { if (resumed == activity) resumed = null; }
        @Override public void onActivityStopped(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    };

    private Vungle() {
    }

    public static void init(String appId, Context context, InitCallback callback) {
        Context app = context.getApplicationContext();
        if (app != Vungle.context) {
            Vungle.context = app;
            ((Application) app).registerActivityLifecycleCallbacks(TRACKER);
        }
        boolean valid = !TextUtils.isEmpty(appId);
        FullScreenAd.MAIN.post(() -> {
            initialized = valid;
            cached.clear();
            Banners.loaded.clear();
            if (valid) {
                callback.onSuccess();
            } else {
                callback.onError(new VungleException(VungleException.NO_APP_ID, "app id is empty"));
            }
        });
    }

    static Context context() {
        return context;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void updateConsentStatus(Consent status, String consentMessageVersion) {
        consent = status;
    }

    public static Consent getConsentStatus() {
        return consent;
    }

    /** Fails as the SDK does when it is not initialized or the placement is empty; null if it may load. */
    static VungleException loadError(String id) {
        if (!initialized) {
            return new VungleException(VungleException.VUNGLE_NOT_INTIALIZED, "Vungle is not initialized");
        }
        return TextUtils.isEmpty(id) ? new VungleException(VungleException.PLACEMENT_NOT_FOUND, "no placement") : null;
    }

    public static void loadAd(String id, LoadAdCallback callback) {
        FullScreenAd.MAIN.post(() -> {
            VungleException error = loadError(id);
            if (error != null) {
                callback.onError(id, error);
                return;
            }
            cached.add(id);
            callback.onAdLoad(id);
        });
    }

    public static boolean canPlayAd(String id) {
        return cached.contains(id);
    }

    public static void playAd(String id, AdConfig config, PlayAdCallback callback) {
        if (resumed == null || !cached.remove(id)) {
            FullScreenAd.MAIN.post(() -> callback.onError(id, new VungleException(VungleException.AD_UNABLE_TO_PLAY, id + " cannot be played")));
            return;
        }
        // The ad is drawn over the resumed app activity, whereas the SDK starts its own activity
        // to play it.
        FullScreenAd.show(resumed, id, new FullScreenAd.Listener() {
            private boolean clicked;

            @Override
            public void onStart() {
                callback.onAdStart(id);
                callback.onAdViewed(id);
            }

            @Override
            public void onClick() {
                clicked = true;
                callback.onAdClick(id);
                // Nothing is opened on a click, yet leaving the application is reported at once.
                callback.onAdLeftApplication(id);
            }

            @Override
            public void onEnd(boolean completed) {
                if (completed) {
                    callback.onAdRewarded(id);
                }
                callback.onAdEnd(id, completed, clicked);
                callback.onAdEnd(id);
            }
        });
    }
}
