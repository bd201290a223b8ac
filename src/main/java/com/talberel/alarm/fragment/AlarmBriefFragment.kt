/*
 * Shows a brief panel with the latest alarm for one channel, whose id is held in channelId. The
 * panel is filled by a background query on resume and when updateDate switches channels, and also
 * by new-message broadcasts. Each result is checked against the current channelId before the view
 * changes, so a late answer for an earlier channel is dropped. Tapping the panel opens the alarm
 * search for that source. Queries run in the fragment's main scope: they are cancelled when the
 * view is destroyed, and the scope ends in onDestroy.
 */
package com.talberel.alarm.fragment

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.business.device.ChannelModuleProxy
import com.android.business.entity.AlarmMessageInfo
import com.android.business.entity.ChannelInfo
import com.android.business.message.MessageModuleImpl
import com.talberel.alarm.R
import com.talberel.alarm.activity.AlarmSearchBySourceActivity
import com.talberel.base.BaseFragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import appcore.DateUtils

import app.alarm.AlarmTypeCatalog

import exception.BusinessException

/**
 * Delegating to MainScope makes launch start on the main thread. Once cancel() runs in onDestroy,
 * this instance can start no more queries.
 */
class AlarmBriefFragment : BaseFragment(), CoroutineScope by MainScope() {

    /**
     * Current source id. When it is null or empty, no query runs and the panel stays hidden.
     */
    private var channelId: String? = null
    /**
     * Holds the last queried alarm for each channel id, keyed by that id.
     */
    private val alarmInfoMap = ArrayMap<String, AlarmMessageInfo>()
    private var channelInfo: ChannelInfo? = null

    /**
     * Loads the bounce animation and gives it a decelerate interpolator and a start time of now.
     * If loading throws, it returns null.
     */
    @Suppress("SameParameterValue")
    private fun createBounceAnimation(context: Context?): Animation? {
        var mAnimation: Animation? = null
        try {
            mAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_bounce_in)
            val interpolator = DecelerateInterpolator()
            mAnimation!!.setInterpolator(interpolator)
            mAnimation.setStartTime(AnimationUtils.currentAnimationTimeMillis())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mAnimation
    }

    /**
     * The query runs on IO, and its result is handled back on Main. A BusinessException hides the
     * panel, but other exceptions are not caught here.
     */
    private fun queryAlarmInfoByChannelId(channelId: String) {
        launch(Dispatchers.Main) {
            try {
                val lastAlarmBySourceId = withContext(Dispatchers.IO) {
                    MessageModuleImpl.getInstance().getLastAlarmBySourceId(channelId, true)
                }
                // Compares the id captured at launch with the field. Say updateDate moved from A
                // to B: a result for A that arrives later is ignored here.
                if (channelId == this@AlarmBriefFragment.channelId) {
                    if (lastAlarmBySourceId != null) {
                        //如果报警名为空,则使用对应的报警源名字
                        alarmInfoMap[channelId] = lastAlarmBySourceId
                        if (TextUtils.isEmpty(lastAlarmBySourceId.name)) {
                            lastAlarmBySourceId.name = channelInfo?.name
                        }
                        updateBriefView(lastAlarmBySourceId)
                    } else {
                        updateBriefView(null)
                    }
                }
            } catch (e: BusinessException) {
                withContext(Dispatchers.Main) {
                    // This is the same stale-channel check as on the success path.
                    if (channelId == this@AlarmBriefFragment.channelId) {
                        updateBriefView(null)
                    }
                }
            }
        }
    }

    /**
     * Shows the panel only when the alarm's source matches the current channel, and otherwise
     * hides it.
     */
    private fun updateBriefView(alarmInfo: AlarmMessageInfo?) {
        if (alarmInfo != null && alarmInfo.alarmSourceId == channelId) {
            // The bounce plays only when the panel goes from hidden to shown, so repeated updates
            // do not replay it.
            if (requireView().findViewById<RelativeLayout>(R.id.rl_message_brief).visibility != View.VISIBLE) {
                requireView().findViewById<RelativeLayout>(R.id.rl_message_brief).startAnimation(
                    createBounceAnimation(context)
                )
                requireView().findViewById<RelativeLayout>(R.id.rl_message_brief).visibility =
                    View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.tv_message_brief_name).text =
                AlarmTypeCatalog.getAlarmName(context, alarmInfo.alarmType)
            requireView().findViewById<TextView>(R.id.tv_message_brief_time).text =
                DateUtils.formatTime(alarmInfo.time * 1000)
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_message_brief).visibility = View.GONE
        }
    }

    /**
     * This action string must match the one checked in onReceive, or broadcasts will be ignored.
     */
    override fun createBroadCast(): IntentFilter {
        val newMessageFilter = IntentFilter()
        newMessageFilter.addAction("MESSAGE_ACTION_MSG_GROUP_NEW_MESSAGE")
        return newMessageFilter
    }

    /**
     * Needs the view to exist, because updateBriefView calls requireView. The panel starts hidden
     * until a query answers.
     */
    override fun initData() {
        channelId = arguments?.getString("KEY_CHANNEL_ID")
        channelInfo =
            if (!TextUtils.isEmpty(channelId)) ChannelModuleProxy.getInstance()
                .getChannel(channelId) else null
        updateBriefView(null)
    }

    override fun initListener() {
        requireView().findViewById<RelativeLayout>(R.id.rl_message_brief).setOnClickListener { v: View? ->
            // 查询本摄像头的所有告警
            startActivity(
                Intent(
                    context,
                    AlarmSearchBySourceActivity::class.java
                )
                    .putExtra("Key_Alarm_Source_Id", channelId)
                    .putExtra(
                        "Key_Alarm_Time",
                        requireView().findViewById<TextView>(R.id.tv_message_brief_time).text
                            .toString()
                    )
            )
        }
    }

    override fun initView(inflater: LayoutInflater, group: ViewGroup?): View {
        // With a null root, the layout's own root parameters are not resolved against a parent.
        return inflater.inflate(R.layout.fragment_alarm_brief, null, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending queries are dropped with the view; onResume queries again for a new view.
        coroutineContext.cancelChildren()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)
        intent ?: return
        // The message lookup runs on the receiving thread, and its failures are only printed. A
        // mismatched or missing alarm leaves the panel as it is rather than hiding it.
        if (TextUtils.equals(intent.action, "MESSAGE_ACTION_MSG_GROUP_NEW_MESSAGE")) {
            val alarmCode = intent.getStringExtra("Key_ALARM_CODE")
            val groupId = intent.getStringExtra("msgGroupId")
            var alarmInfo: AlarmMessageInfo? = null
            try {
                alarmInfo = MessageModuleImpl.getInstance().getMsgById(groupId, alarmCode)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (alarmInfo != null && !TextUtils.isEmpty(channelId) && alarmInfo.alarmSourceId == channelId) {
                updateBriefView(alarmInfo)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs the query again on every resume, so returning to the screen refreshes the panel.
        if (!TextUtils.isEmpty(channelId)) {
            queryAlarmInfoByChannelId(channelId!!)
        }
    }

    override fun updateDate(bundle: Bundle?) {
        super.updateDate(bundle)
        val newChannelId = bundle?.getString("KEY_CHANNEL_ID")
        // Acts only on a real change of channel. The panel is hidden first so the old channel's
        // alarm is not shown while the new query runs. A null new id leaves it hidden and starts
        // no query.
        if (channelId != newChannelId) {
            channelId = newChannelId
            channelInfo =
                if (!TextUtils.isEmpty(channelId)) ChannelModuleProxy.getInstance()
                    .getChannel(channelId) else null
            updateBriefView(null)
            channelId?.let { queryAlarmInfoByChannelId(it) }
        }
    }
}
