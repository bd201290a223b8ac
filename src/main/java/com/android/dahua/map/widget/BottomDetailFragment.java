/*
 * A bottom dialog that shows a channel's name and online state with a live and a playback button.
 * The channel can be set before the dialog exists and is drawn once the views are found in
 * onCreateDialog; updateChannel redraws it later. A button click goes to the matching listener if
 * one is set. Otherwise the sheet looks the channel up in ChannelModuleProxy and starts live or
 * playback with that single channel.
 */
package com.android.dahua.map.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.emap.EMapChannelPoint;
import com.android.dahua.map.R;
import com.android.dahua.map.ability.MapModuleAbilityIndex;

import java.util.ArrayList;
import java.util.List;

/**
 * The sheet of a channel on a map: its name and state, live video and playback. A page that
 * chooses the channels itself (a vehicle's) listens for the two buttons; otherwise the sheet plays
 * its own channel.
 */
public class BottomDetailFragment extends DialogFragment implements View.OnClickListener {

    public interface PlayOnlineListener {
        void onPlayOnline(EMapChannelPoint point);
    }

    public interface PlaybackListener {
        void onPlayback(EMapChannelPoint point);
    }

    /** The page the sheet belongs to. */
    public interface DetailListener {
    }

    private EMapChannelPoint channel;
    private PlayOnlineListener playOnlineListener;
    private PlaybackListener playbackListener;
    private DetailListener detailListener;
    private TextView nameView;
    private TextView stateView;

    /**
     * Stores the channel only and does not redraw; use updateChannel once the sheet is showing.
     */
    public void setChannel(EMapChannelPoint channel) {
        this.channel = channel;
    }

    public void updateChannel(EMapChannelPoint channel) {
        this.channel = channel;
        showChannel();
    }

    public void setDetailListener(DetailListener listener) {
        this.detailListener = listener;
    }

    public void setPlayOnlineListener(PlayOnlineListener listener) {
        this.playOnlineListener = listener;
    }

    public void setPlaybackListener(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built in code with no title bar, so its window can be placed at the bottom
        // below.
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_map_bottom_detail, null, false);
        nameView = view.findViewById(R.id.tx_channel_name);
        stateView = view.findViewById(R.id.tx_channel_state);
        view.findViewById(R.id.btn_play_online).setOnClickListener(this);
        view.findViewById(R.id.btn_playback).setOnClickListener(this);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full screen width, and only as tall as its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // the map above stays usable while the sheet shows
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // Fills in a channel that was set before the views existed.
        showChannel();
        return dialog;
    }

    private void showChannel() {
        // Both views are assigned together in onCreateDialog, so checking nameView also covers
        // stateView. Before that, the call does nothing.
        if (nameView != null && channel != null) {
            nameView.setText(channel.getName());
            stateView.setText(channel.isOnline() ? R.string.map_channel_online : R.string.map_channel_offline);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click that is not the live button is treated as playback.
        boolean live = v.getId() == R.id.btn_play_online;
        // A listener set by the page takes precedence, and the sheet then starts no player itself.
        if (live && playOnlineListener != null) {
            playOnlineListener.onPlayOnline(channel);
            return;
        }
        if (!live && playbackListener != null) {
            playbackListener.onPlayback(channel);
            return;
        }
        try {
            // An unknown channel id ends the click quietly. Any exception during lookup or start
            // is only printed.
            ChannelInfo info = ChannelModuleProxy.getInstance().getChannel(channel.getChannelId());
            if (info == null) {
                return;
            }
            // The players take a list, so the single channel is wrapped in one.
            List<ChannelInfo> channels = new ArrayList<>();
            channels.add(info);
            if (live) {
                MapModuleAbilityIndex.startPlayOnlineActivity(getActivity(), channels);
            } else {
                MapModuleAbilityIndex.startPlayBackActivityByChannel(getActivity(), channels);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
