/*
 * Builds an item decoration whose color, thicknesses and margins are copied from the Builder once
 * and then stay fixed. RecyclerView calls getItemOffsets to reserve room after each item, and
 * onDraw to paint a rectangle into that room. Both ask isHorizontal on every call, so they follow
 * whatever layout manager the list holds at the time.
 */
package com.quanevik.appshelf.recycler.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a line after each item: under it in a vertical list (lineHeight thick), to its right in a
 * horizontal one (lineWidth thick). The margins keep the line off both ends.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Only the color is set, so the rectangles use Paint's default fill style.
     */
    private final Paint paint = new Paint();
    private final int lineWidth;
    private final int lineHeight;
    private final int marginStart;
    private final int marginEnd;

    private DividerDecoration(Builder builder) {
        paint.setColor(builder.color);
        lineWidth = builder.lineWidth;
        lineHeight = builder.lineHeight;
        marginStart = builder.marginStart;
        marginEnd = builder.marginEnd;
    }

    /**
     * A null layout manager, or one that is not a LinearLayoutManager, counts as vertical.
     */
    private static boolean isHorizontal(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        return manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the trailing side gets room: with lineHeight 2, every row, the last one included,
        // has 2 px below it.
        if (isHorizontal(parent)) {
            outRect.set(0, 0, lineWidth, 0);
        } else {
            outRect.set(0, 0, 0, lineHeight);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean horizontal = isHorizontal(parent);
        // Loops over the attached children only, and takes each line's position from that child's
        // own bounds.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (horizontal) {
                int left = child.getRight();
                // Here the margins apply to the top and bottom: a child from y 0 to 100 with
                // margins 8 and 8 gets a line from y 8 to 92.
                c.drawRect(left, child.getTop() + marginStart, left + lineWidth, child.getBottom() - marginEnd, paint);
            } else {
                int top = child.getBottom();
                c.drawRect(child.getLeft() + marginStart, top, child.getRight() - marginEnd, top + lineHeight, paint);
            }
        }
    }

    /**
     * Unset values stay 0, so a thickness that is never set reserves and draws nothing.
     */
    public static class Builder {
        private int color;
        private int lineWidth;
        private int lineHeight;
        private int marginStart;
        private int marginEnd;

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setLineWidth(int lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }

        public Builder setLineHeight(int lineHeight) {
            this.lineHeight = lineHeight;
            return this;
        }

        public Builder setMargins(int start, int end) {
            this.marginStart = start;
            this.marginEnd = end;
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(this);
        }
    }
}
