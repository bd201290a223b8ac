/*
 * A settings screen that loads per-user preferences into switches, labels and wheel pickers, and
 * writes each change straight back. Every preference key goes through buildPrefKey, which prefixes
 * it with the login's ip and user name. initView sets the switch states. initData fills the name
 * lists, restores the picker positions and loads the offline-call subscription on a background
 * dispatcher. initListener connects each control to its handler. Two panels, the common list and
 * the org/device tree chooser, are swapped by switchPanel, and leaving the tree panel posts the
 * chosen style on the event bus.
 */
package com.talberel.settingcomponet

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Process
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.animation.AnimationUtils

import com.android.business.common.CommonModuleProxy
import com.android.business.entity.AlarmSubscribeStatus
import com.android.business.user.UserModuleProxy
import com.talberel.base.ActivityStackManager
import com.talberel.base.BaseActivity
import com.talberel.settingcomponet.ability.SettingComponentAbilityIndex
import com.talberel.ui.dialog.BottomWheelDialog
import com.talberel.ui.dialog.CommonDialog
import com.talberel.ui.title.CommonTitle

import eventbus.EventBusManager
import event.EventBusMessage

import kotlin.coroutines.CoroutineContext

import kotlinx.android.synthetic.main.activity_setting_common.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import preference.PreferenceHelper

class SettingCommonActivity : BaseActivity(), CoroutineScope {
    /**
     * Each picker dialog is created on first open and reused after that, so its wheel listener is
     * registered only once.
     */
    private var queryModeDialog: BottomWheelDialog? = null
    private var cloudStepDialog: BottomWheelDialog? = null
    private var channelMaxDialog: BottomWheelDialog? = null
    /**
     * Position in queryModeValues and queryModeNames, not the stored query value itself.
     */
    private var queryModeIndex = 0
    /**
     * Holds the step value (1 to 8), not a wheel position; showCloudStepDialog subtracts 1 to get
     * the position.
     */
    private var cloudStep = 0
    /**
     * Position in channelMaxValues; it stays 0 when the stored text matches no entry.
     */
    private var channelMaxIndex = 0
    /**
     * Launched in this activity's scope and replaced on each user tap of the offline-call switch;
     * earlier jobs are not cancelled when it is replaced.
     */
    private var offlineCallJob: Job? = null
    /**
     * A SupervisorJob, so one failed child coroutine does not cancel its siblings or the scope.
     */
    private val job = SupervisorJob()
    /**
     * Wheel entry i has the value i + 1, and showCloudStepDialog relies on that to map a value
     * back to a position.
     */
    private val ptzSteps = arrayOf("1", "2", "3", "4", "5", "6", "7", "8")
    /**
     * Values stored under RECORD_QUERY, matched to queryModeNames by position: the center name
     * maps to 1 and the device name to 2.
     */
    private val queryModeValues = arrayOf(1, 2)
    private val queryModeNames = ArrayList<String>()

    /**
     * 构造带前缀的key
     *
     * @param baseKey 原始key
     * @return String
     */
    private fun buildPrefKey(baseKey: String): String {
        return try {
            val userInfo = UserModuleProxy.instance().loginInfo
            "${userInfo.ip}${userInfo.userName}$baseKey"
        } catch (e: Exception) {
            e.printStackTrace()
            baseKey
        }
    }

    override fun initContent() {
        setContentView(R.layout.activity_setting_common)
    }

    /**
     * Dispatchers.Main plus a Job cancelled in onDestroy, so launch blocks start on the UI thread
     * and may touch views directly.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the context cancels job and, through it, every coroutine launched here, so
        // none of them touches views after destruction.
        coroutineContext.cancel()
        offlineCallJob?.cancel()
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * Only this action is registered, and such broadcasts are handled in onBroadcastReceived.
     */
    override fun createLogoutFilter(): IntentFilter {
        val filter = IntentFilter()
        filter.addAction("MESSAGE_ACTION_SUBSCRIBE_STATUS_CHANGED")
        return filter
    }

    override fun onBroadcastReceived(
        context: Context?,
        intent: Intent?,
    ) {
        super.onBroadcastReceived(context, intent)
        // The !! throws if the broadcast arrives with a null intent.
        if ("MESSAGE_ACTION_SUBSCRIBE_STATUS_CHANGED" == intent!!.action) {
            val status =
                intent.extras?.getSerializable("KEY_MESSAGE_SUBSCRIBE_STATUS_CHANGED") as AlarmSubscribeStatus?
            if (status != null && TextUtils.equals(status.msgType, "2") && !TextUtils.isEmpty(status.status)) {
                // Only msgType "2" with a non-empty status reaches this point; "1" turns the
                // switch on and any other value turns it off. This change is made in code, so the
                // listener on sc_offline_call sees isPressed false and does not resubscribe.
                sc_offline_call.isChecked = "1" == status.status
            }
        }
    }

    override fun initData() {
        // If the lookup throws, the handler dismisses the progress dialog, so it does not stay on
        // screen.
        launch(
            CoroutineExceptionHandler { _, e ->
                e.printStackTrace()
                baseUiProxy.dismissProgressDialog()
            },
        ) {
            // The launch starts on Main. The blocking status query moves to Default, and the
            // result is applied back on Main.
            withContext(Dispatchers.Default) {
                val offlineState = SettingComponentAbilityIndex.getVideoTalkOfflineSubscribeStatus()
                withContext(Dispatchers.Main) {
                    sc_offline_call.isChecked = offlineState
                    baseUiProxy.dismissProgressDialog()
                }
            }
        }

        // These must be added in the same order as queryModeValues, because the two are matched by
        // position.
        queryModeNames.add(getString(R.string.setting_play_back_query_mode_center))
        queryModeNames.add(getString(R.string.setting_play_back_query_mode_device))
        // Matched by position to orgTreeShowValues: index 0 is the org tree and index 1 is the
        // device tree.
        orgTreeShowNames.add(getString(R.string.set_org_tree_show))
        orgTreeShowNames.add(getString(R.string.set_device_tree_show))
        try {
            // An empty stored value is replaced by "16" and saved at once. A value that is in
            // neither list still shows as text, but channelMaxIndex stays 0.
            var channelMax = PreferenceHelper.getInstance(applicationContext).getString(buildPrefKey("Key_ChannelMax"))
            if (TextUtils.isEmpty(channelMax)) {
                channelMax = "16"
                PreferenceHelper.getInstance(applicationContext).putString(buildPrefKey("Key_ChannelMax"), "16")
            }
            for (i in channelMaxValues.indices) {
                if (TextUtils.equals(channelMax, channelMaxValues[i])) {
                    channelMaxIndex = i
                    break
                }
            }
            txt_channel_max.text = channelMax
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Passes only the user prefix, with an empty base key.
        cloudStep = CommonModuleProxy.getInstance().getPtzStepConfig(buildPrefKey(""))
        // A stored value that matches neither 1 nor 2 leaves queryModeIndex at 0, so the center
        // name is shown.
        val queryType = PreferenceHelper.getInstance(applicationContext).getInt(buildPrefKey("RECORD_QUERY"))
        txt_cloud_step.text = cloudStep.toString()
        for (i in queryModeValues.indices) {
            if (queryType == queryModeValues[i]) {
                queryModeIndex = i
                break
            }
        }
        // Both index 0 and an out-of-range index fall through to the first name.
        txt_play_back_query_type.text =
            if ((queryModeIndex > 0 && queryModeIndex < queryModeNames.size)) {
                queryModeNames[queryModeIndex]
            } else {
                queryModeNames[0]
            }
        // Example: stored 1 matches position 1, so orgTreeShow becomes 1. setOrgTreeShowStyle
        // treats its argument as a position, which works because positions and values are equal
        // here.
        val orgTreeShowValue = PreferenceHelper.getInstance(applicationContext).getInt(buildPrefKey("ORG_TREE_SHOW"))
        for (i in orgTreeShowValues.indices) {
            if (orgTreeShowValue == orgTreeShowValues[i]) {
                orgTreeShow = i
                break
            }
        }
        setOrgTreeShowStyle(orgTreeShow)
        if (UserModuleProxy
                .instance()
                .platformInfo.protocolVersion > 0
        ) {
            // 协议版本大于0时显示RTSPS开关
            layout_stream_encryption.visibility = View.VISIBLE
        }
    }

    override fun initListener() {
        ct_setting_title.setOnTitleClickListener(
            object : CommonTitle.OnTitleClickListener {
                override fun onTitleClick(clickPosition: Int) {
                    // Position 0 is the title's back action.
                    if (clickPosition == 0) {
                        finish()
                    }
                }
            },
        )
        // Opens a confirmation dialog; the device-node setting only changes if the user confirms.
        iv_show_device_node.setOnClickListener {
            showDeviceDialog()
        }

        iv_organize_tree_refresh.setOnCheckedChangeListener { _, isChecked ->
            iv_organize_tree_refresh.isChecked = isChecked
            // Writes the new state under the per-user key. Setting isChecked to the same value
            // does not fire the listener again.
            PreferenceHelper.getInstance(this@SettingCommonActivity).putBoolean(buildPrefKey("Key_Grouptreerefresh"), isChecked)
        }
        iv_voice_announcement.setOnCheckedChangeListener { _, isChecked ->
            iv_voice_announcement.isChecked = isChecked
            PreferenceHelper.getInstance(this@SettingCommonActivity).putBoolean(buildPrefKey("Key_Voice_Announcement"), isChecked)
            // Also passes the alarm voice flag to the ability layer, beyond the saved preference.
            SettingComponentAbilityIndex.setAlarmVoiceEnable(isChecked)
        }
        // Switching off saves nothing here; the confirmation dialog decides the final state and
        // saves it. Switching on saves at once.
        sc_rtsps.setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                //关闭确认弹窗
                showStreamEncryptionDialog()
                return@setOnCheckedChangeListener
            } else {
                sc_rtsps.isChecked = isChecked
                PreferenceHelper
                    .getInstance(this@SettingCommonActivity)
                    .putBoolean(buildPrefKey("PLAY_TLS"), isChecked)
            }
        }
        sc_offline_call.setOnCheckedChangeListener { _, _ ->
            if (!sc_offline_call.isPressed) {
                return@setOnCheckedChangeListener
            }
            baseUiProxy.showProgressDialog()
            offlineCallJob =
                launch {
                    withContext(Dispatchers.Default) {
                        // Reads the switch's new state, which decides whether to subscribe or
                        // unsubscribe and which toast to show.
                        val isChecked = sc_offline_call.isChecked
                        SettingComponentAbilityIndex.setVideoTalkOfflineSubscribeStatus(isChecked)
                        withContext(Dispatchers.Main) {
                            if (isChecked) {
                                baseUiProxy.toast(R.string.mine_subscribe_success)
                            } else {
                                baseUiProxy.toast(R.string.mine_cancel_subscribe)
                            }
                            baseUiProxy.dismissProgressDialog()
                        }
                    }
                }
        }
        iv_play_back_picture_in_picture_switch.setOnCheckedChangeListener { _, isChecked ->
            iv_play_back_picture_in_picture_switch.isChecked = isChecked
            PreferenceHelper
                .getInstance(this@SettingCommonActivity)
                .putBoolean(buildPrefKey("PLAY_BACK_PICTURE_IN_PICTURE"), isChecked)
        }
        //历史录像查询类型
        layout_play_back_query_type.setOnClickListener {
            showQueryModeDialog()
        }
        //通道最大数量
        txt_channel_max_fl.setOnClickListener {
            showChannelMaxDialog()
        }
        //云台步角
        txt_cloud_step_fl.setOnClickListener {
            showCloudStepDialog()
        }
        //消息推送
        layout_push_notification.setOnClickListener {
            startActivity(Intent(this@SettingCommonActivity, NoticeActivity::class.java))
        }
        fl_org_tree_type.setOnClickListener {
            // true slides the tree chooser in and the common list out.
            switchPanel(true)
        }
        ct_setting_tree_title.setOnTitleClickListener(
            object : CommonTitle.OnTitleClickListener {
                override fun onTitleClick(clickPosition: Int) {
                    if (clickPosition == 0) {
                        switchPanel(false)
                    }
                }
            },
        )
        // The text row and the icon row both select the same option, so each pair calls the same
        // position.
        set_tv_org_show.setOnClickListener {
            setOrgTreeShowStyle(0)
        }
        set_iv_org_show.setOnClickListener {
            setOrgTreeShowStyle(0)
        }
        set_iv_device_show.setOnClickListener {
            setOrgTreeShowStyle(1)
        }
        set_tv_device_show.setOnClickListener {
            setOrgTreeShowStyle(1)
        }
    }

    /**
     * Takes a position in orgTreeShowValues, so a value outside 0..1 throws. The chosen row gets
     * the check drawable and the highlight colour, the summary label is updated, and the value is
     * saved.
     */
    private fun setOrgTreeShowStyle(index: Int) {
        val drawableleft = resources.getDrawable(R.mipmap.icon_account_check)
        // setCompoundDrawables draws only within the drawable's bounds, so they have to be set
        // first.
        drawableleft.setBounds(0, 0, drawableleft.minimumWidth, drawableleft.minimumHeight)
        if (orgTreeShowValues[index] == 0) {
            set_iv_org_show.isSelected = true
            set_iv_device_show.isSelected = false
            set_tv_org_show.setTextColor(resources.getColor(R.color.C_T3))
            set_tv_device_show.setTextColor(resources.getColor(R.color.C4))
            set_tv_org_show.setCompoundDrawables(drawableleft, null, null, null)
            set_tv_device_show.setCompoundDrawables(null, null, null, null)
        } else if (orgTreeShowValues[index] == 1) {
            set_iv_org_show.isSelected = false
            set_iv_device_show.isSelected = true
            set_tv_org_show.setTextColor(resources.getColor(R.color.C4))
            set_tv_device_show.setTextColor(resources.getColor(R.color.C_T3))
            set_tv_org_show.setCompoundDrawables(null, null, null, null)
            set_tv_device_show.setCompoundDrawables(drawableleft, null, null, null)
        }
        txt_org_show_style.text =
            if ((index > 0 && index < orgTreeShowNames.size)) {
                orgTreeShowNames[index]
            } else {
                orgTreeShowNames[0]
            }
        // From here orgTreeShow holds the value, which switchPanel posts later.
        orgTreeShow = orgTreeShowValues[index]
        PreferenceHelper
            .getInstance(applicationContext)
            .putInt(buildPrefKey("ORG_TREE_SHOW"), orgTreeShow)
    }

    /**
     * Declared below the methods but set during construction, before any lifecycle callback reads
     * it.
     */
    private val orgTreeShowValues = arrayOf(0, 1)
    private var orgTreeShow = 0
    /**
     * Stored and shown as text under Key_ChannelMax.
     */
    private val channelMaxValues = arrayOf("1", "16", "32", "64", "128")
    private val orgTreeShowNames = ArrayList<String>()

    override fun onBackPressed() {
        // A GONE common list means the tree chooser is showing, so back returns to the list
        // instead of closing the activity.
        if (ll_common_setting.visibility == View.GONE) {
            switchPanel(false)
        } else {
            super.onBackPressed()
        }
    }

    private fun switchPanel(isLeft: Boolean) {
        // isLeft picks the left-in and left-out pair; otherwise the right pair is used, with the
        // roles of the two panels reversed.
        val inLeftAnim = AnimationUtils.loadAnimation(this, if (isLeft) R.anim.anim_activity_left_in else R.anim.anim_activity_right_in)
        val outLeftAnim =
            AnimationUtils.loadAnimation(this, if (isLeft) R.anim.anim_activity_left_out else R.anim.anim_activity_right_out)
        if (isLeft) {
            ll_org_device_tree.startAnimation(inLeftAnim)
            ll_common_setting.startAnimation(outLeftAnim)
            // Visibility changes at once; the animations only play over the switch.
            ll_org_device_tree.visibility = View.VISIBLE
            ll_common_setting.visibility = View.GONE
        } else {
            ll_org_device_tree.startAnimation(outLeftAnim)
            ll_common_setting.startAnimation(inLeftAnim)
            ll_org_device_tree.visibility = View.GONE
            ll_common_setting.visibility = View.VISIBLE
            // Posted on every return from the tree panel, including through back, whether or not
            // the choice changed.
            val message = EventBusMessage()
            message.putInt("ORG_TREE_SHOW_CHANGE", orgTreeShow)
            EventBusManager.getInstance().post(message)
        }
    }

    override fun initView() {
        // This switch is read from CommonModuleProxy, not from preferences.
        iv_show_device_node.isChecked = CommonModuleProxy.getInstance().groupTreeShowDeviceNode
        iv_organize_tree_refresh.isChecked = PreferenceHelper.getInstance(this).getBoolean(buildPrefKey("Key_Grouptreerefresh"), false)
        iv_voice_announcement.isChecked = PreferenceHelper.getInstance(this).getBoolean(buildPrefKey("Key_Voice_Announcement"), false)
        sc_rtsps.isChecked = PreferenceHelper.getInstance(this).getBoolean(buildPrefKey("PLAY_TLS"), false)
        // Picture-in-picture defaults to on; the other switches default to off.
        iv_play_back_picture_in_picture_switch.isChecked =
            PreferenceHelper
                .getInstance(this)
                .getBoolean(buildPrefKey("PLAY_BACK_PICTURE_IN_PICTURE"), true)
    }

    /**
     * Confirming flips the device-node flag and the switch, then logs out and restarts the app.
     * Cancelling leaves everything as it was.
     */
    private fun showDeviceDialog() {
        val dialog = CommonDialog()
        dialog
            .setTitleText(getString(R.string.setting_show_device_node))
            .setMessageText(getString(R.string.setting_show_device_node_tips))
            .setPositiveButton(
                R.string.common_sure,
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val isChecked = iv_show_device_node.isChecked
                        CommonModuleProxy.getInstance().setGroupTreeShowDeviceNode(!isChecked, false)
                        iv_show_device_node.isChecked = !isChecked
                        launch(
                            CoroutineExceptionHandler { _, e ->
                                e.printStackTrace()
                                baseUiProxy.dismissProgressDialog()
                            },
                        ) {
                            // Logout runs off the main thread. After it, every activity is
                            // finished and the launch intent is started with FLAG_ACTIVITY_NEW_TASK
                            // and FLAG_ACTIVITY_CLEAR_TASK. The process is killed last, so the app
                            // comes back in a fresh process.
                            withContext(Dispatchers.Default) {
                                UserModuleProxy.instance().logout()
                                withContext(Dispatchers.Main) {
                                    // 页面重启
                                    ActivityStackManager.getInstance().finishAllActivities()
                                    val intent =
                                        packageManager.getLaunchIntentForPackage(packageName)
                                    // If no launch intent is found, intent is null and no flags
                                    // are set.
                                    intent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                    startActivity(intent)
                                    Process.killProcess(Process.myPid())
                                }
                            }
                        }
                    }
                },
            ).setNegativeButton(R.string.common_cancel, null)
            .show(supportFragmentManager, javaClass.name)
    }

    private fun showChannelMaxDialog() {
        // Built from channelMaxValues, so a wheel position maps straight to a value.
        if (channelMaxDialog == null) {
            channelMaxDialog =
                BottomWheelDialog.newInstance(
                    getString(R.string.setting_play_channel_max),
                    channelMaxValues.asList(),
                    baseUiProxy.getDialogStyle(),
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                )
            channelMaxDialog!!.setOnWheelListener(
                object : BottomWheelDialog.OnWheelListener {
                    override fun onSelected(index: Int) {
                        // Example: position 2 gives "32", which is shown and saved as text.
                        val selected = channelMaxValues[index]
                        channelMaxIndex = index
                        txt_channel_max.text = selected
                        PreferenceHelper.getInstance(this@SettingCommonActivity).putString(buildPrefKey("Key_ChannelMax"), selected)
                    }

                    override fun onScrolled(index: Int) {
                    }
                },
            )
        }
        // The guard stops a second show while the dialog is already added or visible, for example
        // on a quick double tap.
        if (!channelMaxDialog!!.isAdded && !channelMaxDialog!!.isShowing()) {
            channelMaxDialog!!.show(supportFragmentManager, "bottomWheelDialog_channelmax")
            // Runs after show so the wheel opens at the last choice.
            if (channelMaxIndex <= channelMaxValues.size) {
                channelMaxDialog!!.setSelectedIndex(channelMaxIndex)
            }
        }
    }

    private fun showCloudStepDialog() {
        if (cloudStepDialog == null) {
            cloudStepDialog =
                BottomWheelDialog.newInstance(
                    getString(R.string.setting_tilt_step),
                    ptzSteps.asList(),
                    baseUiProxy.getDialogStyle(),
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                )
            cloudStepDialog!!.setOnWheelListener(
                object : BottomWheelDialog.OnWheelListener {
                    override fun onSelected(index: Int) {
                        val selected = ptzSteps[index]
                        // Example: position 3 gives "4", so cloudStep becomes 4 and 4 is saved as
                        // an int under PTZ_STEP.
                        cloudStep = selected.toInt()
                        txt_cloud_step.text = selected
                        PreferenceHelper.getInstance(this@SettingCommonActivity).putInt(buildPrefKey("PTZ_STEP"), selected.toInt())
                    }

                    override fun onScrolled(index: Int) {
                    }
                },
            )
        }
        if (!cloudStepDialog!!.isAdded && !cloudStepDialog!!.isShowing()) {
            cloudStepDialog!!.show(supportFragmentManager, "bottomWheelDialog_cloudstep")
            // Converts the value back to a position: cloudStep 4 gives position 3.
            if (cloudStep <= ptzSteps.size) {
                cloudStepDialog!!.setSelectedIndex(cloudStep - 1)
            }
        }
    }

    private fun showQueryModeDialog() {
        if (queryModeDialog == null) {
            queryModeDialog =
                BottomWheelDialog.newInstance(
                    getString(R.string.setting_play_back_query_mode),
                    queryModeNames,
                    baseUiProxy.getDialogStyle(),
                    Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
                )
            queryModeDialog!!.setOnWheelListener(
                object : BottomWheelDialog.OnWheelListener {
                    override fun onSelected(index: Int) {
                        // Position i is saved as queryModeValues[i]; for example, the device row
                        // at position 1 saves 2.
                        queryModeIndex = index
                        txt_play_back_query_type.text = queryModeNames[index]
                        PreferenceHelper
                            .getInstance(this@SettingCommonActivity)
                            .putInt(buildPrefKey("RECORD_QUERY"), queryModeValues[index])
                    }

                    override fun onScrolled(index: Int) {
                    }
                },
            )
        }
        if (!queryModeDialog!!.isAdded && !queryModeDialog!!.isShowing()) {
            queryModeDialog!!.show(supportFragmentManager, "bottomWheelDialog_queryType")
            // Restores the last query mode position when the wheel opens.
            if (queryModeIndex < queryModeNames.size) {
                queryModeDialog!!.setSelectedIndex(queryModeIndex)
            }
        }
    }

    private fun showStreamEncryptionDialog() {
        // Cancel turns the switch back on and saves true. Sure keeps it off and saves false.
        // Turning it back on in code fires the sc_rtsps listener's on branch, which saves true
        // again.
        val commonDialog =
            CommonDialog()
                .setNegativeButton(R.string.common_cancel) { v: View? ->
                    sc_rtsps.isChecked = true
                    PreferenceHelper
                        .getInstance(this@SettingCommonActivity)
                        .putBoolean(buildPrefKey("PLAY_TLS"), true)
                }.setPositiveButton(R.string.common_sure) {
                    sc_rtsps.isChecked = false
                    PreferenceHelper
                        .getInstance(this@SettingCommonActivity)
                        .putBoolean(buildPrefKey("PLAY_TLS"), false)
                }.setMessageText(getString(R.string.turn_off_stream_encryption))
        commonDialog.show(supportFragmentManager, javaClass.name)
    }
}
