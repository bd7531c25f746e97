/*
 * Shows the user's channels as swipeable pages with a tab strip, using ChannelManager for the list
 * and for analytics. The list is loaded once in initView and reloaded whenever a RefreshEvent or
 * ChannelTitleEvent arrives on EventBus; a ChannelTitleEvent also jumps to the named channel. Page
 * changes are reported as channel clicks.
 */
package com.garrolia.topline.components.adv.ui;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garrolia.library.component.BaseFragment;
import com.garrolia.library.stats.PageTracker;
import com.garrolia.library.util.StatisticsUtils;
import com.garrolia.topline.R;
import com.garrolia.topline.api.AppContext;
import com.garrolia.topline.components.adv.channel.ChannelPagerAdapter;
import com.garrolia.topline.components.adv.events.ChannelTitleEvent;
import com.garrolia.topline.components.adv.events.RefreshEvent;
import com.garrolia.topline.components.adv.logic.ChannelManager;
import com.garrolia.topline.components.model.Channel;
import com.garrolia.topline.databinding.AdvTopFragmentBinding;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AdvTopFragment extends BaseFragment {

    private AdvTopFragmentBinding binding;
    private ChannelManager channelManager;
    /**
     * The same list object that ChannelManager returns from loadChannels, so a reload refills it
     * in place.
     */
    private List<Channel> channels = new ArrayList<>();
    private ChannelPagerAdapter adapter;

    @Override
    protected ViewDataBinding createBinding(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_adv_top, container, false);
    }

    @Override
    public void reload() {
        binding = getBinding();
    }

    public String getPageName() {
            return "new_1";
    }


    @Override
    public void onStart() {
        super.onStart();
        // Paired with pageEnd in onStop; onResume and onPause pair the same way for PageTracker.
        StatisticsUtils.pageStart(getActivity(), getPageName());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }
    @Override
    public void onResume() {
        super.onResume();
        PageTracker.trackPageStart(getActivity(), getPageName());
    }

    @Override
    public void onPause() {
        super.onPause();
        PageTracker.trackPageEnd(getActivity(), getPageName());
    }
    @Override
    public void onStop() {
        super.onStop();
        StatisticsUtils.pageEnd(getActivity(), getPageName());
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Fires for swipes and tab taps alike, because setupWithViewPager links the tabs to
            // the pager; i indexes channels.
            channelManager.reportChannelClick(i, channels);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        channelManager = new ChannelManager(getActivity());
        // May be empty on first launch; the server fetch started here posts a RefreshEvent when it
        // completes.
        channels = channelManager.loadChannels();
        binding = getBinding();
        binding.setPresenter(channelManager);
        adapter = new ChannelPagerAdapter(getChildFragmentManager(), channels, getActivity());
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.addOnPageChangeListener(pageChangeListener);
        binding.tabLayout.setupWithViewPager(binding.viewPager, true);
        // Unselected tabs use the translucent color resource; the selected tab is white.
        binding.tabLayout.setTabTextColors(getResources().getColor(R.color.cb3ffffff), Color.WHITE);
    }

    //频道编辑的页面提交的tablayout插滚动
    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // Reads back what ChannelActivity or the server fetch has just stored in preferences.
        channels = channelManager.loadChannels();
        adapter.replaceChannels(channels);
    }

    // 实时更新新闻的tablayout页面的title的索引
    @Subscribe
    public void onEventMainThread(ChannelTitleEvent event) {
        String title = event.getTitle();
        channels = channelManager.loadChannels();
        adapter.replaceChannels(channels);
        // The reload must come first, because indexOfTitle searches the list that loadChannels
        // refills; an unknown title yields index 0.
        int index = channelManager.indexOfTitle(title);
        binding.viewPager.setCurrentItem(index);

    }

    @Override
    public void onDestroyView() {
        // Pairs with the register call in initView; without it, events would reach a fragment
        // whose view is gone.
        EventBus.getDefault().unregister(this);
        // Also empties the app-wide data cache as this view is torn down.
        AppContext.getInstance().getDataCache().clear();
        super.onDestroyView();
    }

}
