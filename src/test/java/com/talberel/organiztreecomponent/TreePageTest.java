/*
 * Robolectric tests that log in to a PlatformServer started from the platform data file, obtain
 * the tree page by invoking the tree component's ability unit through TreeTestSupport, host it in
 * a bare activity, and drive it by clicking its rows. The completion flags reported by the page's
 * callback are collected in a list. The first test also registers on the EventBus to capture the
 * message published on confirm. tearDown unregisters and stops the server that the test started.
 * The first test covers the selection limit, collapsing a group and the confirmed message; the
 * second shows device rows and checks a device after one of its channels.
 */
package com.talberel.organiztreecomponent;

import static com.talberel.organiztreecomponent.TreeTestSupport.check;
import static com.talberel.organiztreecomponent.TreeTestSupport.idle;
import static com.talberel.organiztreecomponent.TreeTestSupport.invoke;
import static com.talberel.organiztreecomponent.TreeTestSupport.open;
import static com.talberel.organiztreecomponent.TreeTestSupport.row;
import static com.talberel.organiztreecomponent.TreeTestSupport.rows;
import static com.talberel.organiztreecomponent.TreeTestSupport.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.DataInfo;
import com.talberel.base.BaseFragment;
import com.talberel.bus.OrganizTreeCompleteInterface;
import com.talberel.padgrouptreecomponent.R;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import abilitymodel.ParamValue;
import event.EventBusMessage;
import stubs.platform.PlatformServer;
import eventbus.EventBusManager;

/**
 * The tree page as a module gets it from the tree component's ability, over the stand-in's
 * organisation: the root opens by itself, a group opens into its channels, checks stop at the
 * limit with its message, and the confirmed selection goes out keyed by the tree type.
 */
@RunWith(RobolectricTestRunner.class)
public class TreePageTest {
    /**
     * Assigned by each test from TreeTestSupport.login, so tearDown can stop the server that test
     * started.
     */
    private PlatformServer platform;
    /**
     * Filled by onMessage while this object is registered; the first test expects exactly one
     * entry after confirm.
     */
    private final List<EventBusMessage> messages = new ArrayList<>();
    /**
     * Each isConfirm value passed to the page's completion callback is appended here, in call
     * order.
     */
    private final List<Boolean> completed = new ArrayList<>();

    @After
    public void tearDown() {
        EventBusManager.getInstance().unregister(this);
        platform.stop();
    }

    /**
     * Receives every EventBusMessage posted while registered; the test reads the selection from it
     * by tree-type key.
     */
    @Subscribe
    public void onMessage(EventBusMessage message) {
        messages.add(message);
    }

    @Test
    public void openCheckAndConfirmChannels() throws Exception {
        platform = TreeTestSupport.login("system", "admin123");
        // Registered before the page exists, so the message posted on confirm cannot be missed.
        EventBusManager.getInstance().register(this);
        Bundle args = new Bundle();
        args.putString("KEY_TREETYPE", "1");
        // A limit of 2 makes the count read "Selected (2/2)" after two checks and turns the third
        // check into a toast.
        args.putInt("KEY_LIMITMAXSIZE", 2);
        // invoke returns the ability's raw return value, so the cast to BaseFragment relies on
        // what the named method returns.
        BaseFragment page = (BaseFragment) invoke("getOrganizeTreeFragment", ParamValue.of(Bundle.class, args),
                ParamValue.of(OrganizTreeCompleteInterface.class, new OrganizTreeCompleteInterface() {
                    @Override
                    public void onComplete(boolean isConfirm) {
                        completed.add(isConfirm);
                    }
                }));
        // host adds the fragment with commitNow, so getView is already non-null on the next line.
        TreeTestSupport.host(page);
        View root = page.getView();

        // The root "Head office" opens without a click; waiting for its last child "Car park"
        // means the whole first level has loaded.
        assertEquals(Arrays.asList("Head office", "Lobby", "Car park"), waitForRow(root, "Car park"));
        open(root, "Lobby");
        // Opening "Lobby" inserts its two channels directly below it and above the next group.
        assertEquals(Arrays.asList("Head office", "Lobby", "Lobby entrance", "Lobby desk", "Car park"), waitForRow(root, "Lobby desk"));
        open(root, "Car park");
        waitForRow(root, "Car park ramp");

        check(root, "Lobby entrance");
        check(root, "Lobby desk");
        TextView count = root.findViewById(R.id.main_tree_count);
        assertEquals("Selected (2/2)", count.getText().toString());
        check(root, "Car park ramp");
        assertEquals("You can select at most 2 channels", ShadowToast.getTextOfLatestToast());
        assertEquals("Selected (2/2)", count.getText().toString());

        // The ability reads the checked channels back from the page; only the two accepted checks
        // are in it.
        List<DataInfo> selected = (List<DataInfo>) invoke("getSelectedChannelsWithFragment", ParamValue.of(BaseFragment.class, page));
        assertEquals(2, selected.size());

        // closing a group takes its channels off the list
        open(root, "Lobby");
        // After the collapse, "Car park" keeps its open children "Gate" and "Car park ramp", while
        // Lobby's channels are gone from the rows.
        assertEquals(Arrays.asList("Head office", "Lobby", "Car park", "Gate", "Car park ramp"), rows(root));

        // The two Lobby channels are still selected even though their rows are hidden, so confirm
        // sends them both.
        root.findViewById(R.id.main_tree_confirm).performClick();
        // Runs the work posted by the click, so the EventBus message and the callback have arrived
        // before the assertions.
        idle();
        assertEquals(1, messages.size());
        // The codes of "Lobby entrance" and "Lobby desk", in check order, keyed by the tree type
        // "1".
        assertEquals(Arrays.asList("1000001$1$0$0", "1000001$1$0$1"), messages.get(0).get("1"));
        // Confirming reports one completion, and its flag is false.
        assertEquals(Arrays.asList(false), completed);
        assertTrue(invoke("getTreeDataDispatcher", ParamValue.of(BaseFragment.class, page)) != null);
    }

    @Test
    public void checkingTheDeviceOfACheckedChannelChecksTheDevice() throws Exception {
        platform = TreeTestSupport.login("system", "admin123");
        // Replaces login's (false, true) setting so devices appear as rows between a group and its
        // channels: Lobby, then Lobby NVR, then Lobby desk.
        CommonModuleProxy.getInstance().setGroupTreeShowDeviceNode(true, true);
        Bundle args = new Bundle();
        args.putString("KEY_TREETYPE", "1");
        BaseFragment page = (BaseFragment) invoke("getOrganizeTreeFragment", ParamValue.of(Bundle.class, args),
                ParamValue.of(OrganizTreeCompleteInterface.class, (OrganizTreeCompleteInterface) completed::add));
        TreeTestSupport.host(page);
        View root = page.getView();
        waitForRow(root, "Lobby");
        open(root, "Lobby");
        waitForRow(root, "Lobby NVR");
        open(root, "Lobby NVR");
        waitForRow(root, "Lobby desk");

        check(root, "Lobby entrance");
        check(root, "Lobby NVR");
        // Checking a device after one of its channels must not raise the "channel already
        // selected" message…
        assertNotEquals(page.getString(R.string.organize_channel_has_select), ShadowToast.getTextOfLatestToast());
        // …and the device's own check box ends up selected.
        assertTrue(row(root, "Lobby NVR").findViewById(R.id.tree_item_check).isSelected());
    }
}
