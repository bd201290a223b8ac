package com.mm.dss.app;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BuildSmokeTest {
    @Test
    public void appNameComesFromResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("DSS", context.getString(com.mm.dss.vims.R.string.app_name));
    }
}
