/*
 * Lets the user either follow the system theme or pick dark or light explicitly, and applies the
 * choice when the title's confirm action fires. initView loads the saved follow-system flag and
 * night mode from LayoutUtils into savedSwitchState and originalMode. The two selection helpers
 * keep the highlighted row and selectedMode in step. On confirm, these are compared with the live
 * switch to choose what to persist, what to pass to AppCompatDelegate and whether to restart the
 * app after finishing.
 */
package com.talberel.settingcomponet

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import com.talberel.base.ActivityStackManager
import com.talberel.base.BaseActivity
import com.talberel.ui.title.CommonTitle
import layoututils.LayoutUtils

/**
 * Night mode setting activity.
 */
class NightModeActivity : BaseActivity() {

    /**
     * Follow-system flag as loaded in initView; compared with the live switch to detect a toggle.
     */
    private var savedSwitchState: Boolean = false
    /**
     * Holds Configuration.UI_MODE_NIGHT_* values, not AppCompatDelegate modes; confirm translates
     * selectedMode before applying it.
     */
    private var originalMode = Configuration.UI_MODE_NIGHT_NO
    private var selectedMode = Configuration.UI_MODE_NIGHT_NO

    private fun hasModeChanged(): Boolean = originalMode != selectedMode

    private fun hasSwitchChanged(): Boolean = savedSwitchState != findViewById<SwitchCompat>(R.id.modeSwitch).isChecked

    private fun showDarkSelection() {
        findViewById<LinearLayout>(R.id.layoutDark).isSelected = true
        findViewById<LinearLayout>(R.id.layoutLight).isSelected = false
        setTextIcon(findViewById(R.id.tvDark), R.mipmap.icon_account_check)
        setTextIcon(findViewById(R.id.tvLight), null)
        selectedMode = Configuration.UI_MODE_NIGHT_YES
    }

    private fun showLightSelection() {
        findViewById<LinearLayout>(R.id.layoutLight).isSelected = true
        findViewById<LinearLayout>(R.id.layoutDark).isSelected = false
        setTextIcon(findViewById(R.id.tvLight), R.mipmap.icon_account_check)
        setTextIcon(findViewById(R.id.tvDark), null)
        selectedMode = Configuration.UI_MODE_NIGHT_NO
    }

    /**
     * A null resId clears the drawables; otherwise the icon goes in the start position.
     */
    private fun setTextIcon(textView: TextView, @DrawableRes resId: Int?) {
        if (resId == null) {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        } else {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(getDrawable(resId), null, null, null)
        }
    }

    override fun initContent() {
        setContentView(R.layout.activity_night_mode)
    }

    /**
     * Supplies the filter for BaseActivity's createLogoutFilter hook, here matching only the
     * "ACTION_ACTIVITY_RESTART" action.
     */
    override fun createLogoutFilter(): IntentFilter {
        val filter = IntentFilter()
        filter.addAction("ACTION_ACTIVITY_RESTART")
        return filter
    }

    override fun initListener() {
        // Unchecking reveals the manual choices and resets both the highlighted row and
        // originalMode from the theme currently shown. A later confirm therefore counts a change
        // only against what is on screen. Checking just hides the rows and leaves selectedMode as
        // it was.
        findViewById<SwitchCompat>(R.id.modeSwitch).setOnCheckedChangeListener { _, checked ->
            findViewById<LinearLayout>(R.id.layoutMode).visibility = if (checked) View.GONE else View.VISIBLE
            if (!checked) {
                if (LayoutUtils.isDark(this)) {
                    showDarkSelection()
                    originalMode = Configuration.UI_MODE_NIGHT_YES
                } else {
                    showLightSelection()
                    originalMode = Configuration.UI_MODE_NIGHT_NO
                }
            }
        }
        findViewById<CommonTitle>(R.id.commonTitle).setOnTitleClickListener(object : CommonTitle.OnTitleClickListener {
            override fun onTitleClick(action: Int) {
                // Action 0 leaves without saving; action 1 applies the choice.
                if (action == 0) {
                    this@NightModeActivity.finish()
                } else if (action == 1) {
                    val switchChanged = hasSwitchChanged()
                    val modeChanged = hasModeChanged()
                    // Trace: switch on and just toggled on means follow the system and restart;
                    // switch on and unchanged means nothing is applied and there is no restart.
                    // With the switch off, the explicit mode is always applied, but a restart
                    // follows only if it differs from originalMode.
                    val needRestart = if (findViewById<SwitchCompat>(R.id.modeSwitch).isChecked) {
                        if (switchChanged) {
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
                            true
                        } else
                            false
                    } else {
                        AppCompatDelegate.setDefaultNightMode(
                            if (selectedMode == Configuration.UI_MODE_NIGHT_YES)
                                AppCompatDelegate.MODE_NIGHT_YES else AppCompatDelegate.MODE_NIGHT_NO
                        )
                        modeChanged
                    }
                    // The follow-system flag is written only when the switch was toggled.
                    if (switchChanged) {
                        LayoutUtils.setFollowSystem(this@NightModeActivity, findViewById<SwitchCompat>(R.id.modeSwitch).isChecked)
                    }
                    // The mode is stored when it changed. It is also stored when the switch was
                    // just turned off, even if the user kept the theme shown. Example: saved
                    // follow=true, user unchecks and keeps dark, so modeChanged is false but dark
                    // is still persisted.
                    if (!modeChanged) {
                        if (switchChanged && !findViewById<SwitchCompat>(R.id.modeSwitch).isChecked) {
                            LayoutUtils.setNightMode(this@NightModeActivity, selectedMode)
                        }
                    } else {
                        LayoutUtils.setNightMode(this@NightModeActivity, selectedMode)
                    }
                    // Finishing happens before the restart request.
                    this@NightModeActivity.finish()
                    if (needRestart) {
                        ActivityStackManager.getInstance().restartApp(this@NightModeActivity)
                    }
                }
            }
        })
        // Tapping the row that is already selected does nothing.
        findViewById<LinearLayout>(R.id.layoutLight).setOnClickListener {
            if (!findViewById<LinearLayout>(R.id.layoutLight).isSelected) {
                showLightSelection()
            }
        }
        findViewById<LinearLayout>(R.id.layoutDark).setOnClickListener {
            if (!findViewById<LinearLayout>(R.id.layoutDark).isSelected) {
                showDarkSelection()
            }
        }
    }

    override fun initView() {
        savedSwitchState = LayoutUtils.isFollowSystem(this)
        findViewById<SwitchCompat>(R.id.modeSwitch).isChecked = savedSwitchState
        findViewById<LinearLayout>(R.id.layoutMode).visibility = if (savedSwitchState) View.GONE else View.VISIBLE
        // originalMode starts from the stored mode, whereas unchecking the switch later resets it
        // from LayoutUtils.isDark.
        originalMode = LayoutUtils.getNightMode(this)
        if (originalMode == Configuration.UI_MODE_NIGHT_YES) {
            showDarkSelection()
        } else {
            showLightSelection()
        }
    }

    override fun initData() {
    }

    companion object {
        @JvmStatic
        fun start2(context: Context) {
            val i = Intent(context, NightModeActivity::class.java)
            context.startActivity(i)
        }
    }
}
