/*
 * Checks that a string is a dotted IPv4 address.
 */
package util;

import java.util.regex.Pattern;

/**
 * Checks of addresses typed by the user.
 */
public class IpUtil {
    private static final Pattern IPV4 = Pattern.compile(
            "((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    public static boolean isValidIp(String ip) {
        return ip != null && IPV4.matcher(ip).matches();
    }
}
