/*
 * Shows one passenger flow rule received from DorreVioRuleActivity. Its name fills both the title
 * bar and a text field, its channel rules fill a list through PassengerFlowRuleChannelAdapter, and
 * its remark appears below. The title's back action closes the screen.
 */
package com.talberel.passengerflowcomponent.activity

import android.widget.ListView
import android.widget.TextView

import com.android.business.entity.passenger.PassengerRuleInfo
import com.talberel.base.BaseActivity
import com.talberel.passengerflowcomponent.R
import com.talberel.ui.title.CommonTitle

import adapter.PassengerFlowRuleChannelAdapter

/**
 * describe: 人员流量规则详情
 */
class DorreVioRuleDetailActivity : BaseActivity() {

    private var passengerRuleInfo: PassengerRuleInfo? = null
    private lateinit var dorreVioRuleChannelAdapter: PassengerFlowRuleChannelAdapter

    override fun initContent() {
        setContentView(R.layout.activity_passenger_flow_rule_detail)
    }

    override fun initData() {
        // The key must match the one DorreVioRuleActivity puts in. A null rule leaves the
        // name, title and remarks empty.
        passengerRuleInfo =
            intent.getSerializableExtra("KEY_RULE_DETAIL_ACTIVITY_DATA") as PassengerRuleInfo?
        dorreVioRuleChannelAdapter = PassengerFlowRuleChannelAdapter(applicationContext)
        // The adapter is attached before data is set, so the list is empty when the rule has no
        // channel rules.
        findViewById<ListView>(R.id.lv_passenger_flow_rule_channels).adapter = dorreVioRuleChannelAdapter
        findViewById<TextView>(R.id.tv_passenger_flow_rule_detail_name).text = passengerRuleInfo?.ruleName
        findViewById<CommonTitle>(R.id.ct_passenger_flow_rule_detail_title).setTextValue(passengerRuleInfo?.ruleName)
        // The adapter is only given data when both the rule and its channel list are non-null.
        // Otherwise it keeps whatever empty state its constructor set.
        if (passengerRuleInfo != null && passengerRuleInfo!!.channelRules != null) {
            dorreVioRuleChannelAdapter.setData(passengerRuleInfo!!.channelRules)
        }
        findViewById<TextView>(R.id.tv_passenger_flow_rule_detail_remarks_value).text =
            passengerRuleInfo?.remark

    }

    override fun initListener() {
        // Only click index 0 is handled, and it acts as back. Other indexes from CommonTitle do
        // nothing.
        findViewById<CommonTitle>(R.id.ct_passenger_flow_rule_detail_title).setOnTitleClickListener {
            when (it) {
                0 -> {
                    onBackPressed()
                }
            }
        }
    }

    override fun initView() {
    }
}
