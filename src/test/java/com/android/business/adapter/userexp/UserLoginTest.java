/*
 * Checks login, menu rights and logout through DataAdapterImpl with DataAdapterExpressImpl against
 * a local platform server that a fresh setup starts for each test. Setup only points the
 * environment at the server; each test logs in itself, and tests that succeed log out themselves,
 * since teardown just stops the server. Sessions are checked on the server side through the token
 * the login stores on the user.
 */
package com.android.business.adapter.userexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.entity.EnvironmentInfo;
import com.android.business.entity.MenuRightInfo;
import com.android.business.entity.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import exception.BusinessException;
import stubs.platform.PlatformServer;

/**
 * Login through DataAdapterImpl -> DataAdapterExpressImpl -> UserAdapterImp against the platform
 * stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class UserLoginTest {
    private PlatformServer platform;
    private DataAdapterImpl adapter;

    @Before
    public void setUp() throws Exception {
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        int port = platform.start(0);
        adapter = DataAdapterImpl.getInstance();
        adapter.createDataAdapter("com.android.business.adapter.DataAdapterExpressImpl");
        EnvironmentInfo env = new EnvironmentInfo();
        env.setHost("127.0.0.1:" + port);
        env.setClientMac("mac-1");
        env.setClientType("1");
        adapter.initEnvironmentInfo(env);
    }

    @After
    public void tearDown() {
        // No logout here; the wrong-password test never opens a session.
        platform.stop();
    }

    @Test
    public void rightPasswordLogsInWithMenuRightsAndLogsOut() throws Exception {
        UserInfo user = adapter.login("guard", "guard123", "mac-1", "1", "0");
        assertEquals("guard", user.getName());
        assertEquals("2", user.getUserId());
        // The session token is kept among the user's extended attributes, not in a field of its
        // own.
        String token = (String) user.getExtandAttributeValue("token");
        // The server holding the token proves the login opened a real session.
        assertTrue(platform.hasSession(token));

        MenuRightInfo rights = adapter.getUserGetMenuRights();
        assertTrue(rights.getMenuRights().contains("002006"));
        // Rights are also checked by ability class name: the alarm ability is granted to this
        // user, the map ability is not.
        assertTrue(adapter.hasMenuRight("com.talberel.alarm.ability.AlarmComponentAbility$Alarm"));
        assertFalse(adapter.hasMenuRight("com.android.dahua.map.ability.MapModuleAbility$Map"));

        assertTrue(adapter.logout());
        // A successful logout must also end the server session, not only return true.
        assertFalse(platform.hasSession(token));
    }

    @Test
    public void rsaPasswordOfOtherUserTypeLogsIn() throws Exception {
        // The last argument selects the other user type, under which the password goes through the
        // RSA path; user id 1 confirms the right account answered.
        UserInfo user = adapter.login("system", "admin123", "mac-1", "1", "1");
        assertEquals("1", user.getUserId());
        adapter.logout();
    }

    @Test
    public void wrongPasswordIsRefusedWithThePlatformCode() throws Exception {
        try {
            adapter.login("guard", "wrong", "mac-1", "1", "0");
            fail("logged in with a wrong password");
        } catch (BusinessException e) {
            // platform code 2001, which UserAdapterImp maps to the app's user/password error
            assertEquals(2011, e.errorCode);
        }
    }
}
