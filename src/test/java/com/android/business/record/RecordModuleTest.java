/*
 * Checks record queries against a PlatformServer after a login. It covers one channel's records in
 * a time range, the per-day record mask of a month, the records of an alarm, a file length beyond
 * the int range, and the refusal of cloud masks. Asynchronous calls go through await, which gives
 * the call a MessageHandler, copies the first message and idles the app until it arrives or five
 * seconds pass. tearDown stops whichever server the test started; the cloud test starts none,
 * hence the null check.
 */
package com.android.business.record;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.android.business.entity.RecordInfo;
import com.android.dahua.dhplaymodule.PlayTestSupport;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mm.dss.app.AppWalker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import stubs.platform.PlatformServer;
import messagehandler.MessageHandler;

/**
 * Records of a channel, their month mask and an alarm's records, from the platform after a login.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordModuleTest {
    private static final String CHANNEL = "1000001$1$0$0";
    private PlatformServer platform;

    @After
    public void tearDown() {
        if (platform != null) {
            platform.stop();
        }
    }

    @Test
    public void platformRecordsOfADayTheirMonthMaskAndAnAlarmsRecords() throws Exception {
        // startAndLogin starts the server and logs in before any query is made.
        platform = PlayTestSupport.startAndLogin();

        // what 1 comes with a list of RecordInfo in obj. The second record is an alarm record.
        Message records = await(handler -> RecordModuleProxy.getInstance()
                .asynQueryPlatformRecord(CHANNEL, 1715300000L, 1715400000L, handler));
        assertEquals(1, records.what);
        List<?> list = (List<?>) records.obj;
        assertEquals(2, list.size());
        assertEquals("rec-1000001-0510-1200", ((RecordInfo) list.get(0)).getFileName());
        assertEquals(RecordInfo.RecordEventType.Alarm, ((RecordInfo) list.get(1)).getEventType());
        // After the query, the second record can be found by its file name.
        assertEquals(1715353200L, RecordModuleProxy.getInstance().getRecord("rec-1000001-0510-1500").getStartTime());

        Message mask = await(handler -> RecordModuleProxy.getInstance()
                .asynQueryRecordMask(CHANNEL, RecordInfo.RecordResource.Platform, 2024, 5, handler));
        boolean[] days = (boolean[]) mask.obj;
        // The mask has one entry per day of the month and counts from zero, so indices 9 and 11
        // mark the tenth and twelfth days as having records.
        assertEquals(31, days.length);
        boolean[] expected = new boolean[31];
        expected[9] = true;
        expected[11] = true;
        assertArrayEquals(expected, days);

        Message alarm = await(handler -> RecordModuleProxy.getInstance().asynQueryAlarmRecord("alarm-1001", handler));
        List<?> alarmRecords = (List<?>) alarm.obj;
        assertEquals(1, alarmRecords.size());
        assertEquals(CHANNEL, ((RecordInfo) alarmRecords.get(0)).getCameraId());
    }

    @Test
    public void aRecordLargerThanTwoGigabytesIsListedWithItsLength() throws Exception {
        // The data file is read here so that one record can be changed before the server is built
        // from it.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/platform/data/platform.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        // "rec-1000001-0510-1200", the first record of the day
        data.getAsJsonArray("records").get(0).getAsJsonObject().addProperty("fileLength", "3221225472");
        // loginToMainPage logs in against this changed server instead of the server from
        // startAndLogin.
        platform = new PlatformServer(data);
        AppWalker.loginToMainPage(platform, "system", "admin123");

        // This synchronous query returns the list directly, with no handler.
        List<RecordInfo> list = RecordModuleProxy.getInstance().getBusiness().queryRecord(CHANNEL, RecordInfo.RecordResource.Platform,
                RecordInfo.RecordEventType.All, 1715300000L, 1715400000L, RecordInfo.StreamType.All_Type);
        assertEquals(2, list.size());
        assertEquals("rec-1000001-0510-1200", list.get(0).getFileName());
        // 3221225472 is 3 × 2^30, above Integer.MAX_VALUE (2147483647), so only a long holds it
        // intact.
        assertEquals(3221225472L, list.get(0).getFileLength());
    }

    @Test
    public void cloudRecordsAreNotOfferedByThisPlatform() throws Exception {
        Message message = await(handler -> RecordModuleProxy.getInstance().AsynQueryCloundMask(CHANNEL, 2024, 5, handler));
        // The refusal arrives as what 2, with the reason in arg1.
        assertEquals(2, message.what);
        assertEquals(RecordModuleImpl.ERROR_NOT_SUPPORTED, message.arg1);
    }

    /**
     * The interface lets each test start its asynchronous call in a lambda with the handler that
     * await supplies.
     */
    interface Call {
        void run(MessageHandler handler);
    }

    private static Message await(Call call) throws InterruptedException {
        // A one-element array lets the anonymous handler store a result, since a captured local
        // variable cannot be reassigned.
        Message[] result = new Message[1];
        call.run(new MessageHandler() {
            @Override
            public void handleBusiness(Message msg) {
                // The message is copied, because Android may recycle the original once the handler
                // returns.
                result[0] = Message.obtain(msg);
            }
        });
        long end = System.currentTimeMillis() + 5000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            AppWalker.idle();
            Thread.sleep(10);
        }
        // The test fails here if nothing arrived within the 5 s loop.
        assertTrue(result[0] != null);
        return result[0];
    }
}
