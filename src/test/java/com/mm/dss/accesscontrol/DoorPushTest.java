package com.mm.dss.accesscontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.messageexp.MessageAdapter;
import com.android.business.pec.PecModuleImpl;
import com.mm.dss.accesscontrol.activities.DoorTreeActivity;
import com.mm.dss.app.AppWalker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stubs.platform.PlatformServer;

/**
 * The Doors tab from the program's start (login as "system"): the platform's push of a changed
 * global door state reaches the open tab, which reloads it.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorPushTest {
    private PlatformServer platform;
    private FragmentActivity doors;
    private View selectAll;

    @Before
    public void setUp() throws Exception {
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        platform.startBroker();
        // a feed an earlier test left open would stay on its broker
        MessageAdapter.getInstance().stopMessageService();
        Activity main = AppWalker.loginToMainPage(platform, "system", "admin123");
        AppWalker.click((View) AppWalker.findText(main.getWindow().getDecorView(), main.getString(R.string.door_module_name)).getParent());
        doors = (FragmentActivity) AppWalker.next(main, 5000);
        assertTrue(doors instanceof DoorTreeActivity);
        ((ViewPager) doors.findViewById(R.id.access_fragment_viewpager)).setCurrentItem(1);
        AppWalker.idle();
        selectAll = doors.findViewById(R.id.tx_title_right);
    }

    @After
    public void tearDown() throws Exception {
        DataAdapterImpl.getInstance().logout();
        platform.stop();
    }

    @Test
    public void aPushedGlobalStateReachesTheOpenDoorsTab() throws Exception {
        AppWalker.waitFor(() -> selectAll.getVisibility() == View.VISIBLE);
        // another client sets it: the platform pushes the change to every client (the MQ
        // subscription is asynchronous: set again until the push arrives)
        for (int i = 0; i < 50 && selectAll.getVisibility() == View.VISIBLE; i++) {
            PecModuleImpl.getInstance().setGlobalOpen(Collections.singletonList("1000003$7$0$0"), "1");
            Thread.sleep(200);
            AppWalker.idle();
        }
        assertEquals(View.GONE, selectAll.getVisibility());
    }
}
