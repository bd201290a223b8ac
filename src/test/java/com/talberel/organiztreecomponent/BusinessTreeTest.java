/*
 * Robolectric tests of organisation trees, each opened after TreeTestSupport logs in and returns
 * the running server. A page is built by invoking getOrganizTreeFrameFragment with a tree type and
 * a null completion callback, hosted, and read as its root view. The tests open the "Lobby" node
 * and compare the visible rows in order. They cover a custom filter, the door tree, a pull to
 * reload and a second user's login.
 */
package com.talberel.organiztreecomponent;

import static com.talberel.organiztreecomponent.TreeTestSupport.idle;
import static com.talberel.organiztreecomponent.TreeTestSupport.invoke;
import static com.talberel.organiztreecomponent.TreeTestSupport.open;
import static com.talberel.organiztreecomponent.TreeTestSupport.waitForRow;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.business.cusfilter.ICustomMatcher;
import com.android.business.group.GroupModuleProxy;
import com.android.business.user.UserModuleImpl;
import com.talberel.base.BaseFragment;
import com.talberel.bus.OrganizTreeCompleteInterface;
import com.talberel.padgrouptreecomponent.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import abilitymodel.ParamValue;
import stubs.platform.PlatformServer;

/**
 * Each module's tree shows only its kind of channels: a module filter registered through the
 * group module makes a custom tree, a named type opens a business tree (the door tree), and a
 * pull on the tree loads it again from the platform.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessTreeTest {
    /**
     * Assigned by each test's login and stopped after it.
     */
    private PlatformServer platform;

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void moduleTreesShowTheirChannels() throws Exception {
        platform = TreeTestSupport.login("system", "admin123");
        // The filter is registered under the tree type before the page is built, so the page picks
        // it up. Every device passes it; only channels whose id ends with "$1$0$1" do.
        GroupModuleProxy.getInstance().addGroupTreeFilter("VIDEOANALYSE", true, new ICustomMatcher() {
            @Override
            public boolean isDeviceMatch(String deviceId) {
                return true;
            }

            @Override
            public boolean isChannelMatch(String channelId) {
                return channelId.endsWith("$1$0$1");
            }
        });
        View analyse = page("VIDEOANALYSE");
        waitForRow(analyse, "Lobby");
        open(analyse, "Lobby");
        // waitForRow waits for the named row, then returns every visible row name in order.
        assertEquals(Arrays.asList("Head office", "Lobby", "Lobby desk"), waitForRow(analyse, "Lobby desk"));

        View door = page("ALARMDOOR");
        waitForRow(door, "Lobby");
        open(door, "Lobby");
        assertEquals(Arrays.asList("Head office", "Lobby", "Lobby door", "Car park"), waitForRow(door, "Lobby door"));

        // pulling the list down reloads the organisation: the root opens again, closed
        pull(door.findViewById(R.id.load_refresh_layout));
        List<String> closed = Arrays.asList("Head office", "Lobby", "Car park");
        // After the reload only the closed rows are expected, so waitForRows waits for that exact
        // list.
        assertEquals(closed, TreeTestSupport.waitForRows(door, closed));
    }

    @Test
    public void anotherLoginLoadsThatUsersTree() throws Exception {
        platform = TreeTestSupport.login("system", "admin123");
        View live = page("1");
        waitForRow(live, "Lobby");
        open(live, "Lobby");
        assertEquals(Arrays.asList("Head office", "Lobby", "Lobby entrance", "Lobby desk", "Car park"), waitForRow(live, "Lobby desk"));

        // the guard may watch only the lobby entrance live
        UserModuleImpl.getInstance().login("guard", "guard123", 2);
        View guards = page("1");
        waitForRow(guards, "Lobby");
        open(guards, "Lobby");
        assertEquals(Arrays.asList("Head office", "Lobby", "Lobby entrance", "Car park"), waitForRow(guards, "Lobby entrance"));
    }

    /**
     * The completion callback is passed as a typed null through ParamValue so the reflective call
     * can still find the method.
     */
    private static View page(String treeType) throws Exception {
        BaseFragment page = (BaseFragment) invoke("getOrganizTreeFrameFragment", ParamValue.of(String.class, treeType),
                ParamValue.of(OrganizTreeCompleteInterface.class, null));
        TreeTestSupport.host(page);
        return page.getView();
    }

    /**
     * The layout is laid out at 480 by 800. A touch goes down near its top, moves down to y 400
     * and then 700 at 50 ms steps, and lifts there; idling afterwards lets the reload run.
     */
    private static void pull(View layout) {
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 700, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 700, 0));
        idle();
    }
}
