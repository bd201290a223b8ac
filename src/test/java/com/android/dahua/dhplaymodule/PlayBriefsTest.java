package com.android.dahua.dhplaymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.entity.ChannelDBO;
import com.android.business.entity.FolderDBO;
import com.android.business.favorite.FavoriteDBProxy;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.android.dahua.map.MapWalk;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mm.dss.app.AppWalker;
import com.talberel.alarm.activity.AlarmDealActivity;
import com.talberel.alarm.activity.AlarmDetailActivity;
import com.talberel.alarm.activity.AlarmSearchBySourceActivity;
import com.talberel.alarm.fragment.AlarmTestData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import stubs.platform.PlatformServer;

/**
 * The live page's briefs of the selected window's channel (device, latest alarm, map point), from
 * a login as "system": the favourites module plays its stored channels.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayBriefsTest {
    private PlatformServer platform;

    @After
    public void tearDown() throws Exception {
        DataAdapterImpl.getInstance().logout();
        platform.stop();
    }

    /** Logs in, stores the channels in the favourites root, opens it, selects them all and plays. */
    private Activity openLive(JsonObject data, String... channels) throws Exception {
        platform = new PlatformServer(data);
        platform.startBroker();
        Activity main = AppWalker.loginToMainPage(platform, "system", "admin123");
        FolderDBO root = FavoriteDBProxy.getInstance().getFolderDBO("Favourites");
        // the favourites database outlives the earlier tests of this process
        for (ChannelDBO stored : FavoriteDBProxy.getInstance().getChannels(root)) {
            FavoriteDBProxy.getInstance().deleteChannel(stored);
        }
        for (String channel : channels) {
            FavoriteDBProxy.getInstance().addChannel(root, channel, channel, "1", "Favourites");
        }
        AppWalker.click((View) AppWalker.findText(main.getWindow().getDecorView(), "Favourites").getParent());
        Activity favourites = AppWalker.next(main, 5000);
        ListView list = favourites.findViewById(com.talberel.favoritecomponent.R.id.favorite_channel_list);
        for (int i = 0; i < channels.length; i++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
        }
        AppWalker.click(favourites.findViewById(com.talberel.favoritecomponent.R.id.txt_play));
        Activity live = AppWalker.next(favourites, 5000);
        assertTrue(live instanceof com.android.dahua.dhplaymodule.playonline.PlayOnlineActivity);
        return live;
    }

    /** The window that plays the channel of the given name. */
    private static View window(Activity live, String name) {
        PlayWindow window = live.findViewById(R.id.play_online_window);
        for (int i = 0; i < 4; i++) {
            if (AppWalker.texts((View) window.getWindow(i)).contains(name + "\nplaying")) {
                return (View) window.getWindow(i);
            }
        }
        throw new AssertionError(name + " not in " + AppWalker.texts(window));
    }

    /** Device name, alarm brief and map markers (count, first position) the live page shows. */
    private static List<Object> briefs(Activity live) {
        View alarm = live.findViewById(com.talberel.alarm.R.id.rl_message_brief);
        GoogleMap map = MapWalk.sdkMap(live);
        LatLng point = map.getMarkers().isEmpty() ? null : map.getMarkers().get(0).getPosition();
        return Arrays.asList(((TextView) live.findViewById(R.id.tv_play_device_channel_name)).getText().toString(),
                AppWalker.texts(alarm).isEmpty() ? "" : AppWalker.texts(alarm).get(0),
                map.getMarkers().size(), point == null ? "" : point.latitude + "," + point.longitude);
    }

    /** Runs the main looper until the briefs show what is expected (at most 5 s), and asserts it. */
    private static void assertBriefs(Activity live, Object... expected) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; !Arrays.asList(expected).equals(briefs(live))
                && System.currentTimeMillis() < end; ) {
            AppWalker.idle();
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList(expected), briefs(live));
    }

    @Test
    public void theSelectedWindowsChannelShowsItsLatestAlarmAndItsPlaceOnTheMap() throws Exception {
        JsonObject data = AlarmTestData.recentAlarms();
        // the gate camera stands on no map
        for (JsonElement point : data.getAsJsonObject("maps").getAsJsonArray("gis")) {
            if (point.getAsJsonObject().get("channelId").getAsString().startsWith("1000004$")) {
                data.getAsJsonObject("maps").getAsJsonArray("gis").remove(point);
                break;
            }
        }
        Activity live = openLive(data, "1000001$1$0$0", "1000004$1$0$0");
        AppWalker.click(window(live, "Lobby entrance"));
        assertBriefs(live, "Lobby entrance", "Face match", 1, "39.9087,116.3972");

        AppWalker.click(window(live, "Gate barrier"));
        assertBriefs(live, "Gate barrier", "", 0, "");
        AppWalker.waitFor(() -> "This channel has no position on the map".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNewAlarmOfTheChannelOpensItsAlarmsBySource() throws Exception {
        JsonObject data = AlarmTestData.recentAlarms();
        Activity live = openLive(data, "1000001$1$0$0");
        View brief = live.findViewById(com.talberel.alarm.R.id.rl_message_brief);
        assertBriefs(live, "Lobby entrance", "Face match", 1, "39.9087,116.3972");
        // the platform takes a motion alarm of the lobby entrance and publishes it
        AlarmTestData.addAlarms(data, 1);
        for (int i = 0; i < 20 && !"Motion detection".equals(briefs(live).get(1)); i++) {
            platform.publishAlarm("1", AlarmTestData.alarm(data, "N-1"));
            for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end; Thread.sleep(10)) {
                AppWalker.idle();
            }
        }
        assertEquals("Motion detection", briefs(live).get(1));

        AppWalker.click(brief);
        Activity source = AppWalker.next(live, 5000);
        assertTrue(source instanceof AlarmSearchBySourceActivity);
        RecyclerView list = source.findViewById(com.talberel.alarm.R.id.recycler_messages);
        // and N-1 are unhandled on that channel; A-003 was handled
        AppWalker.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        AppWalker.click(list.getChildAt(0));
        assertEquals(AlarmDetailActivity.class.getName(), shadowOf(source).getNextStartedActivity().getComponent().getClassName());
        list.getChildAt(0).performLongClick();
        Field popup = AlarmSearchBySourceActivity.class.getDeclaredField("popupMenu");
        popup.setAccessible(true);
        ((PopupMenu) popup.get(source)).getMenu().performIdentifierAction(com.talberel.alarm.R.id.item_menu_deal, 0);
        assertEquals(AlarmDealActivity.class.getName(), shadowOf(source).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withOneWindowAPageTheTitleAndBriefsFollowThePage() throws Exception {
        Activity live = openLive(AlarmTestData.recentAlarms(), "1000001$1$0$0", "1000001$1$0$1");
        // the first window (the favourites' order) is selected and described
        assertBriefs(live, "Lobby desk", "Stay number over limit", 1, "39.90875,116.3973");
        AppWalker.click(live.findViewById(R.id.btn_play_online_split));
        AppWalker.click(live.findViewById(R.id.btn_play_online_next));
        assertBriefs(live, "Lobby entrance", "Face match", 1, "39.9087,116.3972");
        assertTrue(AppWalker.texts(live.findViewById(R.id.title_play_online)).contains("Lobby entrance"));
        // the controls act on the window shown
        PlayWindow window = live.findViewById(R.id.play_online_window);
        AppWalker.click(live.findViewById(R.id.btn_play_online_stop));
        assertEquals(PlayWindow.STATE_STOPPED, window.getState(1));

        // back to four a page, the second window tapped: one a page again shows the window described
        AppWalker.click(live.findViewById(R.id.btn_play_online_split));
        AppWalker.click((View) window.getWindow(1));
        AppWalker.click(live.findViewById(R.id.btn_play_online_split));
        assertEquals("2/4", ((TextView) live.findViewById(R.id.tv_play_online_page)).getText().toString());
        assertBriefs(live, "Lobby entrance", "Face match", 1, "39.9087,116.3972");
    }
}
