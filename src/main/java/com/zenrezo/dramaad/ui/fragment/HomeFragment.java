/*
 * Hosts the DPSdk drama home fragment inside this fragment's container.
 */
package com.zenrezo.dramaad.ui.fragment;

import android.view.View;

import com.bytedance.sdk.dp.DPSdk;
import com.zenrezo.dramaad.R;
import com.zenrezo.dramaad.app.AppFragment;
import com.zenrezo.dramaad.ui.activity.MainActivity;

/**
 *    desc   : 首页：短剧 SDK 的短剧首页
 */
public final class HomeFragment extends AppFragment<MainActivity> {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        // The child fragment manager ties the SDK page to this fragment's lifecycle, and replace
        // keeps one SDK fragment in the container even when the view is rebuilt.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, DPSdk.factory().createDramaHome().getFragment())
                .commit();
    }
}
