package com.garrolia.topline.components.adv.logic;

import android.content.Context;
import android.content.Intent;

import com.garrolia.library.util.PreferenceUtils;
import com.garrolia.topline.components.adv.ui.ChannelActivity;
import com.garrolia.topline.components.model.Channel;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the cached channel JSON and exposes the item type 3 entries as tabs.
 */
public class ChannelManager {
    private List<Channel> channels = new ArrayList<>();
    private List<Channel> myChannels = new ArrayList<>();
    private Context context;

    public ChannelManager(Context context) {
        this.context = context;
    }

    /**
     * 根据传递的tital值获取tablayou的索引值
     */
    public int indexOfTitle(String title) {
        // Returns 0 when no channel matches, the same as a match at position 0. The title must not
        // be null.
        int index=0;
        for (int i = 0; i < myChannels.size(); i++) {
           if(title.equals(myChannels.get(i).Title)){
               index+=i;
           }
        }
        return index;
    }

    public List<Channel> loadChannels() {
        channels.clear();
        myChannels.clear();
        // With nothing cached, both lists stay empty.
        if (!PreferenceUtils.getTitle(context).equals("")) {
            String title2 = PreferenceUtils.getTitle(context);
            try {
                Type typenew = new com.d.a.c.a_2<List<Channel>>() {
                }.b();
                List<Channel> advInfos2 = new com.d.a.e().a(title2, typenew);
                // Only a list whose first entry has Version 1 is used. An empty or unparsable list
                // throws, is caught, and leaves no channels.
                if (advInfos2.get(0).Version == 1) {
                    channels.addAll(advInfos2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (channels != null) {
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i).getItemType() == 3) {
                    myChannels.add(channels.get(i));
                }
            }
        }
        // Returns the internal list itself, which the next call clears and refills.
        return myChannels;
    }

    /**
     * tablayout点击事件
     */
    public void reportChannelClick(int position, List<Channel> channels) {
        // position must index into channels.
        HashMap<String, String> map = new HashMap<>();
        map.put("type_name", channels.get(position).Title);
        MobclickAgent.onEvent(context, "news_type", map);
        // 埋点 布点
    }

    /**
     * 打开频道编辑的页面
     */

    public void openChannelEditor() {
        MobclickAgent.onEvent(context, "news_add");
        context.startActivity(new Intent(context, ChannelActivity.class));

    }


}
