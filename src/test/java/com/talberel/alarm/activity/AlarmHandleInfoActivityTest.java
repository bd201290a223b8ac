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
import preference.PreferenceHelper;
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
        // log in through the launcher with the launch extras, as AppStartTest does
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putBoolean("Key_User_Agreement_New1", true);
        prefs.putInt("Key_Guide_Load_Version", 1);
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        int port = platform.start(0);
        Activity splash = AppWalker.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("ip", "127.0.0.1").putExtra("port", String.valueOf(port))
                .putExtra("username", "system").putExtra("password", "admin123"));
        for (int i = 0; i < 500 && !splash.isFinishing(); i++) {
            AppWalker.idle();
            Thread.sleep(10);
        }
        MessageModuleImpl.getInstance().initMsgGroup(RuntimeEnvironment.getApplication());
        AlarmHelper.getInstance().setCurrentAlarm(MessageModuleImpl.getInstance().getAlarmDetail("A-003", null));

        Activity activity = AppWalker.start(new Intent(RuntimeEnvironment.getApplication(), AlarmHandleInfoActivity.class));
        List<String> texts = null;
        for (int i = 0; i < 100 && (texts == null || !texts.contains("checked")); i++) {
            Thread.sleep(20);
            AppWalker.idle();
            texts = AppWalker.texts(activity.findViewById(R.id.recycler_handle_info));
        }

        assertTrue(texts.toString(), texts.contains("system"));
        assertTrue(texts.toString(), texts.contains("Handled"));
        assertTrue(texts.toString(), texts.contains("checked"));
    }
}
