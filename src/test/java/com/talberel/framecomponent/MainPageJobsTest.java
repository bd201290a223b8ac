/*
 * Robolectric tests that log in through AppWalker against a PlatformServer built from the platform
 * JSON, then drive the main page's frame: tabs, the home module list, shortcut settings, module
 * search, the relogin dialog, an alarm launch and the offline banner. Before each test, setUp
 * registers three menu navs in the HOCContainer singleton: one tab page and two modules, one of
 * them under a menu key the guard user lacks. Each test then opens the main page and finds the
 * FrameFragment by its tag. The helpers lay out RecyclerViews by hand so their rows exist as
 * children, then find views by their visible text or send synthetic touches to them.
 */
package com.talberel.framecomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.business.entity.LoginInfo;
import com.android.business.user.ability.UserModuleAbilityProvider;
import com.google.android.material.tabs.TabLayout;
import com.hoc.container.HOCContainer;
import com.hoc.entity.MenuNavActionBean;
import com.hoc.entity.MenuNavBean;
import com.hoc.entity.MenuNavIconBean;
import com.mm.dss.app.AppWalker;
import com.mm.dss.app.SplashActivity;
import com.mm.dss.vims.R;
import com.talberel.base.BaseFragment;
import com.talberel.framecomponent.ability.FrameComponentAbilityIndex;
import com.talberel.mainpagemodule.mainpage.ModuleSearchActivity;
import com.talberel.mainpagemodule.mainpage.ModuleSettingActivity;
import com.talberel.ui.widget.CommonSearchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import broadcast.BroadcastSender;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import preference.PreferenceHelper;
import java.nio.file.Files;
import java.nio.file.Paths;
import stubs.platform.PlatformServer;

/**
 * The jobs of the main page, each from the program's start after a login to the platform
 * stand-in as "guard" (menu rights: live video 002001 and alarms 002006).
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageJobsTest {
    /**
     * Built in setUp and replaced by the offline-banner test; tearDown stops whichever server is
     * held last.
     */
    private PlatformServer platform;

    /** A page a component adds as a tab of the frame. */
    public static class AlarmPage extends BaseFragment {
        /**
         * A bare View is enough for the tab to have content; the tests only check which pager item
         * is selected.
         */
        @Override
        protected View initView(LayoutInflater inflater, ViewGroup container) {
            return new View(inflater.getContext());
        }

        @Override
        protected void initData() {
        }

        @Override
        protected void initListener() {
        }
    }

    /**
     * The menu navs are added before any login, so the frame sees them when it builds its tabs and
     * module list.
     */
    @Before
    public void setUp() throws Exception {
        // What components add through the container, as their units do when they start.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // A tab nav with a page factory, under the alarm menu key the guard holds, so it adds a
        // tab to the frame.
        HOCContainer.getInstance().addCheckedMenuNav(new MenuNavBean("Alarm", R.string.main_module_empty, MenuNavBean.SHOW_TYPE_TAB_LAST,
                null, R.color.main_tab_text_color, "com.talberel.alarm.ability.AlarmComponentAbility$Alarm", 10,
                new MenuNavIconBean(R.drawable.main_tab_home, "lottie_main_tab.json", R.drawable.main_tab_home),
                new MenuNavActionBean(null, AlarmPage::new)));
        // The module behind the home list's alarm entry, titled by main_left_menu_modules, which
        // the home page test looks up by that text.
        HOCContainer.getInstance().addCheckedMenuNav(new MenuNavBean("AlarmModule", R.string.main_left_menu_modules, MenuNavBean.SHOW_TYPE_MODULE,
                "Security", 0, "com.talberel.alarm.ability.AlarmComponentAbility$Alarm", 20,
                new MenuNavIconBean(R.drawable.main_module_default, null, 0), new MenuNavActionBean(open, null)));
        // A module under the map menu key, which the guard lacks, so it is left out of the guard's
        // home list of three.
        HOCContainer.getInstance().addCheckedMenuNav(new MenuNavBean("MapModule", R.string.main_module_search, MenuNavBean.SHOW_TYPE_MODULE,
                "Security", 0, "com.android.dahua.map.ability.MapModuleAbility$Map", 21,
                new MenuNavIconBean(R.drawable.main_module_default, null, 0), new MenuNavActionBean(open, null)));
        // The server is only built here; the tests start it through AppWalker or through
        // start(port).
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    /**
     * The frame is the fragment tagged "host_fragment" in the activity's support fragment manager;
     * the cast fails if the main page is not a FragmentActivity.
     */
    private FrameFragment frame(Activity main) {
        return (FrameFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("host_fragment");
    }

    /**
     * Depth-first, parent before children, it returns the first TextView whose text matches
     * exactly and which is itself VISIBLE, or null when none matches. The visibility of its
     * ancestors is not checked.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.getVisibility() == View.VISIBLE) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Texts are looked up by resource, so the assertions follow whatever strings the app's
     * resources hold.
     */
    private static String text(Activity activity, int resId) {
        return activity.getString(resId);
    }

    @Test
    public void frameShowsOneTabPerMenuNavAndSavesTheUser() throws Exception {
        Activity main = AppWalker.loginToMainPage(platform, "guard", "guard123");
        View view = frame(main).requireView();
        TabLayout tabs = view.findViewById(R.id.tablayout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // One of these tabs comes from the Alarm nav registered in setUp.
        assertEquals(3, tabs.getTabCount());
        assertEquals(text(main, R.string.main_tab_home), ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tx_tab)).getText().toString());
        tabs.getTabAt(1).select();
        // The ViewPager item is only checked after the main looper has run the tab selection.
        AppWalker.idle();
        assertEquals(1, ((ViewPager) view.findViewById(R.id.mainViewPager)).getCurrentItem());
        LoginInfo login = FrameComponentAbilityIndex.getUserLoginInfo();
        UserModuleAbilityProvider users = new UserModuleAbilityProvider();
        // The user record may be saved after the page opens, so the database is polled every 20 ms
        // for up to 5 s. The assertion below reports a failure if it never appears.
        long end = System.currentTimeMillis() + 5000;
        while (users.getUserInfoFromDBWithIpName(login.getIp(), "guard", login.getUserType()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNotNull(users.getUserInfoFromDBWithIpName(login.getIp(), "guard", login.getUserType()));
    }

    @Test
    public void homePageListsTheModulesTheUserHasAndOpensThem() throws Exception {
        Activity main = AppWalker.loginToMainPage(platform, "guard", "guard123");
        View home = frame(main).requireView();
        RecyclerView list = home.findViewById(R.id.main_module_list);
        // the alarm module, local files and favourites, which need no menu right
        assertEquals(3, list.getAdapter().getItemCount());
        View alarm = findText(home, text(main, R.string.main_left_menu_modules));
        assertNotNull(alarm);
        // The click goes to the parent of the matched title, which is taken as the row that
        // handles clicks.
        AppWalker.click((View) alarm.getParent());
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shortcutSettingsRemoveAShortcutAndTheHomePageFollows() throws Exception {
        Activity main = AppWalker.loginToMainPage(platform, "guard", "guard123");
        View home = frame(main).requireView();
        // The edit button opens ModuleSettingActivity. Its edit-mode toggle is then found by its
        // visible text.
        AppWalker.click(home.findViewById(R.id.main_module_edit));
        Activity settings = AppWalker.next(main, 5000);
        assertTrue(settings instanceof ModuleSettingActivity);
        View root = settings.getWindow().getDecorView();
        AppWalker.click(findText(root, text(settings, R.string.main_setting_edit)));
        RecyclerView selected = settings.findViewById(R.id.module_recycle_selected);
        // The selected names are read before the removal. kept.remove(0) mirrors the click on the
        // first row's action, so the home list must equal what is left.
        List<String> kept = names(selected);
        AppWalker.click(selected.getChildAt(0).findViewById(R.id.module_action));
        kept.remove(0);
        AppWalker.click(findText(root, text(settings, R.string.common_commit)));
        // Committing finishes the settings screen, and the home list is then read without
        // relaunching the main page.
        assertTrue(settings.isFinishing());
        assertEquals(kept, names(home.findViewById(R.id.main_module_list)));
    }

    @Test
    public void firstShortcutEditDragsLocalFilesToThirdPlaceAndTheHomePageFollows() throws Exception {
        // This test logs in as "system", whose selected list holds Local files somewhere other
        // than third.
        Activity main = AppWalker.loginToMainPage(platform, "system", "admin123");
        View home = frame(main).requireView();
        AppWalker.click(home.findViewById(R.id.main_module_edit));
        Activity settings = AppWalker.next(main, 5000);
        View root = settings.getWindow().getDecorView();
        AppWalker.click(findText(root, text(settings, R.string.main_setting_edit)));
        RecyclerView selected = settings.findViewById(R.id.module_recycle_selected);
        List<String> before = names(selected);
        // The index of Local files among the selected rows. The assertion message prints the list
        // when it is missing or already third.
        int from = before.indexOf(text(settings, R.string.local_my_name));
        assertTrue(before.toString(), from >= 0 && from != 2);
        // a long press on Local files, then a drag over the shortcuts between to the third
        touch(selected, MotionEvent.ACTION_DOWN, selected.getChildAt(from), 0);
        // Idling the main looper for one second lets the long press fire on the held touch before
        // any move is sent.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // the first move hands the touch from the shortcut to the drag
        touch(selected, MotionEvent.ACTION_MOVE, selected.getChildAt(from), 0);
        // The drag walks one row at a time toward index 2. Example: from 0 gives step 1 and moves
        // over rows 1 and 2; from 4 gives step -1 and moves over rows 3 and 2, since the loop
        // stops at 2 + step.
        int step = from < 2 ? 1 : -1;
        for (int to = from + step; to != 2 + step; to += step) {
            // Each move lands a quarter of a row's width past its middle, in the drag's direction,
            // and lay() is called again so the rows' new positions are read.
            touch(selected, MotionEvent.ACTION_MOVE, lay(selected).getChildAt(to), 0.25f * step);
        }
        touch(selected, MotionEvent.ACTION_UP, lay(selected).getChildAt(2), 0.25f * step);
        AppWalker.click(findText(root, text(settings, R.string.common_commit)));
        List<String> expected = new ArrayList<>(before);
        // This is what the drag should produce. Example: [A, B, C, Local] with from 3 becomes [A,
        // B, Local, C].
        expected.add(2, expected.remove(from));
        assertEquals(expected, names(home.findViewById(R.id.main_module_list)));
        // The saved order is stored under a key made of the address and the user name, as a
        // ';'-separated list whose third entry must be LocalFile.
        String userKey = "127.0.0.1" + "system";
        assertEquals("LocalFile", PreferenceHelper.getInstance(main).getString(userKey + "Key_Main_Select_Module").split(";")[2]);
    }

    /**
     * The list is laid out first so its rows exist as children. Only rows that fit in 1000 by 2000
     * are read.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lay(list).getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.module_name)).getText().toString());
        }
        return names;
    }

    /**
     * The view is measured exactly at 1000 by 2000 and laid out at the origin, so RecyclerView
     * binds its visible rows. The view is returned for chaining.
     */
    private static <T extends View> T lay(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
        return view;
    }

    /** A touch at the middle of a view, or past it sideways by a part of its width. */
    private static void touch(View view, int action, View at, float past) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, (at.getLeft() + at.getRight()) / 2f + at.getWidth() * past, (at.getTop() + at.getBottom()) / 2f, 0);
        view.dispatchTouchEvent(event);
        AppWalker.idle();
    }

    @Test
    public void moduleSearchFindsByNameKeepsHistoryAndOpensTheModule() throws Exception {
        Activity main = AppWalker.loginToMainPage(platform, "guard", "guard123");
        AppWalker.click(frame(main).requireView().findViewById(R.id.main_module_search));
        Activity search = AppWalker.next(main, 5000);
        assertTrue(search instanceof ModuleSearchActivity);
        CommonSearchView input = search.findViewById(R.id.edit_search_input);
        // The query is upper case, while the search is expected to match exactly one module.
        input.getInnerEditText().setText("SHORTCUTS");
        input.getInnerEditText().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppWalker.idle();
        RecyclerView results = search.findViewById(R.id.module_search_list);
        assertEquals(1, results.getAdapter().getItemCount());
        // An unspecified measure followed by a fixed layout gives the result list its first child
        // to click.
        results.measure(0, 0);
        results.layout(0, 0, 1000, 1000);
        AppWalker.click(results.getChildAt(0));
        assertEquals(SplashActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        search.finish();
        // A fresh search screen must show the earlier query in its history view.
        Activity again = AppWalker.start(new Intent(main, ModuleSearchActivity.class));
        assertNotNull(findText(again.findViewById(R.id.module_history_view), "SHORTCUTS"));
    }

    @Test
    public void frozenUserGetsTheReloginDialogWhichRestartsAtTheSplash() throws Exception {
        Activity main = AppWalker.loginToMainPage(platform, "guard", "guard123");
        // The broadcast goes out through the app's own sender with an empty bundle.
        BroadcastSender.send("USER_FROZEN", new Bundle(), main);
        Activity dialog = AppWalker.next(main, 5000);
        assertTrue(dialog instanceof ReLoginActivityDialog);
        assertEquals(text(dialog, R.string.main_logout_frozen_tip), ((TextView) dialog.findViewById(R.id.tx_exit_message)).getText().toString());
        AppWalker.click(dialog.findViewById(R.id.tx_sure_to_exit));
        // After the confirm click, the main looper is idled and the dialog's started activities
        // are polled every 10 ms for up to 5 s. If nothing starts, restart stays null and the
        // assertion throws.
        Intent restart = null;
        long end = System.currentTimeMillis() + 5000;
        while (restart == null && System.currentTimeMillis() < end) {
            AppWalker.idle();
            restart = shadowOf(dialog).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void alarmLaunchSelectsTheAlarmTab() throws Exception {
        // The login comes first so that a session exists when MainActivity is started again with
        // alarm extras.
        AppWalker.loginToMainPage(platform, "guard", "guard123");
        Activity main = AppWalker.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("KEY_ALARM_CODE", "A1").putExtra("KEY_ALARM_DATE", "2024-01-01"));
        assertEquals(1, ((ViewPager) frame(main).requireView().findViewById(R.id.mainViewPager)).getCurrentItem());
    }

    @Test
    public void offlineBannerFollowsThePlatformConnection() throws Exception {
        // The platform data is read from the same JSON as setUp and changed to a one-second
        // keep-alive before a new server is built from it.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/platform/data/platform.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        data.addProperty("keepAliveSeconds", 1);
        platform = new PlatformServer(data);
        Activity main = AppWalker.loginToMainPage(platform, "guard", "guard123");
        View banner = frame(main).requireView().findViewById(R.id.tv_net_status_info);
        assertEquals(View.GONE, banner.getVisibility());
        // The port is taken from the login so the restarted server listens where the client
        // expects it.
        int port = FrameComponentAbilityIndex.getUserLoginInfo().getPort();
        platform.stop();
        // the heartbeat runs once a second
        AppWalker.waitFor(() -> banner.getVisibility() == View.VISIBLE, 10000);
        platform.start(port);
        AppWalker.waitFor(() -> banner.getVisibility() == View.GONE, 10000);
    }
}
