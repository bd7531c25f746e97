package com.quanevik.appshelf.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A list that asks its callback for more items when it is scrolled to its end. The footer lies
 * over the bottom of the list; it is moved to sit just below the last item and leaves sight while
 * that item is not shown.
 */
public class LoadMoreRecyclerView extends RecyclerView {

    public interface LoadMoreCallback {
        void onLoadMore();

        void onRefresh();
    }

    private LoadMoreFooterView footer;

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMoreFooter(LoadMoreFooterView footer, final LoadMoreCallback callback) {
        this.footer = footer;
        setClipToPadding(false);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateFooterPosition();
                if (dy > 0 && !canScrollVertically(1)) {
                    callback.onLoadMore();
                }
            }
        });
    }

    /**
     * Keeps room for the footer under the last item and moves the footer there.
     */
    public void updateFooterPosition() {
        if (footer == null) {
            return;
        }
        int footerHeight = footer.getHeight();
        if (getPaddingBottom() != footerHeight) {
            setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), footerHeight);
        }
        View last = getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
        Adapter adapter = getAdapter();
        if (last == null || adapter == null || getChildAdapterPosition(last) != adapter.getItemCount() - 1) {
            footer.setTranslationY(footerHeight);
        } else {
            footer.setTranslationY(Math.min(footerHeight, last.getBottom() - getHeight() + footerHeight));
        }
    }
}
