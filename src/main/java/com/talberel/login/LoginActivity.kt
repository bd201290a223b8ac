/*
 * Drives a login screen that collects a server IP and port, a user name, a password and a user
 * type, validates them and logs in. A tap on the login button runs validateAndLogin. That method
 * may first show an agreement dialog whose callback re-enters validation; otherwise
 * startLoginCoroutine runs the synchronous login off the main thread, and checkUserInDbAndEnter
 * then chooses between the gesture-setting screen and the main screen. The fields ipAddress, port,
 * host, username, password and userType are shared state written during validation and read by the
 * later steps. initData must run before the popup helpers, since it creates the user-name list,
 * its adapter and the popup that refreshUserNames and showUserPopup use.
 */
package com.talberel.login

import android.animation.ValueAnimator
import android.content.Intent
import android.os.Process
import android.text.Editable
import android.text.TextUtils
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
import androidx.appcompat.widget.ListPopupWindow
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.android.business.common.ErrorCodeParser
import com.android.business.entity.UserDBInfo
import com.android.business.entity.UserInfo
import com.talberel.anim.btn.LoadingButton
import com.talberel.base.BaseActivity
import com.hoc.entity.NotifyAction
import com.mm.dss.login.DebugModeActivity
import com.mm.dss.login.R
import com.mm.dss.login.ability.LoginModuleAbilityIndex
import agreementflow.AgreementCallback
import agreementflow.PlaybackInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import appcore.AppInfo
import util.IpUtil
import preference.PreferenceHelper
import appcore.StatusBarHelper
import exception.BusinessException
import executor.TalkInfo
import userdropdown.UserDropDownAdapter
import logger.Logger
import java.util.regex.Pattern

// 用户登录页
class LoginActivity : BaseActivity(), View.OnClickListener, AgreementCallback {
    /**
     * Filled from the saved host in initData and from the IP field on each validation;
     * showAddressView writes it back into the field.
     */
    private var ipAddress = ""
    private var port = ""
    private var host = ""
    private var username = ""
    private var password = ""
    private var alarmCode: String? = ""
    /**
     * "0" selects the normal-user tab and "1" the domain-user tab; it is saved under USER_TYPE_KEY
     * at each login attempt and restored in initView.
     */
    private var userType = "0"
    /**
     * Read from the launching intent. While true, a valid login attempt shows the agreement dialog
     * instead of logging in; onAgreementResult clears it once the user agrees.
     */
    private var needShowAgreement = false

    /**
     * The same list instance is handed to userDropDownAdapter, so refreshUserNames edits it in
     * place and only notifies the adapter.
     */
    private lateinit var userNames: MutableList<String>
    private lateinit var userDropDownAdapter: UserDropDownAdapter
    private lateinit var userListPopup: ListPopupWindow

    /**
     * Together with lastClickTime, counts rapid taps on the welcome title for onDebugTitleClick.
     */
    private var clickCount = 0
    /**
     * Set in checkUserInDbAndEnter: true unless the local database already holds this user for the
     * current IP and user type.
     */
    private var newUser = false
    private var lastClickTime: Long = 0

    private val logTag = LoginActivity.javaClass.name

    // 登录
    private fun validateAndLogin() {
        // All four inputs are read before any check, so the fields hold the latest text even when
        // validation stops early.
        username = findViewById<EditText>(R.id.et_username).text.toString().trim()
        password = findViewById<EditText>(R.id.et_password).text.toString().trim()
        ipAddress = findViewById<EditText>(R.id.et_ip).text.toString().trim()
        port = findViewById<EditText>(R.id.et_port).text.toString().trim()
        if (ipAddress.isBlank() || port.isBlank()) {
            uiProxy.showToast(R.string.login_ip_empty_warning)
            return
        }
        if (!IpUtil.isValidIp(ipAddress)) {
            uiProxy.showToast(R.string.login_ip_format_warning)
            return
        }
        // Rejects empty, non-digit and zero-led values, so "0" and "080" fail here while "8080"
        // passes.
        if (!Pattern.compile("[1-9][0-9]*").matcher(port).matches()) {
            uiProxy.showToast(R.string.login_port_error_warning)
            return
        }
        // The length check runs first and short-circuits, so a long digit string such as
        // "12345678901" never reaches toInt, where it would not fit in an Int. "65536" passes the
        // length test but fails the range test.
        if (port.length > 5 || port.toInt() > 65535) {
            uiProxy.showToast(R.string.login_port_error_warning)
            return
        }
        // Host is saved even if the user name or password check below fails, so later steps always
        // see the latest "ip:port" with its colon.
        host = "$ipAddress:$port"
        LoginModuleAbilityIndex.setHost(host)

        if (username.isBlank() || password.isBlank()) {
            uiProxy.showToast(R.string.login_usernameandpwd_empty_warning)
            return
        }
        // The dialog gets this activity as its callback. onAgreementResult then calls this method
        // again, which takes the else branch once the flag is cleared.
        if (needShowAgreement) {
            PlaybackInfo.getInstance().showAgreementDialog(supportFragmentManager, this, 2, InitAgreementRunnable)
        } else {
            val helper = PreferenceHelper.getInstance(this)
            val version = helper.getInt("Key_Guide_Load_Version")
            // The IMEI value is built from the stored guide version and set before the login runs.
            LoginModuleAbilityIndex.setIMEI(PreferenceHelper.buildImei(false, version))

            startLoginCoroutine()
        }
    }

    private fun dismissUserPopup() {
        userListPopup.dismiss()
    }

    private fun startGestureSettingActivity() {
        LoginModuleAbilityIndex.startGestureSettingActivityForResult(this, true, 1)
    }

    private fun startMainActivity() {
        LoginModuleAbilityIndex.startMainActivityWithAlarmCode(this, alarmCode)
        finish()
    }

    /**
     * Given to the agreement dialog as its runnable; it only forwards to initAgreement.
     */
    private object InitAgreementRunnable : Runnable {
        override fun run() {
            LoginModuleAbilityIndex.initAgreement()
        }
    }

    /**
     * Needs userDropDownAdapter to exist, so initData calls this last, after creating the adapter.
     */
    private fun initUserPopup() {
        userListPopup = ListPopupWindow(this)
        userListPopup.setAdapter(userDropDownAdapter)
        userListPopup.setAnchorView(findViewById(R.id.divider_username))
        // Modal makes a tap outside close the popup. The dismiss listener below then clears the
        // arrow's selected state, so toggleUserPopup stays in step.
        userListPopup.isModal = true
        userListPopup.setOnDismissListener { findViewById<ImageView>(R.id.iv_list).isSelected = false }
        userListPopup.setOnItemClickListener { parent, _, position, _ ->
            val userName = parent.adapter.getItem(position) as String
            findViewById<EditText>(R.id.et_username)
                .setText(Editable.Factory.getInstance().newEditable(userName))
            // Moves the cursor to the end of the chosen name.
            findViewById<EditText>(R.id.et_username).setSelection(
                findViewById<EditText>(
                    R.id.et_username
                ).length()
            )
            userListPopup.dismiss()
        }
    }

    /**
     * Shows loading on the button and a dialog, then runs the blocking login work on the Default
     * dispatcher. It returns to Main for either the success path or showLoginError.
     */
    private fun startLoginCoroutine() {
        findViewById<LoadingButton>(R.id.txt_login).showLoading()
        uiProxy.showLoadingDialog()
        GlobalScope.launch(Dispatchers.Default) {
            uiProxy.showProgress()
            try {
                val helper = PreferenceHelper.getInstance(applicationContext)
                // The chosen user type is saved before the login call, so initView restores it
                // next time even if this attempt fails.
                helper.putString("USER_TYPE_KEY", userType)
                //同步调用
                val userInfo = LoginModuleAbilityIndex.loginWithParm(username, password, 2)
                // Menu refresh and the baseline-menu notification happen only after a successful
                // login, because any exception from loginWithParm jumps straight to the catch
                // block.
                val menus = LoginModuleAbilityIndex.getCheckedMenuList()
                LoginModuleAbilityIndex.refreshPltMenuList(menus)
                LoginModuleAbilityIndex.sendAction(NotifyAction.ACTION_LOADED_BASELINE_MENU)
                // checkUserInDbAndEnter and showLoginError touch views, so they run on the main
                // dispatcher.
                withContext(Dispatchers.Main) {
                    checkUserInDbAndEnter(host, userInfo, password)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    showLoginError(e)
                }
            }
        }
    }

    // 切换ip和端口
    private fun showAddressView() {
        // Refills the inputs with the last known values before swapping the two groups back; this
        // reverses the swap done in initData for a saved host.
        findViewById<EditText>(R.id.et_ip)
            .setText(Editable.Factory.getInstance().newEditable(ipAddress))
        findViewById<EditText>(R.id.et_port)
            .setText(Editable.Factory.getInstance().newEditable(port))
        findViewById<Group>(R.id.group_address).visibility = View.VISIBLE
        findViewById<Group>(R.id.group_edit_address).visibility = View.GONE
    }

    // 切换密码可见
    private fun togglePasswordVisibility() {
        // The icon's selected state doubles as the visibility flag: selected means the password is
        // shown as plain text.
        if (!findViewById<ImageView>(R.id.iv_codeview).isSelected) {
            findViewById<ImageView>(R.id.iv_codeview).isSelected = true
            findViewById<EditText>(R.id.et_password).transformationMethod = HideReturnsTransformationMethod.getInstance()
            // Changing the transformation method moves the cursor, so it is put back at the end.
            findViewById<EditText>(R.id.et_password).setSelection(findViewById<EditText>(R.id.et_password).text.toString().length)
        } else {
            findViewById<ImageView>(R.id.iv_codeview).isSelected = false
            findViewById<EditText>(R.id.et_password).transformationMethod = PasswordTransformationMethod.getInstance()
            findViewById<EditText>(R.id.et_password).setSelection(findViewById<EditText>(R.id.et_password).text.toString().length)
        }
    }

    // 切换用户下拉框开关
    private fun toggleUserPopup() {
        // The arrow's selected state records whether the popup is open; the popup's dismiss
        // listener also clears it.
        if (findViewById<ImageView>(R.id.iv_list).isSelected) {
            findViewById<ImageView>(R.id.iv_list).isSelected = false
            dismissUserPopup()
        } else {
            findViewById<ImageView>(R.id.iv_list).isSelected = true
            showUserPopup()
        }
    }

    // 点击登录
    private fun onLoginClicked() {
        validateAndLogin()
    }

    /**
     * Agreeing saves Key_User_Agreement_New1 and restarts validation from the current field
     * contents. Refusing leaves needShowAgreement true, so the next login tap shows the dialog
     * again.
     */
    override fun onAgreementResult(agreed: Boolean) {
        needShowAgreement = !agreed
        if (!needShowAgreement) {
            val helper = PreferenceHelper.getInstance(applicationContext)
            helper.putBoolean("Key_User_Agreement_New1", true)
            validateAndLogin()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 is the one startGestureSettingActivity uses.
        if (requestCode == 1) {
            if (data != null) {
                LoginModuleAbilityIndex.setGesturePswd(data.getStringExtra("password"))
            }
            // The main screen opens for any result code; a gesture password is stored only when
            // the result carries data.
            startMainActivity()
        }
    }

    // 显示登录错误信息
    private fun showLoginError(e: Exception) {
        // Every failure first resets the login button. Any exception that is not a
        // BusinessException stops there after the log line and shows no message.
        val isBusinessException = e is BusinessException
        Logger.info(logTag, " 118557  == $isBusinessException")
        findViewById<LoadingButton>(R.id.txt_login).reset()
        if (!isBusinessException) return
        val be = e as BusinessException
        when (be.errorCode) {
            // For error code 2008, the lockTime value is formatted into the
            // login_failed_by_lock_time text.
            2008 -> {
                val template = getString(R.string.login_failed_by_lock_time)
                val msg = String.format(template, be.lockTime)
                uiProxy.showMessage(msg)
            }

            2011 -> {
                // Error code 2011 shows the lock-count text when lockTime is set, and the plain
                // user-name-or-password text when it is empty.
                if (!TextUtils.isEmpty(be.lockTime)) {
                    val template = getString(R.string.login_failed_by_lock_times)
                    val msg = String.format(template, be.lockTime)
                    uiProxy.showMessage(msg)
                } else {
                    val template = getString(R.string.username_password_error)
                    val msg = String.format(template)
                    uiProxy.showMessage(msg)
                }
            }

            2024 -> {
                // Error code 2024 only reveals the group_imei views and shows no message.
                findViewById<Group>(R.id.group_imei).visibility = View.VISIBLE
            }

            else -> {
                // Any other code falls back to the description ErrorCodeParser gives for it.
                val defaultMessage = ErrorCodeParser.getErrorDesc(be.errorCode)
                uiProxy.showMessage(defaultMessage)
            }
        }
    }

    override fun onBackPressed() {
        // Back closes the screen and then ends the app's own process.
        finish()
        val id = Process.myPid()
        Process.killProcess(id)
    }


    /**
     * Called on the main thread with the host built in validateAndLogin, so host holds a colon.
     */
    private fun checkUserInDbAndEnter(
        host: String,
        userInfo: UserInfo,
        password: String,
    ) {
        // 本地数据库中已有该用户时不视为新用户
        TalkInfo.execute {
            newUser = true
            // Keeps the part before the first colon, so a host of "a:b" looks up users under "a".
            val index = host.indexOf(":")
            val ipName = host.substring(0, index)
            val userDb = LoginModuleAbilityIndex.getUserInfoFromDBWithIpName(
                ipName,
                userInfo.name, userType
            )
            if (userDb != null) {
                newUser = false
            }
            // The toast and the navigation need the UI thread, so the result is posted back with
            // runOnUiThread.
            runOnUiThread {
                uiProxy.showToast(R.string.login_success)
                // A new user, or one without the gesture lock on, goes to gesture setup first;
                // onActivityResult then opens the main screen.
                if (newUser || !LoginModuleAbilityIndex.isGestureLockOpen()) {
                    startGestureSettingActivity()
                } else {
                    startMainActivity()
                }
            }
        }
    }

    private fun onDebugTitleClick() {
        // A tap more than 500 ms after the last counted tap resets the count to 1, but only once
        // the count is above 1, so the first two taps always count. Traced for quick taps: taps 1
        // to 7 are silent, taps 8 to 11 show how many remain (4 down to 1), and tap 12 turns on
        // debug mode.
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime > 500 && clickCount > 1) {
            clickCount = 1
        } else {
            clickCount++
            lastClickTime = currentTime
        }
        if (clickCount > 7) {
            if (clickCount >= 12) {
                // The count returns to 0 so the sequence starts over after debug mode opens.
                clickCount = 0
                val helper = PreferenceHelper.getInstance(this)
                helper.putBoolean("Key_Debug_Mode_Status", true)
                uiProxy.showToast(R.string.login_debug_mode_opened)
                //启动DebugModeActivity
                DebugModeActivity()
                startActivity(Intent(this, DebugModeActivity::class.java))
            } else {
                val template = getString(R.string.login_debug_mode_open_format)
                // With clickCount 8 this shows 4; with 11 it shows 1.
                val msg = String.format(template, 12 - clickCount)
                uiProxy.showMessage(msg)
            }
        }
    }

    private fun refreshUserNames() {
        // Names are gathered in tempList and added in one step, so a BusinessException from the
        // lookup leaves the list empty rather than partly filled.
        userNames.clear()
        try {
            val tempList = ArrayList<String>()
            // Uses the current IP field text, so the list follows edits made before the popup
            // opens.
            val ip = findViewById<EditText>(R.id.et_ip).text.toString()
            val usersFromDBByIpName = LoginModuleAbilityIndex.getUserInfoFromDbWithIp(ip.trim(), userType)
            if (usersFromDBByIpName != null) {
                for (info: UserDBInfo? in usersFromDBByIpName) {
                    tempList.add(info!!.username)
                }
            }
            userNames.addAll(tempList)
        } catch (e: BusinessException) {
            e.printStackTrace()
        }
        // The adapter is notified even after a failed lookup, so the popup does not keep showing
        // the names that were cleared.
        userDropDownAdapter.notifyDataSetChanged()
    }

    private fun showUserPopup() {
        refreshUserNames()
        // More than four names cap the height at four rows of 38 dp; with a density of 2.0 that is
        // 304 px. With four or fewer names, the height is left unchanged.
        if (userNames.size > 4) {
            userListPopup.height = (uiProxy.density() * 38f * 4f).toInt()
        }
        // listView is read only after show, and the background and selector are set on it then.
        userListPopup.show()
        val listView = userListPopup.listView
        if (listView != null) {
            // 设置ListView背景为透明
            listView.setBackgroundColor(this.resources.getColor(android.R.color.transparent))
            // 设置选中背景为透明
            listView.setSelector(android.R.color.transparent)
        }
    }

    // 切换用户类型
    private fun switchUserTypeTabs(isNormalUser: Boolean) {
        // The selected tab's text grows from 13 to 16 sp and takes color C_T1, while the other
        // shrinks from 16 to 13 and takes C_T2. Both animators start together.
        val firstAnim = ValueAnimator.ofFloat(13f, 16f)
        val secondAnim = ValueAnimator.ofFloat(16f, 13f)
        if (isNormalUser) {
            firstAnim.addUpdateListener { animation ->
                findViewById<TextView>(
                    R.id.txt_normaluser
                ).textSize = (animation.animatedValue as Float)
            }
            findViewById<TextView>(R.id.txt_normaluser)
                .setTextColor(ContextCompat.getColor(activityContext, R.color.C_T1))
            secondAnim.addUpdateListener { animation ->
                findViewById<TextView>(
                    R.id.txt_domainuser
                ).textSize = (animation.animatedValue as Float)
            }
            findViewById<TextView>(R.id.txt_domainuser)
                .setTextColor(ContextCompat.getColor(activityContext, R.color.C_T2))
        } else {
            firstAnim.addUpdateListener { animation ->
                findViewById<TextView>(
                    R.id.txt_domainuser
                ).textSize = (animation.animatedValue as Float)
            }
            findViewById<TextView>(R.id.txt_domainuser)
                .setTextColor(ContextCompat.getColor(activityContext, R.color.C_T1))
            secondAnim.addUpdateListener { animation ->
                findViewById<TextView>(
                    R.id.txt_normaluser
                ).textSize = (animation.animatedValue as Float)
            }
            findViewById<TextView>(R.id.txt_normaluser)
                .setTextColor(ContextCompat.getColor(activityContext, R.color.C_T2))
        }
        firstAnim.start()
        secondAnim.start()
    }

    override fun isTimeoutEnabled(): Boolean {
        return false
    }

    override fun initContent() {
        setContentView(R.layout.activity_login)
    }

    override fun initView() {
        // Without domain support, both tab labels are hidden but keep their space, since INVISIBLE
        // is used.
        if (!AppInfo.isDomainEnabled()){
            findViewById<TextView>(R.id.txt_normaluser).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.txt_domainuser).visibility = View.INVISIBLE
        }
        findViewById<ImageView>(R.id.iv_codeview).isSelected = false
        findViewById<ImageView>(R.id.iv_list).isSelected = false
        val helper = PreferenceHelper.getInstance(applicationContext)
        val loginUserType = helper.getString("USER_TYPE_KEY")
        // No saved type means the normal tab, and a saved "1" picks the domain tab. Any other
        // saved value is kept as userType while the normal tab is shown.
        if (loginUserType.isNullOrBlank()) {
            userType = "0"
            switchUserTypeTabs(true)
        } else {
            userType = loginUserType
            if (loginUserType == "1") {
                switchUserTypeTabs(false)
            } else {
                switchUserTypeTabs(true)
            }
        }
    }

    override fun initDefaults() {
        StatusBarHelper.setup(this)
    }

    override fun initData() {
        if (intent != null) {
            // Both values come only from the launching intent; a missing extra leaves
            // needShowAgreement false and alarmCode null.
            needShowAgreement = intent.getBooleanExtra("Key_Need_Show_Agreement", false)
            alarmCode = intent.getStringExtra("KEY_ALARM_CODE")
        }
        findViewById<ImageView>(R.id.img_welcome_logo)
            .visibility = if (AppInfo.isDomainEnabled()) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.txt_version).text =
            String.format(
                getString(R.string.login_version),
                AppInfo.versionName(this), 20241220
            )
        userNames = ArrayList()
        userDropDownAdapter = UserDropDownAdapter(this, userNames)
        // Pre-fills the cached user name with the cursor at its end.
        val username = LoginModuleAbilityIndex.getCacheUserName(this)
        findViewById<EditText>(R.id.et_username).also {
            it.text = Editable.Factory.getInstance().newEditable(username)
            it.setSelection(it.length())
        }
        // A stored password is restored into the field only while the agreement is still pending.
        if (needShowAgreement) {
            val helper = PreferenceHelper.getInstance(applicationContext)
            val password = helper.getString("USER_PSW_HELP")
            if (!TextUtils.isEmpty(password)) {
                findViewById<EditText>(R.id.et_password).text =
                    Editable.Factory.getInstance().newEditable(password)
            }
        }
        // A null host becomes an empty string, which has no colon, so the editable address group
        // is shown.
        host = LoginModuleAbilityIndex.getEnvironmentInfo().host ?: ""
        if (host.contains(":")) {
            findViewById<TextView>(R.id.txt_welcome).text = resources.getString(R.string.login_welcomeback)
            // Splits at the first colon, so "a:b" gives ip "a" and port "b".
            ipAddress = host.substring(0, host.indexOf(":"))
            port = host.substring(host.indexOf(":") + 1)
            findViewById<Group>(R.id.group_address).visibility = View.GONE
            findViewById<Group>(R.id.group_edit_address).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_ip).text = "IP:$ipAddress"
            findViewById<TextView>(R.id.txt_port).text = resources.getString(R.string.login_port) + ":" + port
            findViewById<EditText>(R.id.et_ip).text = Editable.Factory.getInstance().newEditable(ipAddress)
            findViewById<EditText>(R.id.et_port).text = Editable.Factory.getInstance().newEditable(port)
        } else {
            findViewById<Group>(R.id.group_address).visibility = View.VISIBLE
            findViewById<Group>(R.id.group_edit_address).visibility = View.GONE
        }
        // 不可选
        findViewById<EditText>(R.id.et_password).isLongClickable = false
        // 去除屏幕上层的粘帖，选择全部
        findViewById<EditText>(R.id.et_password).customSelectionActionModeCallback = ActionModeCallback()
        // 文本变化后重新设置一次文本并恢复光标位置
        findViewById<EditText>(R.id.et_password).addTextChangedListener(object : TextWatcher {
            // Guards against re-entry. The setText in afterTextChanged fires this watcher again,
            // and the flag makes that nested pass skip saving the cursor, clear itself and return
            // at once.
            private var isNeedShowflag = false
            private var selection = 0
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                if (isNeedShowflag) return
                // An edit at start that inserts after characters leaves the cursor at start +
                // after; typing one character at position 3 gives 4.
                selection = start + after
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (isNeedShowflag) {
                    isNeedShowflag = false
                    return
                }
                isNeedShowflag = true
                findViewById<EditText>(R.id.et_password).setText(Editable.Factory.getInstance().newEditable(s.toString()))
                findViewById<EditText>(R.id.et_password).setSelection(selection)
            }
        })
        // Must follow the adapter creation above.
        initUserPopup()
    }

    /**
     * Every listener routes to onClick, which tells the views apart by comparing them with
     * findViewById results.
     */
    override fun initListener() {
        findViewById<TextView>(R.id.txt_normaluser).setOnClickListener(this)
        findViewById<TextView>(R.id.txt_domainuser).setOnClickListener(this)
        findViewById<LoadingButton>(R.id.txt_login).setOnClickListener(this)
        findViewById<TextView>(R.id.txt_change).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_codeview).setOnClickListener(this)
        findViewById<TextView>(R.id.txt_welcome).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_list).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == findViewById<LoadingButton>(R.id.txt_login)) {
            onLoginClicked()
        } else if (v == findViewById<TextView>(R.id.txt_change)) {
            showAddressView()
        } else if (v == findViewById<ImageView>(R.id.iv_codeview)) {
            togglePasswordVisibility()
        } else if (v == findViewById<TextView>(R.id.txt_welcome)) {
            onDebugTitleClick()
        } else if (v == findViewById<ImageView>(R.id.iv_list)) {
            toggleUserPopup()
        } else if (v == findViewById<TextView>(R.id.txt_normaluser)) {
            // A tab click only sets userType; it is saved on the next login attempt.
            userType = "0"
            switchUserTypeTabs(true)
        } else if (v == findViewById<TextView>(R.id.txt_domainuser)) {
            userType = "1"
            switchUserTypeTabs(false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the button's loading state when the screen is destroyed.
        findViewById<LoadingButton>(R.id.txt_login).hideLoading()
    }

    // 禁止密码框弹出复制粘贴菜单
    private class ActionModeCallback : ActionMode.Callback {
        /**
         * Returning false here cancels the action mode, so no copy, paste or select-all bar
         * appears for the password field.
         */
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode) {
        }
    }

    companion object
}
