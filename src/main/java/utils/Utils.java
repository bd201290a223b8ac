package utils;

import android.content.Context;

import com.android.business.common.CommonModuleProxy;

/**
 * The application context, as the common module holds it after start.
 */
public class Utils {

    public static Context getContext() {
        try {
            return CommonModuleProxy.getInstance().getEnvironmentInfo().getApplication();
        } catch (Exception e) {
            return null;
        }
    }
}
