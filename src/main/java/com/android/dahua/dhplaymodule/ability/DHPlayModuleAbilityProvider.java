/*
 * Opens the play module's screens for other modules: each @RegMethod method builds an Intent for
 * one activity, puts the channel list, record list or video address in its extras, and starts it
 * through the shared startActivity helper. The pad and shared-element variants reuse the phone
 * methods, so they open the same screens.
 */
package com.android.dahua.dhplaymodule.ability;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.RecordInfo;
import com.android.dahua.dhplaymodule.playback.PlayBackActivity;
import com.android.dahua.dhplaymodule.playback.PlayBackFragment;
import com.android.dahua.dhplaymodule.playback.VideoViewActivity;
import com.android.dahua.dhplaymodule.playonline.PlayOnlineActivity;
import com.android.dahua.dhplaymodule.playonline.PlayOnlineFragment;
import com.velvara.ability.annotation.RegMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * What the play module offers other modules: the live page for channels, the playback page for
 * channels or records, and the player of an alarm's video address.
 */
public class DHPlayModuleAbilityProvider {

    @RegMethod
    public void startPlayOnlineActivity(Context context, List<ChannelInfo> list) {
        Intent intent = new Intent(context, PlayOnlineActivity.class);
        // Copied into an ArrayList so the extra is Serializable whatever List the caller passed; a
        // null list throws from the copy, and an empty one is passed on empty.
        intent.putExtra(PlayOnlineFragment.KEY_CHANNEL_LIST, new ArrayList<>(list));
        startActivity(context, intent);
    }

    @RegMethod
    public void startPlayOnlineActivityWithShareElementAnim(Context context, List<ChannelInfo> list, View view) {
        // The view is ignored; the page opens as startPlayOnlineActivity opens it.
        startPlayOnlineActivity(context, list);
    }

    @RegMethod
    public void startPadPlayOnlineActivity(Context context, List<ChannelInfo> list) {
        startPlayOnlineActivity(context, list);
    }

    @RegMethod
    public void startPlayBackActivityByChannel(Context context, List<ChannelInfo> list) {
        Intent intent = new Intent(context, PlayBackActivity.class);
        intent.putExtra(PlayBackFragment.KEY_CHANNEL_LIST, new ArrayList<>(list));
        startActivity(context, intent);
    }

    @RegMethod
    public void startPadPlayBackActivityByChannel(Context context, List<ChannelInfo> list) {
        startPlayBackActivityByChannel(context, list);
    }

    @RegMethod
    public void startPlayBackActivityByRecord(Context context, List<RecordInfo> list) {
        Intent intent = new Intent(context, PlayBackActivity.class);
        intent.putExtra(PlayBackFragment.KEY_RECORD_LIST, new ArrayList<>(list));
        startActivity(context, intent);
    }

    @RegMethod
    public void startVideoViewActivity(Context context, String videoUrl) {
        Intent intent = new Intent(context, VideoViewActivity.class);
        // Passed under this literal key rather than a shared constant.
        intent.putExtra("KEY_ACTIVE_SAFETY_ALARM_VIDEO_PATH", videoUrl);
        startActivity(context, intent);
    }

    private static void startActivity(Context context, Intent intent) {
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as the application context; an Activity starts it in its own task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
