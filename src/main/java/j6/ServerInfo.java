/*
 * Gathers once, at construction, the label sent to the CMS (app name plus version name) and the
 * colon-separated hex MACs of wlan0 and eth0, and signs requests with an MD5 over a key, an
 * optional code and those two MACs.
 */
package j6;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bslive.mstv.R;

import java.math.BigInteger;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * What the app tells the CMS about itself: name and version, MAC addresses, request signature
 */
public final class ServerInfo {
    public final String name;
    public final String wifiMac;
    public final String lanMac;

    public ServerInfo(Context context) {
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package leaves the name with a trailing space.
            version = "";
        }
        name = context.getString(R.string.app_name) + " " + version;
        wifiMac = mac("wlan0");
        lanMac = mac("eth0");
    }

    private static String mac(String interfaceName) {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(interfaceName);
            // An absent interface or one without a hardware address gives an empty string, as does
            // a SocketException.
            byte[] address = networkInterface == null ? null : networkInterface.getHardwareAddress();
            StringBuilder builder = new StringBuilder();
            for (int i = 0; address != null && i < address.length; i++) {
                // Bytes become upper-case hex pairs joined by colons, so bytes 0x0A and 0xFF give
                // 0A:FF.
                builder.append(i > 0 ? ":" : "").append(String.format("%02X", address[i]));
            }
            return builder.toString();
        } catch (SocketException e) {
            return "";
        }
    }

    /**
     * Hex MD5 of the key, the code (may be null) and the MACs
     */
    public final String sign(String key, String code) {
        String text = key + (code == null ? "" : code) + wifiMac + lanMac;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the number positive and %032x pads leading zeros, so the result is
            // always 32 lowercase hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
