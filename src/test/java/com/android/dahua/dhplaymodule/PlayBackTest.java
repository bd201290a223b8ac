/*
 * Drives the playback page through the play unit after a login and checks what it shows. The
 * channel test opens the page on one channel and waits for the window to fail on the current day.
 * It then opens the calendar dialog, steps from June back to May 2024, checks which days carry a
 * mark and picks one. Next it checks the time bar's clips, the playing state and the shown start
 * time, then seeks into the second clip. The alarm test queries one alarm's records, opens the
 * page on them and checks the date, state, time and single clip.
 */
package com.android.dahua.dhplaymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.record.RecordModuleProxy;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.android.dahua.dhplaymodule.playback.PlayBackActivity;
import com.android.dahua.dhplaymodule.playback.PlayBackCalendarDialog;
import com.mm.dss.app.AppWalker;
import com.talberel.ui.seekbar.ExpandDateSeekBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import appcore.DateUtils;
import stubs.platform.PlatformServer;

/**
 * Playback of the platform's records after a login: a channel's records of a day chosen on a
 * calendar that marks the days with records, played from a time chosen on the time bar; an
 * alarm's records, played from their start.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayBackTest {
    /**
     * Set by each test from its login call; it stays null if that call throws before returning,
     * which is why tearDown checks it.
     */
    private PlatformServer platform;

    @After
    public void tearDown() {
        if (platform != null) {
            platform.stop();
        }
    }

    /**
     * Reads the current text of a TextView on the page; the cast fails with a ClassCastException
     * if the id names another kind of view.
     */
    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The days the calendar shows with a mark. */
    private static List<String> markedDays(PlayBackCalendarDialog calendar) {
        List<String> days = new ArrayList<>();
        ViewGroup grid = calendar.findViewById(R.id.gl_calendar_days);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Index 3 of getCompoundDrawables is the bottom drawable, so a day counts as marked
            // when it carries one under its number. Children that are not TextViews are skipped,
            // and the list keeps the grid's order, so the comparison with "10", "12" depends on
            // that order.
            if (grid.getChildAt(i) instanceof TextView && ((TextView) grid.getChildAt(i)).getCompoundDrawables()[3] != null) {
                days.add(((TextView) grid.getChildAt(i)).getText().toString());
            }
        }
        return days;
    }

    @Test
    public void channelRecordsOfADayMarkedOnTheCalendarPlayFromTheChosenTime() throws Exception {
        platform = PlayTestSupport.startAndLogin();
        List<ChannelInfo> channels = Collections.singletonList(PlayTestSupport.channel("1000001$1$0$0", "Lobby entrance"));
        Activity page = PlayTestSupport.invoke("startPlayBackActivityByChannel", new Class<?>[]{List.class}, channels);
        assertTrue(page instanceof PlayBackActivity);
        AppWalker.idle();
        PlayWindow window = page.findViewById(R.id.play_back_window);
        // no record today: the window has nothing to play
        AppWalker.waitFor(() -> PlayWindow.STATE_FAILED.equals(window.getState(0)));

        AppWalker.click(page.findViewById(R.id.tv_play_back_date));
        PlayBackCalendarDialog calendar = (PlayBackCalendarDialog) ShadowDialog.getLatestDialog();
        // Fixes the shown month, so the previous button lands on May 2024 whatever the device
        // clock says.
        calendar.showMonth(2024, Calendar.JUNE);
        AppWalker.click(calendar.findViewById(R.id.tv_calendar_previous));
        // May 2024: the days with platform records of the channel are marked, and no others
        AppWalker.waitFor(() -> markedDays(calendar).equals(Arrays.asList("10", "12")));
        AppWalker.click(AppWalker.findText(calendar.findViewById(R.id.gl_calendar_days), "10"));
        // Picking a day rewrites the page's date label in year-month-day form.
        assertEquals("2024-05-10", text(page, R.id.tv_play_back_date));
        ExpandDateSeekBar bar = page.findViewById(R.id.play_back_time_date_ver_seekbar);
        // the two platform records of the day (not the device's), played from the first
        AppWalker.waitFor(() -> bar.getClipRects().size() == 2);
        AppWalker.waitFor(() -> PlayWindow.STATE_PLAYING.equals(window.getState(0)));
        // The shown time is the first clip's start, passed through the same DateUtils.format the
        // page is expected to use.
        assertEquals(DateUtils.format(1715342400000L), text(page, R.id.tv_play_back_time));

        // the second record, chosen on the time bar
        bar.setProgress((int) bar.getClipRects().get(1).getStart() + 600);
        // setProgress alone does not make the page seek; the page acts on the listener's
        // stop-tracking call, as it would after a drag ends.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        AppWalker.idle();
        assertEquals(DateUtils.format((1715353200L + 600) * 1000), text(page, R.id.tv_play_back_time));
    }

    @Test
    public void alarmRecordsPlayFromTheirStart() throws Exception {
        platform = PlayTestSupport.startAndLogin();
        List<RecordInfo> records = RecordModuleProxy.getInstance().getBusiness().queryAlarmRecord("alarm-1001");
        // The page is opened with exactly the one record of that alarm.
        assertEquals(1, records.size());
        Activity page = PlayTestSupport.invoke("startPlayBackActivityByRecord", new Class<?>[]{List.class}, records);
        AppWalker.idle();
        assertEquals("2024-05-10", text(page, R.id.tv_play_back_date));
        PlayWindow window = page.findViewById(R.id.play_back_window);
        assertEquals(PlayWindow.STATE_PLAYING, window.getState(0));
        assertEquals(DateUtils.format(1715342400000L), text(page, R.id.tv_play_back_time));
        // One record gives one clip on the time bar.
        assertEquals(1, ((ExpandDateSeekBar) page.findViewById(R.id.play_back_time_date_ver_seekbar)).getClipRects().size());
    }
}
