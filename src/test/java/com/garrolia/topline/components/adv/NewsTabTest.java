/*
 * Robolectric tests of the news tab, the article web page, the channel editor and the stored
 * channel list, all run against one local HTTP server. The tests edit NewsEndpoints' shared
 * article and ad lists to force failures or new items. openNewsTab builds HomeActivity, switches
 * to the news tab and waits until the tuijian page has rows. page finds a channel's list fragment
 * by its titleCode argument, tap clicks a row, and texts reads a row's visible text. Loads finish
 * off the main thread, so waitUntil polls with sleeps while draining the main looper.
 * AdDetailDownloadTest reuses the static helpers.
 */
package com.garrolia.topline.components.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrolia.library.api.ApiConfig;
import com.garrolia.topline.api.AppContext;
import com.garrolia.library.entries.AdvResult;
import com.garrolia.library.util.PreferenceUtils;
import com.garrolia.topline.R;
import com.garrolia.topline.components.adv.events.RefreshEvent;
import com.garrolia.topline.components.adv.logic.AdvFilters;
import com.garrolia.topline.components.adv.logic.ChannelManager;
import com.garrolia.topline.components.adv.ui.AdvListFragment;
import com.garrolia.topline.components.adv.ui.AdvTopFragment;
import com.garrolia.topline.components.adv.ui.ChannelActivity;
import com.garrolia.topline.components.adv.ui.WebViewActivity;
import com.garrolia.topline.components.home.event.HomeEvent;
import com.garrolia.topline.components.home.ui.HomeActivity;
import com.garrolia.topline.components.model.Channel;
import com.garrolia.topline.components.model.ModelContainer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;
import localserver.NewsEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class NewsTabTest {

    /**
     * Collects every RefreshEvent posted on the default EventBus while registered; the
     * channel-store test waits for its list to fill before it reads the channels again.
     */
    public static class Events {
        final List<Object> posted = new ArrayList<>();

        @Subscribe
        public void on(RefreshEvent event) {
            posted.add(event);
        }
    }

    /**
     * Base URL of the shared server, with a trailing slash since paths such as newspool/ are
     * appended directly; it stays null until the first startServer call.
     */
    static String base;

    /** One server for the run: the news tab keeps loaded lists (with its URLs) while the app runs. */
    @BeforeClass
    public static void startServer() throws IOException {
        // The server starts only while base is still null, so later calls from this class or
        // AdDetailDownloadTest keep the same URL.
        if (base == null) {
            base = LocalServer.create().start();
        }
        // Other test classes point the app elsewhere and leave lists in the app's data cache.
        AppContext.getInstance().getDataCache().clear();
        ApiConfig.BASE_URL = base;
        // The news root is the base plus newspool/, which the expected URLs such as
        // newspool/article/tuijian/0 rely on.
        ApiConfig.NEWS_BASE_URL = base + "newspool/";
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of 50 ms, about ten seconds, draining the main looper after each sleep
        // so that posted results get delivered; a condition still false after that fails through
        // assertTrue.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The news tab on a fresh install, opened from Home's 头条, with the list of its first channel loaded. */
    static HomeActivity openNewsTab() throws InterruptedException {
        // setup() takes the activity through create, start and resume before the rbNews click
        // switches Home to the news tab.
        final HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.binding.rbNews.performClick();
        // page gives null until the tuijian fragment exists, so it is checked first to keep
        // getAdapter from being called on null.
        waitUntil(() -> page(activity, "tuijian") != null && page(activity, "tuijian").getAdapter().getItemCount() > 0);
        idle();
        return activity;
    }

    /**
     * Searches the child fragments of each AdvTopFragment for the one whose titleCode argument
     * matches, skipping null slots. Returns null while no such page is attached.
     */
    static AdvListFragment page(HomeActivity activity, String titleCode) {
        for (Fragment top : activity.getSupportFragmentManager().getFragments()) {
            if (top instanceof AdvTopFragment) {
                for (Fragment page : top.getChildFragmentManager().getFragments()) {
                    if (page != null && titleCode.equals(page.getArguments().getString("titleCode"))) {
                        return (AdvListFragment) page;
                    }
                }
            }
        }
        return null;
    }

    static void tap(AdvListFragment page, int position) {
        // The row must be laid out, or findViewHolderForAdapterPosition gives null and this call
        // throws.
        page.getRecyclerView().findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Joins the texts of shown TextViews under a view in depth-first child order, each followed by
     * a bar. Hidden views and other leaves add nothing, so a news row gives for example 推荐新闻
     * 1|推荐日报|.
     */
    private static String texts(View view) {
        if (view instanceof ViewGroup) {
            String texts = "";
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts += texts(((ViewGroup) view).getChildAt(i));
            }
            return texts;
        }
        return view instanceof TextView && view.isShown() ? ((TextView) view).getText() + "|" : "";
    }

    @Test
    public void newsTabShowsChannelNewsAndAdsReloadsAndScrollsUp() throws InterruptedException {
        // Gives each tiyu ad an empty picture list in the shared endpoint data before the tab
        // loads, for the 体育 check below; the change stays in that static data for later tests.
        for (Map<String, Object> ad : NewsEndpoints.ADS.get("tiyu")) {
            ad.put("pic_url", new ArrayList<String>());
        }
        HomeActivity activity = openNewsTab();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab);
        assertEquals(6, tabs.getTabCount());
        assertEquals("科技", tabs.getTabAt(4).getText().toString());
        AdvListFragment page = page(activity, "tuijian");
        // Twenty news rows, an ad after every third.
        assertEquals(22, page.getAdapter().getItemCount());
        // With the list unscrolled, child 0 of the RecyclerView is the row at position 0, and
        // child 3 is the first ad.
        assertTrue(texts(page.getRecyclerView().getChildAt(0)).startsWith("推荐新闻 1|推荐日报|"));
        assertTrue(texts(page.getRecyclerView().getChildAt(3)).startsWith("推荐频道推广 1|"));
        assertEquals("应用1", page.getAdapter().getItem(3).appInfo.appName);

        // A channel whose first load fails (the server answers 500) shows the error view; its tap reloads.
        Map<String, Object> broken = new HashMap<>();
        // An empty map put first makes the yule list fail on its first load.
        NewsEndpoints.ARTICLES.get("yule").add(0, broken);
        tabs.getTabAt(2).select();
        // The page's whole visible text equals the error text alone, so no list row is shown
        // beside it.
        waitUntil(() -> page(activity, "yule") != null && texts(page(activity, "yule").getView()).equals("加载失败，点击重试|"));
        // Removed only once the error view shows, so the retry tap below loads the normal list.
        NewsEndpoints.ARTICLES.get("yule").remove(broken);
        ArrayList<View> error = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects the views whose text contains the string, ignoring case.
        page(activity, "yule").getView().findViewsWithText(error, "加载失败，点击重试", View.FIND_VIEWS_WITH_TEXT);
        error.get(0).performClick();
        waitUntil(() -> page(activity, "yule").getAdapter().getItemCount() == 22);

        // Ads whose picture lists came empty (体育's) show all the same.
        tabs.getTabAt(3).select();
        waitUntil(() -> page(activity, "tiyu") != null && page(activity, "tiyu").getAdapter().getItemCount() == 22);
        RecyclerView tiyu = page(activity, "tiyu").getRecyclerView();
        // Positions 3 and 7 are the two ad rows; each is scrolled into view first, since only
        // laid-out rows have views.
        for (int position : new int[]{3, 7}) {
            tiyu.scrollToPosition(position);
            idle();
            assertTrue(texts(tiyu.getLayoutManager().findViewByPosition(position)).startsWith("体育频道推广 "));
        }

        tabs.getTabAt(4).select();
        waitUntil(() -> page(activity, "keji") != null && page(activity, "keji").getAdapter().getItemCount() == 22);
        // Item 0 is 科技新闻 1, so the second news row comes at item 1.
        assertEquals("科技新闻 2", page(activity, "keji").getAdapter().getItem(1).title);

        // A failed pull stops the spinner; the next pull brings the server's newest article.
        final AdvListFragment keji = page(activity, "keji");
        NewsEndpoints.ARTICLES.get("keji").add(0, broken);
        // Turns the spinner on as a pull would, then calls onRefresh directly. With the broken
        // entry first the request fails, and the wait passes only once the fragment has turned the
        // spinner off.
        keji.getRefreshLayout().setRefreshing(true);
        keji.onRefresh();
        waitUntil(() -> !keji.getRefreshLayout().isRefreshing());
        NewsEndpoints.ARTICLES.get("keji").remove(broken);
        Map<String, Object> news = new HashMap<>();
        news.put("title", "科技快讯");
        // A createTime of now makes this article the newest, so after the refresh it is expected
        // at item 0.
        news.put("createTime", System.currentTimeMillis());
        NewsEndpoints.ARTICLES.get("keji").add(0, news);
        keji.onRefresh();
        waitUntil(() -> "科技快讯".equals(keji.getAdapter().getItem(0).title));

        // A second quick tap on the news tab scrolls the list to the top.
        keji.getRecyclerView().scrollToPosition(20);
        idle();
        // The test posts this HomeEvent with "scroll" for the second quick tap on the tab.
        EventBus.getDefault().post(new HomeEvent("scroll"));
        // idleFor moves the main looper's clock on three seconds, so a smooth scroll and any
        // delayed tasks run before the first visible position is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(0, ((LinearLayoutManager) keji.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void newsRowOpensItsArticleInTheWebView() throws InterruptedException {
        HomeActivity activity = openNewsTab();
        tap(page(activity, "tuijian"), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A news row passes its article URL as load_url and, unlike the ad row, is not checked for
        // a webView_type.
        assertEquals(base + "newspool/article/tuijian/0", next.getStringExtra("load_url"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        idle();
        WebView webView = (WebView) ((ViewGroup) web.findViewById(R.id.container)).getChildAt(0);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(base + "newspool/article/tuijian/0", shadow.getLastLoadedUrl());
        web.findViewById(R.id.refresh).performClick();
        // The refresh button reloads the current page once instead of loading a new URL.
        assertEquals(1, shadow.getReloadInvocations());

        // A failed load shows the error view; its tap reloads, and the next load hides it.
        shadow.getWebViewClient().onReceivedError(webView, -2, "offline", shadow.getLastLoadedUrl());
        // The error view is the container that holds the app_error_tex text.
        View error = (View) web.findViewById(R.id.app_error_tex).getParent();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());
        error.performClick();
        assertEquals(2, shadow.getReloadInvocations());
        shadow.getWebViewClient().onPageStarted(webView, shadow.getLastLoadedUrl(), null);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, webView.getVisibility());

        // A download that no installed app opens leaves the page as it was.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadow.getDownloadListener().onDownloadStart(base + "files/a.apk", "", "", "application/vnd.android.package-archive", 1);
        assertFalse(web.isFinishing());

        // Back goes through the page's history first; close leaves.
        shadow.setCanGoBack(true);
        web.findViewById(R.id.back).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        web.findViewById(R.id.close).performClick();
        assertTrue(web.isFinishing());
    }

    /**
     * Builds the JSON of a stored channel grid: a 我的频道 header of type 1, the comma-separated my
     * titles as type 3, a 频道推荐 header of type 2, then the other titles as type 4. An empty list
     * string still yields one channel with an empty title, since split returns one empty element.
     */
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

    /**
     * Parses the grid stored by PreferenceUtils.setTitle and returns, in stored order, the titles
     * of one item type, 3 for my channels and 4 for the others, as grid writes them.
     */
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

    static void idle() {
        // Runs every task already due on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView text(RecyclerView list, int position, int id) {
        // Reads a TextView from a bound row; the row at that position must be laid out.
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void channelEditorRemovesAddsMovesAndTheTabsFollow() throws InterruptedException {
        HomeActivity news = openNewsTab();
        TabLayout tabs = (TabLayout) news.findViewById(R.id.tab);
        // The editor icon is the first child of the container that also holds new_category_tip.
        ImageView editorIcon = (ImageView) ((ViewGroup) news.findViewById(R.id.new_category_tip).getParent()).getChildAt(0);
        editorIcon.performClick();
        ChannelActivity editor = Robolectric.buildActivity(ChannelActivity.class,
                shadowOf(news).getNextStartedActivity()).setup().get();
        idle();
        RecyclerView list = (RecyclerView) editor.findViewById(R.id.recyclerView);
        // Position 0 is the header row that carries the edit button, so the first channel, 推荐, is
        // at position 1.
        assertEquals("推荐", text(list, 1, R.id.tvChannel).getText().toString());

        // Edit mode, remove 社会: five channels are left and edit mode ends.
        text(list, 0, R.id.tvEdit).performClick();
        assertEquals("完成", text(list, 0, R.id.tvEdit).getText().toString());
        // Position 2 is 社会, the channel right after 推荐.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivDelete).performClick();
        idle();
        assertEquals("编辑", text(list, 0, R.id.tvEdit).getText().toString());
        // Add 国际 (the last one), drag it before 娱乐, finish and close: the tabs follow.
        text(list, 11, R.id.tvChannel).performClick();
        idle();
        // Added 国际 lands at position 6 after 财经; moving it from 6 to 2 puts it right after 推荐,
        // before 娱乐.
        editor.onItemMove(6, 2);
        idle();
        text(list, 0, R.id.tvEdit).performClick();
        // Closing the editor saves the grid and rebuilds the tabs, which the stored lists and tab
        // titles below check.
        editor.findViewById(R.id.icon_collapse).performClick();
        idle();
        assertEquals(Arrays.asList("推荐-tuijian", "国际-guoji", "娱乐-yule", "体育-tiyu", "科技-keji", "财经-caijing"),
                stored(3));
        assertEquals(Arrays.asList("社会-shehui", "军事-junshi", "汽车-qiche", "健康-jiankang"), stored(4));
        assertEquals(6, tabs.getTabCount());
        assertEquals("国际", tabs.getTabAt(1).getText().toString());

        // Outside edit mode a tap on a channel selects its tab.
        editorIcon.performClick();
        editor = Robolectric.buildActivity(ChannelActivity.class, shadowOf(news).getNextStartedActivity()).setup().get();
        idle();
        list = (RecyclerView) editor.findViewById(R.id.recyclerView);
        // Position 5 is 科技 in the new order 推荐, 国际, 娱乐, 体育, 科技, so its tab is index 4.
        list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.rlItemView).performClick();
        idle();
        assertTrue(editor.isFinishing());
        assertEquals(4, tabs.getSelectedTabPosition());
        assertEquals("科技", tabs.getTabAt(4).getText().toString());
    }

    @Test
    public void channelsComeFromTheServerWhenTheStoreIsEmptyOrBad() throws InterruptedException {
        Events events = new Events();
        EventBus.getDefault().register(events);
        ChannelManager manager = new ChannelManager(RuntimeEnvironment.getApplication());
        // Four stores go through in turn: empty, not JSON, an empty list, and a one-channel grid
        // whose Version field is rewritten from 1 to 0.
        for (String store : new String[]{"", "not json", "[]", grid("推荐-tuijian", "").replace("\"Version\":1", "\"Version\":0")}) {
            PreferenceUtils.setTitle(RuntimeEnvironment.getApplication(), store);
            // Cleared each round, so the wait sees only the event from this round's server load.
            events.posted.clear();
            // A bad or outdated store yields no channels at first; after the RefreshEvent, the
            // same call returns the six server channels.
            assertTrue(manager.loadChannels().isEmpty());
            waitUntil(() -> !events.posted.isEmpty());
            assertEquals(6, manager.loadChannels().size());
            assertEquals(Arrays.asList("军事-junshi", "汽车-qiche", "健康-jiankang", "国际-guoji"), stored(4));
        }
        // 科技 is the fifth of my six channels, index 4; 军事, stored only among the other channels,
        // gives 0.
        assertEquals(4, manager.indexOfTitle("科技-keji"));
        assertEquals(0, manager.indexOfTitle("军事-junshi"));
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void theEditorKeepsFiveChannels() {
        // Stores exactly five my channels, the number at which the editor refuses to remove more.
        PreferenceUtils.setTitle(RuntimeEnvironment.getApplication(),
                grid("推荐-tuijian,社会-shehui,娱乐-yule,体育-tiyu,科技-keji", "军事-junshi"));
        ChannelActivity activity = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        text(list, 0, R.id.tvEdit).performClick();
        // The rows bound again in edit mode, as after a scroll.
        list.getAdapter().notifyDataSetChanged();
        idle();
        // Rows 1 to 5 are the five channels after the header at 0. Each one's delete icon stays
        // invisible even after the rebind, and a long press on each leaves five stored.
        for (int position = 1; position <= 5; position++) {
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            assertEquals(View.INVISIBLE, row.findViewById(R.id.ivDelete).getVisibility());
            row.findViewById(R.id.rlItemView).performLongClick();
        }
        assertEquals(5, stored(3).size());
    }

    @Test
    public void advFilters() {
        AdvResult.AdvInfo advInfo = new AdvResult.AdvInfo();
        assertFalse(AdvFilters.hasImages(advInfo));
        advInfo.imageDTOList = new ArrayList<>();
        for (boolean expected : new boolean[]{false, true, true, false}) {
            assertEquals(expected, AdvFilters.hasImages(advInfo));
            advInfo.imageDTOList.add(new AdvResult.AdvInfo.ImageDTOListBean());
        }
        // hasNoApp holds until the app field is set; isMyChannel goes by the 我的频道 title.
        assertTrue(AdvFilters.hasNoApp(advInfo));
        advInfo.app = new AdvResult.AdvInfo.AppBean();
        assertFalse(AdvFilters.hasNoApp(advInfo));
        ModelContainer.ChannelItem item = new ModelContainer.ChannelItem();
        item.title = "我的频道";
        assertTrue(AdvFilters.isMyChannel(item));
        item.title = "频道推荐";
        assertFalse(AdvFilters.isMyChannel(item));
    }
}
