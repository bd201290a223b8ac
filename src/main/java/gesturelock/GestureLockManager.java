package gesturelock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.android.dahua.verifycomponent.GestureSettingActivity;
import com.android.dahua.verifycomponent.VerifyActivity;

import com.android.business.user.UserModuleImpl;

import exception.BusinessException;
import logger.Logger;

/**
 * The gesture lock of the logged-in user: its pattern (as the user module keeps it: one per
 * platform, user name and user type) and the screens that set it and check it. The screens answer 1000 on success; the verify screen answers 1001 when the
 * user asks to log in with the account instead.
 */
public class GestureLockManager {
    private static final String TAG = "GestureLockManager";
    private static volatile GestureLockManager instance;

    private GestureLockManager() {
    }

    public static GestureLockManager getInstance() {
        if (instance == null) {
            synchronized (GestureLockManager.class) {
                if (instance == null) {
                    instance = new GestureLockManager();
                }
            }
        }
        return instance;
    }

    /**
     * Turns the lock off by forgetting the pattern.
     */
    public void close() {
        try {
            setPassword(null);
        } catch (BusinessException e) {
            Logger.e(TAG, "close: " + e.errorDesc);
        }
    }

    /**
     * The current user's pattern; "" when none is set or no user is logged in.
     */
    public String getPassword() {
        try {
            return UserModuleImpl.getInstance().getGesturePsw();
        } catch (BusinessException e) {
            Logger.e(TAG, "getPassword: " + e.errorDesc);
            return "";
        }
    }

    public boolean isOpen() {
        return !getPassword().isEmpty();
    }

    public void setPassword(String password) throws BusinessException {
        UserModuleImpl.getInstance().setGesturePsw(password);
    }

    private Intent settingIntent(Context context, boolean isResetPassword, boolean isPad) {
        Intent intent = new Intent(context, GestureSettingActivity.class);
        intent.putExtra("isResetPassword", isResetPassword);
        intent.putExtra("isPad", isPad);
        return intent;
    }

    /**
     * verifyType: 0 verify at login (failing clears the password and offers the account login),
     * 1 verify with a password fallback, 2 verify on coming back from the background. The order
     * (verifyType, requestCode) is the one the ability indexes pass.
     */
    private Intent verifyIntent(Context context, int verifyType, boolean isPad) {
        Intent intent = new Intent(context, VerifyActivity.class);
        intent.putExtra("KEY_VERIFY_TYPE", verifyType);
        intent.putExtra("isPad", isPad);
        return intent;
    }

    public void startGestureSettingActivityForResult(Activity activity, boolean isResetPassword, int requestCode) {
        activity.startActivityForResult(settingIntent(activity, isResetPassword, false), requestCode);
    }

    public void startGestureSettingActivityForResultLand(Activity activity, boolean isResetPassword, int requestCode) {
        activity.startActivityForResult(settingIntent(activity, isResetPassword, true), requestCode);
    }

    public void startGestureSettingActivityForResultByFragment(Fragment fragment, boolean isResetPassword, int requestCode) {
        fragment.startActivityForResult(settingIntent(fragment.requireContext(), isResetPassword, false), requestCode);
    }

    public void startGestureSettingActivityForResultLandByFragment(Fragment fragment, boolean isResetPassword, int requestCode) {
        fragment.startActivityForResult(settingIntent(fragment.requireContext(), isResetPassword, true), requestCode);
    }

    public void startVerifyActivityForResult(Activity activity, int verifyType, int requestCode) {
        activity.startActivityForResult(verifyIntent(activity, verifyType, false), requestCode);
    }

    public void startVerifyActivityForResultLand(Activity activity, int verifyType, int requestCode) {
        activity.startActivityForResult(verifyIntent(activity, verifyType, true), requestCode);
    }

    public void startVerifyActivityForResultByFragment(Fragment fragment, int verifyType, int requestCode) {
        fragment.startActivityForResult(verifyIntent(fragment.requireContext(), verifyType, false), requestCode);
    }

    public void startVerifyActivityForResultLandByFragment(Fragment fragment, int verifyType, int requestCode) {
        fragment.startActivityForResult(verifyIntent(fragment.requireContext(), verifyType, true), requestCode);
    }
}
