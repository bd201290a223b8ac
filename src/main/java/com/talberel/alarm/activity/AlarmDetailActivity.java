/*
 * Hosts the detail fragment for the alarm stored in AlarmHelper and tells its caller whether the
 * alarm was claimed. Messages whose group id is "18" or "19" get FaceAlarmDetailFragment and all
 * others get AlarmDetailFragment. Both fragments receive the history and hide-forward flags from
 * the launching intent.
 */
package com.talberel.alarm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.business.entity.AlarmMessageInfo;
import com.talberel.alarm.R;
import com.talberel.alarm.fragment.AlarmDetailFragment;
import com.talberel.alarm.fragment.BaseAlarmDetailFragment;
import com.talberel.alarm.fragment.FaceAlarmDetailFragment;
import com.talberel.base.BaseActivity;
import com.talberel.ui.title.CommonTitle;

import alarm.AlarmHelper;

public class AlarmDetailActivity extends BaseActivity {

    private BaseAlarmDetailFragment detailFragment;
    private CommonTitle titleBar;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_alarm_detail);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return for request code 3 makes the fragment re-evaluate its buttons, whatever the
        // result code.
        if (requestCode == 3) {
            detailFragment.refreshButtons();
        }
    }

    private void finishWithResult() {
        // The fragment's claimed state is sent as the status-changed flag, so a claim made here
        // triggers the caller's reload.
        setResult(Activity.RESULT_OK, new Intent().putExtra("Key_Alarm_Status_Changed", detailFragment.isAlarmClaimed()));
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    @Override
    protected void initData() {
        boolean fromHistory = getIntent().getBooleanExtra("Key_Detail_From_History", false);
        boolean hideForward = getIntent().getBooleanExtra("Key_Hide_Forward", false);

        AlarmMessageInfo alarm = AlarmHelper.getInstance().getCurrentAlarm();
        if(alarm.getMsgGroupInfo() != null
                && (TextUtils.equals(alarm.getMsgGroupInfo().getId(), "18")
                    || TextUtils.equals(alarm.getMsgGroupInfo().getId(), "19"))) {
            detailFragment = new FaceAlarmDetailFragment();
        } else {
            detailFragment = new AlarmDetailFragment();
        }
        Bundle args = new Bundle();
        args.putBoolean("Key_Detail_From_History", fromHistory);
        args.putBoolean("Key_Hide_Forward", hideForward);
        detailFragment.setArguments(args);
        // replace swaps out any fragment already in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_alarm_detail, detailFragment).commit();
    }

    @Override
    protected void initListener() {
        // Only the left title button (index 0) is handled; it finishes with the same result as
        // back.
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int i) {
                if(i == 0) {
                    finishWithResult();
                }
            }
        });
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.title_alarm_detail);
    }
}
