/*
 * Lets the user choose how to handle the alarm stored in AlarmHelper, optionally forward it to
 * another user, add a remark and submit it. initData reads the alarm and decides whether the form
 * is read-only. The wheel dialog sets dealType, and choosing dispatch also opens the user picker
 * under request code 4. The submit title button validates the form before dealMsg runs in the
 * background. On success, and on back, the screen finishes with a Key_Alarm_Status_Changed flag
 * that tells the caller whether to reload.
 */
package com.talberel.alarm.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.business.entity.AlarmConfirmInfo;
import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.message.MessageModuleImpl;
import com.android.business.message.ability.MessageModuleAbilityIndex;
import com.talberel.alarm.R;
import com.talberel.base.BaseActivity;
import com.talberel.ui.dialog.BottomWheelDialog;
import com.talberel.ui.itemview.CommonItemView;
import com.talberel.ui.title.CommonTitle;

import java.util.ArrayList;
import java.util.List;

import alarm.AlarmHelper;

import app.msggroup.MsgGroupFacade;

import task.AsyncTaskRunner;

import exception.BusinessException;

public class AlarmDealActivity extends BaseActivity implements View.OnClickListener, CommonTitle.OnTitleClickListener {

    private CommonTitle titleBar;
    private CommonItemView handleTypeItem;
    private CommonItemView userSelectItem;
    private EditText remarkEdit;
    private TextView remarkLengthText;
    private AlarmMessageInfo alarmInfo;
    /**
     * Selected handling type; it is null until a type is chosen on the wheel or preset from an
     * already handled alarm, and submission is refused while it is null.
     */
    private AlarmDealwithType dealType;

    private BottomWheelDialog handleTypeDialog;

    /**
     * When true, the dispatch choice is left out of the handling wheel.
     */
    private boolean hideForward;
    /**
     * User chosen in the picker, sent as the handle user only for dispatch.
     */
    private String selectedUser;
    /**
     * Login name of the current user; stays null if the lookup fails.
     */
    private String currentUser;
    private String alarmTypeName;
    /**
     * Set only after a successful submit, so a plain back press reports false.
     */
    private boolean statusChanged;
    /**
     * Wheel entries in the same order as the labels shown, so a wheel index maps straight to a
     * type.
     */
    private List<AlarmDealwithType> dealTypes = new ArrayList<>();

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_alarm_deal);
    }

    private void finishWithResult() {
        // Always reports RESULT_OK; the caller decides from the flag alone.
        setResult(Activity.RESULT_OK, new Intent().putExtra("Key_Alarm_Status_Changed", statusChanged));
        finish();
    }

    private void startUserSelect() {
        // The current choice is passed in so the picker can show it; the answer comes back through
        // onActivityResult with code 4.
        startActivityForResult(new Intent(this, AlarmUserActivity.class)
                .putExtra("Key_Alarm_User", selectedUser), 4);
    }

    private void submitDeal() {
        // Nothing is sent when no alarm was loaded.
        if (alarmInfo != null) {
            AlarmConfirmInfo confirmInfo = new AlarmConfirmInfo();
            fillConfirmInfo(confirmInfo, alarmInfo);
            uiProxy.showProgressDialog(R.string.alarm_processing);
            // dealMsg runs off the UI thread behind a progress dialog; a failure keeps the screen
            // open for another try.
            AsyncTaskRunner.create(new AsyncTaskRunner.Task() {

                @Override
                public void run() throws Exception {
                    MessageModuleImpl.getInstance().dealMsg(alarmTypeName, alarmInfo, confirmInfo);
                }
            }).execute(this, new AsyncTaskRunner.CompletionCallback() {
                @Override
                public void onFailure(BusinessException businessException) {
                    uiProxy.dismissProgressDialog();
                    uiProxy.showToast(R.string.alarm_handle_failed);
                }

                @Override
                public void onComplete() {
                    uiProxy.dismissProgressDialog();
                    statusChanged = true;
                    finishWithResult();
                }
            });
        }
    }

    private void fillConfirmInfo(AlarmConfirmInfo confirmInfo, AlarmMessageInfo msg) {
        confirmInfo.alarmId = msg.getAlarmId();
        confirmInfo.alarmCode = msg.getAlarmCode();
        confirmInfo.dispatchUser = currentUser;
        // Dispatch hands the alarm to selectedUser; every other type records the current user as
        // both dispatcher and handler.
        confirmInfo.handleUser = dealType == AlarmDealwithType.ALARM_DEALWITH_PENDING ? selectedUser : confirmInfo.dispatchUser;
        // An empty remark is sent as an empty string rather than left unset.
        if (!TextUtils.isEmpty(remarkEdit.getText().toString())) {
            confirmInfo.alarmMessage = remarkEdit.getText().toString();
        } else {
            confirmInfo.alarmMessage = "";
        }
        confirmInfo.alarmSrcDevId = msg.getAlarmSourceId();
        confirmInfo.alarmType = msg.getAlarmType();
        confirmInfo.dealWith = AlarmDealwithType.parseToInt(dealType);
        confirmInfo.alarmOccurTime = msg.getTime();
        confirmInfo.comment = msg.getComment();
        confirmInfo.channelNo = msg.getChannelNum();
        // The occurrence time is sent twice, once raw and once as its decimal string.
        confirmInfo.alarmDate = String.valueOf(msg.getTime());
        confirmInfo.fenceAlarmId = msg.getFenceAlarmId();
    }

    @Override
    public void onTitleClick(int i) {
        // Index 0 is the left title button, which finishes without setting a result, so the caller
        // receives no data and does not reload; index 1 submits.
        if (i == 0) {
            finish();
        } else if (i == 1) {
            // Checks run in order and stop at the first failure: a type must be chosen, the remark
            // may hold at most 255 characters, and dispatch needs a user.
            if (dealType == null) {
                uiProxy.showToast(R.string.alarm_select_type);
                return;
            }
            if (remarkEdit.getText().length() > 255) {
                uiProxy.showToast(R.string.alarm_remark_size);
                return;
            }
            if (dealType == AlarmDealwithType.ALARM_DEALWITH_PENDING
                    && TextUtils.isEmpty(selectedUser)) {
                uiProxy.showToast(R.string.alarm_user_select);
                return;
            }
            submitDeal();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; any reply with data replaces the user, and a reply
        // without data keeps the old one.
        if(requestCode == 4 && data != null) {
            selectedUser = data.getStringExtra("Key_Alarm_User");
            userSelectItem.setRightText(selectedUser);
        }
    }

    @Override
    public void onBackPressed() {
        // Routes back presses through finishWithResult so the caller always gets the flag.
        finishWithResult();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.item_handle_type) {
            // The dialog and its lists are built once, on the first tap, and reused after that.
            if (handleTypeDialog == null) {
                List<String> strings = new ArrayList<>();
                dealTypes = AlarmHelper.getDealwithTypes();
                // Fence and ADAS alarms (hideForward) are not forwarded, so their wheel does not list dispatch.
                if (hideForward) dealTypes.remove(AlarmDealwithType.ALARM_DEALWITH_PENDING);
                for (AlarmDealwithType dealwithType : dealTypes) {
                    if (dealwithType == AlarmDealwithType.ALARM_DEALWITH_PENDING) {
                        strings.add(getString(R.string.alarm_handle_dispatch));
                    } else {
                        strings.add(getString(AlarmHelper.getDealwithTypeText(dealwithType)));
                    }
                }
                handleTypeDialog = BottomWheelDialog.newInstance(getString(R.string.alarm_history_select_handle_type), strings);
                handleTypeDialog.setOnSelectListener(new BottomWheelDialog.OnWheelSelectListener() {
                    @Override
                    public void onSelect(int i) {
                        // Picking dispatch shows the user row and opens the picker at once; any
                        // other type hides the row.
                        dealType = dealTypes.get(i);
                        if (dealType == AlarmDealwithType.ALARM_DEALWITH_PENDING) {
                            userSelectItem.setVisibility(View.VISIBLE);
                            startUserSelect();
                            handleTypeItem.setRightText(getString(R.string.alarm_handle_dispatch));
                        } else {
                            userSelectItem.setVisibility(View.GONE);
                            handleTypeItem.setRightText(getString(AlarmHelper.getDealwithTypeText(dealType)));
                        }
                    }

                    @Override
                    public void onCancel(int i) {
                    }
                });
            }
            // Showing is skipped while the dialog is already attached or visible, so quick
            // repeated taps open only one copy; the wheel is reset to its first entry each time.
            if (!handleTypeDialog.isAdded() && !handleTypeDialog.isShowingDialog()) {
                handleTypeDialog.setCurrentItem(0);
                handleTypeDialog.show(getSupportFragmentManager(), "mHandleTypeWheel");
            }
        } else if(view.getId() == R.id.item_user_select) {
            startUserSelect();
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if(intent != null) {
            hideForward = intent.getBooleanExtra("Key_Hide_Forward", false);
        }

        alarmInfo = AlarmHelper.getInstance().getCurrentAlarm();

        // This group name is passed to dealMsg together with the alarm on submit.
        alarmTypeName = MsgGroupFacade.getInstance().getMsgGroupName(alarmInfo.getAlarmType());

        try {
            currentUser = MessageModuleAbilityIndex.getUserInfo().getName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        handleTypeItem.setRightText(getString(R.string.common_please_select));
        handleTypeItem.setLeftText(getString(R.string.alarm_handle));
        handleTypeItem.setOnClickListener(this);

        userSelectItem.setLeftText(getString(R.string.alarm_user_select));
        userSelectItem.setOnClickListener(this);

        // For an alarm that is already resolved, ignored or suggested, the stored type is shown
        // and preselected.
        if (alarmInfo.getDealWith() == AlarmDealwithType.ALARM_DEALWITH_RESOLVE
                    || alarmInfo.getDealWith() == AlarmDealwithType.ALARM_DEALWITH_IGNORED
                    || alarmInfo.getDealWith() == AlarmDealwithType.ALARM_DEALWITH_SUGGESTTED) {
            handleTypeItem.setRightText(getString(AlarmHelper.getDealwithTypeText(alarmInfo.getDealWith())));
            dealType = alarmInfo.getDealWith();
        }

        // The form is editable only when the alarm is unprocessed or pending and its handle user
        // is empty or is the current user. For example, a pending alarm handled by another user is
        // read-only.
        boolean readOnly = !((alarmInfo.getDealWith() == AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED || alarmInfo.getDealWith() == AlarmDealwithType.ALARM_DEALWITH_PENDING)
                    && (TextUtils.equals(alarmInfo.getHandleUser(), currentUser) || TextUtils.isEmpty(alarmInfo.getHandleUser())));

        //不可处理
        if (readOnly) {
            // Read-only mode hides the submit title text, locks the remark field showing the
            // stored message and its length, and detaches the click listener from the type row.
            titleBar.setRightTextVisible(View.INVISIBLE);
            remarkEdit.setFocusable(false);
            remarkEdit.setFocusableInTouchMode(false);
            remarkEdit.setText(alarmInfo.getMessage());
            remarkLengthText.setText(remarkEdit.getText().length() + "/255");
            handleTypeItem.setOnClickListener(null);
        }
    }

    @Override
    protected void initListener() {
        titleBar.setOnTitleClickListener(this);
        // Keeps the counter in the form "length/255" after every edit; the 255 limit is enforced
        // at submit, not while typing.
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                remarkLengthText.setText(remarkEdit.getText().length() + "/255");
            }
        });
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.title_alarm_deal);
        handleTypeItem = findViewById(R.id.item_handle_type);
        userSelectItem = findViewById(R.id.item_user_select);
        remarkEdit = findViewById(R.id.edit_handle_remark);
        remarkLengthText = findViewById(R.id.tx_remark_length);

        // Sets up the views that initData and initListener use, so it must run before them.
        titleBar.setLeftTextColor(getResources().getColor(R.color.C_T3));
        titleBar.setRightTextColor(getResources().getColor(R.color.C_T3));
        handleTypeItem.setTextColorRes(this, R.color.C14);
        userSelectItem.setTextColorRes(this, R.color.C14);
    }
}
