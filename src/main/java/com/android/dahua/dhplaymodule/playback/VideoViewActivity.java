/*
 * Plays one video file whose path arrives in the launching intent, using a VideoView added at
 * runtime to a container layout and controlled by a MediaController. initView must run before
 * initData, because initData adds the player to videoContainer. The title's first icon (type 0)
 * closes the screen.
 */
package com.android.dahua.dhplaymodule.playback;

import android.media.MediaPlayer;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.android.dahua.dhplaymodule.R;
import com.talberel.base.BaseActivity;
import com.talberel.ui.title.CommonTitle;

/**
 * @description:  视频显示界面
 **/
public class VideoViewActivity extends BaseActivity {

    private LinearLayout videoContainer;

    private CommonTitle titleBar;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_video_view);
    }

    @Override
    protected void initData() {
        String path = getIntent().getStringExtra("KEY_ACTIVE_SAFETY_ALARM_VIDEO_PATH");
        VideoView videoView = new VideoView(this);
        videoView.setVideoPath(path);
        // Playback begins only once the player reports it is prepared.
        videoView.setOnPreparedListener(mediaPlayer -> startVideo(videoView, mediaPlayer));
        videoContainer.addView(videoView);

        MediaController localMediaController = new MediaController(this);
        // Wiring is two-way: the view shows the controller, and the controller drives the view.
        videoView.setMediaController(localMediaController);
        localMediaController.setMediaPlayer(videoView);
        localMediaController.setPadding(20, 0, 20, 20);
    }

    private static void startVideo(VideoView videoView, MediaPlayer mediaPlayer) {
        videoView.start();
    }

    @Override
    protected void initListener() {
        titleBar.setOnTitleClickListener(this::onTitleClick);
    }

    private void onTitleClick(int iconType) {
        switch (iconType) {
            case 0:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView() {
        videoContainer = findViewById(R.id.ll_video_view);
        titleBar = findViewById(R.id.title_video_view);
    }
}
