/*
 * Tests alarm settings after a login as "system" that follows the launcher to the main page. One
 * test unsubscribes a group on the subscription screen reached from the alarm tab and checks the
 * saved subscription. The other switches, reloads and deletes the alarm schemes the main page
 * loaded, and checks the linked videos. setUp logs in before each test and tearDown stops that
 * test's server, so neither test depends on the other.
 */
package com.talberel.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;


import com.android.business.entity.AlarmSchemeDetail;
import com.android.business.entity.AlarmSubscribeStatus;
import com.android.business.entity.SchemeBaseInfo;
import com.android.business.message.MessageModuleImpl;
import com.android.business.scheme.SchemeModuleInterface;
import com.android.business.scheme.SchemeModuleProxy;
import com.mm.dss.app.AppWalker;
import com.talberel.alarm.activity.AlarmSubscribeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import stubs.platform.PlatformServer;

/**
 * Alarm pages beside the lists, from the program's start after a login as "system" to the
 * platform stand-in: the subscription from the alarm tab, the schemes the main page loads.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingsJobsTest {
    private PlatformServer platform;

    /**
     * The main page that loginToMainPage reached. Both tests start from it.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        // loginToMainPage marks the agreement and guide as already seen, resets the process-wide
        // local broadcasts, starts the server and follows the screens to MainActivity. It returns
        // null if any step starts nothing within 5000 ms.
        main = AppWalker.loginToMainPage(platform, "system", "admin123");
        assertNotNull(main);
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    private static List<String> texts(Activity activity) {
        return AppWalker.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void subscriptionSavesTheChosenGroupsOnThePlatform() throws Exception {
        // The alarm tab is found by its label. The click goes to the label's parent view, the item
        // that holds it.
        View tab = AppWalker.findText(main.getWindow().getDecorView(), main.getString(R.string.alarm_tab));
        AppWalker.click((View) tab.getParent());
        AppWalker.click(main.findViewById(R.id.ivSubscribe));
        Activity activity = AppWalker.next(main, 5000);
        assertTrue(activity instanceof AlarmSubscribeActivity);
        // The group rows come from the platform, so the test waits until the "Face detection" row
        // has been drawn.
        AppWalker.waitFor(() -> AppWalker.findText(activity.getWindow().getDecorView(), "Face detection") != null);
        View all = activity.findViewById(R.id.alarm_sub_all);
        // At first every group is subscribed, so the "all" switch is selected. Deselecting one row
        // also deselects "all".
        assertTrue(all.isSelected());
        View row = (View) AppWalker.findText(activity.getWindow().getDecorView(), "Face detection").getParent();
        AppWalker.click(row);
        assertFalse(row.isSelected());
        assertFalse(all.isSelected());
        // Going back raises a confirmation dialog. android.R.id.button1 is its positive button,
        // and pressing it saves the subscription and closes the screen.
        activity.onBackPressed();
        AppWalker.idle();
        AppWalker.click(AppWalker.dialog(activity).getDialog().findViewById(android.R.id.button1));
        AppWalker.waitFor(activity::isFinishing);
        AlarmSubscribeStatus status = MessageModuleImpl.getInstance().getAlarmSubscribeStatus("1");
        assertEquals("2", status.getStatus());
        // The saved groups are compared as sets, so the order of the comma-separated list does not
        // matter.
        assertEquals(new HashSet<>(Arrays.asList("2", "18", "26", "alarm_group_fence", "alarm_group_adas")), new HashSet<>(Arrays.asList(status.getMsgData().split(","))));
        assertFalse(MessageModuleImpl.getInstance().isSubscribeGroupMsg("19"));
    }

    @Test
    public void mainPageLoadsThePlatformSchemesAndASwitchChangesTheLinkedVideos() throws Exception {
        // The schemes are listed in the order "Lobby motion", "Night watch".
        List<SchemeBaseInfo> schemes = SchemeModuleProxy.getInstance().getBaseSchemeList();
        assertEquals(Arrays.asList("Lobby motion", "Night watch"), Arrays.asList(schemes.get(0).name, schemes.get(1).name));
        SchemeModuleInterface module = SchemeModuleProxy.getInstance().getBusiness();
        // With the initial states, the first channel and type 1 link two videos, while the second
        // channel and type 2 link none.
        assertEquals(2, module.getAlarmLinkVideo("1000001$1$0$0", 1, 1760000000L).size());
        assertTrue(module.getAlarmLinkVideo("1000001$1$0$1", 2, 1760000000L).isEmpty());
        assertTrue(module.switchSchemeState(1, AlarmSchemeDetail.SchemeStateEnum.Disable));
        assertTrue(module.switchSchemeState(2, AlarmSchemeDetail.SchemeStateEnum.Enable));
        // Reloads the scheme list from the platform before the link lookups are checked again
        // under the switched states.
        module.loadSchemeList();
        assertTrue(module.getAlarmLinkVideo("1000001$1$0$0", 1, 1760000000L).isEmpty());
        assertEquals("1000001$1$0$1", module.getAlarmLinkVideo("1000001$1$0$1", 2, 1760000000L).get(0).codeChannelId);
        // After the delete and another reload, one scheme is left.
        assertTrue(module.delScheme(2));
        module.loadSchemeList();
        assertEquals(1, module.getBaseSchemeList().size());
    }
}
