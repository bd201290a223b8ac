/*
 * Lists the saved accounts from the user database and lets the user switch to one, add a new one,
 * or clear the other saved accounts. Each account is identified by a key built from its address,
 * user name and user type; currentAccountKey holds the logged-in account's key, and the adapter
 * highlights the row whose key matches. Choosing another account logs out on a background task. On
 * success it stores the chosen credentials and host and restarts the app; on failure the highlight
 * goes back to previousAccountKey. A placeholder row with an empty address is appended last and
 * opens the add-account screen.
 */
package com.talberel.settingcomponet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.business.common.CommonModuleImpl;
import com.android.business.common.ErrorCodeParser;
import com.android.business.entity.LoginInfo;
import com.android.business.entity.UserDBInfo;
import com.android.business.user.UserModuleImpl;
import com.android.business.user.UserModuleProxy;
import com.talberel.base.BaseActivity;
import com.talberel.ui.dialog.SelectModeDialog;
import com.talberel.ui.title.CommonTitle;

import java.util.ArrayList;
import java.util.List;

import preference.PreferenceHelper;

import task.AsyncTaskRunner;

import exception.BusinessException;

import accountadapter.AccountAdapter;

public class SwitchAccountActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private CommonTitle titleBar;
    /**
     * Starts as an empty list, so if the database read throws, the list holds only the add-account
     * row.
     */
    private List<UserDBInfo> accountInfos = new ArrayList<>();
    private ListView accountListView;
    private SelectModeDialog clearHistoryDialog;
    private AccountAdapter accountAdapter;
    //当前帐号的标识,用于处理点击同一帐号不再进行切换操作
    private String currentAccountKey;
    //切换前帐号的标识,切换失败时恢复
    private String previousAccountKey;
    private ProgressDialog progressDialog;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_switch_account);
    }

    @Override
    protected void initData() {
        try {
            accountInfos = UserModuleProxy.instance().getUserInfoFromDB("");
            // With exactly one saved account the clear-history title button is hidden; with any
            // other count it is shown.
            if (accountInfos != null && accountInfos.size() == 1) {
                titleBar.setRightVisible(View.GONE);
            } else {
                titleBar.setRightVisible(View.VISIBLE);
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }

        // The placeholder's empty address is what onItemClick and the clear-history filter use to
        // tell it apart from real accounts.
        UserDBInfo addAccount = new UserDBInfo();
        addAccount.setUsername(getString(R.string.setting_addaccount));
        addAccount.setAddress("");
        accountInfos.add(addAccount);
        accountAdapter = new AccountAdapter(this, accountInfos);

        try {
            LoginInfo loginInfo = UserModuleProxy.instance().getLoginInfo();
            if (loginInfo != null) {
                // Built from login IP, user name and user type in the same order as row keys, e.g.
                // IP "h", user "admin", type 1 give "hadmin1"; a row matches only when its address
                // equals the login IP.
                currentAccountKey = loginInfo.getIp() + loginInfo.getUserName() + loginInfo.getUserType();
                accountAdapter.setSelectedKey(currentAccountKey);
                // The adapter and item listener are attached only when login info is available;
                // otherwise the list stays empty and cannot be clicked.
                accountListView.setAdapter(accountAdapter);
                accountListView.setOnItemClickListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int position) {
                if (position == 0) {
                    finish();
                } else if (position == 1) {
                    // The confirmation dialog and its listener are built on the first tap and
                    // reused afterwards.
                    if (clearHistoryDialog == null) {
                        clearHistoryDialog = SelectModeDialog.newInstance(getString(R.string.main_switchaccount_clearhistory));
                        clearHistoryDialog.setOnConfirmListener(new SelectModeDialog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                try {
                                    String key;
                                    List<UserDBInfo> userInfos = new ArrayList<>();
                                    // Collects every row except the current account and the
                                    // empty-address placeholder, then removes them from both the
                                    // list and the database, so only those two kinds of rows
                                    // remain and the clear button is hidden.
                                    for (UserDBInfo userDBInfo : accountInfos) {
                                        key = userDBInfo.getAddress() + userDBInfo.getUsername() + userDBInfo.getUserType();
                                        if (!key.equals(currentAccountKey) && !TextUtils.isEmpty(userDBInfo.getAddress())) {
                                            userInfos.add(userDBInfo);
                                        }
                                    }
                                    if (userInfos.size() > 0) {
                                        accountInfos.removeAll(userInfos);
                                        UserModuleProxy.instance().deleteUserInfo(userInfos);
                                    }
                                    accountAdapter.updateData(accountInfos);
                                    titleBar.setRightVisible(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    // Showing is skipped while the dialog is already added or visible, so quick
                    // repeated taps open it only once.
                    if (!clearHistoryDialog.isAdded() && !clearHistoryDialog.isDialogShowing()) {
                        clearHistoryDialog.show(getSupportFragmentManager(), clearHistoryDialog.getTag());
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        titleBar = (CommonTitle) findViewById(R.id.title_account);
        accountListView = (ListView) findViewById(R.id.lv_account);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
        final UserDBInfo item = accountInfos.get(position);
        String accountKey = item.getAddress() + item.getUsername() + item.getUserType();
        //如果是当前点击是当前已经登录的账号则返回
        if (accountKey.equals(currentAccountKey)) {
            return;
        }
        //否则直接切换登录
        if (!TextUtils.isEmpty(item.getAddress())) {
            // The old key is saved before the selection moves, so onError can restore the
            // highlight if logout fails.
            previousAccountKey = currentAccountKey;
            currentAccountKey = accountKey;
            accountAdapter.setSelectedKey(accountKey);
            accountListView.setAdapter(accountAdapter);
            switchAccount(item);
        } else {//空地址表示需要添加新帐号
            openAddAccount();
        }
    }


    /**
     * 切换帐号
     *
     * @param userInfo 被选帐号信息
     */
    private void switchAccount(final UserDBInfo userInfo) {
        // The progress dialog is created on the first switch and reused for later ones.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.user_modify_exchange));
        }
        progressDialog.show();

        AsyncTaskRunner.create(new AsyncTaskRunner.ResultTask<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The Boolean from logoutClearPswd is not inspected; any normal return leads to
                // onSuccess, and only a BusinessException reaches onError.
                return UserModuleImpl.getInstance().logoutClearPswd();
            }
        }).execute(this, new AsyncTaskRunner.ResultCallback<Boolean>() {
            @Override
            public void onError(BusinessException exception) { // 错误回调
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                currentAccountKey = previousAccountKey;
                accountAdapter.setSelectedKey(currentAccountKey);
                accountListView.setAdapter(accountAdapter);
                uiProxy.showToast(ErrorCodeParser.getErrorDesc(exception.errorCode));
            }

            @Override
            public void onSuccess(Boolean result) { // 成功回调
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    // The chosen account's user type, credentials and host are stored before the
                    // restart; the host is address plus port, e.g. "h" and 8000 give "h:8000". If
                    // any step throws, the error is printed and the app is not restarted.
                    PreferenceHelper.getInstance(SwitchAccountActivity.this).put("USER_TYPE_KEY", userInfo.getUserType());
                    UserModuleProxy.instance().setNewUserNameAndPassword(userInfo.getUsername(), userInfo.getPassword());
                    //  更改平台地址
                    String host = userInfo.getAddress() + ":" + userInfo.getPort();
                    CommonModuleImpl.getInstance().setHost(host);
                    //重启App
                    restartApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    private void restartApp() {
        // Relaunches the app's launch activity in a cleared task, tagged with the switch-account
        // login flag, then kills this process so that nothing from the old session stays in
        // memory.
        Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("KEY_LOGIN_FLAG", "VALUE_LOGIN_FLAG_SWITCH_ACCOUNT");
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 打开添加帐号界面
     */
    private void openAddAccount() {
        // The empty-address row lands here and opens the add-account screen on top of this list.
        Intent intent=new Intent(this, AddAccountActivity.class);
        startActivity(intent);
    }
}
