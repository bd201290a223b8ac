/*
 * Builds and submits an alarm search panel with rows for time range, alarm type, source, level and
 * handle status. The panel is configured for one of three alarm types (0, 1 or 2), which change
 * where the type list comes from, which source tree opens and how the handle status maps to query
 * codes. Wheel dialogs and the time grid write their choices into index fields and query lists.
 * Source picks come back as event messages to onMessageCallback. The query button checks the time
 * range, stores an AlarmQueryParam and an AlarmFilter in AlarmHelper under the alarm type,
 * notifies the QueryListener and then presses back to close the panel.
 */
package com.talberel.alarm.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.AlarmTypeInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.MsgGroupInfo;
import com.android.business.entity.passenger.PassengerRuleInfo;
import com.android.business.message.MessageModuleImpl;
import com.android.business.message.group.BaseMsgGroup;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.talberel.alarm.R;
import com.talberel.alarm.ability.AlarmComponentAbilityIndex;
import com.talberel.base.BaseFragment;
import com.talberel.bus.OrganizTreeCompleteInterface;
import com.talberel.ui.dialog.BottomWheelDialog;
import com.talberel.ui.itemview.CommonItemView;
import com.talberel.ui.title.CommonTitle;

import app.msggroup.MsgGroupFacade;

import alarm.AlarmDealwithFilterItem;
import alarm.AlarmFilter;
import alarm.AlarmHelper;
import alarm.AlarmIntFilterItem;
import alarm.CheckableItem;
import alarm.ui.TimeOptionAdapter;

import exception.BusinessException;

import event.EventBusMessage;


import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;



import task.AsyncTaskRunner;

import appcore.DateUtils;

/**
 * One onClick handles every row and button by view id, and onItemClick handles the time grid, so
 * new clickable views need a branch in onClick as well as registration in initListener.
 */
@SuppressLint("ValidFragment")
public class AlarmSearchFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    // 标题栏，点击左侧返回
    private CommonTitle titleView;
    // 开始时间行，点击后打开开始时间选择器
    private LinearLayout startTimeLayout;
    // 结束时间行，点击后打开结束时间选择器
    private LinearLayout endTimeLayout;
    // 时间选项网格，展示“最近一小时/今天/最近七天”等快捷范围
    private GridView timeGrid;
    // 自定义时间区域，仅在选择自定义时间时展示
    private LinearLayout customTimeLayout;
    // 报警类型筛选项
    private CommonItemView typeItem;
    // 报警来源筛选项，根据报警类型可能是设备树或规则树
    private CommonItemView sourceItem;
    // 报警等级筛选项
    private CommonItemView levelItem;
    // 处理状态筛选项
    private CommonItemView handleStatusItem;
    // 重置按钮，恢复为默认筛选条件
    private Button resetButton;
    // 查询按钮，保存筛选条件后关闭面板
    private Button queryButton;
    // 开始日期文本，用于展示或选择开始时间
    private TextView startTimeText;
    // 结束日期文本，用于展示或选择结束时间
    private TextView endTimeText;
    // 报警源分隔线，选择全部类型时隐藏
    private View sourceDivider;
    // 当前筛选面板对应的报警类型标识
    private int alarmType;

    // 当前选中的具体报警类型信息，用于查询参数传递
    private AlarmTypeInfo selectedType;

    // 报警类型下拉选择弹窗
    private BottomWheelDialog groupDialog;
    // 报警等级下拉选择弹窗
    private BottomWheelDialog levelDialog;

    // 固定的处理状态选项：已处理、未处理
    private AlarmDealwithType[] handleTypes = new AlarmDealwithType[]{AlarmDealwithType.ALARM_DEALWITH_RESOLVE, AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED};

    // 当前页面支持展示的报警等级集合
    private int[] levels = new int[]{1, 2, 3};

    // 当前报警组下可选的报警类型集合
    private List<AlarmTypeInfo> subTypes = new ArrayList<>();
    // 当前报警组下可选的报警类型名称集合，供吸底弹窗展示
    private List<String> subTypeNames = new ArrayList<>();
    // 下级报警类型选择弹窗
    private BottomWheelDialog subTypeDialog;
    // 可选的时间范围选项集合
    private List<CheckableItem> timeOptions;

    // 处理状态选择弹窗
    private BottomWheelDialog handleDialog = null;

    // 当前页面维护的报警组列表，下标与 groupDialog 展示保持一致
    private List<MsgGroupInfo> msgGroups = new ArrayList<>();


    // 已选规则 id 列表
    private List<String> selectedRuleIds = new ArrayList<>();

    // 源列表，存储选择的源
    private List<String> selectedDeviceIds = new ArrayList<>();

    // 处理状态选项列表，包含选项展示和对应的处理类型信息
    private List<AlarmDealwithFilterItem> handleItems = new ArrayList<>();

    // 报警等级选项列表，包含选项展示和对应的等级数值
    private List<AlarmIntFilterItem> levelItems = new ArrayList<>();
    // 处理状态查询参数
    private List<Integer> handleStatuses = new ArrayList<>();

    // 报警等级查询参数
    private List<Integer> alarmGrades = new ArrayList<>();
    // 当前选中的报警组 id
    private String alarmGroupId = null;

    // 当前选中的报警组索引
    private int typeIndex = 0;
    // 当前选中的报警等级索引
    private int levelIndex = -1;
    // 当前选中的处理状态索引
    private int handleIndex = -1;

    /**
     * Position within subTypes of the last sub-type picked in integrated (type 0) mode;
     * loadSubTypes resets it to 0 whenever the group changes.
     */
    private int subTypeIndex = 0;

    /**
     * Wheel position of the last group picked; for type 0 it is only copied into typeIndex once a
     * sub-type is chosen, so cancelling the sub-type wheel keeps the old typeIndex.
     */
    private int groupIndex = 0;

    // 当前选中的时间范围索引，3 表示最近七天，4 表示自定义时间
    private int timeIndex = 3;

    // 当前时间范围对应的开始时间戳，单位秒
    private long startTime = 0;
    // 当前时间范围对应的结束时间戳，单位秒
    private long endTime = 0;

    // 规则选择面板，用于选择参与筛选的规则
    private AlarmStayRuleFragment stayRuleFragment = null;
    // 设备树选择面板，用于选择参与筛选的设备树节点
    private BaseFragment organizeTreeFragment = null;

    // 时间范围网格适配器
    private TimeOptionAdapter timeAdapter = null;
    // 查询落地回调，点击查询并把筛选条件写入帮助类后触发
    private QueryListener queryListener;

    /**
     * The panel must be created through this factory, because onCreate reads the alarm type back
     * from the "key_alarm_type" argument and has no fallback when arguments are absent.
     */
    public static AlarmSearchFragment newInstance(int alarmType) {
        AlarmSearchFragment alarmSearchFragment = new AlarmSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_alarm_type", alarmType);
        alarmSearchFragment.setArguments(bundle);
        return alarmSearchFragment;
    }

    /**
     * 当前子面板是否正在显示。
     *
     * @return 设备树或规则面板显示时返回 true，否则返回 false
     */
    private boolean isSubPanelVisible() {
        // The tree panel is checked first: once it has been added, its visibility alone decides
        // the result and the rule panel is not consulted.
        if (organizeTreeFragment != null && organizeTreeFragment.isAdded()) {
            return organizeTreeFragment.isVisible();
        }
        if (stayRuleFragment != null && stayRuleFragment.isAdded()) {
            return stayRuleFragment.isVisible();
        }
        return false;
    }

    /**
     * 从规则或设备树子面板返回主筛选面板。
     */
    private void returnToMainPanel() {
        // Hides whichever sub-panel is showing and shows this fragment in one transaction; the
        // four animations are enter, exit, pop-enter and pop-exit in that order.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.anim_fragment_left_in,
                R.anim.anim_fragment_right_out,
                R.anim.anim_fragment_right_in,
                R.anim.anim_fragment_left_out);
        if (organizeTreeFragment != null && organizeTreeFragment.isAdded() && organizeTreeFragment.isVisible()) {
            fragmentTransaction.hide(organizeTreeFragment);
        }
        if (stayRuleFragment != null && stayRuleFragment.isAdded() && stayRuleFragment.isVisible()) {
            fragmentTransaction.hide(stayRuleFragment);
        }
        fragmentTransaction.show(this);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press so that an open sub-panel closes back to the
        // filter rows; false lets the host leave the search screen.
        if (isSubPanelVisible()) {
            returnToMainPanel();
            return true;
        }
        return false;
    }

    /**
     * position is the wheel position, where 0 is the "All" entry. For type 0 each choice adds two
     * dealwith codes (ignored plus resolved, or unprocessed plus pending); the other types send a
     * single raw code. Example: alarmType 1 and position 2 give handleStatuses [0], while "All"
     * leaves the list empty.
     */
    private void updateHandleText(int position) {
        //0 全部, 1 已处理, 2 未处理
        handleStatuses.clear();
        if (position > 0) {
            if (position == 1) {
                handleStatusItem.setRightText(getString(AlarmHelper.getDealStatusText(AlarmDealwithType.ALARM_DEALWITH_RESOLVE)));
                if (alarmType == 0) {
                    //已忽略与已处理
                    handleStatuses.add(AlarmDealwithType.parseToInt(AlarmDealwithType.ALARM_DEALWITH_IGNORED));
                    handleStatuses.add(AlarmDealwithType.parseToInt(AlarmDealwithType.ALARM_DEALWITH_RESOLVE));

                } else {
                    //其他报警类型“已处理”对应2
                    handleStatuses.add(2);
                }
            } else {
                handleStatusItem.setRightText(getString(AlarmHelper.getDealStatusText(AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED)));
                if (alarmType == 0) {
                    //未处理与处理中
                    handleStatuses.add(AlarmDealwithType.parseToInt(AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED));
                    handleStatuses.add(AlarmDealwithType.parseToInt(AlarmDealwithType.ALARM_DEALWITH_PENDING));
                } else {
                    //其他报警类型“未处理”对应0
                    handleStatuses.add(0);
                }
            }
        } else {
            //全部
            handleStatusItem.setRightText(getString(R.string.common_all));
        }
    }

    /**
     * The label and value are read at levelIndex rather than position, so callers must set
     * levelIndex to position - 1 first. Example: position 2 gives levelIndex 1, which gives level
     * value 2.
     */
    private void updateLevelText(int position) {
        alarmGrades.clear();
        if (position > 0) {
            alarmGrades.add(levelItems.get(levelIndex).getValue());
            levelItem.setRightText(levelItems.get(levelIndex).getName());
        } else {
            levelItem.setRightText(getString(R.string.common_all));
        }
    }

    /**
     * 初始化处理状态选项，供下拉弹窗使用。
     */
    private void initHandleItems() {
        // Rebuilds the two options in handleTypes order, and resets the selection to "All" by
        // setting handleIndex to -1 and calling updateHandleText(0), which also clears
        // handleStatuses.
        handleItems.clear();
        handleIndex = -1;
        for (AlarmDealwithType d : handleTypes) {
            AlarmDealwithFilterItem itemType = new AlarmDealwithFilterItem();
            itemType.setDealwithType(d);
            itemType.setChecked(true);
            itemType.setName(getString(AlarmHelper.getDealStatusText(d)));
            handleItems.add(itemType);
        }
        updateHandleText(0);
    }

    /**
     * 初始化报警等级选项，供下拉弹窗使用。
     */
    private void initLevelItems() {
        // Same reset pattern for levels 1 to 3: the index goes back to -1, alarmGrades is cleared
        // and the row shows "All".
        levelItems.clear();
        levelIndex = -1;

        for (int i : levels) {
            AlarmIntFilterItem type = new AlarmIntFilterItem();
            type.setName(getString(AlarmHelper.getLevelText(i)));
            type.setValue(i);
            type.setChecked(true);
            levelItems.add(type);
        }
        updateLevelText(0);
    }

    /**
     * 构造报警查询参数，包含等级、来源、报警组、类型、时间和处理状态。
     *
     * @return 报警查询参数
     */
    private BaseMsgGroup.AlarmQueryParam buildQueryParam() {
        // Each list is copied, so later edits to the panel's lists do not change a parameter
        // already stored in AlarmHelper.
        BaseMsgGroup.AlarmQueryParam param = new BaseMsgGroup.AlarmQueryParam();

        // alarmGrade：等级参数
        param.alarmGrade = new ArrayList<>(alarmGrades);

        // channelIds：用户在“报警源”中选择的规则 id
        param.channelIds = new ArrayList<>(selectedRuleIds);

        // deviceIds：用户在设备树中选择的设备
        param.deviceIds = new ArrayList<>(selectedDeviceIds);

        // alarmGroupId：当前报警组标识
        param.alarmGroupId = alarmGroupId;

        // alarmTypes：未选择具体类型时传 null
        param.alarmTypes = selectedType == null ? null : new ArrayList<Integer>(){{add(selectedType.getAlarmTypeId());}};

        // handleStatus：处理状态参数
        param.handleStatus = new ArrayList<>(handleStatuses);

        // startTime / endTime：秒级时间戳
        param.startTime = startTime;
        param.endTime = endTime;
        // timeIndex travels with the timestamps; a value of 4 means they were parsed from the
        // custom text fields rather than taken from AlarmHelper.getTimeRange.
        param.timeIndex = timeIndex;
        return param;
    }

    /**
     * 构造保存到帮助类的搜索条件，记录当前界面的各项选择。
     *
     * @return 搜索条件
     */
    private AlarmFilter buildSearchCondition() {
        // Snapshots the panel's current selections (dialog indexes, time option checks, source
        // ids, the chosen type and the two custom-time texts) into the filter that submitQuery
        // stores per alarm type.
        AlarmFilter result = new AlarmFilter();
        result.page = handleIndex;
        result.pageSize = levelIndex;
        List<CheckableItem> items = new ArrayList<>();
        // The time options are copied into new CheckableItem objects because the adapter's own
        // items are later mutated by setChecked, and those changes must not leak into the saved
        // snapshot.
        for (CheckableItem item : timeOptions) {
            items.add(new CheckableItem(item.getName(), item.isChecked()));
        }
        result.selectedOptions = items;
        result.deviceIds = new ArrayList<>(selectedRuleIds);
        result.channelIds = new ArrayList<>(selectedDeviceIds);
        result.level = typeIndex;
        result.dealwithType = timeIndex;
        result.alarmType = selectedType;
        // 自定义时间的展示文本
        result.keyword = startTimeText.getText().toString();
        // Both texts are saved even when a preset range is active, since setDefaultTimeRange
        // always fills them.
        result.sortOrder = endTimeText.getText().toString();
        return result;
    }

    /**
     * The parameter and filter are written before the listener is notified, so a listener that
     * reads AlarmHelper for this alarm type sees the new values. setQueryListener must have been
     * called before this point.
     */
    private void submitQuery() {
        // 写入帮助类
        AlarmHelper.getInstance().putQueryParam(alarmType, buildQueryParam());
        AlarmHelper.getInstance().putFilter(alarmType, buildSearchCondition());
        // 通知监听方重新查询
        queryListener.onQueryReady();
        // 关闭查询面板
        requireActivity().onBackPressed();
    }

    /**
     * Called with isChange true from a grid tap. Picking custom (index 4) then refills both fields
     * with a span from six days before now to now; the offset 6 * 24 * 60 * 60 * 1000 is
     * 518,400,000 ms, which still fits in int arithmetic.
     */
    private void refreshTimeOption(boolean isChange) {
        //更新界面
        timeAdapter.notifyDataSetChanged();
        if (timeIndex == 4) {
            showCustomTime();
            if (isChange) {
                String today = DateUtils.formatTime(DateUtils.toMillis(Calendar.getInstance()) - 6 * 24 * 60 * 60 * 1000);
                String todayString = DateUtils.getCurrentTime();
                startTimeText.setText(today);
                endTimeText.setText(todayString);
            }

        } else {
            hideCustomTime();
        }
    }

    /**
     * Preset options take [start, end] in seconds from AlarmHelper.getTimeRange. Custom text is
     * parsed to milliseconds and divided by 1000, so both paths compare in seconds. Equal or
     * reversed times show a toast and nothing is submitted.
     */
    private void validateAndQuery() {
        String startTimeStr = startTimeText.getText().toString();
        String endTimeStr = endTimeText.getText().toString();
        if (timeIndex != 4) {
            long[] timeRange = AlarmHelper.getTimeRange(timeIndex);
            startTime = timeRange[0];
            endTime = timeRange[1];
        } else {
            startTime = DateUtils.parseTime(startTimeStr)/1000;
            endTime = DateUtils.parseTime(endTimeStr)/1000;
        }

        if (startTime >= endTime) {
            baseUiProxy.showToast(R.string.alarm_start_endtime);
            return;
        }
        submitQuery();
    }

    /**
     * Both visibility helpers return early when the layout is already in the target state.
     */
    private void hideCustomTime() {
        if (customTimeLayout.getVisibility() == View.GONE) {
            return;
        }
        customTimeLayout.setVisibility(View.GONE);
    }

    private void showCustomTime() {
        if (customTimeLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        customTimeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The selection and both lists are reset before the lookup, so a failed lookup leaves an empty
     * sub-type list instead of the previous group's types. The exception is only printed.
     */
    private void loadSubTypes() {
        selectedType = null;
        subTypes.clear();
        subTypeNames.clear();
        subTypeIndex = 0;
        try {
            List<AlarmTypeInfo> alarmTypes = MsgGroupFacade.getInstance().getAlarmTypes(alarmGroupId);
            selectedType = null;
            for (AlarmTypeInfo alarmType : alarmTypes) {
                subTypes.add(alarmType);
                subTypeNames.add(alarmType.getAlarmName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty input clears both the label and the ids. One rule shows its name and several
     * show a formatted count. Rule ids are stored as strings built with "" + id.
     */
    private void applyRuleSelection(List<PassengerRuleInfo> rules) {
        if (rules == null || rules.isEmpty()) {
            sourceItem.setRightText("");
            selectedRuleIds.clear();
            return;
        }
        if (rules.size() > 1) {
            sourceItem.setRightText(String.format(getString(R.string.alarm_source_select_counts), rules.size()));
        } else {
            sourceItem.setRightText(rules.get(0).getRuleName());
        }
        selectedRuleIds.clear();
        for (PassengerRuleInfo passengerRuleInfo : rules) {
            selectedRuleIds.add(""+passengerRuleInfo.getRuleId());
        }
    }

    private void applyDeviceSelection(List<String> deviceList) {
        if (deviceList == null || deviceList.isEmpty()) {
            sourceItem.setRightText("");
            selectedDeviceIds.clear();
            return;
        }
        // One device or channel shows its name, looked up by serial code; several show a count.
        if (deviceList.size() > 1) {
            sourceItem.setRightText(String.format(getString(R.string.alarm_source_select_counts), deviceList.size()));
        } else {
            // The serial code is first looked up as a device and, if no device matches, as a
            // channel. A BusinessException leaves the label unchanged.
            try {
                DeviceInfo deviceInfo = DeviceModuleProxy.getInstance().getDeviceBySnCode(deviceList.get(0));
                // the tree sends the checked channels
                sourceItem.setRightText(deviceInfo != null ? deviceInfo.getName() : ChannelModuleProxy.getInstance().getChannelBySn(deviceList.get(0)).getName());
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        }
        // The ids are stored whatever happened to the label lookup above, so the query still
        // filters by them.
        selectedDeviceIds.clear();
        selectedDeviceIds.addAll(deviceList);
    }

    /**
     * Messages are routed by content, and the branches are exclusive. A message whose
     * "CUSTOM_ALARM" extra is "26" carries rules and is applied only while group "26" is selected.
     * Fence and ADAS keys are accepted only for alarm types 1 and 2. Any other message holding
     * "ALARMTYPE_DEVICE" is treated as a device list.
     */
    @Override
    protected void onMessageCallback(EventBusMessage message) {
        super.onMessageCallback(message);
        if (TextUtils.equals(message.getStringExtra("CUSTOM_ALARM"), "26")) {
            if ("26".equals(alarmGroupId)) {
                applyRuleSelection((ArrayList<PassengerRuleInfo>) message.getObject("26"));
            }
        } else if (1 == alarmType && message.containsKey("KEY_FENCE")) {
            applyDeviceSelection((List<String>) message.getObject("KEY_FENCE"));
        } else if (2 == alarmType && message.containsKey("KEY_ADAS")) {
            applyDeviceSelection((List<String>) message.getObject("KEY_ADAS"));
        } else if (message.getObject("ALARMTYPE_DEVICE") != null) {
            applyDeviceSelection((List<String>) message.getObject("ALARMTYPE_DEVICE"));
        }
    }

    /**
     * Group "26" opens the rule panel, which is created once and reused. Every other case opens
     * the organize tree, whose KEY_TREETYPE is the same key that onMessageCallback reads back:
     * "ALARMTYPE_DEVICE", "KEY_FENCE" or "KEY_ADAS". The tree is built only when missing, so it
     * keeps its bundle until clearSourceSelection removes it. If creation throws, the field stays
     * null and nothing opens.
     */
    private void openSourceSelector() {
        if ("26".equals(alarmGroupId)) {
            if (stayRuleFragment == null) {
                stayRuleFragment = new AlarmStayRuleFragment();
            }
            startFragment(stayRuleFragment);
            return;
        }
        if (organizeTreeFragment == null) {
            try {
                Bundle bundle = new Bundle();
                if (alarmType == 0) {
                    bundle.putString("KEY_TREETYPE", "ALARMTYPE_DEVICE");
                    bundle.putString("KEY_MESSAGETYPE", buildAlarmMsgKey());
                } else if (alarmType == 1) {
                    bundle.putString("KEY_TREETYPE", "KEY_FENCE");
                    bundle.putString("KEY_DEFAULTTREETYPE", "PREVIEWTYPE");
                } else {
                    bundle.putString("KEY_TREETYPE", "KEY_ADAS");
                    bundle.putString("KEY_DEFAULTTREETYPE", "PREVIEWTYPE");
                }
                bundle.putBoolean("KEY_ENABLE_INSETS", true);
                organizeTreeFragment = AlarmComponentAbilityIndex.getOrganizeTreeFragment(bundle, new OrganizTreeCompleteInterface() {
                    @Override
                    public void onComplete(boolean b) {
                        organizeTreeFragment.requireActivity().onBackPressed();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (organizeTreeFragment == null) {
            return;
        }
        startFragment(organizeTreeFragment);
    }

    /**
     * Produces "1&" followed by the name of group "1", or "1&" alone when that group is not found;
     * for a group named X the key is "1&X".
     */
    private String buildAlarmMsgKey() {
        MsgGroupInfo msgGroupInfo = MessageModuleImpl.getInstance().getMsgGroupInfoById("1");
        String groupName = msgGroupInfo == null ? "" : msgGroupInfo.getName();
        return String.format("%s&%s", "1", groupName);
    }

    /**
     * Any earlier instance is dismissed and a new wheel is built from the current subTypeNames.
     * All wheels in this panel share the tag "mVideoAlarmTypeWheel".
     */
    private void showSubTypeDialog() {
        if (subTypeDialog != null && (subTypeDialog.isAdded() || subTypeDialog.isShowing())) {
            subTypeDialog.dismiss();
        }
        subTypeDialog = BottomWheelDialog.newInstance(getString(R.string.alarm_sub_type), subTypeNames, 0, 85);
        subTypeDialog.setOnWheelSelectListener(new BottomWheelDialog.OnWheelSelectListener() {
            @Override
            public void onSelect(int position) {
                if (subTypeIndex != position) {
                    subTypeIndex = position;
                }
                // typeIndex must be committed before clearSourceSelection, which reads it to
                // decide whether the source row and divider are shown.
                typeIndex = groupIndex;
                clearSourceSelection();
                typeItem.setRightText(subTypeNames.get(position));
                selectedType = subTypes.get(position);
            }

            @Override
            public void onWheelChanged(int position) {
            }
        });
        // Preselects the last sub-type when it is still in range; after loadSubTypes it is 0.
        if (subTypeIndex < subTypeNames.size()) {
            subTypeDialog.setSelectedIndex(subTypeIndex);
        }
        subTypeDialog.show(getFragmentManager(), "mVideoAlarmTypeWheel");
    }

    /**
     * 打开报警类型选择弹窗。
     * 综合报警选择报警组后继续弹出下级类型；电子围栏/ADAS 直接选中对应类型。
     */
    private void showTypeDialog() {
        // Names are rebuilt from msgGroups on every open. For type 0 that list is filled in the
        // background, so until the load succeeds the wheel has no entries.
        List<String> names = new ArrayList<>();
        for (MsgGroupInfo msgGroupInfo : msgGroups) {
            names.add(msgGroupInfo.getName());
        }

        if (groupDialog != null && (groupDialog.isAdded() || groupDialog.isShowing())) {
            groupDialog.dismiss();
        }
        groupDialog = BottomWheelDialog.newInstance(getString(R.string.alarm_history_alarm_video_type), names, 0, 85);
        groupDialog.setOnWheelSelectListener(new BottomWheelDialog.OnWheelSelectListener() {
            @Override
            public void onSelect(int position) {
                // The group id is set and its sub-types reloaded before branching, so the sub-type
                // wheel opened below already lists the new group's types. Position 0 is the "All"
                // entry with a null id.
                alarmGroupId = msgGroups.get(position).getId();
                loadSubTypes();
                groupIndex = position;
                if (position == 0) {
                    if (typeIndex != position) {
                        // 切回全部时清空上一个报警类型的来源条件和右侧子面板
                        typeIndex = position;
                        clearSourceSelection();
                    }
                    selectedType = null;
                    typeItem.setRightText(getString(R.string.common_all));
                } else {
                    // 综合报警继续选择下级类型
                    if (alarmType == 0) {
                        // Type 0 defers typeIndex, the label and selectedType to the sub-type
                        // wheel.
                        showSubTypeDialog();
                    } else {
                        typeIndex = position;
                        MsgGroupInfo typeInfo = msgGroups.get(position);
                        typeItem.setRightText(typeInfo.getName());
                        if (alarmType == 1) {
                            // initData built msgGroups from these same lists with "All" inserted
                            // at 0, so wheel position p maps to list index p - 1. Example:
                            // position 3 gives getAllAlarmTypes().get(2).
                            selectedType = AlarmHelper.getAllAlarmTypes().get(position - 1);
                        } else {
                            selectedType = AlarmHelper.getAlarmTypes().get(position - 1);
                        }
                    }
                }
            }

            @Override
            public void onWheelChanged(int position) {
            }
        });
        // Preselects the committed group, not groupIndex, so the wheel reopens on the last
        // confirmed type.
        if (typeIndex < names.size()) {
            groupDialog.setSelectedIndex(typeIndex);
        }
        groupDialog.show(getFragmentManager(), "mVideoAlarmTypeWheel");
    }

    /**
     * 清空右侧报警源选择结果并移除已创建的设备树面板。
     */
    private void clearSourceSelection() {
        // For type 0 the source row is hidden while "All" (typeIndex 0) is selected, and the
        // divider follows the same rule for every type, so typeIndex must already hold the new
        // value.
        sourceItem.setRightText("");
        if (alarmType == 0) {
            sourceItem.setVisibility(typeIndex == 0 ? View.GONE : View.VISIBLE);
        }
        sourceDivider.setVisibility(typeIndex == 0 ? View.GONE : View.VISIBLE);
        selectedDeviceIds.clear();
        selectedRuleIds.clear();
        if (organizeTreeFragment != null) {
            // The tree is removed immediately and the field is nulled, so the next
            // openSourceSelector builds a new tree rather than showing one with stale selections.
            getFragmentManager().beginTransaction().remove(organizeTreeFragment).commitNowAllowingStateLoss();
            organizeTreeFragment = null;
        }
    }

    @Override
    protected void initData() {
        // Types 1 and 2 build groups synchronously from AlarmHelper's type lists, using each type
        // id as the group id, then insert "All" at index 0.
        if (alarmType == 1) {
            for (AlarmTypeInfo alarmTypeInfo : AlarmHelper.getAllAlarmTypes()) {
                // 以类型 id 作为报警组 id
                msgGroups.add(new MsgGroupInfo("" + alarmTypeInfo.getAlarmTypeId(), alarmTypeInfo.getAlarmName()));
            }
            msgGroups.add(0, new MsgGroupInfo(null, getString(R.string.common_all)));
        } else if (alarmType == 2) {
            for (AlarmTypeInfo alarmTypeInfo : AlarmHelper.getAlarmTypes()) {
                // 以类型 id 作为报警组 id
                msgGroups.add(new MsgGroupInfo("" + alarmTypeInfo.getAlarmTypeId(), alarmTypeInfo.getAlarmName()));
            }
            msgGroups.add(0, new MsgGroupInfo(null, getString(R.string.common_all)));
        } else {
            // Type 0 loads groups in the background. onSuccess replaces the list with the result
            // and then inserts "All". onError leaves msgGroups empty, so the type wheel stays
            // empty.
            AsyncTaskRunner.create(new AsyncTaskRunner.ResultTask<List<MsgGroupInfo>>() {
                @Override
                public List<MsgGroupInfo> call() throws Exception {
                    return MessageModuleImpl.getInstance().getAllBaseMsgGroups();
                }
            }).execute(null, new AsyncTaskRunner.ResultCallback<List<MsgGroupInfo>>() {
                @Override
                public void onSuccess(List<MsgGroupInfo> msgGroupInfos) {
                    msgGroups = msgGroupInfos;
                    msgGroups.add(0, new MsgGroupInfo(null,getString(R.string.common_all)));
                }

                @Override
                public void onError(BusinessException e) {
                }
            });
        }

        // The time options are created only once and kept if initData runs again; the last-7-days
        // entry at index 3 starts checked, matching timeIndex 3.
        if (timeOptions == null) {
            List<CheckableItem> items = new ArrayList<>();
            items.add(new CheckableItem(getString(R.string.alarm_search_time_last_hour), false));
            items.add(new CheckableItem(getString(R.string.alarm_search_time_today), false));
            items.add(new CheckableItem(getString(R.string.alarm_search_time_yesterday), false));
            items.add(new CheckableItem(getString(R.string.alarm_search_time_last_7_days), true));
            items.add(new CheckableItem(getString(R.string.alarm_search_time_custom), false));
            timeOptions = items;
        }

        timeAdapter = new TimeOptionAdapter(getActivity(), timeOptions);
        timeGrid.setAdapter(timeAdapter);
        timeGrid.setOnItemClickListener(this);

        // Resetting last applies the default type, source, level, status and time state to the
        // freshly bound views.
        resetFilters();
    }

    /**
     * Prefills the custom fields with the last six days, then checks only option 3 and sets
     * timeIndex to match, so the grid and the query agree on the range.
     */
    private void setDefaultTimeRange() {
        String today = DateUtils.formatTime(DateUtils.toMillis(Calendar.getInstance()) - 6 * 24 * 60 * 60 * 1000);
        String todayString = DateUtils.getCurrentTime();
        startTimeText.setText(today);
        endTimeText.setText(todayString);

        hideCustomTime();
        for (CheckableItem item : timeOptions) {
            item.setChecked(false);
        }
        timeOptions.get(3).setChecked(true);
        timeAdapter.notifyDataSetChanged();
        timeIndex = 3;
    }

    /**
     * typeIndex is zeroed before clearSourceSelection so the source row hides for type 0. The type
     * row is left blank rather than showing "All". msgGroups and subTypes are kept.
     */
    public void resetFilters() {
        typeItem.setRightText("");
        typeIndex = 0;
        clearSourceSelection();
        alarmGroupId = null;
        selectedType = null;

        initHandleItems();
        initLevelItems();

        setDefaultTimeRange();
    }

    @Override
    protected void initListener() {
        titleView.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int position) {
                // Position 0 of the title is the left button, which closes the panel through the
                // activity's back handling.
                if (position == 0) {
                    requireActivity().onBackPressed();
                }
            }
        });

        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        typeItem.setOnClickListener(this);
        sourceItem.setOnClickListener(this);
        handleStatusItem.setOnClickListener(this);
        levelItem.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        queryButton.setOnClickListener(this);
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent; alarmType is already set here because onCreate runs before
        // the view is created. Type 1 hides the level row.
        View view = inflater.inflate(R.layout.fragment_alarm_search, null, false);
        titleView = view.findViewById(R.id.title_alarm_search);
        startTimeLayout = view.findViewById(R.id.layout_start_time);
        endTimeLayout = view.findViewById(R.id.layout_end_time);
        timeGrid = view.findViewById(R.id.grid_time_check);
        customTimeLayout = view.findViewById(R.id.layout_custom_time);
        typeItem = view.findViewById(R.id.item_alarm_type);
        sourceItem = view.findViewById(R.id.item_alarm_source);
        levelItem = view.findViewById(R.id.item_alarm_level);
        handleStatusItem = view.findViewById(R.id.item_handle_status);
        resetButton = view.findViewById(R.id.btn_alarm_reset);
        queryButton = view.findViewById(R.id.btn_alarm_query);
        startTimeText = view.findViewById(R.id.tx_start_time);
        endTimeText = view.findViewById(R.id.tx_end_time);
        sourceDivider = view.findViewById(R.id.divider_alarm_source);
        sourceItem.setVisibility(View.VISIBLE);
        if (alarmType == 1) {
            levelItem.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Each branch opens the editor for one row, or resets or submits the whole panel.
        if (v.getId() == R.id.layout_start_time) {
            showDatePicker(true);
        } else if (v.getId() == R.id.layout_end_time) {
            showDatePicker(false);
        } else if (v.getId() == R.id.item_alarm_type) {
            showTypeDialog();
        } else if (v.getId() == R.id.item_alarm_source) {
            openSourceSelector();
        } else if (v.getId() == R.id.item_handle_status) {
            showHandleDialog();
        } else if (v.getId() == R.id.item_alarm_level) {
            showLevelDialog();
        } else if (v.getId() == R.id.btn_alarm_reset) {
            resetFilters();
        } else if (v.getId() == R.id.btn_alarm_query) {
            validateAndQuery();
        }
    }

    /**
     * The start or end field's current text seeds the picker, which shows year, month, day, hour
     * and minute but no seconds. The years shown start at 1970.
     */
    private void showDatePicker(boolean isStartTime) {
        PickerOptions builder = new PickerOptions(getContext(), 2);
        builder.context = getActivity();
        builder.type = new boolean[]{true, true, true, true, true, false};
        builder.startYear = 1970;
        builder.isDialog = true;
        builder.textContentTitle = getString(isStartTime ? R.string.alarm_start_time : R.string.alarm_end_time);

        // 设置当前选中的时间
        Calendar selectedDate = Calendar.getInstance();
        String timeText = (isStartTime ? startTimeText : endTimeText).getText().toString();
        // This pattern must match the text written in onTimeSelect, or parsing fails. When it
        // fails, neither selectedDate nor endYear is set.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date = sdf.parse(timeText);
            selectedDate.setTime(date);
            builder.date = selectedDate;
            builder.endYear = Integer.valueOf(DateUtils.getCurrentYear()) + 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        TimePickerView datePicker = new TimePickerView(builder);
        builder.timeSelectListener = new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View view) {
                // isStartTime is captured by the listener, so each picker writes back only to the
                // field that opened it.
                if (isStartTime) {
                    startTimeText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
                } else {
                    endTimeText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date));
                }
            }
        };
        datePicker.show();
    }

    /**
     * The wheel puts "All" at position 0, so wheel position = levelIndex + 1. Example: picking
     * position 3 sets levelIndex 2, which selects level 3; levelIndex -1 reopens on "All".
     */
    private void showLevelDialog() {
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.common_all));
        for (AlarmIntFilterItem item : levelItems) {
            names.add(item.getName());
        }

        if (levelDialog != null && (levelDialog.isAdded() || levelDialog.isShowing())) {
            levelDialog.dismiss();
        }
        levelDialog = BottomWheelDialog.newInstance(getString(R.string.alarm_level), names, 0, 85);
        levelDialog.setOnWheelSelectListener(new BottomWheelDialog.OnWheelSelectListener() {
            @Override
            public void onSelect(int position) {
                levelIndex = position - 1;
                updateLevelText(position);

            }

            @Override
            public void onWheelChanged(int position) {
            }
        });
        if (levelIndex < levelItems.size()) {
            levelDialog.setSelectedIndex(levelIndex+1);
        }
        levelDialog.show(getFragmentManager(), "mVideoAlarmTypeWheel");
    }

    /**
     * Same offset as the level wheel: position 1 gives handleIndex 0 (handled), position 2 gives
     * handleIndex 1 (unprocessed), and position 0 gives -1 ("All").
     */
    private void showHandleDialog() {
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.common_all));
        for (AlarmDealwithFilterItem item : handleItems) {
            names.add(item.getName());
        }

        if (handleDialog != null && (handleDialog.isAdded() || handleDialog.isShowing())) {
            handleDialog.dismiss();
        }
        handleDialog = BottomWheelDialog.newInstance(getString(R.string.alarm_history_select_handle_type), names, 0, 85);
        handleDialog.setOnWheelSelectListener(new BottomWheelDialog.OnWheelSelectListener() {
            @Override
            public void onSelect(int position) {
                handleIndex = position - 1;
                updateHandleText(position);

            }

            @Override
            public void onWheelChanged(int position) {
            }
        });
        if (handleIndex < handleItems.size()) {
            handleDialog.setSelectedIndex(handleIndex + 1);
        }
        handleDialog.show(getFragmentManager(), "mVideoAlarmTypeWheel");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initView, which reads alarmType to hide the level row.
        alarmType = getArguments().getInt("key_alarm_type");
    }

    @Override
    protected boolean isUseBrocast() {
        return true;
    }

    /**
     * Must be set before the query button is used, because submitQuery calls the listener without
     * a null check.
     */
    public void setQueryListener(QueryListener queryListener) {
        this.queryListener = queryListener;
    }

    /**
     * Single choice: every option is unchecked and the tapped one is checked, and the grid
     * position becomes timeIndex directly. Each tap on custom (4) refills the custom fields with
     * the default six-day span.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        for (CheckableItem item : timeOptions) {
            item.setChecked(false);
        }
        timeOptions.get(position).setChecked(true);
        timeIndex = position;
        refreshTimeOption(true);
    }

    /**
     * 搜索面板的查询完成回调，在查询条件写入 {@link AlarmHelper} 后收到通知。
     */
    interface QueryListener {
        /**
         * Invoked once per successful query, after both AlarmHelper entries are written and before
         * the panel closes.
         */
        void onQueryReady();
    }

}
