package com.garrolia.topline.utils;

import android.os.Build;

import com.quanevik.appshelf.components.AppContext2;

public class ResourceUtils {
    public static String getString(int stringResId) {
        return AppContext2.getContext().getString(stringResId);
    }

    public static String getFormattedString(int stringResId, Object... formatArgs) {
        return AppContext2.getContext().getResources().getString(stringResId, formatArgs);
    }

    public static int getColor(int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return AppContext2.getContext().getColor(colorResId);
        } else {
            return AppContext2.getContext().getResources().getColor(colorResId);
        }
    }
}
