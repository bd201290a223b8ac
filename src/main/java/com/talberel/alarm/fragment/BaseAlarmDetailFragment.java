/*
 * Shared logic for alarm detail pages. Subclasses assign the protected views, alarmInfo and
 * alarmCode, then call refreshButtons, which sets the visibility of the claim, handle and
 * more-info controls and ends in updateDealInfo to show the handler and message. initData loads
 * the signed-in user's name, which refreshButtons compares with the handler. claimAlarm sends the
 * claim in the background and closes the activity on success; a status-changed result for request
 * 2 marks the alarm claimed and refreshes the controls.
 */
package com.talberel.alarm.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.message.MessageModuleImpl;
import com.android.business.message.ability.MessageModuleAbilityIndex;
import com.talberel.alarm.R;
import com.talberel.base.BaseFragment;

import alarm.AlarmHelper;

import app.alarm.AlarmTypeCatalog;

import task.AsyncTaskRunner;

import exception.BusinessException;

public abstract class BaseAlarmDetailFragment extends BaseFragment {
    protected ImageView moreHandleImage;
    protected TextView handleStatusText;
    protected Button handleButton;
    protected Button claimButton;
    protected TextView dealTitleText;
    protected RelativeLayout handleInfoLayout;
    protected TextView dealUserText;
    protected TextView dealContentText;
    protected String alarmCode;
    protected AlarmMessageInfo alarmInfo;

    /**
     * Set true on a successful claim or on a status-changed result; subclasses report it through
     * isAlarmClaimed.
     */
    protected boolean claimed;
    protected String currentUserName;


    public void refreshButtons() {
        // Claim is offered only when the alarm allows it and it is still unprocessed.
        boolean canClaim = alarmInfo.isShowClaim() && alarmInfo.getDealWith() == AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED;
        claimButton.setVisibility(canClaim ? View.VISIBLE : View.GONE);
        // Behavior and zone alarm types get no more-info icon.
        if (AlarmTypeCatalog.behaviorAlarmIds.contains(alarmInfo.getAlarmType()) || AlarmTypeCatalog.zoneAlarmIds.contains(alarmInfo.getAlarmType())) {
            moreHandleImage.setVisibility(View.GONE);
        } else {
            moreHandleImage.setVisibility(View.VISIBLE);
        }
        // The handle button is hidden when the alarm is resolved, suggested or ignored, or pending
        // for someone else; nothing here shows it again.
        if (alarmInfo.getDealWith() == AlarmDealwithType.ALARM_DEALWITH_RESOLVE
                || alarmInfo.getDealWith() == AlarmDealwithType.ALARM_DEALWITH_SUGGESTTED
                || alarmInfo.getDealWith() == AlarmDealwithType.ALARM_DEALWITH_IGNORED
                || (alarmInfo.getDealWith() == AlarmDealwithType.ALARM_DEALWITH_PENDING && !TextUtils.equals(alarmInfo.getHandleUser(), currentUserName))) {
            handleButton.setVisibility(View.GONE);
        }
        updateDealInfo();
    }

    public void updateDealInfo() {
        // The deal section shows when there is a message or the alarm is no longer unprocessed.
        if (!TextUtils.isEmpty(alarmInfo.getMessage()) || alarmInfo.getDealWith() != AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED) {
            dealUserText.setVisibility(View.VISIBLE);
            dealUserText.setText(getString(R.string.alarm_handle_user) + alarmInfo.getHandleUser());
            String message = alarmInfo.getMessage();
            // For forwarded messages only the text after the last '$' is kept, so "x$forward$done"
            // becomes "done" and "x$forward$" becomes empty.
            if (!TextUtils.isEmpty(message) && message.contains("$forward$")) {
                if (message.lastIndexOf("$") == message.length()) {
                    message = "";
                } else {
                    message = message.substring(message.lastIndexOf("$") + 1);
                }
                if (message.lastIndexOf("$") == 0) {
                    message = getString(R.string.alarm_handle_dispatch);
                }
            }
            dealContentText.setText(!TextUtils.isEmpty(message) ? message : "");
            dealTitleText.setVisibility(View.VISIBLE);
            handleInfoLayout.setVisibility(View.VISIBLE);
        } else {
            dealTitleText.setVisibility(View.GONE);
            handleInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        try {
            // On failure the name stays null, and pending alarms then keep the handle button only
            // if their handler is also null.
            currentUserName = MessageModuleAbilityIndex.getUserInfo().getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void claimAlarm() {
        baseUiProxy.showProgressDialog();
        AsyncTaskRunner.run(new AsyncTaskRunner.Task() {
            @Override
            public void run() throws Exception {
                // The claim is sent as a deal call carrying confirm info built by AlarmHelper.
                MessageModuleImpl.getInstance().dealMsg(alarmCode, alarmInfo, AlarmHelper.buildConfirmInfo(alarmInfo));
            }
        }).withCompletion(this, new AsyncTaskRunner.CompletionCallback() {
            @Override
            public void onSuccess() {
                baseUiProxy.dismissProgressDialog();
                claimed = true;
                baseUiProxy.showToastRes(R.string.alarm_claim_success);
                // Returns RESULT_OK with "Key_Alarm_Status_Changed" taken from the subclass's
                // isAlarmClaimed.
                getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("Key_Alarm_Status_Changed", isAlarmClaimed()));
                getActivity().finish();
            }

            @Override
            public void onFailure(BusinessException exception) {
                baseUiProxy.dismissProgressDialog();
                baseUiProxy.showToastRes(R.string.alarm_claim_failed);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                // Missing data counts as no change.
                boolean statusChanged = data != null && data.getBooleanExtra("Key_Alarm_Status_Changed", false);
                if (statusChanged) {
                    claimed = true;
                    refreshButtons();
                }
        }
    }

    public abstract boolean isAlarmClaimed();
}
