/*
 * Builds one AdvListFragment page per channel from a private copy of the channel list. Each title
 * is split at its first "-": the part before it becomes the tab label and the part after it the
 * code. replaceChannels swaps the list, and getItemPosition makes the pager recreate every page.
 */
package com.garrolia.topline.components.adv.channel;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.orhanobut.logger.Logger;
import com.garrolia.topline.components.adv.ui.AdvListFragment;
import com.garrolia.topline.components.model.Channel;

import java.util.ArrayList;
import java.util.List;

public class ChannelPagerAdapter extends FragmentStatePagerAdapter {

    public List<Channel> channels = new ArrayList<>();
    private Context context;

    public ChannelPagerAdapter(FragmentManager fm, List<Channel> channels, Context context) {
        super(fm);
        // The caller's channels are copied into this list, so changes to the caller's list reach
        // the pages only through replaceChannels.
        this.channels.addAll(channels);
        this.context = context;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Fragment getItem(int position) {

        String title = channels.get(position).Title;
        // E.g. "推荐-tuijian" gives titleCode "tuijian" and advTitle "推荐".
        String titleCode = title.substring(title.indexOf("-") + 1, title.length());

        Bundle bundle = new Bundle();
        bundle.putString("titleCode", titleCode);
        bundle.putString("title", title);
        bundle.putString("advTitle", title.substring(0, title.indexOf("-")));

        return Fragment.instantiate(context, AdvListFragment.class.getName(), bundle);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = channels.get(position).Title;
        Logger.d("title:" + title);
        return title.substring(0, title.indexOf("-"));
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as gone, so after replaceChannels all fragments
        // are rebuilt, even for channels that kept their place.
        return POSITION_NONE;
    }


    public void replaceChannels(List<Channel> channels) {
        this.channels.clear();
        this.channels.addAll(channels);
        notifyDataSetChanged();
    }
}
