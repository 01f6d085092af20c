/*
 * Hosts the DPSdk drama history fragment inside this fragment's container.
 */
package com.zenrezo.dramaad.ui.fragment;

import android.view.View;

import com.bytedance.sdk.dp.DPSdk;
import com.zenrezo.dramaad.R;
import com.zenrezo.dramaad.app.AppFragment;
import com.zenrezo.dramaad.ui.activity.MainActivity;

/**
 *    desc   : 历史：短剧 SDK 的观看历史
 */
public final class HistoryFragment extends AppFragment<MainActivity> {

    public static HistoryFragment newInstance() {
        return new HistoryFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history;
    }

    @Override
    protected void initView(View view) {
        // The child fragment manager ties the nested SDK page to this fragment's lifecycle, and
        // replace swaps out any fragment already in the container when the view is built again.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, DPSdk.factory().createDramaHistory().getFragment())
                .commit();
    }
}
