/*
 * Shows a scrolling list of AdvResult.AdvInfo items for the titleCode and advTitle taken from the
 * fragment arguments. The base list fragment calls loadData, which hands the page, page size,
 * refresh flag and current adapter to AdvPresenter. showAdvs and hideProgress are the
 * AdvContract.AdvView callbacks that feed results and state back into the base class. reload(), a
 * Wi-Fi change and base-class paging all go through the same presenter loadList call. A HomeEvent
 * posted on the default EventBus scrolls the list back to the top; the fragment registers in
 * initView and unregisters in onDestroyView.
 */
package com.garrolia.topline.components.adv.ui;

import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.garrolia.library.component.BaseListFragment;
import com.garrolia.library.entries.AdvResult;
import com.garrolia.library.recevier.SystemBroadcastReceiver;
import com.garrolia.topline.R;
import com.garrolia.topline.components.adv.AdvPresenter;
import com.garrolia.topline.components.adv.channel.AdvAdapter;
import com.garrolia.topline.components.adv.interaction.AdvContract;
import com.garrolia.topline.components.home.event.HomeEvent;
import com.garrolia.topline.components.model.AdvInsertAdapter;
import com.garrolia.topline.components.model.AdvItemAdapter;
import com.quanevik.appshelf.recycler.decoration.DividerDecoration;
import com.quanevik.appshelf.recycler.listener.ItemClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AdvListFragment extends BaseListFragment<AdvAdapter, AdvResult.AdvInfo> implements AdvContract.AdvView {

    private AdvPresenter advPresenter;
    /**
     * Read from the arguments in initView and passed unchanged to every loadList call.
     */
    private String titleCode;
    private String advTitle;

    /**
     * The two item providers registered on the adapter in initData; both receive the display width
     * and height.
     */
    private AdvItemAdapter newsProvider;
    private AdvInsertAdapter adProvider;

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // The same dp_15 offset is passed as both margin arguments, and the divider line is 1 wide
        // and 1 high.
        int spacing = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        return new DividerDecoration.Builder()
                .setColor(getResources().getColor(R.color.divider))
                .setLineWidth(1)
                .setLineHeight(1)
                .setMargins(spacing, spacing)
                .build();
    }

    @Override
    public void loadData(int page, int pageSize, boolean refresh) {
        // Page, page size and refresh come from the base list fragment; the adapter is passed so
        // the presenter can work against the list's current items.
        advPresenter.loadList(page, pageSize, refresh, titleCode, advTitle, getAdapter());
    }

    @Override
    public void showAdvs(List<AdvResult.AdvInfo> list, boolean refresh) {
        // The list and refresh flag go straight to the base class handler without filtering.
        handleLoadResult(list, refresh);
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The guard avoids a second registration if onViewCreated runs again before onDestroyView()
        // unregisters, because EventBus throws when one subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The fragment must be created with arguments; getString returns null for a missing key,
        // and that null is passed on to each load.
        Bundle bundle = getArguments();
        titleCode = bundle.getString("titleCode");
        advTitle = bundle.getString("advTitle");
        // The presenter is given this fragment as its view.
        advPresenter = new AdvPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy(); the receiver field must be the same instance for both
        // calls.
        SystemBroadcastReceiver.addNetworkListener(receiver);
    }

    /**
     * Kept in a field so that onCreate and onDestroy add and remove the same listener instance.
     */
    private BroadcastListener receiver = new BroadcastListener();

    private class BroadcastListener implements SystemBroadcastReceiver.NetworkChangeListener {

        @Override
        public void onNetworkChanged(boolean connected, int networkType) {
            // Only Wi-Fi reloads; other network types, and the connected flag, are ignored.
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                // 重新加载列表
                advPresenter.loadList(1, 20, true, titleCode, advTitle, getAdapter());
            }
        }
    }


    @Override
    public void reload() {
        // The loading state is shown first, then the list reloads from page 1 with 20 items and
        // refresh set.
        showLoading(true);
        advPresenter.loadList(1, 20, true, titleCode, advTitle, getAdapter());
    }

    @Override
    public void hideProgress() {
        // Finishing progress switches the base fragment to its content view.
        showContent(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Display width and height in pixels, taken once here and handed to both item providers.
        int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        int height = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        AdvAdapter adapter = new AdvAdapter(getActivity(), titleCode);
        newsProvider = new AdvItemAdapter(LayoutInflater.from(getHostActivity()), getActivity(), width, height);
        adProvider = new AdvInsertAdapter(LayoutInflater.from(getHostActivity()), getHostActivity(), width, height, titleCode);
        // Load-more is off on the adapter.
        adapter.setLoadMoreEnabled(false);
        // Both providers go on the same adapter, news items first, then inserted ads.
        adapter.addItemProvider(newsProvider);
        adapter.addItemProvider(adProvider);
        setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter recyclerAdapter, View itemView, int position) {
                // The click is handed to the presenter with the adapter and position, so it can
                // look up the item itself.
                advPresenter.onItemClick(getActivity(), getAdapter(), position);
            }
        });
        super.initData(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SystemBroadcastReceiver.removeNetworkListener(receiver);
    }

    @Subscribe
    public void onEventMainThread(HomeEvent event) {
        // Any HomeEvent smooth-scrolls to the first row; the event's contents are not read.
        getRecyclerView().smoothScrollToPosition(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
