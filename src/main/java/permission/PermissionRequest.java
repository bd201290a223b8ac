/*
 * Checks each permission with ContextCompat and calls onGranted at once when all are held.
 * Otherwise it shows an AlertDialog with the description. Cancel calls onDenied() and then
 * onCancelled(). OK adds a RequestFragment that asks the system, reports through the same callback
 * and then removes itself.
 */
package permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Asks for a set of permissions and reports the answer. Permissions already held are granted at
 * once; otherwise the reason is shown first, then the system asks the user.
 */
public class PermissionRequest {
    public interface PermissionCallback {
        default void onDenied() {
        }

        void onGranted();

        /** always: the user chose not to be asked again. */
        default void onPermissionResult(boolean always) {
        }

        /** The map pages' names: the reason dialog cancelled; the system refused (always as above). */
        default void onCancelled() {
        }

        default void onDenied(boolean always) {
        }
    }

    private final PermissionCallback callback;

    public PermissionRequest(PermissionCallback callback) {
        this.callback = callback;
    }

    /**
     * type only forms the fragment tag, "PermissionRequest" + type. An empty permissions array
     * counts as granted.
     */
    public void request(final Context context, final String[] permissions, int type, String description) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onGranted();
            return;
        }
        // Only reached when a permission is missing; then context must be a FragmentActivity for
        // both the cast and the fragment transaction.
        final FragmentActivity activity = (FragmentActivity) context;
        new AlertDialog.Builder(activity)
                .setMessage(description)
                .setNegativeButton(android.R.string.cancel, (d, w) -> { callback.onDenied(); callback.onCancelled(); })
                .setPositiveButton(android.R.string.ok, (d, w) -> activity.getSupportFragmentManager().beginTransaction()
                        .add(new RequestFragment(permissions, callback), "PermissionRequest" + type)
                        .commitAllowingStateLoss())
                .show();
    }

    /** Receives the system's answer for the activity it is added to. */
    public static class RequestFragment extends Fragment {
        private String[] permissions;
        private PermissionCallback callback;

        /**
         * Used when the system recreates the fragment; permissions and callback are then null, and
         * onCreate removes the fragment.
         */
        public RequestFragment() {
        }

        RequestFragment(String[] permissions, PermissionCallback callback) {
            this.permissions = permissions;
            this.callback = callback;
        }

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Request code 1; the answer arrives in this fragment's onRequestPermissionsResult.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            // An empty result, as from an interrupted request, counts as denied.
            boolean granted = results.length > 0;
            boolean always = false;
            for (int i = 0; i < results.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    // always becomes true when any refused permission may no longer show a
                    // rationale. For example, results {GRANTED, DENIED} with no rationale for the
                    // second give granted false and always true.
                    always |= !shouldShowRequestPermissionRationale(names[i]);
                }
            }
            if (granted) {
                callback.onGranted();
            } else {
                // Both denial callbacks run, the plain one first, so an implementer can override
                // either one.
                callback.onDenied();
                callback.onDenied(always);
            }
            // Called after either outcome, with always false when everything was granted.
            callback.onPermissionResult(always);
            // The fragment removes itself once it has answered, so a later request adds a new one.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
