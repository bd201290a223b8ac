package appcore;

import android.content.Context;

import util.AppUtils;

/**
 * The build's edition switches.
 */
public class AppEnvironment {

    /** The special edition shows no logo on the splash and keeps more alarm messages. */
    public static boolean isSpecialEdition() {
        return false;
    }

    public static boolean isLoadByGroupId() {
        return false;
    }

    public static boolean hideDeviceNodeByDefault() {
        return false;
    }

    public static int getVersionCode(Context context) {
        return AppUtils.getVersionCode(context);
    }
}
