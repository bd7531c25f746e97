/*
 * Lets the user reorder the channel grid by drag and drop, then saves the result. It reads the
 * JSON list that ChannelManager stores and shows headers across a full row, with channels four to
 * a row. As ChannelTouchCallback reports moves, it reorders its list. On the close icon or back,
 * it writes the adapter's list back under the same preference key and posts a RefreshEvent so the
 * tab page reloads.
 */
package com.garrolia.topline.components.adv.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.garrolia.library.component.BaseActivity;
import com.garrolia.library.util.PreferenceUtils;
import com.garrolia.topline.R;
import com.garrolia.topline.components.adv.channel.ChannelEditAdapter;
import com.garrolia.topline.components.adv.events.RefreshEvent;
import com.garrolia.topline.components.adv.interaction.ChannelDragListener;
import com.garrolia.topline.components.adv.interaction.ChannelTouchCallback;
import com.garrolia.topline.components.model.Channel;
import com.garrolia.topline.utils.SpacingItemDecoration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * @desctiption 频道编辑的页面
 * <p>
 */
public class ChannelActivity extends BaseActivity implements ChannelDragListener {
    private RecyclerView recyclerView;
    private ChannelEditAdapter adapter;

    //频道编辑的页面所接收的tablayout集合
    private List<Channel> channels = new ArrayList<>();
    private List<Channel> allChannels = new ArrayList<>();
    private List<Channel> selectedChannels = new ArrayList<>();
    /**
     * Built in initViews; onDragStart relies on it, so drags can begin only after initViews has
     * run.
     */
    private ItemTouchHelper itemTouchHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // A move whose target is position 1 is ignored; in the grid ChannelManager builds, that is
        // the first slot after the 我的频道 header.
        if (toPosition != 1) {
            // Remove then insert performs the move: for a move from 2 to 4 in a, b, c, d, e, c
            // leaves index 2, d and e shift down one index, and c lands at 4, giving a, b, d, e,
            // c.
            Channel temp = channels.get(fromPosition);
            channels.remove(fromPosition);
            channels.add(toPosition, temp);
            adapter.notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void onDragStart(BaseViewHolder viewHolder) {
        Logger.d("开始拖动");
        // Drags start only through this call, since ChannelTouchCallback turns long-press dragging
        // off.
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void initVariables() {

    }

    @Override
    public void initViews() {
        super.initViews();
        // 读取缓存里面的数据
        loadChannelsFromCache();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        ImageView closeIcon = (ImageView) findViewById(R.id.icon_collapse);
        // Built only after loadChannelsFromCache has filled channels, the list this adapter
        // displays.
        adapter = new ChannelEditAdapter(channels, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        int gridLength =  getResources().getDimensionPixelSize(R.dimen.d_10);
        int gutterLength = getResources().getDimensionPixelSize(R.dimen.d_15);
        recyclerView.addItemDecoration(new SpacingItemDecoration(gridLength, gutterLength));
        recyclerView.setAdapter(adapter);
        //适配宽高做
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Channel cells (types 3 and 4) take one of four columns; headers and any other
                // type span the whole row. Six channels in a section fill one row of four and a
                // second row of two.
                int viewType = adapter.getItemViewType(position);
                return (viewType == 3 || viewType == 4) ? 1 : 4;
            }
        });

        // 实现频道上下左右的滑动事件
        ChannelTouchCallback itemTouchHelperCallback = new ChannelTouchCallback(this);
        itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        adapter.setDragListener(this);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(ChannelActivity.this, "type_close");
                finish();
                //把当前数值集合返回前一个页面 tablayout头布局的数据
                channels = adapter.getData();
                try {
                    Gson gson = new Gson();
                    String channeljson = gson.toJson(channels);
                    // Saved under the key that ChannelManager.loadChannels reads; that method
                    // keeps the list only if its first entry has Version 1.
                    PreferenceUtils.setTitle(ChannelActivity.this, channeljson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //通知关闭销毁刷新新闻页面
                EventBus.getDefault().post(new RefreshEvent());

            }
        });
    }

    @Override
    public void loadData() {
        super.loadData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // The same save-and-notify path as the close icon, so leaving either way stores the edited
        // order.
        channels = adapter.getData();
        try {
            Gson gson = new Gson();
            String channeljson = gson.toJson(channels);
            PreferenceUtils.setTitle(ChannelActivity.this, channeljson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //通知关闭销毁刷新新闻页面
        EventBus.getDefault().post(new RefreshEvent());
    }

    /**
     * Appends the cached entries to channels; with an empty or unparsable cache, channels stays as
     * it was. Returns null in every case.
     */
    public List<Channel> loadChannelsFromCache() {
        if (!PreferenceUtils.getTitle(ChannelActivity.this).equals("")) {
            String channelJson = PreferenceUtils.getTitle(ChannelActivity.this);
            try {
                Type type = new TypeToken<List<Channel>>() {
                }.getType();
                List<Channel> cachedChannels = new Gson().fromJson(channelJson, type);
                channels.addAll(cachedChannels);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("advInfos", channelJson);
        }
        return null;
    }

}
