/*
 * Gathers the device's own network details: its IPv4 address from the interface list, the MAC of
 * the interface holding that address, and the wifi address from WifiManager, converted from its
 * packed int form. Two tables relate wifi channel numbers to centre frequencies in MHz.
 * getLocalMacAddress and getLocalIpv4 catch their exceptions and return an empty string or null
 * instead.
 */
package com.garrolia.topline.components.scan;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.SparseArray;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;

public class NetworkUtils {

    /**
     * Indexed by 2.4 GHz channel number: get(1) is 2412 and get(14) is 2484. The 0 at index 0 only
     * lines the indices up.
     */
    private static final ArrayList<Integer> CHANNEL_FREQUENCIES =
            new ArrayList<>(Arrays.asList(0, 2412, 2417, 2422, 2427, 2432, 2437, 2442, 2447, 2452, 2457, 2462, 2467, 2472, 2484));


    /**
     * Maps channel to MHz for the 2.4 and 5 GHz bands; get returns null for a channel not listed.
     * In the 5 GHz band the frequency is 5000 + 5 × channel, so 36 gives 5180 and 149 gives 5745.
     */
    private static SparseArray<Integer> CHANNEL_TO_FREQ = new SparseArray<>();

    static {
        CHANNEL_TO_FREQ.put(1, 2412);
        CHANNEL_TO_FREQ.put(2, 2417);
        CHANNEL_TO_FREQ.put(3, 2422);
        CHANNEL_TO_FREQ.put(4, 2427);
        CHANNEL_TO_FREQ.put(5, 2432);
        CHANNEL_TO_FREQ.put(6, 2437);
        CHANNEL_TO_FREQ.put(7, 2442);
        CHANNEL_TO_FREQ.put(8, 2447);
        CHANNEL_TO_FREQ.put(9, 2452);
        CHANNEL_TO_FREQ.put(10, 2457);
        CHANNEL_TO_FREQ.put(11, 2462);
        CHANNEL_TO_FREQ.put(12, 2467);
        CHANNEL_TO_FREQ.put(13, 2472);
        CHANNEL_TO_FREQ.put(14, 2484);
        /* 5 GHz channels */
        CHANNEL_TO_FREQ.put(36, 5180);
        CHANNEL_TO_FREQ.put(40, 5200);
        CHANNEL_TO_FREQ.put(44, 5220);
        CHANNEL_TO_FREQ.put(48, 5240);
        CHANNEL_TO_FREQ.put(52, 5260);
        CHANNEL_TO_FREQ.put(56, 5280);
        CHANNEL_TO_FREQ.put(60, 5300);
        CHANNEL_TO_FREQ.put(64, 5320);
        CHANNEL_TO_FREQ.put(100, 5500);
        CHANNEL_TO_FREQ.put(104, 5520);
        CHANNEL_TO_FREQ.put(108, 5540);
        CHANNEL_TO_FREQ.put(112, 5560);
        CHANNEL_TO_FREQ.put(116, 5580);
        CHANNEL_TO_FREQ.put(120, 5600);
        CHANNEL_TO_FREQ.put(124, 5620);
        CHANNEL_TO_FREQ.put(128, 5640);
        CHANNEL_TO_FREQ.put(132, 5660);
        CHANNEL_TO_FREQ.put(136, 5680);
        CHANNEL_TO_FREQ.put(140, 5700);
        CHANNEL_TO_FREQ.put(149, 5745);
        CHANNEL_TO_FREQ.put(153, 5765);
        CHANNEL_TO_FREQ.put(157, 5785);
        CHANNEL_TO_FREQ.put(161, 5805);
    }

    /**
     * Finds the interface that owns the address getLocalIpv4 returns and formats its hardware
     * address. Any exception along the way leaves the empty default.
     */
    public static String getLocalMacAddress() {
        String mac = "";
        try {
            String localIpv4 = getLocalIpv4();
            InetAddress byName = InetAddress.getByName(localIpv4);
            NetworkInterface networkInterface = NetworkInterface.getByInetAddress(byName);
            mac = bytesToMac(networkInterface.getHardwareAddress());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * Unpacks four octets from an int. On little-endian devices the lowest byte is the first
     * octet, so 0x0101A8C0 gives 192.168.1.1. Masking with 0xFF keeps the sign bit from leaking
     * into the top octet.
     */
    public static final String intToIp(int i) {

        String ip = "";
        if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
            ip += (i & 0xFF);
            ip += ".";
            ip += ((i >> 8) & 0xFF);
            ip += ".";
            ip += ((i >> 16) & 0xFF);
            ip += ".";
            ip += (i >> 24 & 0xFF);
        } else {
            ip += (i >> 24 & 0xFF);
            ip += ".";
            ip += ((i >> 16) & 0xFF);
            ip += ".";
            ip += ((i >> 8) & 0xFF);
            ip += ".";
            ip += (i & 0xFF);
        }
        return ip;
    }

    public static String getWifiIp(Context mContext) {
        String ip = null;

        WifiManager wifiManager = getWifiManager(mContext);

        // Returns null when wifi is off. When wifi is on but has no address, 0 converts to
        // 0.0.0.0.
        if (!wifiManager.isWifiEnabled()) {
            return null;
        }
        ip = intToIp(wifiManager.getConnectionInfo().getIpAddress());
        return ip;

    }

    /**
     * Writes two lower-case hex digits per byte, with a colon between bytes and none after the
     * last: {0x0A, 0x1B, 0xFF} gives 0a:1b:ff. A null array throws NullPointerException, and an
     * empty one gives an empty string.
     */
    public static String bytesToMac(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer(bytes.length);
        int index = 0;
        for (byte b : bytes) {
            // b & 0xFF turns a negative byte such as 0xFF into 255, so toHexString gives ff, not
            // ffffffff.
            String value = Integer.toHexString(b & 0xFF);
            if (index == bytes.length - 1) {
                if (value.length() == 1) {
                    stringBuffer = stringBuffer.append("0").append(value);
                } else {
                    stringBuffer = stringBuffer.append(value);
                }
                break;
            }
            if (value.length() == 1) {
                stringBuffer = stringBuffer.append("0").append(value).append(":");
            } else {
                stringBuffer = stringBuffer.append(value).append(":");
            }
            index++;
        }
        return stringBuffer.toString();
    }

    public static WifiManager getWifiManager(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager;
    }

    // Returns the last non-loopback IPv4 address over all interfaces.
    public static String getLocalIpv4() {
        // Stays null when no such address exists or listing the interfaces fails.
        String hostIp = null;
        try {
            Enumeration nis = NetworkInterface.getNetworkInterfaces();
            InetAddress ia = null;
            while (nis.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    ia = ias.nextElement();
                    if (!ia.isLoopbackAddress() && ia instanceof Inet4Address) {
                        hostIp = ia.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return hostIp;

    }
}
