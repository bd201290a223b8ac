/*
 * Lets the user pick another user for the current alarm and hands the chosen name back to the
 * caller. initView must run before initData, because initData attaches the adapter to userList.
 * initData fetches the users for the alarm's source in the background, drops the signed-in user
 * and fills the list. After that, each edit of the search box re-filters the list through
 * afterTextChanged and filterUsers. Tapping a row finishes the page with result code 1 and the
 * name under "Key_Alarm_User".
 */
package com.talberel.alarm.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.common.ErrorCodeParser;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.user.UserModuleImpl;
import com.android.business.user.UserModuleProxy;
import com.talberel.alarm.R;
import com.talberel.base.AnimatedRecyclerAdapter;
import com.talberel.base.BaseActivity;
import com.talberel.ui.title.CommonTitle;
import com.talberel.ui.widget.ClearEditTextEX;

import java.util.ArrayList;
import java.util.List;

import adapter.AlarmUserAdapter;

import alarm.AlarmHelper;

import task.AsyncTaskRunner;

import exception.BusinessException;

/**
 * 描述：报警人选择页面
 */

public class AlarmUserActivity extends BaseActivity implements CommonTitle.OnTitleClickListener, TextWatcher, AnimatedRecyclerAdapter.OnItemClickListener {
    private RecyclerView userList = null;
    private CommonTitle titleBar = null;
    private TextView searchCancel = null;
    private ClearEditTextEX searchInput = null;
    /**
     * Full fetched list; onSuccess replaces it with the fetched list object, and filterUsers reads
     * it.
     */
    private List<String> allUsers = new ArrayList<>();
    /**
     * The adapter is built on this same list object, so it is only cleared and refilled in place,
     * never reassigned, and row positions index into it.
     */
    private List<String> filteredUsers = new ArrayList<>();
    private AlarmUserAdapter userAdapter = null;
    private AlarmMessageInfo alarmInfo;
    private String currentUserName;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_alarm_user_select);
    }

    @Override
    public void onTitleClick(int id) {
        // Only title action 0 closes the page; any other id is ignored.
        if (id == 0) {
            finish();
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        filterUsers(s.toString());

    }

    @Override
    public void onItemClick2(int position, int viewType) {
        // Position indexes the filtered list, so the name returned is the one shown at that row
        // even while a search is active.
        String userName=filteredUsers.get(position);
        Intent resultData = new Intent();
        resultData.putExtra("Key_Alarm_User", userName);
        // Result code 1, not RESULT_OK (-1), so the caller must test for 1.
        setResult(1, resultData);
        finish();
    }

    @Override
    protected void initData() {
        alarmInfo = AlarmHelper.getInstance().getCurrentAlarm();
        // Name passed in by the caller, handed to the adapter along with the list.
        String curUserName = getIntent().getStringExtra("Key_Alarm_User");
        userAdapter = new AlarmUserAdapter(this, false, filteredUsers, curUserName);
        userAdapter.setOnItemClickListener(userList.getId(), this);
        userList.setAdapter(userAdapter);
        // Dismissed in both onSuccess and onFailure.
        uiProxy.showProgressDialog();

        AsyncTaskRunner.runWithResult(new AsyncTaskRunner.ResultTask<List<String>>() {

            @Override
            public List<String> call() throws Exception {
                return UserModuleImpl.getInstance().getUsersByResourceId(alarmInfo.getAlarmSourceId());
            }
        }).withCallback(this, new AsyncTaskRunner.ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> result) {
                uiProxy.dismissProgressDialog();
                allUsers = result;
                try {
                    // If this lookup throws, currentUserName stays null and the loop below removes
                    // only entries that are themselves null.
                    currentUserName = UserModuleProxy.instance().getUserInfo().getName();
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
                // Walks backwards so that removing an item does not shift the items still to be
                // visited; every copy of the signed-in name is removed from the fetched list
                // itself.
                for (int index = allUsers.size() - 1; index >= 0; index--) {
                    if (TextUtils.equals(currentUserName, allUsers.get(index)))
                        allUsers.remove(index);
                }
                filteredUsers.addAll(allUsers);
                userAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(BusinessException exception) {
                uiProxy.dismissProgressDialog();
                uiProxy.showToast(ErrorCodeParser.getErrorDesc(exception.errorCode));
            }
        });
    }

    @Override
    protected void initListener() {
        // Same handling as onTitleClick: action 0 closes the page.
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int id) {
                if (id == 0) finish();
            }
        });
        searchInput.addTextChangedListener(this);
    }

    @Override
    protected void initView() {
        userList = (RecyclerView) findViewById(R.id.recycler_users);
        titleBar = (CommonTitle) findViewById(R.id.title_alarm_user_select);
        searchCancel = (TextView) findViewById(R.id.tx_search_cancel);
        searchInput = (ClearEditTextEX) findViewById(R.id.txt_search_input);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        userList.setLayoutManager(manager);
        // The cancel label is hidden and gets no listener.
        searchCancel.setVisibility(View.GONE);
    }

    private void filterUsers(String filterString) {
        filteredUsers.clear();
        for (String name : allUsers) {
            // Case-insensitive substring match, so "ali" keeps "Alice" and an empty filter keeps
            // every name.
            if (name.toLowerCase().contains(filterString.toLowerCase())) {
                filteredUsers.add(name);
            }
        }
        userAdapter.notifyDataSetChanged();
    }
}
