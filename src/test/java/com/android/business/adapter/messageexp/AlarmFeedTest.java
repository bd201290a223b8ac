/*
 * Checks the live feed after login and the user's alarm subscription setting, each against a
 * freshly started local platform server. In the first test the broker is also started and the
 * message callback is set before login, so the feed that login starts delivers into a queue the
 * test can poll. The second test needs no broker: it reads and writes the subscription status
 * through the adapter.
 */
package com.android.business.adapter.messageexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.entity.EnvironmentInfo;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.platform.PlatformServer;

/**
 * Login starts the MQ feed on the broker the platform names; an alarm the platform publishes on
 * the user's topic reaches the message callback as a "cmd" message.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmFeedTest {
    private PlatformServer platform;

    @After
    public void tearDown() throws Exception {
        DataAdapterImpl.getInstance().logout();
        platform.stop();
    }

    @Test
    public void publishedAlarmReachesTheMessageCallback() throws Exception {
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        int port = platform.start(0);
        // The broker is started only for this test, after the HTTP side, so login can find it.
        platform.startBroker();
        DataAdapterImpl adapter = DataAdapterImpl.getInstance();
        adapter.createDataAdapter("com.android.business.adapter.DataAdapterExpressImpl");
        EnvironmentInfo env = new EnvironmentInfo();
        env.setHost("127.0.0.1:" + port);
        env.setClientMac("mac-1");
        env.setClientType("1");
        env.setApplication(RuntimeEnvironment.getApplication());
        adapter.initEnvironmentInfo(env);
        LinkedBlockingQueue<String> received = new LinkedBlockingQueue<>();
        // Set before login so no message arriving right after the subscription is lost.
        adapter.setMessageCallback(received::add);

        adapter.login("guard", "guard123", "mac-1", "1", "0");
        JsonObject alarm = new JsonObject();
        alarm.addProperty("alarmCode", "A-100");
        alarm.addProperty("alarmType", 1);
        String message = null;
        // the subscription is asynchronous: publish until the client has it
        for (int i = 0; i < 50 && message == null; i++) {
            // Alarms are published for user 2, the id the guard account has, so only the logged-in
            // client's topic receives them.
            platform.publishAlarm("2", alarm);
            // At most 50 rounds of up to 200 ms, about ten seconds, before message stays null.
            message = received.poll(200, TimeUnit.MILLISECONDS);
        }

        JSONObject json = new JSONObject(message);
        // The alarm arrives with a cmd field of alarm.msg added next to the published fields.
        assertEquals("alarm.msg", json.getString("cmd"));
        assertEquals("A-100", json.getString("alarmCode"));
        assertTrue(json.has("alarmType"));
    }

    @Test
    public void subscriptionIsKeptByThePlatform() throws Exception {
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        int port = platform.start(0);
        DataAdapterImpl adapter = DataAdapterImpl.getInstance();
        adapter.createDataAdapter("com.android.business.adapter.DataAdapterExpressImpl");
        EnvironmentInfo env = new EnvironmentInfo();
        env.setHost("127.0.0.1:" + port);
        adapter.initEnvironmentInfo(env);
        adapter.login("guard", "guard123", "mac-1", "1", "0");

        // The account starts with status 1 for subscription type 1.
        assertEquals("1", adapter.getAlarmSubscribeStatus("1").getStatus());
        adapter.setAlarmSubscribeStatus("1", "2", "2,5");
        // Reading back after the set proves the platform stored the message data string unchanged.
        assertEquals("2,5", adapter.getAlarmSubscribeStatus("1").getMsgData());
    }
}
