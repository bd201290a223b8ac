/*
 * Checks the user's identity on a lock screen with either a gesture pattern or an app password
 * dialog, and reports back through activity results: 1000 for success and 1001 when the user picks
 * account login. initData reads KEY_VERIFY_TYPE and sets four flags that decide what
 * handleVerifyFailure does after a failed pattern check. initView feeds the stored pattern to the
 * pattern view only when a gesture lock is open. The back key and the timeout setting also depend
 * on the verify type.
 */
package com.android.dahua.verifycomponent

import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.android.dahua.lock.gesture.patternsetcheck.PatternCheckView
import com.android.dahua.verifycomponent.ability.VerifyComponentAbilityIndex
import com.talberel.base.BaseActivity
import com.talberel.ui.dialog.CommonDialog
import com.talberel.ui.widget.ClearEditTextEX
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import preference.PreferenceHelper
import kotlin.coroutines.CoroutineContext
import gesturelock.GestureLockManager
import exception.BusinessException
import toast.ToastUtils
import logger.Logger

class VerifyActivity : BaseActivity(), View.OnClickListener, CoroutineScope {
    /**
     * The scope's context is just Dispatchers.Default, which carries no Job of its own.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    /**
     * Built once in initPasswordDialog, and showPasswordDialog and onClick assume it already
     * exists.
     */
    private lateinit var passwordDialog: AlertDialog
    private var verifyType = 0 //类型默认为0
    private var shouldShowFailedToast = false   //是否显示验证失败提示
    private var shouldClearPassword = false  //是否清除密码
    private var shouldShowAccountDialog = false //是否提供账号验证
    private var shouldResetVerify = false  //是否重置手势密码

    /**
     * Lives in the dialog layout, not in the activity's content view.
     */
    private lateinit var et_inputpassword: ClearEditTextEX

    override fun onDestroy() {
        super.onDestroy()
        // Calling cancel() on a scope without a Job throws IllegalStateException, so it is called
        // only when the context holds one.
        if (coroutineContext[Job] != null) {
            cancel()
        }
    }


    /**
     * 校验密码
     */
    private fun isPasswordMatch(): Boolean {
        // Input is trimmed, so "abc " matches a stored "abc", and blank input fails without
        // reading preferences.
        val password = et_inputpassword.text.toString().trim()
        if (TextUtils.isEmpty(password)) {
            return false
        }

        // The stored value is compared as plain text with the trimmed input.
        val psw = PreferenceHelper.getInstance(this).getString("USER_PSW_HELP")

        if (password == psw) {
            return true
        }

        return false
    }


    /**
     *结束验证
     */
    private fun finishVerifySuccess() {
        // The background flag is cleared only while logged in, before success is reported.
        if (VerifyComponentAbilityIndex.isLogin()) {
            VerifyComponentAbilityIndex.setAppInBackground(false)
        }
        // Code 1000 with no data tells the caller verification passed.
        setResult(1000, null)
        finish()
    }

    /**
     * 处理验证失败
     */
    private fun handleVerifyFailure() {

        //清空密码
        if (shouldClearPassword) {
            // Each step has its own try, so a failure while clearing the password does not stop
            // the gesture reset, the dialog or the toast.
            try {
                VerifyComponentAbilityIndex.clearPswd()
            } catch (e: BusinessException) {
                e.printStackTrace()
            }

        }

        //重置手势
        if (shouldResetVerify) {
            try {
                val verifyManager = GestureLockManager.getInstance()
                verifyManager.close()
            } catch (e: BusinessException) {
                e.printStackTrace()
            }

        }

        //提供切换到账号登陆界面，重新登录
        if (shouldShowAccountDialog) {
            val commonDialog = CommonDialog()
            commonDialog.setTitleText(getString(R.string.verify_check_failed_title))
                .setMessageText(getString(R.string.verify_check_failed_more_times))
                .setPositiveButton(R.string.verify_account,
                    View.OnClickListener {

                        commonDialog.dismiss()
                        //去账号登录
                        setResult(1001, null)
                        finish()
                    })

            // Because the dialog can't be cancelled, its button is the way out, and that button
            // returns 1001 for account login.
            commonDialog.setCancelable(false)
            commonDialog.show(supportFragmentManager, VerifyActivity::class.java.name
            )
        }

        //提供失败提示
        if (shouldShowFailedToast) {
            // No result is set before finish, so the caller receives RESULT_CANCELED.
            ToastUtils.makeText(this, R.string.verify_check_failed, 0).show()

            finish()
        }
    }

    /**
     * 初始化密码输入框
     */
    fun initPasswordDialog() {
        val layout =
            LayoutInflater.from(this).inflate(R.layout.dialog_verify_inputpassword, null)
        et_inputpassword = layout.findViewById(R.id.et_inputpassword)
        val txt_cancel = layout.findViewById<TextView>(R.id.txt_cancel)
        val txt_confirm = layout.findViewById<TextView>(R.id.txt_confirm)

        txt_cancel.setOnClickListener(this)
        txt_confirm.setOnClickListener(this)

        //窗口被其他应用遮挡时忽略输入框的触摸事件
        et_inputpassword.setFilterTouchesWhenObscured(true)
        passwordDialog = AlertDialog.Builder(this).setView(layout).create()
        passwordDialog.setCanceledOnTouchOutside(false)
        // Back and outside taps don't close the dialog, so the Cancel and Confirm views handle it.
        passwordDialog.setCancelable(false)
    }


    /**
     *显示密码输入框
     */
    fun showPasswordDialog() {
        if (!passwordDialog.isShowing) {
            // The field is cleared on each show so earlier input isn't kept, and the isShowing
            // check avoids calling show twice.
            et_inputpassword.setText("")
            passwordDialog.show()
        }
    }


    override fun initData() {
        //初始化密码输入框
        initPasswordDialog()

        // With type 2, or any unknown value, all four flags stay false, so a failed pattern makes
        // handleVerifyFailure do nothing. Unknown values also leave both links as the layout sets
        // them.
        verifyType = intent.getIntExtra("KEY_VERIFY_TYPE", 0)

        //登录校验
        if (verifyType == 0) {
            // Type 0 (login) clears the saved password, closes the gesture lock and offers account
            // login on failure.
            shouldClearPassword = true
            shouldShowFailedToast = false
            shouldResetVerify = true
            shouldShowAccountDialog = true

            // These visibility changes need activity_verify to be set as the content view already.
            findViewById<TextView>(R.id.tv_account_verify).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_password_verify).visibility = View.GONE
        } else if (verifyType == 1) {
            // Type 1 only shows a toast and closes on failure.
            shouldClearPassword = false
            shouldShowFailedToast = true
            shouldResetVerify = false
            shouldShowAccountDialog = false

            findViewById<TextView>(R.id.tv_account_verify).visibility = View.GONE
            findViewById<TextView>(R.id.tv_password_verify).visibility = View.VISIBLE
        } else if (verifyType == 2) {
            findViewById<TextView>(R.id.tv_account_verify).visibility = View.GONE
            findViewById<TextView>(R.id.tv_password_verify).visibility = View.GONE
        }
    }

    override fun initContent() {
        //设置内容区域
        setContentView(R.layout.activity_verify)
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_account_verify)
            .setOnClickListener(this)
        findViewById<TextView>(R.id.tv_password_verify)
            .setOnClickListener(this)

        findViewById<PatternCheckView>(R.id.patterncheck)
            .setCheckListener(object : PatternCheckView.OnCheckListener {
                override fun onCheck(isCheckSuccess: Boolean) {
                    // Every pattern result ends in either success reporting or failure handling.
                    if (isCheckSuccess) {
                        finishVerifySuccess()
                    } else {
                        handleVerifyFailure()
                    }
                }
            })
    }

    override fun initView() {
        //判断是否设置手势密码
        if(GestureLockManager.getInstance().isOpen()){
            findViewById<PatternCheckView>(R.id.patterncheck).visibility = View.VISIBLE
            findViewById<PatternCheckView>(R.id.patterncheck).setGesturePswd(
                GestureLockManager.getInstance().getPassword()
            )
            findViewById<PatternCheckView>(R.id.patterncheck).setTipVisibility(View.INVISIBLE)
        }


    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_account_verify -> { //去登录
                setResult(1001, null)
                finish()
            }
            R.id.tv_password_verify -> {
                showPasswordDialog()
            }

            R.id.txt_cancel -> {
                passwordDialog.dismiss()
            }

            R.id.txt_confirm -> { //密码验证校验

                //主动关闭输入法
                val imm =
                    et_inputpassword.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                //输入法处于激活状态时才关闭
                if (imm.isActive) {
                    // HIDE_NOT_ALWAYS leaves a keyboard open if the user forced it to show.
                    imm.hideSoftInputFromWindow(
                        et_inputpassword.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }

                //校验密码
                if (isPasswordMatch()) { //密码匹配

                    finishVerifySuccess()

                } else { //密码不匹配

                    // On a mismatch the dialog stays open for another try.
                    uiProxy.showToast(R.string.verify_pssword_notcorrect)
                }
            }
        }
    }

    override fun onBackPressed() {

        // Types 0 and 2 only log, so the back key can't skip login or background verification,
        // while other types close normally through super.
        when(verifyType){
            0 ->{
                Logger.info("46085", "onBackPressed KEY_VERIFY_TYPE_LOGIN")
            }

            2 -> {
                Logger.info("46085", "onBackPressed KEY_VERIFY_TYPE_BACKGROUND")
            }

            else ->{
                super.onBackPressed()

            }



        }

    }

    override fun isTimeoutEnabled(): Boolean {
        //仅后台切换的界面验证返回true
        return 2 == verifyType
    }

}
