/*
 * Registers startVideoAnalyseActivity as an ability method that asks VideoAnalyseNavigator's
 * shared instance to start the screen from the given context.
 */
package com.talberel.videoanalysecomponent.ability;

import android.content.Context;

import com.velvara.ability.annotation.RegMethod;

import videoanalysenav.VideoAnalyseNavigator;

public class VideoAnalyseComponentAbilityProvider {

    @RegMethod
    public void startVideoAnalyseActivity(Context context) {
        VideoAnalyseNavigator.getInstance().start(context);
    }
}
