/*
 * Debounces clicks app-wide: a call within 3 seconds after the last accepted click reports a rapid
 * click.
 */
package com.garrolia.topline.utils;

public class ClickGuard {
    //最后一次点击时间
    private static long lastClickTime;
    public static boolean isRapidClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A rapid call leaves lastClickTime unchanged, so the 3-second window always counts from
        // the last accepted click.
        if (0 < timeD && timeD < 3000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
