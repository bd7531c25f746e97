/*
 * Holds two separate parts. A Builder fills a Config with an activity and layout ids keyed by
 * integers. StateLayout is a FrameLayout that stacks a content view and up to three state views
 * and keeps only one of them visible. StateLayout does not read a Config; it takes ready views
 * through setViews.
 */
package com.quanevik.appshelf.state;

import android.app.Activity;
import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The loading (0), empty (1) and error (2) layouts of a screen, and the container that shows the
 * content or one of them.
 */
public class StateViews {

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Config config;

        Builder(Activity activity) {
            config = new Config(activity);
        }

        public Builder setLayout(int key, int layout) {
            config.layouts.put(key, layout);
            return this;
        }

        /**
         * Returns the same Config every time, so setLayout calls made later still change a Config
         * already returned.
         */
        public Config build() {
            return config;
        }
    }

    public static class Config {
        public final Activity activity;
        public final SparseIntArray layouts = new SparseIntArray();

        Config(Activity activity) {
            this.activity = activity;
        }
    }

    public static class StateLayout extends FrameLayout {
        /**
         * Slots by index: 0 content, 1 loading, 2 empty, 3 error; show and the four show methods
         * rely on this order.
         */
        private final View[] views = new View[4];

        public StateLayout(Context context) {
            super(context);
        }

        /**
         * The content shows first; a null state view is left out.
         */
        public void setViews(View content, View loading, View empty, View error) {
            views[0] = content;
            views[1] = loading;
            views[2] = empty;
            views[3] = error;
            // Views are added in slot order, so later ones sit on top. Each view must have no
            // parent yet, because addView throws for a view that already has one.
            for (View view : views) {
                if (view != null) {
                    addView(view);
                }
            }
            show(0, false);
        }

        private void show(int index, boolean animate) {
            for (int i = 0; i < views.length; i++) {
                if (views[i] != null) {
                    views[i].setVisibility(i == index ? VISIBLE : GONE);
                }
            }
            // When the target slot is null, every view ends up GONE and nothing shows. The fade
            // runs only on a view that exists.
            if (animate && views[index] != null) {
                views[index].setAlpha(0f);
                views[index].animate().alpha(1f);
            }
        }

        public void showContent(boolean animate) {
            show(0, animate);
        }

        public void showLoading(boolean animate) {
            show(1, animate);
        }

        public void showEmpty(boolean animate) {
            show(2, animate);
        }

        public void showError(boolean animate) {
            show(3, animate);
        }
    }
}
