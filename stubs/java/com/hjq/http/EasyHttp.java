package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.request.GetRequest;

/**
 * Replacement for EasyHttp (com.hjq.http): starts requests on the configured server.
 */
public final class EasyHttp {
    private EasyHttp() {
    }

    /**
     * The owner is ignored, so requests are not cancelled with it, unlike EasyHttp, which ties
     * them to its lifecycle.
     */
    public static GetRequest get(LifecycleOwner owner) {
        return new GetRequest();
    }
}
