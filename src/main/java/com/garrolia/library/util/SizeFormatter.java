package com.garrolia.library.util;

import java.util.Locale;

/**
 * Byte counts as text in B, KB, MB or GB, with two decimals unless told otherwise.
 */
public class SizeFormatter {

    public static final int NO_DECIMAL = 0;
    private static final int DEFAULT_DECIMAL = 2;
    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    public static String formatSize(long size, boolean withUnit) {
        return format(size, size, withUnit, DEFAULT_DECIMAL);
    }

    public static String formatSize(long size, boolean withUnit, int decimals) {
        return format(size, size, withUnit, decimals);
    }

    /**
     * Formats size in the unit that suits total, e.g. 1.50 of 12.00MB.
     */
    public static String formatSize(long size, long total, boolean withUnit) {
        return format(size, total, withUnit, DEFAULT_DECIMAL);
    }

    private static String format(long size, long total, boolean withUnit, int decimals) {
        int unit = 0;
        double value = size;
        while (total >= 1024 && unit < UNITS.length - 1) {
            total /= 1024;
            value /= 1024;
            unit++;
        }
        String text = String.format(Locale.US, "%." + decimals + "f", value);
        return withUnit ? text + UNITS[unit] : text;
    }
}
