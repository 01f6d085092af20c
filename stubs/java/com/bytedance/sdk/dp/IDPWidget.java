package com.bytedance.sdk.dp;

import androidx.fragment.app.Fragment;

/** Stand-in for the short-drama (DP) SDK: a widget, shown as a fragment. */
public interface IDPWidget {
    Fragment getFragment();
}
