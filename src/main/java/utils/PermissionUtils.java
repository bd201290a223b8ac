package utils;

import android.Manifest;

/**
 * The Android permissions behind each kind the app asks for.
 */
public class PermissionUtils {

    public static String[] getStoragePermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
