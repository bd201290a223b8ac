/*
 * Checks the group tree, devices, channels and rights after a login to a local platform server,
 * all served through the module proxies. Setup order matters: the SDK class, push types and
 * environment come first, then the host with the server's port, then the user module and login,
 * and only then the device and group modules. Both caches are cleared at the end of setup because
 * the proxies are singletons that keep data from earlier tests in the same run.
 */
package com.android.business.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.DataInfo;
import com.android.business.group.GroupModuleProxy;
import com.android.business.group.PrivilegeModuleProxy;
import com.android.business.push.export.PushInterface;
import com.android.business.user.UserModuleImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.platform.PlatformServer;

/**
 * After a login to the platform stand-in, the organisation, its devices and channels come through
 * DataAdapterImpl -> DataAdapterExpressImpl -> DeviceAdapterImp, and each business tree and the
 * rights checks read them.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTreePlatformTest {
    private PlatformServer platform;

    @Before
    public void setUp() throws Exception {
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        int port = platform.start(0);
        // The platform SDK is chosen by class name, as DataAdapterImpl loads it.
        CommonModuleProxy.getInstance().setPlatformSDKPackageName("com.android.business.adapter.DataAdapterExpressImpl");
        CommonModuleProxy.getInstance().initPushTypes(Collections.singletonList(PushInterface.PushType.eDSSPush));
        CommonModuleProxy.getInstance().initEnvironment(RuntimeEnvironment.getApplication());
        CommonModuleProxy.getInstance().setHost("127.0.0.1:" + port);
        CommonModuleProxy.getInstance().setGroupTreeShowDeviceNode(false, true);
        UserModuleImpl.getInstance().init();
        UserModuleImpl.getInstance().login("guard", "guard123", 2);
        DeviceModuleProxy.getInstance().init();
        GroupModuleProxy.getInstance().init();
        GroupModuleProxy.getInstance().clearCacheGroups();
        // Without clearing, cached groups or devices from another test would answer in place of
        // this server's data.
        DeviceModuleProxy.getInstance().clearCacheDevices();
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void groupsDevicesAndChannelsComeFromThePlatform() throws Exception {
        GroupModuleProxy groups = GroupModuleProxy.getInstance();
        // A null uuid returns the root group.
        assertEquals("Head office", groups.getGroupInfoByUuid(null).getGroupName());
        assertEquals(2, groups.getGroupList("1", null).size());

        // the guard may watch only the lobby entrance live; the device tree shows both cameras
        List<DataInfo> live = groups.getBusiness().getGroupTreePageData("1", "001001", null, 20);
        // With business type 1 and right 001001 only the lobby entrance shows, because the guard
        // lacks the live right on the second lobby channel.
        assertEquals(Collections.singletonList("1000001$1$0$0"), uuids(live));
        // Paging: with page size 1 the first call returns the first channel, and passing that item
        // back as the cursor returns the next one.
        List<DataInfo> first = groups.getBusiness().getGroupTreePageData("4", "001001", null, 1);
        assertEquals(Collections.singletonList("1000001$1$0$0"), uuids(first));
        assertEquals("1000001$1$0$1", groups.getBusiness().getGroupTreePageData("4", "001001", first.get(0), 1).get(0).getUuid());
        // Business type 5 lists a different kind of channel under the same group.
        assertEquals(Collections.singletonList("1000003$7$0$0"), uuids(groups.getBusiness().getGroupTreePageData("5", "001001", null, 20)));
        // the car park holds the Gate group, then its own camera
        assertEquals(Arrays.asList("001002001", "1000002$1$0$0"), uuids(groups.getBusiness().getGroupTreePageData("4", "001002", null, 20)));
        // ENTRANCE finds Lobby entrance, so the search ignores case.
        assertEquals("Lobby entrance", groups.searchAllChannelsDepth("ENTRANCE", "4").get(0).getName());

        // The name path runs from the root down to the channel's own group.
        assertEquals(Arrays.asList("Head office", "Car park", "Gate"), groups.getChannelGroupNamePathes("1000004$1$0$0"));
        assertEquals("Lobby NVR", ChannelModuleProxy.getInstance().getDevicByChnlID("1000001$1$0$1").getName());
        assertTrue(PrivilegeModuleProxy.getInstance().hasRightByChannelUuId("1000001$1$0$0", 1));
        // Right 1 is held on the lobby entrance and not on the second lobby channel, matching the
        // live tree above.
        assertFalse(PrivilegeModuleProxy.getInstance().hasRightByChannelUuId("1000001$1$0$1", 1));
    }

    /**
     * Keeps list order, so assertions on the result also check the order of the tree.
     */
    private static List<String> uuids(List<DataInfo> items) {
        String[] ids = new String[items.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = items.get(i).getUuid();
        }
        return Arrays.asList(ids);
    }
}
