package com.quanevik.appshelf.components.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.quanevik.appshelf.components.ContextHolder;

/**
 * Converts dp and sp to pixels with the display metrics of the application.
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics());
    }

    public static int sp2px(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics());
    }

    private static DisplayMetrics metrics() {
        return ContextHolder.getContext().getResources().getDisplayMetrics();
    }
}
