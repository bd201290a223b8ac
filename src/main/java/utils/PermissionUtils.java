package utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The Android permissions behind each kind the app asks for.
 */
public class PermissionUtils {

    public static String[] getStoragePermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    public static String[] getLocationPermissions() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    /**
     * Opens the app's page in a market app. False when no market app takes the intent.
     */
    public static boolean gotoAppMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Whether an app market is installed that can show this app's page.
     */
    public static boolean isAppMarketAvailable(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
