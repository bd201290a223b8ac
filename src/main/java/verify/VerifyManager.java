package verify;

import com.android.business.user.UserModuleImpl;

import exception.BusinessException;
import z2.Logger;

/**
 * The gesture password of the user who is logged in, as the user module keeps it (one per
 * platform, user name and user type).
 */
public class VerifyManager {
    private static final String TAG = "VerifyManager";
    private static volatile VerifyManager instance;

    private VerifyManager() {
    }

    public static VerifyManager instance() {
        if (instance == null) {
            synchronized (VerifyManager.class) {
                if (instance == null) {
                    instance = new VerifyManager();
                }
            }
        }
        return instance;
    }

    public void setGesturePassword(String password) throws BusinessException {
        UserModuleImpl.getInstance().setGesturePsw(password);
    }

    /**
     * The current user's pattern; "" when none is set or no user is logged in.
     */
    public String getGesturePassword() {
        try {
            return UserModuleImpl.getInstance().getGesturePsw();
        } catch (BusinessException e) {
            Logger.e(TAG, "getGesturePassword: " + e.errorDesc);
            return "";
        }
    }

    public boolean isGestureSet() {
        return !getGesturePassword().isEmpty();
    }

    /**
     * Forgets the current user's pattern.
     */
    public void resetGesture() throws BusinessException {
        setGesturePassword(null);
    }
}
