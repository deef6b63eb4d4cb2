/*
 * Device helpers that Bridge calls for the Unity side: clipboard copy, toast, the MD5 of the app's
 * signing certificate, and the current IPv4 address. Methods that answer do so through
 * Bridge.I.sendMessage with the caller's msgID, code 0 on success and code 1 with a message on
 * failure; copyText and toast send nothing back. A lazily created singleton keeps the first
 * Activity it is given and uses it for system services and UI.
 */
package com.syverel;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.widget.Toast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;

public class Tool {

    private static Tool _I = null;

    /**
     * Only the first call creates the instance, so the Activity passed then is used for all later
     * calls.
     */
    public static Tool I(Activity activity) {
        if (null == _I) {
            _I = new Tool(activity);
        }
        return _I;
    }

    public Activity activity;

    public Tool(Activity activity) {
        this.activity = activity;
    }

    /**
     * Replaces the primary clip with a single plain-text item labelled "text data".
     */
    public void copyText(String text) {
        String[] mimeTypes = new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN};
        ClipDescription clipDescription = new ClipDescription("text data", mimeTypes);

        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData.Item item = new ClipData.Item(text);
        ClipData clipData = new ClipData(clipDescription, item);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * Hashes only the first signing certificate; when the package reports no signatures, no reply
     * is sent.
     */
    public void getAppSignatures(String msgID) {
        try {
            PackageManager pm = activity.getPackageManager();
            // Looks up the app's own package name, so NameNotFoundException is the only failure
            // handled.
            PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;

            if (signatures.length > 0) {
                String signatureMD5 = getSignatureMD5(signatures[0].toByteArray());
                Bridge.I.sendMessage(msgID, JSON.create().put("code", 0).put("packageName", activity.getPackageName()).put("signMD5", signatureMD5));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Bridge.I.sendMessage(msgID, JSON.create().put("code", 1).put("message", e.getMessage()));
            e.printStackTrace();
        }
    }

    /**
     * Hex-encodes the 16-byte MD5 digest as 32 characters, two per byte; b & 0xff gives the byte's
     * unsigned value, so -1 becomes 255 and prints "ff". Returns "" when MD5 is unavailable.
     */
    public String getSignatureMD5(byte[] signatureBytes) {
        try {
            byte[] md5Bytes = MessageDigest.getInstance("MD5").digest(signatureBytes);
            StringBuilder hexString = new StringBuilder();
            for (byte b : md5Bytes) {
                hexString.append(String.format("%02x", b & 0xff));
            }
            return hexString.toString().toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void toast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Replies code 0 with an empty ipAddress when there is no connected network or the type is
     * neither Wi-Fi nor mobile.
     */
    public void getIP(String msgID) {
        String ipAddress = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        // 判断网络连接类型
        if (activeNetwork != null && activeNetwork.isConnected()) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                // 如果是WiFi连接，则获取WiFi的IP地址
                WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // getIpAddress packs the IPv4 address into an int, which Formatter turns back into
                // dotted text.
                ipAddress = Formatter.formatIpAddress(wifiInfo.getIpAddress());
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                // 如果是蜂窝网络连接，则获取设备的IP地址
                try {
                    // Walks every interface and address; each non-loopback IPv4 match overwrites
                    // ipAddress, so the last one seen is reported.
                    Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                    while (interfaces.hasMoreElements()) {
                        NetworkInterface networkInterface = interfaces.nextElement();
                        Enumeration<InetAddress> addresses = networkInterface.getInetAddresses();
                        while (addresses.hasMoreElements()) {
                            InetAddress address = addresses.nextElement();
                            if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                                ipAddress = address.getHostAddress();
                            }
                        }
                    }
                } catch (Exception e) {
                    // An enumeration error replies code 1 and returns, so the success reply below
                    // is not sent as well.
                    Bridge.I.sendMessage(msgID, JSON.create().put("code", 1).put("message", e.getMessage()));
                    e.printStackTrace();
                    return;
                }
            }
        }
        Bridge.I.sendMessage(msgID, JSON.create().put("code", 0).put("ipAddress", ipAddress));
    }

}
