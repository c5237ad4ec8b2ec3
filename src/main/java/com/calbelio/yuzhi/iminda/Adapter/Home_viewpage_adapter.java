/*
 * Supplies fragments and tab titles to a ViewPager from a list and an array that share indexes;
 * the page count comes from the fragment list alone.
 */
package com.calbelio.yuzhi.iminda.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的适配器，fragments与titles按下标一一对应
 */
public class Home_viewpage_adapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private String[] titles;

    public Home_viewpage_adapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least as many entries as fragments, or this lookup goes past the end
        // of the array.
        return titles[position];
    }
}
