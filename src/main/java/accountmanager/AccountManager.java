package accountmanager;

import android.app.Activity;

import com.android.business.user.ability.UserModuleAbilityIndex;
import com.mm.dss.login.ability.LoginModuleAbilityIndex;

/**
 * The saved account of the last user: whether it can be unlocked without typing the password,
 * and the unlock screen that does it.
 */
public class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /** True when the saved user has set a gesture, so the gesture unlocks the account. */
    public boolean hasSession() {
        return LoginModuleAbilityIndex.isGestureLockOpen();
    }

    /** Opens the unlock screen; its result (1000 unlocked, 1001 use the account) comes back under requestCode. */
    public void login(Activity activity, int verifyType, int requestCode) throws Exception {
        UserModuleAbilityIndex.startVerifyActivityForResult(activity, verifyType, requestCode);
    }
}
