/*
 * Debug settings screen in which each image view works as an on/off switch through its selected
 * state. A click flips that state, saves it under a preference key and, for some switches, passes
 * it to a runtime component. initView must find the views before initListener and initData use
 * them. initData restores each switch from preferences with its own default. Turning logging or
 * SD-card logging on first asks for storage permission, but turning either off does not. Leaving
 * through back press or the title's first button returns RESULT_OK.
 */
package com.mm.dss.login;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.business.adapter.DataAdapterImpl;
import com.talberel.base.BaseActivity;
import com.talberel.ui.title.CommonTitle;
import com.mm.dss.login.ability.LoginModuleAbilityIndex;

import permission.PermissionRequest;
import dialog.PermissionDialog;
import utils.PermissionUtils;
import preference.PreferenceHelper;

import logger.Logger;

public class DebugModeActivity extends BaseActivity implements View.OnClickListener {

    private CommonTitle titleBar;
    private LinearLayout statusGroupLayout;
    private ImageView debugModeStatusView, httpsStatusView, logsStatusView, logSdStatusView, groupCompressStatusView;
    private LinearLayout logSdLayout;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_debug_mode);
    }

    @Override
    public void onBackPressed() {
        exitWithResult();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_https_status) {
            toggleHttps();
        } else if (view.getId() == R.id.img_logs) {
            // Turning logging off needs no permission. Turning it on only happens in onGranted, so
            // if permission is denied the switch stays off and a toast is shown.
            if (logsStatusView.isSelected()) {
                toggleLog();
            } else {
                new PermissionRequest(new PermissionRequest.PermissionCallback() {

                    @Override
                    public void onDenied() {
                        uiProxy.showToast( R.string.setting_debug_no_storage_permission);
                    }

                    @Override
                    public void onGranted() {
                       toggleLog();
                    }

                    @Override
                    public void onPermissionResult(boolean always) {

                    }
                }).request(this, PermissionUtils.getStoragePermissions(), PermissionDialog.STORAGE, getString(R.string.function_storage));
            }
        } else if (view.getId() == R.id.img_group_compress) {
            toggleGroupCompress();
        } else if (view.getId() == R.id.img_debug_mode_status) {
            toggleDebugMode();
        } else if (view.getId() == R.id.img_logsd) {
            // This follows the same rule as the log switch: enabling SD-card logging waits for
            // storage permission, while disabling it acts at once.
            if (logSdStatusView.isSelected()) {
                toggleLogSd();
            } else {
                new PermissionRequest(new PermissionRequest.PermissionCallback() {

                    @Override
                    public void onDenied() {
                        uiProxy.showToast(R.string.setting_debug_no_storage_permission);
                    }

                    @Override
                    public void onGranted() {
                        toggleLogSd();
                    }

                    @Override
                    public void onPermissionResult(boolean always) {

                    }
                }).request(this, PermissionUtils.getStoragePermissions(), PermissionDialog.STORAGE, getString(R.string.function_storage));
            }

        } else if (view.getId() == R.id.ll_svn_info) {
            // the version info row has no action
        }
    }

    private void exitWithResult() {
        // The result is set before finish so the calling activity receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    private void toggleGroupCompress() {
        groupCompressStatusView.setSelected(!groupCompressStatusView.isSelected());
        // The preference is written before the runtime call. If setDeviceTreeCompress throws, the
        // exception is printed, and the saved value and the switch still show the new state.
        PreferenceHelper.getInstance(this).putBoolean("Key_Group_Compress_Status", groupCompressStatusView.isSelected());
        try {
            LoginModuleAbilityIndex.setDeviceTreeCompress(groupCompressStatusView.isSelected());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toggleHttps() {
        httpsStatusView.setSelected(!httpsStatusView.isSelected());
        PreferenceHelper.getInstance(this).putBoolean("Key_Https_Status", httpsStatusView.isSelected());
        // Two values are kept together: the boolean switch state, and "Protocel" as 0 when HTTPS
        // is selected or 1001 when it is not.
        PreferenceHelper.getInstance(this).putInt("Protocel",  httpsStatusView.isSelected()? 0: 1001);
    }

    private void toggleLogSd() {
        logSdStatusView.setSelected(!logSdStatusView.isSelected());
        PreferenceHelper.getInstance(this).putBoolean("Key_LogSD_Status", logSdStatusView.isSelected());
       // The saved flag and the Logger setting both come from the switch's new state, so they stay
       // in step.
       Logger.setSaveToSdCard(logSdStatusView.isSelected());
    }

    private void toggleLog() {
        logsStatusView.setSelected(!logsStatusView.isSelected());
        PreferenceHelper.getInstance(this).putBoolean("Key_Log_Status", logsStatusView.isSelected());
        // Logging is turned on or off in both the data adapter and Logger from the same new state.
        DataAdapterImpl.getInstance().setLogEnable(logsStatusView.isSelected());
        Logger.setLogEnable(logsStatusView.isSelected());
        // Only the SD-card row's visibility changes here. Turning logging off leaves the saved
        // Key_LogSD_Status and Logger's SD setting as they were.
        if (logsStatusView.isSelected()) {
            logSdLayout.setVisibility(View.VISIBLE);
        } else {
            logSdLayout.setVisibility(View.GONE);
        }
    }

    private void toggleDebugMode() {
        debugModeStatusView.setSelected(!debugModeStatusView.isSelected());
        // Turning debug mode off only hides the group of switches. Their saved values and runtime
        // effects stay in place.
        statusGroupLayout.setVisibility(debugModeStatusView.isSelected() ? View.VISIBLE : View.GONE);
        PreferenceHelper.getInstance(this).putBoolean("Key_Debug_Mode_Status", debugModeStatusView.isSelected());

    }

    @Override
    protected void initData() {
        // Defaults when nothing is saved: debug mode off, HTTPS on, logging off, SD logging off
        // and group compression on. Only the views are set here; Logger and the adapters are not
        // called.
        debugModeStatusView.setSelected(PreferenceHelper.getInstance(this).getBoolean("Key_Debug_Mode_Status", false));
        statusGroupLayout.setVisibility(debugModeStatusView.isSelected() ? View.VISIBLE : View.GONE);
        httpsStatusView.setSelected(PreferenceHelper.getInstance(this).getBoolean("Key_Https_Status", true));
        boolean isLog = PreferenceHelper.getInstance(this).getBoolean("Key_Log_Status", false);
        logsStatusView.setSelected(isLog);
        // The SD switch is restored only when logging is on. Otherwise its view keeps the layout's
        // initial state while its row is hidden.
        if (isLog) {
            logSdLayout.setVisibility(View.VISIBLE);
            logSdStatusView.setSelected(PreferenceHelper.getInstance(this).getBoolean("Key_LogSD_Status", false));
        } else {
            logSdLayout.setVisibility(View.GONE);
        }
        groupCompressStatusView.setSelected(PreferenceHelper.getInstance(this).getBoolean("Key_Group_Compress_Status", true));
    }

    @Override
    protected void initListener() {
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int position) {
                // Only title position 0 leaves the screen; other positions are ignored.
                if (position == 0) {
                    exitWithResult();
                }
            }
        });
        debugModeStatusView.setOnClickListener(this);
        httpsStatusView.setOnClickListener(this);
        logsStatusView.setOnClickListener(this);
        logSdStatusView.setOnClickListener(this);
        groupCompressStatusView.setOnClickListener(this);
        // The row gets this listener, but onClick takes no action for it.
        findViewById(R.id.ll_svn_info).setOnClickListener(this);
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.title_debug);
        statusGroupLayout = findViewById(R.id.layout_status_group);
        debugModeStatusView = findViewById(R.id.img_debug_mode_status);
        httpsStatusView = findViewById(R.id.img_https_status);
        logsStatusView = findViewById(R.id.img_logs);
        logSdStatusView = findViewById(R.id.img_logsd);
        logSdLayout = findViewById(R.id.lly_logsd);
        groupCompressStatusView = findViewById(R.id.img_group_compress);
    }
}
