/*
 * Plays one local video file, whose path arrives as an intent extra, in a single player window,
 * with play and pause, a seek bar, a speed choice, a sound toggle, snapshot, export and delete.
 * initData reads views that initView looks up, so initView must run first; initData then lays out
 * the screen, builds the player and the file camera, and schedules an automatic start one second
 * later that only fires while the page is resumed. The player reports file range, progress and
 * status through playListener; each UI update is posted with runOnUiThread, and startOffset turns
 * the player's absolute times into seek-bar positions. Orientation follows three flags
 * (isLandscape, forcePortrait, manualRotation), which let the sensor, the back key and the rotate
 * button change it without undoing each other. Leaving returns result code 3 with the net number
 * of captures.
 */
package com.android.dahua.dhplaymodule.playback;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.SensorManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.dahua.dhplaycomponent.camera.PBCamera.FileCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.FileCameraParam;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.android.dahua.dhplaymodule.R;
import com.talberel.base.BaseActivity;
import com.talberel.ui.dialog.BottomWheelDialog;
import com.talberel.ui.dialog.CommonDialog;

import layoututils.LayoutUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import player.control.PlaybackInfo;
import player.control.WindowPlayManager;

import appcore.DateUtils;
import utils.FileExporter;
import utils.ImagePathUtils;
import utils.PermissionUtils;
import utils.ResourceHelper;

import playstatus.PlayErrorCode;

import popup.SpeedPopup;

import com.bumptech.glide.Glide;

import statusbar.SystemBarUtils;

import logger.Logger;

import permission.PermissionRequest;
import dialog.PermissionDialog;

/**
 * @Description: 本地视频的回放页面
 */
public class PlayBackLocalActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Used both as the Logger tag and as the wake lock tag in onResume.
     */
    private static final String logTag = PlayBackLocalActivity.class.getSimpleName();


    @Override
    protected void initContent() {
        setContentView(R.layout.fragment_local_play_back);
    }

    @Override
    public void initData() {

        // setSplitTrack exists from API 21 on; turning it off draws the seek track unbroken under
        // the thumb.
        if (Build.VERSION.SDK_INT >= 21) {
            seekBar.setSplitTrack(false);
        }
        // Label order must match the case indices in setSpeed: 0 is 1/8X and 6 is 8X. Index 3 is
        // 1X, which is also the initial speedIndex.
        String[] speeds = {"1/8X", "1/4X", "1/2X", "1X", "2X", "4X", "8X"};
        // May be null or empty; initListener then shows an error toast and leaves play, seek and
        // bottom-bar taps unwired.
        videoPath = getIntent().getStringExtra("Key_Local_Video_Path");
        speedList = new ArrayList<>();
        speedList.addAll(Arrays.asList(speeds));
        horizontalExportButton.setSelected(true);
        horizontalDeleteButton.setSelected(true);
        // Runs before initPlayer, so playerController is still null and updateOrientationState
        // picks the play-to-pause animation.
        updateLayoutForConfiguration(getResources().getConfiguration());
        updateOrientationState(getResources().getConfiguration());
        // The player and fileCamera must both exist before startPlayback; the delayed start below
        // comes after both are made.
        initPlayer();
        initFileCamera();

        // The posted runnable returns at once unless onResume has set pageResumed. onResume
        // schedules again while startPending is still false.
        scheduleStart();
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
        horizontalSoundButton.setOnClickListener(this);
        horizontalCaptureButton.setOnClickListener(this);
        horizontalMultipleButton.setOnClickListener(this);
        verticalSoundButton.setOnClickListener(this);
        verticalCaptureButton.setOnClickListener(this);
        verticalMultipleButton.setOnClickListener(this);
        horizontalExportButton.setOnClickListener(this);
        horizontalDeleteButton.setOnClickListener(this);
        verticalExportButton.setOnClickListener(this);
        verticalDeleteButton.setOnClickListener(this);
        orientationChangeButton.setOnClickListener(this);
        // Without a path, the play button, the bottom bar and the seek bar get no listeners, so
        // playback can only start through the automatic start.
        if (!TextUtils.isEmpty(videoPath)) {
            playButton.setOnClickListener(this);
            bottomControlLayout.setOnClickListener(this);
            seekBar.setOnSeekBarChangeListener(this);
        } else {
            uiProxy.showToast(R.string.play_local_file_error);
        }

        // Creates the sensor listener; from then on onResume enables or disables it according to
        // the auto-rotate setting, and onPause disables it.
        initOrientationListener();
    }

    @Override
    public void initView() {
        playWindow = findViewById(R.id.play_local_window);
        controlBackLayout = findViewById(R.id.layout_control_back);
        playContainer = findViewById(R.id.play_container);
        bottomControlLayout = findViewById(R.id.layout_local_bottom_control);
        horizontalControlLayout = findViewById(R.id.layout_local_horizontal_control);
        verticalControlLayout = findViewById(R.id.layout_local_vertical_control);
        topEmptyView = findViewById(R.id.view_top_empty);

        horizontalSoundButton = findViewById(R.id.btn_horizontal_control_sound);
        horizontalCaptureButton = findViewById(R.id.btn_horizontal_control_capture);
        horizontalMultipleButton = findViewById(R.id.btn_horizontal_control_multiple);
        horizontalExportButton = findViewById(R.id.btn_horizontal_control_export);
        horizontalDeleteButton = findViewById(R.id.btn_horizontal_control_delete);
        verticalSoundButton = findViewById(R.id.btn_vertical_control_sound);
        verticalCaptureButton = findViewById(R.id.btn_vertical_control_capture);
        verticalMultipleButton = findViewById(R.id.btn_vertical_control_multiple);
        verticalExportButton = findViewById(R.id.btn_vertical_control_export);
        verticalDeleteButton = findViewById(R.id.btn_vertical_control_delete);
        orientationChangeButton = findViewById(R.id.img_orientation_change);
        startTimeText = findViewById(R.id.tx_start_time);
        endTimeText = findViewById(R.id.tx_end_time);
        seekBar = findViewById(R.id.seek_bar);
        playButton = findViewById(R.id.btn_play);
        videoBgImage = findViewById(R.id.img_file_video_bg);
        backButton = findViewById(R.id.btn_local_back);
    }

    /**
     * Sets up a one-by-one grid with no toolbar. Every later call addresses window index 0; only
     * capture and the recording check use the selected window index.
     */
    private void initPlayer() {
        playerController = new WindowPlayManager();
        playWindow.setToolbarHeight(0);
        // Window count and layout come from the literal arguments; the playWindow view is handed
        // to the manager here.
        playerController.initPlayer(this, 1, 1, playWindow);
        playerController.enableStatusCallback(0, true);
        registerPlayListener();
    }

    /**
     * Computes the video area: landscape uses the full display, and portrait uses the full width
     * with a 16:9 height. With a 1080 px wide display in portrait, height = 1080*9/16 = 607 in
     * integer maths. Any other orientation value leaves width and height at 0.
     */
    private void updateLayoutForConfiguration(Configuration configuration) {
        int width = 0;
        int height = 0;
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            topEmptyView.setVisibility(View.GONE);
            orientationChangeButton.setSelected(true);
            //切换横竖屏的时候隐藏竖屏下的测速框
            if (speedDialog != null && speedDialog.isShowing()) {
                speedDialog.dismiss();
            }
            //切换横竖屏的时候设置控制栏底部的背景颜色为半透明
            bottomControlLayout.setBackgroundColor(Color.argb(0x80, 0x00, 0x00, 0x00));
            startTimeText.setTextColor(getResources().getColor(R.color.bg_color_ffffff));
            endTimeText.setTextColor(getResources().getColor(R.color.bg_color_ffffff));
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
            height = dm.heightPixels;
            //显示横屏的按钮
            showHorizontalControls();
            backButton.setImageResource(R.drawable.common_back_white_selector);
            Logger.info(logTag, "Configuration changed" + "ORIENTATION_LANDSCAPE————width: " + width + "  height: " + height);
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            topEmptyView.setVisibility(View.VISIBLE);
            //切换横竖屏的时候隐藏横屏下的测速框
            if (speedPopup != null && speedPopup.isShowing()) {
                speedPopup.dismiss();
            }
            backButton.setImageResource(R.drawable.common_back_gray_selector);

            startTimeText.setTextColor(getResources().getColor(R.color.C_T1));
            endTimeText.setTextColor(getResources().getColor(R.color.C_T1));
            //获取设备的宽 高
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;
            // 高按16:9来计算
            height = width * 9 / 16;
            //更新边栏按钮
            showVerticalControls();
            bottomControlLayout.setVisibility(View.VISIBLE);
            orientationChangeButton.setSelected(false);
            //切换横竖屏的时候设置控制栏底部的背景颜色
            bottomControlLayout.setBackgroundColor(getResources().getColor(R.color.C0));

            Logger.info(logTag, "Configuration changed" + "ORIENTATION_PORTRAIT————width: " + width + "  height: " + height);
        }

        // Landscape fills the container edge to edge. Portrait reserves 44 dp of bottom padding
        // for the control bar, so at density 3 the padding is 132 px and the container is 607 +
        // 132 = 739 px tall.
        ViewGroup.LayoutParams lp = playContainer.getLayoutParams();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.height = height;
            playContainer.setPadding(0, 0, 0, 0);
        } else {
            //往上移动底部控制栏的高度
            int bottomMargin = (int) (uiProxy.getDensity() * 44.0F);
            playContainer.setPadding(0, 0, 0, bottomMargin);
            lp.height = bottomMargin + height;
        }
        lp.width = width;
        playContainer.setLayoutParams(lp);

        // Passes the video-area size without the padding, so the play window itself stays at 16:9
        // in portrait.
        playWindow.forceLayout(width, height);
    }

    /**
     * Built lazily by showSpeedDialog. A wheel selection passes its speedList index straight to
     * setSpeed; scrolling alone changes nothing.
     */
    private void initSpeedDialog() {
        speedDialog = BottomWheelDialog.newInstance("", speedList);
        speedDialog.setOnWheelListener(new BottomWheelDialog.OnWheelListener() {
            @Override
            public void onSelected(int i) {
                setSpeed(i);
            }

            @Override
            public void onScrolled(int i) {

            }
        });
    }

    /**
     * Called after playback ends: the thumb goes to 0 and the start time shows startOffset minus
     * startOffset, i.e. zero. The thumbnail, the play icon and the 1X speed icons come back. The
     * caller has already reset speedIndex to 3, so updateControlsEnabled sees 1X.
     */
    private void resetPlaybackUi() {
        // 重置滑动条
        resetProgress();
        // 重置当前时间
        updateCurrentTime(startOffset);
        // 显示视频的第一帧画面
        videoBgImage.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(videoPath)) {
            // Every "dav" in the path becomes "jpg", e.g. /x/clip.dav gives /x/clip.jpg. A path
            // with no "dav", such as an mp4, is loaded unchanged.
            Glide.with(this).load(videoPath.replaceAll("dav", "jpg")).into(videoBgImage);
        }
        // 显示播放按钮
        showPlayIcon();
        updateControlsEnabled();
        // 重置倍速图标
        verticalMultipleButton.setImageResource(R.drawable.play_back_multiple_1x_ver_selector);
        horizontalMultipleButton.setImageResource(R.drawable.play_back_multiple_1x_hor_selector);
        // 隐藏倍速弹出框
        if (speedPopup != null && speedPopup.isShowing()) {
            speedPopup.dismiss();
        }
    }

    /**
     * In portrait this leaves the page through finishWithResult. In landscape it forces portrait
     * and sets forcePortrait, so the sensor will not swing back to landscape until the device is
     * held upright or upside down. It always returns false, so onBackPressed never calls super and
     * leaving goes only through finishWithResult.
     */
    private boolean handleBackPress() {
        if (!isLandscape) {
            finishWithResult();
        } else {
            forcePortrait = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Set at once, not only when onConfigurationChanged arrives, so the sensor handler
            // sees portrait straight away.
            isLandscape = false;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (handleBackPress()) {
            super.onBackPressed();
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_play) {
            // Paused counts as a state inside playing here: not playing starts, paused resumes,
            // and otherwise the tap pauses.
            if (!playerController.isPlaying(0)) {
                startPlayback();
            } else if (playerController.isPaused(0)) {
                resumePlayback();
            } else {
                pausePlayback();
            }
        } else if (v.getId() == R.id.layout_local_bottom_control) {
            // Tapping the bottom bar toggles the overlays only in landscape; in portrait the bar
            // always stays visible.
            if(!isLandscape){
                return;
            }
            toggleControls();
        } else if (v.getId() == R.id.btn_local_back) {
            handleBackPress();
        } else if (v.getId() == R.id.btn_horizontal_control_sound) {
            toggleSound();
        } else if (v.getId() == R.id.btn_horizontal_control_capture) {
            captureImage();
        } else if (v.getId() == R.id.btn_horizontal_control_multiple) {
            // Speed can only be chosen while playing and not paused, matching the enabled state
            // set in updateControlsEnabled.
            if (!playerController.isPlaying(0) || playerController.isPaused(0)) {
                return;
            }
            showSpeedPopup();
        } else if (v.getId() == R.id.btn_vertical_control_sound) {
            toggleSound();
        } else if (v.getId() == R.id.btn_vertical_control_capture) {
            captureImage();
        } else if (v.getId() == R.id.btn_vertical_control_multiple) {
            if (!playerController.isPlaying(0) || playerController.isPaused(0)) {
                return;
            }
            showSpeedDialog();
        } else if (v.getId() == R.id.btn_horizontal_control_export || v.getId() == R.id.btn_vertical_control_export) {
            // Both actions share one confirm dialog, whose positive button runs
            // exportOrDeleteFile. That method reads pendingAction, so it is set here before the
            // dialog opens.
            pendingAction = 0;
            showExportOrDeleteDialog(0);
        } else if (v.getId() == R.id.btn_horizontal_control_delete || v.getId() == R.id.btn_vertical_control_delete) {
            pendingAction = 1;
            showExportOrDeleteDialog(1);
        } else if (v.getId() == R.id.img_orientation_change) {
            // The button is selected exactly when the layout is landscape (see
            // updateLayoutForConfiguration).
            if (orientationChangeButton.isSelected()) {
                //向物理竖的方向正向旋转90度
                setPortraitOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Makes the sensor ignore landscape angles until the device comes back to an
                // upright or upside-down angle.
                forcePortrait = true;
            } else {
                //向物理横的方向正向旋转90度
                manualRotation = true;
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-lays out first, then updates isLandscape, the system bars and the play-button
        // animation for the new orientation.
        updateLayoutForConfiguration(newConfig);
        updateOrientationState(newConfig);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player; nothing uses playerController after this.
        playerController.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the lock taken in onResume so the screen can turn off while the page is hidden.
        if (wakeLock != null) {
            wakeLock.release();
        }

        // Makes a start runnable that is still pending return without playing while the page is
        // hidden.
        pageResumed = false;
        if (orientationListener != null) {
            orientationListener.disable();
        }
        // Called whether or not anything is playing; it also refreshes the icon and the enabled
        // controls.
        pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A new lock is made on every resume. SCREEN_BRIGHT keeps the screen lit during playback,
        // and ON_AFTER_RELEASE restarts the screen timeout when the lock is released.
        wakeLock = pm.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE), logTag);
        wakeLock.acquire();
        updateAutoRotateListener();
        pageResumed = true;
        // Once the automatic start has fired, startPending stays true, so later resumes do not
        // restart playback and the user must tap play.
        if (!startPending) {
            scheduleStart();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // 用户开始拖动进度条
        Logger.debug(logTag, "onProgressChanged" + "onStartTrackingTouch--- ");
        // While true, onPlayProgress updates the time text but leaves the thumb where the user is
        // dragging it.
        isSeeking = true;

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isSeeking = false;
        int progress = seekBar.getProgress();
        Logger.debug(logTag, "onProgressChanged" + "onStopTrackingTouch--- " + "progress" + progress);
        // Kept both for a deferred seek and for onPlayProgress, which drops the first progress
        // report that differs from it.
        seekTargetProgress = progress;
        // A stream that is not playing (before the first start or after the end) is started first.
        // The seek waits for eStreamPlayed, where seekAfterStop triggers it.
        if (!playerController.isPlaying(0)) {
            startPlayback();
            seekAfterStop = true;
        } else {
            seekTo(progress);
        }
    }

    /**
     * The progress is a position relative to startOffset, in seek-bar units, and goes to window 0
     * unchanged.
     */
    private void seekTo(int progress) {
        playerController.seekTo(0, progress);
        showPauseIcon();
        updateControlsEnabled();
    }

    /**
     * Maps the wheel or popup index to a rate: 0 to 0.125, 1 to 0.25, 2 to 0.5, 4 to 2, 5 to 4 and
     * 6 to 8. Index 3, and any index outside 0 to 6, keep 1.0. Both layouts' speed icons are
     * swapped so they match.
     */
    private void setSpeed(int index) {
        speedIndex = index;
        float speed = 1.0f;
        switch (index) {
            case 0:
                speed = 0.125f;
                verticalMultipleButton.setImageResource(R.drawable.play_back_multiple_1_8x_ver_selector);
                horizontalMultipleButton.setImageResource(R.drawable.play_back_multiple_1_8x_hor_selector);
                break;
            case 1:
                speed = 0.25f;
                verticalMultipleButton.setImageResource(R.drawable.play_back_multiple_1_4x_ver_selector);
                horizontalMultipleButton.setImageResource(R.drawable.play_back_multiple_1_4x_hor_selector);
                break;
            case 2:
                speed = 0.5f;
                verticalMultipleButton.setImageResource(R.drawable.play_back_multiple_1_2x_ver_selector);
                horizontalMultipleButton.setImageResource(R.drawable.play_back_multiple_1_2x_hor_selector);
                break;
            case 3:
                verticalMultipleButton.setImageResource(R.drawable.play_back_multiple_1x_ver_selector);
                horizontalMultipleButton.setImageResource(R.drawable.play_back_multiple_1x_hor_selector);
                break;
            case 4:
                speed = 2.0f;
                verticalMultipleButton.setImageResource(R.drawable.play_back_multiple_2x_ver_selector);
                horizontalMultipleButton.setImageResource(R.drawable.play_back_multiple_2x_hor_selector);
                break;
            case 5:
                speed = 4.0f;
                verticalMultipleButton.setImageResource(R.drawable.play_back_multiple_4x_ver_selector);
                horizontalMultipleButton.setImageResource(R.drawable.play_back_multiple_4x_hor_selector);
                break;
            case 6:
                speed = 8.0f;
                verticalMultipleButton.setImageResource(R.drawable.play_back_multiple_8x_ver_selector);
                horizontalMultipleButton.setImageResource(R.drawable.play_back_multiple_8x_hor_selector);
                break;
        }
        WindowPlayManager playerController = this.playerController;
        // An active recording on the selected window is stopped before the rate changes.
        if (playerController.isRecording(playerController.getSelectedWindowIndex())) {
            WindowPlayManager playerController2 = this.playerController;
            playerController2.stopRecording(playerController2.getSelectedWindowIndex());
        }
        playerController.setWindowSpeed(0, speed);
        // Any rate other than 1X deselects and disables both sound buttons. Back at 1X, the
        // selection follows the player's audio state and the buttons are enabled again.
        if (speed != 1.0f) {
            horizontalSoundButton.setSelected(false);
            verticalSoundButton.setSelected(false);
            updateSpeedButtons();
        } else {
            updateSoundButtons(true);
        }
    }

    /**
     * Sound is allowed only at 1X (index 3); this ignores play or pause state, unlike
     * updateControlsEnabled.
     */
    private void updateSpeedButtons() {
        verticalSoundButton.setEnabled(speedIndex == 3);
        horizontalSoundButton.setEnabled(speedIndex == 3);
    }

    /**
     * Keeps both layouts in step. Sound needs active playback at 1X; speed needs only active,
     * non-paused playback.
     */
    private void updateControlsEnabled() {
        verticalSoundButton.setEnabled(playerController.isPlaying(0) && !playerController.isPaused(0) && speedIndex == 3);
        horizontalSoundButton.setEnabled(playerController.isPlaying(0) && !playerController.isPaused(0) && speedIndex == 3);
        verticalMultipleButton.setEnabled(playerController.isPlaying(0) && !playerController.isPaused(0));
        horizontalMultipleButton.setEnabled(playerController.isPlaying(0) && !playerController.isPaused(0));
    }

    private void scheduleStart() {
        // Posting on the thumbnail view delays the first start by 1000 ms after initData or
        // onResume.
        videoBgImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only the first runnable that finds the page resumed starts playback; any later
                // one returns because startPending is set.
                if (startPending || !pageResumed) {
                    return;
                }
                startPending = true;
                if (!playerController.isPlaying(0)) {
                    startPlayback();
                }
            }
        }, 1000);
    }

    private void startPlayback() {
        // Binds the file camera and turns status callbacks back on before every start, including
        // restarts after the stream has ended.
        playerController.setCamera(0, fileCamera);
        playerController.enableStatusCallback(0, true);
        playerController.startPlayback(0);
        showPauseIcon();
        updateControlsEnabled();
        // Hides the first-frame thumbnail once playback is asked for.
        videoBgImage.setVisibility(View.GONE);
    }

    private void pausePlayback() {
        playerController.pauseWindow(0);
        showPlayIcon();
        updateControlsEnabled();
    }

    private void stopIfActive() {
        // Stops only when there is something to stop; called just before the page finishes.
        if (playerController.isPlaying(0) || playerController.isPaused(0)) {
            playerController.stopPlayback(0);
        }
    }

    private void updateProgress(long startTime, long endTime) {
        // Only the first file-time report sets the range. The seek-bar max is end minus start,
        // e.g. start 1000 and end 1065 give 65, shown formatted as the total duration. On the mp4
        // fallback path the units are seconds.
        if (firstProgress) {
            startOffset = startTime;
            int progress = (int) (endTime - startOffset);
            seekBar.setMax(progress);
            firstProgress = false;
            updateCurrentTime(startOffset);
            endTimeText.setText(DateUtils.formatDuration(progress));
        }
    }

    /**
     * 更新当前时间
     *
     * @param position
     */
    private void updateCurrentTime(long position) {
        Logger.debug(logTag, "onProgressChanged" + "changeCurrentTime--- " + position);
        // Callers pass absolute positions; subtracting startOffset shows the elapsed time from the
        // start of the file.
        startTimeText.setText(DateUtils.formatDuration((position - startOffset)));
    }

    private void resetProgress() {
        seekBar.setProgress(0);
    }

    private void onPlayProgress(int progress) {
        // When a seek target is pending, the first report that differs from it is dropped and the
        // target cleared. With target 30, a report of 12 is dropped; a report of 30 is shown but
        // keeps the target, so the next differing report is dropped instead.
        if (seekTargetProgress > 0 && Math.abs(seekTargetProgress - progress) > 0) {
            seekTargetProgress = 0;
            return;
        }
        // The progress is relative, while updateCurrentTime subtracts startOffset, so startOffset
        // is added back here first.
        updateCurrentTime(progress + startOffset);
        // During a drag only the time label moves; the thumb stays under the user's finger.
        if (!isSeeking) {
            seekBar.setProgress(progress);
        }
    }

    private void resumePlayback() {
        playerController.resumePlayback(0);
        showPauseIcon();
        updateControlsEnabled();
    }

    private void registerPlayListener() {
        playerController.setPlaybackListener(playListener);
    }

    /**
     * Player callbacks only capture values and post the UI work with runOnUiThread.
     */
    private PlaybackInfo playListener = new PlaybackInfo() {

        @Override
        public void onFileTime(int parentIndex, final long startTime, final long endTime) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    long start = startTime;
                    long end = endTime;
                    // When the player reports an empty or negative span for an mp4 file, the range
                    // becomes 0 to the container's duration in seconds, e.g. 65400 ms gives 0 to
                    // 65.
                    if ((end - start) <= 0 && videoPath.endsWith("mp4")) {
                        start = 0;
                        end = getVideoDuration(videoPath) / 1000;
                    }
                    updateProgress(start, end);
                    Logger.debug(logTag, "playStatus" + "onFileTime" + "startTime-- " + " " + start + "EndTime-- " + " " + end);


                }
            });
        }

        @Override
        public void onTimeChanged(int i, long l) {

        }

        @Override
        public void onPlayStatus(final int parentIndex, final PlayErrorCode status, int childIndex) {
            // Status callbacks for the reporting window are switched on again on every status
            // report.
            playerController.enableStatusCallback(parentIndex, true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // At the end of either file type the speed goes back to 1X, the stream stops
                    // and the UI returns to its start state with the thumbnail.
                    if (status == PlayErrorCode.ePlayEnd || status == PlayErrorCode.ePlayOver) {
                        // 播放结束,视频播放有可能是dav,也有可能时mp4,这里进行播放结果回调
                        speedIndex = 3;
                        updateSpeedButtons();
                        playerController.stopPlayback(0);
                        resetPlaybackUi();
                        uiProxy.showToast(R.string.play_local_file_end);
                    } else if (status == PlayErrorCode.eStreamPlayed) {
                        playerController.setLoadingVisible(0, false);
                        // Audio is reopened only if the sound button is both enabled (1X) and
                        // still selected, so the choice survives a restart or a seek.
                        if (verticalSoundButton.isEnabled() && verticalSoundButton.isSelected()) {
                            openAudio(0);
                        }
                        // Runs a seek deferred from onStopTrackingTouch once the stream is live;
                        // seekTo also refreshes the controls.
                        if (seekAfterStop) {
                            seekTo(seekTargetProgress);
                            seekAfterStop = false;
                        } else {
                            updateControlsEnabled();
                        }
                    }
                    Logger.debug(logTag, "playStatus" + "onPlayeStatusCallback" + String.valueOf(status));
                }
            });
        }

        @Override
        public void onPlayTime(int parentIndex, long curPlayTime, long playTotalTime) {
            super.onPlayTime(parentIndex, curPlayTime, playTotalTime);
            // For dav files curPlayTime is absolute and is turned into an offset here; other files
            // already report relative time. Computed before posting, from the startOffset set by
            // onFileTime.
            final int position = (int) (videoPath.endsWith("dav") ? (curPlayTime - startOffset) : curPlayTime);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onPlayProgress(position);
                }
            });
        }

    };

    private void captureImage() {
        // Snapshots need a playing stream on the selected window. A return of 0 from snapshot
        // counts as success.
        if (!playerController.isPlaying(playerController.getSelectedWindowIndex())) {
            return;
        }
        int parentIndex = playerController.getSelectedWindowIndex();
        final String path = ImagePathUtils.getCapturePath(this);
        int isSuccess = playerController.snapshot(parentIndex, path, true);
        if (isSuccess == 0) {
            // Successful captures are counted and returned to the caller in finishWithResult.
            captureCount += 1;
            uiProxy.showToast(R.string.play_module_image_capture_success);
            // Asks the media scanner to index the new image so galleries can list it.
            MediaScannerConnection.scanFile(this.getApplicationContext(), new String[]{path}, null, null);
        } else {
            uiProxy.showToast(R.string.play_module_image_capture_failed);
        }
    }

    /**
     * Both sound buttons show selected only when sound is wanted and the player reports audio on
     * for window 0; their enabled state then follows speedIndex.
     */
    protected void updateSoundButtons(boolean soundEnabled) {
        verticalSoundButton.setSelected(soundEnabled && playerController.isAudioEnabled(0));
        horizontalSoundButton.setSelected(soundEnabled && playerController.isAudioEnabled(0));
        updateSpeedButtons();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // In landscape a short tap toggles the overlays. The event always goes on to super, so the
        // buttons still get their own clicks.
        if (isLandscape) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    touchDownX = event.getX();
                    touchDownY = event.getY();// 记录初始坐标
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    float ux = event.getX();
                    float uy = event.getY();// 记录抬起位置
                    int touchSlop = 0;
                    touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
                    // 控制条隐藏时，点击即切换控制条状态
                    if (bottomControlLayout.getVisibility() == View.GONE) {
                        // Straight-line distance from down to up. Down (100,100) and up (103,104)
                        // give 5 px, which counts as a tap when the scaled touch slop is larger.
                        float distance = (float) Math.sqrt(Math.pow(ux - touchDownX, 2) + Math.pow(uy - touchDownY, 2));
                        // 滑动距离小于touchslop，视为点击事件
                        if (distance < touchSlop) {
                            toggleControls();
                        }
                    } else {
                        // With the controls visible, a toggle needs the up point either above the
                        // top of the horizontal control column, or outside it horizontally and
                        // above the bottom bar. A tap anywhere else is left to the controls.
                        if (!(((ux < horizontalControlLayout.getLeft() || ux > horizontalControlLayout.getRight())
                                && uy < bottomControlLayout.getTop())
                                || uy < horizontalControlLayout.getTop())) {
                            // 点击落在控制栏区域内，不改变控制条状态
                            break;
                        }
                        float distance = (float) Math.sqrt(Math.pow(ux - touchDownX, 2) + Math.pow(uy - touchDownY, 2));
                        // 滑动距离小于touchslop，视为点击事件
                        if (distance < touchSlop) {
                            toggleControls();
                        }
                    }
                    break;
                }
            }
        }

        return super.dispatchTouchEvent(event);
    }

    private void setOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    /**
     * Mirrors the current configuration; updateOrientationState keeps it in step, and
     * handleBackPress sets it early.
     */
    private boolean isLandscape;
    /**
     * Set when the user forces portrait; blocks the sensor's automatic switch to landscape until
     * an upright or upside-down angle clears it.
     */
    private boolean forcePortrait;
    /**
     * Set when the user taps to landscape; blocks the sensor's automatic return to portrait until
     * a landscape angle clears it.
     */
    private boolean manualRotation;

    /**
     * Sensor angles in degrees: below 10 or above 350 is upright, 80 to 100 asks for reverse
     * landscape, 170 to 190 asks for portrait, and 260 to 280 asks for landscape. Other angles are
     * ignored, which gives dead zones against jitter. An unknown reading of -1 falls into the
     * upright branch.
     */
    private void handleOrientationAngle(int angle) {
        if (angle >= 10 && angle <= 350) {
            if (angle < 100 && angle > 80) {
                // 逆时针旋转，未手动切回竖屏时自动切到反向横屏
                if (!isLandscape) {
                    if (!forcePortrait) {
                        // E.g. angle 90 in portrait with no forced portrait requests reverse
                        // landscape; the forced-rotation flag is then cleared whether or not the
                        // request was made.
                        setOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }
                }
                manualRotation = false;
            } else if (angle < 190 && angle > 170) {
                // 倒竖屏
                if (isLandscape) {
                    if (!manualRotation) {
                        // The upside-down range still asks for normal portrait, not reverse
                        // portrait.
                        setPortraitOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
                forcePortrait = false;
            } else if (angle < 280 && angle > 260) {
                // 顺时针旋转，未手动切回竖屏时自动切到横屏
                if (!isLandscape) {
                    if (!forcePortrait) {
                        setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
                manualRotation = false;
            }
        } else {
            //切回竖屏
            if (isLandscape) {
                if (!manualRotation) {
                    setPortraitOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            forcePortrait = false;
        }
    }

    private void updateOrientationState(Configuration configuration) {
        // Skipped while finishing, so no view or system-bar changes happen during teardown.
        if (isFinishing()) {
            return;
        }
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //物理横屏
            isLandscape = true;
            // In landscape the top back area shows or hides along with the bottom bar, so the
            // overlays appear together.
            controlBackLayout.setVisibility(bottomControlLayout.getVisibility());
            SystemBarUtils.hideSystemBars(this);
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //物理竖屏
            isLandscape = false;

            controlBackLayout.setVisibility(View.VISIBLE);
            SystemBarUtils.showSystemBars(this);
        }

        if (playerController != null && playerController.isPlaying(0)) {
            // White animations are used over the dark landscape overlay or in dark mode. The
            // animation is only set here; it is not played.
            playButton.setAnimation(isLandscape || LayoutUtils.isDark(this) ? "lottie_pause_to_play_white.json" : "lottie_pause_to_play.json");
        } else {
            playButton.setAnimation(isLandscape || LayoutUtils.isDark(this) ? "lottie_play_to_pause_white.json" : "lottie_play_to_pause.json");
        }
    }

    private void updateAutoRotateListener() {
        if (isFinishing()) {
            return;
        }
        // A missing setting reads as 0, which keeps the sensor off.
        int auto = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);

        if (orientationListener != null) {
            // The sensor is enabled only when auto-rotate is on and the device can detect
            // orientation.
            if (auto == 1 && orientationListener.canDetectOrientation()) {
                orientationListener.enable();
            } else {
                orientationListener.disable();
            }
        }
    }

    /**
     * Plays the pause-to-play animation and clears the selected state; showPauseIcon does the
     * reverse.
     */
    private void showPlayIcon() {
        playButton.setAnimation(isLandscape || LayoutUtils.isDark(this) ? "lottie_pause_to_play_white.json" : "lottie_pause_to_play.json");
        playButton.playAnimation();

        playButton.setSelected(false);
    }

    private void showPauseIcon() {
        playButton.setAnimation(isLandscape || LayoutUtils.isDark(this) ? "lottie_play_to_pause_white.json" : "lottie_play_to_pause.json");
        playButton.playAnimation();
        playButton.setSelected(true);
    }

    private void showHorizontalControls() {
        horizontalControlLayout.setVisibility(View.VISIBLE);
        verticalControlLayout.setVisibility(View.GONE);
    }

    private void showVerticalControls() {
        horizontalControlLayout.setVisibility(View.GONE);
        verticalControlLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides or shows the bottom bar and the horizontal column with animations; the top back area
     * follows only in landscape. Callers invoke it only in landscape.
     */
    private void toggleControls() {
        if (bottomControlLayout.getVisibility() == View.VISIBLE) {
            bottomControlLayout.setVisibility(View.GONE);
            horizontalControlLayout.setVisibility(View.GONE);
            horizontalControlLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_local_playback_horizontal_control_gone));
            bottomControlLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_local_playback_bottom_control_gone));
            if (isLandscape) {
                controlBackLayout.setVisibility(View.GONE);
                controlBackLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_local_playback_top_control_gone));
            }

        } else {
            bottomControlLayout.setVisibility(View.VISIBLE);
            horizontalControlLayout.setVisibility(View.VISIBLE);
            horizontalControlLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_local_playback_horizontal_control_visible));
            bottomControlLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_local_playback_bottom_control_visible));
            if (isLandscape) {
                controlBackLayout.setVisibility(View.VISIBLE);
                controlBackLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_local_playback_top_control_visible));
            }
        }
    }

    private void computePopupPosition() {
        // Computed once; after both coordinates are positive, later popups reuse them.
        if (popupX > 0 && popupY > 0) {
            return;
        }
        int[] location = new int[2];
        horizontalControlLayout.getLocationOnScreen(location);
        // Puts the popup to the left of the horizontal control column: x = column left minus popup
        // width minus 2 dp, y = column top plus 20 dp. E.g. column at (2000,300), popup width 180
        // and density 3 give (1814,360).
        popupX = location[0] - speedPopup.getContentView().getMeasuredWidth() - ResourceHelper.dp2px(this, 2);
        popupY = location[1] + ResourceHelper.dp2px(this, 20);
    }

    public boolean openAudio(int parentIndex) {
        int status = playerController.playAudioOnWindow(parentIndex);
        // A status of 0 counts as success.
        return  status == 0;
    }

    private void setPortraitOrientation(int orientation) {
        setRequestedOrientation(orientation);
    }

    private void toggleSound() {
        if (playerController.isPlaying(0) && !playerController.isPaused(0)) {
            // If audio is on and closing succeeds, the buttons are refreshed. If audio is off, or
            // closing fails, opening is tried instead.
            if (playerController.isAudioEnabled(0) && closeAudio(0)) {
                updateSoundButtons(true);
            } else if (openAudio(0)) {
                updateSoundButtons(true);
            }
        }

    }

    /**
     * Action 0 copies the video into the export folder; action 1 deletes the video and its sibling
     * .jpg, then leaves the page.
     */
    private void exportOrDeleteFile() {
        File file = new File(videoPath);
        if (pendingAction == 0) {
            String dstFilePath = FileExporter.exportDir;
            // The target path joins exportDir and the file name by plain concatenation. The
            // callback never cancels, and the done toast follows as soon as copyFile returns.
            FileExporter.copyFile(file, new File(dstFilePath + file.getName()), new FileExporter.ExportCallback() {
                @Override
                public boolean isCancelled() {
                    return false;
                }
            });
            uiProxy.showToast(R.string.local_export_finish);
            MediaScannerConnection.scanFile(this.getApplicationContext(), new String[]{dstFilePath + file.getName()}, null, null);
        } else if (pendingAction == 1) {
            if (file.exists()) {
                file.delete();
            }
            // The .jpg sibling is found by replacing everything after the last dot, e.g. /x/a.dav
            // gives /x/a.jpg.
            int lastIndex = videoPath.lastIndexOf(".");
            if (lastIndex > 0 && lastIndex < videoPath.length()) {
                String imgPath = videoPath.substring(0, lastIndex) + ".jpg";
                File imgFile = new File(imgPath);
                if (imgFile.exists()) {
                    imgFile.delete();
                }
            }
            // A deleted recording reduces the capture count returned to the caller, which can go
            // below zero.
            captureCount -= 1;
            finishWithResult();
        }
    }

    private void finishWithResult() {
        // Stops any active stream before building the result; result code 3 carries the net
        // capture count.
        stopIfActive();
        Intent intent = new Intent();
        intent.putExtra("Intent_Key_New_Capture_Counts", captureCount);
        setResult(3, intent);
        finish();
    }
    //删除还是导出
    private void showExportOrDeleteDialog(final int type) {
        PermissionRequest permissionRequest = new PermissionRequest(new PermissionRequest.PermissionCallback() {
            @Override
            public void onGranted() {
                String title = "";
                if (type == 0) {
                    title =  getString(R.string.file_export_title);
                } else if (type == 1) {
                    title =  getString(R.string.file_delete_title);
                }
                if(commonDialog == null){
                    commonDialog = new CommonDialog();
                    // The confirm handler reads pendingAction when it runs, not the type given
                    // here.
                    commonDialog.setNegativeButton(R.string.common_cancel,null).setPositiveButton(R.string.common_sure, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            exportOrDeleteFile();
                        }
                    });
                }
                commonDialog.setTitleText(title);
                // The class name is used as the fragment tag.
                commonDialog.show(getSupportFragmentManager(), getClass().getName());
            }

            @Override
            public void onDenied() {
                PlayBackLocalActivity.this.uiProxy.showToast(R.string.local_no_storage_permission);
            }

            @Override
            public void onPermissionResult(boolean z) {

            }
        });
        // onGranted shows the dialog and onDenied shows a toast; onPermissionResult does nothing.
        permissionRequest.request(this, PermissionUtils.getStoragePermissions(), PermissionDialog.TYPE_STORAGE, this.getString(R.string.function_storage));
    }

    private void showSpeedDialog() {
        if (speedDialog == null) {
            initSpeedDialog();
        }
        // Preselects the current rate so the wheel opens on it.
        speedDialog.setSelectedIndex(speedIndex);
        speedDialog.show(getSupportFragmentManager(), "mVerSpeedChooseDialog");
    }

    private void showSpeedPopup() {
        if (speedPopup == null) {
            initSpeedPopup();
        }
        computePopupPosition();
        speedPopup.setSelectedIndex(speedIndex);
        speedPopup.setAnimationStyle(R.style.play_pop_anim_speed);
        // Shown at fixed screen coordinates next to the landscape control column.
        speedPopup.showAtLocation(horizontalControlLayout, Gravity.NO_GRAVITY, popupX, popupY);
    }

    private void initFileCamera() {
        if (!TextUtils.isEmpty(videoPath)) {
            Glide.with(this).load(videoPath.replaceAll("dav", "jpg")).into(videoBgImage);
        }

        FileCameraParam param = new FileCameraParam();
        param.setFilePath(videoPath);
        // File type 0 for any path containing "dav", otherwise 1; this is the same substring test
        // the thumbnail path uses.
        param.setFileType(videoPath.contains("dav") ? 0 : 1);
        fileCamera = new FileCamera(param);
        fileCamera.setEnableLargePicAdjustment(true);
    }

    private FileCamera fileCamera;


    private void initSpeedPopup() {
        // Popup selections go to setSpeed just as the wheel dialog's do; dismissing does nothing.
        speedPopup = SpeedPopup.create(this, speedList, new SpeedPopup.OnSpeedSelectedListener() {
            @Override
            public void onSpeedSelected(int index) {
                setSpeed(index);
            }

            @Override
            public void onDismissed() {
            }
        });
    }

    private void initOrientationListener() {
        // The auto-rotate setting is read on every sensor event, so turning it off while the page
        // is open stops automatic rotation at once.
        orientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (isFinishing()) {
                    return;
                }
                int auto = 0;
                try {
                    auto = Settings.System.getInt(PlayBackLocalActivity.this.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
                if (auto == 1) {
                    handleOrientationAngle(orientation);
                }

            }
        };
        // The sensor starts here only if the device can report orientation; onResume then also
        // checks the auto-rotate setting.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }

    }

    public boolean closeAudio(int parentIndex) {
        int isSoundOn = playerController.stopAudio(parentIndex);
        // A status of 0 counts as success.
        return  isSoundOn == 0;
    }

    /**
     * Returns the container duration in milliseconds, or 0 when the metadata is missing or is not
     * a number, since the parse failure is caught.
     */
    public long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        long result = 0L;
        try {
            result = Long.valueOf(duration);
        } catch (Exception e) {
        }
        return result;
    }

    private CommonDialog commonDialog;
    private TextView startTimeText;
    private TextView endTimeText;
    private SeekBar seekBar;
    //播放按钮
    private LottieAnimationView playButton;

    private PlayWindow playWindow;//播放窗口
    private WindowPlayManager playerController;//播放器实例
    private FrameLayout playContainer; //播放器的容器
    private FrameLayout controlBackLayout;//顶部返回按钮容器
    private RelativeLayout verticalControlLayout;//竖屏按钮容器
    private LinearLayout horizontalControlLayout;//横屏幕按钮容器
    private LinearLayout bottomControlLayout;//底部控制栏容器
    private View topEmptyView;//浮层上面的一块空白
    private String videoPath; //视频路径
    private List<String> speedList;
    private BottomWheelDialog speedDialog;

    private ImageView backButton;//左上角返回按钮
    private ImageView verticalMultipleButton;//竖屏速度按钮
    private ImageView verticalSoundButton;//竖屏声音按钮
    private ImageView verticalDeleteButton;//竖屏删除按钮
    private ImageView verticalExportButton;//竖屏导出按钮
    private ImageView verticalCaptureButton;//竖屏抓拍按钮
    private ImageView horizontalMultipleButton;//横屏速度按钮
    private ImageView horizontalSoundButton;//横屏声音按钮
    private ImageView horizontalExportButton;//横屏导出按钮
    private ImageView horizontalDeleteButton;//横屏删除按钮
    private ImageView horizontalCaptureButton;//横屏抓拍按钮
    private ImageView orientationChangeButton;//切换横竖屏的按钮

    private OrientationEventListener orientationListener;//监听重力加速的屏幕旋转的监听器
    private PowerManager.WakeLock wakeLock;

    /**
     * Makes only the first file-time report set startOffset and the seek-bar range.
     */
    private boolean firstProgress = true;


    /**
     * Set when a seek is asked for while stopped; eStreamPlayed performs the seek and clears it.
     */
    private boolean seekAfterStop = false;
    /**
     * Becomes true once the first automatic start fires and is never reset.
     */
    private boolean startPending = false;
    /**
     * True between onResume and onPause; gates the delayed automatic start.
     */
    private boolean pageResumed = false;
    private boolean isSeeking = false;
    /**
     * Snapshots taken minus deleted recordings; returned in the result intent.
     */
    private int captureCount = 0;
    /**
     * The last drag target in seek-bar units; 0 means none is pending.
     */
    private int seekTargetProgress = 0;
    /**
     * Absolute start time of the file; subtracted so seek bar and labels count from zero.
     */
    private long startOffset = 0;

    /**
     * Index into speedList; 3 is 1X, and sound is allowed only there.
     */
    private int speedIndex = 3;
    //点击倍速按钮的时候需要挪动的X，Y
    private int popupX;
    private int popupY;
    private SpeedPopup speedPopup;
    private ImageView videoBgImage;
    /**
     * Down point of the current landscape touch, used to tell a tap from a swipe.
     */
    private float touchDownX;
    private float touchDownY;

    /**
     * 0 means export and 1 means delete; set in onClick and read by exportOrDeleteFile.
     */
    private int pendingAction;
}
