/*
 * Calls the play unit's video method with a local address and checks that it opens the video page.
 * It also checks that the VideoView, the first child of the page's container, holds that exact
 * path as recorded by its Robolectric shadow.
 */
package com.android.dahua.dhplaymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.android.dahua.dhplaymodule.playback.VideoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Alarm video by URL: the play unit opens the video page on the alarm's address.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {

    @Test
    public void alarmVideoAddressPlaysInTheVideoPage() throws Exception {
        String url = "http://127.0.0.1:9/alarm/video/1.mp4";
        Activity page = PlayTestSupport.invoke("startVideoViewActivity", new Class<?>[]{String.class}, url);
        assertTrue(page instanceof VideoViewActivity);
        LinearLayout container = page.findViewById(R.id.ll_video_view);
        VideoView video = (VideoView) container.getChildAt(0);
        assertEquals(url, shadowOf(video).getVideoPath());
    }
}
