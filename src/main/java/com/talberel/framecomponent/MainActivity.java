package com.talberel.framecomponent;

import com.talberel.base.BaseFragmentActivity;

/**
 * 主界面：承载 FrameFragment。
 * Started after login (FrameComponentAbility.startMainActivityWithAlarmCode) and by a tapped
 * notification, with the alarm code and date of the alarm to open, if any.
 */
public class MainActivity extends BaseFragmentActivity<FrameFragment> {

    @Override
    protected FrameFragment createHostFragment() {
        return FrameFragment.newInstance(getIntent().getStringExtra("KEY_ALARM_CODE"),
                getIntent().getStringExtra("KEY_ALARM_DATE"));
    }
}
