/*
 * Robolectric tests of the tree page's search, search history and paged group loading. Each test
 * starts from a login to the main page through AppWalker against a PlatformServer whose data is
 * the platform file plus a generated "Corridor" group. openTreePage builds that data, logs in,
 * registers for EventBus messages and hosts the frame fragment from the tree ability. openSearch
 * and search put the search page on top of the tree, and top returns it as the last child of the
 * shared content container. texts lays a view out at a fixed size before reading it, and row and
 * find walk the view tree to reach a clickable row.
 */
package com.talberel.organiztreecomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mm.dss.app.AppWalker;
import com.talberel.base.BaseFragment;
import com.talberel.bus.OrganizTreeCompleteInterface;
import com.talberel.padgrouptreecomponent.R;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import abilitymodel.ParamValue;
import event.EventBusMessage;
import stubs.platform.PlatformServer;
import eventbus.EventBusManager;

/**
 * The tree search from the program's start: a module's tree page (live-video tree "1") over the
 * stand-in's organisation, which here has a group "Corridor" of 25 cameras (or as many as a case asks).
 */
@RunWith(RobolectricTestRunner.class)
public class TreeSearchTest {
    /**
     * Created in openTreePage and stopped in tearDown.
     */
    private PlatformServer platform;
    private final List<EventBusMessage> messages = new ArrayList<>();
    /**
     * Collects each isConfirm flag the page's completion callback reports.
     */
    private final List<Boolean> completed = new ArrayList<>();

    @After
    public void tearDown() {
        EventBusManager.getInstance().unregister(this);
        platform.stop();
    }

    @Subscribe
    public void onMessage(EventBusMessage message) {
        if (message.get("1") != null) {
            messages.add(message);
        }
    }

    @Test
    public void searchPickSubtreeAndConfirm() throws Exception {
        View tree = openTreePage("system", "admin123");
        View search = search(tree, "Corridor");
        // three per type, then how many there are with "more"
        List<String> texts = texts(search);
        assertTrue(texts.containsAll(Arrays.asList("Organisation", "Corridor", "Device", "Corridor IPC 03", "25 device results",
                "Channel", "Corridor cam 01", "Corridor cam 03", "25 channel results", "More")));
        // "Corridor cam 01" and "Corridor cam 03" are listed but "Corridor cam 04" is not, so the
        // result list stops after the third of each type.
        assertFalse(texts.contains("Corridor cam 04"));
        // "More" opens a page on top that lists every device result, down to "Corridor IPC 25";
        // its back button returns to the search page.
        AppWalker.click(find(search, "More"));
        View typePage = top(tree);
        assertTrue(texts(typePage).containsAll(Arrays.asList("Device", "Corridor IPC 04", "Corridor IPC 25")));
        AppWalker.click(typePage.findViewById(R.id.iv_back));

        // a channel checked among the results, then the department opens its subtree
        AppWalker.click(row(search, "Corridor cam 01").findViewById(R.id.tree_item_check));
        // The count shows 16 as the maximum here because openTreePage gives this page no limit.
        assertEquals("Selected (1/16)", ((android.widget.TextView) tree.findViewById(R.id.main_tree_count)).getText().toString());
        // Tapping the department row opens its subtree as a new page on top; devices then open
        // into their channels there.
        AppWalker.click(row(search, "Corridor"));
        View subtree = top(tree);
        AppWalker.waitFor(() -> texts(subtree).contains("Corridor IPC 02"));
        AppWalker.click(row(subtree, "Corridor IPC 02"));
        AppWalker.waitFor(() -> texts(subtree).contains("Corridor cam 02"));
        AppWalker.click(row(subtree, "Corridor cam 02").findViewById(R.id.tree_item_check));
        AppWalker.click(subtree.findViewById(R.id.iv_back));

        // Confirm on the search page sends what was checked on the results page and in the subtree
        // together.
        AppWalker.click(search.findViewById(R.id.btn_search_confirm));
        AppWalker.waitFor(() -> messages.size() == 1);
        assertEquals(Arrays.asList("2000001$1$0$0", "2000002$1$0$0"), messages.get(0).get("1"));
        assertEquals(Arrays.asList(false), completed);
    }

    @Test
    public void historyIsKeptPerUser() throws Exception {
        View tree = openTreePage("system", "admin123");
        search(tree, "Corridor");
        // Cancel closes the search page, so openSearch below opens a fresh one that shows the
        // history.
        AppWalker.click(top(tree).findViewById(R.id.txt_search_cancel));
        View again = openSearch(tree);
        assertTrue(texts(again.findViewById(R.id.history_search_view)).contains("Corridor"));
        // a tap on the word searches it again
        AppWalker.click(find(again.findViewById(R.id.history_search_view), "Corridor"));
        // The history tap runs the search without typing; the test waits for the result count
        // line.
        AppWalker.waitFor(() -> texts(again).contains("25 channel results"));
        AppWalker.click(top(tree).findViewById(R.id.txt_search_cancel));

        // another user of the same platform
        com.android.business.user.UserModuleImpl.getInstance().login("guard", "guard123", 2);
        View other = openSearch(tree);
        // The word searched as "system" is absent from guard's history.
        assertFalse(texts(other.findViewById(R.id.history_search_view)).contains("Corridor"));
    }

    @Test
    public void aGroupOpensInPagesOf20() throws Exception {
        View tree = openTreePage("system", "admin123");
        TreeTestSupport.waitForRow(tree, "Corridor");
        TreeTestSupport.open(tree, "Corridor");
        // With 25 cameras, the first page stops at "Corridor IPC 20" and adds a "Load more" row in
        // place of the rest.
        List<String> rows = TreeTestSupport.waitForRow(tree, "Corridor IPC 20");
        assertFalse(rows.contains("Corridor IPC 21"));
        assertTrue(rows.contains("Load more"));
        // "Load more" is opened like a group row; the next page brings cameras 21 to 25 and the
        // row disappears.
        TreeTestSupport.open(tree, "Load more");
        rows = TreeTestSupport.waitForRow(tree, "Corridor IPC 25");
        assertEquals(25, rows.stream().filter(r -> r.startsWith("Corridor IPC")).count());
        assertFalse(rows.contains("Load more"));
    }

    @Test
    public void anEmptyNextPageHidesLoadMore() throws Exception {
        // Exactly 20 cameras fill the first page, so "Load more" still shows even though nothing
        // remains.
        View tree = openTreePage("system", "admin123", 20);
        TreeTestSupport.waitForRow(tree, "Corridor");
        TreeTestSupport.open(tree, "Corridor");
        assertTrue(TreeTestSupport.waitForRow(tree, "Corridor IPC 20").contains("Load more"));
        TreeTestSupport.open(tree, "Load more");
        // The empty second page removes "Load more" and adds no rows, leaving the count at 20.
        AppWalker.waitFor(() -> !TreeTestSupport.rows(tree).contains("Load more"));
        assertEquals(20, TreeTestSupport.rows(tree).stream().filter(r -> r.startsWith("Corridor IPC")).count());
    }

    private View openTreePage(String user, String password) throws Exception {
        // 25 cameras give one full page of 20 plus a second page of 5.
        return openTreePage(user, password, 25);
    }

    /**
     * Logs in from the start, with that many cameras in "Corridor", then opens the tree page as a
     * module gets it from the tree unit.
     */
    private View openTreePage(String user, String password, int cameras) throws Exception {
        // The file is parsed again on each call, so the added group and devices never build up
        // across tests.
        JsonObject data = JsonParser.parseReader(new FileReader("stubs/platform/data/platform.json")).getAsJsonObject();
        JsonArray devices = new JsonArray();
        for (int i = 1; i <= cameras; i++) {
            // Gives camera 1 "2000001" and camera 25 "2000025"; from camera 100 on, the code grows
            // to eight digits.
            String code = String.format("20000%02d", i);
            JsonObject channel = new JsonObject();
            channel.addProperty("channelCode", code + "$1$0$0");
            channel.addProperty("name", String.format("Corridor cam %02d", i));
            channel.addProperty("unitType", 1);
            channel.addProperty("status", 1);
            channel.addProperty("rights", 3);
            channel.addProperty("index", 0);
            channel.addProperty("capability", 0);
            channel.addProperty("cameraType", 0);
            JsonObject device = new JsonObject();
            device.addProperty("deviceCode", code);
            device.addProperty("name", String.format("Corridor IPC %02d", i));
            device.addProperty("type", 2);
            device.addProperty("status", 1);
            device.addProperty("manufacturer", "");
            device.addProperty("callNumber", "");
            // Each generated device has exactly one channel, whose code is the device code plus
            // "$1$0$0".
            device.add("channels", new JsonArray());
            device.getAsJsonArray("channels").add(channel);
            data.getAsJsonArray("devices").add(device);
            // Every user in the data gets the channel in its resources, so any login can see the
            // Corridor cameras.
            for (com.google.gson.JsonElement u : data.getAsJsonArray("users")) {
                u.getAsJsonObject().getAsJsonArray("resources").add(code + "$1$0$0");
            }
            // The group lists its members by device code.
            devices.add(code);
        }
        JsonObject group = new JsonObject();
        group.addProperty("groupId", "001003");
        group.addProperty("groupName", "Corridor");
        // The new group is attached under parent "001".
        group.addProperty("parentId", "001");
        group.add("devices", devices);
        data.getAsJsonArray("groups").add(group);
        // The server is built from the edited data and handed to loginToMainPage on the next line.
        platform = new PlatformServer(data);
        // loginToMainPage returns the main activity; a null result means the login did not reach
        // it.
        assertNotNull(AppWalker.loginToMainPage(platform, user, password));
        // Registered before the page is created, so a confirm message cannot arrive unseen.
        EventBusManager.getInstance().register(this);
        BaseFragment page = (BaseFragment) TreeTestSupport.invoke("getOrganizTreeFrameFragment", ParamValue.of(String.class, "1"),
                ParamValue.of(OrganizTreeCompleteInterface.class, (OrganizTreeCompleteInterface) completed::add));
        TreeTestSupport.host(page);
        return page.getView();
    }

    /**
     * Waits until "Corridor" is a row, so the tree has loaded before the search button is tapped.
     */
    private View openSearch(View tree) throws Exception {
        TreeTestSupport.waitForRow(tree, "Corridor");
        AppWalker.click(tree.findViewById(R.id.main_tree_search));
        return top(tree);
    }

    private View search(View tree, String word) throws Exception {
        // The search page is reused as the result view; its input lives inside a CommonSearchView.
        View search = openSearch(tree);
        EditText input = ((com.talberel.ui.widget.CommonSearchView) search.findViewById(R.id.edit_search_input)).getInnerEditText();
        input.setText(word);
        // The IME search action starts the search, as the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only returns once "Corridor cam 01" is shown, so callers must search a word whose
        // results include that channel.
        AppWalker.waitFor(() -> texts(search).contains("Corridor cam 01"));
        return search;
    }

    /** The view of the page now on top of the tree page. */
    private static View top(View tree) {
        // Runs pending main-looper work first, so a page added by the last click is already
        // attached.
        AppWalker.idle();
        View content = (View) tree.getParent();
        android.view.ViewGroup group = (android.view.ViewGroup) content;
        // The tree and the pages opened over it share one parent, so its last child is the newest
        // page.
        return group.getChildAt(group.getChildCount() - 1);
    }

    private static List<String> texts(View root) {
        // Laying out at 480 by 8000 makes lists bind rows down to that height before their texts
        // are read.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 8000);
        return AppWalker.texts(root);
    }

    /** The tree row under root whose name is name. */
    private static View row(View root, String name) {
        // Called for its layout, so the rows of a list exist before they are searched.
        texts(root);
        View text = find(root, name);
        assertNotNull(name, text);
        // Climbs from the name's text view to the direct child of a RecyclerView, which is the
        // whole row that takes clicks.
        while (!(text.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            text = (View) text.getParent();
        }
        return text;
    }

    /** The first visible text view under root that shows exactly text, or null. */
    private static View find(View root, String text) {
        // Hidden subtrees and text fields are skipped, so the typed search word never matches
        // itself; the search is depth-first in child order.
        if (root.getVisibility() != View.VISIBLE || root instanceof EditText) {
            return null;
        }
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
