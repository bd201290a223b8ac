/*
 * Drives the recent-play ability unit by method name through AbilityRouter, the way other modules
 * reach it. The common module proxy is pointed at RecordingDataAdapter, whose static answers map
 * supplies the canned login user and platform, and then "guard" logs in. The store singleton is
 * reset by reflection so that it reads this user. The test then adds single channels and a list of
 * channels. It checks the de-duplicated newest-first list, the fields the unit fills from the
 * session, the map grouped by time and the cover path.
 */
package com.android.dahua.recentplaymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.business.adapter.RecordingDataAdapter;
import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.PlatformInfo;
import com.android.business.entity.RecentChannel;
import com.android.business.entity.UserInfo;
import com.android.business.push.export.PushInterface;
import com.android.business.user.UserModuleImpl;
import com.velvara.ability.AbilityRouter;
import com.velvara.ability.interfaces.IAbilityUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import abilitymodel.ParamValue;
import app.recent.RecentChannelManager;

/**
 * Recent play through its ability unit, as the play and home page modules reach it: played channels
 * are kept per platform and user (the user module answers who is logged in), newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentPlayAbilityTest {

    @Test
    @SuppressWarnings("unchecked")
    public void playedChannelsAreListedNewestFirstAndGroupedByTime() throws Exception {
        // RecordingDataAdapter answers calls by method name from its answers map, so "login" and
        // "getPlatform" must be put there before the login call.
        CommonModuleProxy.getInstance().setPlatformSDKPackageName(RecordingDataAdapter.class.getName());
        CommonModuleProxy.getInstance().initPushTypes(Collections.singletonList(PushInterface.PushType.eDSSPush));
        CommonModuleProxy.getInstance().initEnvironment(RuntimeEnvironment.getApplication());
        CommonModuleProxy.getInstance().setHost("127.0.0.1:18080");
        UserInfo user = new UserInfo();
        user.setName("guard");
        RecordingDataAdapter.answers.put("login", user);
        RecordingDataAdapter.answers.put("getPlatform", new PlatformInfo());
        // The module is initialised before login; the user it gets back is the "guard" UserInfo
        // placed in the answers map.
        UserModuleImpl.getInstance().init();
        UserModuleImpl.getInstance().login("guard", "pw", 2);
        AbilityRouter.init(RuntimeEnvironment.getApplication());
        AbilityRouter.initAbilityUnit();
        // The unit is looked up by the fully qualified class name of the ability, so renaming that
        // class breaks this lookup.
        IAbilityUnit unit = AbilityRouter.getAbilityUnit("com.android.dahua.recentplaymodule.ability.RecentPlayModuleAbility");
        // the store reads the user once, for the process (a switch of account restarts the app):
        // a new one, as earlier tests' home pages made one
        Field store = RecentChannelManager.class.getDeclaredField("instance");
        store.setAccessible(true);
        // The null receiver is used because "instance" is a static field; leaving the old store
        // would keep whatever user an earlier test's store read.
        store.set(null, null);

        unit.onInvokeMethod("addRecentChannel", Collections.singletonList(ParamValue.of(RecentChannel.class, played("1000001$1$0$0", 1000L))));
        unit.onInvokeMethod("addRecentChannel", Collections.singletonList(ParamValue.of(RecentChannel.class, played("1000004$1$0$0", 2000L))));
        // Channel 1000001 is added again with time 3000, so it replaces its entry at 1000 rather
        // than adding one. queryAll then has 2 entries: 1000001 (3000) ahead of 1000004 (2000).
        unit.onInvokeMethod("addRecentChannel", Collections.singletonList(ParamValue.of(RecentChannel.class, played("1000001$1$0$0", 3000L))));
        // The result comes wrapped and is unwrapped with getReturnValue().getValue(); the
        // unchecked cast is the reason for the method's SuppressWarnings.
        List<RecentChannel> all = (List<RecentChannel>) unit.onInvokeMethod("queryAll", new ArrayList<ParamValue>()).getReturnValue().getValue();
        assertEquals(2, all.size());
        assertEquals("1000001$1$0$0", all.get(0).getChannelId());
        // played() sets only the ID and time, so the user name and IP asserted here were filled in
        // by the unit from the logged-in session.
        assertEquals("guard", all.get(0).getUserName());
        assertEquals("127.0.0.1", all.get(0).getIp());

        // Both channels share time 4000, and 1000001 moves from 3000 to 4000. The groups become
        // 4000 with two channels and 2000 with 1000004.
        ArrayList<RecentChannel> split = new ArrayList<>(Arrays.asList(played("1000001$1$0$0", 4000L), played("1000002$1$0$0", 4000L)));
        unit.onInvokeMethod("addRecentChannels", Collections.singletonList(ParamValue.of(ArrayList.class, split)));
        Map<Long, List<RecentChannel>> byTime = (Map<Long, List<RecentChannel>>) unit.onInvokeMethod("queryAllChannelMaps", new ArrayList<ParamValue>()).getReturnValue().getValue();
        // The map's first group is the one at 4000, holding both channels added together.
        assertEquals(2, byTime.values().iterator().next().size());
        String cover = (String) unit.onInvokeMethod("getCameraCoverPath", Collections.singletonList(ParamValue.of(String.class, "1000001$1$0$0"))).getReturnValue().getValue();
        // The path ends in the channel ID plus ".jpg" under a Cover directory.
        assertTrue(cover.endsWith("Cover/1000001$1$0$0.jpg") || cover.endsWith("app_Cover/1000001$1$0$0.jpg"));
    }

    /**
     * Builds a channel with only an ID and a play time; the remaining fields are left for the unit
     * to fill.
     */
    private static RecentChannel played(String channelId, long time) {
        RecentChannel channel = new RecentChannel();
        channel.setChannelId(channelId);
        channel.setTime(time);
        return channel;
    }
}
