/*
 * Handles one alarm on its handling screen after a login through the launcher. The test picks the
 * wheel's confirmed handling type, shows that a 256-character remark is refused with a toast,
 * submits a short remark, and then reads the alarm's handling type and first procedure back from
 * the platform. The alarm is set on AlarmHelper before the screen starts, because the screen's
 * intent carries nothing. tearDown logs out and then stops the server.
 */
package com.talberel.alarm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.message.MessageModuleImpl;
import com.mm.dss.app.AppWalker;
import com.mm.dss.vims.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import alarm.AlarmHelper;
import stubs.platform.PlatformServer;

/**
 * Handling an alarm on its handling screen: the handling type from the wheel, a remark of at most
 * 255 characters; the platform records it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmDealActivityTest {
    private PlatformServer platform;

    @After
    public void tearDown() throws Exception {
        DataAdapterImpl.getInstance().logout();
        platform.stop();
    }

    @Test
    public void handlesTheAlarmWithARemark() throws Exception {
        platform = AlarmLogin.login("system", "admin123");
        // The handling screen is started with a bare intent, so the alarm it handles is set on
        // AlarmHelper first.
        AlarmHelper.getInstance().setCurrentAlarm(MessageModuleImpl.getInstance().getAlarmDetail("A-002", null));
        AlarmDealActivity activity = (AlarmDealActivity) AppWalker.start(new Intent(RuntimeEnvironment.getApplication(), AlarmDealActivity.class));

        AppWalker.click(activity.findViewById(R.id.item_handle_type));
        // The wheel is confirmed without being turned, and the handling type shows "Processed".
        AppWalker.click(AppWalker.dialog(activity).getDialog().findViewById(R.id.tv_wheel_confirm));
        assertTrue(AppWalker.texts(activity.findViewById(R.id.item_handle_type)).contains("Processed"));

        EditText remark = activity.findViewById(R.id.edit_handle_remark);
        // A char array starts all '\0', so the replace gives 256 'x' characters, one more than the
        // 255 allowed.
        remark.setText(new String(new char[256]).replace('\0', 'x'));
        activity.onTitleClick(1);
        assertEquals("The remark can be at most 255 characters", ShadowToast.getTextOfLatestToast());

        remark.setText("camera checked");
        activity.onTitleClick(1);
        // Polls for at most 200 rounds of 10 ms, about 2 s, while the submission reaches the
        // platform and the screen closes.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            AppWalker.idle();
        }
        assertTrue(activity.isFinishing());
        AlarmMessageInfo handled = MessageModuleImpl.getInstance().getAlarmDetail("A-002", null);
        assertEquals(AlarmDealwithType.ALARM_DEALWITH_RESOLVE, handled.getDealWith());
        assertEquals("camera checked", MessageModuleImpl.getInstance().getAlarmProcedures("A-002").get(0).getHandleMessage());
    }
}
