package com.velrilio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomAdapter;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Plays the WindMill host in the adapter tests: keeps every callback an adapter reports, in order. */
public final class RecordingHost implements WMCustomAdapter.Host {
    public final List<String> calls = new ArrayList<>();

    public static RecordingHost of(WMCustomAdapter adapter) {
        RecordingHost host = new RecordingHost();
        adapter.setHost(host);
        return host;
    }

    @Override
    public void onAdapterCallback(WMCustomAdapter adapter, String callback, Object value) {
        // Each entry is the callback name, then ": message" for errors or " value" otherwise; for
        // example "callVideoAdReward true".
        calls.add(value instanceof WMAdapterError ? callback + ": " + ((WMAdapterError) value).getMessage()
                : value == null ? callback : callback + " " + value);
    }

    /** Lets the SDKs' results that are due by then reach the adapters. */
    public static void idle(long millis) {
        // Advances the paused main looper; idle(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The full-screen ad that is showing, as the user sees it. */
    public static Dialog fullScreenAd() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks the first child of the dialog's content view, so a full-screen ad must be showing.
     */
    public static void tapFullScreenAd() {
        ((ViewGroup) fullScreenAd().findViewById(android.R.id.content)).getChildAt(0).performClick();
    }
}
