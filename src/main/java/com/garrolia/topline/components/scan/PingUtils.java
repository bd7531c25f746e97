/*
 * Measures a host's round-trip time in milliseconds, with 5000 meaning no answer; LanScanner
 * counts anything below that as a live host.
 */
package com.garrolia.topline.components.scan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingUtils {

    // Returns the max round trip from the ping tool; falls back to isReachable, 5000 when unreachable.
    public static int ping(String ip) {
        int timeout = 5000;
        BufferedReader in = null;
        String rttRegex = "^rtt min\\/avg\\/max\\/mdev = [0-9\\.]+\\/[0-9\\.]+\\/([0-9\\.]+)\\/[0-9\\.]+ ms.*";
        Pattern rttPattern = Pattern.compile(rttRegex);
        int maxGroup = 1;

        int result;
        try {
            // Sends three echo requests with numeric, summary-only output, capping the whole run
            // at 3 seconds and each reply wait at 2.
            Process process = Runtime.getRuntime().exec("/system/bin/ping -A -q -n -w 3 -W 2 -c 3 " + ip);
            in = new BufferedReader(new InputStreamReader(process.getInputStream()), 512);

            while(true) {
                String line;
                // If the output ends without a summary line, as when no reply came, the method
                // returns 5000 without trying the isReachable fallback.
                if((line = in.readLine()) == null) {
                    result = 5000;
                    return result;
                }

                Matcher m = rttPattern.matcher(line);
                if(m.matches()) {
                    // Takes the max field and truncates it: a summary of 1.2/3.4/5.9/0.7 ms yields
                    // 5.
                    result = (int)Float.parseFloat(m.group(maxGroup));
                    return result;
                }
            }
        } catch (Exception e) {
            // fall back to isReachable below
        } finally {
            try {
                if(in != null) {
                    in.close();
                }
            } catch (IOException e) {
                // ignored
            }

        }

        // Reached only when starting ping or reading its output throws.
        try {
            long start = System.nanoTime();
            if(InetAddress.getByName(ip).isReachable(timeout)) {
                // Elapsed nanoseconds in ms. A 2,000,000 ns reply gives 2.
                result = (int)((System.nanoTime() - start) / 1000000L);
                return result;
            }
        } catch (Exception e) {
            // treated as unreachable
        } finally {
            // in was already closed by the first finally; closing a BufferedReader again has no
            // effect.
            try {
                if(in != null) {
                    in.close();
                }
            } catch (IOException e) {
                // ignored
            }

        }

        return 5000;
    }
}
