package com.vungle.warren;

import com.vungle.warren.error.VungleException;

/** Stand-in for the Vungle SDK (see Vungle). */
public interface LoadAdCallback {
    void onAdLoad(String id);

    void onError(String id, VungleException exception);
}
