/*
 * Hosts child fragments in a full-size FrameLayout built in code, and lets those children consume
 * the back key before the base fragment's own handling runs.
 */
package com.talberel.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * 页面栈容器
 */
class NavHostFragment : BaseFragment() {

    /**
     * A fragmentId of 0 or -1 counts as unset, so the shared library container id is used instead;
     * child fragment transactions must target whichever id ends up on the frame.
     */
    private fun resolveContainerId(): Int {
        return if (fragmentId == 0 || fragmentId == -1) {
            com.talberel.corelib.R.id.nav_host_fragment_container
        } else {
            fragmentId
        }
    }

    override fun initView(inflater: LayoutInflater?, container: ViewGroup?): View {
        val view = FrameLayout(context!!)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        view.id = resolveContainerId()
        return view
    }

    override fun initData() {}

    override fun initListener() {}

    override fun onBackPressed(): Boolean {
        val fragmentManager = childFragmentManager
        val fragments = fragmentManager.fragments
        if (fragments.isNotEmpty()) {
            // Walks the children in the fragment manager's list order and stops at the first
            // BaseFragment that reports it handled the key.
            fragments.forEach {
                if (it is BaseFragment && it.onBackPressed()) {
                    return true
                }
            }
        }
        return super.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
