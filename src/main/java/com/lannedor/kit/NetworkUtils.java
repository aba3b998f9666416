/*
 * Finds a dotted IPv4 string for the device. getIpAddress2 prefers the address the Wi-Fi manager
 * reports. Otherwise it falls back to scanning network interfaces for the first IPv4 address that
 * is not loopback, and returns null if none is found or the scan fails.
 */
package com.lannedor.kit;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkUtils {


    /**
     * Returns the first match in the order NetworkInterface enumerates interfaces, which need not
     * be the Wi-Fi interface.
     */
    private static String getLocalIpv4Address() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                Enumeration<InetAddress> ias = ni.getInetAddresses();
                while (ias.hasMoreElements()) {
                    InetAddress ia = ias.nextElement();
                    if (!ia.isLoopbackAddress() && (ia instanceof Inet4Address)) {
                        return ia.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getIpAddress2(Context context) {
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi address is used only when Wi-Fi is switched on and has an address assigned.
        if (!wifiManager.isWifiEnabled() || wifiManager.getConnectionInfo().getIpAddress() == 0) {
            return getLocalIpv4Address();
        } else {
            return getWifiIpAddress(context);
        }
    }


    private static String getWifiIpAddress(Context context) {
        WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        // WifiInfo stores the address as an int with the first octet in the low byte, so the
        // octets are read from low to high. For example, 0x0100A8C0 becomes 192.168.0.1.
        return String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff),
                (ipAddress >> 24 & 0xff));
    }

}
