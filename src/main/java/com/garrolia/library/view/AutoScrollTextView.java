/*
 * Joins the texts of the notices into one line and lets the TextView's own marquee scroll it.
 */
package com.garrolia.library.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

/**
 * A one-line text that scrolls its notices past, one after the other, without end.
 */
public class AutoScrollTextView extends TextView {

    public abstract static class Notice {
        public abstract String getNotice();
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        // The marquee runs only while the view is selected, so it is selected here instead of
        // waiting for focus.
        setSelected(true);
    }

    public void setNotices(List<? extends Notice> notices) {
        StringBuilder text = new StringBuilder();
        for (Notice notice : notices) {
            // Eight spaces go between notices, and trim drops the gap after the last one: notices
            // A and B give "A        B".
            text.append(notice.getNotice()).append("        ");
        }
        setText(text.toString().trim());
    }
}
