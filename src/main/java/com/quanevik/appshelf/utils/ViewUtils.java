/*
 * show and hide both go through setVisibility; hide uses GONE, so the view also gives up its
 * layout space.
 */
package com.quanevik.appshelf.utils;

import android.view.View;

/**
 * Visibility changes that accept a null view.
 */
public class ViewUtils {

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void show(View view) {
        setVisibility(view, View.VISIBLE);
    }

    public static void hide(View view) {
        setVisibility(view, View.GONE);
    }
}
