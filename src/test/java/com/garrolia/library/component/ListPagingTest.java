package com.garrolia.library.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrolia.library.R;
import com.quanevik.appshelf.components.AppContext2;
import com.quanevik.appshelf.recycler.multitype.ItemSource;
import com.quanevik.appshelf.recycler.multitype.ItemViewProvider;
import com.quanevik.appshelf.recycler.multitype.MultiTypeItem;
import com.quanevik.appshelf.ui.adapter.MultiTypeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListPagingTest {

    public static class Item implements MultiTypeItem {
        @Override
        public int getItemType() {
            return 0;
        }
    }

    static class Row implements ItemViewProvider<Item, RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(ItemSource<Item, RecyclerView.ViewHolder> source) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ItemSource<Item, RecyclerView.ViewHolder> source, ViewGroup parent) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(ItemSource<Item, RecyclerView.ViewHolder> source, int position, RecyclerView.ViewHolder holder) {
        }
    }

    /** A list screen as the app writes one: it records each page it is asked for. */
    public static class PagedFragment extends BaseListFragment<MultiTypeAdapter<Item, RecyclerView.ViewHolder>, Item> {
        final List<int[]> requests = new ArrayList<>();

        @Override
        protected void initData(android.os.Bundle savedInstanceState) {
            MultiTypeAdapter<Item, RecyclerView.ViewHolder> adapter = new MultiTypeAdapter<>();
            adapter.addItemProvider(new Row());
            setAdapter(adapter);
        }

        @Override
        public void loadData(int page, int size, boolean clear) {
            requests.add(new int[]{page, size, clear ? 1 : 0});
        }
    }

    private static List<Item> items(int n) {
        List<Item> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(new Item());
        }
        return list;
    }

    private PagedFragment open() {
        AppContext2.getInstance().attach(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class)
                .putExtra("pageTitle", "list")
                .putExtra("pageClassName", PagedFragment.class.getName())
                .putExtra("pageTag", "list");
        SingleFragmentActivity activity = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("list", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        return (PagedFragment) activity.getSupportFragmentManager().findFragmentByTag("list");
    }

    @Test
    public void pagesAppendAndRefreshReplaces() {
        PagedFragment fragment = open();
        // The first load is page 1, shown with the loading view.
        assertEquals(1, fragment.requests.get(0)[0]);
        assertEquals(20, fragment.requests.get(0)[1]);

        fragment.handleLoadResult(items(20), true);
        fragment.onLoadMore();
        assertEquals(2, fragment.requests.get(1)[0]);
        assertEquals(0, fragment.requests.get(1)[2]);
        // A second load-more waits while a page is pending.
        fragment.onLoadMore();
        assertEquals(2, fragment.requests.size());

        assertEquals(20, fragment.getAdapter().addData(true, new ArrayList<Item>()));
        fragment.handleLoadResult(items(5), false);
        assertEquals(25, fragment.getAdapter().getItems().size());

        fragment.onRefresh();
        assertTrue(fragment.getRefreshLayout() != null);
        assertEquals(1, fragment.requests.get(2)[0]);
        assertEquals(1, fragment.requests.get(2)[2]);
        fragment.handleLoadResult(items(3), true);
        assertEquals(3, fragment.getAdapter().getItems().size());
        assertFalse(fragment.getRefreshLayout().isRefreshing());
    }

    @Test
    public void failedPageShowsErrorFooterAndEmptyListTheErrorView() {
        PagedFragment fragment = open();
        View view = fragment.getView();
        fragment.onRequestFinished(false);
        assertEquals(View.VISIBLE, view.findViewById(R.id.recycler_footer_load_error).getVisibility());
        // With nothing loaded the whole list gives way to the error view.
        assertEquals(View.VISIBLE, fragment.getStateView().getChildAt(3).getVisibility());

        fragment.handleLoadResult(items(20), true);
        assertEquals(View.GONE, fragment.getStateView().getChildAt(3).getVisibility());
        view.findViewById(R.id.recycler_footer_load_error).performClick();
        assertEquals(2, fragment.requests.get(fragment.requests.size() - 1)[0]);
    }
}
