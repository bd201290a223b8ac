/*
 * Exercises the door module against a local PlatformServer loaded from platform.json. setUp starts
 * that server on a free port, creates the express data adapter, points it at that port, logs in,
 * and only then initialises the ability router. The tests call the module by method name through
 * the PecModuleAbility unit, which wraps arguments and results in ParamValue, and also directly
 * through PecModuleProxy and PecModuleImpl, which see the same loaded person list. tearDown stops
 * the server, so each test starts its own.
 */
package com.android.business.pec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;
import android.os.Message;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.entity.DoorPersonInfo;
import com.android.business.entity.EnvironmentInfo;
import com.velvara.ability.AbilityRouter;
import com.velvara.ability.interfaces.IAbilityUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import abilitymodel.ParamValue;
import exception.BusinessException;
import stubs.platform.PlatformServer;
import messagehandler.MessageHandler;

/**
 * The door module through the ability router and PecModuleProxy, after a login to the platform
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PecModuleTest {
    private PlatformServer platform;

    @Before
    public void setUp() throws Exception {
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        // Port 0 lets the server choose a free port, which it returns for the host string.
        int port = platform.start(0);
        DataAdapterImpl adapter = DataAdapterImpl.getInstance();
        adapter.createDataAdapter("com.android.business.adapter.DataAdapterExpressImpl");
        EnvironmentInfo env = new EnvironmentInfo();
        env.setHost("127.0.0.1:" + port);
        env.setClientMac("mac-1");
        env.setClientType("1");
        adapter.initEnvironmentInfo(env);
        adapter.login("system", "admin123", "mac-1", "1", "0");
        AbilityRouter.initAbilityUnit();
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    /**
     * The unit is looked up by class name on each call, and the arguments are passed as a mutable
     * list. The result's ParamValue is unwrapped, giving null when the method returns nothing.
     */
    private static Object call(String method, ParamValue... params) throws Exception {
        IAbilityUnit unit = AbilityRouter.getAbilityUnit("com.android.business.pec.ability.PecModuleAbility");
        ParamValue value = unit.onInvokeMethod(method, new ArrayList<>(Arrays.asList(params))).getReturnValue();
        return value == null ? null : value.getValue();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void personsPageThroughTheRouterAndDeleteChangesThePlatform() throws Exception {
        // Page 1 of size 2 loads two persons. Page 2 brings the cached list to 3, so the pages add
        // to the list rather than replace it.
        call("queryDoorPersonList", ParamValue.of(int.class, 1), ParamValue.of(int.class, 2));
        assertEquals(2, ((List<DoorPersonInfo>) call("getDoorPersonInfos")).size());
        call("queryDoorPersonList", ParamValue.of(int.class, 2), ParamValue.of(int.class, 2));
        assertEquals(3, ((List<DoorPersonInfo>) call("getDoorPersonInfos")).size());

        // Searching by the key "reed" finds P002 first, with card type 4.
        List<DoorPersonInfo> found = (List<DoorPersonInfo>) call("getDoorPersonsByKey", ParamValue.of(String.class, "reed"));
        assertEquals("P002", found.get(0).getPersonId());
        assertEquals(4, found.get(0).getCardType());

        // Departments must be loaded before a department name can be looked up, and an empty
        // string is passed as the argument.
        call("queryDoorDepartment", ParamValue.of(String.class, ""));
        assertEquals("Reception", call("getPersonDepartment", ParamValue.of(String.class, "D2")));

        // Deleting P003 returns true and leaves two persons in the cache. Querying again with page
        // size 1000 still gives two, which shows the deletion reached the server's data.
        assertEquals(true, call("deleteDoorPeople", ParamValue.of(List.class, Collections.singletonList("P003"))));
        assertEquals(2, PecModuleProxy.instance().getDoorPersonInfos().size());
        PecModuleImpl.getInstance().queryDoorPersonList(1, 1000);
        assertEquals(2, PecModuleProxy.instance().getDoorPersonInfos().size());
    }

    @Test
    public void doorCommandsReachTheDoorAndAnOfflineDoorRefuses() throws Exception {
        // Command 5 with both times set to 0 succeeds on this door.
        assertEquals(true, call("setDoorCmd", ParamValue.of(String.class, "1000100$7$0$0"), ParamValue.of(int.class, 5),
                ParamValue.of(long.class, 0L), ParamValue.of(long.class, 0L)));
        try {
            // For this door, the direct call fails with BusinessException code 2101.
            PecModuleImpl.getInstance().setDoorCmd("1000100$7$0$1", 6, 0L, 0L);
            fail("an offline door took a command");
        } catch (BusinessException e) {
            assertEquals(2101, e.errorCode);
        }

        final List<Message> messages = new ArrayList<>();
        // Message.obtain(msg) copies the message, because Android may recycle the original after
        // it is handled.
        MessageHandler handler = new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
        // The call is asynchronous, so the loop idles the main looper and waits up to 5 s for the
        // first message.
        PecModuleProxy.instance().asyncSetGlobalOpen(Collections.singletonList("1000100$7$0$0"), "2", handler);
        long end = System.currentTimeMillis() + 5000;
        while (messages.isEmpty() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // After what 1, the module reports "2" and this single channel as its global-open state.
        assertEquals(1, messages.get(0).what);
        assertEquals("2", PecModuleImpl.getInstance().getGloblalOpen());
        assertEquals(Collections.singletonList("1000100$7$0$0"), PecModuleImpl.getInstance().getGloblalChannels());
    }
}
