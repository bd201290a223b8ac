/*
 * Checks CommonModuleProxy's environment setup with RecordingDataAdapter as the platform SDK, and
 * the text ErrorCodeParser gives for error codes. The EnvironmentInfo returned by initEnvironment
 * is asserted after setIMEI and setHost, so those later calls must update that same object.
 */
package com.android.business.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.business.adapter.RecordingDataAdapter;
import com.android.business.entity.EnvironmentInfo;
import com.android.business.push.export.PushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import preference.PreferenceHelper;

@RunWith(RobolectricTestRunner.class)
public class CommonModuleProxyTest {

    @Test
    public void environmentIsInitialisedAndKeepsTheHost() throws Exception {
        CommonModuleProxy proxy = CommonModuleProxy.getInstance();
        proxy.setPlatformSDKPackageName(RecordingDataAdapter.class.getName());
        proxy.initPushTypes(Collections.singletonList(PushInterface.PushType.eDSSPush));
        EnvironmentInfo info = proxy.initEnvironment(RuntimeEnvironment.getApplication());
        proxy.setIMEI("imei-1");
        proxy.setHost("127.0.0.1:18080");
        proxy.addAppModule(5);

        assertEquals("127.0.0.1:18080", proxy.getEnvironmentInfo().getHost());
        assertEquals("127.0.0.1", info.getServerIp());
        assertEquals("imei-1", info.getClientMac());
        // The host is also stored in preferences under HOST_HELP.
        assertEquals("127.0.0.1:18080", PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).getString("HOST_HELP"));
        // Adding module 5 makes isConfigDoorModule true.
        assertTrue(proxy.isConfigDoorModule());
        // The adapter is handed the environment during setup; the recorded call embeds the info's
        // toString.
        assertTrue(RecordingDataAdapter.calls.contains("initEnvironmentInfo[" + info + "]"));
    }

    @Test
    public void errorCodesBecomeText() {
        ErrorCodeParser.init(RuntimeEnvironment.getApplication());
        assertEquals("Wrong user name or password", ErrorCodeParser.getErrorDesc(2011));
        // A code with no text falls back to a generic message carrying the number.
        assertEquals("Operation failed (error code 4242)", ErrorCodeParser.getErrorDesc(4242));
    }
}
