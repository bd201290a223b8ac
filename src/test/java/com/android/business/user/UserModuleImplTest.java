/*
 * Checks the user module's saved users and a login from saved credentials. The common module is
 * pointed at the recording adapter and a host with port 18080. The first test saves three rows and
 * reads them back by ip, name and type. The second clears the password, logs in through
 * setNewUserNameAndPassword with canned login, platform and menu-right answers, and then checks
 * the recorded login call and which menus remain once forbidden ones are dropped.
 */
package com.android.business.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.business.adapter.RecordingDataAdapter;
import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.MenuRightInfo;
import com.android.business.entity.PlatformInfo;
import com.android.business.entity.UserDBInfo;
import com.android.business.entity.UserInfo;
import com.android.business.push.export.PushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UserModuleImplTest {
    private final UserModuleImpl users = UserModuleImpl.getInstance();

    @Before
    public void setUp() throws Exception {
        CommonModuleProxy.getInstance().setPlatformSDKPackageName(RecordingDataAdapter.class.getName());
        CommonModuleProxy.getInstance().initPushTypes(Collections.singletonList(PushInterface.PushType.eDSSPush));
        CommonModuleProxy.getInstance().initEnvironment(RuntimeEnvironment.getApplication());
        // Port 18080 set here is what getUserLoginInfo later reports.
        CommonModuleProxy.getInstance().setHost("127.0.0.1:18080");
        users.init();
    }

    @Test
    public void savedUsersAreFoundByIpNameAndType() throws Exception {
        // Saving alice with type "0" a second time replaces the first row, so type "0" has one
        // row, with password pw2.
        users.saveUserToDB(new UserDBInfo("127.0.0.1", "18080", "alice", "7", "pw", "0"));
        users.saveUserToDB(new UserDBInfo("127.0.0.1", "18080", "alice", "7", "pw2", "0"));
        users.saveUserToDB(new UserDBInfo("127.0.0.1", "18080", "bob", "8", "pw", "1"));

        assertEquals(1, users.getUserInfoFromDbWithIp("127.0.0.1", "0").size());
        assertEquals("pw2", users.getUserInfoFromDBWithIpName("127.0.0.1", "alice", "0").getPassword());
        // bob was saved with type "1", so a lookup with type "0" finds nothing.
        assertNull(users.getUser("127.0.0.1", "bob", "0"));
        // updatePassword succeeds when given the current password pw2, and the new value is read
        // back.
        assertTrue(users.getUser("127.0.0.1", "alice", "0").updatePassword("pw2", "pw3"));
        assertEquals("pw3", users.getUser("127.0.0.1", "alice", "0").getPassword());
    }

    @Test
    public void savedCredentialsLogInAndTheMenusFollowTheRights() throws Exception {
        // The password is cleared and the module initialised again, so it reports a first login.
        users.clearPswd();
        users.init();
        assertTrue(users.isFirstLogin());

        MenuRightInfo rights = new MenuRightInfo();
        // Of the rights 002001 and 002006, 002006 is forbidden, which leaves only 002001 in the
        // checked menu list.
        rights.setMenuRights(Arrays.asList("002001", "002006"));
        rights.setMenuForbiden(Collections.singletonList("002006"));
        RecordingDataAdapter.answers.put("login", new UserInfo());
        RecordingDataAdapter.answers.put("getPlatform", new PlatformInfo());
        RecordingDataAdapter.answers.put("getUserGetMenuRights", rights);
        users.setNewUserNameAndPassword("alice", "pw");

        assertFalse(users.isFirstLogin());
        assertEquals("alice", users.getUserLoginInfo().getUserName());
        assertEquals(18080, users.getUserLoginInfo().getPort());
        // Only the name and password at the start and "2, 0" at the end of the recorded login call
        // are matched; the arguments between them are not checked.
        assertTrue(RecordingDataAdapter.calls.stream().anyMatch(c -> c.startsWith("login[alice, pw, ") && c.endsWith(", 2, 0]")));
        assertEquals(1, UserManager.instance().getCheckedMenuList().size());
        assertEquals("002001", UserManager.instance().getCheckedMenuList().get(0).getCode());
    }
}
