/*
 * Exposes one registered method that opens LocalFileActivity from any kind of Context.
 */
package com.android.dahua.localfilemodule.ability;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.dahua.localfilemodule.main.LocalFileActivity;
import com.velvara.ability.annotation.RegMethod;

/**
 * What the local-file module offers other modules: its file list.
 */
public class LocalFileComponentAbilityProvider {

    @RegMethod
    public void startLocalFileActivity(Context context) {
        Intent intent = new Intent(context, LocalFileActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a Context that
        // is not an Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
