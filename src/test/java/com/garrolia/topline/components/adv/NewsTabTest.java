package com.garrolia.topline.components.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garrolia.library.util.PreferenceUtils;
import com.garrolia.topline.R;
import com.garrolia.topline.components.adv.events.ChannelTitleEvent;
import com.garrolia.topline.components.adv.events.RefreshEvent;
import com.garrolia.topline.components.adv.ui.ChannelActivity;
import com.garrolia.topline.components.model.Channel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsTabTest {

    public static class Events {
        final List<Object> posted = new ArrayList<>();

        @Subscribe
        public void on(RefreshEvent event) {
            posted.add(event);
        }

        @Subscribe
        public void on(ChannelTitleEvent event) {
            posted.add(event.getTitle());
        }
    }

    private static String grid(String my, String other) {
        List<Channel> grid = new ArrayList<>();
        grid.add(new Channel("我的频道", 1));
        for (String title : my.split(",")) {
            grid.add(new Channel(title, 3));
        }
        grid.add(new Channel("频道推荐", 2));
        for (String title : other.split(",")) {
            grid.add(new Channel(title, 4));
        }
        return new Gson().toJson(grid);
    }

    private static List<String> stored(int type) {
        List<String> titles = new ArrayList<>();
        List<Channel> grid = new Gson().fromJson(PreferenceUtils.getTitle(RuntimeEnvironment.getApplication()),
                new TypeToken<List<Channel>>() {
                }.getType());
        for (Channel channel : grid) {
            if (channel.getItemType() == type) {
                titles.add(channel.Title);
            }
        }
        return titles;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView text(RecyclerView list, int position, int id) {
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void channelEditorRemovesAddsMovesAndSelects() {
        PreferenceUtils.setTitle(RuntimeEnvironment.getApplication(),
                grid("推荐-tuijian,社会-shehui,娱乐-yule,体育-tiyu,科技-keji,财经-caijing", "军事-junshi,汽车-qiche"));
        Events events = new Events();
        EventBus.getDefault().register(events);
        ActivityController<ChannelActivity> controller = Robolectric.buildActivity(ChannelActivity.class).setup();
        idle();
        RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.recyclerView);
        assertEquals("推荐", text(list, 1, R.id.tvChannel).getText().toString());

        // Edit mode, remove 社会: five channels are left and edit mode ends.
        text(list, 0, R.id.tvEdit).performClick();
        assertEquals("完成", text(list, 0, R.id.tvEdit).getText().toString());
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivDelete).performClick();
        idle();
        assertEquals("编辑", text(list, 0, R.id.tvEdit).getText().toString());
        // Add 汽车 (the last one), then drag it before 娱乐, finish.
        text(list, 9, R.id.tvChannel).performClick();
        idle();
        controller.get().onItemMove(6, 2);
        idle();
        text(list, 0, R.id.tvEdit).performClick();
        assertEquals(Arrays.asList("推荐-tuijian", "汽车-qiche", "娱乐-yule", "体育-tiyu", "科技-keji", "财经-caijing"),
                stored(3));
        assertEquals(Arrays.asList("社会-shehui", "军事-junshi"), stored(4));

        // Outside edit mode a tap on a channel selects its tab.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.rlItemView).performClick();
        assertTrue(controller.get().isFinishing());
        assertEquals(Arrays.asList((Object) "娱乐-yule"), events.posted);
        controller.get().findViewById(R.id.icon_collapse).performClick();
        assertTrue(events.posted.get(1) instanceof RefreshEvent);
        EventBus.getDefault().unregister(events);
    }
}
