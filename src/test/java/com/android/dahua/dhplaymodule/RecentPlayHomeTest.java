package com.android.dahua.dhplaymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.group.GroupModuleProxy;
import com.android.dahua.dhplaymodule.playonline.PlayOnlineActivity;
import com.mm.dss.app.AppWalker;
import com.mm.dss.vims.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.platform.PlatformServer;

/**
 * Recent play from a login: the channels played live are listed on the home page, newest first,
 * with the cover the live page kept as it stopped playing (a placeholder when it kept none); a
 * tap plays the channel again.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentPlayHomeTest {
    private PlatformServer platform;

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void playedChannelsAreListedOnTheHomePageAndATapPlaysOne() throws Exception {
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        Activity main = AppWalker.loginToMainPage(platform, "system", "admin123");
        CommonModuleProxy.getInstance().setGroupTreeShowDeviceNode(false, true);
        List<ChannelInfo> lobby = new ArrayList<>();
        for (DataInfo node : GroupModuleProxy.getInstance().getBusiness().getGroupTreePageData("1", "001001", null, 20)) {
            if (node instanceof ChannelInfo) {
                lobby.add((ChannelInfo) node);
            }
        }
        // Lobby entrance is left while it plays; Lobby desk is stopped first
        ActivityController<? extends Activity> mainPage = AppWalker.controller(main);
        play(mainPage, lobby.get(0), false);
        Thread.sleep(5);
        play(mainPage, lobby.get(1), true);

        View home = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("host_fragment").requireView();
        LinearLayout recent = home.findViewById(R.id.main_recent_list);
        // the list as it is loaded again on the return
        AppWalker.waitFor(() -> recent.getChildCount() >= 2 && "Lobby desk".equals(name(recent, 0)));
        assertEquals(View.VISIBLE, home.findViewById(R.id.main_recent_title).getVisibility());
        assertEquals("Lobby entrance", name(recent, 1));
        Object placeholder = ContextCompat.getDrawable(main, R.drawable.main_recent_cover_default).getConstantState();
        assertEquals(placeholder, cover(recent, 0).getDrawable().getConstantState());
        assertNotEquals(placeholder, cover(recent, 1).getDrawable().getConstantState());

        AppWalker.click(recent.getChildAt(1));
        Activity again = AppWalker.next(main, 5000);
        assertTrue(again instanceof PlayOnlineActivity);
        assertTrue(AppWalker.texts(again.findViewById(R.id.play_online_window)).contains("Lobby entrance\nplaying"));
    }

    private static String name(LinearLayout recent, int row) {
        return ((TextView) recent.getChildAt(row).findViewById(R.id.main_recent_name)).getText().toString();
    }

    private static ImageView cover(LinearLayout recent, int row) {
        return recent.getChildAt(row).findViewById(R.id.main_recent_cover);
    }

    /** Plays the channel on the live page (as the modules open it), then goes back to the main page. */
    private static void play(ActivityController<? extends Activity> mainPage, ChannelInfo channel, boolean stopFirst) throws Exception {
        mainPage.pause().stop();
        Activity page = PlayTestSupport.invoke("startPlayOnlineActivity", new Class<?>[]{List.class}, Collections.singletonList(channel));
        if (stopFirst) {
            AppWalker.click(page.findViewById(R.id.btn_play_online_stop));
        }
        page.onBackPressed();
        AppWalker.controller(page).pause().stop().destroy();
        mainPage.restart().resume();
        AppWalker.idle();
    }
}
