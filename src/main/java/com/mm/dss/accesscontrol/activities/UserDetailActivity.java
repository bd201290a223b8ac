/*
 * Shows one door-access person's profile and lets the user delete that person. initData takes the
 * person chosen elsewhere from SelectedPersonHolder and paints an avatar. It then runs a
 * background detail query whose completion fills the text fields, starts loadDepartment, applies
 * one of three card styles chosen by the list entry's card type, and starts loadAccessLogs, whose
 * callbacks end the loading indicator that initData started. useLightTheme, set in initContent,
 * steers avatar placeholders, icon drawables and text colors throughout. Deleting goes through a
 * confirm dialog, and on success the activity returns RESULT_OK with a modified flag.
 */
package com.mm.dss.accesscontrol.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.business.common.ErrorCodeParser;
import com.android.business.entity.AccessControlLogInfo;
import com.android.business.entity.DoorPersonDetailInfo;
import com.android.business.entity.DoorPersonInfo;
import com.android.business.pec.PecModuleImpl;
import com.android.business.pec.PecModuleProxy;
import com.talberel.base.BaseActivity;
import com.talberel.ui.dialog.CommonDialog;
import com.mm.dss.accesscontrol.R;

import layoututils.LayoutUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import task.AsyncTaskRunner;

import accesscontrol.adapter.AccessLogAdapter;

import exception.BusinessException;

import store.DoorStatusStore;
import store.SelectedPersonHolder;

/**
 * Every async callback here checks isFinishing first, so results arriving after the screen has
 * begun closing never touch its views.
 */
public class UserDetailActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private ImageView deleteButton;

    private ImageView avatarView;
    private TextView levelText;
    private TextView nameText;
    private TextView idText;
    private TextView idDetailText;
    private ImageView sexIcon;
    private ImageView fingerprintIcon;
    private ImageView cardIcon;

    private TextView departmentText;
    private TextView departmentDetailText;
    private TextView phoneText;
    private TextView phoneDetailText;
    private TextView emailText;
    private TextView emailDetailText;
    private TextView validPeriodText;
    private TextView validPeriodDetailText;

    private ListView logListView;
    /**
     * Created in initData after the detail query is launched, and filled only by the success
     * callback in loadAccessLogs.
     */
    private AccessLogAdapter logAdapter;
    /**
     * List entry selected before this screen opened. Its card type picks the avatar placeholder
     * and the card style, while the detail record supplies the displayed fields.
     */
    private DoorPersonInfo personInfo;
    /**
     * Set once in initContent. False means the dark palette, the only case where placeholder
     * avatars and explicit text colors are applied.
     */
    private boolean useLightTheme;
    /**
     * Copied from personInfo in initData and reused by the detail, delete, department-log and
     * access-log requests.
     */
    private String personId;
    private RelativeLayout cardDetailLayout;
    /**
     * Formats both valid-period bounds after they are converted from seconds to milliseconds.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    /**
     * Level labels from R.array.userlevel, indexed directly by the detail card type, so that value
     * must fall inside the array's bounds.
     */
    private String[] userLevels;


    @Override
    protected void initContent() {
        setContentView(R.layout.activity_user_detail);
        // Theme is read once here. Later methods read the field instead of asking LayoutUtils
        // again, so this must run before initData and the style methods.
        if (!LayoutUtils.isLightTheme(this)) {
            useLightTheme = false;
        } else {
            useLightTheme = true;
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes without calling setResult, so the caller receives no modified flag.
        if (v == backButton) {
            finish();
        } else if (v == deleteButton) {
            // Deletion is reached only through this confirmation. The cancel button has no
            // listener attached, and only the positive button calls deleteUser.
            CommonDialog dialog = new CommonDialog();
            dialog.setMessage(getString(R.string.access_delete_user));
            dialog.setNegativeButton(R.string.common_cancel, null);
            dialog.setPositiveButton(R.string.common_sure, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteUser();
                }
            });
            dialog.show(getSupportFragmentManager(), getClass().getName());
        }
    }

    @Override
    protected void initData() {

        userLevels = AppContext.getResources().getStringArray(R.array.userlevel);

        // A null holder value would make the next line throw, so the selected person must be
        // stored before this activity starts.
        personInfo = SelectedPersonHolder.getInstance().getPerson();
        personId = personInfo.getPersonId();
        // A cached bitmap for the icon URL wins. Otherwise the dark theme gets a placeholder by
        // card type, and the light theme keeps the layout's own image.
        Bitmap iconBitmap = DoorStatusStore.getIconBitmap(personInfo.getIconUrl());
        if (iconBitmap != null) {
            avatarView.setImageBitmap(iconBitmap);
        } else {
            if (!useLightTheme) {
                if (personInfo.getCardType() == 4) { // vip卡
                    avatarView.setImageResource(R.mipmap.user_details_bg2);
                } else if (personInfo.getCardType() == 1) { // 黑名单
                    avatarView.setImageResource(R.mipmap.user_details_bg3);
                } else {
                    avatarView.setImageResource(R.mipmap.user_details_bg1);
                }
            }
        }
        // The indicator stays up across the detail query. It is hidden by the callbacks of
        // loadAccessLogs or by a failure below, never by the department lookup.
        uiProxy.showLoading();
        AsyncTaskRunner.create(new AsyncTaskRunner.Task() {

            @Override
            public void run() throws Exception {
                // Nothing is returned here. onComplete reads the detail back through
                // PecModuleProxy using the same personId.
                PecModuleImpl.getInstance().queryDoorPersonDetail(personId);
            }
        }).start(this, new AsyncTaskRunner.CompletionCallback() {
            @Override
            public void onComplete() {
                if (isFinishing()) {
                    return;
                }
                try {
                    DoorPersonDetailInfo personDetailInfo = PecModuleProxy.instance().getDoorPersonDetail(personId);
                    // Both name parts are joined by a space and then trimmed, so first name "Ann"
                    // with an empty last name becomes "Ann" rather than "Ann ".
                    String userName = (personDetailInfo.getFirstName() + " " + personDetailInfo.getLastName()).trim();
                    String userId = personDetailInfo.getPersonId();
                    nameText.setText(userName);
                    idDetailText.setText(userId);
                    // Runs its own background lookup, so the department text fills in whenever
                    // that finishes, independent of the rest of this callback.
                    loadDepartment(personDetailInfo.getDepartmentId());
                    phoneDetailText.setText(personDetailInfo.getTelNumber());
                    emailDetailText.setText(personDetailInfo.getEmail());
                    // Initial and expired times are seconds. The L suffix keeps the product long,
                    // so 1,600,000,000 s becomes 1,600,000,000,000 ms without int overflow before
                    // Date receives it.
                    validPeriodDetailText.setText(dateFormat.format(new Date(personDetailInfo.getInitialTime() * 1000L)) + "--" + dateFormat.format(new Date(personDetailInfo.getExpiredTime() * 1000L)));
                    // Style is picked from the list entry's card type, matching the avatar
                    // placeholder choice, while the level label inside each style uses the detail
                    // record's card type.
                    if (personInfo.getCardType() == 4) { // vip卡
                        applyVipCardStyle(personDetailInfo);
                    } else if (personInfo.getCardType() == 1) { // 黑名单
                        applyBlackCardStyle(personDetailInfo);
                    } else {
                        applyCommonCardStyle(personDetailInfo);
                    }
                    // Started last, so the loading indicator clears only after this request ends.
                    loadAccessLogs(personDetailInfo);
                } catch (BusinessException e) {
                    e.printStackTrace();
                    uiProxy.hideLoading();
                    uiProxy.showToast(ErrorCodeParser.getErrorDesc(e.errorCode));
                }

            }

            @Override
            public void onError(BusinessException e) {
                if (isFinishing()) {
                    return;
                }
                // The detail query failed, so no follow-up request exists to hide the indicator,
                // and it is hidden here.
                uiProxy.hideLoading();
                uiProxy.showToast(ErrorCodeParser.getErrorDesc(e.errorCode));
            }
        });

        // Attached after the query is launched. The success callback of loadAccessLogs writes into
        // logAdapter, so it must exist before that callback fires.
        logAdapter = new AccessLogAdapter(this);
        logListView.setAdapter(logAdapter);
    }

    private void deleteUser() {
        // deleteDoorPeople takes a list, and this screen always passes a single entry: its own
        // person.
        final List<String> targetIds = new ArrayList<>();
        targetIds.add(personId);
        AsyncTaskRunner.create(new AsyncTaskRunner.Task() {
            @Override
            public void run() throws Exception {
                PecModuleImpl.getInstance().deleteDoorPeople(targetIds);
            }
        }).start(this, new AsyncTaskRunner.CompletionCallback() {
            @Override
            public void onComplete() {
                if (isFinishing()) {
                    return;
                }
                // Success reports and closes with a result. On error the screen stays open, so the
                // user can try again from the delete button.
                uiProxy.showToastRes(R.string.access_deleuser_success);
                finishWithModifiedResult();
            }

            @Override
            public void onError(BusinessException e) {
                if (isFinishing()) {
                    return;
                }
                // No loading indicator is shown for deletion, so only the error toast is needed
                // here.
                uiProxy.showToast(ErrorCodeParser.getErrorDesc(e.errorCode));
            }
        });
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // Views are bound here, and initListener, initData and the style methods dereference these
        // fields, so this must run before them.
        backButton = (ImageView) findViewById(R.id.iv_back);
        deleteButton = (ImageView) findViewById(R.id.iv_delete);
        cardDetailLayout = (RelativeLayout) findViewById(R.id.rly_card_detail);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        levelText = (TextView) findViewById(R.id.txt_level);
        nameText = (TextView) findViewById(R.id.txt_name);
        idText = (TextView) findViewById(R.id.txt_id);
        idDetailText = (TextView) findViewById(R.id.txt_id_detail);
        sexIcon = (ImageView) findViewById(R.id.iv_sex);
        fingerprintIcon = (ImageView) findViewById(R.id.iv_fingerprint);
        cardIcon = (ImageView) findViewById(R.id.iv_card);

        departmentText = (TextView) findViewById(R.id.txt_department);
        departmentDetailText = (TextView) findViewById(R.id.txt_department_detail);
        phoneText = (TextView) findViewById(R.id.txt_phone);
        phoneDetailText = (TextView) findViewById(R.id.txt_phone_detail);
        emailText = (TextView) findViewById(R.id.txt_email);
        emailDetailText = (TextView) findViewById(R.id.txt_email_detail);
        validPeriodText = (TextView) findViewById(R.id.txt_validperiod);
        validPeriodDetailText = (TextView) findViewById(R.id.txt_validperiod_detail);
        logListView = (ListView) findViewById(R.id.lv_userdetail);
    }

    private void finishWithModifiedResult() {
        Intent intent = new Intent();
        // Sent only on a successful delete, together with RESULT_OK, so the launching screen can
        // tell that a person was removed.
        intent.putExtra("Key_Person_Modify", true);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void loadAccessLogs(final DoorPersonDetailInfo personDetailInfo) {
        // A week in ms is 1000*60*60*24*7 = 604,800,000, which still fits in int. Subtracting it
        // from the long current time and dividing by 1000 gives a seconds string, the same unit as
        // endTime.
        final String startTime = (System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 7) / 1000 + "";// 一周前
        final String endTime = System.currentTimeMillis() / 1000 + ""; // 当前时间
        AsyncTaskRunner.createForResult(new AsyncTaskRunner.ResultTask<List<AccessControlLogInfo>>() {
            @Override
            public List<AccessControlLogInfo> call() throws Exception {

                // The log query is scoped by personId plus the door channel ids and device codes
                // taken from the detail record passed in.
                List<AccessControlLogInfo> records = PecModuleImpl.getInstance().queryDoorControlLogByPerson(1, 30, startTime, endTime, personId, personDetailInfo.getDoorChannelIds(), personDetailInfo.getDoorDeviceCodes());
                return records;
            }
        }).startForResult(this, new AsyncTaskRunner.ResultCallback<List<AccessControlLogInfo>>() {

            @Override
            public void onSuccess(List<AccessControlLogInfo> result) {
                if (isFinishing()) {
                    return;
                }
                // Hidden before the copy, so the indicator clears even if the result cannot be
                // shown.
                uiProxy.hideLoading();
                try {
                    // Copied element by element into a fresh list. A null result makes the loop
                    // throw, which the catch below swallows, so setLogs is skipped and the adapter
                    // keeps its previous logs.
                    List<AccessControlLogInfo> guardRecords = new ArrayList<>();
                    for (AccessControlLogInfo record : result) {
                        guardRecords.add(record);
                    }
                    logAdapter.setLogs(guardRecords);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(BusinessException e) {
                if (isFinishing()) {
                    return;
                }
                uiProxy.hideLoading();
                uiProxy.showToast(ErrorCodeParser.getErrorDesc(e.errorCode));
            }
        });

    }

    private void loadDepartment(final String departmentId) {
        AsyncTaskRunner.createForResult(new AsyncTaskRunner.ResultTask<String>() {

            @Override
            public String call() throws Exception {
                // The department name is looked up first. Only when it is null or empty is
                // queryDoorDepartment called with an empty string and the lookup repeated, and
                // even then the result may still be null or empty.
                String departmentName = PecModuleImpl.getInstance().getPersonDepartment(departmentId);
                if (departmentName == null || TextUtils.isEmpty(departmentName)) {
                    PecModuleImpl.getInstance().queryDoorDepartment("");
                    departmentName = PecModuleImpl.getInstance().getPersonDepartment(departmentId);
                }
                return departmentName;
            }

        }).startForResult(this, new AsyncTaskRunner.ResultCallback<String>() {

            @Override
            public void onSuccess(String department) {
                if (isFinishing()) {
                    return;
                }
                // A null or empty name leaves the department field blank, since TextView shows
                // null text as empty.
                departmentDetailText.setText(department);
            }

            @Override
            public void onError(BusinessException e) {
                if (isFinishing()) {
                    return;
                }
            }
        });
    }

    // 门禁黑卡
    private void applyBlackCardStyle(DoorPersonDetailInfo personDetailInfo) {
        // Black style uses the white icon set in both themes. Gender 0 and 1 each pick an icon, 2
        // hides it, and any other value leaves the icon as the layout set it.
        if (personDetailInfo.getGender() == 0) {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(R.mipmap.list_female_white);
        } else if (personDetailInfo.getGender() == 1) {
            sexIcon.setVisibility(View.VISIBLE);
            sexIcon.setImageResource(R.mipmap.list_male_white);
        } else if (personDetailInfo.getGender() == 2) {
            sexIcon.setVisibility(View.GONE);
        }
        // Fingerprint and card icons show only for a positive count. Zero or a negative count
        // hides them.
        if (personDetailInfo.getFingerPrints() > 0) {
            fingerprintIcon.setImageResource(R.mipmap.list_fingerprint_white);
            fingerprintIcon.setVisibility(View.VISIBLE);
        } else {
            fingerprintIcon.setVisibility(View.GONE);
        }
        if (personDetailInfo.getCardNum() > 0) {
            cardIcon.setImageResource(R.mipmap.list_card_white);
            cardIcon.setVisibility(View.VISIBLE);
        } else {
            cardIcon.setVisibility(View.GONE);
        }
        cardDetailLayout.setBackgroundResource(R.mipmap.user_card_bg33);
        // Indexes userLevels by the detail card type, so a card type of 1 reads entry 1 of the
        // array.
        levelText.setText(userLevels[personDetailInfo.getCardType()]);
        levelText.setBackgroundResource(R.drawable.shape_userlevel_black);
        // Text colors are set only in the dark theme. In the light theme the layout's own colors
        // remain.
        if (!useLightTheme) {
            levelText.setTextColor(getResources().getColor(R.color.C_T0));
            nameText.setTextColor(getResources().getColor(R.color.C_T0));
            departmentDetailText.setTextColor(getResources().getColor(R.color.C_T0));
            phoneDetailText.setTextColor(getResources().getColor(R.color.C_T0));
            emailDetailText.setTextColor(getResources().getColor(R.color.C_T0));

            idText.setTextColor(getResources().getColor(R.color.C_b3ffffff));
            idDetailText.setTextColor(getResources().getColor(R.color.C_b3ffffff));
            departmentText.setTextColor(getResources().getColor(R.color.C_b3ffffff));
            phoneText.setTextColor(getResources().getColor(R.color.C_b3ffffff));
            emailText.setTextColor(getResources().getColor(R.color.C_b3ffffff));
            validPeriodText.setTextColor(getResources().getColor(R.color.C_b3ffffff));
            validPeriodDetailText.setTextColor(getResources().getColor(R.color.C_b3ffffff));
        }
    }

    // 门禁普通卡
    private void applyCommonCardStyle(DoorPersonDetailInfo personDetailInfo) {
        // The dark theme keeps whatever fingerprint and card drawables the layout declares and
        // only toggles their visibility. The light branch swaps in the white drawables.
        if (!useLightTheme) {
            if (personDetailInfo.getGender() == 0) {
                sexIcon.setVisibility(View.VISIBLE);
                sexIcon.setImageResource(R.mipmap.list_female);
            } else if (personDetailInfo.getGender() == 1) {
                sexIcon.setVisibility(View.VISIBLE);
                sexIcon.setImageResource(R.mipmap.list_male);
            } else if (personDetailInfo.getGender() == 2) {
                sexIcon.setVisibility(View.GONE);
            }
            if (personDetailInfo.getFingerPrints() > 0) {
                fingerprintIcon.setVisibility(View.VISIBLE);
            } else {
                fingerprintIcon.setVisibility(View.GONE);
            }
            if (personDetailInfo.getCardNum() > 0) {
                cardIcon.setVisibility(View.VISIBLE);
            } else {
                cardIcon.setVisibility(View.GONE);
            }
        } else {
            if (personDetailInfo.getGender() == 0) {
                sexIcon.setVisibility(View.VISIBLE);
                sexIcon.setImageResource(R.mipmap.list_female_white);
            } else if (personDetailInfo.getGender() == 1) {
                sexIcon.setVisibility(View.VISIBLE);
                sexIcon.setImageResource(R.mipmap.list_male_white);
            } else if (personDetailInfo.getGender() == 2) {
                sexIcon.setVisibility(View.GONE);
            }
            if (personDetailInfo.getFingerPrints() > 0) {
                fingerprintIcon.setVisibility(View.VISIBLE);
                fingerprintIcon.setImageResource(R.mipmap.list_fingerprint_white);
            } else {
                fingerprintIcon.setVisibility(View.GONE);
            }
            if (personDetailInfo.getCardNum() > 0) {
                cardIcon.setVisibility(View.VISIBLE);
                cardIcon.setImageResource(R.mipmap.list_card_white);
            } else {
                cardIcon.setVisibility(View.GONE);
            }
        }
        // Common style has its own card background and level shape, and a dark-theme palette that
        // differs from the black style's.
        cardDetailLayout.setBackgroundResource(R.mipmap.user_card_bg11);
        levelText.setText(userLevels[personDetailInfo.getCardType()]);
        levelText.setBackgroundResource(R.drawable.shape_userlevel_common);
        if (!useLightTheme) {
            levelText.setTextColor(getResources().getColor(R.color.C_T1));
            nameText.setTextColor(getResources().getColor(R.color.C_T1));
            departmentDetailText.setTextColor(getResources().getColor(R.color.C_T1));
            phoneDetailText.setTextColor(getResources().getColor(R.color.C_T1));
            emailDetailText.setTextColor(getResources().getColor(R.color.C_T1));
            idText.setTextColor(getResources().getColor(R.color.C_T1));
            idDetailText.setTextColor(getResources().getColor(R.color.C_T1));
            departmentText.setTextColor(getResources().getColor(R.color.C_T2));
            phoneText.setTextColor(getResources().getColor(R.color.C_T2));
            emailText.setTextColor(getResources().getColor(R.color.C_T2));
            validPeriodText.setTextColor(getResources().getColor(R.color.C_T2));
            validPeriodDetailText.setTextColor(getResources().getColor(R.color.C_T2));
        }
    }

    // 门禁VIP卡
    private void applyVipCardStyle(DoorPersonDetailInfo personDetailInfo) {
        // VIP style sets an explicit drawable for each icon in both themes, unlike the dark branch
        // of the common style.
        if (!useLightTheme) {
            if (personDetailInfo.getGender() == 0) {
                sexIcon.setVisibility(View.VISIBLE);
                sexIcon.setImageResource(R.mipmap.list_female);
            } else if (personDetailInfo.getGender() == 1) {
                sexIcon.setVisibility(View.VISIBLE);
                sexIcon.setImageResource(R.mipmap.list_male);
            } else if (personDetailInfo.getGender() == 2) {
                sexIcon.setVisibility(View.GONE);
            }
            if (personDetailInfo.getFingerPrints() > 0) {
                fingerprintIcon.setImageResource(R.mipmap.list_fingerprint);
                fingerprintIcon.setVisibility(View.VISIBLE);
            } else {
                fingerprintIcon.setVisibility(View.GONE);
            }
            if (personDetailInfo.getCardNum() > 0) {
                cardIcon.setImageResource(R.mipmap.list_card);
                cardIcon.setVisibility(View.VISIBLE);
            } else {
                cardIcon.setVisibility(View.GONE);
            }
        } else {
            if (personDetailInfo.getGender() == 0) {
                sexIcon.setVisibility(View.VISIBLE);
                sexIcon.setImageResource(R.mipmap.list_female_white);
            } else if (personDetailInfo.getGender() == 1) {
                sexIcon.setVisibility(View.VISIBLE);
                sexIcon.setImageResource(R.mipmap.list_male_white);
            } else if (personDetailInfo.getGender() == 2) {
                sexIcon.setVisibility(View.GONE);
            }
            if (personDetailInfo.getFingerPrints() > 0) {
                fingerprintIcon.setImageResource(R.mipmap.list_fingerprint_white);
                fingerprintIcon.setVisibility(View.VISIBLE);
            } else {
                fingerprintIcon.setVisibility(View.GONE);
            }
            if (personDetailInfo.getCardNum() > 0) {
                cardIcon.setImageResource(R.mipmap.list_card_white);
                cardIcon.setVisibility(View.VISIBLE);
            } else {
                cardIcon.setVisibility(View.GONE);
            }
        }

        cardDetailLayout.setBackgroundResource(R.mipmap.user_card_bg22);
        levelText.setText(userLevels[personDetailInfo.getCardType()]);
        levelText.setBackgroundResource(R.drawable.shape_userlevel_vip);

        // Same dark-theme palette as the common style except for the level label, which takes
        // C_T0.
        if (!useLightTheme) {
            levelText.setTextColor(getResources().getColor(R.color.C_T0));
            nameText.setTextColor(getResources().getColor(R.color.C_T1));
            departmentDetailText.setTextColor(getResources().getColor(R.color.C_T1));
            phoneDetailText.setTextColor(getResources().getColor(R.color.C_T1));
            emailDetailText.setTextColor(getResources().getColor(R.color.C_T1));
            idText.setTextColor(getResources().getColor(R.color.C_T1));
            idDetailText.setTextColor(getResources().getColor(R.color.C_T1));
            departmentText.setTextColor(getResources().getColor(R.color.C_T2));
            phoneText.setTextColor(getResources().getColor(R.color.C_T2));
            emailText.setTextColor(getResources().getColor(R.color.C_T2));
            validPeriodText.setTextColor(getResources().getColor(R.color.C_T2));
            validPeriodDetailText.setTextColor(getResources().getColor(R.color.C_T2));
        }
    }


}
