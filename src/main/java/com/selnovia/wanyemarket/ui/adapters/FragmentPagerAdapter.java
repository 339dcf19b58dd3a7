/*
 * Pager adapter over a fixed list of fragments supplied by the caller. Page i is the i-th
 * fragment, and the count is the list size. The support base class keeps pages it has already
 * added in the FragmentManager, so getItem is only asked for a page that does not exist yet.
 */
package com.selnovia.wanyemarket.ui.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * 固定页面的 Fragment 翻页适配器
 */
public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    List<Fragment> fragments;

    public FragmentPagerAdapter(List<Fragment> fragments, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
