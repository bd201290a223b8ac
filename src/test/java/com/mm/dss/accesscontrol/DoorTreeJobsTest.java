/*
 * Covers the door tree on the Doors tab. setUp logs in, moves the pager to page 1, and expands
 * "Lobby" and "Lobby door controller" until the "Lobby door" row shows, so every test starts with
 * that row on screen. The parsed platform.json is kept in data and given to PlatformServer, and
 * the tests rely on the server writing into that same object. Door state and global status are
 * read from it, and one test edits it to take the door offline. Each wait polls until that data
 * changes, and tearDown logs out before it stops the server.
 */
package com.mm.dss.accesscontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.business.adapter.DataAdapterImpl;
import com.android.dahua.dhplaymodule.playonline.PlayOnlineActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mm.dss.app.AppWalker;
import com.talberel.organiztreecomponent.TreeTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubs.platform.PlatformServer;

/**
 * The Doors tab's tree from the program's start (login as "system"/"admin123"): the door
 * "Lobby door" of "Lobby door controller", which the platform stand-in holds online and closed.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorTreeJobsTest {
    /**
     * Channel id of "Lobby door" in platform.json, used to find its entry in data.
     */
    private static final String LOBBY_DOOR = "1000003$7$0$0";
    private JsonObject data;
    private PlatformServer platform;
    private FragmentActivity doors;
    private View tree;

    @Before
    public void setUp() throws Exception {
        // The file is parsed here instead of through PlatformServer.fromFile, so the test keeps a
        // reference to the JsonObject the server works on.
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/platform/data/platform.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        platform = new PlatformServer(data);
        Activity main = AppWalker.loginToMainPage(platform, "system", "admin123");
        AppWalker.click((View) AppWalker.findText(main.getWindow().getDecorView(), main.getString(R.string.door_module_name)).getParent());
        doors = (FragmentActivity) AppWalker.next(main, 5000);
        ((ViewPager) doors.findViewById(R.id.access_fragment_viewpager)).setCurrentItem(1);
        AppWalker.idle();
        // getFragments().get(1) is used as the Doors fragment once the pager is on item 1; this
        // relies on the fragment manager listing the tabs in pager order.
        tree = doors.getSupportFragmentManager().getFragments().get(1).getView();
        // Each level is waited for before it is opened, because child rows appear only after their
        // parent opens.
        TreeTestSupport.waitForRow(tree, "Lobby");
        TreeTestSupport.open(tree, "Lobby");
        TreeTestSupport.waitForRow(tree, "Lobby door controller");
        TreeTestSupport.open(tree, "Lobby door controller");
        assertTrue(TreeTestSupport.waitForRow(tree, "Lobby door").contains("Lobby door"));
    }

    @After
    public void tearDown() throws Exception {
        DataAdapterImpl.getInstance().logout();
        platform.stop();
    }

    /**
     * Linear search of door.doors in data by channelId. An unknown id fails the test with an
     * AssertionError that names the id, so callers never get null.
     */
    private JsonObject door(String channelId) {
        for (JsonElement door : data.getAsJsonObject("door").getAsJsonArray("doors")) {
            if (channelId.equals(door.getAsJsonObject().get("channelId").getAsString())) {
                return door.getAsJsonObject();
            }
        }
        throw new AssertionError(channelId);
    }

    /**
     * Read from the live JSON each time, so a wait on it sees the server's writes.
     */
    private String state() {
        return door(LOBBY_DOOR).get("state").getAsString();
    }

    /** Job 2: a door's row opens its dialog: related video opens live view; open reaches the platform. */
    @Test
    public void aDoorRowOpensItsDialog() throws Exception {
        TreeTestSupport.open(tree, "Lobby door");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppWalker.texts(dialog).contains("Lobby door controllerLobby door"));
        // The related video action starts PlayOnlineActivity asynchronously, so the loop polls
        // getNextStartedActivity up to 250 times at 20 ms, about 5 s in all.
        AppWalker.click(dialog.findViewById(R.id.txt_access_video));
        Intent video = null;
        for (int i = 0; i < 250 && video == null; i++) {
            Thread.sleep(20);
            AppWalker.idle();
            video = shadowOf(doors).getNextStartedActivity();
        }
        assertEquals(PlayOnlineActivity.class.getName(), video.getComponent().getClassName());
        // The video dialog is dismissed so that the next open leaves a fresh dialog as the latest
        // one.
        ShadowDialog.getLatestDialog().dismiss();

        TreeTestSupport.open(tree, "Lobby door");
        AppWalker.click(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.txt_access_opendoor));
        // The open action is checked only through the data: the door's state becomes "open".
        AppWalker.waitFor(() -> "open".equals(state()));
    }

    /** Job 2: edit mode opens (cmd 5) and closes (cmd 6) the checked doors; an offline one fails. */
    @Test
    public void checkedDoorsOpenAndCloseInEditMode() throws Exception {
        // The title's right button puts the tab into edit mode, where rows can be checked and the
        // bottom buttons act on the checked doors.
        AppWalker.click(doors.findViewById(R.id.tx_title_right));
        TreeTestSupport.check(tree, "Lobby door");
        AppWalker.click(doors.findViewById(R.id.txt_access_opendoor));
        AppWalker.waitFor(() -> "open".equals(state()));
        AppWalker.click(doors.findViewById(R.id.txt_access_closedoor));
        AppWalker.waitFor(() -> "close".equals(state()));
        // the platform refuses a door gone offline, and the tab says so
        door(LOBBY_DOOR).addProperty("online", "0");
        AppWalker.click(doors.findViewById(R.id.txt_access_opendoor));
        AppWalker.waitFor(() -> doors.getString(R.string.access_open_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The refused open leaves the stored state at "close".
        assertEquals("close", state());
    }

    /** Job 3: "always open" for the checked door is sent only after the user's password. */
    @Test
    public void aGlobalStateNeedsTheUsersPassword() throws Exception {
        AppWalker.click(doors.findViewById(R.id.tx_title_right));
        TreeTestSupport.check(tree, "Lobby door");
        AppWalker.click(doors.findViewById(R.id.txt_access_setting));
        // Setting opens a dialog fragment, and choosing always-open in it brings up the password
        // dialog read below.
        AppWalker.click(AppWalker.dialog(doors).getView().findViewById(R.id.lly_access_alwaysopen));
        View password = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) password.findViewById(R.id.et_inputpassword)).setText("wrong");
        AppWalker.click(password.findViewById(R.id.txt_access_confirm));
        // A wrong password shows the not-correct toast, and the global status in data stays "0".
        assertEquals(doors.getString(R.string.access_pssword_notcorrect), ShadowToast.getTextOfLatestToast());
        JsonObject global = data.getAsJsonObject("door").getAsJsonObject("global");
        assertEquals("0", global.get("status").getAsString());

        ((EditText) password.findViewById(R.id.et_inputpassword)).setText("admin123");
        AppWalker.click(password.findViewById(R.id.txt_access_confirm));
        // With the right password the global status becomes "2", and channelIds holds only the
        // checked door as a one-element JSON array.
        AppWalker.waitFor(() -> "2".equals(data.getAsJsonObject("door").getAsJsonObject("global").get("status").getAsString()));
        assertEquals("[\"" + LOBBY_DOOR + "\"]", data.getAsJsonObject("door").getAsJsonObject("global").get("channelIds").toString());
    }
}
