/*
 * Sets up the video-analysis module. initUnit runs VideoAnalyseInitializer with the context and
 * app string. It then adds a group tree filter under "VIDEOANALYSE", built from the common
 * module's device-node display setting and a new TalkInfo. getInstance returns one lazily created
 * shared instance.
 */
package com.talberel.videoanalysecomponent.ability;

import android.content.Context;

import com.android.business.common.CommonModuleProxy;
import com.android.business.group.GroupModuleProxy;
import com.velvara.ability.annotation.AbilityUnit;

import videoanalysedata.TalkInfo;
import videoanalyseinit.VideoAnalyseInitializer;

@AbilityUnit(provider = "com.talberel.videoanalysecomponent.ability.VideoAnalyseComponentAbilityProvider")
public class VideoAnalyseComponentAbility {
    private volatile static VideoAnalyseComponentAbility instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists. The inner
     * check stops two threads that both passed the outer check from each creating one. The
     * volatile field makes a fully built object visible to other threads.
     */
    public static VideoAnalyseComponentAbility getInstance() {
        if (instance == null) {
            synchronized (VideoAnalyseComponentAbility.class) {
                instance = null == instance ? new VideoAnalyseComponentAbility() : instance;
            }
        }
        return instance;
    }

    public void initUnit(Context context, String app) {
        new VideoAnalyseInitializer().initialize(context, app);
        GroupModuleProxy.getInstance().addGroupTreeFilter("VIDEOANALYSE", CommonModuleProxy.getInstance().getGroupTreeShowDeviceNode(), new TalkInfo());
    }
    public void unInitUnit() {

    }
}
