/*
 * Maps an AppStatus state onto the background, progress and text colors of a ButtonProgressBar,
 * and passes text and progress straight through to it. States are handled in pairs, and any value
 * not listed falls to the default branch. Colors come either from the two fields resolved at class
 * load or from fixed ARGB literals.
 */
package com.garrolia.library.download3;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.garrolia.library.R;
import com.garrolia.library.entries.AppStatus;
import com.garrolia.library.view.ButtonProgressBar;
import com.quanevik.appshelf.components.ContextHolder;

public class ButtonStyler {

    /**
     * Resolved once at class load, so ContextHolder must already have a context. Both fields read
     * R.color.download and so hold the same color.
     */
    static final int downloadColor = ContextCompat.getColor(ContextHolder.getContext(), R.color.download);
    static final int defaultColor = ContextCompat.getColor(ContextHolder.getContext(), R.color.download);

    /**
     * Because downloadColor and defaultColor are equal, APP_GO_ON/APP_TRY_AGAIN render the same as
     * APP_DOWNLOADING/APP_PREPARE, and the default branch looks the same as
     * APP_CAN_OPEN/APP_INSTALL. Only the disabled pair gets gray text.
     */
    public static void applyStateStyle(ButtonProgressBar buttonProgressBar, int state) {
        switch (state) {
            case AppStatus.APP_UN_ABLE:
            case AppStatus.APP_UN_ABLE_OPEN:
                buttonProgressBar.setBackgroundColor(0xFFDCDCDC);
                buttonProgressBar.setTextColor(Color.GRAY);
                buttonProgressBar.setProgressColor(0xFFDCDCDC);
                break;
            case AppStatus.APP_CAN_OPEN:
            case AppStatus.APP_INSTALL:
                buttonProgressBar.setBackgroundColor(downloadColor);
                buttonProgressBar.setProgressColor(downloadColor);
                buttonProgressBar.setTextColor(Color.WHITE);
                break;
            case AppStatus.APP_GO_ON:
            case AppStatus.APP_TRY_AGAIN:
                buttonProgressBar.setBackgroundColor(0xFFF1F1F1);
                buttonProgressBar.setProgressColor(defaultColor);
                buttonProgressBar.setTextColor(defaultColor);
                break;
            case AppStatus.APP_DOWNLOADING:
            case AppStatus.APP_PREPARE:
                buttonProgressBar.setBackgroundColor(0xFFF1F1F1);
                buttonProgressBar.setProgressColor(downloadColor);
                buttonProgressBar.setTextColor(downloadColor);
                break;
            default:
                buttonProgressBar.setBackgroundColor(defaultColor);
                buttonProgressBar.setTextColor(Color.WHITE);
                buttonProgressBar.setProgressColor(defaultColor);
                break;
        }
    }

    public static void setButtonText(ButtonProgressBar buttonProgressBar, String text) {
        buttonProgressBar.setText(text);
    }

    /**
     * The value is forwarded unchanged; no clamping to a range happens here.
     */
    public static void setButtonProgress(ButtonProgressBar buttonProgressBar, int percentage) {
        buttonProgressBar.setProgress(percentage);
    }
}
