/*
 * Robolectric tests that log in as "guard" to a local PlatformServer, publish alarms through its
 * broker and check what the running app does with them. setUp stops any message service an earlier
 * test left running, builds the server from AlarmTestData's recent alarms, starts its broker and
 * reaches the main page. tearDown turns the alarm voice off, logs out and stops the server, so
 * each test begins with a new login. The first test drags the event list and checks that a live
 * alarm is held behind the new-message bar with a playing voice tip until the bar is tapped. The
 * second checks that an alarm carrying coordinates is re-broadcast locally as its channel's GPS
 * update.
 */
package com.talberel.alarm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.messageexp.MessageAdapter;
import com.android.business.entity.GPSAlarmInfo;
import com.android.business.message.MessageModuleImpl;
import com.google.gson.JsonObject;
import com.mm.dss.app.AppWalker;
import com.talberel.alarm.R;
import com.talberel.settingcomponet.ability.SettingComponentAbilityIndex;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubs.platform.PlatformServer;

/**
 * The live feed from the program's start after a login as "guard" (user 2): an alarm the platform
 * publishes on the MQ broker reaches the open event list.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmLiveFeedTest {
    /**
     * Built again in every setUp and stopped in tearDown; both tests publish through it.
     */
    private PlatformServer platform;
    /**
     * The logged-in main activity; views, strings and fragments are all looked up from it.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // the voice tip is a sound Robolectric's player is told the length of
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // a feed an earlier test left open would stay on its broker
        MessageAdapter.getInstance().stopMessageService();
        platform = new PlatformServer(AlarmTestData.recentAlarms());
        // The broker is started before the login, and publishAlarm in both tests goes through it.
        platform.startBroker();
        main = AppWalker.loginToMainPage(platform, "guard", "guard123");
        // Stops the test at once if the login did not reach the main page.
        assertNotNull(main);
    }

    @After
    public void tearDown() throws Exception {
        // The setting is static state that the first test switches on; turning it off here keeps
        // it out of later tests in the same process.
        SettingComponentAbilityIndex.setAlarmVoiceEnable(false);
        DataAdapterImpl.getInstance().logout();
        // The server is stopped last, after the logout.
        platform.stop();
    }

    /**
     * Sends one synthetic touch at x=100 and the given y, with down time and event time both now
     * and no meta state. It then idles so that whatever the event posts runs before the next step.
     */
    private static void touch(View view, int action, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
        AppWalker.idle();
    }

    @Test
    public void aPublishedAlarmWaitsWhileTheListIsDraggedAndShowsTheNewAlarmBarWithTheVoiceTip() throws Exception {
        // The tab's label is found by its string and its parent is clicked, because the clickable
        // item is the label's container.
        View tab = AppWalker.findText(main.getWindow().getDecorView(), main.getString(R.string.alarm_tab));
        AppWalker.click((View) tab.getParent());
        RecyclerView list = main.findViewById(R.id.recycler_messages);
        // 5 is the number of alarms in the recent-alarm data, so this waits for the first load to
        // finish.
        AppWalker.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        // the alarm voice setting on, as the settings switch sets it
        SettingComponentAbilityIndex.setAlarmVoiceEnable(true);
        // the list is short on screen and scrolled down; a finger drags it
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // A 1080×300 window is too short for five rows, so the list has room to scroll.
        list.layout(0, 0, 1080, 300);
        // scrollToPosition only records the target; the measure and layout that follow apply it,
        // which leaves the list away from its top.
        list.scrollToPosition(4);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 300);
        // DOWN at y=100, then MOVE to 150 and 200, makes a 100-pixel drag, well past the touch
        // slop, so RecyclerView enters the dragging state that is asserted next.
        touch(list, MotionEvent.ACTION_DOWN, 100);
        touch(list, MotionEvent.ACTION_MOVE, 150);
        touch(list, MotionEvent.ACTION_MOVE, 200);
        assertEquals(RecyclerView.SCROLL_STATE_DRAGGING, list.getScrollState());

        // The broker message body: code L-1, dated now in epoch seconds, on channel 1000001$1$0$0,
        // with handleStat 0.
        JsonObject alarm = new JsonObject();
        alarm.addProperty("alarmCode", "L-1");
        alarm.addProperty("alarmType", 1);
        alarm.addProperty("alarmDate", System.currentTimeMillis() / 1000);
        alarm.addProperty("alarmGrade", 1);
        alarm.addProperty("deviceCode", "1000001");
        alarm.addProperty("deviceName", "Lobby NVR");
        alarm.addProperty("channelId", "1000001$1$0$0");
        alarm.addProperty("handleStat", 0);
        // the MQ subscription is asynchronous: publish until the alarm's group holds it
        for (int i = 0; i < 20 && MessageModuleImpl.getInstance().getMsgById("2", "L-1") == null; i++) {
            // Publishes at most 20 times, 500 ms apart (about 10 s). The loop stops as soon as
            // MessageModuleImpl holds L-1 under "2", so repeats only happen while the subscription
            // is not yet live.
            platform.publishAlarm("2", alarm);
            Thread.sleep(500);
        }
        // The bar must become visible while the finger is still down; the adapter staying at 5
        // shows that the alarm is held rather than inserted.
        View bar = main.findViewById(R.id.tx_new_message);
        AppWalker.waitFor(() -> bar.getVisibility() == View.VISIBLE);
        assertEquals(5, list.getAdapter().getItemCount());
        // Reads AlarmFragment's private voicePlayer from the EventFragment found anywhere in the
        // fragment tree. isPlaying works only because setUp gave ShadowMediaPlayer a media info
        // for every data source.
        Field voice = AlarmFragment.class.getDeclaredField("voicePlayer");
        voice.setAccessible(true);
        assertTrue(((MediaPlayer) voice.get(AlarmTabTest.find(((FragmentActivity) main).getSupportFragmentManager(), EventFragment.class))).isPlaying());

        // the bar brings the held alarm to the top
        AppWalker.click(bar);
        // The tap inserts the held alarm: 5 + 1 = 6 rows.
        assertEquals(6, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        // row() lays the list out tall enough to build position 0; its first text is the source,
        // so the lobby NVR's name marks the new alarm as the top row.
        assertEquals("Lobby NVR", AppWalker.texts(AlarmTabTest.row(list, 0)).get(0));
    }

    @Test
    public void aPublishedAlarmWithAPositionIsBroadcastAsItsChannelsPosition() throws Exception {
        // Collects each position broadcast. The receiver is registered before any publish so that
        // the first broadcast is not missed.
        List<GPSAlarmInfo> positions = new ArrayList<>();
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The position arrives as the Serializable extra "GPSInfo".
                positions.add((GPSAlarmInfo) intent.getSerializableExtra("GPSInfo"));
            }
        }, new IntentFilter("CHANNEL_ACTION_GPS_UPDATE"));
        // This alarm has no grade and no device name; its position travels only as text in
        // handleMessage, and the asserts expect 120.5 and 30.25 read back from it.
        JsonObject alarm = new JsonObject();
        alarm.addProperty("alarmCode", "G-1");
        alarm.addProperty("alarmType", 1);
        alarm.addProperty("alarmDate", System.currentTimeMillis() / 1000);
        alarm.addProperty("deviceCode", "1000001");
        alarm.addProperty("channelId", "1000001$1$0$0");
        alarm.addProperty("handleMessage", "longitude(120.5) latidude(30.25)");
        // the MQ subscription is asynchronous: publish until the position arrives
        for (int i = 0; i < 20 && positions.isEmpty(); i++) {
            // The outer loop republishes up to 20 times. The inner loop idles the main looper up
            // to 50 times with 10 ms sleeps (about half a second per publish), stopping as soon as
            // a position has arrived.
            platform.publishAlarm("2", alarm);
            for (int j = 0; j < 50 && positions.isEmpty(); j++) {
                AppWalker.idle();
                Thread.sleep(10);
            }
        }
        // "Lobby entrance" is not in the message, so the channel name is resolved by the app from
        // 1000001$1$0$0; the coordinates are compared within 1e-9.
        assertEquals("Lobby entrance", positions.get(0).getChannelName());
        assertEquals(120.5, positions.get(0).getLongitude(), 1e-9);
        assertEquals(30.25, positions.get(0).getLatidude(), 1e-9);
    }
}
