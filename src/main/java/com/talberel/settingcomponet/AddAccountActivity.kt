/*
 * Adds a server account: it reads IP, port, username and password from the form, validates them,
 * and checks that no stored account has the same IP, username and selected user type. If none
 * exists, it logs out the current session on a background thread, stores the user type,
 * credentials and "ip:port" host, then relaunches the app's launcher activity and kills its own
 * process. The userType field is shared state: initView restores it from preferences and the two
 * tab clicks change it, and both the duplicate lookup and the saved preference read it. Background
 * work runs on Dispatchers.Default through the activity's own CoroutineScope, and the UI and
 * restart steps switch to Main.
 */
package com.talberel.settingcomponet

import android.content.Intent
import android.os.Process
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.android.business.common.CommonModuleImpl
import com.android.business.common.ErrorCodeParser
import com.android.business.entity.UserDBInfo
import com.android.business.user.UserModuleImpl
import com.android.business.user.UserModuleProxy
import com.talberel.anim.btn.LoadingButton
import com.talberel.base.BaseActivity
import com.talberel.ui.title.CommonTitle
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.AppUtils
import util.IpUtil
import preference.PreferenceHelper
import java.util.regex.Pattern

class AddAccountActivity : BaseActivity(), View.OnClickListener, CoroutineScope {

    /**
     * Only validateAndAddAccount writes ip, port, username and password, using the trimmed field
     * text, so they hold the values from the last submit.
     */
    private var ip: String = ""
    private var port: String = ""
    private var username: String = ""
    private var password: String = ""
    /**
     * "0" stands for the normal-user tab and "1" for the domain-user tab. The default is "0".
     */
    private var userType = "0"

    /**
     * With no Job in this context, each launch simply runs on a pool thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default

    /**
     * The checks run in order, and the first one that fails shows its toast and returns without
     * changing any state. So a bad IP is reported before a bad port or empty credentials.
     */
    private fun validateAndAddAccount() {
        username = findViewById<EditText>(R.id.et_username).text.toString().trim()
        password = findViewById<EditText>(R.id.et_password).text.toString().trim()
        ip = findViewById<EditText>(R.id.et_ip).text.toString().trim()
        port = findViewById<EditText>(R.id.et_port).text.toString().trim()
        if (ip.isBlank() || port.isBlank()) {
            uiProxy.showToast(R.string.login_ip_empty_warning)
            return
        }
        if (!IpUtil.isValidIp(ip)) {
            uiProxy.showToast(R.string.login_ip_format_warning)
            return
        }
        // The port must be digits only with no leading zero, so "0", "080", "-1" and "80a" are
        // rejected here. "65536" passes this check and is caught by the range check below.
        if (!Pattern.compile("[1-9][0-9]*").matcher(port).matches()) {
            uiProxy.showToast(R.string.login_port_error_warning)
            return
        }
        // More than five digits is always above 65535 and may not fit in an Int
        if (port.length > 5 || port.toInt() > 65535) {
            uiProxy.showToast(R.string.login_port_error_warning)
            return
        }
        if (username.isBlank() || password.isBlank()) {
            uiProxy.showToast(R.string.login_usernameandpwd_empty_warning)
            return
        }
        val userInfo = UserDBInfo()
        userInfo.username = username
        userInfo.password = password
        userInfo.address = ip
        userInfo.port = port
        // The lookup key is IP, username and the current userType. The port is not part of it, so
        // the same user on the same IP with a different port still counts as an existing account.
        val user = UserModuleProxy.instance().getUser(ip, username, userType)
        if (user != null) {
            uiProxy.showToast(R.string.login_account_exist)
        } else {
            switchToAccount(userInfo)
        }
    }

    /**
     * Logout runs first on the background thread. If it throws, nothing is stored and a toast
     * shows the parsed error. The preference, credentials and host are written before
     * restartProcess because that call ends the process.
     */
    private fun switchToAccount(userInfo: UserDBInfo) {
        launch {
            try {
                UserModuleImpl.getInstance().logoutClearPswd()
                withContext(Dispatchers.Main) {
                    PreferenceHelper.getInstance(applicationContext).putString("USER_TYPE_KEY", userType)
                    UserModuleProxy.instance()
                        .setNewUserNameAndPassword(userInfo.username, userInfo.password)
                    val newHost = userInfo.address + ":" + userInfo.port
                    CommonModuleImpl.getInstance().setHost(newHost)
                    restartProcess()
                }
            } catch (e: Exception) {
                // This catch also covers failures inside the Main block above, such as setHost or
                // the launcher lookup in restartProcess.
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    uiProxy.showToastText(ErrorCodeParser.getErrorDesc(e))
                }
            }
        }
    }

    /**
     * The selected state of the eye icon tracks whether the password is shown. Swapping
     * transformationMethod moves the cursor, so setSelection puts it back at the end of the text.
     */
    private fun togglePasswordVisibility() {
        if (!findViewById<ImageView>(R.id.iv_codeview).isSelected) {
            findViewById<ImageView>(R.id.iv_codeview).isSelected = true
            findViewById<EditText>(R.id.et_password).transformationMethod =
                HideReturnsTransformationMethod.getInstance()
            findViewById<EditText>(R.id.et_password).setSelection(
                findViewById<EditText>(R.id.et_password).text.toString().length
            )
        } else {
            findViewById<ImageView>(R.id.iv_codeview).isSelected = false
            findViewById<EditText>(R.id.et_password).transformationMethod =
                PasswordTransformationMethod.getInstance()
            findViewById<EditText>(R.id.et_password).setSelection(
                findViewById<EditText>(R.id.et_password).text.toString().length
            )
        }
    }

    private fun submitForm() {
        validateAndAddAccount()
    }

    /**
     * The !! throws if the package has no launch intent. When called from switchToAccount, that
     * exception reaches its catch and is shown as a toast.
     */
    private fun restartProcess() {
        //创建一个新的Intent, 设置启动flag
        val restartLauncherIntent: Intent =
            baseContext.packageManager.getLaunchIntentForPackage(baseContext.packageName)!!
                .apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    putExtra("KEY_LOGIN_FLAG", "VALUE_LOGIN_FLAG_ADD_ACCOUNT") // 添加账号判断标志
                }
        // The process is killed right after the activity is started, so nothing after this call in
        // the caller runs.
        startActivity(restartLauncherIntent)

        //结束当前进程
        Process.killProcess(Process.myPid())
    }

    /**
     * The selected tab gets 16sp text in C_T1 and the other tab gets 13sp text in C_T2.
     * TextView.textSize is in sp.
     */
    private fun updateUserTypeTabs(isNormalUser: Boolean) {
        if (isNormalUser) {
            findViewById<TextView>(R.id.txt_normaluser).textSize = 16f
            findViewById<TextView>(R.id.txt_normaluser)
                .setTextColor(resources.getColor(R.color.C_T1))
            findViewById<TextView>(R.id.txt_domainuser).textSize = 13f
            findViewById<TextView>(R.id.txt_domainuser)
                .setTextColor(resources.getColor(R.color.C_T2))
        } else {
            findViewById<TextView>(R.id.txt_normaluser).textSize = 13F
            findViewById<TextView>(R.id.txt_normaluser)
                .setTextColor(resources.getColor(R.color.C_T2))
            findViewById<TextView>(R.id.txt_domainuser).textSize = 16f
            findViewById<TextView>(R.id.txt_domainuser)
                .setTextColor(resources.getColor(R.color.C_T1))
        }
    }

    override fun initContent() {
        setContentView(R.layout.activity_add_account)
    }

    /**
     * Each branch compares the clicked view with a fresh lookup by id, and clicks on any other
     * view are ignored. Tab clicks set userType before restyling, so the next submit uses the new
     * type.
     */
    override fun onClick(view: View?) {
        if (view == findViewById<LoadingButton>(R.id.txt_login)) {
            submitForm()
        } else if (view == findViewById<ImageView>(R.id.iv_codeview)) {
            togglePasswordVisibility()
        } else if (view == findViewById<TextView>(R.id.txt_normaluser)) {
            userType = "0"
            updateUserTypeTabs(true)
        } else if (view == findViewById<TextView>(R.id.txt_domainuser)) {
            userType = "1"
            updateUserTypeTabs(false)
        }
    }

    override fun initData() {
        //Set IP
        val userModuleProxy = UserModuleProxy.instance()
        val loginInfo = userModuleProxy.loginInfo
        findViewById<EditText>(R.id.et_ip).setText(
            Editable.Factory.getInstance()
            .newEditable(loginInfo.ip)
        )

        //Set Port
        findViewById<EditText>(R.id.et_port).setText(
            Editable.Factory.getInstance()
            .newEditable(loginInfo.port.toString()))

        //Set Version
        val titleBarText = findViewById<TextView>(R.id.txt_version)
        // The version text fills two placeholders: the app's version name and a fixed numeric
        // constant.
        val version = String.format(
            getString(R.string.login_version),
            AppUtils.getVersionName(this),
            20241220
        )
        titleBarText.text = version

        // 禁止长按输入框 Disable long press on the input field
        findViewById<EditText>(R.id.et_password).isLongClickable = false
        // Returning false from onCreateActionMode stops the selection action mode from starting.
        // Together with the disabled long click, this keeps the copy and paste menu from
        // appearing.
        findViewById<EditText>(R.id.et_password).customSelectionActionModeCallback =
            object : ActionMode.Callback {
                override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                    return false
                }

                override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                    return false
                }

                override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                    return false
                }

                override fun onDestroyActionMode(mode: ActionMode) {}
            }

        // Set the changed text again and put the cursor behind the inserted text
        findViewById<EditText>(R.id.et_password).addTextChangedListener(object : TextWatcher {
            // ignoreChange marks the nested watcher round that setText below triggers
            // synchronously. That round skips both callbacks, and its afterTextChanged clears the
            // flag again.
            private var ignoreChange = false
            private var cursorPosition: Int = 0

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                if (ignoreChange) {
                    return
                }
                // The cursor goes just past the new text. For example, inserting two characters at
                // index 1 gives 1 + 2 = 3, while a deletion (after = 0) leaves it at start.
                cursorPosition = start + after
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (ignoreChange) {
                    ignoreChange = false
                    return
                }
                // The flag must be set before setText, because setText re-enters this watcher
                // immediately. Without the flag, each round would call setText again with no end.
                ignoreChange = true
                findViewById<EditText>(R.id.et_password).setText(
                    Editable.Factory.getInstance().newEditable(s.toString())
                )
                // setText replaces the content and its selection, so the cursor saved in
                // beforeTextChanged is restored here.
                findViewById<EditText>(R.id.et_password).setSelection(cursorPosition)
            }
        })
    }

    override fun initListener() {
        findViewById<TextView>(R.id.txt_normaluser).setOnClickListener(this)
        findViewById<TextView>(R.id.txt_domainuser).setOnClickListener(this)
        findViewById<LoadingButton>(R.id.txt_login).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_codeview).setOnClickListener(this)

        findViewById<CommonTitle>(R.id.title_addaccount).setOnTitleClickListener(object :
            CommonTitle.OnTitleClickListener {
            override fun onTitleClick(position: Int) {
                // Only title position 0 closes the activity, and other positions do nothing.
                if (position == 0) {
                    finish()
                }
            }
        })
    }

    override fun initView() {
        val userType = PreferenceHelper.getInstance(applicationContext).getString("USER_TYPE_KEY")
        // A missing or blank preference falls back to "0". A stored "1" selects the domain tab,
        // while any other stored value is kept in userType but shows the normal tab.
        if (userType == null || userType.isBlank()) {
            this.userType = "0"
            updateUserTypeTabs(true)
        } else {
            this.userType = userType
            if (userType == "1") {
                updateUserTypeTabs(false)
            } else {
                updateUserTypeTabs(true)
            }
        }
    }

}
