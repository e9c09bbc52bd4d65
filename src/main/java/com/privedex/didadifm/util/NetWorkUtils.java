/*
 * Finds a local IPv4 address by walking each network interface and each of its addresses,
 * returning the first one that is IPv4 and not loopback.
 */
package com.privedex.didadifm.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 网络相关
 */
public class NetWorkUtils {

    /**
     * The device's first non-loopback IPv4 address (Wi-Fi or mobile), or "" when there is none.
     */
    public static String getLocalIpAddress(Context context) {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces returns null when no interface is found, so the loop checks it
            // before use.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // A failure is only printed; the method then falls through to the empty string.
            e.printStackTrace();
        }
        return "";
    }
}
