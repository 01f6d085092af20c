/*
 * ViewPager adapter over a list of fragments added up front. A fragment's position equals its
 * insertion order, and only the visible page is resumed.
 */
package com.zenrezo.dramaad.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : ViewPager 的 Fragment 适配器
 */
public final class FragmentPagerAdapter<F extends Fragment> extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<F> mFragmentSet = new ArrayList<>();

    public FragmentPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(F fragment) {
        mFragmentSet.add(fragment);
    }

    @Override
    public F getItem(int position) {
        // The FragmentManager asks for a position only when it holds no fragment for it, so every
        // page is expected to be added before the adapter is attached.
        return mFragmentSet.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentSet.size();
    }

    /**
     * 根据 Fragment 类型获取位置，没有这个类型时返回 -1
     */
    public int getFragmentIndex(Class<? extends F> clazz) {
        for (int i = 0; i < mFragmentSet.size(); i++) {
            // Matches the exact class, so subclasses don't count, and among duplicates the first
            // wins; for [Home, History, Web], WebFragment.class gives 2.
            if (mFragmentSet.get(i).getClass() == clazz) {
                return i;
            }
        }
        return -1;
    }
}
