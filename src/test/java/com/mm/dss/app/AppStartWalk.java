/*
 * Walks a fresh install through its first screens and prints each one as a user would meet it: the
 * splash and its agreement, the guide, the login screen, a login to a local PlatformServer, the
 * gesture setting and the main page. The test method starts the server and always stops it, and
 * the private walk drives the screens in order through AppWalker. Each step follows the activity
 * the previous one started, so the steps cannot be reordered.
 */
package com.mm.dss.app;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.android.dahua.verifycomponent.GestureLockTestSupport;
import com.mm.dss.vims.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.platform.PlatformServer;

/**
 * The program's start as a user meets it on a fresh install, printed screen by screen: the splash
 * and its agreement, the guide, the login screen, a login to the platform stand-in (started here),
 * the gesture setting, the main page. Run by StartProgram (README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartWalk {

    @Test
    public void walk() throws Exception {
        PlatformServer platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        // start(0) lets the server take any free port and returns it, and that port is then typed
        // into the login form.
        int port = platform.start(0);
        System.out.println("[platform stand-in] 127.0.0.1:" + port + ", user guard / guard123");
        // the host's media player plays the alarm tab's voice tip as a one-second sound
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The finally block stops the server even when an assertion in the walk fails.
        try {
            walk(port);
        } finally {
            platform.stop();
        }
    }

    private void walk(int port) {
        // The launcher intent carries ACTION_MAIN, so AppWalker.start forgets the controllers of
        // any earlier walk.
        Activity splash = AppWalker.start(launcherIntent());
        print("start", splash);
        // The agreement is a dialog fragment on the splash, so its texts and its agree button are
        // read from the fragment's view rather than the activity's window.
        print("agreement dialog", AppWalker.texts(AppWalker.dialog(splash).requireView()));
        AppWalker.click(AppWalker.dialog(splash).requireView().findViewById(R.id.tv_agreement_agree));

        // next() runs the main looper for up to 5000 ms, skips intents that name no component, and
        // starts the first app screen that the splash launches.
        Activity guide = AppWalker.next(splash, 5000);
        assertNotNull("the guide did not open", guide);
        print("agreement accepted", guide);
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        // The walk jumps straight to the last page, where the confirm button is clicked: with
        // three pages, count - 1 gives index 2.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        AppWalker.idle();
        print("last guide page", guide);
        AppWalker.click(guide.findViewById(R.id.bt_confirm));

        Activity login = AppWalker.next(guide, 5000);
        assertNotNull("the login screen did not open", login);
        print("guide passed", login);

        ((EditText) login.findViewById(R.id.et_ip)).setText("127.0.0.1");
        ((EditText) login.findViewById(R.id.et_port)).setText(String.valueOf(port));
        ((EditText) login.findViewById(R.id.et_username)).setText("guard");
        ((EditText) login.findViewById(R.id.et_password)).setText("guard123");
        print("login typed", login);
        AppWalker.click(login.findViewById(R.id.txt_login));
        // The timeout is 10000 ms rather than 5000, because the login makes a network round trip
        // to the local server first.
        Activity gesture = AppWalker.next(login, 10000);
        assertNotNull("the gesture setting did not open", gesture);
        print("logged in as a new user", gesture);
        View pattern = gesture.findViewById(R.id.patternsettingview);
        // The same five-point sequence is drawn twice on the pattern view before the gesture
        // screen's result is read.
        GestureLockTestSupport.draw(pattern, 0, 1, 2, 5, 8);
        GestureLockTestSupport.draw(pattern, 0, 1, 2, 5, 8);
        // Robolectric does not pass the result of a separately built activity back to the one that
        // started it, so the login screen is handed the gesture screen's result code and intent
        // here. The main page is then looked for among the screens the login screen starts.
        shadowOf(login).receiveResult(gesture.getIntent(), shadowOf(gesture).getResultCode(), shadowOf(gesture).getResultIntent());
        Activity main = AppWalker.next(login, 5000);
        // This step prints rather than asserts, so a walk that ends without a main page still
        // finishes.
        System.out.println("[gesture set] " + (main == null ? "no main page yet" : AppWalker.describe(main)));
    }

    /**
     * Builds the package's launcher intent from the package manager.
     */
    public static Intent launcherIntent() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return intent;
    }

    private static void print(String step, Activity activity) {
        System.out.println("[" + step + "] " + AppWalker.describe(activity));
    }

    /**
     * An overload that prints a plain list of texts, such as a dialog's, instead of an activity.
     */
    private static void print(String step, java.util.List<String> texts) {
        System.out.println("[" + step + "] " + texts);
    }
}
