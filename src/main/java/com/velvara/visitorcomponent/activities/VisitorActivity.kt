/*
 * Hosts a single visitor fragment in a layout container, registering a push watcher with
 * VisitorManager in initListener and destroying it in onDestroy. Activity results are forwarded to
 * that fragment, and the back key reaches the topmost fragments first.
 */
package com.velvara.visitorcomponent.activities

import android.content.Intent
import android.os.Bundle
import com.android.business.visitor.VisitorManager
import com.velvara.visitorcomponent.R
import com.velvara.visitorcomponent.ability.VisitorComponentAbilityIndex
import com.velvara.visitorcomponent.fragments.VisitorFragment
import com.talberel.base.BaseActivity
import com.talberel.base.BaseFragment

class VisitorActivity : BaseActivity() {

    private val visitorFragment = VisitorFragment.getInstance()

    override fun initDefaults() {
    }

    override fun initView() {
    }

    override fun initData() {
        /*无其他参数传递，直接跳转*/
        supportFragmentManager.beginTransaction().replace(R.id.fl_visitor, visitorFragment)
            .commit()
    }

    override fun initListener() {
        VisitorManager.getInstance().addPushWatcher()
    }

    override fun initContent() {
        setContentView(R.layout.visitor_activity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded whatever its request code.
        visitorFragment.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        val fm = supportFragmentManager
        val fragments = fm.fragments
        // 从最上层的页面开始处理返回键
        fragments.reverse()
        for (fragment in fragments) {
            // Organize-tree fragments are skipped and never receive the back key from here. If no
            // fragment consumes it, the default back handling runs.
            if (fragment is BaseFragment
                && !VisitorComponentAbilityIndex.isOrganizeTreeFragment(fragment)
            ) {
                if (fragment.onBackPressed()) {
                    return
                }
            }
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved instance state is not passed to the superclass, so the superclass chain starts as
        // if the activity were new.
        super.onCreate(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        VisitorManager.getInstance().destroyWatcher()
    }
}
