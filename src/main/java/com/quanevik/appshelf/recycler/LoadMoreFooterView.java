package com.quanevik.appshelf.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the loading, completed and error views shown under a LoadMoreRecyclerView.
 */
public class LoadMoreFooterView extends FrameLayout {

    public LoadMoreFooterView(Context context) {
        super(context);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
