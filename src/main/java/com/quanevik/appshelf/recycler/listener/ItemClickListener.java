/*
 * Callback given the adapter, the clicked item view and a position.
 */
package com.quanevik.appshelf.recycler.listener;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemClickListener {

    void onItemClick(RecyclerView.Adapter adapter, View v, int position);
}
