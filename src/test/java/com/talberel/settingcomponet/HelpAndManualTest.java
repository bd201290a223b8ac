/*
 * Logs in as a guard and checks two screens. The help screen must show its string resource. The
 * user manual must list three pages, show 1/3 first, and load the first page's image; clicking
 * that page must open a showing full-screen preview dialog.
 */
package com.talberel.settingcomponet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.dss.app.AppWalker;
import com.mm.dss.vims.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.platform.PlatformServer;
import photopreview.PhotoPreviewDialog;

/**
 * The help text, and the user manual paged from the assets with a full-screen viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpAndManualTest {
    private PlatformServer platform;

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void helpShowsItsTextAndTheManualPagesFromTheAssets() throws Exception {
        platform = SettingsTestSupport.logInFromStart("guard", "guard123");
        HelpActivity help = SettingsTestSupport.open(HelpActivity.class);
        assertEquals(help.getString(R.string.setting_help_content),
                ((TextView) help.findViewById(R.id.txt_content)).getText().toString());

        UserManualActivity manual = SettingsTestSupport.open(UserManualActivity.class);
        RecyclerView pages = manual.findViewById(R.id.recycler_manual);
        // The manual's page count is 3 here, which is also the denominator of the page label.
        assertEquals(3, pages.getAdapter().getItemCount());
        assertEquals("1/3", ((TextView) manual.findViewById(R.id.tx_page_number)).getText().toString());
        // A 1080 by 1920 layout makes the list create its rows. The image arrives later, so the
        // test waits until the row's drawable is set.
        pages.measure(0, 0);
        pages.layout(0, 0, 1080, 1920);
        AppWalker.idle();
        ImageView first = pages.getChildAt(0).findViewById(R.id.img_user_manual);
        SettingsTestSupport.waitFor(() -> first.getDrawable() != null);

        AppWalker.click(pages.getChildAt(0));
        // The dialog opened by the page click is taken as the latest one Robolectric recorded.
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer instanceof PhotoPreviewDialog && viewer.isShowing());
    }
}
