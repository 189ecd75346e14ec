/*
 * Serves pager pages by index from a caller-supplied fragment list. It keeps every page alive by
 * skipping the base class's destroyItem.
 */
package com.tc.tcgirlpro_core2.module.message;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 定义适配器
 */
 
public class MessagePagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;

    public MessagePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
 
    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return fragments.get(position);
    }
 
    @Override
    public int getCount() {
        // A null list yields zero pages instead of an exception.
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * Not calling super keeps each page fragment attached when it scrolls out of range.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面
    }
}
