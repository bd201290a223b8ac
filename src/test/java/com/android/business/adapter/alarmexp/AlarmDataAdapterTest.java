/*
 * Checks alarm queries, handling and handling history through MessageModuleImpl and
 * DataAdapterImpl against a local platform server fed from a JSON file. Setup starts the server,
 * selects DataAdapterExpressImpl, points the environment at the server's port, logs in as guard
 * and only then initialises the message groups; teardown logs out before stopping the server. The
 * parsed JSON is kept in a field because one test adds a rule to it after the server has started.
 */
package com.android.business.adapter.alarmexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.business.AlarmStayNumberRuleInfo;
import com.android.business.adapter.DataAdapterImpl;
import com.android.business.entity.AlarmConfirmInfo;
import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.AlarmHandleInfo;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.EnvironmentInfo;
import com.android.business.message.MessageModuleImpl;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubs.platform.PlatformServer;

/**
 * Alarm queries, handling and its history through the message module and the alarm adapter,
 * against the platform stand-in after a login.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmDataAdapterTest {
    private JsonObject data;
    private PlatformServer platform;

    @Before
    public void setUp() throws Exception {
        // The path is relative to the working directory the tests run in.
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/platform/data/platform.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        platform = new PlatformServer(data);
        // The port that start returns goes into the host, so the adapter always reaches this
        // test's own server.
        int port = platform.start(0);
        DataAdapterImpl adapter = DataAdapterImpl.getInstance();
        adapter.createDataAdapter("com.android.business.adapter.DataAdapterExpressImpl");
        EnvironmentInfo env = new EnvironmentInfo();
        env.setHost("127.0.0.1:" + port);
        adapter.initEnvironmentInfo(env);
        // Login must come before initMsgGroup, which runs as the logged-in user.
        adapter.login("guard", "guard123", "mac-1", "1", "0");
        MessageModuleImpl.getInstance().initMsgGroup(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // Logout runs while the server is still up so its request can be answered.
        DataAdapterImpl.getInstance().logout();
        platform.stop();
    }

    @Test
    public void groupQueryHandleAndHistory() throws Exception {
        // Group 2 lists its alarms newest first, A-003 down to A-001, so index 2 below picks the
        // oldest, A-001, which starts unprocessed.
        List<AlarmMessageInfo> video = MessageModuleImpl.getInstance().queryAlarms("2", -1, null, null, 0, 0, null, null, 20);
        assertEquals("[A-003, A-002, A-001]", codes(video));
        AlarmMessageInfo first = video.get(2);
        assertEquals(AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED, first.getDealWith());

        AlarmConfirmInfo confirm = new AlarmConfirmInfo();
        confirm.alarmId = first.getAlarmId();
        // AlarmDealwithType is turned into the int the platform expects for the handling result.
        confirm.dealWith = AlarmDealwithType.parseToInt(AlarmDealwithType.ALARM_DEALWITH_RESOLVE);
        confirm.handleUser = "guard";
        confirm.dispatchUser = "guard";
        confirm.alarmMessage = "false alarm";
        MessageModuleImpl.getInstance().dealMsg("2", first, confirm);

        // The alarm is read back from the server, so these checks prove dealMsg stored the
        // handling result and handler rather than only changing the local object.
        AlarmMessageInfo detail = MessageModuleImpl.getInstance().getAlarmDetail("A-001", null);
        assertEquals(AlarmDealwithType.ALARM_DEALWITH_RESOLVE, detail.getDealWith());
        assertEquals("guard", detail.getHandleUser());
        List<AlarmHandleInfo> steps = MessageModuleImpl.getInstance().getAlarmProcedures("A-001");
        // Handling once leaves exactly one step, holding the message given in the confirm.
        assertEquals(1, steps.size());
        assertEquals("false alarm", steps.get(0).getHandleMessage());
    }

    @Test
    public void firstPageOfOneSourceIsPageOne() throws Exception {
        // Asked for the first two alarms of one channel, the adapter must return the newest two,
        // A-004 then A-003; the test name states that the request at 0 has to be treated as page
        // one.
        List<AlarmMessageInfo> page = DataAdapterImpl.getInstance().queryAlarm("1000001$1$0$0", 0, -1, 0, 0, null, null, 0, 2, false);
        assertEquals("[A-004, A-003]", codes(page));
    }

    @Test
    public void stayNumberRulesKeepTheirDeviceRulesAndMayHaveNoChannels() throws Exception {
        // the alarm's rule "Lobby stay": one channel rule with the device rule R1
        AlarmStayNumberRuleInfo stay = MessageModuleImpl.getInstance().queryAlarmStayNumberRuleInfo("A-005");
        // Walks from the alarm's rule to its first channel rule and that rule's first device rule;
        // an empty list at either level would throw here.
        assertEquals("R1", stay.getChannelRules().get(0).deviceRules.get(0).getDeviceRuleCode());

        JsonObject empty = new JsonObject();
        empty.addProperty("ruleId", 2);
        empty.addProperty("ruleName", "Empty");
        empty.addProperty("ruleThreshold", 5);
        // The rule is added to the JSON after the server started, so the check relies on the
        // server reading the data on each request.
        data.getAsJsonObject("alarms").getAsJsonArray("rules").add(empty);
        // A rule with no channel rules must come back as an empty list, not null, or isEmpty would
        // throw.
        assertTrue(DataAdapterImpl.getInstance().queryAlarmRuleDetailById(2).getChannelRules().isEmpty());
    }

    /**
     * Renders alarm ids in list order through List.toString, for example [A-003, A-002, A-001], so
     * one assertion checks both content and order.
     */
    private static String codes(List<AlarmMessageInfo> alarms) {
        List<String> codes = new ArrayList<>();
        for (AlarmMessageInfo alarm : alarms) {
            codes.add(alarm.getAlarmId());
        }
        return codes.toString();
    }
}
