/*
 * Adds the same spacing around every RecyclerView item: vertical on the top and bottom, horizontal
 * on the left and right.
 */
package com.garrolia.topline.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int verticalSpacing;
    private int horizontalSpacing;


    public SpacingItemDecoration(int verticalSpacing,int horizontalSpacing){
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item gets spacing on both sides, so neighbouring items end up twice the value
        // apart; for example, 8 px gives 16 px between rows.
        outRect.bottom = verticalSpacing;
        outRect.top = verticalSpacing;
        outRect.left = horizontalSpacing;
        outRect.right = horizontalSpacing;
    }
}
