/*
 * Feeds a fixed list of fragments to a ViewPager by position. The page count is the list size, and
 * getItem returns the list entry directly. destroyItem is overridden to do nothing, so pages that
 * have been created stay in place as the user swipes away from them. Both the guide flow and the
 * home screen use this adapter.
 */
package com.garrolia.topline.components.guide.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.List;

public class GuidePagerAdapter<F extends Fragment> extends FragmentPagerAdapter  {

    /**
     * Held by reference, so the caller's list defines the pages and their order.
     */
    private List<F> fragments;
    private List<String> titles;

    public GuidePagerAdapter(FragmentManager fm, List<F> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁已创建的页面
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Falls back to the superclass title when no titles list is set.
        return titles == null ? super.getPageTitle(position) : titles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

}
