package com.quanevik.appshelf.components.toast;

import android.widget.Toast;

import com.quanevik.appshelf.components.AppContext2;

public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(AppContext2.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
