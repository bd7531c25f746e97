/*
 * Tracks four runtime permissions in a shared map and keeps it in step with the system.
 * checkPermissions refreshes each entry, asks for the missing ones under request code 1080, and
 * turns statistics on or off by the phone-state permission. onPermissionsResult takes the
 * arguments of a permission result with that code and marks the newly granted entries.
 * isPermissionGranted reads the map, while hasPermission and requestPermission ask the system
 * directly and leave the map unchanged.
 */
package com.garrolia.topline.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.garrolia.library.util.StatisticsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionUtils {

    /**
     * The keys are fixed by the static block, and later puts only change values, so lookups by
     * these four names always find an entry.
     */
    public static final Map<String, Boolean> permissionGranted = new HashMap<String, Boolean>();

    static {
        permissionGranted.put(Manifest.permission.ACCESS_FINE_LOCATION, false);
        permissionGranted.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        permissionGranted.put(Manifest.permission.CAMERA, false);
        permissionGranted.put(Manifest.permission.READ_PHONE_STATE, false);
    }


    public static void onPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Empty arrays leave the map unchanged.
        if (permissions.length == 0) {
            return;
        }
        switch (requestCode) {

            case 1080:
                for (int i = 0; i < permissions.length; i++) {
                    // Only grants are recorded: a denial keeps the earlier value, and permissions
                    // that are not in the map are ignored.
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (permissionGranted.containsKey(permissions[i]))
                            permissionGranted.put(permissions[i], true);
                    }
                }

                break;
        }
    }

    public static void checkPermissions(Fragment fragment) {
        List<String> requests = new ArrayList<>();
        // Below Android M there are no runtime requests, so every entry is set true without
        // asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissionGranted.keySet()) {
                boolean granted = ContextCompat.checkSelfPermission(fragment.getContext(), permission)== PackageManager.PERMISSION_GRANTED;
                permissionGranted.put(permission, granted);
                if (!granted) {
                    requests.add(permission);
                }
            }
            if (requests.size() != 0) {
                // The answer arrives later through the fragment's callback; until
                // onPermissionsResult runs, the map holds false for these permissions.
                fragment.requestPermissions(requests.toArray(new String[]{}), 1080);
            }
        } else {
            for (String permission : permissionGranted.keySet()) {
                permissionGranted.put(permission, true);
            }
        }
        // This reads the map right after the request is sent, so a permission granted in that
        // dialog does not start statistics here.
        if (permissionGranted.get(Manifest.permission.READ_PHONE_STATE)) {
            StatisticsUtils.init(fragment.getContext());
        } else {
            StatisticsUtils.initialized = false;
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED ;
    }

    public static boolean requestPermission(Fragment fragment, String permission, boolean askIfLackPermission) {
        boolean hasPermission = ContextCompat.checkSelfPermission(fragment.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission && askIfLackPermission) {
            fragment.requestPermissions(new String[]{permission}, 1080);
        }
        return hasPermission;
    }
    public static boolean requestLocationPermission(Fragment fragment,boolean askIfLackPermission){
        return requestPermission(fragment,Manifest.permission.ACCESS_FINE_LOCATION,askIfLackPermission);
    }

    public static boolean isPermissionGranted (String permission){
        return Boolean.TRUE.equals(permissionGranted.get(permission));
    }
}
