package com.garrolia.topline.utils;

import android.widget.Toast;

import com.quanevik.appshelf.components.ContextHolder;

public class ToastUtils {

	public static Toast toast;

	public static void showToast(int resId) {
		ToastUtils.showToast(resId, Toast.LENGTH_SHORT);
	}

	public static void showToast(int resId, int rime) {

		if (null == toast) {
			toast = Toast.makeText(ContextHolder.getContext(), resId, rime);
		} else {
			toast.setText(resId);
			toast.setDuration(rime);
		}
		toast.show();
	}

	public static void showToast(String resId) {
		ToastUtils.showToast(resId, Toast.LENGTH_SHORT);
	}

	public static void showToast(String resId, int rime) {
		if (null == toast) {
			toast = Toast.makeText(ContextHolder.getContext(), resId, rime);
		} else {
			toast.setText(resId);
			toast.setDuration(rime);
		}
		toast.show();
	}
}
