/*
 * Format checks that reject a null string before any matcher runs.
 */
package com.quanevik.appshelf.util;

import android.util.Patterns;

import java.util.regex.Pattern;

public class Validator {

    /**
     * Anchored and used with matches(): a 1, a digit from 3 to 9, then nine more digits. For
     * example, 12345678901 fails on its second digit.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isPhone(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    public static boolean isEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
