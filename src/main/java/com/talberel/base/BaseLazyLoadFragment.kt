/*
 * Defers a subclass's loadData until both the view has been created and setUserVisibleHint has
 * reported the fragment visible, whichever comes last. onViewCreated and setUserVisibleHint each
 * set their own flag and then try to load. A load runs once and clears needLoading. onDestroyView
 * resets all three flags so that the next view creation can load again.
 */
package com.talberel.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper

/**
 * 封装懒加载逻辑
 * 使用方法 只需要覆写 1.getLayoutId() 2.loadData() 3.initViews（） / initListener() 两个方法根据情况选择
 */
abstract class BaseLazyLoadFragment : BaseFragment() {
    // Fragment的View加载完毕的标记
    private var isViewCreated = false

    // Fragment对用户可见的标记
    private var isUIVisible = false
    @JvmField
    var rootView: View? = null

    // 是否需要懒加载标记，防止多次执行懒加载
    private var needLoading = true

    /**
     * 判断是否需要加载
     */
    private fun lazyLoadDataIfPrepared() {
        if (isViewCreated && needLoading && isUIVisible) {
            loadData()
            needLoading = false
        }
    }

    /**
     * 布局文件的id
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化views（如果不需要手动 findViewById这里可以为空）
     */
    open fun initViews() {}

    /**
     * 加载数据
     */
    abstract fun loadData()

    final override fun initView(inflater: LayoutInflater, container: ViewGroup?): View {
        // rootView is not cleared in onDestroyView, so a recreated view reuses the layout that was
        // inflated first instead of inflating it again.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false)
        }
        return rootView!!
    }

    final override fun initData() {}

    override fun initListener() {}

    override fun onDestroyView() {
        super.onDestroyView()
        needLoading = true
        isViewCreated = false
        isUIVisible = false
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // The flag is set after initViews, so loadData never runs before the views are
        // initialized.
        isViewCreated = true
        lazyLoadDataIfPrepared()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            isUIVisible = true
            lazyLoadDataIfPrepared()
        } else {
            // Hiding leaves needLoading false, so the fragment becoming visible again does not
            // reload unless its view was destroyed in between.
            isUIVisible = false
        }
    }
}
