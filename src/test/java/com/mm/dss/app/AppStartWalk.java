package com.mm.dss.app;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mm.dss.vims.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The program's start as a user meets it on a fresh install, printed screen by screen: the splash
 * and its agreement, the guide, the login screen. Run by StartProgram (README's start command).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartWalk {

    @Test
    public void walk() {
        Activity splash = AppWalker.start(launcherIntent());
        print("start", splash);
        print("agreement dialog", AppWalker.texts(AppWalker.dialog(splash).requireView()));
        AppWalker.click(AppWalker.dialog(splash).requireView().findViewById(R.id.tv_agreement_agree));

        Activity guide = AppWalker.next(splash, 5000);
        assertNotNull("the guide did not open", guide);
        print("agreement accepted", guide);
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        AppWalker.idle();
        print("last guide page", guide);
        AppWalker.click(guide.findViewById(R.id.bt_confirm));

        Activity login = AppWalker.next(guide, 5000);
        assertNotNull("the login screen did not open", login);
        print("guide passed", login);
    }

    public static Intent launcherIntent() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return intent;
    }

    private static void print(String step, Activity activity) {
        System.out.println("[" + step + "] " + AppWalker.describe(activity));
    }

    private static void print(String step, java.util.List<String> texts) {
        System.out.println("[" + step + "] " + texts);
    }
}
