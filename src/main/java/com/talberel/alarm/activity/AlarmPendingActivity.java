/*
 * Turns an alarm id and date from the launching intent into full alarm detail and hands it to the
 * detail screen. initData fetches the detail in the background behind a progress indicator. On
 * success the result becomes AlarmHelper's current alarm, AlarmDetailActivity is started and this
 * screen finishes. An empty or missing id finishes the screen at once. A failed query shows a
 * no-result toast and then finishes. Either way this screen never stays open after the lookup.
 */
package com.talberel.alarm.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.ChannelInfo;
import com.android.business.message.MessageModuleImpl;
import com.talberel.alarm.R;
import com.talberel.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import alarm.AlarmHelper;
import exception.BusinessException;
import task.AsyncTaskRunner;

public class AlarmPendingActivity extends BaseActivity {

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_alarm_pending);
    }

    @Override
    protected void initView() {
        List<ChannelInfo> channelInfos = new ArrayList<>();

        // 首先去掉离线设备
        for (int index = channelInfos.size() - 1; index > 0; index--) {
            if (channelInfos.get(index).getState() == ChannelInfo.ChannelState.Offline) {
                channelInfos.remove(index);
            }
        }
    }

    @Override
    protected void initData() {
        final String alarmId = getIntent().getStringExtra("alarm_id");
        // The date is passed to the query as it is; only the id is checked for emptiness.
        final String alarmDate = getIntent().getStringExtra("alarm_date");
        if (!TextUtils.isEmpty(alarmId)) {
            uiProxy.showProgress(true);
            AsyncTaskRunner.submit(new AsyncTaskRunner.ResultTask<AlarmMessageInfo>() {
                @Override
                public AlarmMessageInfo call() throws Exception {
                    AlarmMessageInfo result = MessageModuleImpl.getInstance().getAlarmDetail(alarmId, alarmDate);
                    return result;
                }
            }).subscribe(null, new AsyncTaskRunner.ResultCallback<AlarmMessageInfo>() {
                @Override
                public void onSuccess(AlarmMessageInfo result) {
                    uiProxy.hideProgress();

                    // The intent below carries no extras, so the alarm reaches the detail screen
                    // only through AlarmHelper; this call must come before the screen is started.
                    AlarmHelper.getInstance().setCurrentAlarm(result);
                    Intent intent = new Intent(AlarmPendingActivity.this, AlarmDetailActivity.class);
                    startActivityForResult(intent, 0);

                    // Finishing here keeps this lookup screen out of the back stack behind the
                    // detail screen.
                    finish();
                }

                @Override
                public void onError(BusinessException e) {
                    uiProxy.hideProgress();
                    uiProxy.showToast(R.string.alarm_query_noresult);

                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    protected void initListener() {
    }
}
