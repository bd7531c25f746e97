/*
 * Finds the MAC address the kernel has recorded for an IPv4 address by reading /proc/net/arp line
 * by line until the first matching row. A null IP, an unreadable file or no match all leave the
 * default value.
 */
package com.garrolia.topline.components.scan;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ArpReader {
    // Looks the IP up in the kernel ARP table; returns an all-zero MAC if it is not found.
    public static String lookupMac(String ip) {
        String result = "00:00:00:00:00:00";
        BufferedReader br = null;

        try {
            if (null != ip) {
                ip = ip.replace(".", "\\.");
                // A row must hold the IP, type 0x1, flags 0x2, the MAC as group 1, mask *, then
                // the device name; the header row never matches.
                Pattern p = Pattern.compile(String.format("^%s\\s+0x1\\s+0x2\\s+([:0-9a-fA-F]+)\\s+\\*\\s+\\w+$", ip));
                br = new BufferedReader(new FileReader("/proc/net/arp"), 8192);

                String line;
                do {
                    if ((line = br.readLine()) == null) {
                        break;
                    }

                    Matcher m = p.matcher(line);
                    if (m.matches()) {
                        result = m.group(1);
                        break;
                    }
                } while (true);
            }
        } catch (IOException e) {
            // keep the default MAC
        } finally {
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    // ignored
                }
            }

        }

        return result;
    }
}
