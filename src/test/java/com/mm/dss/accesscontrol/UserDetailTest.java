/*
 * Checks the person detail screen. login() starts the app from its launcher with extras; the test
 * then loads the person list through PecModuleImpl, puts its first entry into SelectedPersonHolder
 * and starts UserDetailActivity without extras. It waits for both the record list and the
 * department text, then checks the profile and the record count. It then deletes the person
 * through the confirm dialog and queries the list again to see "P001" gone. tearDown stops the
 * server only if login got far enough to create it.
 */
package com.mm.dss.accesscontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.android.business.entity.DoorPersonInfo;
import com.android.business.pec.PecModuleImpl;
import com.android.business.pec.PecModuleProxy;
import com.mm.dss.accesscontrol.activities.UserDetailActivity;
import com.mm.dss.app.AppWalker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import preference.PreferenceHelper;
import stubs.platform.PlatformServer;
import store.SelectedPersonHolder;

/**
 * The person detail of the door module, after a login from the program's start to the platform
 * stand-in: profile, department, the access records of the last 7 days, and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDetailTest {
    private PlatformServer platform;

    @After
    public void tearDown() {
        if (platform != null) {
            platform.stop();
        }
    }

    /** Logs in through the launcher with the launch extras, as AppStartTest does. */
    private void login() throws Exception {
        // These two preference values skip the agreement dialog and the guide, so the splash goes
        // on with the login extras.
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putBoolean("Key_User_Agreement_New1", true);
        prefs.putInt("Key_Guide_Load_Version", 1);
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        // start(0) returns the port the server actually bound, which is passed on as a string
        // extra.
        int port = platform.start(0);
        Activity splash = AppWalker.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("ip", "127.0.0.1").putExtra("port", String.valueOf(port))
                .putExtra("username", "system").putExtra("password", "admin123"));
        // The splash finishing is taken as the end of the login.
        waitFor(splash::isFinishing);
    }

    /**
     * Polls every 10 ms for up to 5000 ms and runs AppWalker.idle between checks; the final assert
     * checks once more, so a timeout fails the test.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            AppWalker.idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void detailShowsProfileAndRecentRecordsAndDeletesThePerson() throws Exception {
        login();
        // Fills the person list cached in PecModuleProxy; its first entry is the person shown and
        // deleted.
        PecModuleImpl.getInstance().queryDoorPersonList(1, 1000);
        DoorPersonInfo alice = PecModuleProxy.instance().getDoorPersonInfos().get(0);
        SelectedPersonHolder.getInstance().setPerson(alice);

        Activity detail = AppWalker.start(new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class));
        ListView records = detail.findViewById(R.id.lv_userdetail);
        // The records and the department text load on their own, so the test waits for both before
        // reading any text.
        waitFor(() -> records.getAdapter().getCount() > 0 && AppWalker.texts(detail.getWindow().getDecorView()).contains("Security"));
        List<String> texts = AppWalker.texts(detail.getWindow().getDecorView());
        assertTrue(texts.contains("Alice Stone"));
        assertTrue(texts.contains("General"));
        assertTrue(texts.contains("alice@example.com"));
        // two records in the last 7 days; the one of two weeks ago is not asked for
        assertEquals(2, records.getAdapter().getCount());
        assertTrue(texts.contains("Door controller_Main gate"));

        AppWalker.click(detail.findViewById(R.id.iv_delete));
        DialogFragment confirm = AppWalker.dialog(detail);
        ((androidx.appcompat.app.AlertDialog) confirm.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        // The result intent must carry Key_Person_Modify set to true.
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("Key_Person_Modify", false));
        // A fresh query, not the old cached list, confirms the deletion on the server side.
        PecModuleImpl.getInstance().queryDoorPersonList(1, 1000);
        for (DoorPersonInfo person : PecModuleProxy.instance().getDoorPersonInfos()) {
            assertFalse("P001".equals(person.getPersonId()));
        }
    }
}
