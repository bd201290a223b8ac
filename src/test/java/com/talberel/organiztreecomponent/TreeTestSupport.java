/*
 * Static helpers shared by the tree and passenger-flow tests. login starts a PlatformServer on a
 * free port and points the business modules and the ability router at it. invoke calls a method of
 * the tree component's ability unit by name. host puts a fragment into a new activity. The row
 * helpers read and click the rows of the page's RecyclerView, and the wait helpers run the main
 * looper so background loads posted to it reach the list.
 */
package com.talberel.organiztreecomponent;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.common.CommonModuleProxy;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.group.GroupModuleProxy;
import com.android.business.push.export.PushInterface;
import com.android.business.user.UserModuleImpl;
import com.talberel.base.ActivityStackManager;
import appcore.AppInitializer;
import com.mm.dss.vims.R;
import com.velvara.ability.AbilityRouter;
import com.velvara.ability.interfaces.IAbilityUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import abilitymodel.ParamValue;
import stubs.platform.PlatformServer;

/**
 * Logs in to the platform stand-in through the business modules, hosts tree pages that come from
 * the tree component's ability unit, and reads their rows.
 */
public final class TreeTestSupport {
    private TreeTestSupport() {
    }

    public static PlatformServer login(String user, String password) throws Exception {
        // Reads the platform data file; each call creates a new server.
        PlatformServer platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        // Port 0 lets the server choose a free port, and the chosen one is used in setHost below.
        int port = platform.start(0);
        CommonModuleProxy.getInstance().setPlatformSDKPackageName("com.android.business.adapter.DataAdapterExpressImpl");
        CommonModuleProxy.getInstance().initPushTypes(Collections.singletonList(PushInterface.PushType.eDSSPush));
        CommonModuleProxy.getInstance().initEnvironment(RuntimeEnvironment.getApplication());
        CommonModuleProxy.getInstance().setHost("127.0.0.1:" + port);
        // Device rows are hidden by default; a test that wants them calls this again after login.
        CommonModuleProxy.getInstance().setGroupTreeShowDeviceNode(false, true);
        UserModuleImpl.getInstance().init();
        UserModuleImpl.getInstance().login(user, password, 2);
        // as the application and the splash screen mark it after a login
        AppInitializer.init(RuntimeEnvironment.getApplication());
        ActivityStackManager.getInstance().setLoggedIn(true);
        DeviceModuleProxy.getInstance().init();
        GroupModuleProxy.getInstance().init();
        // as the splash screen sets it: the organisation loads with all its devices
        GroupModuleProxy.getInstance().setLoadByGroupId(false);
        // Clears the group and device caches held by these singletons, so data cached under an
        // earlier login is not used.
        GroupModuleProxy.getInstance().clearCacheGroups();
        DeviceModuleProxy.getInstance().clearCacheDevices();
        AbilityRouter.init(RuntimeEnvironment.getApplication());
        // Registers the ability units that invoke looks up by class name.
        AbilityRouter.initAbilityUnit();
        return platform;
    }

    public static Object invoke(String method, ParamValue... params) throws Exception {
        IAbilityUnit unit = AbilityRouter.getAbilityUnit("com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility");
        // The parameters go in as a new mutable list; the result is taken from the returned
        // value's wrapper.
        return unit.onInvokeMethod(method, new ArrayList<>(Arrays.asList(params))).getReturnValue().getValue();
    }

    public static FragmentActivity host(Fragment fragment) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup so the fragment's views inflate with AppTheme.
        controller.get().setTheme(R.style.AppTheme);
        FragmentActivity activity = controller.setup().get();
        // commitNow creates the fragment's view at once, so callers can read getView right after
        // host.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /**
     * Runs the main looper until the tree's rows include the given name (background loads post
     * their results to it).
     */
    public static List<String> waitForRow(View root, String name) throws InterruptedException {
        // Polls every 20 ms for up to 10 s; on timeout it returns the last rows, so the caller's
        // assertion shows what the tree held.
        long end = System.currentTimeMillis() + 10000;
        List<String> rows = rows(root);
        while (!rows.contains(name) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
            rows = rows(root);
        }
        return rows;
    }

    /**
     * Runs the main looper until the tree shows exactly the given rows; returns what it shows.
     */
    public static List<String> waitForRows(View root, List<String> expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        List<String> rows = rows(root);
        // Unlike waitForRow, this needs an exact match in order, so an extra or missing row keeps
        // it waiting until the deadline.
        while (!rows.equals(expected) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
            rows = rows(root);
        }
        return rows;
    }

    public static void idle() {
        // Runs the tasks queued on the main looper up to now; results posted later need another
        // call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static RecyclerView list(View root) {
        return root.findViewById(com.talberel.padgrouptreecomponent.R.id.recyclerView);
    }

    /** The names of the rows laid out now. */
    public static List<String> rows(View root) {
        RecyclerView list = list(root);
        // A 4000-pixel-high layout only binds rows that fit in it, so rows below that height are
        // not listed.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(com.talberel.padgrouptreecomponent.R.id.tree_item_name);
            // Rows whose name view is missing or hidden are left out of the names.
            if (name != null && name.getVisibility() == View.VISIBLE) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The row view of the node with the given name. */
    public static View row(View root, String name) {
        // Lays the list out first, so its children match the current data.
        rows(root);
        RecyclerView list = list(root);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(com.talberel.padgrouptreecomponent.R.id.tree_item_name);
            if (text != null && name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // The error lists the rows shown, for a readable failure.
        throw new AssertionError("no row " + name + " in " + rows(root));
    }

    public static void check(View root, String name) {
        // Clicks the row's check box rather than the row, then runs the resulting main-looper
        // work.
        row(root, name).findViewById(com.talberel.padgrouptreecomponent.R.id.tree_item_check).performClick();
        idle();
    }

    public static void open(View root, String name) {
        // A click on the row itself opens or closes it, and idle lets the change be applied.
        row(root, name).performClick();
        idle();
    }
}
