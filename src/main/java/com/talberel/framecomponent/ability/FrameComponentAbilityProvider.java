package com.talberel.framecomponent.ability;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talberel.framecomponent.MainActivity;
import com.velvara.ability.annotation.RegMethod;

import java.util.List;

import component.MainPageComponentFacade;

/**
 * What the frame component offers other modules: opening the main page.
 */
public class FrameComponentAbilityProvider {

    /**
     * Opens the main page; a non-empty alarm code makes it go on to that pending alarm.
     */
    @RegMethod
    public void startMainActivityWithAlarmCode(Context context, String alarmCode) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("KEY_ALARM_CODE", alarmCode);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The categories of the modules the user has (the home page groups its modules by them).
     */
    @RegMethod
    public List<String> getIndustryList() {
        return MainPageComponentFacade.getInstance().getIndustryList();
    }
}
