/*
 * Shows the about screen: a logo, a version line, and a set of text entries that each open another
 * page. initView looks up every view, initListener routes title clicks to onTitleClick and entry
 * clicks to onClick, and initData fills the logo and the version text, so initView has to run
 * before the other two. onClick picks a helper or call by view id, opening version history, the
 * guide, the licence page, or the service and privacy agreements. The guide, licence and history
 * helpers catch any exception and only print it, so the about page stays open.
 */
package com.talberel.settingcomponet;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talberel.base.BaseActivity;
import com.talberel.settingcomponet.ability.SettingComponentAbilityIndex;
import com.talberel.ui.title.CommonTitle;

import agreementflow.PlaybackInfo;

import util.AppUtils;
import utils.PermissionUtils;

import appagreement.StatisticsManager;

import aboutinfo.AboutInfoManager;

/**
 * 关于页
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener, CommonTitle.OnTitleClickListener {

    private CommonTitle titleBar;
    private TextView versionText;
    /**
     * 历史版本入口
     */
    private TextView versionHistoryText;
    /**
     * 欢迎页入口
     */
    private TextView welcomePageText;
    /**
     * 服务协议入口
     */
    private TextView serviceProtocolText;
    /**
     * 隐私协议入口
     */
    private TextView privacyProtocolText;
    /**
     * 开源协议入口
     */
    private TextView openSourceLicenseText;
    /**
     * 用户手册分割线
     */
    private View userManualDivider;

    private ImageView logoImage;
    /**
     * 评分入口
     */
    private TextView marketScoreText;


    @Override
    protected void initContent() {
        setContentView(R.layout.activity_setting_about);
    }

    @Override
    protected void initData() {
        StatisticsManager.init();
        logoImage.setImageResource(R.mipmap.icon_about_logo_mobile);
        // The about_current_version format string gets the version name from AppUtils as its first
        // argument and the literal 20241220 as its second, so the resource's placeholders must
        // keep that order.
        versionText.setText(String.format(getString(R.string.about_current_version), AppUtils.getVersionName(this), 20241220));
    }

    @Override
    protected void initListener() {
        titleBar.setOnTitleClickListener(this);
        versionHistoryText.setOnClickListener(this);
        welcomePageText.setOnClickListener(this);
        serviceProtocolText.setOnClickListener(this);
        privacyProtocolText.setOnClickListener(this);
        openSourceLicenseText.setOnClickListener(this);
        marketScoreText.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        titleBar = findViewById(R.id.title_about);
        versionText = findViewById(R.id.tx_about_version);

        versionHistoryText = findViewById(R.id.tx_version_history);
        welcomePageText = findViewById(R.id.tx_welcome_page);
        serviceProtocolText = findViewById(R.id.tx_service_protocol);
        privacyProtocolText = findViewById(R.id.tx_privacy_protocol);
        openSourceLicenseText = findViewById(R.id.tx_open_source_license);
        userManualDivider = findViewById(R.id.divider_user_manual);
        logoImage = findViewById(R.id.img_about_logo);
        marketScoreText = findViewById(R.id.tx_market_score);
    }

    @Override
    public void onTitleClick(int position) {
        // Position 0 is the left title button and closes the page; other positions are ignored.
        if (position == 0) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch matches one entry id; a click on any other view registered here does
        // nothing.
        if (v.getId() == R.id.tx_version_history) {
            openVersionHistory();
        } else if (v.getId() == R.id.tx_welcome_page) {
            openGuide();
        } else if (v.getId() == R.id.tx_service_protocol) {
            PlaybackInfo.getInstance().openServiceProtocol(this);
        } else if (v.getId() == R.id.tx_privacy_protocol) {
            PlaybackInfo.getInstance().openPrivacyProtocol(this);
        } else if (v.getId() == R.id.tx_open_source_license) {
            openOpenSourceLicense();
        } else if (v.getId() == R.id.tx_market_score) {
            // The score entry first checks that an app market is available; without one it shows
            // the no_app_market toast and returns.
            if (!PermissionUtils.isAppMarketAvailable(AboutActivity.this)) {
                //没有应用市场，弹窗
                uiProxy.showToastRes(R.string.no_app_market);
                return;
            }

        }
    }

    /**
     * 跳转欢迎页
     */
    private void openGuide() {
        // A failure to start the guide is printed and swallowed, so the about page stays open.
        try {
            SettingComponentAbilityIndex.startGuideActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 开源协议
     */
    private void openOpenSourceLicense() {
        try {
            AboutInfoManager.getInstance().openLicense(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the version history page, printing and swallowing any exception in the same way as the
     * other helpers.
     */
    private void openVersionHistory() {
        try {
            AboutInfoManager.getInstance().openVersionHistory(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
