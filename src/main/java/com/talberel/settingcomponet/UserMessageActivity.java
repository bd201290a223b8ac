/*
 * Shows the logged-in user's name, login time, host and port, and offers logout and a link to
 * account switching. initData reads the user info and the environment host once. initListener
 * wires the title, the switch-account entry, and a logout button that asks for confirmation in a
 * dialog and then logs out on a background task. Logout ends the same way on success or error: the
 * saved password of the account captured in loginInfo is cleared and the app restarts through
 * ActivityStackManager.
 */
package com.talberel.settingcomponet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.LoginInfo;
import com.android.business.entity.UserDBInfo;
import com.android.business.entity.UserInfo;
import com.android.business.user.UserModuleImpl;
import com.android.business.user.UserModuleProxy;
import com.talberel.base.ActivityStackManager;
import com.talberel.base.BaseActivity;
import com.talberel.ui.dialog.SelectModeDialog;
import com.talberel.ui.title.CommonTitle;

import appcore.DateUtils;

import task.AsyncTaskRunner;

import exception.BusinessException;

public class UserMessageActivity extends BaseActivity {

    private CommonTitle titleBar;
    private TextView usernameText;
    private TextView ipText;
    private TextView portText;
    private TextView loginTimeText;
    private TextView logoutButton;
    private TextView switchAccountText;
    private SelectModeDialog logoutDialog;
    private ProgressDialog progressDialog;

    /**
     * Captured when the logout dialog is first built; clearSavedPassword uses it to find the
     * database record to edit.
     */
    private LoginInfo loginInfo;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_user_message);
    }

    @Override
    protected void initData() {
        try {
            UserInfo userInfo = UserModuleProxy.instance().getUserInfo();
            if (userInfo != null) {
                usernameText.setText(userInfo.getName());
                loginTimeText.setText(DateUtils.format(userInfo.getLoginTime()));
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        // The host is read in its own try block, so a failure reading the user info above does not
        // stop the host and port from being shown.
        try {
            String address = CommonModuleProxy.getInstance().getEnvironmentInfo().getHost();
            if (!TextUtils.isEmpty(address)) {
                // The host is split at its last colon, e.g. "h:8000" shows "h" as the address and
                // "8000" as the port.
                ipText.setText(address.substring(0, address.lastIndexOf(":")));
                portText.setText(address.substring(address.lastIndexOf(":") + 1));
            }
        } catch (BusinessException e) {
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
                }
            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built on the first tap and login info is read at that moment; if
                // that read throws, loginInfo stays null and the catch in clearSavedPassword
                // prints the resulting error.
                if (logoutDialog == null) {
                    try {
                        loginInfo = UserModuleProxy.instance().getLoginInfo();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    logoutDialog = SelectModeDialog.newInstance(getString(R.string.setting_logout));
                    logoutDialog.setOnConfirmListener(new SelectModeDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // 进度bar
                            progressDialog = new ProgressDialog(UserMessageActivity.this);
                            progressDialog.setMessage(getString(R.string.setting_user_logouting));
                            progressDialog.setCanceledOnTouchOutside(false);
                            progressDialog.show();

                            // 启动异步线程，注销登录
                            AsyncTaskRunner.create(new AsyncTaskRunner.ResultTask<Boolean>() {
                                @Override
                                public Boolean call() throws Exception {
                                    return UserModuleImpl.getInstance().logoutClearPswd();
                                }
                            }).execute(UserMessageActivity.this, new AsyncTaskRunner.ResultCallback<Boolean>() {
                                @Override
                                public void onError(BusinessException exception) { // 错误回调
                                    // The error and success paths match: the saved password is
                                    // cleared and the app restarts even when the logout call
                                    // fails.
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    clearSavedPassword();
                                    ActivityStackManager.getInstance().restartApp(UserMessageActivity.this);
                                }

                                @Override
                                public void onSuccess(Boolean result) { // 成功回调
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    clearSavedPassword();
                                    ActivityStackManager.getInstance().restartApp(UserMessageActivity.this);
                                }
                            });
                        }
                    });
                }
                // Showing is skipped while the dialog is already added or visible, so quick
                // repeated taps open it only once.
                if (!logoutDialog.isAdded() && !logoutDialog.isDialogShowing()) {
                    logoutDialog.show(getSupportFragmentManager(), logoutDialog.getTag());
                }
            }
        });

        switchAccountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doClick(v);
            }
        });


    }

    /**
     * 按钮点击事件
     * @param view 被点击的控件
     */
    private void doClick(View view) {
        Intent intent;
        // Only the switch-account view is handled; any other view passed here does nothing.
        if (view == switchAccountText) {
            intent=new Intent(this, SwitchAccountActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        titleBar = (CommonTitle) findViewById(R.id.title_user_message);
        usernameText = (TextView) findViewById(R.id.tx_username);
        ipText = (TextView) findViewById(R.id.tx_ip);
        portText = (TextView) findViewById(R.id.tx_port);
        loginTimeText = (TextView) findViewById(R.id.tx_login_time);
        logoutButton = (TextView) findViewById(R.id.tx_logout);
        switchAccountText = (TextView) findViewById(R.id.txt_switchaccount);
    }

    /**
     * 清空数据库中的自动登录密码
     */
    private void clearSavedPassword() {
        // 清除保存密码
        try {
            // Finds the saved account by login IP, user name and type, blanks its password and
            // writes it back, so automatic login no longer has a stored password for it.
            UserDBInfo userinfo = UserModuleProxy.instance().getUser(loginInfo.getIp(), loginInfo.getUserName(), loginInfo.getUserType());
            userinfo.setPassword("");
            UserModuleProxy.instance().saveUserToDB(userinfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
