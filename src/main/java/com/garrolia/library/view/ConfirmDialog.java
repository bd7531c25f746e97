/*
 * Builds its title, message and two button views in the constructor, so every setter works any
 * time after construction. Each setter only passes a string resource id or a click listener on to
 * one of those views.
 */
package com.garrolia.library.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with a title, a message and two buttons, its views built in code.
 */
public class ConfirmDialog extends Dialog {

    private final TextView titleView;
    private final TextView messageView;
    private final Button leftButton;
    private final Button rightButton;

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp in pixels, e.g. 32 at density 2.0.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        // No bottom padding, since the message below brings its own top padding.
        titleView.setPadding(padding, padding, padding, 0);
        messageView = new TextView(context);
        messageView.setPadding(padding, padding, padding, padding);
        leftButton = new Button(context);
        rightButton = new Button(context);

        LinearLayout buttons = new LinearLayout(context);
        // The buttons sit at the end of the row, the left button first and then the right one.
        buttons.setGravity(Gravity.END);
        buttons.addView(leftButton);
        buttons.addView(rightButton);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleView);
        root.addView(messageView);
        root.addView(buttons);
        setContentView(root);
    }

    public void setTitleText(int resId) {
        titleView.setText(resId);
    }

    public void setMessageText(int resId) {
        messageView.setText(resId);
    }

    public void setLeftButtonText(int resId) {
        leftButton.setText(resId);
    }

    public void setRightButtonText(int resId) {
        rightButton.setText(resId);
    }

    public void setLeftButtonListener(View.OnClickListener listener) {
        // The listener is set as given; nothing here dismisses the dialog on click, so dismissing
        // is left to the listener.
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }
}
