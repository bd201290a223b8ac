/*
 * Logs in as a guard, opens the about screen and checks the version text. It then clicks each link
 * row and inspects the intent that Robolectric recorded instead of starting it. The guide intent
 * must carry the extra that marks it as opened from about. The agreement, privacy and licence
 * intents are started as real activities, and each web view must have loaded an asset file that
 * exists in the app.
 */
package com.talberel.settingcomponet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.mm.dss.app.AppWalker;
import com.mm.dss.login.GuideActivity;
import com.mm.dss.vims.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.platform.PlatformServer;

/**
 * The about screen: the version, and the guide, the agreements and the licence page it reopens.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    /**
     * Set by the test through the login helper and stopped after it.
     */
    private PlatformServer platform;

    @After
    public void tearDown() {
        platform.stop();
    }

    /**
     * Clicks the view and returns the intent the screen tried to start, so the caller decides
     * whether to launch it.
     */
    private static Intent clickAndGetStarted(Activity screen, int id) {
        AppWalker.click(screen.findViewById(id));
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Opens the page and checks that its web view loaded the asset named. */
    private static void assertPageShows(Intent intent, String asset) throws Exception {
        // The web view is found by searching the whole window, so the check does not depend on its
        // id.
        Activity page = AppWalker.start(intent);
        WebView web = find(page.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("file:///android_asset/" + asset));
        page.getAssets().open(url.substring("file:///android_asset/".length())).close();
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * WebView it meets, or null when the tree has none.
     */
    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        // The loop condition includes the instanceof test, so a view that is not a group ends the
        // loop before any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void showsTheVersionAndOpensTheGuideAgreementsAndLicence() throws Exception {
        platform = SettingsTestSupport.logInFromStart("guard", "guard123");
        AboutActivity screen = SettingsTestSupport.open(AboutActivity.class);
        String version = ((TextView) screen.findViewById(R.id.tx_about_version)).getText().toString();
        // The version text must be one non-blank token followed by a fixed value in brackets.
        assertTrue(version, version.matches("Version \\S+ \\(20241220\\)"));

        Intent guide = clickAndGetStarted(screen, R.id.tx_welcome_page);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(guide.getBooleanExtra("Key_Guide_FromAbout", false));
        assertPageShows(clickAndGetStarted(screen, R.id.tx_service_protocol), "agreement/license.html");
        assertPageShows(clickAndGetStarted(screen, R.id.tx_privacy_protocol), "agreement/privacy.html");

        Intent licence = clickAndGetStarted(screen, R.id.tx_open_source_license);
        assertEquals(OpenSourceLicenseActivity.class.getName(), licence.getComponent().getClassName());
        assertPageShows(licence, "license/open_source_license.html");
    }
}
