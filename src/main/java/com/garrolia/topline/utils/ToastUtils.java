/*
 * Shows toasts through one shared Toast that is built from the ContextHolder context and reused on
 * later calls.
 */
package com.garrolia.topline.utils;

import android.widget.Toast;

import com.quanevik.appshelf.components.ContextHolder;

public class ToastUtils {

	public static Toast toast;

	public static void showToast(int resId) {
		ToastUtils.showToast(resId, Toast.LENGTH_SHORT);
	}

	public static void showToast(int resId, int duration) {

		// Only the first call creates the Toast; later calls change its text and duration and show
		// it again.
		if (null == toast) {
			toast = Toast.makeText(ContextHolder.getContext(), resId, duration);
		} else {
			toast.setText(resId);
			toast.setDuration(duration);
		}
		toast.show();
	}

	public static void showToast(String text) {
		ToastUtils.showToast(text, Toast.LENGTH_SHORT);
	}

	public static void showToast(String text, int duration) {
		if (null == toast) {
			toast = Toast.makeText(ContextHolder.getContext(), text, duration);
		} else {
			toast.setText(text);
			toast.setDuration(duration);
		}
		toast.show();
	}
}
