/*
 * Finds the Activity behind a view, looking through the support library's tint wrapper that some
 * views get as their context.
 */
package com.garrolia.topline.utils;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.TintContextWrapper;
import android.view.View;

public class ActivityUtils {

    /**
     * 从view 获取activity
     */
    public static Activity getActivity(View view){
        Context context = view.getContext();
        // Tinted support views can carry a TintContextWrapper, so the Activity is its base
        // context.
        if (context instanceof TintContextWrapper) {
            return (Activity) ((TintContextWrapper) context).getBaseContext();
        }
        return (Activity) view.getContext();
    }
}
