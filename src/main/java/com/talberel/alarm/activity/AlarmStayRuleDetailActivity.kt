/*
 * Shows the details of one passenger stay rule. initData first fills the name and title from the
 * rule passed in the intent. It then queries the full rule on the IO dispatcher and, back on the
 * main thread, binds the channel list and threshold text. Coroutines run in the activity's
 * MainScope, which onDestroy cancels so a pending query no longer reaches the views. The view
 * lookups in initData need the layout that initContent sets.
 */
package com.talberel.alarm.activity

import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import adapter.RuleChannelAdapter

import com.android.business.entity.passenger.PassengerRuleInfo
import com.android.business.message.MessageModuleImpl
import com.talberel.alarm.R
import com.talberel.base.BaseActivity
import com.talberel.ui.title.CommonTitle

import exception.BusinessException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlarmStayRuleDetailActivity : BaseActivity(), CoroutineScope by MainScope() {

    private lateinit var ruleInfo: PassengerRuleInfo

    override fun initData() {
        // The cast throws if the extra is missing or holds another type, so callers must always
        // supply a PassengerRuleInfo under this key.
        ruleInfo = intent.getSerializableExtra("PassengerRuleInfo") as PassengerRuleInfo
        findViewById<TextView>(R.id.tx_rule_name).text = ruleInfo.ruleName
        findViewById<CommonTitle>(R.id.title_stay_rule_detail).setTitle(ruleInfo.ruleName)

        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recycler_rule_channels).layoutManager = manager

        launch(Dispatchers.Main) {
            try {
                // The query uses the ruleId from the intent copy, and its result replaces ruleInfo
                // for the rest of the screen.
                ruleInfo = withContext(Dispatchers.IO) {
                    MessageModuleImpl.getInstance().queryAlarmRuleDetailById(ruleInfo.ruleId)
                }

                // The adapter is only attached after a successful query, so on failure the channel
                // list stays empty.
                val adapter = RuleChannelAdapter(this@AlarmStayRuleDetailActivity, ruleInfo.channelRules)
                findViewById<RecyclerView>(R.id.recycler_rule_channels).adapter = adapter

                findViewById<TextView>(R.id.tx_rule_threshold).text =
                    getString(R.string.stay_number_alarm_threshold) + ruleInfo.ruleThreshold
            } catch (e: BusinessException) {
                // Query failed; the screen keeps the rule info passed in the intent
            }
        }
    }

    override fun initListener() {
        findViewById<CommonTitle>(R.id.title_stay_rule_detail)
            .setOnTitleClickListener(object : CommonTitle.OnTitleClickListener {
                // Every title click type closes the screen.
                override fun onTitleClick(type: Int) {
                    finish()
                }
            })
    }

    override fun initContent() {
        setContentView(R.layout.activity_alarm_stay_rule_detail)
    }

    override fun initView() {

    }

    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

}
