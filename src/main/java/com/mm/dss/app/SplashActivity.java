/*
 * Splash screen that gates startup on the user agreement, initializes the business SDK modules and
 * then routes to the guide, login, gesture-setting or main screen. Control runs from initData to
 * checkAgreementAndInit, either straight to initAfterAgreement or through the agreement dialog and
 * onAgreementResult, then through initSdkEnvironment, checkGuideVersion and tryAutoLogin, to
 * launchBusinessLogin or checkFirstLogin, whose asynchronous reply picks the next screen. Server
 * address and credentials come from intent extras, a URI or stored preferences, are kept in fields
 * and are pushed into the SDK in checkFirstLogin. onActivityResult continues the flow for request
 * codes 2 and 1.
 */
package com.mm.dss.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.common.CommonModuleProxy;
import com.android.business.common.ErrorCodeParser;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.group.GroupModuleProxy;
import com.android.business.message.MessageModuleImpl;
import com.android.business.push.export.PushInterface;
import com.android.business.user.UserModuleProxy;
import com.velvara.ability.AbilityRouter;
import com.talberel.base.ActivityStackManager;
import com.talberel.base.BaseActivity;
import com.talberel.login.LoginActivity;
import com.hoc.entity.R;
import com.mm.dss.login.GuideActivity;
import com.mm.dss.login.ability.LoginModuleAbilityIndex;

import java.util.ArrayList;
import java.util.List;

import agreementflow.AgreementCallback;
import agreementflow.PlaybackInfo;

import appcore.AppEnvironment;
import appcore.AppInitializer;
import preference.PreferenceHelper;

import exception.BusinessException;
import messagehandler.MessageHandler;
import accountmanager.AccountManager;
import appagreement.AgreementPageFactory;
import logger.Logger;
import navigation.NavigationHelper;

public class SplashActivity extends BaseActivity implements AgreementCallback {
	@Override
	protected void initContent() {
		// The logo-less splash is used only in the special edition while the "First_Splash"
		// preference is not true.
		withoutLogoSplash = AppEnvironment.isSpecialEdition()
						&& !PreferenceHelper.getInstance(getApplicationContext())
						.getBoolean(
								"First_Splash", false);
		if (withoutLogoSplash) {
			// The theme must be applied before setContentView so the layout inflates with it.
			setTheme(com.mm.dss.vims.R.style.MobileAppPortraitSplashWithoutLogo);
		}
		setContentView(com.mm.dss.vims.R.layout.activity_startup_splash_portrait);
	}

	@Override
	protected void initListener() {

	}

	@Override
	protected boolean isTimeoutEnabled() {
		// Returns false so the base activity's timeout handling does not apply to this screen.
		return false;
	}


	@Override
	protected void initView() {
		autoLoginBar = findViewById(com.mm.dss.vims.R.id.bar_auto_login);
		progressImage = (ImageView) findViewById(com.mm.dss.vims.R.id.img_progress);
	}

	@Override
	protected void initData() {
		if (withoutLogoSplash) {
			// In logo-less mode the flow starts 1500 ms later; posting on a view runs it on the UI
			// thread.
			autoLoginBar.postDelayed(new Runnable() {

				@Override
				public void run() {
					checkAgreementAndInit();
				}
			}, 1500);
		} else {
			checkAgreementAndInit();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back leaves the whole app rather than returning to an earlier screen.
		exitApp();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so initialization is done before the base activity's own
		// setup.
		AppInitializer.init(getApplication());
		ActivityStackManager.getInstance().setLoggedIn(true);
		super.onCreate(savedInstanceState);
	}

	private void exitApp() {
		// finishAndRemoveTask exists only from API 21; older versions just finish.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			finishAndRemoveTask();
		} else {
			finish();
		}

		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	private void startGestureSetting() {
		try {
			// Request code 1 is matched in onActivityResult, which stores the returned gesture
			// password.
			LoginModuleAbilityIndex.startGestureSettingActivityForResult(this,
							     true, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void tryAutoLogin() {
		String psw = PreferenceHelper.getInstance(this).getString(
				"USER_PSW_HELP");
		// An exception from the session check leaves hasSession false and falls through to
		// checkFirstLogin.
		boolean hasSession = false;
		try {
			hasSession = AccountManager.getInstance().hasSession();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Auto-login needs a session, a flag other than switch-account (null counts as other) and
		// a saved password; for example, with the switch-account flag set, a session and a
		// password still lead to checkFirstLogin.
		if (hasSession
				&& !"VALUE_LOGIN_FLAG_SWITCH_ACCOUNT".equals(loginFlag)
				&& !TextUtils.isEmpty(psw)) {
			launchBusinessLogin();
			return;
		}
		checkFirstLogin();
	}

	private void launchBusinessLogin() {
		try {
			AccountManager
					.getInstance()
					.login(this, 0, 2);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void checkFirstLogin() {
		try {
			// Host and port are applied only as a pair, joined with a colon, so srv and 443 become
			// "srv:443".
			if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(port)) {
				// 需要在此处设置CommonModuleProxy
				CommonModuleProxy.getInstance().setHost(host + ":" + port);
			}
			if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
				// 需要在此处把UserModuleProxy 里内存的用户名密码覆盖掉
				UserModuleProxy.instance().setNewUserNameAndPassword(userName, password);
			}
		} catch (BusinessException e) {
			e.printStackTrace();
		}
		String psw = PreferenceHelper.getInstance(this).getString(
				"USER_PSW_HELP");
		// With a saved password, the auto-login bar and its spinning image show while the
		// asynchronous check runs.
		if (!TextUtils.isEmpty(psw)) {
			if (needShowAgreement) {
				gotoLogin();
				return;
			} else {
				autoLoginBar.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate_center);
				progressImage.startAnimation(animation);
			}
		}
		UserModuleProxy.instance().asynCheckFirstLogin(new MessageHandler(){

			@Override
			public void handleBusiness(Message msg) {
				// what 1 means success and obj carries the first-login Boolean: not first login
				// goes to gesture setup when adding an account, otherwise to the main page, and
				// first login goes to login; any other what shows the description for error code
				// arg1 and goes to login.
				if (msg.what == 1) {
					boolean isFirstLogin = (Boolean) msg.obj;
					if (!isFirstLogin ) {
						if ("VALUE_LOGIN_FLAG_ADD_ACCOUNT".equals(loginFlag)) {
							startGestureSetting();
						} else {
							openMainPage();
						}
					} else {
						gotoLogin();
					}
				} else {
					String desc = ErrorCodeParser.getErrorDesc(msg.arg1);
					uiProxy.showToast(desc);
					gotoLogin();
				}
			}

		});

	}

	private void gotoLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		// The agreement flag and any alarm code are handed to the login screen so it can continue
		// the flow.
		intent.putExtra("Key_Need_Show_Agreement", needShowAgreement);
		if (!TextUtils.isEmpty(alarmCode)) {
			intent.putExtra("KEY_ALARM_CODE", alarmCode);
		}
		startActivity(intent);
		// No transition animation, and finishing removes the splash from the back stack.
		overridePendingTransition(0, 0);
		finish();
	}

	private void openMainPage() {
		try {
			//跳转主页面
			NavigationHelper.getInstance().startMainPage(this, alarmCode);
			finish();
		} catch (Exception e ) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2) {
			// Result 1000 reruns the first-login check and 1001 goes to login; other results do
			// nothing.
			if (resultCode == 1000) {
				if(needShowAgreement){
					PlaybackInfo.getInstance().showAgreement(getSupportFragmentManager(), this,
							2, AgreementPageFactory::create);
					return;
				}
				checkFirstLogin();
			} else if (resultCode == 1001) {
				gotoLogin();
			}
		} else if (requestCode == 1) {
			try {
				// The gesture password is stored only when result data exists, but the main page
				// opens in either case and resultCode is not checked.
				if (data != null) {
					String password = data.getStringExtra("password");
					LoginModuleAbilityIndex.setGesturePswd(password);
				}
				openMainPage();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private  void initAfterAgreement() {
		//在此处增加同意协议后的操作
		doNothing();
		//设置sdk imei的初始化工作
		initImei();
		//设置sdk运行环境，获得用户名密码
		try {
			initSdkEnvironment();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initImei() {
		// Built from the load-by-group-id flag and the stored guide version; initSdkEnvironment
		// later replaces it when "IMEI_HELP" is stored.
		String imei = PreferenceHelper.buildImei(AppEnvironment.isLoadByGroupId(),
				PreferenceHelper.getInstance(this).getInt("Key_Guide_Load_Version"));
		CommonModuleProxy.getInstance().setIMEI(imei);
	}

	private void doNothing() {
		//在此处增加同意协议后的操作
	}

	private void checkAgreementAndInit() {
		// An intent flagged FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was resumed, so
		// the splash closes instead of repeating initialization.
		boolean needCheck = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0 ? true : false;
		if(!needCheck) {
			finish();
			return;
		}
		// Extras must be read before the agreement step, because later steps use loginFlag,
		// alarmCode and the credentials.
		readIntentExtras();
		// 协议更新key,判断用户是否已经查看了协议，但是你修改了内容，那么请升级此key值
		String agreementKey = "Key_User_Agreement_New1";
		// 用户首次安装应用，需要查看协议，如有新协议，也需要显示协议
		if (!PreferenceHelper.getInstance(this).getBoolean(agreementKey, false)) {
			// The user's answer arrives in onAgreementResult.
			PlaybackInfo.getInstance().showAgreement(getSupportFragmentManager(), this,
					2, AgreementPageFactory::create);
		} else {
			initAfterAgreement();
		}
	}
	private void readIntentExtras() {
		if (getIntent() != null) {
			loginFlag = getIntent().getStringExtra("KEY_LOGIN_FLAG");
			alarmCode = getIntent().getStringExtra("KEY_ALARM_CODE");
			String user = getIntent().getStringExtra("username");
			String psw = getIntent().getStringExtra("password");
			String address = getIntent().getStringExtra("ip");
			String port = getIntent().getStringExtra("port");
			// Credentials are taken only as a pair, and the address only when both credentials are
			// present too.
			if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(psw)) {
				userName = user;
				password = psw;
				if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(port)) {
					host = address;
					this.port = port;
				}
			}
			// URI query parameters are applied after the extras, so a complete set in the URI
			// overrides them under the same pairing rules.
			if (!TextUtils.isEmpty(getIntent().getScheme())) {
				Uri uri = getIntent().getData();
				if (uri != null) {
					address = uri.getQueryParameter("ip");
					port = uri.getQueryParameter("port");
					user = uri.getQueryParameter("username");
					psw = uri.getQueryParameter("password");
					if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(psw)) {
						userName = user;
						password = psw;
						if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(port)) {
							host = address;
							this.port = port;
						}
					}
				}
			}
		}
	}

	private void loadUserInfoFromDb() {
		// The handler ignores the reply; only the asynchronous load from the database matters.
		UserModuleProxy.instance().getUserInfoFromDBAsync(new MessageHandler(){

			@Override
			public void handleBusiness(Message msg) {

			}
		});
	}

	private void checkGuideVersion() {
		// A version code above the stored guide load version means this version has not yet passed
		// the guide check.
		int guideVersion = AppEnvironment.getVersionCode(getApplicationContext());
		// 需要加载启动页
		if(guideVersion > PreferenceHelper.getInstance(this).getInt("Key_Guide_Load_Version")) {
			try {
				String addr = CommonModuleProxy.getInstance().getEnvironmentInfo().getHost();
				// Splitting at the last colon keeps any earlier colons in the host: "srv:443"
				// gives host "srv" and port "443".
				if (!TextUtils.isEmpty(addr) && addr.contains(":")) {
					host = addr.substring(0, addr.lastIndexOf(":"));
					port = addr.substring(addr.lastIndexOf(":") + 1);
				}
			} catch(BusinessException e) {
				e.printStackTrace();
			}
			userName = PreferenceHelper.getInstance(this).getString("USER_NAME_HELP");
			password = PreferenceHelper.getInstance(this).getString("USER_PSW_HELP");
			// If any of the four values is empty the guide screen opens; otherwise the version is
			// recorded so the check is skipped next time, and auto-login proceeds.
			if (TextUtils.isEmpty(host) || TextUtils.isEmpty(port) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
				startActivity(new Intent(this, GuideActivity.class).
						putExtra("Key_Need_Show_Agreement", needShowAgreement));
				overridePendingTransition(0, 0);
				finish();
			} else {
				PreferenceHelper.getInstance(this).putInt("Key_Guide_Load_Version", guideVersion);
				tryAutoLogin();
			}
		} else {
			tryAutoLogin();
		}
	}

	private void initSdkEnvironment() throws Exception {
		CommonModuleProxy.getInstance().setPlatformSDKPackageName("com.android.business.adapter.DataAdapterExpressImpl");
		//初始化push推送
		List<PushInterface.PushType> pushTypes = new ArrayList<PushInterface.PushType>();
		pushTypes.add(PushInterface.PushType.eDSSPush);
		CommonModuleProxy.getInstance().initPushTypes(pushTypes);
		//初始化环境
		CommonModuleProxy.getInstance().initEnvironment(getApplicationContext());
		//初始化 Ability 相关
		AbilityRouter.initAbilityUnit();
		// Commits pending preference changes before the stored IMEI is read.
		PreferenceHelper.getInstance(this).commit();
		String imei = PreferenceHelper.getInstance(this).getString("IMEI_HELP");
		if (!TextUtils.isEmpty(imei)) {
			CommonModuleProxy.getInstance().setIMEI(imei);
		}

		// In debug mode the protocol is 0 when HTTPS is on (default true) and 1001 otherwise;
		// logging, SD-card logging and tree compression follow their preferences. Outside debug
		// mode the protocol is forced to 0, logging is off and compression is on.
		if (PreferenceHelper.getInstance(this).getBoolean("Key_Debug_Mode_Status", false)) {
			PreferenceHelper.getInstance(this)
						.putInt("Protocel",
								PreferenceHelper.getInstance(this).getBoolean("Key_Https_Status", true)
								? 0 : 1001);

			DataAdapterImpl.getInstance().setLogEnable(
					PreferenceHelper.getInstance(this).getBoolean("Key_Log_Status", false));
			boolean enableLog = PreferenceHelper.getInstance(this).getBoolean("Key_Log_Status", false);
			Logger.setLogEnable(enableLog);
			if(enableLog) {
				Logger.setSaveToSdCard(PreferenceHelper.getInstance(this).getBoolean("Key_LogSD_Status", false));
			}
			// 是否启用分组重构-调试模式下
			CommonModuleProxy.getInstance().setDeviceTreeCompress(
			PreferenceHelper.getInstance(this).getBoolean("Key_Group_Compress_Status", true));
		} else {
			PreferenceHelper.getInstance(this).putInt("Protocel", 0);
			DataAdapterImpl.getInstance().setLogEnable(false);
			Logger.setLogEnable(false);
			// 是否启用分组重构-非调试模式下
			CommonModuleProxy.getInstance().setDeviceTreeCompress(true);
		}
		// Device nodes are hidden by default only when no explicit show-device-node setting
		// exists.
		if (AppEnvironment.hideDeviceNodeByDefault()
				&& !CommonModuleProxy.getInstance().hasGroupTreeShowDevNodeConfig()) {
			CommonModuleProxy.getInstance().setGroupTreeShowDeviceNode(false, true);
		}
		CommonModuleProxy.getInstance().addAppModule(5);
		ErrorCodeParser.init(getApplicationContext());
		UserModuleProxy.instance().init();
		DeviceModuleProxy.getInstance().init();
		GroupModuleProxy.getInstance().init();
		GroupModuleProxy.getInstance().setLoadByGroupId(AppEnvironment.isLoadByGroupId());
		MessageModuleImpl.getInstance().initMsgGroup(getApplicationContext());
		if(AppEnvironment.isSpecialEdition()){
			// The special edition raises the stored alarm message limit to 20000.
			MessageModuleImpl.getInstance().setMaxAlarmMsgCount(20000);
		}
		loadUserInfoFromDb();
		// Runs last because it reads the environment host and then starts login once all modules
		// are initialized.
		checkGuideVersion();
	}

	@Override
	public void onAgreementResult(boolean accepted) {
		// Acceptance stores the same key that checkAgreementAndInit tests, so the dialog is
		// skipped on later launches; refusal exits the app.
		if (accepted) {
			needShowAgreement = false;
			PreferenceHelper.getInstance(SplashActivity.this)
					.putBoolean("Key_User_Agreement_New1", true);
			initAfterAgreement();
		} else {
			exitApp();
		}
	}

	/**
	 * Set from the launch intent; selects the switch-account or add-account paths.
	 */
	private String loginFlag;
	private boolean needShowAgreement;
	/**
	 * Forwarded to the login or main screen when present.
	 */
	private String alarmCode;

	/**
	 * Filled from the intent, the URI or preferences, and pushed into UserModuleProxy in
	 * checkFirstLogin.
	 */
	private String userName;
	private String password;
	/**
	 * Host and port are filled together, either from the intent or by splitting the environment
	 * host.
	 */
	private String host;
	private String port;
	private LinearLayout autoLoginBar;
	private ImageView progressImage;
	private boolean withoutLogoSplash;
}
