/*
 * Runs paged loading for a list screen. It builds a frame holding a LoadMoreRecyclerView and a
 * footer pinned to the bottom, then asks the subclass for pages through loadData. onRefresh
 * restarts at page 1 and clears the list, while onLoadMore asks for the current page only when its
 * guards pass. The subclass reports back through handleLoadResult or onRequestFinished. These
 * update the shared lastPage, loadInProgress and currentPage state, switch the footer between its
 * loading, completed and error views, and set the state view.
 */
package com.quanevik.appshelf.recycler.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import com.quanevik.appshelf.AppResources;
import com.quanevik.appshelf.components.utils.DensityUtils;
import com.quanevik.appshelf.utils.ViewUtils;
import com.quanevik.appshelf.recycler.LoadMoreAdapter;
import com.quanevik.appshelf.recycler.LoadMoreFooterView;
import com.quanevik.appshelf.recycler.LoadMoreRecyclerView;

public abstract class LoadMoreFragment<T extends Activity, Adapter extends LoadMoreAdapter<D, ?>, D>
        extends RecyclerFragment<T, Adapter> implements View.OnLayoutChangeListener, LoadMoreRecyclerView.LoadMoreCallback {

    private LoadMoreRecyclerView loadMoreView;
    private View loadingView;
    private View loadCompletedView;
    private View loadErrorView;

    private boolean lastPage;
    private AtomicBoolean loadInProgress = new AtomicBoolean(false);
    /**
     * Starts at 0. onRefresh sets it to 1 and each handleLoadResult adds 1, so after a refresh
     * page 1 is requested and the next load more asks for page 2.
     */
    private AtomicInteger currentPage = new AtomicInteger(0);
    private int pageSize = 20;

    public abstract void loadData(int page, int size, boolean clear);

    protected abstract void initFooter(LayoutInflater inflater, LoadMoreFooterView footer);

    /**
     * A short page ends the list: with pageSize 20, a result of 7 items is the last page, while
     * exactly 20 items is not.
     */
    protected boolean isLastPage(List<D> list) {
        return list == null || list.size() < pageSize;
    }

    protected void handleLoadResult(List<D> array, boolean isFirstPage) {
        // These flags are updated before the adapter check, so the in-progress flag is cleared
        // even when no adapter is set.
        lastPage = isLastPage(array);
        currentPage.incrementAndGet();
        loadInProgress.set(false);
        Adapter adapter = getAdapter();
        if (adapter == null) {
            getStateView().showEmpty(false);
        } else {
            int offsetIndex = adapter.addData(!isFirstPage, array);


            if (lastPage) {
                showLoadCompleted();
            } else {
                ViewUtils.setVisibility(loadingView, View.GONE);
            }
            // An empty list shows the empty state and hides the whole footer, overriding the
            // completed footer set just above.
            if (adapter.getItems().isEmpty()) {
                getStateView().showEmpty(false);
                hideFooter();
            } else {
                getStateView().showContent(true);
                if (!isFirstPage) {
                    // This keeps the view near where the new items begin. An offsetIndex of 20
                    // scrolls to position 19, and 0 stays at 0.
                    int position = Math.max(0, offsetIndex - 1);
                    getRecyclerView().scrollToPosition(position);
                }
            }
        }
    }

    protected int getPageSize() {
        return pageSize;
    }

    protected int getCurrentPage() {
        return currentPage.get();
    }

    public void showLoading() {
        ViewUtils.setVisibility(loadingView, View.VISIBLE);
        ViewUtils.setVisibility(loadCompletedView, View.GONE);
        ViewUtils.setVisibility(loadErrorView, View.GONE);
    }

    public void hideFooter() {
        ViewUtils.setVisibility(loadingView, View.GONE);
        ViewUtils.setVisibility(loadCompletedView, View.GONE);
        ViewUtils.setVisibility(loadErrorView, View.GONE);
    }

    public void showLoadError() {
        ViewUtils.setVisibility(loadingView, View.GONE);
        ViewUtils.setVisibility(loadCompletedView, View.GONE);
        ViewUtils.setVisibility(loadErrorView, View.VISIBLE);

    }

    public void showLoadCompleted() {
        ViewUtils.setVisibility(loadingView, View.GONE);
        ViewUtils.setVisibility(loadCompletedView, View.VISIBLE);
        ViewUtils.setVisibility(loadErrorView, View.GONE);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // This cast only holds because createContentView here builds a LoadMoreRecyclerView under
        // the id that super.initView looks up.
        loadMoreView = (LoadMoreRecyclerView) getRecyclerView();

        final LoadMoreFooterView footerView = (LoadMoreFooterView) view.findViewById(AppResources.IdResources.recycler_footer);

        loadingView = view.findViewById(AppResources.IdResources.recycler_footer_loading);
        loadCompletedView = view.findViewById(AppResources.IdResources.recycler_footer_load_completed);
        loadErrorView = view.findViewById(AppResources.IdResources.recycler_footer_load_error);
        if (loadErrorView != null) {
            // Tapping the error footer retries loading the next page
            loadErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLoadMore();
                }
            });
        }

        // The footer position is recomputed on every layout change of the recycler view.
        loadMoreView.addOnLayoutChangeListener(this);
        loadMoreView.setLoadMoreFooter(footerView, this);
    }

    protected void setCurrentPage(int page) {
        currentPage.set(page);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getHostActivity());
        root.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));


        LoadMoreRecyclerView recyclerView = new LoadMoreRecyclerView(getHostActivity());
        recyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setId(AppResources.IdResources.recyclerView);


        LoadMoreFooterView footerView = new LoadMoreFooterView(getHostActivity());
        // The footer is 50dp high and sits over the bottom edge of the full-size recycler view.
        FrameLayout.LayoutParams footViewLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(50.0F));
        footViewLP.gravity = Gravity.BOTTOM;
        footerView.setLayoutParams(footViewLP);
        footerView.setId(AppResources.IdResources.recycler_footer);
        // The subclass fills the footer here, and initView later finds the loading, completed and
        // error views by id within the content view.
        initFooter(inflater, footerView);

        root.addView(recyclerView);
        root.addView(footerView);
        return root;
    }


    @Override
    public void onRefresh() {
        getStateView().showLoading(false);
        // A refresh starts again from the first page.
        currentPage.set(1);
        loadData(currentPage.get(), pageSize, true);
    }

    @Override
    public void onLoadMore() {
        // Skipped after the last page, while a request is pending or with the adapter's load-more off.
        if (!lastPage && !loadInProgress.get() && getAdapter().isLoadMoreEnabled()) {
            // The flag is set before loadData so that further scroll or retry calls are skipped
            // until a result or onRequestFinished clears it.
            loadInProgress.set(true);
            showLoading();
            loadData(currentPage.get(), pageSize, false);
        }
    }

    /**
     * currentPage is left unchanged, so a retry after a failure asks for the same page again. On
     * success or failure, an absent or empty adapter switches the state view to error.
     */
    protected void onRequestFinished(boolean success) {
        loadInProgress.set(false);
        if (!success) {
            showLoadError();
        }
        Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItems().isEmpty()) {
            getStateView().showError(true);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        loadMoreView.updateFooterPosition();
    }
}
