/*
 * Checks that GPSAlarmManager reads the coordinates out of an alarm message's text and broadcasts
 * them locally as a GPSAlarmInfo on "CHANNEL_ACTION_GPS_UPDATE", with the channel name taken from
 * the device list the recording adapter returns. The test stores the adapter answers and registers
 * a receiver that collects each broadcast's "GPSInfo" extra. It then dispatches one alarm with
 * numeric coordinates and one without, idling the main looper after each so any queued delivery
 * runs before the count is read.
 */
package com.android.business.message;

import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DeviceWithChannelList;
import com.android.business.adapter.DeviceWithChannelListBean;
import com.android.business.adapter.RecordingDataAdapter;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.GPSAlarmInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A GPS alarm's text becomes a position broadcast for the device and channel it names.
 */
@RunWith(RobolectricTestRunner.class)
public class GPSAlarmManagerTest {

    @Test
    public void alarmTextBecomesAPositionBroadcastUnlessACoordinateIsNotANumber() throws Exception {
        DeviceInfo device = new DeviceInfo();
        device.setUuid("car-1");
        device.setName("Bus 1");
        ChannelInfo channel = new ChannelInfo();
        channel.setUuid("car-1$1$0$0");
        channel.setName("Bus 1 front");
        channel.setDeviceUuid("car-1");
        DeviceWithChannelList devices = new DeviceWithChannelList();
        devices.getDevWithChannelList().add(new DeviceWithChannelListBean(device, new ArrayList<>(Collections.singletonList(channel))));
        // Both device-list queries return the same single device and channel, so a lookup by
        // device or by channel finds "Bus 1 front".
        RecordingDataAdapter.answers.put("getDeviceList", devices);
        RecordingDataAdapter.answers.put("getDeviceListByChannelList", devices);
        // The adapter is created only after its answers are in place.
        DataAdapterImpl.getInstance().createDataAdapter(RecordingDataAdapter.class.getName());
        List<GPSAlarmInfo> sent = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                sent.add((GPSAlarmInfo) intent.getSerializableExtra("GPSInfo"));
            }
        }, new IntentFilter("CHANNEL_ACTION_GPS_UPDATE"));

        AlarmMessageInfo msg = new AlarmMessageInfo();
        msg.setDeviceId("car-1");
        msg.setChannelId("car-1$1$0$0");
        // Each coordinate sits in parentheses after its keyword, and the keyword is spelt
        // "latidude", as the getter is.
        msg.setMessage("overspeed longitude(120.5) latidude(30.25)");
        GPSAlarmManager.getInstance().dispatchGPSAlarm(context, msg);
        // A local broadcast can be queued on the main looper, so the looper is idled before the
        // receiver's list is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, sent.size());
        assertEquals("Bus 1 front", sent.get(0).getChannelName());
        assertEquals(120.5, sent.get(0).getLongitude(), 1e-9);
        assertEquals(30.25, sent.get(0).getLatidude(), 1e-9);

        // a coordinate that is not a number: nothing is sent, and nothing is thrown
        msg.setMessage("overspeed longitude(n/a) latidude(30.25)");
        GPSAlarmManager.getInstance().dispatchGPSAlarm(context, msg);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The count stays at one from the first dispatch.
        assertEquals(1, sent.size());
    }
}
