package com.garrolia.library.download;

import android.content.Context;
import android.util.SparseArray;

import com.garrolia.library.R;
import com.garrolia.library.entries.AppStatus;
import com.quanevik.appshelf.components.ContextHolder;

public final class AppStateTexts {
    static final String installFormat;
    static final String installLargeFormat;
    static final String downloadLabel;
    static final SparseArray<String> labelsDefault = new SparseArray<String>();
    static final SparseArray<String> labelsUpgrade = new SparseArray<String>();
    static final SparseArray<String> labelsCompact = new SparseArray<String>();

    static {
        Context baseContext = ContextHolder.getApplication();
        installFormat = baseContext.getString(R.string.install_format);
        installLargeFormat = baseContext.getString(R.string.install_large_format);
        downloadLabel = baseContext.getString(R.string.dl);
        labelsDefault.put(1,
                baseContext.getString(R.string.app_upgrade));
        labelsDefault.put(8,
                baseContext.getString(R.string.preparing));
        labelsDefault.put(14,
                baseContext.getString(R.string.waiting_wifi));
        labelsDefault.put(4,
                baseContext.getString(R.string.dl2));
        labelsDefault.put(2,
                baseContext.getString(R.string.open));
        labelsDefault.put(11,
                baseContext.getString(R.string.open));
        labelsDefault.put(13,
                baseContext.getString(R.string.open));
        labelsDefault.put(5,
                baseContext.getString(R.string.download_again));
        labelsDefault.put(3,
                baseContext.getString(R.string.go_on));
        labelsDefault.put(7,
                baseContext.getString(R.string.dl_status_waiting));
        labelsDefault.put(10,
                baseContext.getString(R.string.btn_installing));
        labelsDefault.put(12,
                baseContext.getString(R.string.install_failed));
        labelsDefault.put(0,
                baseContext.getString(R.string.donwload));
        labelsDefault.put(9,
                baseContext.getString(R.string.donwload));
        labelsDefault.put(6,
                baseContext.getString(R.string.install));

        labelsUpgrade.put(1,
                baseContext.getString(R.string.upgrade_tips));
        labelsUpgrade.put(8,
                baseContext.getString(R.string.dl_status_prepare));
        labelsUpgrade.put(14,
                baseContext.getString(R.string.waiting_wifi));
        labelsUpgrade.put(4,
                baseContext.getString(R.string.downloading_format));
        labelsUpgrade.put(2,
                baseContext.getString(R.string.open));
        labelsUpgrade.put(13,
                baseContext.getString(R.string.open));
        labelsUpgrade.put(11,
                baseContext.getString(R.string.open));
        labelsUpgrade.put(5,
                baseContext.getString(R.string.dl_status_fail));
        labelsUpgrade.put(3,
                baseContext.getString(R.string.dl_status_pause));
        labelsUpgrade.put(7,
                baseContext.getString(R.string.dl_status_waiting));
        labelsUpgrade.put(10,
                baseContext.getString(R.string.btn_installing));
        labelsUpgrade.put(12,
                baseContext.getString(R.string.install_failed));
        labelsUpgrade.put(6,
                baseContext.getString(R.string.install));
        labelsUpgrade.put(0,
                baseContext.getString(R.string.download_tips));
        labelsUpgrade.put(9,
                baseContext.getString(R.string.download_tips));

        labelsCompact.put(8,
                baseContext.getString(R.string.dl_status_prepare));
        labelsCompact.put(4,
                baseContext.getString(R.string.btn_pause));
        labelsCompact.put(14,
                baseContext.getString(R.string.waiting_wifi));
        labelsCompact.put(5,
                baseContext.getString(R.string.dl_status_fail));
        labelsCompact.put(3,
                baseContext.getString(R.string.go_on));
        labelsCompact.put(7,
                baseContext.getString(R.string.dl_status_waiting));
        labelsCompact.put(10,
                baseContext.getString(R.string.btn_installing));
        labelsCompact.put(12,
                baseContext.getString(R.string.install_failed));
        labelsCompact.put(6,
                baseContext.getString(R.string.install));
    }

    public static String getStateText(int appState, int speed) {
        String buttonLabel = labelsDefault.get(appState);
        // 下载中的按钮显示"暂停"
        if (appState == AppStatus.APP_DOWNLOADING) {
            buttonLabel = "暂停";

        }
        return buttonLabel;
    }
}
