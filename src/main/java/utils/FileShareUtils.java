package utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands files to other apps: content URIs of the app's file provider, and the share chooser.
 */
public class FileShareUtils {

    /**
     * The content URI other apps may read a file of the app by (the provider's paths must hold it).
     */
    public static Uri getShareUri(Activity activity, String path) {
        return FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(path));
    }

    public static void shareFiles(Activity activity, List<Uri> uris) {
        Intent intent;
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(uris));
        }
        intent.setType("image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
