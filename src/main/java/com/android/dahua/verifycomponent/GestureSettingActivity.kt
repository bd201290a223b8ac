/*
 * Lets the user draw a new gesture pattern, stores it through GestureLockManager, returns it to
 * the caller with result code 1000, and then closes. The left title control is hidden and the back
 * key does nothing, so leaving the screen goes through setting a pattern.
 */
package com.android.dahua.verifycomponent

import android.content.Intent
import android.view.View
import com.android.dahua.lock.gesture.patternsetcheck.PatternSetView
import com.talberel.base.BaseActivity
import com.talberel.ui.title.CommonTitle
import gesturelock.GestureLockManager
import exception.BusinessException

class GestureSettingActivity : BaseActivity() {

    override fun initData(){

    }

    override fun initContent() {
        intent.getBooleanExtra("isPad",false)
        //设置内容区域
        setContentView(R.layout.activity_gesture_setting)
    }


    override fun initView() {
        findViewById<CommonTitle>(R.id.title_gesture_set).setLeftVisible(View.GONE)
    }

    override fun initListener() {
        findViewById<CommonTitle>(R.id.title_gesture_set)!!.setOnTitleClickListener(object : CommonTitle.OnTitleClickListener{
            override fun onTitleClick(flag: Int) {
                if (flag == 1){
                    // Flag 1 from the title clears a partly drawn pattern so the user can start
                    // over, and other flags are ignored.
                    findViewById<PatternSetView>(R.id.patternsettingview).reset()
                }
            }
        })

        findViewById<PatternSetView>(R.id.patternsettingview).setListener(object : PatternSetView.OnPatternSetListener{
            override fun onPatternSet(password: String) {

                try {
                    val verifyManager = GestureLockManager.getInstance()
                    // The pattern is stored before the result is set, so a BusinessException here
                    // skips both setResult and finish.
                    verifyManager.setPassword(password)

                    val intent = Intent()
                    intent.putExtra("password",password)
                    // Result code 1000 with the pattern in the "password" extra tells the caller
                    // the pattern was set.
                    setResult(1000,intent)

                    finish()

                } catch (e: BusinessException) {
                    finishActivity(1000)

                }
            }
        })

    }

    /**
     * 屏蔽手势设置界面的返回键
     */
    override fun onBackPressed() {

    }


}
