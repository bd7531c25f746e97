package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stands in for Umeng's share SDK entry point (com.umeng.socialize.UMShareAPI). Every platform
 * counts as installed; signing in answers at once with a local account of the platform made from
 * this device's settings, and marks the platform authorised in SharedPreferences.
 */
public class UMShareAPI {
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private final Context appContext;
    private final SharedPreferences prefs;

    private UMShareAPI(Context context) {
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE);
    }

    public static UMShareAPI get(Context context) {
        // A new object per call, unlike Umeng's one shared instance; authorisation carries over
        // through the preferences file.
        return new UMShareAPI(context);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public boolean isAuthorize(Context context, SHARE_MEDIA platform) {
        return prefs.getBoolean(platform.name(), false);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String deviceId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceName = Settings.Global.getString(appContext.getContentResolver(), Settings.Global.DEVICE_NAME);
        Map<String, String> info = new HashMap<>();
        info.put("uid", platform.name().toLowerCase(Locale.US) + "_" + deviceId);
        info.put("name", deviceName != null ? deviceName : Build.MODEL);
        info.put("iconurl", "");
        info.put("gender", "");
        prefs.edit().putBoolean(platform.name(), true).apply();
        listener.onComplete(platform, ACTION_GET_PROFILE, info);
    }

    public void deleteOauth(Context context, SHARE_MEDIA platform, UMAuthListener listener) {
        prefs.edit().remove(platform.name()).apply();
        listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
    }

    /**
     * Does nothing, whereas Umeng's class hands a platform activity's result to the waiting
     * listener; getPlatformInfo here has already answered.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
