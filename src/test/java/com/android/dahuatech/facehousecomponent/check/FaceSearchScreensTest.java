/*
 * Drives the face search screens end to end under Robolectric. Each test logs in from the
 * program's start through openSearch, picks a tab of the search page's pager with tab, fills its
 * rows, and follows the activities that AppWalker.next reports after a click. Pictures come from
 * photo: it writes a file to the cache directory, which the test hands back as the camera screen's
 * result through the shadow activity. Wheel and time dialogs are turned and confirmed through
 * confirmWheel and pickTime. laidOut gives each result list a fixed size so that its rows exist as
 * views before texts are read or rows are clicked.
 */
package com.android.dahuatech.facehousecomponent.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.entity.facehouse.FacePersonInfo;
import com.android.dahuatech.facehousecomponent.FaceModuleActivity;
import com.android.dahuatech.facehousecomponent.R;
import com.android.dahuatech.facehousecomponent.channel.ChannelSelectActivity;
import com.android.dahuatech.facehousecomponent.check.detail.FaceDetailActivity;
import com.android.dahuatech.facehousecomponent.check.result.FaceNoneResultActivity;
import com.android.dahuatech.facehousecomponent.check.result.FaceSearchResultActivity;
import com.android.dahuatech.facehousecomponent.common.FaceUtils;
import com.android.dahuatech.facehousemodule.FaceHouseModuleImpl;
import com.mm.dss.app.AppWalker;
import com.talberel.organiztreecomponent.TreeTestSupport;
import com.talberel.ui.itemview.MultiItemView;
import com.talberel.ui.widget.RoundProgressBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import common.Base64Utils;
import imaging.ImageUtils;
import stubs.platform.PlatformServer;
import photopreview.PhotoPreviewDialog;

/**
 * Face search from the home page's "Face search" entry, against the platform stand-in: by
 * picture or by features, among a repository's persons or the snapshots of chosen channels and
 * times; the results and a result's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceSearchScreensTest {
    private final PlatformServer platform;

    public FaceSearchScreensTest() throws Exception {
        // JUnit builds a new instance for each test method, so each test gets its own server
        // loaded from the same JSON data, and tearDown stops it.
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
    }

    @After
    public void tearDown() {
        platform.stop();
        // what a result screen hands on lives until the screen is destroyed, which a test does not do
        FaceUtils.getInstance().setTempSnapFaces(null);
        FaceUtils.getInstance().setTempSearchPersons(null);
    }

    @Test
    public void aPictureFindsTheRegisteredPersonWhoseDetailShowsSimilarityNationalityAndPhoto() throws Exception {
        FragmentActivity page = openSearch();
        // Dan is registered with the same red square that is searched with below, so the search
        // has an exact match.
        File photo = photo(Color.RED);
        FacePersonInfo dan = new FacePersonInfo();
        dan.setName("Dan Green");
        dan.setPersonId("S3003");
        dan.setPersonTypeId("1");
        dan.setGender("1");
        dan.setNationality("156");
        // Dan's stored image is built from that same file, decoded within 800 by 800 bounds,
        // converted by toAlgorithmBitmap and prefixed as a JPEG data URI, which is what lets the
        // result below show 100%.
        dan.setImageData("data:image/jpeg;base64," + Base64Utils.bitmapToBase64(ImageUtils.toAlgorithmBitmap(
                ImageUtils.decodeSampledBitmap(photo.getAbsolutePath(), 800, 800, new ImageUtils.DecodeOptions()))));
        // Dan is registered in repository "1" before the tab is read, so the search finds him
        // there.
        FaceHouseModuleImpl.getInstance().addFacePerson("1", dan);

        // Tab 0 is the picture search in a repository; requireView throws if the tab has no view
        // yet.
        View search = tab(page, 0).requireView();
        // The repository row fills in asynchronously, so the test waits for its default Staff
        // before reading other rows or searching.
        AppWalker.waitFor(() -> "Staff".equals(((MultiItemView) search.findViewById(R.id.miv_face_db)).getRightTex()));
        // The similarity threshold defaults to 80%, which the result header repeats below as
        // 80%similar.
        assertEquals("80%", ((MultiItemView) search.findViewById(R.id.miv_face_similar)).getRightTex());
        AppWalker.click(search.findViewById(R.id.tv_start_search));
        // Searching before any picture is chosen only raises a toast and opens no screen.
        assertEquals("Please select a picture", ShadowToast.getTextOfLatestToast());

        // the camera screen hands the picture back
        AppWalker.click(search.findViewById(R.id.fl_tack_pic));
        // The click starts the camera activity for a result; Robolectric records the intent
        // instead of launching it, so the test answers it itself.
        Intent capture = shadowOf(page).getNextStartedActivity();
        assertEquals("com.android.dahuatech.facehousecomponent.camera.VideoCaptureActivity", capture.getComponent().getClassName());
        // The result's data is the plain file path parsed as a Uri, which the page takes as the
        // chosen picture.
        shadowOf(page).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(Uri.parse(photo.getAbsolutePath())));
        AppWalker.click(search.findViewById(R.id.tv_start_search));

        Activity results = AppWalker.next(page, 5000);
        assertTrue(results instanceof FaceSearchResultActivity);
        // laidOut waits for rows and gives the list a size, so getChildAt(0) and the texts below
        // see row views.
        RecyclerView list = laidOut(results.findViewById(R.id.rlv_face_search_result));
        assertEquals(1, list.getAdapter().getItemCount());
        // There is one row, holding Dan's name, the repository and a 100% match.
        assertTrue(AppWalker.texts(list).containsAll(List.of("Dan Green", "Staff", "100%")));
        assertTrue(AppWalker.texts(results.findViewById(R.id.layout_header_appbar)).containsAll(List.of("Staff", "80%similar")));

        // Clicking the first laid-out row opens that person's detail.
        AppWalker.click(list.getChildAt(0));
        Activity detail = AppWalker.next(results, 2000);
        assertTrue(detail instanceof FaceDetailActivity);
        // The nationality is filled in later than the rest of the page, so the wait is on China
        // before the other fields are checked.
        AppWalker.waitFor(() -> AppWalker.texts(detail.getWindow().getDecorView()).contains("China"));
        assertTrue(AppWalker.texts(detail.getWindow().getDecorView()).containsAll(List.of("Dan Green", "S3003", "Staff")));
        // The ring shows the same 100 as the list's similarity.
        assertEquals(100, ((RoundProgressBar) detail.findViewById(R.id.roundProgressBar_alert_progress)).getProgress());
        // the searched picture opens full screen, where it can be saved
        AppWalker.click(detail.findViewById(R.id.im_person_pic_snap));
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhotoPreviewDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void snapshotsOfChosenChannelsAndTimesByFeaturesOpenWithTheirAttributes() throws Exception {
        FragmentActivity page = openSearch();
        // Tab 3 searches snapshots by features.
        View search = tab(page, 3).requireView();
        // the channels come from the face tree
        AppWalker.click(search.findViewById(R.id.miv_feature_channel));
        Activity channels = AppWalker.next(page, 2000);
        assertTrue(channels instanceof ChannelSelectActivity);
        View tree = channels.findViewById(R.id.fl_channel_select);
        // Each tree level loads only after its parent is opened, so every open or check first
        // waits for its row.
        TreeTestSupport.waitForRow(tree, "Lobby");
        TreeTestSupport.open(tree, "Lobby");
        TreeTestSupport.waitForRow(tree, "Lobby NVR");
        TreeTestSupport.open(tree, "Lobby NVR");
        TreeTestSupport.waitForRow(tree, "Lobby entrance");
        TreeTestSupport.check(tree, "Lobby entrance");
        // The confirm button comes from the tree component's resources, not from this module's R.
        tree.findViewById(com.talberel.padgrouptreecomponent.R.id.main_tree_confirm).performClick();
        // Confirming finishes the selector, and the feature row then shows the chosen channel.
        AppWalker.waitFor(channels::isFinishing);
        assertEquals("Lobby entrance", ((MultiItemView) search.findViewById(R.id.miv_feature_channel)).getRightTex());

        // today is searched by default; the pickers set 1 and 2 January 2026
        pickTime(search.findViewById(R.id.miv_feature_end_time), 2026, 0, 2, 23, 59);
        // Only the end has moved into the past, so the default start of today lies after it and
        // the order check refuses the search.
        AppWalker.click(search.findViewById(R.id.tv_feature_start_search));
        assertEquals("The start time must be before the end time", ShadowToast.getTextOfLatestToast());
        // DatePicker months count from 0, so month 11 is December of the year before; the span to
        // the end grows past 7 days and the length check refuses it next.
        pickTime(search.findViewById(R.id.miv_feature_start_time), 2025, 11, 20, 0, 0);
        AppWalker.click(search.findViewById(R.id.tv_feature_start_search));
        assertEquals("The time span may be at most 7 days", ShadowToast.getTextOfLatestToast());
        // Month 0, day 1 puts the start one day before the end, inside the limit, and the search
        // goes out.
        pickTime(search.findViewById(R.id.miv_feature_start_time), 2026, 0, 1, 0, 0);
        AppWalker.click(search.findViewById(R.id.tv_feature_start_search));

        Activity results = AppWalker.next(page, 5000);
        RecyclerView list = laidOut(results.findViewById(R.id.rlv_face_search_result));
        // Two snapshots match the chosen channel and span.
        assertEquals(2, list.getAdapter().getItemCount());
        // Snapshot results have no repository and threshold header, unlike the picture search.
        assertEquals(View.GONE, results.findViewById(R.id.layout_header_appbar).getVisibility());
        AppWalker.click(list.getChildAt(0));
        Activity detail = AppWalker.next(results, 2000);
        List<String> texts = AppWalker.texts(detail.getWindow().getDecorView());
        // texts.toString() is the failure message, so a miss prints what the detail did show.
        assertTrue(texts.toString(), texts.containsAll(List.of("Lobby camera", "41 years", "Male", "Glasses", "Calm")));
        // Attributes the snapshot lacks are not listed.
        assertTrue(!texts.contains("Beard") && !texts.contains("Mask"));
    }

    @Test
    public void personsByFeaturesArePagedAndNarrowedInTheFilterDrawer() throws Exception {
        FragmentActivity page = openSearch();
        // The test registers 21 Visitors persons, Eve 1 to Eve 21: one more than a page of 20.
        // Only the last has gender "1", so the gender filter later leaves exactly one.
        for (int i = 1; i <= 21; i++) {
            FacePersonInfo eve = new FacePersonInfo();
            eve.setName("Eve " + i);
            eve.setPersonId("V" + (4000 + i));
            eve.setPersonTypeId("2");
            eve.setGender(i == 21 ? "1" : "2");
            eve.setImageData("data:image/jpeg;base64,RXZl" + i);
            FaceHouseModuleImpl.getInstance().addFacePerson("2", eve);
        }
        Fragment search = tab(page, 1);
        MultiItemView repository = search.requireView().findViewById(R.id.miv_feature_face_db);
        // The default repository shows only once the repositories have loaded, and the wheel is
        // opened after that.
        AppWalker.waitFor(() -> "Staff".equals(repository.getRightTex()));
        AppWalker.click(repository);
        // Entry 1 of the wheel is the second repository, shown afterwards as Visitors.
        confirmWheel(search, 1);
        assertEquals("Visitors", repository.getRightTex());
        ((MultiItemView) search.requireView().findViewById(R.id.miv_feature_name)).setRightText("Eve");
        AppWalker.click(search.requireView().findViewById(R.id.tv_feature_start_search));

        // 20 a page; scrolling to the end loads the next
        Activity results = AppWalker.next(page, 5000);
        RecyclerView list = laidOut(results.findViewById(R.id.rlv_face_search_result));
        // The first page holds 20 of the 21 matches.
        assertEquals(20, list.getAdapter().getItemCount());
        // A scroll far past the end reaches the last row, which asks for the next page, holding
        // one person.
        list.scrollBy(0, 100000);
        AppWalker.waitFor(() -> list.getAdapter().getItemCount() == 21);

        // the filter drawer asks again for men only
        View title = results.findViewById(R.id.ct_action_bar);
        // The third child of the title bar opens the filter drawer.
        AppWalker.click(((ViewGroup) title).getChildAt(2));
        // The drawer's fragment sits in the result activity's left menu container.
        Fragment filter = ((FragmentActivity) results).getSupportFragmentManager().findFragmentById(R.id.container_left_menu);
        AppWalker.click(filter.requireView().findViewById(R.id.miv_filter_gender));
        // Entry 1 of the gender wheel is picked; confirming runs the search again, and only Eve 21
        // was given gender "1".
        confirmWheel(filter, 1);
        AppWalker.click(filter.requireView().findViewById(R.id.tv_filter_confirm));
        AppWalker.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The list's data changed after its first layout, so it is laid out again to give the
        // remaining row a view.
        list.layout(0, 0, 1080, 1920);
        assertTrue(AppWalker.texts(list).contains("Eve 21"));
    }

    @Test
    public void aPictureWithoutMatchOffersToRegisterThePerson() throws Exception {
        FragmentActivity page = openSearch();
        View search = tab(page, 0).requireView();
        AppWalker.waitFor(() -> "Staff".equals(((MultiItemView) search.findViewById(R.id.miv_face_db)).getRightTex()));
        AppWalker.click(search.findViewById(R.id.fl_tack_pic));
        // The blue square was never registered, so the search matches nobody.
        File photo = photo(Color.BLUE);
        // The camera request started by the click is answered with the file, as in the first test.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse(photo.getAbsolutePath())));
        AppWalker.click(search.findViewById(R.id.tv_start_search));
        Activity none = AppWalker.next(page, 5000);
        assertTrue(none instanceof FaceNoneResultActivity);
        // The no-result screen receives the searched picture's path under pic_url_key for the
        // registration it offers.
        assertEquals(photo.getAbsolutePath(), none.getIntent().getStringExtra("pic_url_key"));
        assertTrue(AppWalker.texts(none.getWindow().getDecorView()).contains("No match found. Register this person?"));

        // among snapshots the picture needs channels, shown there from today 00:00 to 23:59:59
        View snaps = tab(page, 2).requireView();
        // Snapshots belong to channels, so the repository row is hidden on this tab.
        assertEquals(View.GONE, snaps.findViewById(R.id.miv_face_db).getVisibility());
        assertTrue(((MultiItemView) snaps.findViewById(R.id.miv_face_end_time)).getRightTex().endsWith(" 23:59:59"));
        AppWalker.click(snaps.findViewById(R.id.fl_tack_pic));
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse(photo.getAbsolutePath())));
        AppWalker.click(snaps.findViewById(R.id.tv_start_search));
        // Without channels the search stops at the toast, even though a picture is chosen.
        assertEquals("Please select a channel", ShadowToast.getTextOfLatestToast());
    }

    /** Turns the wheel dialog the fragment shows to the given entry and confirms it. */
    private static void confirmWheel(Fragment owner, int index) throws InterruptedException {
        // The dialog may show only after the click returns, so the test waits until some
        // DialogFragment has a showing dialog.
        AppWalker.waitFor(() -> wheel(owner) != null && wheel(owner).getDialog() != null);
        View confirm = wheel(owner).getDialog().findViewById(R.id.tv_wheel_confirm);
        ((android.widget.NumberPicker) ((ViewGroup) confirm.getParent()).getChildAt(1)).setValue(index);
        AppWalker.click(confirm);
    }

    private static androidx.fragment.app.DialogFragment wheel(Fragment owner) {
        // The loop searches the manager that owns the fragment, where the dialogs it shows are
        // added. It returns the first DialogFragment whose dialog is showing, or null when there
        // is none.
        for (Fragment fragment : owner.getParentFragmentManager().getFragments()) {
            if (fragment instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) fragment).getDialog() != null
                    && ((androidx.fragment.app.DialogFragment) fragment).getDialog().isShowing()) {
                return (androidx.fragment.app.DialogFragment) fragment;
            }
        }
        return null;
    }

    /** The home page's face search entry, opened after a login from the program's start. */
    private FragmentActivity openSearch() throws Exception {
        Activity main = AppWalker.loginToMainPage(platform, "system", "admin123");
        // The entry's text sits inside the clickable item, so the click goes to the text's parent.
        AppWalker.click((View) AppWalker.findText(main.getWindow().getDecorView(), "Face search").getParent());
        Activity page = AppWalker.next(main, 2000);
        assertTrue(page instanceof FaceModuleActivity);
        return (FragmentActivity) page;
    }

    /** The search page's tab at the given position (0 picture and 1 features in a repository, 2 and 3 in snapshots). */
    private static Fragment tab(FragmentActivity page, int position) {
        for (Fragment host : page.getSupportFragmentManager().getFragments()) {
            if (host instanceof FaceCheckFrg) {
                // The tag follows FragmentPagerAdapter's android:switcher:<pager id>:<position>
                // naming, so a tab the pager has not yet added comes back null.
                return host.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_face_check + ":" + position);
            }
        }
        // This error is thrown when no FaceCheckFrg is among the page's fragments.
        throw new AssertionError("no face search page");
    }

    private static File photo(int color) throws Exception {
        // Every call writes to the same search.jpg, so the file holds the last colour written.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "search.jpg");
        // A 64 by 64 bitmap is filled with one colour and compressed at JPEG quality 90.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    private static RecyclerView laidOut(RecyclerView list) throws InterruptedException {
        AppWalker.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // EXACTLY specs of 1080 by 1920 give the list a screen-sized frame; without measure and
        // layout it would have no child views to read or click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Opens the row's time picker, turns it to the given time and confirms. */
    private static void pickTime(View row, int year, int month, int day, int hour, int minute) {
        AppWalker.click(row);
        // The row's click shows an AlertDialog, which is taken as the latest dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The DatePicker's parent holds the date picker at child 0 and the time picker at child 1.
        ViewGroup pickers = (ViewGroup) ((DatePicker) find(dialog.getWindow().getDecorView(), DatePicker.class)).getParent();
        ((DatePicker) pickers.getChildAt(0)).updateDate(year, month, day);
        ((TimePicker) pickers.getChildAt(1)).setHour(hour);
        ((TimePicker) pickers.getChildAt(1)).setMinute(minute);
        // The positive button applies the picked date and time to the row.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm posted, so the row shows the new time before the next click.
        AppWalker.idle();
    }

    /**
     * The search is depth-first in child order: it returns the root itself when it is of the type,
     * otherwise the first match among its children, or null.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
