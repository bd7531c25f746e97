/*
 * Reads strings and colors from the app's resources through the context held by ContextHolder, so
 * callers need no Context of their own.
 */
package com.garrolia.topline.utils;

import android.os.Build;

import com.quanevik.appshelf.components.ContextHolder;

public class ResourceUtils {
    public static String getString(int stringResId) {
        return ContextHolder.getContext().getString(stringResId);
    }

    public static String getFormattedString(int stringResId, Object... formatArgs) {
        return ContextHolder.getContext().getResources().getString(stringResId, formatArgs);
    }

    public static int getColor(int colorResId) {
        // From M onward the Context method is used; older versions fall back to
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return ContextHolder.getContext().getColor(colorResId);
        } else {
            return ContextHolder.getContext().getResources().getColor(colorResId);
        }
    }
}
