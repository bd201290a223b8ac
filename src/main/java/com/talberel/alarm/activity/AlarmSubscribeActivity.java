/*
 * Lets the user choose which alarm message groups to subscribe to. initData loads every base group
 * in the background and adds one selectable row per group to a container, recording each group's
 * current subscription state in selectionMap by group id. Row clicks and the select-all row update
 * that map, and updateAllSelectedState keeps the select-all row in step. Leaving the screen after
 * any change offers to save. The save sends a mode of none, all or partial, plus the chosen ids,
 * and finishes once it has been sent.
 */
package com.talberel.alarm.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.business.common.ErrorCodeParser;
import com.android.business.entity.MsgGroupInfo;
import com.android.business.message.MessageModuleImpl;
import com.talberel.alarm.R;
import com.talberel.alarm.common.AlarmSubscribeItem;
import com.talberel.base.BaseActivity;
import com.talberel.bus.entity.MessageItemEntity;
import com.talberel.ui.dialog.CommonDialog;
import com.talberel.ui.title.CommonTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alarm.AlarmHelper;
import exception.BusinessException;
import task.AsyncTaskRunner;
import toast.ToastUtils;

public class AlarmSubscribeActivity extends BaseActivity {

    private CommonTitle titleBar;
    private LinearLayout container;

    /**
     * The select-all row comes from the layout and is not part of items.
     */
    private AlarmSubscribeItem allItem;
    private List<AlarmSubscribeItem> items = new ArrayList<>();
    private List<MsgGroupInfo> groups = new ArrayList<>();
    private boolean changed;
    /**
     * Maps group id to its chosen state. It is filled when a group's subscription state can be
     * read and by every later click on a group row, and only these entries are saved.
     */
    private Map<String, Boolean> selectionMap = new HashMap<>();

    private void addSubscribeItem(String groupId, MsgGroupInfo groupInfo, String title, int iconRes, boolean isLast, MessageItemEntity itemEntity) {
        AlarmSubscribeItem item = new AlarmSubscribeItem(this);
        item.setTitle(title);
        item.setIcon(iconRes);
        if (groupInfo != null) {
            try {
                // If this query fails, the row keeps its default selection and gets no map entry
                // until it is clicked.
                boolean selected = MessageModuleImpl.getInstance().isSubscribeGroupMsg(groupInfo.getId());
                item.setSelected(selected);
                selectionMap.put(groupInfo.getId(), item.isSelected());
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        }
        // The click listener reads this tag back as the map key, so the tag must be the group id.
        item.setTag(groupId);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(item);

        if (isLast) {
            View divider = new View(this);
            divider.setBackgroundColor(getResources().getColor(R.color.C8));
            divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (uiProxy.getDensity() * 0.5 + 0.5)));
            container.addView(divider);
        }

        item.setItemClickListener(new AlarmSubscribeItem.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                changed = true;
                view.setSelected(!view.isSelected());
                selectionMap.put((String) view.getTag(), view.isSelected());
                // Keeps the select-all row consistent after a single row changes.
                updateAllSelectedState();
            }
        });

        items.add(item);
    }

    private void updateAllSelectedState() {
        // With no rows, selectedAll stays true, so the select-all row shows selected.
        boolean selectedAll = true;
        for (AlarmSubscribeItem item : items) {
            if (!item.isSelected()) {
                selectedAll = false;
                break;
            }
        }
        allItem.setSelected(selectedAll);
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_alarm_subscribe);
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.common_title);
        container = findViewById(R.id.container_message_subscribe);

        allItem = findViewById(R.id.alarm_sub_all);
        allItem.setIconVisible(View.GONE);
    }

    @Override
    protected void initData() {
        AsyncTaskRunner.submit(new AsyncTaskRunner.ResultTask<List<MsgGroupInfo>>() {
            @Override
            public List<MsgGroupInfo> call() throws Exception {
                List<MsgGroupInfo> result = MessageModuleImpl.getInstance().getAllBaseMsgGroups();
                return result;
            }
        }).subscribe(this, new AsyncTaskRunner.ResultCallback<List<MsgGroupInfo>>() {
            @Override
            public void onSuccess(List<MsgGroupInfo> result) {
                groups.clear();
                groups.addAll(result);
                items.clear();
                for (int i = 0; i < groups.size(); i++) {
                    addSubscribeItem(groups.get(i).getId(), groups.get(i), groups.get(i).getName(),
                            AlarmHelper.getInstance().getIconResource(groups.get(i).getId()), i == groups.size() - 1, null);
                }
                updateAllSelectedState();
            }

            @Override
            public void onError(BusinessException e) {
                uiProxy.showToastMessage(ErrorCodeParser.getErrorDesc(e.errorCode));
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int id) {
                // Only id 0 from the title bar triggers the back handling.
                if (id == 0) {
                    onBackPressed();
                }
            }
        });

        allItem.setItemClickListener(new AlarmSubscribeItem.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                changed = true;
                // Every row and every map entry is set to the opposite of the select-all row's
                // current state, and then that row flips too, so one tap either selects all or
                // clears all.
                for (AlarmSubscribeItem item : items) {
                    item.setSelected(!allItem.isSelected());
                }
                for (Map.Entry<String, Boolean> entry : selectionMap.entrySet()) {
                    selectionMap.put(entry.getKey(), !view.isSelected());
                }
                allItem.setSelected(!allItem.isSelected());
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (changed) {
            CommonDialog dialog = new CommonDialog();
            dialog.setMessage(getString(R.string.alarm_save_change)).setPositiveButton(R.string.common_sure, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StringBuilder builder = new StringBuilder();
                    int selectedCount = 0;
                    // Collects the ids of the selected groups, each followed by a comma. HashMap
                    // iteration order is unspecified, so the order of the ids can vary.
                    for (Map.Entry<String, Boolean> entry : selectionMap.entrySet()) {
                        if (entry.getValue()) {
                            builder.append(entry.getKey());
                            builder.append(",");
                            selectedCount++;
                        }
                    }
                    final String subscribeMode;
                    // For example, {a=true, b=false, c=true} gives "a,c," with two of three
                    // selected, so the mode is "2" and the trailing comma is dropped, giving
                    // "a,c".
                    if (selectedCount == 0) {
                        // 不订阅任何消息
                        subscribeMode = "0";
                    } else if (selectedCount == selectionMap.size()) {
                        // 订阅所有消息
                        subscribeMode = "1";
                    } else {
                        // 订阅部分消息
                        subscribeMode = "2";
                        // The trailing comma is removed only in partial mode, the only mode in
                        // which the ids are needed.
                        builder.deleteCharAt(builder.length() - 1);
                    }

                    uiProxy.showProgress(true);
                    final String groupIds = builder.toString();
                    AsyncTaskRunner.submitAction(new AsyncTaskRunner.Task() {
                        @Override
                        public void run() throws Exception {
                            MessageModuleImpl.getInstance().setAlarmSubscribeStatus("1", subscribeMode, groupIds);
                        }
                    }).subscribeAction(AlarmSubscribeActivity.this, new AsyncTaskRunner.CompletionCallback() {
                        @Override
                        public void onError(BusinessException e) {
                            // A failed save still finishes the screen after the toast, so the
                            // unsaved choices are lost.
                            ToastUtils.makeText(AlarmSubscribeActivity.this, R.string.alarm_save_failed, 0).show();
                            finish();
                        }

                        @Override
                        public void onComplete() {
                            finish();
                        }
                    });
                }
            }).setNegativeButton(R.string.common_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel leaves the screen without saving the changes.
                    AlarmSubscribeActivity.super.onBackPressed();
                }
            }).show(getSupportFragmentManager(), getClass().getName());
        } else {
            super.onBackPressed();
        }
    }
}
