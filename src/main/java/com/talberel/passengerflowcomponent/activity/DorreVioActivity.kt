/*
 * Hosts a passenger-flow screen that shows either a channel-mode or a rule-mode frame fragment in
 * the main container, and slides an organization-tree fragment in and out of a second, expand
 * container. The integer field mode (0 channel, 1 rule) decides which frame fragment is shown, the
 * title text, and what title position 1 does. The mode is copied into the PassengerFlowManager
 * singleton so that initData can restore rule mode when the manager reports saved state. In rule
 * mode the title opens DorreVioRuleActivity, and the rule it returns is re-posted as an event bus
 * message.
 */
package com.talberel.passengerflowcomponent.activity

import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.PersistableBundle
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.android.business.entity.passenger.PassengerRuleInfo
import com.talberel.base.BaseActivity
import com.talberel.base.BaseFragment
import com.talberel.bus.OrganizTreeCompleteInterface
import com.talberel.passengerflowcomponent.R
import com.talberel.passengerflowcomponent.ability.DorreVioComponentAbilityIndex
import com.talberel.ui.title.CommonTitle
import flow.PassengerFlowManager
import component.PassengerFlowComponentManager
import popup.ModePopupWindow
import utils.ResourceHelper
import event.EventBusMessage
import logger.Logger

class DorreVioActivity : BaseActivity() {
    /**
     * Any value other than 0 or 1 is handled like 0 by the mode popup's switch below.
     */
    private var mode = 0 //0:CHANEL 1:RULE
    private lateinit var channelFlowFragment: BaseFragment
    private lateinit var ruleFlowFragment: BaseFragment
    private var currentFragment: BaseFragment? = null
    /**
     * Built on the first tap of title position 2 and reused after that, so its listener is created
     * only once.
     */
    private lateinit var changeModePopwindow: ModePopupWindow

    /**
     * The rule returned by the rule activity; it is sent back as that activity's extra the next
     * time it is launched.
     */
    private var ruleInfo: PassengerRuleInfo? = null

    /**
     * Assigned inside a try block, so it can stay uninitialized if the factory throws;
     * onBackPressed and title position 1 check isInitialized before using it.
     */
    private lateinit var orgFragment: BaseFragment

    /**
     * Tags the fragment with its toString() and commits asynchronously, unlike the commitNow used
     * for the first fragment in initData.
     */
    private fun switchContainerFragment(fragment: BaseFragment) {
        Logger.log("12345", "switchContainerFragment $fragment")
        supportFragmentManager.beginTransaction()
            .replace(R.id.fly_container, fragment, fragment.toString())
            .commit()
    }

    /**
     * Three-way toggle: if the fragment is not added, it is placed into fly_expand; if it is added
     * and visible, it is hidden; if it is added and hidden, it is shown. The slide animations
     * apply in every case.
     */
    private fun toggleExpandFragment(fragment: Fragment) {
        val ft = supportFragmentManager.beginTransaction()
        ft.setCustomAnimations(R.anim.anim_right_in, R.anim.anim_left_out)
        // For example, the first call adds the tree, the second hides it, and the third shows the
        // same instance again without recreating it.
        if (!fragment.isAdded) {
            ft.replace(R.id.fly_expand, fragment)
        } else {
            if (!fragment.isHidden) {
                ft.hide(fragment)
            } else {
                ft.show(fragment)
            }
        }
        ft.commit()
    }

    override fun initContent() {
        // The layout must contain fly_container, fly_expand and ct_passenger_flow_title, which the
        // other methods look up by id.
        setContentView(R.layout.activity_passenger_flow)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only handles results for the request code used when DorreVioRuleActivity is launched,
        // and only with result code 32; any other result leaves ruleInfo unchanged.
        if (requestCode == 16 &&
            resultCode == 32
        ) {
            // A null intent or a missing extra sets ruleInfo to null, which skips the post below
            // and also discards the earlier rule.
            ruleInfo = data?.getSerializableExtra("KEY_RULE_ACTIVITY_DATA") as PassengerRuleInfo?
            ruleInfo?.let {
                val bundle = EventBusMessage()
                bundle.put("DorreVioConst_RULE_TYPE", it)
                // Subscribers receive the rule under the key DorreVioConst_RULE_TYPE.
                postEvent(bundle)
            }
        }
    }

    override fun onBackPressed() {
        // If the organization tree is showing, back closes it and goes no further; otherwise
        // normal back handling runs.
        if (::orgFragment.isInitialized) {
            if (orgFragment.isAdded) {
                if (!orgFragment.isHidden) {
                    toggleExpandFragment(orgFragment)
                    return
                }
            }
        }
        super.onBackPressed()
    }

    override fun onSaveInstanceState(
        outState: Bundle,
        outPersistentState: PersistableBundle,
    ) {
        // Only logs here; the mode is restored through PassengerFlowManager, not through this
        // bundle.
        super.onSaveInstanceState(outState, outPersistentState)
        Logger.log("12345", "onSaveInstanceState")
    }

    override fun initData() {
        try {
            // When the tree reports completion, its callback toggles the tree again through
            // toggleExpandFragment. If the factory throws, the stack trace is printed and setup
            // continues without the tree.
            orgFragment = DorreVioComponentAbilityIndex.getOrganizTreeFrameFragmentNew(
                "PASSENGER_FLOW",
                "VIDEOANALYSE",
                object : OrganizTreeCompleteInterface {
                    override fun onComplete(skipState: Boolean) {
                        toggleExpandFragment(orgFragment)
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Both frame fragments come from the same factory and differ only in
        // KEY_FRAME_FRAGMENT_MODE, whose values 0 and 1 match the values of mode.
        val channelBundle = Bundle()
        channelBundle.putInt("KEY_FRAME_FRAGMENT_MODE", 0)
        val ruleBundle = Bundle()
        ruleBundle.putInt("KEY_FRAME_FRAGMENT_MODE", 1)
        channelFlowFragment =
            PassengerFlowComponentManager.getInstance().createFrameFragment(channelBundle)
        ruleFlowFragment =
            PassengerFlowComponentManager.getInstance().createFrameFragment(ruleBundle)
        Logger.log("12345", "channelFlowFragment$channelFlowFragment")
        Logger.log("12345", "ruleFlowFragment$ruleFlowFragment")
        currentFragment = channelFlowFragment
        // commitNow puts the channel fragment in place synchronously, so the asynchronous
        // rule-mode replace below is applied on top of it.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fly_container, channelFlowFragment, channelFlowFragment.toString())
            .commitNow()


        val manager = PassengerFlowManager.getInstance()
        // If the manager has saved state and its mode is 1, the title and container switch to rule
        // mode; otherwise the channel defaults set in initView and above remain.
        if (manager.hasSavedState()) {
            //采用RULE_TYPE
            if (PassengerFlowManager.getInstance().mode == 1) {
                findViewById<CommonTitle>(R.id.ct_passenger_flow_title).setTitle(
                    getString(
                        R.string.passenger_flow_query_by_rule
                    )
                )
                mode = 1
                switchContainerFragment(ruleFlowFragment)
            }
        }
    }

    override fun initListener() {
        findViewById<CommonTitle>(R.id.ct_passenger_flow_title).setOnTitleClickListener(object :
            CommonTitle.OnTitleClickListener {
            override fun onTitleClick(position: Int) {
                // Position 0 acts as back, position 2 opens the mode popup, and position 1 depends
                // on the current mode.
                when (position) {
                    0 -> {
                        onBackPressed()
                    }
                    2 -> {
                        if (!::changeModePopwindow.isInitialized) {
                            changeModePopwindow =
                                ModePopupWindow(
                                    this@DorreVioActivity,
                                    object : ModePopupWindow.OnModeSelectListener {
                                        override fun onModeSelected() {
                                            // Marks the manager as needing an update before every
                                            // switch, in either direction.
                                            PassengerFlowManager.getInstance().setNeedsUpdate(true)
                                            // Each selection flips the mode: 0 becomes 1, and 1 or
                                            // any other value becomes 0. The field, title,
                                            // container and manager mode are all updated together
                                            // so they stay in step.
                                            when (mode) {
                                                0 -> {
                                                    //to rule
                                                    findViewById<CommonTitle>(R.id.ct_passenger_flow_title).setTitle(
                                                        getString(
                                                            R.string.passenger_flow_query_by_rule
                                                        )
                                                    )
                                                    mode = 1
                                                    switchContainerFragment(ruleFlowFragment)
                                                    PassengerFlowManager.getInstance().mode =
                                                        1
                                                }
                                                1 -> {
                                                    //to channel
                                                    findViewById<CommonTitle>(R.id.ct_passenger_flow_title).setTitle(
                                                        getString(
                                                            R.string.passenger_flow_query_by_channel
                                                        )
                                                    )
                                                    mode = 0
                                                    switchContainerFragment(channelFlowFragment)
                                                    PassengerFlowManager.getInstance().mode =
                                                        0
                                                }
                                                else -> {
                                                    //to channel
                                                    findViewById<CommonTitle>(R.id.ct_passenger_flow_title).setTitle(
                                                        getString(
                                                            R.string.passenger_flow_query_by_channel
                                                        )
                                                    )
                                                    mode = 0
                                                    switchContainerFragment(channelFlowFragment)
                                                    PassengerFlowManager.getInstance().mode =
                                                        0
                                                }
                                            }

                                        }

                                    })
                        }
                        // The popup text names the mode that a selection will switch to, which is
                        // the opposite of the current one.
                        changeModePopwindow.setCurrentText(if (mode == 0) getString(R.string.passenger_flow_query_by_rule) else getString(
                            R.string.passenger_flow_query_by_channel
                        ))
                        // Anchored under the title bar with no offset.
                        changeModePopwindow.showAsDropDown(
                            findViewById(R.id.ct_passenger_flow_title),
                            0,
                            0,
                            Gravity.TOP or Gravity.CENTER_HORIZONTAL
                        )
                    }
                    1 -> {
                        // In channel mode this toggles the organization tree. In rule mode it
                        // launches the rule activity with request code 16, and the result is
                        // handled in onActivityResult.
                        if (mode == 0) {
                            if (::orgFragment.isInitialized) toggleExpandFragment(orgFragment)
                        } else {
                            //跳转规则界面
                            val intent =
                                Intent(
                                    this@DorreVioActivity,
                                    DorreVioRuleActivity::class.java
                                )
                            intent.putExtra(
                                "KEY_RULE_ACTIVITY_DATA",
                                ruleInfo
                            )
                            startActivityForResult(intent, 16)
                        }
                    }
                }
            }
        })
    }

    override fun initView() {
        findViewById<CommonTitle>(R.id.ct_passenger_flow_title).setTitle(
            getString(
                R.string.passenger_flow_query_by_channel
            )
        )
        // A solid-color drawable on the left, the same size as the arrow on the right, balances
        // the arrow so the text stays centered between them.
        val tvTitle: TextView = findViewById<CommonTitle>(R.id.ct_passenger_flow_title).getmTitle()
        tvTitle.compoundDrawablePadding = ResourceHelper.dip2px(this, 20)
        val d1 =
            ColorDrawable(ContextCompat.getColor(this@DorreVioActivity, R.color.C0))
        val d2 = ContextCompat.getDrawable(this@DorreVioActivity, R.drawable.selector_item_arrow)
        // setCompoundDrawables needs explicit bounds. If the arrow fails to load, the color
        // drawable keeps zero-size bounds and no right drawable is set.
        if (d2 != null) {
            d2.bounds = Rect(0, 0, d2.intrinsicWidth, d2.intrinsicHeight)
            d1.bounds = Rect(0, 0, d2.intrinsicWidth, d2.intrinsicHeight)
        }
        findViewById<CommonTitle>(R.id.ct_passenger_flow_title).getmTitle().setCompoundDrawables(
            d1,
            null,
            d2,
            null
        )
    }
}
