/*
 * Checks the message module's alarm groups. It covers which platform groups are kept, where a
 * subscription is stored when no platform protocol version is known, how queried alarms are paged
 * and sorted by type, and which pushed alarms are announced. setUp gives the recording adapter two
 * alarm type groups, "2" with type 1 and "20" with none, then creates the adapter and builds the
 * message groups. It also resets any platform info another test left behind. The tests then drive
 * the MessageModuleImpl and MsgGroupsManger singletons and read RecordingDataAdapter.calls or
 * local broadcasts.
 */
package com.android.business.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.RecordingDataAdapter;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.AlarmSubscribeStatus;
import com.android.business.user.UserModuleImpl;
import com.android.business.entity.AlarmTypeGroupInfo;
import com.android.business.entity.AlarmTypeInfo;
import com.android.business.entity.MsgGroupInfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageModuleImplTest {

    @Before
    public void setUp() throws Exception {
        AlarmTypeGroupInfo video = new AlarmTypeGroupInfo();
        video.setGroupId("2");
        video.setGroupName("Video");
        // Type 1 is what ties alarmType 1 to group "2" in the later tests.
        video.setAlarmTypeInfoList(new ArrayList<>(Arrays.asList(new AlarmTypeInfo(1, "Motion"))));
        AlarmTypeGroupInfo hidden = new AlarmTypeGroupInfo();
        hidden.setGroupId("20");
        hidden.setGroupName("Unsupported");
        // The answer is stored before the adapter is created and before initMsgGroup, so the group
        // load can find it.
        RecordingDataAdapter.answers.put("queryAlarmTyps", new ArrayList<>(Arrays.asList(video, hidden)));
        DataAdapterImpl.getInstance().createDataAdapter(RecordingDataAdapter.class.getName());
        MessageModuleImpl.getInstance().initMsgGroup(RuntimeEnvironment.getApplication());
        // a platform with no protocol version (an earlier test's login may have left one)
        com.android.business.entity.PlatformInfo platform = com.android.business.user.UserModuleImpl.getInstance().getPlatformInfo();
        // A null result means no login has happened in this run, so there is nothing to reset.
        if (platform != null) {
            platform.setProtocolVersion(0);
            platform.setSoftwareVersion("");
        }
    }

    @Test
    public void initLoadsTheGroupsAndKeepsSubscriptionLocally() throws Exception {
        List<String> ids = new ArrayList<>();
        for (MsgGroupInfo info : MessageModuleImpl.getInstance().getAllBaseMsgGroups()) {
            ids.add(info.getId());
        }
        // platform groups plus the two local ones, sorted by id; "20" is not supported
        assertEquals(Arrays.asList("2", "alarm_group_adas", "alarm_group_fence"), ids);

        // no platform protocol version (no login in this test): the subscription is kept on the client
        java.lang.reflect.Field platformInfo = UserModuleImpl.class.getDeclaredField("platformInfo");
        // Setting the private field to null by reflection removes the platform info altogether,
        // not just its version.
        platformInfo.setAccessible(true);
        platformInfo.set(UserModuleImpl.getInstance(), null);
        // With no platform info, the status and message data read back just as they were set, both
        // "2".
        MessageModuleImpl.getInstance().setAlarmSubscribeStatus("1", "2", "2");
        AlarmSubscribeStatus status = MessageModuleImpl.getInstance().getAlarmSubscribeStatus("1");
        assertEquals("2", status.getStatus());
        assertEquals("2", status.getMsgData());
    }

    @Test
    public void queriedAlarmsGoToTheGroupOfTheirType() throws Exception {
        AlarmMessageInfo alarm = new AlarmMessageInfo();
        alarm.setAlarmId("a1");
        alarm.setAlarmType(1);
        RecordingDataAdapter.answers.put("queryMulSrcAlarm", new ArrayList<>(Arrays.asList(alarm)));

        // The query is for group "2". The recorded call shows 10 and 20 passed through, the
        // group's type list [1] filled in, and page 0 with size 20.
        MessageModuleImpl.getInstance().queryAlarms("2", -1, null, null, 10, 20, null, null, 20);
        // The next page repeats the same filters with page index 1.
        MessageModuleImpl.getInstance().queryAlarmsNext();

        // Alarm type 1 places the result in group "2", the group whose type list holds 1.
        assertEquals("2", MessageModuleImpl.getInstance().getMsgById("2", "a1").getMsgGroupInfo().getId());
        // first page 0 with the group's types, then page 1
        assertTrue(RecordingDataAdapter.calls.contains("queryMulSrcAlarm[null, null, 10, 20, [1], null, null, null, 0, 20, false, null, null]"));
        assertTrue(RecordingDataAdapter.calls.contains("queryMulSrcAlarm[null, null, 10, 20, [1], null, null, null, 1, 20, false, null, null]"));
    }

    @Test
    public void feedAlarmOfASubscribedGroupIsAnnounced() throws Exception {
        List<Intent> intents = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intents.add(intent);
            }
        }, new IntentFilter(MsgGroupsManger.ACTION_NEW_MESSAGE));
        // The subscription must be in place before the pushes arrive.
        MessageModuleImpl.getInstance().setSubscribeGroupMsg("2", true);

        // A-7 has type 1 and so belongs to the subscribed group "2". A-8 has type 99, which no
        // group lists.
        MsgGroupsManger.getInstance().callback("{\"cmd\":\"alarm.msg\",\"alarmCode\":\"A-7\",\"alarmType\":1,\"handleStat\":0}");
        MsgGroupsManger.getInstance().callback("{\"cmd\":\"alarm.msg\",\"alarmCode\":\"A-8\",\"alarmType\":99}");
        // The callback's broadcast may be sent from another thread, so the loop polls up to 40
        // times at 50 ms (about 2 s), idling the main looper each time, and stops at the first
        // intent.
        for (int i = 0; i < 40 && intents.isEmpty(); i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        // Exactly one intent arrives, because A-8 produces none.
        assertEquals(1, intents.size());
        assertEquals("2", intents.get(0).getStringExtra("msgGroupId"));
        assertEquals("A-7", intents.get(0).getStringExtra("Key_ALARM_CODE"));
        // handleStat 0 is stored as unprocessed.
        assertEquals(com.android.business.entity.AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED,
                MessageModuleImpl.getInstance().getMsgById("2", "A-7").getDealWith());
    }
}
