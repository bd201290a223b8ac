/*
 * Robolectric tests of the favourites screens over FavoriteDBProxy, which is the store that both
 * the screens and the asserts read. The first test logs in as "guard", clears the root folder of
 * channels left from earlier tests in the process, stores one channel and opens the folder from
 * the home page. The second logs in as "system" and creates a folder, then starts
 * FavoriteChannelActivity on it. It adds two channels through the organisation tree, deletes one
 * after the confirmation, and renames the folder. Each test sets platform through its own login,
 * and tearDown stops it.
 */
package com.talberel.favoritecomponent;

import static com.talberel.organiztreecomponent.TreeTestSupport.check;
import static com.talberel.organiztreecomponent.TreeTestSupport.idle;
import static com.talberel.organiztreecomponent.TreeTestSupport.open;
import static com.talberel.organiztreecomponent.TreeTestSupport.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.business.entity.ChannelDBO;
import com.android.business.entity.FolderDBO;
import com.android.business.favorite.FavoriteDBProxy;
import com.mm.dss.app.AppWalker;
import com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex;
import com.talberel.organiztreecomponent.TreeTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.platform.PlatformServer;

/**
 * The home page's favourites entry opens the root folder with its stored channels. A favourites
 * folder: empty at first, channels added from the
 * organisation tree are stored and listed, a selected one is deleted after the confirmation; a
 * renamed folder keeps its channels.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoriteChannelTest {
    /**
     * Set by each test through its own login helper; tearDown stops whichever server that test
     * started.
     */
    private PlatformServer platform;

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void homePageEntryOpensTheRootFolder() throws Exception {
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        Activity main = AppWalker.loginToMainPage(platform, "guard", "guard123");
        FolderDBO root = FavoriteDBProxy.getInstance().getFolderDBO("Favourites");
        // the favourites database outlives the earlier tests of this process
        for (ChannelDBO stored : FavoriteDBProxy.getInstance().getChannels(root)) {
            FavoriteDBProxy.getInstance().deleteChannel(stored);
        }
        // With the folder cleared, exactly one channel is stored, which the title "Favourites(1)"
        // and the single list row confirm.
        FavoriteDBProxy.getInstance().addChannel(root, "1000001$1$0$0", "Lobby entrance", "1", "Favourites");
        // The entry's text is found and its parent, the clickable item, is clicked.
        AppWalker.click((View) AppWalker.findText(main.getWindow().getDecorView(), "Favourites").getParent());
        Activity favourites = AppWalker.next(main, 5000);
        assertTrue(favourites instanceof FavoriteChannelActivity);
        assertTrue(AppWalker.texts(favourites.findViewById(R.id.common_title)).contains("Favourites(1)"));
        assertEquals(1, ((ListView) favourites.findViewById(R.id.favorite_channel_list)).getAdapter().getCount());
        // other modules open a folder, or the folders' screen (the root), through the main page's index
        MainPageComponentAbilityIndex.startFavoritesFolderActivity(main);
        // The started activity is asked for the folder named "Favourites", passed in the
        // Key_Favorite_Folder_Name extra.
        assertEquals("Favourites", shadowOf(main).getNextStartedActivity().getStringExtra("Key_Favorite_Folder_Name"));
    }

    @Test
    public void addFromTheTreeListAndDelete() throws Exception {
        platform = TreeTestSupport.login("system", "admin123");
        FavoriteDBProxy.getInstance().addFolder("Lobby cameras");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteChannelActivity.class);
        intent.putExtra("Key_Favorite_Folder_Name", "Lobby cameras");
        FavoriteChannelActivity activity = (FavoriteChannelActivity) AppWalker.start(intent);
        // A new folder has no channels, so the empty page shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_empty_page).getVisibility());

        // the title's add button opens the organisation tree
        clickTitleAdd(activity);
        View tree = activity.findViewById(R.id.favorite_fly_container);
        waitForRow(tree, "Lobby");
        open(tree, "Lobby");
        waitForRow(tree, "Lobby desk");
        check(tree, "Lobby entrance");
        check(tree, "Lobby desk");
        // The tree's confirm sends both checked channels back to the favourites screen.
        tree.findViewById(com.talberel.padgrouptreecomponent.R.id.main_tree_confirm).performClick();

        ListView list = activity.findViewById(R.id.favorite_channel_list);
        // Polls for up to 10 s, sleeping 20 ms and idling each time, until the two added channels
        // are listed.
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(2, list.getAdapter().getCount());
        // The two channels are stored in the database under the folder, not only shown in the
        // list.
        assertEquals(2, FavoriteDBProxy.getInstance().getChannels(FavoriteDBProxy.getInstance().getFolderDBO("Lobby cameras")).size());
        assertTrue(AppWalker.texts(activity.findViewById(R.id.common_title)).contains("Lobby cameras(2)"));

        // select the first channel and delete it
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        // The counter shows one selected channel.
        assertEquals("Selected(1/16)", ((TextView) activity.findViewById(R.id.txt_count)).getText().toString());
        activity.findViewById(R.id.btn_delete).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // One channel is left, and the bottom panel closes once the deletion is done.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, activity.findViewById(R.id.rly_bottompanel).getVisibility());

        // a renamed folder keeps its channel
        FolderDBO folder = FavoriteDBProxy.getInstance().getFolderDBO("Lobby cameras");
        // The rename must return true; the channel is then found under the new folder name.
        assertTrue(FavoriteDBProxy.getInstance().changeFolderName(folder, "Lobby cameras", "Lobby views"));
        assertEquals(1, FavoriteDBProxy.getInstance().getChannels(FavoriteDBProxy.getInstance().getFolderDBO("Lobby views")).size());
    }

    /**
     * Clicks every TextView child of the title that has a right-hand compound drawable (index 2 of
     * getCompoundDrawables), then idles so the tree it opens is attached.
     */
    private static void clickTitleAdd(FavoriteChannelActivity activity) {
        com.talberel.ui.title.CommonTitle title = activity.findViewById(R.id.common_title);
        for (int i = 0; i < title.getChildCount(); i++) {
            View child = title.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getCompoundDrawables()[2] != null) {
                child.performClick();
            }
        }
        idle();
    }
}
