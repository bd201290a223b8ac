/*
 * Tests the saved-account screen after a login as "guard", with a second saved account "system"
 * added for the same host and port. setUp reads the port back from the login info and saves
 * "system" against it, so both saved accounts name the same server; tearDown stops that server
 * after each test. One test picks the "system" row, expects the process to be killed and a restart
 * intent flagged for account switching, then runs that intent and checks the new user and host.
 * The other clears the history through the title bar and its confirmation dialog.
 */
package com.talberel.settingcomponet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.business.entity.UserDBInfo;
import com.android.business.user.UserModuleProxy;
import com.mm.dss.app.AppWalker;
import com.mm.dss.vims.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import stubs.platform.PlatformServer;

/**
 * The saved accounts: switching to another one, and clearing the others.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest {
    private PlatformServer platform;
    private String port;

    @Before
    public void setUp() throws Exception {
        platform = SettingsTestSupport.logInFromStart("guard", "guard123");
        // logInFromStart passes 0 to start and uses whatever port start returns, so the port is
        // read from the login info instead of being fixed; the empty-string concatenation turns
        // the int into the String that UserDBInfo takes.
        port = UserModuleProxy.instance().getLoginInfo().getPort() + "";
        UserModuleProxy.instance().saveUserToDB(new UserDBInfo("127.0.0.1", port, "system", "", "admin123", "0"));
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void switchingLogsOutAndRestartsLoggedInAsTheOtherAccount() throws Exception {
        SwitchAccountActivity screen = SettingsTestSupport.open(SwitchAccountActivity.class);
        ListView list = screen.findViewById(R.id.lv_account);
        // The count is one more than the saved accounts: two accounts give 3 rows here, and after
        // clearing, one account gives 2 rows.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("system", ((UserDBInfo) list.getAdapter().getItem(1)).getUsername());

        // No view is passed; position 1 and id 1 pick the "system" row checked just above.
        list.performItemClick(null, 1, 1);
        // Switching ends the process, so the test polls until Robolectric records a kill of this
        // process id before reading the restart intent.
        SettingsTestSupport.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals("VALUE_LOGIN_FLAG_SWITCH_ACCOUNT", restart.getStringExtra("KEY_LOGIN_FLAG"));

        // Runs the restart intent as the launcher would and polls until the started activity is
        // finishing, after which the login as "system" is checked.
        SettingsTestSupport.waitFor(AppWalker.start(restart)::isFinishing);
        assertEquals("system", UserModuleProxy.instance().getUserInfo().getName());
        // The environment host is built as "ip:port" from the saved account.
        assertEquals("127.0.0.1:" + port, com.android.business.common.CommonModuleProxy.getInstance()
                .getEnvironmentInfo().getHost());
    }

    @Test
    public void clearingTheHistoryKeepsOnlyTheCurrentAccount() throws Exception {
        SwitchAccountActivity screen = SettingsTestSupport.open(SwitchAccountActivity.class);
        ViewGroup title = screen.findViewById(R.id.title_account);
        // The third child of the title bar is the control that clears the history; confirm then
        // presses the dialog's positive button.
        AppWalker.click(title.getChildAt(2));
        SettingsTestSupport.confirm(screen);

        ListView list = screen.findViewById(R.id.lv_account);
        assertEquals(2, list.getAdapter().getCount());
        // Only the current account survives in the user database; the second entry, "system", is
        // gone.
        assertEquals(1, UserModuleProxy.instance().getUserInfoFromDB("").size());
        assertEquals("guard", UserModuleProxy.instance().getUserInfoFromDB("").get(0).getUsername());
    }
}
