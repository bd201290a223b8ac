/*
 * Provides the alarm module's RegMethod abilities: opening the pending and detail alarm screens
 * for a result, switching AlarmHelper's refreshing flag, and building a brief-info fragment for a
 * device. The detail screen receives no intent extras; its alarm is handed over only through
 * AlarmHelper's current alarm.
 */
package com.talberel.alarm.ability;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.android.business.entity.AlarmMessageInfo;
import com.android.business.message.MessageModuleImpl;
import com.velvara.ability.annotation.RegMethod;
import com.talberel.alarm.activity.AlarmDetailActivity;
import com.talberel.alarm.activity.AlarmPendingActivity;
import com.talberel.alarm.fragment.AlarmBriefFragment;
import com.talberel.base.BaseFragment;
import alarm.AlarmHelper;

public class AlarmComponentAbilityProvider {

    /**
     * context must be an Activity or the cast throws ClassCastException. The alarm time is sent
     * under the alarm_date key.
     */
    @RegMethod
    public void startAlarmPendingActivityForResult(Context context, String alarmId, String alarmTime, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(context, AlarmPendingActivity.class)
                .putExtra("alarm_id", alarmId)
                .putExtra("alarm_date", alarmTime), requestCode);
    }

    @RegMethod
    public void startAlarmDetailActivityForResultByFragment(Fragment fragment, String alarmId, String alarmTime, int requestCode) {
        //设置当前报警信息
        AlarmMessageInfo msg =  MessageModuleImpl.getInstance()
                .getMsgById(alarmId, alarmTime);
        // This is set before startActivityForResult, so the current alarm is already in place when
        // the detail screen is started.
        AlarmHelper.getInstance().setCurrentAlarm(msg);
        fragment.startActivityForResult(new Intent(fragment.getContext(), AlarmDetailActivity.class), requestCode);
    }

    @RegMethod
    public void setAlarmVoiceEnable(boolean enable) {
        // Forwards the flag unchanged to AlarmHelper's setRefreshing.
        AlarmHelper.getInstance().setRefreshing(enable);
    }

    @RegMethod
    public BaseFragment getAlarmBriefInfoFragment(String deviceId) {
        AlarmBriefFragment alarmBriefFragment = new AlarmBriefFragment();
        Bundle bundle = new Bundle();
        // The device id is stored under the KEY_CHANNEL_ID key.
        bundle.putString("KEY_CHANNEL_ID", deviceId);
        alarmBriefFragment.setArguments(bundle);
        return alarmBriefFragment;
    }


}
