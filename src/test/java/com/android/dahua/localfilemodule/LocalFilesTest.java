/*
 * Exercises the local files module from the home page of a login as guard. setUp empties the
 * record and capture directories and writes one recording with its cover picture and one snapshot,
 * dating the recording a minute before the snapshot. openLocalFiles opens the module, waits for
 * the grid's cells and lays the grid out so they exist as views. One test selects both files,
 * exports them and deletes the recording. The other opens the recording through the photo browser,
 * then plays, seeks, turns on sound, changes speed, takes a snapshot and deletes it, checking the
 * result codes handed back.
 */
package com.android.dahua.localfilemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.android.dahua.dhplaymodule.playback.PlayBackLocalActivity;
import com.android.dahua.localfilemodule.main.LocalFileActivity;
import com.android.dahua.localfilemodule.main.PhotoBrowserActivity;
import com.android.dahua.localfilemodule.stickygridheaders.StickyGridHeadersGridView;
import com.mm.dss.app.AppWalker;
import com.mm.dss.vims.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

import stubs.platform.PlatformServer;
import utils.FileExporter;
import utils.ImagePathUtils;

/**
 * Local files, opened from the home page after a login: a snapshot and a recording the device
 * holds, listed by day; select mode exports and deletes; the recording plays in its own page.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalFilesTest {
    private PlatformServer platform;
    /**
     * Written by setUp and checked by both tests.
     */
    private File photo;
    private File video;

    @Before
    public void setUp() throws Exception {
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        // Both storage permissions are granted before any page reads the directories.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File records = ImagePathUtils.getRecordDir(RuntimeEnvironment.getApplication());
        // only this test's files (earlier tests in the same run may have left snapshots)
        for (File dir : new File[]{records, ImagePathUtils.getCaptureDir(RuntimeEnvironment.getApplication())}) {
            File[] files = dir.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                files[i].delete();
            }
        }
        records.mkdirs();
        video = new File(records, "20261216100000000.dav");
        try (FileWriter writer = new FileWriter(video)) {
            // The from and to values are 60000 apart, and the player later shows the length as
            // 00:01:00.
            writer.write("Lobby entrance from 1000000\nto 1060000\n");
        }
        // A picture with the recording's base name, which the delete test expects to be removed
        // together with the recording.
        picture(new File(records, "20261216100000000.jpg"));
        photo = new File(ImagePathUtils.getCaptureDir(RuntimeEnvironment.getApplication()), "20261216110000000.jpg");
        picture(photo);
        // Dated a minute earlier than the photo; in the grid the photo becomes cell 4 and the
        // recording cell 5.
        video.setLastModified(photo.lastModified() - 60000);
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    private static void picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 16 by 9 bitmap compressed to JPEG at quality 90 gives a small picture that can be
            // decoded.
            Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private Activity openLocalFiles() throws Exception {
        Activity main = AppWalker.loginToMainPage(platform, "guard", "guard123");
        View module = null;
        // Of the touchable views, the last one whose texts contain Local files is taken as the
        // module's entry.
        for (View view : main.getWindow().getDecorView().getTouchables()) {
            if (AppWalker.texts(view).contains("Local files")) {
                module = view;
            }
        }
        AppWalker.click(module);
        Activity page = AppWalker.next(main, 5000);
        assertTrue(page instanceof LocalFileActivity);
        StickyGridHeadersGridView grid = page.findViewById(R.id.id_scrollview);
        // a day's header row (header and three empty cells), then the photo and the video
        AppWalker.waitFor(() -> grid.getAdapter().getCount() == 8);
        // Laying the grid out at 800 by 1600 creates its child views, which cell then reads by
        // position.
        grid.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 800, 1600);
        return page;
    }

    private static View cell(Activity page, int position) {
        return ((StickyGridHeadersGridView) page.findViewById(R.id.id_scrollview)).getChildAt(position);
    }

    private static void confirm(Activity page) {
        DialogFragment dialog = AppWalker.dialog(page);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppWalker.idle();
    }

    @Test
    public void filesListByDayAndSelectedOnesExportAndDelete() throws Exception {
        Activity page = openLocalFiles();
        // Cell 0 is the day header, a date in four-two-two digit form.
        assertTrue(AppWalker.texts(cell(page, 0)).get(0).matches("\\d{4}-\\d{2}-\\d{2}"));
        // This button turns on select mode; it is pressed again after the export to select once
        // more.
        AppWalker.click(page.findViewById(R.id.tx_cancel));
        AppWalker.click(cell(page, 4));
        assertTrue(page.findViewById(R.id.img_share).isEnabled());
        AppWalker.click(cell(page, 5));
        // a video cannot be shared
        assertFalse(page.findViewById(R.id.img_share).isEnabled());
        // The title counts the selected files, here the photo and the recording.
        assertEquals("2 selected", ((TextView) page.findViewById(R.id.tx_title)).getText().toString());

        AppWalker.click(page.findViewById(R.id.img_export));
        confirm(page);
        // exportDir is joined to each file name by string concatenation, so each export is
        // expected under its own name in that directory.
        AppWalker.waitFor(() -> new File(FileExporter.exportDir + photo.getName()).exists()
                && new File(FileExporter.exportDir + video.getName()).exists());
        // The export ends select mode, which hides the bottom bar.
        AppWalker.waitFor(() -> page.findViewById(R.id.layout_bottom).getVisibility() == View.GONE);

        AppWalker.click(page.findViewById(R.id.tx_cancel));
        AppWalker.click(cell(page, 5));
        AppWalker.click(page.findViewById(R.id.img_delete));
        confirm(page);
        // Deleting the recording also removes the picture of the same base name.
        AppWalker.waitFor(() -> !video.exists() && !new File(video.getPath().replace(".dav", ".jpg")).exists());
        StickyGridHeadersGridView grid = page.findViewById(R.id.id_scrollview);
        // the photo is left alone in its row
        AppWalker.waitFor(() -> {
            try {
                // Cell 4 still holds the photo and getItem(5) is null for the empty cell where the
                // recording was.
                return grid.getAdapter().getItem(4) != null && grid.getAdapter().getItem(5) == null && photo.exists();
            } catch (IndexOutOfBoundsException e) {
                // the list is being rebuilt after the deletion
                return false;
            }
        });
    }

    @Test
    public void videoPlaysSeeksChangesSpeedTakesSnapshotsAndIsDeleted() throws Exception {
        Activity list = openLocalFiles();
        // Cell 5, the recording, opens the photo browser on it as the second of two files.
        AppWalker.click(cell(list, 5));
        Activity browser = AppWalker.next(list, 5000);
        assertTrue(browser instanceof PhotoBrowserActivity);
        assertEquals("2/2", ((TextView) browser.findViewById(R.id.tv_photo_browser_title)).getText().toString());
        ViewPager pager = browser.findViewById(R.id.vp_photo_browser);
        View play = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Each pager page has a play button, visible only on the recording's page; the last
            // visible one is kept.
            View button = pager.getChildAt(i).findViewById(R.id.img_photo_browser_play);
            play = button.getVisibility() == View.VISIBLE ? button : play;
        }
        AppWalker.click(play);
        // The browser's request is started by hand and kept, so the player's result can be handed
        // back to the browser below.
        Intent request = shadowOf(browser).getNextStartedActivity();
        Activity player = AppWalker.start(request);
        assertTrue(player instanceof PlayBackLocalActivity);
        // One second of main looper time lets the player open the file and start playing.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        PlayWindow window = player.findViewById(R.id.play_local_window);
        assertEquals(PlayWindow.STATE_PLAYING, window.getState(0));
        // The end time is the one-minute span written in setUp.
        assertEquals("00:01:00", ((TextView) player.findViewById(R.id.tx_end_time)).getText().toString());

        SeekBar seekBar = player.findViewById(R.id.seek_bar);
        seekBar.setProgress(30);
        ((SeekBar.OnSeekBarChangeListener) player).onStopTrackingTouch(seekBar);
        AppWalker.idle();
        assertEquals("00:00:30", ((TextView) player.findViewById(R.id.tx_start_time)).getText().toString());

        // sound, then 8x (sound only plays at 1x)
        AppWalker.click(player.findViewById(R.id.btn_vertical_control_sound));
        assertTrue(player.findViewById(R.id.btn_vertical_control_sound).isSelected());
        assertTrue(window.isAudioOpened(0));
        AppWalker.click(player.findViewById(R.id.btn_vertical_control_multiple));
        DialogFragment speeds = AppWalker.dialog(player);
        ((NumberPicker) findPicker(speeds.getDialog().getWindow().getDecorView())).setValue(6);
        AppWalker.click(speeds.getDialog().findViewById(R.id.tv_wheel_confirm));
        assertEquals(8.0f, window.getPlaySpeed(0), 0);
        assertFalse(player.findViewById(R.id.btn_vertical_control_sound).isEnabled());

        // Counted first, because the directory already holds the photo from setUp.
        int snapshots = ImagePathUtils.getCaptureDir(player).listFiles().length;
        AppWalker.click(player.findViewById(R.id.btn_vertical_control_capture));
        assertEquals(snapshots + 1, ImagePathUtils.getCaptureDir(player).listFiles().length);

        AppWalker.click(player.findViewById(R.id.btn_vertical_control_delete));
        confirm(player);
        assertFalse(video.exists());
        assertTrue(player.isFinishing());
        // Deleting ends the player with result code 3. The browser receives it and in turn
        // finishes with code 16 for its caller.
        assertEquals(3, shadowOf(player).getResultCode());
        // the browser hands the change on to the list, which reads the files again
        shadowOf(browser).receiveResult(request, 3, shadowOf(player).getResultIntent());
        assertTrue(browser.isFinishing());
        assertEquals(16, shadowOf(browser).getResultCode());
    }

    /**
     * Depth-first search for the first NumberPicker at or under root; it returns null when there
     * is none.
     */
    private static View findPicker(View root) {
        if (root instanceof NumberPicker) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = findPicker(((android.view.ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
