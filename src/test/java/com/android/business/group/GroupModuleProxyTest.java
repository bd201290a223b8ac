/*
 * Checks that the group module builds its organisation tree from the recording adapter's canned
 * answers, and that tree pages, group paths, channel lookups and rights follow each channel's
 * business and rights value. setUp stores the adapter answers before the device and group modules
 * are initialised. It then clears both caches, so each test starts with nothing loaded and its
 * lookups reach the adapter. The test walks group "Gate" and switches the device-node display
 * setting between calls on the same singletons.
 */
package com.android.business.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.business.adapter.DeviceWithChannelList;
import com.android.business.adapter.DeviceWithChannelListBean;
import com.android.business.adapter.RecordingDataAdapter;
import com.android.business.common.CommonModuleProxy;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceType;
import com.android.business.entity.GroupInfo;
import com.android.business.push.export.PushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupModuleProxyTest {

    @Before
    public void setUp() throws Exception {
        // Pointing the common module at the recording adapter class makes module queries read from
        // RecordingDataAdapter.answers rather than a server.
        CommonModuleProxy.getInstance().setPlatformSDKPackageName(RecordingDataAdapter.class.getName());
        CommonModuleProxy.getInstance().initPushTypes(Collections.singletonList(PushInterface.PushType.eDSSPush));
        CommonModuleProxy.getInstance().initEnvironment(RuntimeEnvironment.getApplication());
        // The tree has three groups: a root with an empty parent id and two children of "001".
        // Only "Gate" lists a device, "dev1".
        RecordingDataAdapter.answers.put("queryGroup", new ArrayList<>(Arrays.asList(
                group("001", "Head office", ""), group("001001", "Gate", "001", "dev1"), group("001002", "Yard", "001"))));
        DeviceWithChannelList devices = new DeviceWithChannelList();
        // dev1 has a video input channel with rights 1 and an alarm input channel with rights 0.
        // The later assertions for business "1", business "3" and the privilege check depend on
        // these values.
        devices.getDevWithChannelList().add(new DeviceWithChannelListBean(device("dev1"),
                Arrays.asList(channel("dev1$1$0$0", 0, ChannelInfo.ChannelCategory.videoInputChannel, 1L),
                        channel("dev1$3$0$0", 0, ChannelInfo.ChannelCategory.alarmInputChannel, 0L))));
        RecordingDataAdapter.answers.put("queryGroupDevices", devices);
        DeviceModuleProxy.getInstance().init();
        GroupModuleProxy.getInstance().init();
        // This is set before the caches are cleared and before any lookup, so every query below
        // runs with load by group id on.
        GroupModuleProxy.getInstance().setLoadByGroupId(true);
        // Clearing after init drops whatever an earlier test left in these singletons.
        GroupModuleProxy.getInstance().clearCacheGroups();
        DeviceModuleProxy.getInstance().clearCacheDevices();
    }

    @Test
    public void theTreeLoadsOnDemandAndEachBusinessSeesItsChannels() throws Exception {
        GroupModuleProxy groups = GroupModuleProxy.getInstance();
        // A null uuid gives the root group here.
        assertEquals("Head office", groups.getGroupInfoByUuid(null).getGroupName());
        // Under business "1", the children of "001" are Gate and Yard, so the count is 2.
        assertEquals(2, groups.getGroupList("1", "001").size());

        // With device nodes shown, Gate's first page starts with the device node itself.
        CommonModuleProxy.getInstance().setGroupTreeShowDeviceNode(true, true);
        assertEquals("dev1", groups.getBusiness().getGroupTreePageData("1", "001001", null, 20).get(0).getUuid());
        // With device nodes hidden, the page lists channels directly, and only the video channel
        // appears for business "1".
        CommonModuleProxy.getInstance().setGroupTreeShowDeviceNode(false, true);
        List<DataInfo> live = groups.getBusiness().getGroupTreePageData("1", "001001", null, 20);
        assertEquals(1, live.size());
        assertEquals("dev1$1$0$0", live.get(0).getUuid());
        // Passing the last returned item as the anchor asks for the next page, which is empty
        // because the first page already held the only channel.
        assertTrue(groups.getBusiness().getGroupTreePageData("1", "001001", live.get(0), 20).isEmpty());
        // Business "3" finds no channel in Gate.
        assertTrue(groups.getBusiness().getGroupTreePageData("3", "001001", null, 20).isEmpty());

        // The path runs from the root down to the channel's own group.
        assertEquals(Arrays.asList("Head office", "Gate"), groups.getChannelGroupNamePathes("dev1$1$0$0"));
        assertEquals("dev1", ChannelModuleProxy.getInstance().getDevicByChnlID("dev1$1$0$0").getSnCode());
        assertEquals(1, groups.searchAllChannelsDepth("dev1", "1").size());
        // The alarm input channel was given rights 0, so right 1 is refused.
        assertFalse(PrivilegeModuleProxy.getInstance().hasRightByChannelUuId("dev1$3$0$0", 1));
    }

    /**
     * The device codes become the group's device list, wrapped in a mutable ArrayList.
     */
    static GroupInfo group(String id, String name, String parent, String... devices) {
        GroupInfo group = new GroupInfo();
        group.setGroupId(id);
        group.setGroupName(name);
        group.setGroupParentId(parent);
        group.setDevList(new ArrayList<>(Arrays.asList(devices)));
        return group;
    }

    static DeviceInfo device(String code) {
        DeviceInfo device = new DeviceInfo();
        device.setUuid(code);
        device.setSnCode(code);
        device.setName("Camera " + code);
        device.setType(DeviceType.DEV_TYPE_IPC);
        device.setState(DeviceInfo.DeviceState.Online);
        return device;
    }

    /**
     * The code serves as both the uuid and the serial code, so lookups by either key match.
     */
    static ChannelInfo channel(String code, int index, ChannelInfo.ChannelCategory category, long rights) {
        ChannelInfo channel = new ChannelInfo();
        channel.setUuid(code);
        channel.setChnSncode(code);
        channel.setName("Channel " + code);
        channel.setIndex(index);
        channel.setCategory(category);
        channel.setRights(rights);
        channel.setState(ChannelInfo.ChannelState.Online);
        return channel;
    }
}
