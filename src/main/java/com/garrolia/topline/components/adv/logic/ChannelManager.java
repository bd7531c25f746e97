/*
 * Keeps the user's channel list, read from a JSON string in preferences, and hands back the type-3
 * entries as the tabs to show. When no usable cache exists, it asks the server and builds the full
 * editing grid. It then stores that grid under the same preference key and posts a RefreshEvent,
 * so the subscriber calls loadChannels again. It also reports tab selections to analytics and
 * opens the channel editor.
 */
package com.garrolia.topline.components.adv.logic;

import android.content.Context;
import android.content.Intent;

import com.garrolia.library.api.ApiConfig;
import com.garrolia.library.component.ActivityStateHelper;
import com.garrolia.library.entries.ChannelResponse;
import com.garrolia.library.lifecycle.HttpSubscriber;
import com.garrolia.library.lifecycle.SchedulerTransformers;
import com.garrolia.library.util.PreferenceUtils;
import com.garrolia.topline.components.adv.events.RefreshEvent;
import com.garrolia.topline.components.adv.ui.ChannelActivity;
import com.garrolia.topline.components.model.Channel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class ChannelManager {
    /**
     * Every cached entry, headers included; refilled by loadChannels.
     */
    private List<Channel> channels = new ArrayList<>();
    /**
     * Holds only type-3 entries. loadChannels returns this same list object and clears it in place
     * on each call, so callers holding it see later reloads.
     */
    private List<Channel> myChannels = new ArrayList<>();
    private Context context;

    public ChannelManager(Context context) {
        this.context = context;
    }

    /**
     * 根据传递的tital值获取tablayou的索引值
     */
    public int indexOfTitle(String title) {
        // index stays 0 when no title matches, which also selects the first tab.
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
        // With nothing cached, both lists stay empty until the server's channels arrive.
        if (!PreferenceUtils.getTitle(context).equals("")) {
            String channelJson = PreferenceUtils.getTitle(context);
            try {
                Type type = new TypeToken<List<Channel>>() {
                }.getType();
                List<Channel> cachedChannels = new Gson().fromJson(channelJson, type);
                // Only a list whose first entry has Version 1 is used. An empty list throws here
                // and, like a parse failure, is caught, leaving channels empty.
                if (cachedChannels.get(0).Version == 1) {
                    channels.addAll(cachedChannels);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (channels.isEmpty()) {
            // The fetch is asynchronous, so this call still returns an empty list; the tabs fill
            // once the RefreshEvent arrives.
            fetchChannels();
        }

        if (channels != null) {
            for (int i = 0; i < channels.size(); i++) {
                if (channels.get(i).getItemType() == 3) {
                    myChannels.add(channels.get(i));
                }
            }
        }
        return myChannels;
    }

    /**
     * 用服务器的频道建编辑页的格子(推荐的为我的频道，其余为其它频道)，存好后发 RefreshEvent
     */
    private void fetchChannels() {
        ActivityStateHelper.getAdvApi().fetchChannels(ApiConfig.NEWS_CHANNELS_URL, null, null, null)
                .compose(SchedulerTransformers.<ChannelResponse>ioMainTransformer())
                .subscribe(new HttpSubscriber<ChannelResponse>() {
                    @Override
                    public void onSuccess(ChannelResponse response) {
                        // Builds the grid in display order: header type 1, recommended channels as
                        // type 3, header type 2, then the rest as type 4. Titles take the form
                        // name-id; for example, recommended A with id 5 and non-recommended B with
                        // id 7 give 我的频道, A-5, 频道推荐, B-7.
                        List<Channel> grid = new ArrayList<>();
                        grid.add(new Channel("我的频道", 1));
                        for (ChannelResponse.DataBean data : response.data) {
                            if (data.isRecommend == 1) {
                                grid.add(new Channel(data.name + "-" + data.id, 3));
                            }
                        }
                        grid.add(new Channel("频道推荐", 2));
                        for (ChannelResponse.DataBean data : response.data) {
                            if (data.isRecommend != 1) {
                                grid.add(new Channel(data.name + "-" + data.id, 4));
                            }
                        }
                        // Stored before posting, so the subscriber's loadChannels finds the new
                        // grid.
                        PreferenceUtils.setTitle(context, new Gson().toJson(grid));
                        EventBus.getDefault().post(new RefreshEvent());
                    }

                    // On an HTTP error nothing is stored or posted, so the tabs stay as they were.
                    @Override
                    public void onHttpError(Response<ChannelResponse> response) {
                    }
                });
    }

    /**
     * tablayout点击事件
     */
    public void reportChannelClick(int position, List<Channel> channels) {
        HashMap<String, String> map = new HashMap<>();
        // position indexes the list passed in, which must hold at least position+1 entries.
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
