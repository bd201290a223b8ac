/*
 * Runs the live page after a login. It gathers five channels from two groups of the organisation
 * tree, opens the page through the play unit, and checks the page counter, the window states and
 * the device details. It then uses the page's controls on the selected window and checks the
 * results: snapshot and recording files on disk, sound through the play manager, stop and replay,
 * and paging. The fragment's WindowPlayManager is read once and asked about recording and audio,
 * while the PlayWindow is asked about playing state.
 */
package com.android.dahua.dhplaymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.DataInfo;
import com.android.business.group.GroupModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.android.dahua.dhplaymodule.playonline.PlayOnlineActivity;
import com.android.dahua.dhplaymodule.playonline.PlayOnlineFragment;
import com.mm.dss.app.AppWalker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import player.control.WindowPlayManager;
import stubs.platform.PlatformServer;
import utils.ImagePathUtils;

/**
 * Live video and channel details: after a login, the play unit opens the live page for five
 * windows of the organisation tree's channels.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayOnlineTest {
    private PlatformServer platform;

    @After
    public void tearDown() {
        if (platform != null) {
            platform.stop();
        }
    }

    @Test
    public void liveChannelsPlayPageByPageAndTakeSnapshotRecordAndSound() throws Exception {
        platform = PlayTestSupport.startAndLogin();
        // the channels the organisation tree shows (without device nodes): Lobby's and Car park's
        CommonModuleProxy.getInstance().setGroupTreeShowDeviceNode(false, true);
        List<ChannelInfo> channels = new ArrayList<>();
        // The two groups are read alternately and again, so the same channels can be added more
        // than once. The list stops growing at five: four windows for page one and one for page
        // two.
        for (String group : new String[]{"001001", "001002", "001001", "001002", "001001"}) {
            for (DataInfo node : GroupModuleProxy.getInstance().getBusiness().getGroupTreePageData("1", group, null, 20)) {
                if (node instanceof ChannelInfo && channels.size() < 5) {
                    channels.add((ChannelInfo) node);
                }
            }
        }
        assertEquals(5, channels.size());
        Activity page = PlayTestSupport.invoke("startPlayOnlineActivity", new Class<?>[]{List.class}, channels);
        assertTrue(page instanceof PlayOnlineActivity);
        AppWalker.idle();
        PlayOnlineFragment fragment = (PlayOnlineFragment) ((PlayOnlineActivity) page).getSupportFragmentManager()
                .findFragmentByTag(PlayOnlineFragment.class.getCanonicalName());
        WindowPlayManager manager = fragment.getPlayManager();
        PlayWindow window = page.findViewById(com.android.dahua.dhplaymodule.R.id.play_online_window);
        TextView pageText = page.findViewById(com.android.dahua.dhplaymodule.R.id.tv_play_online_page);

        // four windows on the first page play, with the platform's address and token
        assertEquals("1/2", pageText.getText().toString());
        assertEquals(PlayWindow.STATE_PLAYING, window.getState(0));
        assertEquals(PlayWindow.STATE_PLAYING, window.getState(3));
        // Window 4 belongs to the second page and does not play until that page is shown.
        assertEquals(PlayWindow.STATE_STOPPED, window.getState(4));
        assertTrue(AppWalker.texts(window).contains("Lobby entrance\nplaying"));
        assertEquals("Lobby entrance", text(page, com.android.dahua.dhplaymodule.R.id.tv_play_device_channel_name));
        assertEquals("Lobby NVR", text(page, com.android.dahua.dhplaymodule.R.id.tv_play_device_device_name));
        assertEquals("Lobby", text(page, com.android.dahua.dhplaymodule.R.id.tv_play_device_detail_org));

        // selecting the second window describes its channel
        AppWalker.click((android.view.View) window.getWindow(1));
        assertEquals("Lobby desk", text(page, com.android.dahua.dhplaymodule.R.id.tv_play_device_channel_name));
        // The first window is selected again, since the snapshot, record and sound checks below
        // all address window 0.
        AppWalker.click((android.view.View) window.getWindow(0));

        // snapshot and record of the selected window write files
        click(page, com.android.dahua.dhplaymodule.R.id.btn_play_online_snapshot);
        // Exactly one file is expected here, so the capture directory must hold no snapshot from
        // before this test.
        File[] snapshots = ImagePathUtils.getCaptureDir(page).listFiles();
        assertEquals(1, snapshots.length);
        assertTrue(snapshots[0].length() > 0);
        click(page, com.android.dahua.dhplaymodule.R.id.btn_play_online_record);
        assertTrue(manager.isRecording(0));
        click(page, com.android.dahua.dhplaymodule.R.id.btn_play_online_record);
        assertFalse(manager.isRecording(0));
        // Only names ending in .dav are counted; any other file in the record directory is
        // ignored.
        File[] records = ImagePathUtils.getRecordDir(page).listFiles((dir, name) -> name.endsWith(".dav"));
        assertEquals(1, records.length);
        // The recording is read as text in the platform charset and must begin with the channel
        // name.
        assertTrue(new String(Files.readAllBytes(records[0].toPath())).startsWith("Lobby entrance from "));

        // sound goes with the selected window; the volume keys turn it on
        click(page, com.android.dahua.dhplaymodule.R.id.btn_play_online_sound);
        assertTrue(manager.isAudioEnabled(0));
        click(page, com.android.dahua.dhplaymodule.R.id.btn_play_online_sound);
        assertFalse(manager.isAudioEnabled(0));
        // onKeyDown is called directly with a volume-up event; the next assertion expects it to
        // turn the selected window's sound back on.
        page.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(manager.isAudioEnabled(0));

        // stop, then the window's replay button plays it again
        click(page, com.android.dahua.dhplaymodule.R.id.btn_play_online_stop);
        assertEquals(PlayWindow.STATE_STOPPED, window.getState(0));
        // Stopping a window also turns its sound off.
        assertFalse(manager.isAudioEnabled(0));
        AppWalker.click((android.view.View) window.getWindow(0));
        assertEquals(PlayWindow.STATE_PLAYING, window.getState(0));

        // the next page plays the fifth channel and stops the others
        click(page, com.android.dahua.dhplaymodule.R.id.btn_play_online_next);
        assertEquals("2/2", pageText.getText().toString());
        assertEquals(PlayWindow.STATE_PLAYING, window.getState(4));
        // Paging also stops the windows of the first page.
        assertEquals(PlayWindow.STATE_STOPPED, window.getState(0));
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Idling after the click lets the work the click posted run before the next assertion.
     */
    private static void click(Activity page, int id) {
        AppWalker.click(page.findViewById(id));
        AppWalker.idle();
    }
}
