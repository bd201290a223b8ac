/*
 * Runs the video-analysis jobs from the home page: setUp logs in as "system", openAnalyse opens
 * the module and waits until the first tab shows its dictionary values, and search picks a channel
 * in the tree panel, sets a time span around T and submits. The result screen comes back from
 * search; rows waits for a row count and lays the list out so its rows exist, and filter applies
 * the side menu before the list reloads. The detail tests tap the first row and read the texts of
 * the detail screen. The last test calls the manager's paged query directly, without any screen.
 */
package com.talberel.videoanalysecomponent;

import static com.talberel.organiztreecomponent.TreeTestSupport.check;
import static com.talberel.organiztreecomponent.TreeTestSupport.open;
import static com.talberel.organiztreecomponent.TreeTestSupport.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.business.entity.vdoanalyse.HumanSearchInfo;
import com.android.business.entity.vdoanalyse.VAHumanInfo;
import com.mm.dss.app.AppWalker;
import com.velvara.ability.AbilityRouter;
import com.talberel.videoanalysecomponent.activity.NonvehicleActivity;
import com.talberel.videoanalysecomponent.activity.NonvehicleDetailActivity;
import com.talberel.videoanalysecomponent.activity.PeopleActivity;
import com.talberel.videoanalysecomponent.activity.PeopleDetailActivity;
import com.talberel.videoanalysecomponent.activity.VehicleActivity;
import com.talberel.videoanalysecomponent.activity.VehicleDetailActivity;
import com.talberel.videoanalysecomponent.activity.VideoAnalyseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import abilitymodel.ParamValue;
import manager.VideoAnalyseManager;
import appcore.DateUtils;
import videoanalyseadapter.TabPagerAdapter;
import stubs.platform.PlatformServer;

/**
 * The video-analysis jobs, each from the program's start after a login as "system" (menu right
 * 002027) to the platform stand-in, which holds the dictionaries and the captures under
 * "videoAnalyse" (people H1..H4, vehicles V1..V3, non-vehicles N1, N2; times from T).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAnalyseJobsTest {
    /**
     * T is in seconds; search multiplies by 1000 for DateUtils.format, so the span runs from (T -
     * 3600) * 1000 to (T + 86400) * 1000 milliseconds, one hour before T to one day after.
     */
    private static final long T = 1764576000L;
    private PlatformServer platform;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        // Every test starts from its own login; the server loaded here is stopped in tearDown.
        main = AppWalker.loginToMainPage(platform, "system", "admin123");
        assertNotNull(main);
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    /** The home page's module opens the screen with its three tabs; the dictionaries load. */
    private VideoAnalyseActivity openAnalyse() throws Exception {
        View module = AppWalker.findText(main.getWindow().getDecorView(), main.getString(R.string.videoanalyse_module_name));
        assertNotNull(module);
        // The module's name is a text inside the tile, so the click goes to the text's parent
        // view.
        AppWalker.click((View) module.getParent());
        Activity analyse = AppWalker.next(main, 5000);
        assertTrue(analyse instanceof VideoAnalyseActivity);
        // The "Female" choice appears only after the dictionaries load, so waiting for it means
        // the attribute choices exist before any test clicks them.
        AppWalker.waitFor(() -> AppWalker.findText(tab(analyse, 0), "Female") != null);
        return (VideoAnalyseActivity) analyse;
    }

    private static View tab(Activity analyse, int index) {
        // Goes through the pager's adapter by index, so any of the three tabs can be reached, not
        // only the one on screen.
        return ((TabPagerAdapter) ((ViewPager) analyse.findViewById(R.id.pager_videoanalyse)).getAdapter()).getItem(index).getView();
    }

    /** On a tab: the channel picked in the tree panel (under the groups of path), the span around T, these choices, search. */
    private Activity search(Activity analyse, int index, String path, String channel, String... choices) throws Exception {
        ((ViewPager) analyse.findViewById(R.id.pager_videoanalyse)).setCurrentItem(index);
        View page = tab(analyse, index);
        AppWalker.click(page.findViewById(R.id.rly_channel));
        View tree = analyse.findViewById(R.id.fly_container);
        // Each group of the path is opened in order, waiting for its row first because a group's
        // children appear only after its parent is open; "Car park/Gate/Gate IPC" opens three
        // levels.
        for (String group : path.split("/")) {
            waitForRow(tree, group);
            open(tree, group);
        }
        waitForRow(tree, channel);
        check(tree, channel);
        // The confirm button belongs to the group tree component's layout, so its id comes from
        // that component's R class.
        AppWalker.click(tree.findViewById(com.talberel.padgrouptreecomponent.R.id.main_tree_confirm));
        // Waiting until the tab's channel label shows the chosen name proves the panel handed the
        // selection back before the times are typed.
        AppWalker.waitFor(() -> channel.contentEquals(((TextView) page.findViewById(R.id.txt_channel)).getText()));
        ((EditText) page.findViewById(R.id.edt_start_time)).setText(DateUtils.format((T - 3600) * 1000));
        ((EditText) page.findViewById(R.id.edt_end_time)).setText(DateUtils.format((T + 86400) * 1000));
        // Choices are found by their visible text, such as "Male" or "Two riders", and each is
        // clicked once.
        for (String choice : choices) {
            AppWalker.click(AppWalker.findText(page, choice));
        }
        AppWalker.click(page.findViewById(R.id.btn_videoanalyse_confirm));
        // The result screen is whichever activity the analyse screen starts next, waited for up to
        // 5000 ms.
        return AppWalker.next(analyse, 5000);
    }

    private static RecyclerView rows(Activity result, int count) throws Exception {
        RecyclerView list = result.findViewById(R.id.recyclerView);
        AppWalker.waitFor(() -> list.getAdapter().getItemCount() == count);
        // Measuring and laying the list out at 1000 by 1000 makes RecyclerView create child views,
        // so getChildAt(0) returns a row that can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    /** The side filter: these choices, then OK; the list reloads. */
    private static void filter(Activity result, String... choices) {
        // The filter opens from its text in the result screen's title bar.
        AppWalker.click(AppWalker.findText(result.findViewById(R.id.title_videoanalyse), result.getString(R.string.videoanalyse_filter)));
        View menu = result.findViewById(R.id.fly_container);
        // The menu must be visible after opening and gone after OK, which shows the OK press
        // closed it.
        assertEquals(View.VISIBLE, menu.getVisibility());
        for (String choice : choices) {
            AppWalker.click(AppWalker.findText(menu, choice));
        }
        AppWalker.click(menu.findViewById(R.id.btn_videoanalyse_confirm));
        assertEquals(View.GONE, menu.getVisibility());
    }

    private static List<String> texts(Activity activity) {
        return AppWalker.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void moduleOpensTabsWithTheVideoChannelsOfTheTree() throws Exception {
        VideoAnalyseActivity analyse = openAnalyse();
        assertTrue(texts(analyse).containsAll(Arrays.asList("People", "Vehicle", "Non-vehicle")));
        AppWalker.click(tab(analyse, 0).findViewById(R.id.rly_channel));
        View tree = analyse.findViewById(R.id.fly_container);
        waitForRow(tree, "Lobby");
        open(tree, "Lobby");
        waitForRow(tree, "Lobby NVR");
        open(tree, "Lobby NVR");
        // the VIDEOANALYSE tree keeps video channels only: no alarm input, no door controller
        List<String> rows = waitForRow(tree, "Lobby desk");
        // The rows under "Lobby NVR" include the video channels but not the alarm input or the
        // door controller.
        assertTrue(rows.contains("Lobby entrance"));
        assertFalse(rows.contains("Lobby smoke alarm"));
        assertFalse(rows.contains("Lobby door controller"));

        // other modules reach the screen through the unit's provider
        AbilityRouter.getAbilityUnit("com.talberel.videoanalysecomponent.ability.VideoAnalyseComponentAbility")
                .onInvokeMethod("startVideoAnalyseActivity", new ArrayList<>(Arrays.asList(ParamValue.of(Context.class, main))));
        assertEquals(VideoAnalyseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchWithoutChannelOpensNothing() throws Exception {
        VideoAnalyseActivity analyse = openAnalyse();
        AppWalker.click(tab(analyse, 0).findViewById(R.id.btn_videoanalyse_confirm));
        // With no channel picked, the confirm press only shows the select-channel toast and starts
        // no activity.
        assertEquals(analyse.getString(R.string.videoanalyse_select_channel), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(analyse).getNextStartedActivity());
    }

    @Test
    public void peopleMatchChannelTimeAndAttributesAndOpenTheirDetail() throws Exception {
        Activity people = search(openAnalyse(), 0, "Lobby/Lobby NVR", "Lobby entrance", "Male");
        assertTrue(people instanceof PeopleActivity);
        // H1 only: H2 is a woman, H3 of another channel, H4 two days later
        RecyclerView list = rows(people, 1);
        assertEquals("H1", idOf(list, 0));
        // Picking "Female" replaces the results: the list reloads to H2 alone, so the test polls
        // for H2 rather than checking at once.
        filter(people, "Female");
        AppWalker.waitFor(() -> "H2".equals(idOf(list, 0)));
        assertEquals(1, list.getAdapter().getItemCount());
        // The adapter's contents changed, so the list is laid out again before its first child is
        // clicked.
        list.layout(0, 0, 1000, 1000);

        AppWalker.click(list.getChildAt(0));
        Activity detail = AppWalker.next(people, 5000);
        assertTrue(detail instanceof PeopleDetailActivity);
        assertTrue(texts(detail).containsAll(Arrays.asList("Lobby entrance", "Female", "Elderly", "Short sleeves Red",
                "Skirt Black", "Carrying a bag", "Laughing")));
        // The hat line is hidden for this capture while the other attributes show.
        assertEquals(View.GONE, detail.findViewById(R.id.txt_hat).getVisibility());
        // Tapping the characteristic image opens a dialog, checked through Robolectric's latest
        // dialog.
        AppWalker.click(detail.findViewById(R.id.iv_peoplecharacteristic));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private static String idOf(RecyclerView list, int position) {
        // Reads the id from the adapter's data rather than from the row views, so it works before
        // the list is laid out.
        return ((VAHumanInfo) ((videoanalyseadapter.CaptureAdapter<?>) list.getAdapter()).getData().get(position)).id;
    }

    @Test
    public void vehiclesMatchColourAndOpenTheirDetail() throws Exception {
        Activity vehicles = search(openAnalyse(), 1, "Car park/Car park IPC", "Car park ramp");
        assertTrue(vehicles instanceof VehicleActivity);
        // Two cars match the channel and span before filtering; "Black" leaves one, whose detail
        // shows its plate, colours, brand and type.
        rows(vehicles, 2);
        filter(vehicles, "Black");
        RecyclerView list = rows(vehicles, 1);
        AppWalker.click(list.getChildAt(0));
        Activity detail = AppWalker.next(vehicles, 5000);
        assertTrue(detail instanceof VehicleDetailActivity);
        assertTrue(texts(detail).containsAll(Arrays.asList("Car park ramp", "XY987ZT", "Black", "Yellow", "Brand B", "SUV")));
    }

    @Test
    public void nonVehiclesMatchRidersAndOpenTheirDetail() throws Exception {
        // The non-vehicle search takes "Two riders" as a choice, and the detail shows the rider
        // count as "2".
        Activity bikes = search(openAnalyse(), 2, "Car park/Gate/Gate IPC", "Gate barrier", "Two riders");
        assertTrue(bikes instanceof NonvehicleActivity);
        RecyclerView list = rows(bikes, 1);
        AppWalker.click(list.getChildAt(0));
        Activity detail = AppWalker.next(bikes, 5000);
        assertTrue(detail instanceof NonvehicleDetailActivity);
        assertTrue(texts(detail).containsAll(Arrays.asList("Gate barrier", "Motorcycle", "Red", "2")));
    }

    @Test
    public void capturesComeAPageAtATime() throws Exception {
        HumanSearchInfo all = new HumanSearchInfo();
        all.channelIds = Arrays.asList("1000001$1$0$0");
        // Pages count from 0 with two captures each: page 0 is full, and page 1 holds a single
        // capture, H4.
        assertEquals(2, VideoAnalyseManager.getInstance().queryVdoAysHumanList(0, 2, all).size());
        List<VAHumanInfo> second = VideoAnalyseManager.getInstance().queryVdoAysHumanList(1, 2, all);
        assertEquals("H4", second.get(0).id);
        assertEquals(1, second.size());
    }
}
