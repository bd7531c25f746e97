/*
 * Shows a short toast with the application context from ContextHolder, so no activity is needed,
 * but attach must have run.
 */
package com.quanevik.appshelf.components.toast;

import android.widget.Toast;

import com.quanevik.appshelf.components.ContextHolder;

public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(ContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
