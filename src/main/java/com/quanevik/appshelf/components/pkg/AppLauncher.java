package com.quanevik.appshelf.components.pkg;

import android.content.Context;
import android.content.Intent;

public class AppLauncher {

    /**
     * Whether the installed package has an activity that can be launched.
     */
    public static boolean hasLaunchActivity(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    /**
     * Starts the package's launch activity; does nothing when it has none.
     */
    public static void launch(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
