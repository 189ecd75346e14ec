/*
 * Pager adapter that serves a fixed list of fragments by position; the list's size sets the page
 * count and each page is the list element at that index.
 */
package com.tc.weiget.flexiblepaywebviewwidget.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class PayFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Same list object the caller passed in, not a copy.
     */
    private ArrayList<Fragment> fragments;

    public PayFragmentPagerAdapter(FragmentManager manager, ArrayList<Fragment> fragments) {
        super(manager);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
