/*
 * Drives the door module end to end under Robolectric. Each test logs in as "system" against a
 * PlatformServer loaded from platform.json, then opens the door tree screen through openDoors.
 * From there it checks the tab labels, the door dialog's open action and the two search modes.
 * setUp must run before openDoors, because openDoors reads the main page that the login returned.
 * tearDown stops the server after every test, and the next setUp builds a new server from the
 * file. Results are read from widgets, the latest dialog and the latest toast, never from the
 * server's data.
 */
package com.mm.dss.accesscontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.dss.accesscontrol.ability.AccessComponentAbilityProvider;
import com.mm.dss.accesscontrol.activities.AccessSearchActivity;
import com.mm.dss.accesscontrol.activities.DoorTreeActivity;
import com.mm.dss.app.AppWalker;
import com.talberel.ui.widget.CommonSearchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubs.platform.PlatformServer;

/**
 * The door jobs from the program's start after a login as "system" (menu right 002012) to the
 * platform stand-in, which holds door "Main gate" (online) and "Back door" (offline).
 */
@RunWith(RobolectricTestRunner.class)
public class DoorJobsTest {
    private PlatformServer platform;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // A new server is built from the file for each test, so a change made by one test is not
        // seen by the next.
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        main = AppWalker.loginToMainPage(platform, "system", "admin123");
        assertNotNull(main);
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    private Activity openDoors() throws Exception {
        // The module entry is found by its visible label, and the click goes to the label's parent
        // view, not to the text view itself.
        View module = AppWalker.findText(main.getWindow().getDecorView(), main.getString(R.string.door_module_name));
        assertNotNull(module);
        AppWalker.click((View) module.getParent());
        // AppWalker.next waits up to 5000 ms for the activity started from main; the instanceof
        // check fails the test if some other screen opened.
        Activity doors = AppWalker.next(main, 5000);
        assertTrue(doors instanceof DoorTreeActivity);
        return doors;
    }

    @Test
    public void doorModuleOpensWithUsersAndDoorsTabs() throws Exception {
        Activity doors = openDoors();
        List<String> texts = AppWalker.texts(doors.getWindow().getDecorView());
        assertTrue(texts.contains("Users"));
        assertTrue(texts.contains("Doors"));
    }

    @Test
    public void doorDialogOpensAnOnlineDoorAndAnOfflineDoorFails() throws Exception {
        FragmentActivity doors = (FragmentActivity) openDoors();
        AccessComponentAbilityProvider provider = new AccessComponentAbilityProvider();
        // The dialog is opened straight through the ability provider, not from a tree row, using
        // the online door's channel id and name.
        provider.startDoorDialog(doors.getSupportFragmentManager(), "1000100$7$0$0", "Main gate");
        AppWalker.idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(AppWalker.findText(dialog, "Main gate"));
        AppWalker.click(dialog.findViewById(R.id.txt_access_opendoor));
        // Success on an online door is silent: the dialog closes, and the short sleep plus idle
        // let any late toast post before the test asserts that none appeared.
        AppWalker.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        Thread.sleep(300);
        AppWalker.idle();
        assertNull(ShadowToast.getTextOfLatestToast());

        // Same steps for the offline door, but here the wait is on the open-failed toast, not on
        // the dialog closing.
        provider.startDoorDialog(doors.getSupportFragmentManager(), "1000100$7$0$1", "Back door");
        AppWalker.idle();
        AppWalker.click(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.txt_access_opendoor));
        // The expected text comes from resources, so the check holds in whatever locale the test
        // runs.
        String failed = doors.getString(R.string.access_open_failed);
        AppWalker.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchFindsPersonsByKeyword() throws Exception {
        Activity doors = openDoors();
        // No tab is clicked first, so the search bar leads to the person search list in
        // AccessSearchActivity.
        AppWalker.click(doors.findViewById(R.id.access_search_rlt));
        Activity search = AppWalker.next(doors, 5000);
        assertTrue(search instanceof AccessSearchActivity);
        EditText input = search.findViewById(R.id.edit_input);
        RecyclerView list = search.findViewById(R.id.search_lv_tips);
        input.setText("ali");
        // Sending IME_ACTION_SEARCH runs the query as if the keyboard's search key were pressed.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppWalker.idle();
        // "ali" gives one row and no toast; "nobody" below gives an empty list and the no-data
        // toast.
        assertEquals(1, list.getAdapter().getItemCount());
        assertNull(ShadowToast.getTextOfLatestToast());
        input.setText("nobody");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppWalker.idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(search.getString(R.string.access_query_ondata), ShadowToast.getTextOfLatestToast());
    }

    /** Job 5: on the Doors tab the search is the door tree's search. */
    @Test
    public void searchFindsDoorsThroughTheTreeSearch() throws Exception {
        Activity doors = openDoors();
        // Clicking the "Doors" label switches tabs, so the same search bar now opens the tree's
        // own search view.
        AppWalker.click((View) AppWalker.findText(doors.getWindow().getDecorView(), "Doors"));
        AppWalker.click(doors.findViewById(R.id.access_search_rlt));
        Activity search = AppWalker.next(doors, 5000);
        assertTrue(search instanceof AccessSearchActivity);
        View tree = search.findViewById(R.id.door_tree_flt);
        // The input lives inside the tree component's CommonSearchView, so its id comes from that
        // component's R class and the text is set on the inner EditText.
        EditText input = ((CommonSearchView) tree.findViewById(com.talberel.padgrouptreecomponent.R.id.edit_search_input)).getInnerEditText();
        input.setText("door");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Results arrive asynchronously, so the test waits until both the controller and its door
        // show.
        AppWalker.waitFor(() -> AppWalker.texts(tree).containsAll(Arrays.asList("Lobby door controller", "Lobby door")));
        View row = AppWalker.findText(tree, "Lobby door");
        // findText returns a text view; climbing to the direct child of the RecyclerView gives the
        // whole row, which is the view that is clicked.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        AppWalker.click(row);
        // a door found opens its dialog, as in the tree
        assertTrue(AppWalker.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Lobby door controllerLobby door"));
    }
}
