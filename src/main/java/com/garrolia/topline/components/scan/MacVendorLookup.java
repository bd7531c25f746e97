/*
 * Maps the first three bytes of a MAC address to a vendor name using a properties table read from
 * the app's assets. loadProperties fills the shared static table on a background thread. Lookups
 * made before it finishes get a fixed unknown-device string.
 */
package com.garrolia.topline.components.scan;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class MacVendorLookup {
    private static Properties properties = new Properties();
    private static MacVendorLookup instance;

    public static MacVendorLookup getInstance() {
        if (instance == null) {
            synchronized (MacVendorLookup.class) {
                if (instance == null) {
                    instance = new MacVendorLookup();
                }
            }
        }

        return instance;
    }

    public final String lookupVendor(String mac) {
        String unknown = "未知设备";
        if (!TextUtils.isEmpty(mac) && mac.length() >= 8) {
            // Builds the lookup key: aa:bb:cc:dd:ee:ff becomes AA-BB-CC.
            String macHead = mac.replace(':', '-').substring(0, 8).toUpperCase();
            if (properties == null) {
                return unknown;
            } else {
                String vendor = properties.getProperty(macHead);
                return TextUtils.isEmpty(vendor) ? unknown : vendor;
            }
        } else {
            return unknown;
        }
    }

    public void loadProperties(final Context context) {
        (new Thread() {
            public void run() {
                try {
                    InputStream stream = context.getAssets().open("mac.properties");
                    InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
                    // Reads the file as UTF-8 text. On an IOException the trace is printed and the
                    // table keeps whatever it already held.
                    MacVendorLookup.properties.load(reader);
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }
}
