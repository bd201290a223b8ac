/*
 * Shows the details of the alarm held by AlarmHelper: header fields, handling status, a stay-count
 * line for one alarm group, and the claim and handle buttons. initView inflates the layout and
 * assigns both this class's views and inherited fields such as handleButton and claimButton, which
 * later steps rely on. initData reads the arguments, fills the header, calls refreshButtons, then
 * starts the loaders. onClick routes the handle, more-info, claim and stay-count taps.
 */
package com.talberel.alarm.fragment;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.AlarmStayNumberRuleInfo;
import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.passenger.PassengerRuleInfo;
import com.android.business.message.MessageModuleImpl;
import com.talberel.alarm.R;
import com.talberel.alarm.activity.AlarmDealActivity;
import com.talberel.alarm.activity.AlarmHandleInfoActivity;
import com.talberel.alarm.activity.AlarmStayRuleDetailActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import appcore.DateUtils;

import alarm.AlarmHelper;

import app.alarm.AlarmTypeCatalog;

import app.msggroup.MsgGroupFacade;

import task.AsyncTaskRunner;

import exception.BusinessException;

public class AlarmDetailFragment extends BaseAlarmDetailMediaFragment implements View.OnClickListener {
    private CollapsingToolbarLayout headerLayout;
    private ImageView iconImage;
    private TextView channelNameText;
    private TextView alarmTypeText;
    private TextView levelText;
    private TextView dateText;
    private TextView stayNumberText;
    private TextView linkChannelText;
    private LinearLayout bottomLayout;

    /**
     * From the argument "Key_Detail_From_History": when set, the header collapses fully and the
     * linked-video list and linked-channel label are hidden.
     */
    private boolean fromHistory;
    /**
     * Forwarded unchanged to AlarmDealActivity.
     */
    private boolean hideForward;

    @Override
    public boolean isAlarmClaimed() {
        // True after a successful claim, or after the deal page reports a status change.
        return claimed;
    }


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent, so layout params declared on the XML root are not applied.
        View view = inflater.inflate(R.layout.fragment_alarm_detail, null, false);
        iconImage = (ImageView) view.findViewById(R.id.img_alarm_icon);
        channelNameText = (TextView) view.findViewById(R.id.tx_channel_name);
        alarmTypeText = (TextView) view.findViewById(R.id.tx_alarm_type);
        levelText = (TextView) view.findViewById(R.id.tx_alarm_level);
        dateText = (TextView) view.findViewById(R.id.tx_alarm_date);
        stayNumberText = (TextView) view.findViewById(R.id.tx_stay_number_info);
        handleStatusText = (TextView) view.findViewById(R.id.tx_handle_status);
        linkChannelText = (TextView) view.findViewById(R.id.tx_link_channel);
        dealTitleText = (TextView) view.findViewById(R.id.tx_deal_title);
        handleInfoLayout = (RelativeLayout) view.findViewById(R.id.layout_handle_info);
        dealUserText = (TextView) view.findViewById(R.id.tx_deal_username);
        dealContentText = (TextView) view.findViewById(R.id.tx_deal_content);
        moreHandleImage = (ImageView) view.findViewById(R.id.img_more_handle_info);
        linkVideoView = (RecyclerView) view.findViewById(R.id.recycler_alarm_link_video);
        mediaView = (RecyclerView) view.findViewById(R.id.recycler_alarm_media);
        bottomLayout = (LinearLayout) view.findViewById(R.id.layout_bottom);
        handleButton = (Button) view.findViewById(R.id.btn_alarm_handle);
        claimButton = (Button) view.findViewById(R.id.btn_alarm_detail_claim);
        headerLayout = (CollapsingToolbarLayout) view.findViewById(R.id.layout_header_toolbar);
        // Linked videos scroll vertically, media horizontally.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        linkVideoView.setLayoutManager(manager);
        LinearLayoutManager manager2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mediaView.setLayoutManager(manager2);
        return view;
    }

    @Override
    protected void initListener() {
        handleButton.setOnClickListener(this);
        claimButton.setOnClickListener(this);
        moreHandleImage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            fromHistory = getArguments().getBoolean("Key_Detail_From_History", false);
            hideForward = getArguments().getBoolean("Key_Hide_Forward", false);
        }
        linkVideoView.setVisibility(fromHistory ? View.GONE : View.VISIBLE);
        if (fromHistory) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) headerLayout.getLayoutParams();
            // EXIT_UNTIL_COLLAPSED makes the header scroll away down to its collapsed height.
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            linkChannelText.setVisibility(View.GONE);
        }
        alarmInfo = AlarmHelper.getInstance().getCurrentAlarm();
        // Group name for this alarm type; loadStayNumberRule compares it with "26".
        alarmCode = MsgGroupFacade.getInstance().getMsgGroupName(alarmInfo.getAlarmType());
        iconImage.setImageResource(AlarmHelper.getInstance().getIconResource(alarmInfo.getMsgGroupInfo().getId()));
        channelNameText.setText(alarmInfo.getName());
        alarmTypeText.setText(AlarmTypeCatalog.getAlarmName(getActivity(), alarmInfo.getAlarmType()));
        levelText.setText(AlarmHelper.getLevelText(alarmInfo.getLevel()));
        levelText.setBackgroundResource(AlarmHelper.getLevelBackground(alarmInfo.getLevel()));
        // Alarm time is in seconds; the 1000L multiplier does the math in long, because an int
        // product would already overflow at 2,147,484 seconds.
        dateText.setText(DateUtils.formatTime(alarmInfo.getTime() * 1000L));
        // Runs before the loaders; it ends in updateDealInfo, which this class overrides.
        refreshButtons();
        loadPictureUrls();
        setupAdapters();
        loadLinkVideos();
        loadAlarmMedia();
        loadStayNumberRule();
    }

    @Override
    public void updateDealInfo() {
        // Sets the status text and color first, then lets the base class fill the deal section.
        handleStatusText.setTextColor(getResources().getColor(AlarmHelper.getDealStatusColor(alarmInfo.getDealWith())));
        handleStatusText.setText(AlarmHelper.getDealStatusText(alarmInfo.getDealWith()));
        super.updateDealInfo();
        // The bottom bar is hidden only when neither button is visible.
        if (claimButton.getVisibility() == View.GONE && handleButton.getVisibility() == View.GONE) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadStayNumberRule() {
        // Only group "26" shows the stay count. A rule already on alarmInfo is reused; otherwise
        // it is queried and stored on alarmInfo. If the query fails, this code never shows the
        // line.
        if (alarmCode.equals("26")) {
            if (alarmInfo.getAlarmStayNumberRuleInfo() != null) {
                showStayNumberRule(alarmInfo.getAlarmStayNumberRuleInfo());
            } else {
                AsyncTaskRunner.runWithResult(new AsyncTaskRunner.ResultTask<AlarmStayNumberRuleInfo>() {
                    @Override
                    public AlarmStayNumberRuleInfo call() throws Exception {
                        return MessageModuleImpl.getInstance().queryAlarmStayNumberRuleInfo(alarmInfo.getAlarmId());
                    }
                }).withCallback(this, new AsyncTaskRunner.ResultCallback<AlarmStayNumberRuleInfo>() {
                    @Override
                    public void onSuccess(AlarmStayNumberRuleInfo result) {
                        // Stored before it is shown, so the tap handler in onClick can read it.
                        alarmInfo.setAlarmStayNumberRuleInfo(result);
                        showStayNumberRule(result);
                    }

                    @Override
                    public void onFailure(BusinessException exception) {
                    }
                });
            }
        }
    }

    private void showStayNumberRule(AlarmStayNumberRuleInfo alarmStayNumberRuleInfo) {
        stayNumberText.setVisibility(View.VISIBLE);
        // Builds label, count, unit, five spaces, threshold label, threshold, unit.
        String text = getString(R.string.stay_number_alarm_people_count) + alarmStayNumberRuleInfo.getStayNumber() + getString(R.string.stay_number_alarm_people) +
                "     " + getString(R.string.stay_number_alarm_threshold) +
                alarmStayNumberRuleInfo.getRuleThreshold() + getString(R.string.stay_number_alarm_people);
        SpannableString spannableString = new SpannableString(text);
        // Red span covers the count and its unit; with a 5-character label, count 12 and a
        // 1-character unit, it spans from 5 to 8.
        int start = getString(R.string.stay_number_alarm_people_count).length();
        int end = start + String.valueOf(alarmStayNumberRuleInfo.getStayNumber()).length() + getString(R.string.stay_number_alarm_people).length();
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), android.R.color.holo_red_light)), start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        stayNumberText.setText(spannableString);
        // The line becomes tappable only here, after a rule exists on alarmInfo, which the rule
        // branch in onClick depends on.
        stayNumberText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_alarm_handle) {
            Intent intent1 = new Intent(getActivity(), AlarmDealActivity.class);
            intent1.putExtra("Key_Hide_Forward", hideForward);
            // Request code 2 is the one onActivityResult in BaseAlarmDetailFragment checks.
            startActivityForResult(intent1, 2);
        } else if (v.getId() == R.id.img_more_handle_info) {
            Intent intent = new Intent(getActivity(), AlarmHandleInfoActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_alarm_detail_claim) {
            // Only unprocessed alarms can be claimed; otherwise a toast explains.
            if (alarmInfo.getDealWith() == AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED) {
                claimAlarm();
            } else {
                baseUiProxy.showToastRes(R.string.alarm_cannot_claim);
            }
        } else if (v.getId() == R.id.tx_stay_number_info) {
            // the rule's own page: its threshold and channels
            PassengerRuleInfo rule = new PassengerRuleInfo();
            // Only the rule's id and name are passed on.
            rule.setRuleId(alarmInfo.getAlarmStayNumberRuleInfo().getRuleId());
            rule.setRuleName(alarmInfo.getAlarmStayNumberRuleInfo().getRuleName());
            startActivity(new Intent(getActivity(), AlarmStayRuleDetailActivity.class).putExtra("PassengerRuleInfo", rule));
        }
    }
}
