package com.quanevik.appshelf.root;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class RootUtils {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};

    /**
     * Whether an su binary is on the device.
     */
    public static boolean hasRootAccess(Context context) {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether su answers with root, so that packages can be installed without asking the user.
     */
    public static boolean isSilentInstallReady(Context context) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"su", "-c", "id"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();
            process.waitFor();
            reader.close();
            return line != null && line.contains("uid=0");
        } catch (Exception e) {
            return false;
        }
    }
}
