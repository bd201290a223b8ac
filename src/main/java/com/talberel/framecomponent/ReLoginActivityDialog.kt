/*
 * Shows a dialog-style activity telling the user to log in again, with an optional text passed in
 * the KEY_MESSAGE extra by the companion's start method. Touches outside the dialog and the back
 * key are ignored, so the confirm button is the only way out. Pressing it shows a progress dialog
 * and runs the logout on a background coroutine. Whether the logout succeeds or throws, the code
 * then dismisses the progress dialog on the main thread, finishes all stacked activities,
 * relaunches the app's launch activity in a new task and kills the current process.
 */
package com.talberel.framecomponent

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Process
import android.text.TextUtils
import android.widget.TextView
import com.talberel.base.ActivityStackManager
import com.talberel.base.BaseActivity
import com.talberel.framecomponent.ability.FrameComponentAbilityIndex
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReLoginActivityDialog : BaseActivity() {
    private var progressDialog: ProgressDialog? = null
    override fun initContent() {
        setFinishOnTouchOutside(false)
        setContentView(R.layout.activity_re_login_dialog)
        val lp = window.attributes
        // The dialog is 80% of the screen width; for example, a 1080 px screen gives 864 px.
        lp.width = (baseUiProxy.screenWidth * 0.8).toInt()
        window.attributes = lp
    }

    override fun initData() {
        val message = intent.getStringExtra("KEY_MESSAGE")
        if (!TextUtils.isEmpty(message)) {
            val txExitMessage = findViewById<TextView>(R.id.tx_exit_message)
            txExitMessage!!.text = message
        }
    }

    override fun initListener() {
        val txSureToExit = findViewById<TextView>(R.id.tx_sure_to_exit)
        txSureToExit!!.setOnClickListener { //登录用户退出需要一些时间进行操作，显示个等待框提示用户其他的操作先不要进行。
            progressDialog = ProgressDialog(this@ReLoginActivityDialog)
            progressDialog!!.setMessage(getString(R.string.main_waiting))
            progressDialog!!.setCanceledOnTouchOutside(false)
            progressDialog!!.show()
            // GlobalScope is not bound to this activity, so the coroutine keeps running after
            // finishAllActivities closes it.
            GlobalScope.launch(Dispatchers.Default) {//具体的退出逻辑
                try {
                    FrameComponentAbilityIndex.logoutClearPswd()
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // Dismissal switches to the main thread because the dialog is a UI object. The
                    // statements after this block run back on the Default dispatcher.
                    withContext(Dispatchers.Main) {
                        progressDialog?.let {
                            if (it.isShowing) {
                                it.dismiss()
                            }
                        }
                    }
                    ActivityStackManager.getInstance().finishAllActivities()
                    /**重新启动，关闭上一次进程*/
                    val intent = packageManager.getLaunchIntentForPackage(this@ReLoginActivityDialog.packageName)
                    // NEW_TASK together with CLEAR_TASK makes the launch activity the root of a
                    // fresh, empty task. It is started before killProcess ends this process.
                    intent!!.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                    Process.killProcess(Process.myPid())
                }
            }
        }
    }

    override fun onBackPressed() {
    }

    /**
     * This writes the same extra that initData writes, but a missing tx_exit_message view is
     * skipped here rather than dereferenced with !!.
     */
    override fun initView() {
        val message = intent.getStringExtra("KEY_MESSAGE")
        if (!TextUtils.isEmpty(message)) {
            val txExitMessage = findViewById<TextView>(R.id.tx_exit_message)
            txExitMessage?.text = message
        }
    }

    companion object ReLoginLauncher {
        /**
         * 打开重新登录对话框并显示指定内容
         * @param context
         */
        fun start(context: Context, message: String?) {
            val intent = Intent(context, ReLoginActivityDialog::class.java)
            // A null message is stored as is. initView and initData then skip the text update,
            // leaving tx_exit_message unchanged.
            intent.putExtra("KEY_MESSAGE", message)
            context.startActivity(intent)
        }
    }
}
