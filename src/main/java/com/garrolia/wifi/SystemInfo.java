package com.garrolia.wifi;

import android.os.Build;

public class SystemInfo {
    /** The SDK level of the device. */
    public static int osVersion = Build.VERSION.SDK_INT;
}
