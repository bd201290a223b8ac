/*
 * Opens the handling history of the handled alarm A-003 after a login through the launcher. The
 * test polls until the record's remark appears, then checks the handler, the state and the remark.
 */
package com.talberel.alarm.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.message.MessageModuleImpl;
import com.mm.dss.app.AppWalker;
import com.mm.dss.vims.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import alarm.AlarmHelper;
import stubs.platform.PlatformServer;

/**
 * The handling history of a handled alarm, as the platform keeps it, after a login from the
 * program's start.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmHandleInfoActivityTest {
    private PlatformServer platform;

    @After
    public void tearDown() throws Exception {
        DataAdapterImpl.getInstance().logout();
        platform.stop();
    }

    @Test
    public void showsTheHandlingSteps() throws Exception {
        // AlarmLogin starts the server, logs in through the launcher's extras, waits up to 500
        // rounds of 10 ms for the splash to finish, and loads the message groups.
        platform = AlarmLogin.login("system", "admin123");
        AlarmHelper.getInstance().setCurrentAlarm(MessageModuleImpl.getInstance().getAlarmDetail("A-003", null));

        Activity activity = AppWalker.start(new Intent(RuntimeEnvironment.getApplication(), AlarmHandleInfoActivity.class));
        List<String> texts = null;
        // texts starts null, so the loop body always runs at least once. It stops at "checked" or
        // after 100 rounds of 20 ms, about 2 s.
        for (int i = 0; i < 100 && (texts == null || !texts.contains("checked")); i++) {
            Thread.sleep(20);
            AppWalker.idle();
            texts = AppWalker.texts(activity.findViewById(R.id.recycler_handle_info));
        }

        // The assertion message carries the collected texts, which shows what the screen held when
        // a check fails.
        assertTrue(texts.toString(), texts.contains("system"));
        assertTrue(texts.toString(), texts.contains("Handled"));
        assertTrue(texts.toString(), texts.contains("checked"));
    }
}
