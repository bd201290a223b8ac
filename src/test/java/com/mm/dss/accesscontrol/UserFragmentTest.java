/*
 * Logs in through the launcher with extras, then hosts UserFragment alone in a bare
 * FragmentActivity instead of DoorTreeActivity. It waits for the three persons in platform.json,
 * turns on select mode, selects all and deletes after the confirm dialog. It then checks that both
 * the list and a fresh server query are empty.
 */
package com.mm.dss.accesscontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.pec.PecModuleImpl;
import com.android.business.pec.PecModuleProxy;
import com.mm.dss.accesscontrol.fragments.UserFragment;
import com.mm.dss.app.AppWalker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import preference.PreferenceHelper;
import stubs.platform.PlatformServer;

/**
 * The Users tab of the door module (its host, DoorTreeActivity, waits for the tree): after a login
 * from the program's start, the persons load from the platform stand-in, and a multi-select
 * delete with confirm removes them there.
 */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {
    private PlatformServer platform;

    @After
    public void tearDown() {
        if (platform != null) {
            platform.stop();
        }
    }

    /**
     * Polls every 10 ms for up to 5000 ms with AppWalker.idle between checks; the final assert
     * fails the test on timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            AppWalker.idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void personsLoadAndSelectedOnesAreDeletedAfterConfirm() throws Exception {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        // Marks the agreement and guide as done, so the splash goes straight to the login with the
        // extras.
        prefs.putBoolean("Key_User_Agreement_New1", true);
        prefs.putInt("Key_Guide_Load_Version", 1);
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        int port = platform.start(0);
        Activity splash = AppWalker.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("ip", "127.0.0.1").putExtra("port", String.valueOf(port))
                .putExtra("username", "system").putExtra("password", "admin123"));
        // The splash finishing is taken as the end of the login, before the fragment queries
        // persons.
        waitFor(splash::isFinishing);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserFragment users = new UserFragment();
        // commitNow attaches the fragment at once, so its views exist for the findViewById on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, users).commitNow();
        RecyclerView list = host.findViewById(R.id.recycler_user);
        // Three is the number of persons in platform.json.
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        // Select mode must show the bottom bar that holds select-all and delete.
        users.setSelectMode(true);
        assertEquals(View.VISIBLE, host.findViewById(R.id.layout_bottom_bar).getVisibility());
        AppWalker.click(host.findViewById(R.id.tx_select_all));
        AppWalker.click(host.findViewById(R.id.img_delete));
        DialogFragment confirm = AppWalker.dialog(host);
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The list only empties after the delete completes; the query after it checks the server's
        // side.
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        PecModuleImpl.getInstance().queryDoorPersonList(1, 1000);
        assertEquals(0, PecModuleProxy.instance().getDoorPersonInfos().size());
    }
}
