package navigation;

import android.app.Activity;

import com.mm.dss.login.ability.LoginModuleAbilityIndex;

/**
 * Where the app goes once a user is logged in.
 */
public class NavigationHelper {
    private static final NavigationHelper INSTANCE = new NavigationHelper();

    public static NavigationHelper getInstance() {
        return INSTANCE;
    }

    /** Opens the main page; alarmCode, when given, is the alarm it is to show. */
    public void startMainPage(Activity activity, String alarmCode) throws Exception {
        LoginModuleAbilityIndex.startMainActivityWithAlarmCode(activity, alarmCode);
    }
}
