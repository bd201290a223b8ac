package store;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The door module's shared state: the global door control (status "0" normal, "1" always
 * closed, "2" always open, and its door channels), whether the door tree is in edit (batch) mode
 * and the platform address of the module's pictures.
 */
public class DoorStatusStore {
    private static String globalStatus = "";
    private static List<String> globalChannels = new ArrayList<>();
    private static boolean editMode;

    public static String getGlobalStatus() {
        return globalStatus;
    }

    public static void setGlobalStatus(String status) {
        globalStatus = status;
    }

    /** the global status (the status dialog reads it under this name) */
    public static String getStatus() {
        return globalStatus;
    }

    public static List<String> getGlobalChannels() {
        return globalChannels;
    }

    public static void setGlobalChannels(List<String> channels) {
        globalChannels = channels == null ? new ArrayList<String>() : channels;
    }

    /** the global channels (the ability provider reads them under this name) */
    public static List<String> getDoorChannels() {
        return globalChannels;
    }

    public static boolean isEditMode() {
        return editMode;
    }

    public static void setEditMode(boolean mode) {
        editMode = mode;
    }

    /** edit mode (the status dialog reads it under this name) */
    public static boolean isBatchMode() {
        return editMode;
    }

    /** the doors under the global state (the status dialog reads them under this name out of edit mode) */
    public static List<String> getSelectedDoors() {
        return globalChannels;
    }

    /**
     * The address of a picture the platform names by its path; a full address is kept.
     */
    public static String getImageUrl(String path) {
        return videoanalysedata.ImageUrlHelper.toUrl(path);
    }

    /**
     * The picture of a person that is kept on the phone, or null.
     */
    public static Bitmap getIconBitmap(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
