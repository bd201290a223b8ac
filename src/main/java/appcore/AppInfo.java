package appcore;

import android.content.Context;

import util.AppUtils;

/**
 * What the login screen shows of the app: its version, and whether domain users may log in.
 */
public class AppInfo {

    public static boolean isDomainEnabled() {
        return true;
    }

    public static String versionName(Context context) {
        return AppUtils.getVersionName(context);
    }
}
