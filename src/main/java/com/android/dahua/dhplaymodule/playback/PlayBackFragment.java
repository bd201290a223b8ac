/*
 * Runs the playback page. initData builds the channel list from the arguments (the given channels,
 * then one channel per camera of the given records), sets up the WindowPlayManager, its listeners
 * and the time bar, then calls showDay. showDay loads each window's records for the day held in
 * the day field, from the given records or an asynchronous platform query, and play puts a fresh
 * camera in the window and seeks to the first record. The day field is shared by the time bar
 * math, the platform queries and the calendar, which changes it and calls showDay again.
 */
package com.android.dahua.dhplaymodule.playback;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.record.RecordModuleProxy;
import com.android.dahua.dhplaycomponent.camera.PBCamera.LCPBCamera;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.camera.inner.CameraParam;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.android.dahua.dhplaymodule.R;
import com.talberel.base.BaseFragment;
import com.talberel.ui.title.CommonTitle;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import appcore.DateUtils;
import player.control.PlaybackInfo;
import player.control.StateInfo;
import player.control.TalkInfo;
import player.control.WindowPlayManager;
import messagehandler.MessageHandler;

/**
 * 录像回放页: a window for each channel, playing its records of one day from the platform (or
 * the records it is given, as an alarm's); the time bar shows the selected window's records, and
 * choosing a time there plays from it. The date opens a calendar for another day, marking the
 * days of its month that have records of the selected window's channel.
 */
public class PlayBackFragment extends BaseFragment implements PlaybackTimeBarController.TimeBarCallback {
    public static final String KEY_CHANNEL_LIST = "KEY_CHANNEL_LIST";
    public static final String KEY_RECORD_LIST = "KEY_RECORD_LIST";
    private static final int MAX_SPLIT = 4;

    private CommonTitle titleBar;
    private PlayWindow playWindow;
    private TextView dateText;
    private TextView timeText;
    private WindowPlayManager playManager;
    private PlaybackTimeBarController timeBar;
    private final List<ChannelInfo> channels = new ArrayList<>();
    /**
     * Records handed in, grouped by camera id; the LinkedHashMap keeps the order in which each
     * camera first appears.
     */
    private final Map<String, List<RecordInfo>> givenRecords = new LinkedHashMap<>();
    /**
     * Midnight of the shown day once showDay has run; its millisecond value is the zero point of
     * the time bar progress.
     */
    private final Calendar day = Calendar.getInstance();

    public static PlayBackFragment newInstance(Bundle bundle) {
        PlayBackFragment fragment = new PlayBackFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_play_back, container, false);
        titleBar = view.findViewById(R.id.title_play_back);
        playWindow = view.findViewById(R.id.play_back_window);
        dateText = view.findViewById(R.id.tv_play_back_date);
        timeText = view.findViewById(R.id.tv_play_back_time);
        return view;
    }

    @Override
    protected void initData() {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        for (Object item : list(args.getSerializable(KEY_CHANNEL_LIST))) {
            channels.add((ChannelInfo) item);
        }
        // Example: records of cameras A, A, B add channels A and B after any given ones, and day
        // ends at B's first record start, since each new camera resets it; start times are
        // seconds, hence the multiplication by 1000.
        for (Object item : list(args.getSerializable(KEY_RECORD_LIST))) {
            RecordInfo record = (RecordInfo) item;
            if (!givenRecords.containsKey(record.getCameraId())) {
                givenRecords.put(record.getCameraId(), new ArrayList<RecordInfo>());
                ChannelInfo channel = new ChannelInfo();
                channel.setUuid(record.getCameraId());
                channel.setName(record.getCameraId());
                channels.add(channel);
                day.setTimeInMillis(record.getStartTime() * 1000);
            }
            givenRecords.get(record.getCameraId()).add(record);
        }
        playManager = new WindowPlayManager();
        // Example: three channels give a split of 4 with 3 passed as the channel count; one
        // channel gives a single window.
        playManager.initPlayer(getContext(), channels.size() > 1 ? MAX_SPLIT : 1, channels.size(), playWindow);
        playManager.setStateListener(new StateInfo() {
            @Override
            public void onWindowSelected(int winIndex, int oldWinIndex) {
                timeBar.selectWindow(winIndex);
                showTitle(winIndex);
            }
        });
        playManager.setTalkListener(new TalkInfo() {
            @Override
            public void onControlClick(int winIndex, ControlType controlType) {
                playManager.startPlayback(winIndex);
            }
        });
        playManager.setPlaybackListener(new PlaybackInfo() {
            @Override
            public void onTimeChanged(int winIndex, long time) {
                // Progress is the fraction of the day elapsed: a time 6 hours after midnight is
                // 21,600,000 ms, which is 21600 s, and 21600 / 86400 is 0.25.
                timeBar.setWindowProgress(winIndex, (time - day.getTimeInMillis()) / 1000f / 86400);
                // Only the selected window's time goes to the shared time text.
                if (winIndex == playManager.getSelectedWindowIndex()) {
                    timeText.setText(DateUtils.format(time));
                }
            }
        });
        timeBar = PlaybackTimeBarController.newInstance(getContext(), false, this);
        timeBar.bindVerticalBar(requireView());
        timeBar.bindHorizontalBar(requireView());
        showTitle(0);
        showDay();
    }

    private static List<?> list(Serializable value) {
        return value instanceof List ? (List<?>) value : new ArrayList<>();
    }

    private void showTitle(int winIndex) {
        // A window past the channel list, such as the fourth of a split holding three channels,
        // gets an empty title.
        titleBar.setTitle(winIndex < channels.size() ? channels.get(winIndex).getName() : "");
    }

    /** Every window plays the day's records of its channel from the first. */
    private void showDay() {
        // Clears the time of day so every window's range starts at midnight in the Calendar's time
        // zone.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        dateText.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime()));
        for (int i = 0; i < channels.size(); i++) {
            timeBar.setWindowTime(i, day.getTimeInMillis());
            timeBar.clearClipRects(i);
            final int winIndex = i;
            List<RecordInfo> records = givenRecords.get(channels.get(i).getUuid());
            long begin = day.getTimeInMillis() / 1000;
            // Given records are used only when the first one starts within this day; on any other
            // day, such as one picked in the calendar, the window falls back to the platform
            // query.
            if (records != null && !records.isEmpty() && records.get(0).getStartTime() >= begin
                    && records.get(0).getStartTime() < begin + 86400) {
                play(winIndex, records);
                continue;
            }
            // Asks for seconds begin through begin + 86399, one whole day with both ends included.
            RecordModuleProxy.getInstance().asynQueryPlatformRecord(channels.get(i).getUuid(), begin, begin + 86400 - 1,
                    new MessageHandler() {
                        @Override
                        public void handleBusiness(Message msg) {
                            // The reply is dropped if the page is gone or day no longer starts at
                            // begin, so a late reply for an earlier day never replaces the current
                            // one. A what of 1 carries the record list in obj; any other reply
                            // plays an empty list.
                            if (isAdded() && begin == day.getTimeInMillis() / 1000) {
                                play(winIndex, msg.what == 1 ? (List<RecordInfo>) msg.obj : new ArrayList<RecordInfo>());
                            }
                        }
                    });
        }
        timeBar.selectWindow(playManager.getSelectedWindowIndex());
    }

    private void play(int winIndex, List<RecordInfo> records) {
        ChannelInfo channel = channels.get(winIndex);
        CameraParam param = new CameraParam();
        param.setCameraID(channel.getUuid());
        param.setCameraName(channel.getName());
        LCPBCamera camera = new LCPBCamera(param);
        // Marks the camera as a placeholder exactly when there are no records.
        camera.setPlaceHolder(records.isEmpty());
        playManager.stopPlayback(winIndex);
        playManager.setCamera(winIndex, camera);
        timeBar.setRecords(winIndex, records, winIndex == playManager.getSelectedWindowIndex());
        playManager.startPlayback(winIndex);
        if (!records.isEmpty()) {
            // Seeks to the first record's start, converted from seconds to milliseconds; with no
            // records, playback starts without a seek.
            playManager.seekInternal(winIndex, records.get(0).getStartTime() * 1000, true);
        }
    }

    @Override
    protected void initListener() {
        titleBar.setOnTitleClickListener(which -> {
            if (which == 0) {
                requireActivity().onBackPressed();
            }
        });
        dateText.setOnClickListener(v -> new PlayBackCalendarDialog(requireContext(), day, new PlayBackCalendarDialog.OnCalendarListener() {
            @Override
            public void onMonthShown(PlayBackCalendarDialog calendar, int year, int month) {
                markRecordDays(calendar, year, month);
            }

            @Override
            public void onDaySelected(int year, int month, int dayOfMonth) {
                // Calendar months are 0-based, as Calendar.set expects, so the chosen date goes in
                // unchanged before the page reloads.
                day.set(year, month, dayOfMonth);
                showDay();
            }
        }).show());
    }

    /** Marks on the calendar the days of the month that have platform records of the selected window's channel. */
    private void markRecordDays(final PlayBackCalendarDialog calendar, final int year, final int month) {
        int winIndex = playManager.getSelectedWindowIndex();
        // An empty window of the split has no channel, so no marks are asked for.
        if (winIndex >= channels.size()) {
            return;
        }
        RecordModuleProxy.getInstance().asynQueryRecordMask(channels.get(winIndex).getUuid(), RecordInfo.RecordResource.Platform,
                year, month + 1, new MessageHandler() {
                    @Override
                    public void handleBusiness(Message msg) {
                        if (msg.what == 1) {
                            // setMarks drops the flags if the calendar has moved to another month
                            // meanwhile; a what other than 1 leaves the month unmarked.
                            calendar.setMarks(year, month, (boolean[]) msg.obj);
                        }
                    }
                });
    }

    @Override
    public void onWindowSelected(int winIndex) {
        playManager.onWindowClick(winIndex);
    }

    @Override
    public void onTimeSeeked(int winIndex, long time) {
        if (!playManager.isPlaying(winIndex)) {
            playManager.startPlayback(winIndex);
        }
        playManager.seekInternal(winIndex, time, true);
    }

    @Override
    public void onRangeChanged(int winIndex, long start, long end) {
    }

    @Override
    public void onDateSelected(int winIndex, String dateStr) {
    }

    @Override
    public void onScaleChanged(int winIndex, float scale) {
    }

    public WindowPlayManager getPlayManager() {
        return playManager;
    }

    @Override
    public void onDestroy() {
        // The manager is null if initData never ran; clearAll comes before release.
        if (playManager != null) {
            playManager.clearAll(false);
            playManager.release();
        }
        super.onDestroy();
    }
}
