/*
 * Shows one stacked row per download entry: each setItems call rebuilds every row from the given
 * list, so the rows always match the most recent list passed in.
 */
package com.garrolia.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrolia.library.R;
import com.garrolia.library.entries.DLAppBean;

import java.util.List;

/**
 * The rows of one section of the download manager page, one under another: each download's name,
 * size or progress, and state.
 */
public class ItemListView extends LinearLayout {

    public ItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after super, so the rows stack vertically whatever orientation the layout XML
        // sets.
        setOrientation(VERTICAL);
    }

    public void setItems(List<DLAppBean> beans) {
        // Old rows are dropped first, so repeated calls replace the rows instead of adding to
        // them; an empty list leaves no rows.
        removeAllViews();
        for (DLAppBean bean : beans) {
            // Inflating with this view as parent but not attaching gives the row this
            // LinearLayout's layout params; addView then attaches it once.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_download_app, this, false);
            ((TextView) row.findViewById(R.id.app_name)).setText(bean.mAppName);
            ((TextView) row.findViewById(R.id.app_size)).setText(bean.isDownloading() ? bean.getProgressFmatStr() : bean.getFileSizeFmatStr());
            ((TextView) row.findViewById(R.id.app_status)).setText(bean.getDLStatusStr());
            addView(row);
        }
    }
}
