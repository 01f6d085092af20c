package com.easyads.itf;

/** Stand-in for the EasyAds aggregation SDK: work to run once it is safe to. */
public interface BaseEnsureListener {
    void ensure();
}
