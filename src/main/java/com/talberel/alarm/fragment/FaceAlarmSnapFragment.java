/*
 * Shows the snap page of the current alarm: alarm type name, snap time, place, a vertical list of
 * linked videos and a horizontal media strip. It reads the alarm from AlarmHelper itself rather
 * than from the detail fragment. initView binds the views that initData then fills. Media loading
 * is left to the base class methods, which are called after both layout managers are set.
 */
package com.talberel.alarm.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talberel.alarm.R;

import appcore.DateUtils;

import alarm.AlarmHelper;

import app.alarm.AlarmTypeCatalog;

import app.msggroup.MsgGroupFacade;

public class FaceAlarmSnapFragment extends BaseAlarmDetailMediaFragment {
    private TextView alarmTypeText;
    private TextView snapTimeText;
    private TextView snapPlaceText;
    private NestedScrollView scrollView;
    @Override
    protected void initData() {
        alarmInfo = AlarmHelper.getInstance().getCurrentAlarm();
        alarmCode = MsgGroupFacade.getInstance().getMsgGroupName(alarmInfo.getAlarmType());
        alarmTypeText.setText(AlarmTypeCatalog.getAlarmName(getContext(),alarmInfo.getAlarmType()));
        // The time is stored in seconds and converted to milliseconds. The 1000L keeps the product
        // in long, since e.g. 1,700,000,000 s × 1000 would overflow an int.
        snapTimeText.setText(DateUtils.formatTime(alarmInfo.getTime()*1000L));
        snapPlaceText.setText(alarmInfo.getName());
        // Nested scrolling is turned off on the scroll view, which holds the two lists.
        scrollView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        linkVideoView.setLayoutManager(layoutManager);
        // The media strip scrolls horizontally, while the linked videos scroll vertically.
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mediaView.setLayoutManager(layoutManager2);
        loadPictureUrls();
        setupAdapters();
        loadLinkVideos();
        loadAlarmMedia();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View mRootView = inflater.inflate(R.layout.fragment_face_alarm_snap,null,false);
        alarmTypeText = mRootView.findViewById(R.id.tx_alarm_type);
        snapTimeText = mRootView.findViewById(R.id.tx_snap_time);
        snapPlaceText = mRootView.findViewById(R.id.tx_snap_place);
        mediaView = mRootView.findViewById(R.id.recycler_alarm_media);
        linkVideoView = mRootView.findViewById(R.id.recycler_alarm_link_video);
        scrollView = mRootView.findViewById(R.id.nested_scroll_view);
        return mRootView;
    }

    /**
     * The snap page always reports false.
     */
    @Override
    public boolean isAlarmClaimed() {
        return false;
    }
}
