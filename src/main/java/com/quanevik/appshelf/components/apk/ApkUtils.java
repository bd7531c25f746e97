package com.quanevik.appshelf.components.apk;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.quanevik.appshelf.components.pkg.PackageUtils;

public class ApkUtils {

    /**
     * True when the package is installed at the given version code or a newer one.
     */
    public static boolean isInstalled(Context context, String packageName, int versionCode) {
        PackageInfo info = PackageUtils.getPackageInfo(context, packageName);
        return info != null && info.versionCode >= versionCode;
    }

    /**
     * Reads the package name and version of an apk file. Returns null when it can't be parsed.
     */
    public static PackageInfo getArchivePackageInfo(Context context, String apkPath) {
        return context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
    }
}
