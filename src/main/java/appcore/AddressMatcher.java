package appcore;

import android.text.TextUtils;

/**
 * Scores how near a server address is to the address the user reached the platform at, so that
 * of a LAN and a WAN address the reachable one is picked.
 */
public class AddressMatcher {

    /**
     * The share of the host's leading parts (dot-separated) that equal the region's: 1 for the same
     * host, 0.75 for "10.0.0.5" against "10.0.0.9", 0 when the first part differs or either is
     * empty. The address may carry a scheme, a user, a port and a path ("ftp://u@10.0.0.5:21/a").
     */
    public static float matchScore(String address, String region) {
        String host = host(address);
        String other = host(region);
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(other)) {
            return 0;
        }
        String[] parts = host.split("\\.");
        String[] otherParts = other.split("\\.");
        int same = 0;
        while (same < parts.length && same < otherParts.length && parts[same].equalsIgnoreCase(otherParts[same])) {
            same++;
        }
        return (float) same / Math.max(parts.length, otherParts.length);
    }

    private static String host(String address) {
        if (address == null) {
            return "";
        }
        String host = address.trim();
        int scheme = host.indexOf("://");
        if (scheme >= 0) {
            host = host.substring(scheme + 3);
        }
        int slash = host.indexOf('/');
        if (slash >= 0) {
            host = host.substring(0, slash);
        }
        int at = host.lastIndexOf('@');
        if (at >= 0) {
            host = host.substring(at + 1);
        }
        int colon = host.indexOf(':');
        if (colon >= 0) {
            host = host.substring(0, colon);
        }
        return host;
    }
}
