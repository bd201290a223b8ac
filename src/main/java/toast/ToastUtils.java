/*
 * Wraps Toast.makeText; the success and error variants make the same plain toast.
 */
package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages: plain, success and error toasts of a string resource.
 */
public class ToastUtils {
    public static Toast makeText(Context context, int resId, int duration) {
        // The application context keeps the toast from holding a reference to the calling
        // Activity.
        return Toast.makeText(context.getApplicationContext(), resId, duration);
    }

    public static Toast makeSuccess(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }

    public static Toast makeError(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }
}
