/*
 * Shows the handling history of the alarm currently held by AlarmHelper as a vertical list.
 * initData takes that alarm and any handle records it already carries, then loadHandleInfos binds
 * them to the adapter at once and fetches fresh records in the background. On success the fetched
 * records replace the list contents in place and are written back onto the alarm, so a later visit
 * starts from them. A click on the title bar finishes the screen.
 */
package com.talberel.alarm.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.entity.AlarmHandleInfo;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.message.MessageModuleImpl;
import com.talberel.alarm.R;
import com.talberel.base.BaseActivity;
import com.talberel.ui.title.CommonTitle;

import java.util.ArrayList;
import java.util.List;

import alarm.ui.AlarmHandleAdapter;
import alarm.AlarmHelper;
import exception.BusinessException;
import task.AsyncTaskRunner;

public class AlarmHandleInfoActivity extends BaseActivity {

    private CommonTitle titleBar;
    private RecyclerView recyclerView;

    private AlarmMessageInfo alarmMessage;
    private List<AlarmHandleInfo> handleInfos;
    private AlarmHandleAdapter adapter;

    private void loadHandleInfos() {
        // The progress message appears only when the alarm carried no cached records; with a cache
        // the old rows stay visible while the refresh runs.
        if (handleInfos == null) {
            handleInfos = new ArrayList<>();
            uiProxy.showProgressMessage(R.string.alarm_handle_info_waiting);
        }
        // The adapter holds this same list object, so the callback below must change it in place
        // (clear, addAll) rather than replace it, or notifyDataSetChanged would not show the new
        // rows.
        adapter = new AlarmHandleAdapter(this, handleInfos);
        recyclerView.setAdapter(adapter);

        AsyncTaskRunner.submit(new AsyncTaskRunner.ResultTask<List<AlarmHandleInfo>>() {
            @Override
            public List<AlarmHandleInfo> call() throws Exception {
                return MessageModuleImpl.getInstance().getAlarmProcedures(alarmMessage.getAlarmId());
            }
        }).subscribe(null, new AsyncTaskRunner.ResultCallback<List<AlarmHandleInfo>>() {
            @Override
            public void onSuccess(List<AlarmHandleInfo> result) {
                uiProxy.hideProgress();
                handleInfos.clear();
                handleInfos.addAll(result);
                // The alarm keeps the same list instance the adapter shows, so the two stay in
                // step on later refreshes.
                alarmMessage.setAlarmHandleInfos(handleInfos);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(BusinessException e) {
                // Only the progress is hidden; the list keeps what it showed before, which may be
                // empty.
                uiProxy.hideProgress();
            }
        });
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_alarm_history_handle_infos);
    }

    @Override
    protected void initData() {
        alarmMessage = AlarmHelper.getInstance().getCurrentAlarm();
        // May be null, in which case loadHandleInfos creates an empty list and shows the progress
        // message.
        handleInfos = alarmMessage.getAlarmHandleInfos();

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // recyclerView must already be bound by initView, since it is used here.
        recyclerView.setLayoutManager(layoutManager);
        loadHandleInfos();
    }

    @Override
    protected void initListener() {
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int id) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.title_alarm_infos);
        recyclerView = findViewById(R.id.recycler_handle_info);
    }
}
