/*
 * Walks the program's start from the launcher intent: the agreement dialog on the splash, the
 * four-page guide, the login screen, and later runs. The preferences Key_User_Agreement_New1 and
 * Key_Guide_Load_Version decide whether the agreement and guide show; tests that set them go
 * straight on from the splash. Launch extras or a data URI set the host, and extras with
 * credentials also log in. Only the extras test starts a server, so tearDown stops one only when
 * it was set.
 */
package com.mm.dss.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.business.common.CommonModuleProxy;
import com.android.business.user.UserModuleProxy;
import com.mm.dss.login.GuideActivity;
import com.mm.dss.vims.R;
import com.talberel.agreement.AgreementActivity;
import com.talberel.login.LoginActivity;
import com.talberel.ui.title.CommonTitle;
import com.velvara.ability.AbilityRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import agreementflow.PlaybackInfo;
import preference.PreferenceHelper;
import stubs.platform.PlatformServer;

/**
 * The program's start from the launcher: agreement, guide, login screen, and the later runs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private PlatformServer platform;

    @After
    public void tearDown() {
        if (platform != null) {
            platform.stop();
        }
    }

    /**
     * The application's preference helper, used to set and read the start flags.
     */
    private static PreferenceHelper prefs() {
        return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstRunAcceptsTheAgreementPassesTheGuideAndShowsTheLoginScreen() {
        // Before any start, the default night mode follows the system.
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
        Activity splash = AppWalker.start(AppStartWalk.launcherIntent());
        // The agreement is a dialog fragment on the splash; agreeing stores the flag checked below
        // and moves on to the guide.
        AppWalker.click(AppWalker.dialog(splash).requireView().findViewById(R.id.tv_agreement_agree));

        Activity guide = AppWalker.next(splash, 5000);
        assertTrue(prefs().getBoolean("Key_User_Agreement_New1", false));
        // Once the user has agreed, the user module ability is registered with AbilityRouter.
        assertNotNull(AbilityRouter.getAbilityUnit("com.android.business.user.ability.UserModuleAbility"));
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        // The guide has four pages; the confirm button is pressed on the last, index 3.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        AppWalker.click(guide.findViewById(R.id.bt_confirm));

        Activity login = AppWalker.next(guide, 5000);
        assertTrue(login instanceof LoginActivity);
        // The login screen is recognised by its "(User name)" text.
        assertTrue(AppWalker.texts(login.getWindow().getDecorView()).contains("(User name)"));
    }

    @Test
    public void agreementShownWhileTheSplashIsRecreatedStillContinuesTheStart() {
        Activity splash = AppWalker.start(AppStartWalk.launcherIntent());
        // The splash is recreated while its agreement dialog shows; agreeing in the new instance
        // must still lead to GuideActivity.
        Activity recreated = AppWalker.controller(splash).recreate().get();
        AppWalker.idle();
        // the dialog shown by the new splash screen is the last one added
        List<Fragment> fragments = ((FragmentActivity) recreated).getSupportFragmentManager().getFragments();
        DialogFragment shown = (DialogFragment) fragments.get(fragments.size() - 1);
        AppWalker.click(shown.requireView().findViewById(R.id.tv_agreement_agree));
        assertTrue(AppWalker.next(recreated, 5000) instanceof GuideActivity);
    }

    @Test
    @SuppressWarnings("removal")
    public void declineExits() {
        Activity splash = AppWalker.start(AppStartWalk.launcherIntent());
        // The temporary SecurityManager turns System.exit into a SecurityException carrying the
        // status, so the JVM keeps running and the test can check for exit 0. checkPermission is
        // left empty, so no other permission check is refused.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            AppWalker.click(AppWalker.dialog(splash).requireView().findViewById(R.id.tv_agreement_reject));
            // Reached only if the click returns without calling exit.
            throw new AssertionError("declining did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The previous manager is restored in finally, so later tests run without the exit
            // trap.
            System.setSecurityManager(previous);
        }
        // Declining also leaves the splash finishing.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void agreementLinksOpenTheLicenceAndPrivacyPages() {
        Activity splash = AppWalker.start(AppStartWalk.launcherIntent());
        TextView content = AppWalker.dialog(splash).requireView().findViewById(R.id.tv_agreement_content);
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        // Exactly two clickable spans: the first opens the licence page, the second the privacy
        // page.
        assertEquals(2, links.length);

        links[0].onClick(content);
        Intent licence = shadowOf(splash).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), licence.getComponent().getClassName());
        // Both links start AgreementActivity with a url from PlaybackInfo; the privacy intent also
        // carries internet set to true. Each page is started to read its title.
        assertEquals(PlaybackInfo.getInstance().licenseUrl, licence.getStringExtra("url"));
        assertEquals(splash.getString(R.string.software_license_agreement), pageTitle(AppWalker.start(licence)));

        links[1].onClick(content);
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        assertEquals(PlaybackInfo.getInstance().privacyUrl, privacy.getStringExtra("url"));
        assertTrue(privacy.getBooleanExtra("internet", false));
        assertEquals(splash.getString(R.string.privacy_policy), pageTitle(AppWalker.start(privacy)));
    }

    private static String pageTitle(Activity page) {
        // Reads the title text shown by the page's CommonTitle.
        return ((CommonTitle) page.findViewById(R.id.agreement_commonTitle)).getmTitle().getText().toString();
    }

    @Test
    public void laterRunWithoutSavedPasswordGoesToTheLoginScreen() {
        // Agreement and guide done, with no saved password, so the splash must open LoginActivity.
        prefs().putBoolean("Key_User_Agreement_New1", true);
        prefs().putInt("Key_Guide_Load_Version", 1);
        Activity splash = AppWalker.start(AppStartWalk.launcherIntent());
        assertTrue(AppWalker.next(splash, 5000) instanceof LoginActivity);
    }

    @Test
    public void launchExtrasSetTheHostAndLogInWithTheCredentials() throws Exception {
        prefs().putBoolean("Key_User_Agreement_New1", true);
        prefs().putInt("Key_Guide_Load_Version", 1);
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        // Port 0 lets the server choose a free port, which start returns.
        int port = platform.start(0);
        Intent intent = AppStartWalk.launcherIntent()
                .putExtra("ip", "127.0.0.1").putExtra("port", String.valueOf(port))
                .putExtra("username", "guard").putExtra("password", "guard123");
        Activity splash = AppWalker.start(intent);
        waitUntilFinishing(splash);
        assertEquals("127.0.0.1:" + port, CommonModuleProxy.getInstance().getEnvironmentInfo().getHost());
        assertEquals("guard", UserModuleProxy.instance().getUserInfo().getName());
    }

    @Test
    public void launchUriQuerySetsTheHost() throws Exception {
        prefs().putBoolean("Key_User_Agreement_New1", true);
        prefs().putInt("Key_Guide_Load_Version", 1);
        Intent intent = AppStartWalk.launcherIntent()
                .setData(Uri.parse("dss://login?ip=127.0.0.1&port=9&username=a&password=b"));
        Activity splash = AppWalker.start(intent);
        AppWalker.next(splash, 5000);
        assertEquals("127.0.0.1:9", CommonModuleProxy.getInstance().getEnvironmentInfo().getHost());
    }

    /**
     * Polls every 10 ms for up to 5000 ms until the activity is finishing, and fails the test if
     * it never does.
     */
    private static void waitUntilFinishing(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            AppWalker.idle();
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
    }
}
