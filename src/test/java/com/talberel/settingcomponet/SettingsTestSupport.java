package com.talberel.settingcomponet;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.android.business.entity.UserDBInfo;
import com.android.business.user.UserModuleProxy;
import com.mm.dss.app.AppStartWalk;
import com.mm.dss.app.AppWalker;

import org.robolectric.RuntimeEnvironment;

import preference.PreferenceHelper;
import stubs.platform.PlatformServer;

/**
 * Shared steps of the settings tests: the program started from its launcher and logged in to the
 * platform stand-in, and the screens opened as the app opens them.
 */
final class SettingsTestSupport {
    /** what the splash of the last start opened after the login: the main frame */
    static Intent mainPage;

    private SettingsTestSupport() {
    }

    /** Starts the stand-in and logs in from the launcher as the user; returns the stand-in. */
    static PlatformServer logInFromStart(String user, String password) throws Exception {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putBoolean("Key_User_Agreement_New1", true);
        prefs.putInt("Key_Guide_Load_Version", 1);
        PlatformServer platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        int port = platform.start(0);
        Activity splash = AppWalker.start(AppStartWalk.launcherIntent()
                .putExtra("ip", "127.0.0.1").putExtra("port", String.valueOf(port))
                .putExtra("username", user).putExtra("password", password));
        waitFor(splash::isFinishing);
        mainPage = org.robolectric.Shadows.shadowOf(splash).getNextStartedActivity();
        // The main frame saves the user who logged in to the user database (issue "Main page");
        // the account screens read it from there.
        UserModuleProxy.instance().saveUserToDB(new UserDBInfo("127.0.0.1", String.valueOf(port), user,
                "", password, "0"));
        return platform;
    }

    static <T extends Activity> T open(Class<T> type) {
        return type.cast(AppWalker.start(new Intent(RuntimeEnvironment.getApplication(), type)));
    }

    /** Presses the positive button of the alert dialog the activity shows. */
    static void confirm(Activity activity) {
        AlertDialog dialog = (AlertDialog) AppWalker.dialog(activity).getDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppWalker.idle();
    }

    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            AppWalker.idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
