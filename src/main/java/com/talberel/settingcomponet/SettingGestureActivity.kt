/*
 * Screen for turning a gesture lock on or off and redrawing its pattern. initView sets
 * gestureEnabled from whether a stored gesture password exists. The switch then either starts the
 * gesture-setting screen for a result or closes the lock at once. onActivityResult stores a
 * returned password and marks the lock enabled. updateGestureViews keeps the redraw row and the
 * switch icon in step with gestureEnabled after every change.
 */
package com.talberel.settingcomponet

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import com.talberel.base.BaseActivity
import com.talberel.settingcomponet.ability.SettingComponentAbilityIndex
import com.talberel.ui.title.CommonTitle
import exception.BusinessException
import logger.Logger
import toast.ToastUtils

/**
 * Setting gesture activity.
 */
class SettingGestureActivity : BaseActivity() {

    private var gestureEnabled = false

    /**
     * An empty stored password and a BusinessException while reading it are both treated as having
     * no gesture set.
     */
    private fun hasGesturePassword(): Boolean {
        return try {
            val oldGesture = SettingComponentAbilityIndex.getGesturePswd()
            oldGesture.isNotEmpty()
        } catch (e: BusinessException) {
            false
        }
    }

    private fun startSetGestureActivity() {
        // Uses request code requestSetGesture (1), so the result arrives in onActivityResult's
        // first branch.
        SettingComponentAbilityIndex.startGestureSettingActivityForResult(this, false, requestSetGesture)
    }

    private fun closeGesture() {
        SettingComponentAbilityIndex.closeGestureLock()
        gestureEnabled = false
    }

    private fun updateSwitchIcon() {
        findViewById<ImageView>(R.id.iv_gesture_switch).isSelected = isGestureEnabled()
    }

    /**
     * The redraw row is visible only while the gesture is enabled.
     */
    private fun updateGestureViews() {
        //show redraw button
        findViewById<RelativeLayout>(R.id.rly_gesture_redraw).visibility =
            if (isGestureEnabled()) View.VISIBLE else View.GONE
        updateSwitchIcon()
    }

    fun isGestureEnabled(): Boolean = gestureEnabled

    override fun initContent() {
        setContentView(R.layout.activity_gesture_switch)
    }

    /**
     * For requestSetGesture the result code is not checked; any non-null data triggers an attempt
     * to store its password extra. If storing throws BusinessException, the state stays as it was
     * and an error toast is shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == requestSetGesture) {
            data?.apply {
                val pwd = getStringExtra(passwordExtraKey)
                try {
                    SettingComponentAbilityIndex.setGesturePswd(pwd)
                    gestureEnabled = true
                    updateGestureViews()
                    ToastUtils.makeSuccess(this@SettingGestureActivity, R.string.setting_gesture_pattern_success, Toast.LENGTH_SHORT).show()
                } catch (e: BusinessException) {
                    ToastUtils.makeError(this@SettingGestureActivity, R.string.setting_gesture_pattern_failed, Toast.LENGTH_SHORT).show()
                }
            }
        } else if (requestCode == requestVerifyClose) {
            // Compared with the companion's value of 1000, not Activity.RESULT_OK.
            if (resultCode == resultOk) {
                Logger.log("46085", "GESTURE_VERIFY_CLOSE_REQUEST_CODE -> GESTURE_VERIFY_REQUEST_CODE")
                closeGesture()
                updateGestureViews()
            }
        } else if (requestCode == requestVerifyModify) {
            if (resultCode == resultOk) {
                Logger.log("46085", "GESTURE_VERIFY_MODIFY_REQUEST_CODE -> GESTURE_VERIFY_REQUEST_CODE")
                startSetGestureActivity()
            }
        }
    }

    override fun initListener() {
        findViewById<CommonTitle>(R.id.title_gesture_switch).setOnTitleClickListener(object : CommonTitle.OnTitleClickListener {

            override fun onTitleClick(action: Int) {
                if (action == 0) {
                    finish()
                }
            }
        })
        // Enabling does not flip the state here; the views stay off until a password comes back
        // through onActivityResult. Disabling takes effect immediately.
        findViewById<ImageView>(R.id.iv_gesture_switch).setOnClickListener {
            if (!isGestureEnabled()) {
                startSetGestureActivity()
            } else {
                closeGesture()
            }
            updateGestureViews()
        }
        findViewById<RelativeLayout>(R.id.rly_gesture_redraw).setOnClickListener {
            startSetGestureActivity()
        }
    }

    override fun initView() {
        gestureEnabled = hasGesturePassword()
        updateGestureViews()
    }

    override fun initData() {
    }

    /**
     * Request codes, the custom success result code and the intent extra key shared by the launch
     * calls and onActivityResult.
     */
    companion object {
        private var requestSetGesture = 1
        private var requestVerifyClose = 2
        private var requestVerifyModify = 3

        private var resultOk = 1000

        private var passwordExtraKey = "password"
    }
}
