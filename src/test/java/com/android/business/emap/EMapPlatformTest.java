/*
 * Checks the map business after a login to a local platform server: one channel's position looked
 * up through the EMap ability unit, and a region query that merges close channels into a cluster.
 * Setup logs in and clears the device cache; the ability router is initialised only in the test
 * that uses it. Both tests read channel positions and online state from the same JSON data the
 * server serves.
 */
package com.android.business.emap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.business.common.CommonModuleProxy;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.emap.EMapChannelPoint;
import com.android.business.entity.emap.EMapClusterPoint;
import com.android.business.entity.emap.EMapPoint;
import com.android.business.entity.emap.EMapQueryEntity;
import com.android.business.push.export.PushInterface;
import com.android.business.user.UserModuleImpl;
import com.velvara.ability.AbilityRouter;
import com.velvara.ability.interfaces.IAbilityUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import abilitymodel.ParamValue;
import stubs.platform.PlatformServer;

/**
 * The map business after a login to the platform stand-in: a channel's position through the
 * EMap ability unit, and the channels of a region, merged into a cluster when they are close.
 */
@RunWith(RobolectricTestRunner.class)
public class EMapPlatformTest {
    private PlatformServer platform;

    @Before
    public void setUp() throws Exception {
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        int port = platform.start(0);
        CommonModuleProxy.getInstance().setPlatformSDKPackageName("com.android.business.adapter.DataAdapterExpressImpl");
        CommonModuleProxy.getInstance().initPushTypes(Collections.singletonList(PushInterface.PushType.eDSSPush));
        CommonModuleProxy.getInstance().initEnvironment(RuntimeEnvironment.getApplication());
        CommonModuleProxy.getInstance().setHost("127.0.0.1:" + port);
        UserModuleImpl.getInstance().init();
        UserModuleImpl.getInstance().login("guard", "guard123", 2);
        DeviceModuleProxy.getInstance().init();
        DeviceModuleProxy.getInstance().clearCacheDevices();
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void positionOfAChannelComesThroughTheAbilityUnit() throws Exception {
        // The router and its units must be initialised before a unit can be looked up by its class
        // name.
        AbilityRouter.init(RuntimeEnvironment.getApplication());
        AbilityRouter.initAbilityUnit();
        IAbilityUnit unit = AbilityRouter.getAbilityUnit("com.android.business.emap.ability.EMapModuleAbility");
        // The method is called by name with typed parameters, and the channel point sits inside
        // the returned value wrapper.
        EMapChannelPoint point = (EMapChannelPoint) unit.onInvokeMethod("getPositionByChannelId",
                Collections.singletonList(ParamValue.of(String.class, "1000004$1$0$0"))).getReturnValue().getValue();
        assertEquals("Gate barrier", point.getName());
        // GPSY carries the latitude 39.92 and GPSX the longitude 116.41, each checked to within
        // 1e-9.
        assertEquals(39.92, point.getGPSY(), 1e-9);
        assertEquals(116.41, point.getGPSX(), 1e-9);
        assertTrue(point.isOnline());
    }

    @Test
    public void closeChannelsOfARegionBecomeOneCluster() throws Exception {
        // The box spans longitudes 116.39 to 116.42 and latitudes 39.90 to 39.93 at zoom 15, so it
        // holds the two lobby channels and the gate barrier at 116.41, 39.92.
        EMapQueryEntity query = new EMapQueryEntity();
        query.minMapX = 116.39;
        query.maxMapX = 116.42;
        query.minMapY = 39.90;
        query.maxMapY = 39.93;
        query.zoom = 15;
        query.isCluster = true;
        List<EMapPoint> points = EMapMoudleImpl.getInstance().queryRegionsPoints(query, true);
        // Three channels come back as two points: the two close lobby channels merged into one
        // cluster first, then the gate barrier on its own.
        assertEquals(2, points.size());
        EMapClusterPoint lobby = (EMapClusterPoint) points.get(0);
        assertEquals(2, lobby.getCount());
        assertFalse(lobby.isAllChannelsOffline());
        // Querying with the cluster's own bounding box returns the two channels it was built from.
        assertEquals(2, EMapMoudleImpl.getInstance().queryClusterChannels(lobby.getGeomBBOX()).size());
        assertEquals("1000004$1$0$0", ((EMapChannelPoint) points.get(1)).getChannelId());
    }
}
