/*
 * Builds one real-time camera per channel passed in the arguments and hands them to a
 * WindowPlayManager that drives the PlayWindow. Window selection and page changes come back
 * through the state listener, which updates the title, the brief panes and the page counter. The
 * device pane is always attached as a child fragment; the alarm and map panes are attached only
 * when the ability index supplies them. onStop may bind a floating-window service that keeps the
 * selected camera playing, onStart unbinds it, and onDestroy saves covers before it clears and
 * releases the player. initData and initListener use the views initView finds, so they need it to
 * have run first.
 */
package com.android.dahua.dhplaymodule.playonline;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.EnvironmentInfo;
import com.android.business.entity.RecentChannel;
import com.android.dahua.dhplaycomponent.camera.RTCamera.ExpressRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.ExpressRTCameraParam;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.android.dahua.dhplaymodule.R;
import com.android.dahua.dhplaymodule.ability.DHPlayModuleAbilityIndex;
import com.android.dahua.dhplaymodule.common.PlayDeviceBriefFragment;
import com.android.dahua.dhplaymodule.floating.PlayFloatingWindowService;
import com.android.business.entity.LoginInfo;
import com.android.business.user.UserModuleProxy;
import com.talberel.base.BaseFragment;
import com.talberel.ui.title.CommonTitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import exception.BusinessException;
import media.StreamType;
import play.floating.aidl.PlayFloatingAidlInterface;
import play.floating.aidl.PlayFloatingCallback;
import preference.PreferenceHelper;
import player.control.StateInfo;
import player.control.TalkInfo;
import player.control.WindowPlayManager;
import utils.ImagePathUtils;

/**
 * 实时预览页: plays each channel it is given in a window of its own, four windows a page (one
 * for a single channel). The selected window takes stop, snapshot, record and sound; the channel
 * of the selected window is described below the windows: its device, its latest alarm (from the
 * alarm unit) and its place on the map (from the map unit).
 */
public class PlayOnlineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Argument key for a Serializable List of ChannelInfo; a missing key or any other kind of
     * value leaves the channel list empty.
     */
    public static final String KEY_CHANNEL_LIST = "KEY_CHANNEL_LIST";
    /**
     * Windows per page when more than one channel is shown; the split button toggles between this
     * and 1.
     */
    private static final int MAX_SPLIT = 4;

    private CommonTitle titleBar;
    private PlayWindow playWindow;
    private TextView pageText;
    private WindowPlayManager playManager;
    private PlayDeviceBriefFragment briefFragment;
    private BaseFragment alarmBriefFragment;
    private BaseFragment mapBriefFragment;
    /**
     * Index i of this list is the channel of player window i; showChannelBrief and keepCovers rely
     * on that order.
     */
    private final List<ChannelInfo> channels = new ArrayList<>();
    /**
     * Set from the moment onStop binds the floating service until closeFloatingWindow unbinds it;
     * while set, onStop does not bind again.
     */
    private ServiceConnection floatingConnection;
    /**
     * Set only once the service connects, so it can be null while floatingConnection is not.
     */
    private PlayFloatingAidlInterface floatingWindow;

    public static PlayOnlineFragment newInstance(Bundle bundle) {
        PlayOnlineFragment fragment = new PlayOnlineFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_play_online, container, false);
        titleBar = view.findViewById(R.id.title_play_online);
        playWindow = view.findViewById(R.id.play_online_window);
        pageText = view.findViewById(R.id.tv_play_online_page);
        return view;
    }

    @Override
    protected void initData() {
        // Elements must be ChannelInfo; the cast below fails on anything else.
        Serializable list = getArguments() == null ? null : getArguments().getSerializable(KEY_CHANNEL_LIST);
        if (list instanceof List) {
            for (Object item : (List<?>) list) {
                channels.add((ChannelInfo) item);
            }
        }
        // E.g. 3 channels give a split of 4, while a single channel or no channel gives 1.
        int split = channels.size() > 1 ? MAX_SPLIT : 1;
        playManager = new WindowPlayManager();
        playManager.initPlayer(getContext(), split, channels.size(), playWindow);
        playManager.setStateListener(new StateInfo() {
            @Override
            public void onWindowSelected(int winIndex, int oldWinIndex) {
                showChannelBrief(winIndex);
            }

            @Override
            public void onPageChanged(int page, int oldPage) {
                // On each page change the visible windows are refreshed before the counter is
                // redrawn.
                playManager.refreshVisibleWindows();
                showPage();
            }
        });
        playManager.setTalkListener(new TalkInfo() {
            @Override
            public void onControlClick(int winIndex, ControlType controlType) {
                // the replay button of a stopped window
                playManager.startPlayback(winIndex);
            }
        });
        // Cameras are built in channel order, so window i plays channels.get(i).
        playManager.setCameras(buildCameras());
        playManager.refreshVisibleWindows();
        // Recent channels are saved each time this runs, before the brief panes are set up.
        saveRecentChannels();

        // The panes and the title start on the first channel; with no channels the id is null and
        // the title empty.
        String channelId = channels.isEmpty() ? null : channels.get(0).getUuid();
        Bundle bundle = new Bundle();
        bundle.putString("KEY_CHANNEL_ID", channelId);
        briefFragment = new PlayDeviceBriefFragment();
        briefFragment.setArguments(bundle);
        // Either lookup may throw or return null; that pane is then never attached or updated.
        try {
            alarmBriefFragment = DHPlayModuleAbilityIndex.getAlarmBriefInfoFragment(channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            mapBriefFragment = DHPlayModuleAbilityIndex.getMapBriefFragment(channelId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // commitNow attaches the panes at once, so showChannelBrief can update them as soon as a
        // window is selected.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_play_device_brief, briefFragment).commitNow();
        if (alarmBriefFragment != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.fl_play_alarm_brief, alarmBriefFragment).commitNow();
        }
        if (mapBriefFragment != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.fl_play_map_brief, mapBriefFragment).commitNow();
        }
        titleBar.setTitle(channels.isEmpty() ? "" : channels.get(0).getName());
        showPage();
    }

    /**
     * 码流地址与令牌 come from the platform the user logged in to.
     */
    private List<Camera> buildCameras() {
        // These defaults stay if the environment lookup throws: null server and token, port 0 and
        // no HTTPS.
        String server = null;
        int port = 0;
        String token = null;
        boolean https = false;
        try {
            EnvironmentInfo environmentInfo = CommonModuleProxy.getInstance().getEnvironmentInfo();
            server = environmentInfo.getServerIp();
            String host = environmentInfo.getHost();
            // The port is the text after the last colon, e.g. a host ending in :9000 gives 9000;
            // no colon, or one only at index 0, keeps port 0. Non-numeric text there makes
            // parseInt throw NumberFormatException.
            if (host != null && host.lastIndexOf(':') > 0) {
                port = Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
            }
            token = environmentInfo.getRestToken();
            https = environmentInfo.isHttps();
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        List<Camera> cameras = new ArrayList<>();
        for (ChannelInfo channel : channels) {
            ExpressRTCameraParam param = new ExpressRTCameraParam();
            param.setCameraID(channel.getUuid());
            param.setCameraName(channel.getName());
            param.setServer(server);
            param.setPort(port);
            param.setDpRestToken(token);
            param.setUseHttps(https);
            // Every camera asks for the main stream.
            param.setStreamType(StreamType.eMain.getValue());
            cameras.add(new ExpressRTCamera(param));
        }
        return cameras;
    }

    /**
     * 最近播放: the channels played here are kept for the home page, each one and as the group
     * played together.
     */
    private void saveRecentChannels() {
        // Each channel is stored alone with its own timestamp, then all of them as one group. Any
        // exception ends the loop and the group is not saved.
        ArrayList<RecentChannel> played = new ArrayList<>();
        try {
            for (ChannelInfo channel : channels) {
                RecentChannel recent = new RecentChannel();
                recent.setChannelId(channel.getUuid());
                recent.setTime(System.currentTimeMillis());
                DHPlayModuleAbilityIndex.addRecentChannel(recent);
                played.add(recent);
            }
            DHPlayModuleAbilityIndex.addRecentChannels(played);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showChannelBrief(int winIndex) {
        // Indexes outside the channel list, negative ones included, change nothing.
        if (winIndex < 0 || winIndex >= channels.size()) {
            return;
        }
        titleBar.setTitle(channels.get(winIndex).getName());
        Bundle bundle = new Bundle();
        bundle.putString("KEY_CHANNEL_ID", channels.get(winIndex).getUuid());
        // All three panes get the same bundle, keyed KEY_CHANNEL_ID.
        briefFragment.updateDate(bundle);
        if (alarmBriefFragment != null) {
            alarmBriefFragment.updateDate(bundle);
        }
        if (mapBriefFragment != null) {
            mapBriefFragment.updateDate(bundle);
        }
    }

    private void showPage() {
        // getCurrentPage is zero-based, so the first of three pages reads 1/3.
        pageText.setText(String.format("%d/%d", playWindow.getCurrentPage() + 1, playWindow.getPageCount()));
    }

    @Override
    protected void initListener() {
        titleBar.setOnTitleClickListener(which -> {
            // Only title element 0 is handled, as back.
            if (which == 0) {
                requireActivity().onBackPressed();
            }
        });
        int[] ids = {R.id.btn_play_online_prev, R.id.btn_play_online_next, R.id.btn_play_online_split,
                R.id.btn_play_online_stop, R.id.btn_play_online_snapshot, R.id.btn_play_online_record,
                R.id.btn_play_online_sound};
        for (int id : ids) {
            requireView().findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Read on each click, so every window action applies to the window selected at that
        // moment.
        int winIndex = playManager.getSelectedWindowIndex();
        if (id == R.id.btn_play_online_prev) {
            // Prev and next move the page one step either way; the bounds are left to
            // PlayWindow.setCurrentPage.
            playWindow.setCurrentPage(playWindow.getCurrentPage() - 1);
        } else if (id == R.id.btn_play_online_next) {
            playWindow.setCurrentPage(playWindow.getCurrentPage() + 1);
        } else if (id == R.id.btn_play_online_split) {
            // From 1 window a page it goes to 4, from anything else to 1; the counter is redrawn
            // since the page count changes.
            playManager.setCellCount(playManager.getPageCellCount() == 1 ? MAX_SPLIT : 1, 0);
            playManager.refreshVisibleWindows();
            showPage();
        } else if (id == R.id.btn_play_online_stop) {
            // Toggles playback of the selected window.
            if (playManager.isPlaying(winIndex)) {
                playManager.stopPlayback(winIndex);
            } else {
                playManager.startPlayback(winIndex);
            }
        } else if (id == R.id.btn_play_online_snapshot) {
            // A result of 0 shows the saved toast; any other value shows the failure toast.
            int result = playManager.snapshot(winIndex, ImagePathUtils.getCapturePath(requireContext()), true);
            baseUiProxy.showToast(result == 0 ? R.string.play_online_snapshot_saved : R.string.play_online_failed);
        } else if (id == R.id.btn_play_online_record) {
            // Stopping always shows the saved toast; starting checks the result as the snapshot
            // does.
            if (playManager.isRecording(winIndex)) {
                playManager.stopRecording(winIndex);
                baseUiProxy.showToast(R.string.play_online_record_saved);
            } else {
                int result = playManager.startRecording(winIndex, ImagePathUtils.getRecordPaths(requireContext()), 0);
                baseUiProxy.showToast(result == 0 ? R.string.play_online_record_started : R.string.play_online_failed);
            }
        } else if (id == R.id.btn_play_online_sound) {
            toggleSound(winIndex);
        }
    }

    private void toggleSound(int winIndex) {
        if (playManager.isAudioEnabled(winIndex)) {
            playManager.stopAudio(winIndex);
        } else {
            playManager.playAudioOnWindow(winIndex);
        }
    }

    public WindowPlayManager getPlayManager() {
        return playManager;
    }

    /**
     * The volume keys turn the sound of the selected window on.
     */
    @Override
    public void updateDate(Bundle bundle) {
        super.updateDate(bundle);
        // Acts only on a bundle with KEY_PLAY_ON_KEY_DOWN true, once initData has created the
        // player, and only when the selected window plays without sound; it never turns sound off.
        if (bundle != null && bundle.getBoolean("KEY_PLAY_ON_KEY_DOWN") && playManager != null) {
            int winIndex = playManager.getSelectedWindowIndex();
            if (playManager.isPlaying(winIndex) && !playManager.isAudioEnabled(winIndex)) {
                playManager.playAudioOnWindow(winIndex);
            }
        }
    }

    /**
     * A maximized window goes back to the page before the page is left.
     */
    public boolean interceptBackPressed() {
        // True means the press was used to leave the maximized state; false lets the caller go on
        // with back.
        if (playManager != null && playManager.isWindowMaximized()) {
            playManager.onDoubleClick(playManager.getSelectedWindowIndex());
            return true;
        }
        return false;
    }

    /**
     * 画中画: with the setting on (the default), leaving the page keeps the selected window's
     * channel playing in the floating window, which may be dragged and snaps to a corner; its
     * button brings the page back.
     */
    @Override
    public void onStop() {
        super.onStop();
        int winIndex = playManager.getSelectedWindowIndex();
        // No floating window when one is already bound, when the selected window is not playing,
        // when the activity is finishing, or when the per-account setting is off; a missing
        // setting counts as on.
        if (floatingConnection != null || !playManager.isPlaying(winIndex) || requireActivity().isFinishing()
                || !PreferenceHelper.getInstance(requireContext()).getBoolean(pictureInPictureKey(), true)) {
            return;
        }
        // The camera is taken now, at stop time, for the connection callback to use later.
        final Camera camera = playManager.getCamera(winIndex);
        floatingConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                floatingWindow = PlayFloatingAidlInterface.Stub.asInterface(binder);
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // Both sizes are scaled by density and rounded to nearest: e.g. 160 at density 2.0
                // gives 320.5, cast to 320.
                int width = (int) (floatingWindow.getSpeed() * metrics.density + 0.5f);
                int height = (int) (floatingWindow.getProgress() * metrics.density + 0.5f);
                // the window's bounds (x from the right edge): y, then the top; x, then the width
                floatingWindow.setRect(0, 0, metrics.widthPixels, metrics.heightPixels);
                // With a 1920-pixel-high screen and height 320 this passes 1600, and the next call
                // passes -1600.
                floatingWindow.setDisplayIndex(metrics.heightPixels - height);
                floatingWindow.setRotation(height - metrics.heightPixels);
                floatingWindow.setPriority(0);
                // With a 1080-pixel-wide screen and width 320 this passes 760.
                floatingWindow.setScaleMode(metrics.widthPixels - width);
                Bundle params = new Bundle();
                // The camera crosses the binder inside a Bundle, so its class must be
                // Serializable.
                params.putSerializable("KEY_PLAY_FLOATING_WINDOW_CAMERA", camera);
                floatingWindow.setParams(0, params);
                // The cast holds for every camera buildCameras makes, since each one is built from
                // an ExpressRTCameraParam.
                floatingWindow.setSource(0, ((ExpressRTCameraParam) camera.getCameraParam()).getDpRestToken());
                floatingWindow.registerCallback(new PlayFloatingCallback.Stub() {
                    @Override
                    public void onVisibilityChanged(boolean visible) {
                        // Runs on a binder thread whenever the service calls back, whatever the
                        // visible flag; REORDER_TO_FRONT brings an existing PlayOnlineActivity
                        // forward rather than stacking a new one.
                        startActivity(new Intent(getContext(), PlayOnlineActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT));
                    }
                });
                floatingWindow.play(0);
                floatingWindow.reset();
                floatingWindow.setAudioEnabled(0, true);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the proxy is dropped; floatingConnection stays set, so closeFloatingWindow
                // still unbinds.
                floatingWindow = null;
            }
        };
        requireContext().bindService(new Intent(requireContext(), PlayFloatingWindowService.class), floatingConnection, Context.BIND_AUTO_CREATE);
    }

    /** Back on the page: the floating window closes. */
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, the first one included, when nothing is bound and the call does
        // nothing.
        closeFloatingWindow();
    }

    private void closeFloatingWindow() {
        if (floatingConnection != null) {
            if (floatingWindow != null) {
                // Service calls are made only while it is connected; unbinding happens either way.
                floatingWindow.stop(0);
                floatingWindow.setLayer(0);
                floatingWindow.setAudioEnabled(0, false);
            }
            requireContext().unbindService(floatingConnection);
            // Cleared so the next onStop can bind again.
            floatingConnection = null;
            floatingWindow = null;
        }
    }

    private static String pictureInPictureKey() {
        try {
            LoginInfo loginInfo = UserModuleProxy.instance().getLoginInfo();
            // The login IP and user name are joined with a fixed suffix, so each account on each
            // server has its own setting; if the login info cannot be read, the bare suffix is the
            // key.
            return loginInfo.getIp() + loginInfo.getUserName() + "PLAY_BACK_PICTURE_IN_PICTURE";
        } catch (Exception e) {
            return "PLAY_BACK_PICTURE_IN_PICTURE";
        }
    }

    public PlayFloatingAidlInterface getFloatingWindow() {
        return floatingWindow;
    }

    /**
     * 封面: as playing stops, each playing window's picture becomes its channel's cover.
     */
    private void keepCovers() {
        // Windows 0 up to the channel count are checked, window i against channel i.
        for (int winIndex = 0; winIndex < channels.size(); winIndex++) {
            if (playManager.isPlaying(winIndex)) {
                try {
                    // The last argument is false here and true for the snapshot button.
                    playManager.snapshot(winIndex, DHPlayModuleAbilityIndex.getCameraCoverPath(channels.get(winIndex).getUuid()), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Covers are taken before clearAll, because only windows still playing get one;
        // playManager is null if initData never ran.
        if (playManager != null) {
            keepCovers();
            playManager.clearAll(false);
            playManager.release();
        }
        // Unbinds any floating window still bound, e.g. when the page is destroyed without
        // starting again.
        closeFloatingWindow();
        super.onDestroy();
    }
}
