/*
 * Shows a list of passenger flow rules, lets the user pick one and returns it to the caller.
 * loadRules fetches the rules through DorreVioManager on a background dispatcher, then hands them
 * to PassengerRuleAdapter on the main thread. It runs at startup, on pull-to-refresh and when a
 * rule add, delete or update broadcast arrives. The current choice lives in selectedRule. It is
 * set from the launching intent and from the adapter's selection callback, and it enables or
 * disables the confirm button. Tapping a row opens DorreVioRuleDetailActivity. Confirming finishes
 * with result code 32 and the chosen rule under the same extra key it arrived in.
 */
package com.talberel.passengerflowcomponent.activity

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.dorrevio.DorreVioManager

import com.android.business.entity.passenger.PassengerRuleInfo
import com.talberel.anim.refresh.LoadRefreshLayout
import com.talberel.base.BaseActivity
import com.talberel.passengerflowcomponent.R
import com.talberel.ui.title.CommonTitle

import adapter.PassengerRuleAdapter

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * describe: 选择人员流量规则
 */
class DorreVioRuleActivity : BaseActivity(), LoadRefreshLayout.RefreshLayoutListener, CoroutineScope {
    /**
     * Launched loads run on the main thread. The SupervisorJob keeps one failed load from
     * cancelling the scope, so later refreshes and broadcasts can still launch.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + SupervisorJob()

    private lateinit var dorreVioRuleAdapter: PassengerRuleAdapter
    private var selectedRule: PassengerRuleInfo? = null
    private var pageIndex: Int = 0

    /**
     * The actions checked here are the ones createLogoutFilter registers. Each one clears the list
     * and reloads it without touching the pull-to-refresh indicator.
     */
    override fun onBroadcastReceived(context: Context?, intent: Intent?) {
        if (intent?.action == "PASSENGER_FLOW_ADD_PEOPLE_FLOW_RULE" ||
            intent?.action == "PASSENGER_FLOW_DELETE_PEOPLE_FLOW_RULE" ||
            intent?.action == "PASSENGER_FLOW_UPDATE_PEOPLE_FLOW_RULE"
        ) {
            loadRules(isRefresh = false, loadMore = true)
        }
    }

    override fun initContent() {
        setContentView(R.layout.activity_passenger_flow_rule)
    }

    override fun initData() {
        // A caller may pass a rule to preselect. If it passes none, the confirm button starts
        // disabled until a row is selected.
        selectedRule = intent.getSerializableExtra("KEY_RULE_ACTIVITY_DATA") as PassengerRuleInfo?
        findViewById<TextView>(R.id.tv_rly_passenger_flow_rule_sure).isEnabled = selectedRule != null
        dorreVioRuleAdapter = PassengerRuleAdapter(applicationContext)
        selectedRule?.let { dorreVioRuleAdapter.setSelectedRule(it) }
        findViewById<RecyclerView>(R.id.rv_passenger_flow_rule).layoutManager =
            LinearLayoutManager(applicationContext)
        findViewById<RecyclerView>(R.id.rv_passenger_flow_rule).adapter = dorreVioRuleAdapter
        uiProxy.showLoading(true)
        // The loading dialog shown here is hidden by loadRules on both success and failure.
        loadRules(isRefresh = true, loadMore = true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops any load still in flight, so it cannot write to the adapter
        // or views after the activity is gone.
        if (coroutineContext[Job] != null) {
            cancel()
        }
    }

    override fun initListener() {
        findViewById<CommonTitle>(R.id.ct_passenger_flow_rule_title).setOnTitleClickListener {
            when (it) {
                0 -> {
                    onBackPressed()
                }
            }
        }
        findViewById<TextView>(R.id.tv_rly_passenger_flow_rule_sure).setOnClickListener {
            // This replaces the activity's own intent with a fresh one that carries only the
            // result extra.
            intent = Intent()
            intent.putExtra("KEY_RULE_ACTIVITY_DATA", selectedRule)
            setResult(32, intent)
            finish()
        }
        findViewById<LoadRefreshLayout>(R.id.srl_passenger_flow_rule)
            .setRefreshLayoutListener(this)
        dorreVioRuleAdapter.setOnRuleItemClickListener(object : PassengerRuleAdapter.OnRuleItemClickListener {
            override fun onRuleClick(ruleInfo: PassengerRuleInfo) {
                val detailIntent = Intent(
                    this@DorreVioRuleActivity,
                    DorreVioRuleDetailActivity::class.java
                )
                detailIntent.putExtra("KEY_RULE_DETAIL_ACTIVITY_DATA", ruleInfo)
                startActivity(detailIntent)
            }

            // The adapter may report null, for example when a selection is cleared; null disables
            // confirm again.
            override fun onRuleSelected(ruleInfo: PassengerRuleInfo?) {
                selectedRule = ruleInfo
                findViewById<TextView>(R.id.tv_rly_passenger_flow_rule_sure).isEnabled =
                    selectedRule != null
            }
        })
    }

    override fun initView() {
        findViewById<LoadRefreshLayout>(R.id.srl_passenger_flow_rule).setLoadMoreEnable(false)
    }

    override fun onRefresh() {
        // pageIndex is reset here, but loadRules does not read it.
        pageIndex = 0
        loadRules(isRefresh = true, loadMore = true)
    }

    override fun onLoadMore() {
    }

    override fun createLogoutFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction("PASSENGER_FLOW_ADD_PEOPLE_FLOW_RULE")
        intentFilter.addAction("PASSENGER_FLOW_DELETE_PEOPLE_FLOW_RULE")
        intentFilter.addAction("PASSENGER_FLOW_UPDATE_PEOPLE_FLOW_RULE")
        return intentFilter
    }

    /**
     * isRefresh decides whether the refresh indicator is finished and is also forwarded to
     * loadRuleList. loadMore decides whether the adapter is cleared before the new data is set.
     * For example, a broadcast passes (false, true): the list is cleared and replaced, and the
     * indicator is left alone.
     */
    private fun loadRules(isRefresh: Boolean, loadMore: Boolean) {

        // On any failure the handler still hides the loading dialog and ends the refresh, so
        // neither stays on screen. The adapter keeps its old data.
        val errorHandler: CoroutineExceptionHandler =
            object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
                CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, exception: Throwable) {
                    exception.printStackTrace()
                    uiProxy.hideLoading()
                    if (isRefresh) {
                        findViewById<LoadRefreshLayout>(R.id.srl_passenger_flow_rule).finishRefresh()
                    }
                }
            }
        launch(errorHandler) {
            // The manager call runs off the main thread, and only the adapter update switches back
            // to Main.
            withContext(Dispatchers.Default) {
                val passengerRuleInfoList = DorreVioManager.getInstance().loadRuleList(0, 999, isRefresh, "")
                withContext(Dispatchers.Main) {
                    if (loadMore) {
                        dorreVioRuleAdapter.clear()
                    }
                    dorreVioRuleAdapter.setData(passengerRuleInfoList)
                }
            }

            // This runs only after the fetch and the adapter update have completed, back on the
            // scope's main dispatcher.
            uiProxy.hideLoading()
            if (isRefresh) {
                findViewById<LoadRefreshLayout>(R.id.srl_passenger_flow_rule).finishRefresh()
            }
        }
    }

    companion object
}
