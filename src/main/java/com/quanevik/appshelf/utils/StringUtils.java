/*
 * True for null or a zero-length string; a string of spaces counts as not empty.
 */
package com.quanevik.appshelf.utils;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
