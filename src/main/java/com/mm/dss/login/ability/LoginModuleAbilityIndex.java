/*
 * Static facade in which each public method builds an AspectJ JoinPoint for its own call, packs
 * its arguments plus that JoinPoint into an Object array, and hands a matching AroundClosure
 * subclass to AspectRuntime.execute. The closure's run method unpacks the array by position and
 * calls back into the package-private execute method of the same name here. Those methods do
 * nothing, or return null or false. The static StaticPart fields are filled once by initJoinPoints
 * during class initialization. Any Throwable thrown along the way is passed back out unchanged
 * through rethrow.
 */
package com.mm.dss.login.ability;

import android.app.Activity;
import android.content.Context;

import com.android.business.entity.EnvironmentInfo;
import com.android.business.entity.MenuItem;
import com.android.business.entity.UserDBInfo;
import com.android.business.entity.UserInfo;
import com.velvara.ability.annotation.AUMethod;
import com.velvara.ability.annotation.AbilityRetrieve;
import com.hoc.entity.NotifyAction;

import java.util.List;

import org.aspectj.runtime.internal.Conversions;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
@AbilityRetrieve({
        "com.talberel.framecomponent.ability.FrameComponentAbility",
        "com.android.dahua.verifycomponent.ability.VerifyComponentAbility",
        "com.android.business.common.ability.CommonModuleAbility",
        "com.android.business.user.ability.UserModuleAbility",
        "com.android.dahua.recentplaymodule.ability.RecentPlayModuleAbility"
})
public class LoginModuleAbilityIndex {

    // One method-execution descriptor per public method. Each is assigned once in initJoinPoints
    // and passed to Factory.makeJP on every call of its method.
    private static JoinPoint.StaticPart setGesturePswdPoint;
    private static JoinPoint.StaticPart startGestureSettingActivityForResultLandPoint;
    private static JoinPoint.StaticPart startGestureSettingActivityForResultPoint;
    private static JoinPoint.StaticPart startMainActivityWithAlarmCodePoint;
    private static JoinPoint.StaticPart getEnvironmentInfoPoint;
    private static JoinPoint.StaticPart setHostPoint;
    private static JoinPoint.StaticPart setIMEIPoint;
    private static JoinPoint.StaticPart setDeviceTreeCompressPoint;
    private static JoinPoint.StaticPart getUserInfoFromDBWithIpNamePoint;
    private static JoinPoint.StaticPart getUserInfoFromDbWithIpPoint;
    private static JoinPoint.StaticPart getCacheUserNamePoint;
    private static JoinPoint.StaticPart saveUserToDBPoint;
    private static JoinPoint.StaticPart loginWithParmPoint;
    private static JoinPoint.StaticPart initAgreementPoint;
    private static JoinPoint.StaticPart startMainActivityPoint;
    private static JoinPoint.StaticPart getCheckedMenuListPoint;
    private static JoinPoint.StaticPart refreshPltMenuListPoint;
    private static JoinPoint.StaticPart sendActionPoint;
    private static JoinPoint.StaticPart isGestureLockOpenPoint;

    static {
        // Class initialization runs this before any static method of the class can execute, so
        // every public method finds its StaticPart already set.
        initJoinPoints();
    }

    // 创建各方法执行的连接点
    private static void initJoinPoints() {
        // The Factory binds each signature below to this source file name and declaring class.
        Factory factory = new Factory("LoginModuleAbilityIndex.java", LoginModuleAbilityIndex.class);
        // Each makeMethodSig call takes a modifiers string, the method name, the declaring type,
        // colon-separated parameter types and matching names, the exception type, and the return
        // type. makeSJP then wraps the signature as a method-execution static part with a trailing
        // number.
        setGesturePswdPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "setGesturePswd", "com.mm.dss.login.ability.LoginModuleAbilityIndex", "java.lang.String", "gesturePswd", "java.lang.Exception", "void"), 24);
        // Multi-parameter example: types "android.app.Activity:boolean:int" pair by position with
        // names "context:showSkipTitle:requestCode".
        startGestureSettingActivityForResultLandPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "startGestureSettingActivityForResultLand", "com.mm.dss.login.ability.LoginModuleAbilityIndex", "android.app.Activity:boolean:int", "context:showSkipTitle:requestCode", "java.lang.Exception", "void"), 28);
        getCacheUserNamePoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getCacheUserName", "com.mm.dss.login.ability.LoginModuleAbilityIndex", "android.content.Context", "mContext", "java.lang.Exception", "java.lang.String"), 67);
        saveUserToDBPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "saveUserToDB", "com.mm.dss.login.ability.LoginModuleAbilityIndex", "com.android.business.entity.UserDBInfo", "userDBInfo", "java.lang.Exception", "void"), 72);
        loginWithParmPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "loginWithParm", "com.mm.dss.login.ability.LoginModuleAbilityIndex", "java.lang.String:java.lang.String:int", "userName:psw:type", "java.lang.Exception", "com.android.business.entity.UserInfo"), 76);
        // The parameter and exception strings are empty because initAgreement takes no arguments
        // and declares no throws clause. isGestureLockOpen below is built the same way.
        initAgreementPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "initAgreement", "com.mm.dss.login.ability.LoginModuleAbilityIndex", "", "", "", "void"), 81);
        startMainActivityPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "startMainActivity", "com.mm.dss.login.ability.LoginModuleAbilityIndex", "android.content.Context", "context", "java.lang.Exception", "void"), 86);
        // The return type is recorded as raw java.util.List, without the MenuItem element type of
        // the public signature.
        getCheckedMenuListPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getCheckedMenuList", "com.mm.dss.login.ability.LoginModuleAbilityIndex", "", "", "java.lang.Exception", "java.util.List"), 90);
        refreshPltMenuListPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "refreshPltMenuList", "com.mm.dss.login.ability.LoginModuleAbilityIndex", "java.util.List", "menuBeanList", "java.lang.Exception", "void"), 95);
        sendActionPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "sendAction", "com.mm.dss.login.ability.LoginModuleAbilityIndex", "com.hoc.entity.NotifyAction", "action", "java.lang.Exception", "void"), 99);
        isGestureLockOpenPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "isGestureLockOpen", "com.mm.dss.login.ability.LoginModuleAbilityIndex", "", "", "", "boolean"), 103);
        startGestureSettingActivityForResultPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "startGestureSettingActivityForResult", "com.mm.dss.login.ability.LoginModuleAbilityIndex", "android.app.Activity:boolean:int", "context:showSkipTitle:requestCode", "java.lang.Exception", "void"), 32);
        startMainActivityWithAlarmCodePoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "startMainActivityWithAlarmCode", "com.mm.dss.login.ability.LoginModuleAbilityIndex", "android.content.Context:java.lang.String", "context:alarmCode", "java.lang.Exception", "void"), 36);
        getEnvironmentInfoPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getEnvironmentInfo", "com.mm.dss.login.ability.LoginModuleAbilityIndex", "", "", "java.lang.Exception", "com.android.business.entity.EnvironmentInfo"), 40);
        setHostPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "setHost", "com.mm.dss.login.ability.LoginModuleAbilityIndex", "java.lang.String", "host", "java.lang.Exception", "void"), 45);
        setIMEIPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "setIMEI", "com.mm.dss.login.ability.LoginModuleAbilityIndex", "java.lang.String", "imei", "java.lang.Exception", "void"), 49);
        setDeviceTreeCompressPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "setDeviceTreeCompress", "com.mm.dss.login.ability.LoginModuleAbilityIndex", "boolean", "isCompress", "java.lang.Exception", "void"), 53);
        // The three String parameter types pair in order with ip, name and userType, matching the
        // three-element argument array that getUserInfoFromDBWithIpName passes to makeJP.
        getUserInfoFromDBWithIpNamePoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getUserInfoFromDBWithIpName", "com.mm.dss.login.ability.LoginModuleAbilityIndex", "java.lang.String:java.lang.String:java.lang.String", "ip:name:userType", "java.lang.Exception", "com.android.business.entity.UserDBInfo"), 57);
        getUserInfoFromDbWithIpPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getUserInfoFromDbWithIp", "com.mm.dss.login.ability.LoginModuleAbilityIndex", "java.lang.String:java.lang.String", "ip:userType", "java.lang.Exception", "java.util.List"), 62);
    }

    /**
     * 手势解锁设置手势密码
     *
     * @param gesturePswd 手势密码
     */
    @AUMethod(key = "com.android.dahua.verifycomponent.ability.VerifyComponentAbility")
    public static void setGesturePswd(String gesturePswd) throws Exception {
        try {
            // this and target are null because the method is static. gesturePswd becomes the join
            // point's single argument.
            JoinPoint callback = Factory.makeJP(setGesturePswdPoint, null, null, gesturePswd);
            //执行目标方法
            AspectRuntime aspect = AspectRuntime.getInstance();
            // SetGesturePswdInvoker.run casts state[0] to String and state[1] to JoinPoint, so
            // this order must stay as it is.
            Object[] args = {gesturePswd, callback};
            // The closure is linked to its join point before execute runs it. The Object that
            // execute returns is discarded because the method is void.
            aspect.execute(new SetGesturePswdInvoker(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable e2) {
            //使用rethrow抛出异常而不用强制添加throws
            throw rethrow(e2);
        }
    }

    // Reached through SetGesturePswdInvoker.run. The body is empty and ignores both arguments.
    static final void executeSetGesturePswd(String gesturePswd, JoinPoint callback) {
    }

    ;

    /**
     * 手势解锁
     *
     * @param context      上下文
     * @param showSkipTitle 是否显示跳过按钮
     */
    @AUMethod(key = "com.android.dahua.verifycomponent.ability.VerifyComponentAbility")
    public static void startGestureSettingActivityForResultLand(Activity context, boolean showSkipTitle, int requestCode) throws Exception {
        try {
            // The boolean and int are boxed through Conversions so they fit the Object argument
            // array. For example, showSkipTitle true and requestCode 100 become Boolean.TRUE and
            // Integer 100.
            JoinPoint callback = Factory.makeJP(startGestureSettingActivityForResultLandPoint, null, null, new Object[]{context, Conversions.booleanObject(showSkipTitle), Conversions.intObject(requestCode)});
            //执行目标方法
            AspectRuntime aspect = AspectRuntime.getInstance();
            // Boxed again for the closure state. The invoker reads slots 0 to 3 by position, so
            // context, showSkipTitle, requestCode and callback must stay in this order.
            Object[] args = {context, Conversions.booleanObject(showSkipTitle), Conversions.intObject(requestCode), callback};
            aspect.execute(new StartGestureSettingActivityForResultLandInvoker(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable e2) {
            //使用rethrow抛出异常而不用强制添加throws
            throw rethrow(e2);
        }
    }

    // Empty body that the Land closure calls into. It receives the unboxed boolean and int back
    // from the state array.
    static final void executeStartGestureSettingActivityForResultLand(Activity context, boolean showSkipTitle, int requestCode, JoinPoint callback) {
    }

    ;

    /**
     * 获取缓存的用户名
     */
    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static String getCacheUserName(Context context) throws Exception {
        try {
            // The Context is the join point's only argument.
            JoinPoint callback = Factory.makeJP(getCacheUserNamePoint, null, null, context);
            //执行目标方法
            AspectRuntime aspect = AspectRuntime.getInstance();
            Object[] args = {context, callback};
            // execute returns an Object that is cast to String. GetCacheUserNameInvoker.run passes
            // through executeGetCacheUserName's null, and a null casts cleanly. A value of another
            // type would throw ClassCastException, which the catch rethrows.
            return (String) aspect.execute(new GetCacheUserNameInvoker(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable e2) {
            //使用rethrow抛出异常而不用强制添加throws
            throw rethrow(e2);
        }
    }

    // The parameter is named mContext here but context in the public method; only its position in
    // the state array links the two.
    static final String executeGetCacheUserName(Context mContext, JoinPoint callback) {
        // With this null passed back through the closure, callers of getCacheUserName receive null
        // unless the runtime returns something else.
        return null;
    }

    ;

    /**
     * 保存用户信息
     *
     * @param userDBInfo 用户信息
     */
    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static void saveUserToDB(UserDBInfo userDBInfo) throws Exception {
        try {
            JoinPoint callback = Factory.makeJP(saveUserToDBPoint, null, null, userDBInfo);
            //执行目标方法
            AspectRuntime aspect = AspectRuntime.getInstance();
            // SaveUserToDBInvoker.run casts state[0] to UserDBInfo and state[1] to JoinPoint.
            Object[] args = {userDBInfo, callback};
            aspect.execute(new SaveUserToDBInvoker(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable e2) {
            //使用rethrow抛出异常而不用强制添加throws
            throw rethrow(e2);
        }
    }

    // Empty; SaveUserToDBInvoker.run returns null after calling it.
    static final void executeSaveUserToDB(UserDBInfo userDBInfo, JoinPoint callback) {
    }

    ;

    /**
     * 登录逻辑
     *
     * @param userName 用户名
     * @param psw      密码
     * @param type     登录类型
     * @return 用户信息
     */
    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static UserInfo loginWithParm(String userName, String psw, int type) throws Exception {
        try {
            // type is boxed with Conversions.intObject. For example, type 1 is stored as Integer 1
            // alongside the two Strings.
            JoinPoint callback = Factory.makeJP(loginWithParmPoint, null, null, new Object[]{userName, psw, Conversions.intObject(type)});
            //执行目标方法
            AspectRuntime aspect = AspectRuntime.getInstance();
            Object[] args = {userName, psw, Conversions.intObject(type), callback};
            // The Object result is cast to UserInfo. executeLoginWithParm returns null, which
            // passes the cast.
            return (UserInfo) aspect.execute(new LoginWithParmInvoker(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable e2) {
            //使用rethrow抛出异常而不用强制添加throws
            throw rethrow(e2);
        }
    }

    static final UserInfo executeLoginWithParm(String userName, String psw, int type, JoinPoint callback) {
        return null;
    }

    ;

    /**
     * 初始化用户协议
     */
    @AUMethod(key = "com.talberel.settingcomponet.ability.SettingComponentAbility")
    public static void initAgreement() {
        // This method declares no checked exceptions, yet a checked Throwable from execute still
        // escapes unchanged. Here rethrow's type parameter is inferred as RuntimeException, so the
        // compiler asks for no throws clause.
        try {
            JoinPoint callback = Factory.makeJP(initAgreementPoint, null, null);
            //执行目标方法
            AspectRuntime aspect = AspectRuntime.getInstance();
            // Only the JoinPoint is captured, in slot 0, because the method has no arguments.
            Object[] args = {callback};
            aspect.execute(new InitAgreementInvoker(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable e2) {
            //使用rethrow抛出异常而不用强制添加throws
            throw rethrow(e2);
        }
    }

    static final void executeInitAgreement(JoinPoint callback) {
    }

    ;

    /**
     * 启动主页Activity
     *
     * @param context 上下文
     */
    @AUMethod(key = "")
    public static void startMainActivity(Context context) throws Exception {
        // The @AUMethod key on this method is an empty string, unlike every other key in this
        // class.
        try {
            JoinPoint callback = Factory.makeJP(startMainActivityPoint, null, null, context);
            //执行目标方法
            AspectRuntime aspect = AspectRuntime.getInstance();
            Object[] args = {context, callback};
            aspect.execute(new StartMainActivityInvoker(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable e2) {
            //使用rethrow抛出异常而不用强制添加throws
            throw rethrow(e2);
        }
    }

    // Empty; it receives the Context back from slot 0 of the closure state.
    static final void executeStartMainActivity(Context context, JoinPoint callback) {
    }

    ;

    /**
     * 获取平台获取选中的菜单列表
     *
     * @return 当前选中的菜单列表
     */
    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static List<MenuItem> getCheckedMenuList() throws Exception {
        try {
            JoinPoint callback = Factory.makeJP(getCheckedMenuListPoint, null, null);
            //执行目标方法
            AspectRuntime aspect = AspectRuntime.getInstance();
            Object[] args = {callback};
            // The result is cast to raw List and returned as List<MenuItem> without checking
            // element types. executeGetCheckedMenuList returns null.
            return (List) aspect.execute(new GetCheckedMenuListInvoker(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable e2) {
            //使用rethrow抛出异常而不用强制添加throws
            throw rethrow(e2);
        }
    }

    static final List executeGetCheckedMenuList(JoinPoint callback) {
        return null;
    }

    ;

    /**
     * 刷新平台列表
     *
     * @param menuBeanList 平台模块菜单数据
     */
    @AUMethod(key = "com.hoc.container.ability.HOCContainerAbility")
    public static void refreshPltMenuList(List<MenuItem> menuBeanList) throws Exception {
        try {
            // The whole list object, not its elements, is the join point's single argument.
            JoinPoint callback = Factory.makeJP(refreshPltMenuListPoint, null, null, menuBeanList);
            //执行目标方法
            AspectRuntime aspect = AspectRuntime.getInstance();
            Object[] args = {menuBeanList, callback};
            // The list is stored in slot 0 and the JoinPoint in slot 1 for
            // RefreshPltMenuListInvoker.
            aspect.execute(new RefreshPltMenuListInvoker(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable e2) {
            //使用rethrow抛出异常而不用强制添加throws
            throw rethrow(e2);
        }
    }

    static final void executeRefreshPltMenuList(List menuBeanList, JoinPoint callback) {
    }

    ;

    /**
     * 发送通知
     *
     * @param action NotifyAction
     */
    @AUMethod(key = "com.hoc.container.ability.HOCContainerAbility")
    public static void sendAction(NotifyAction action) throws Exception {
        try {
            // The NotifyAction is passed through as one argument and is not read here.
            JoinPoint callback = Factory.makeJP(sendActionPoint, null, null, action);
            //执行目标方法
            AspectRuntime aspect = AspectRuntime.getInstance();
            Object[] args = {action, callback};
            aspect.execute(new SendActionInvoker(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable e2) {
            //使用rethrow抛出异常而不用强制添加throws
            throw rethrow(e2);
        }
    }

    static final void executeSendAction(NotifyAction action, JoinPoint callback) {
    }

    ;

    // Unlike most methods here, this one declares no throws clause; rethrow lets checked
    // Throwables through anyway.
    @AUMethod(key = "com.android.dahua.verifycomponent.ability.VerifyComponentAbility")
    public static boolean isGestureLockOpen() {
        try {
            JoinPoint callback = Factory.makeJP(isGestureLockOpenPoint, null, null);
            //执行目标方法
            AspectRuntime aspect = AspectRuntime.getInstance();
            Object[] args = {callback};
            // Conversions.booleanValue unboxes execute's Object result. AspectJ maps a null to
            // false and throws ClassCastException for a non-Boolean, which the catch rethrows.
            // executeIsGestureLockOpen itself returns false.
            return Conversions.booleanValue(aspect.execute(new IsGestureLockOpenInvoker(args).linkClosureAndJoinPoint(65536)));
        } catch (Throwable e2) {
            //使用rethrow抛出异常而不用强制添加throws
            throw rethrow(e2);
        }
    }

    static final boolean executeIsGestureLockOpen(JoinPoint callback) {
        // false is boxed on its way out through the closure and unboxed again by booleanValue in
        // isGestureLockOpen.
        return false;
    }

    ;

    /**
     * 打开手势解锁
     *
     * @param context      上下文
     * @param showSkipTitle 是否显示跳过按钮
     */
    @AUMethod(key = "com.android.dahua.verifycomponent.ability.VerifyComponentAbility")
    public static void startGestureSettingActivityForResult(Activity context, boolean showSkipTitle, int requestCode) throws Exception {
        try {
            // Same flow as startGestureSettingActivityForResultLand; only the StaticPart and the
            // invoker class differ.
            JoinPoint callback = Factory.makeJP(startGestureSettingActivityForResultPoint, null, null, new Object[]{context, Conversions.booleanObject(showSkipTitle), Conversions.intObject(requestCode)});
            //执行目标方法
            AspectRuntime aspect = AspectRuntime.getInstance();
            Object[] args = {context, Conversions.booleanObject(showSkipTitle), Conversions.intObject(requestCode), callback};
            aspect.execute(new StartGestureSettingActivityForResultInvoker(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable e2) {
            //使用rethrow抛出异常而不用强制添加throws
            throw rethrow(e2);
        }
    }

    static final void executeStartGestureSettingActivityForResult(Activity context, boolean showSkipTitle, int requestCode, JoinPoint callback) {
    }

    ;

    /**
     * 启动主activity并携带告警信息
     *
     * @param context   上下文
     * @param alarmCode 告警code
     */
    @AUMethod(key = "com.talberel.framecomponent.ability.FrameComponentAbility")
    public static void startMainActivityWithAlarmCode(Context context, String alarmCode) throws Exception {
        try {
            // Uses the two-argument makeJP form, so context and alarmCode become the join point's
            // two arguments without an explicit array.
            JoinPoint callback = Factory.makeJP(startMainActivityWithAlarmCodePoint, null, null, context, alarmCode);
            //执行目标方法
            AspectRuntime aspect = AspectRuntime.getInstance();
            // alarmCode sits between the Context and the JoinPoint, so the closure reads three
            // slots.
            Object[] args = {context, alarmCode, callback};
            aspect.execute(new StartMainActivityWithAlarmCodeInvoker(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable e2) {
            //使用rethrow抛出异常而不用强制添加throws
            throw rethrow(e2);
        }
    }

    static final void executeStartMainActivityWithAlarmCode(Context context, String alarmCode, JoinPoint callback) {
    }

    ;

    /**
     * 获取环境信息
     *
     * @return 环境信息
     */
    @AUMethod(key = "com.android.business.common.ability.CommonModuleAbility")
    public static EnvironmentInfo getEnvironmentInfo() throws Exception {
        try {
            JoinPoint callback = Factory.makeJP(getEnvironmentInfoPoint, null, null);
            //执行目标方法
            AspectRuntime aspect = AspectRuntime.getInstance();
            Object[] args = {callback};
            // The Object result is cast to EnvironmentInfo. executeGetEnvironmentInfo returns
            // null, which passes the cast.
            return (EnvironmentInfo) aspect.execute(new GetEnvironmentInfoInvoker(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable e2) {
            //使用rethrow抛出异常而不用强制添加throws
            throw rethrow(e2);
        }
    }

    static final EnvironmentInfo executeGetEnvironmentInfo(JoinPoint callback) {
        return null;
    }

    ;

    /**
     * 设置主机地址
     *
     * @param host 主机地址
     */
    @AUMethod(key = "com.android.business.common.ability.CommonModuleAbility")
    public static void setHost(String host) throws Exception {
        try {
            JoinPoint callback = Factory.makeJP(setHostPoint, null, null, host);
            //执行目标方法
            AspectRuntime aspect = AspectRuntime.getInstance();
            Object[] args = {host, callback};
            // SetHostInvoker.run casts state[0] to String and state[1] to JoinPoint, then returns
            // null.
            aspect.execute(new SetHostInvoker(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable e2) {
            //使用rethrow抛出异常而不用强制添加throws
            throw rethrow(e2);
        }
    }

    static final void executeSetHost(String host, JoinPoint callback) {
    }

    ;

    /**
     * 设置IMEI
     *
     * @param imei imei
     */
    @AUMethod(key = "com.android.business.common.ability.CommonModuleAbility")
    public static void setIMEI(String imei) throws Exception {
        try {
            JoinPoint callback = Factory.makeJP(setIMEIPoint, null, null, imei);
            //执行目标方法
            AspectRuntime aspect = AspectRuntime.getInstance();
            Object[] args = {imei, callback};
            // SetIMEIInvoker.run reads the imei String from slot 0 and the JoinPoint from slot 1.
            aspect.execute(new SetIMEIInvoker(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable e2) {
            //使用rethrow抛出异常而不用强制添加throws
            throw rethrow(e2);
        }
    }

    static final void executeSetIMEI(String imei, JoinPoint callback) {
    }

    ;

    @AUMethod(key = "com.android.business.common.ability.CommonModuleAbility")
    public static void setDeviceTreeCompress(boolean isCompress) throws Exception {
        try {
            // isCompress is boxed for the join point. A separate boxed copy goes into slot 0 of
            // the state.
            JoinPoint callback = Factory.makeJP(setDeviceTreeCompressPoint, null, null, Conversions.booleanObject(isCompress));
            //执行目标方法
            AspectRuntime aspect = AspectRuntime.getInstance();
            Object[] args = {Conversions.booleanObject(isCompress), callback};
            // SetDeviceTreeCompressInvoker.run unboxes slot 0 with Conversions.booleanValue before
            // it calls executeSetDeviceTreeCompress.
            aspect.execute(new SetDeviceTreeCompressInvoker(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable e2) {
            //使用rethrow抛出异常而不用强制添加throws
            throw rethrow(e2);
        }
    }

    static final void executeSetDeviceTreeCompress(boolean isCompress, JoinPoint callback) {
    }

    ;

    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static UserDBInfo getUserInfoFromDBWithIpName(String ip, String name, String userType) throws Exception {
        try {
            // Three arguments need the array form of makeJP. Their order (ip, name, userType)
            // matches the parameter names recorded in the signature.
            JoinPoint callback = Factory.makeJP(getUserInfoFromDBWithIpNamePoint, null, null, new Object[]{ip, name, userType});
            //执行目标方法
            AspectRuntime aspect = AspectRuntime.getInstance();
            // GetUserInfoFromDBWithIpNameInvoker.run casts slots 0 to 2 to String and slot 3 to
            // JoinPoint.
            Object[] args = {ip, name, userType, callback};
            return (UserDBInfo) aspect.execute(new GetUserInfoFromDBWithIpNameInvoker(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable e2) {
            //使用rethrow抛出异常而不用强制添加throws
            throw rethrow(e2);
        }
    }

    // Returns null; getUserInfoFromDBWithIpName casts it to UserDBInfo and returns it.
    static final UserDBInfo executeGetUserInfoFromDBWithIpName(String ip, String name, String userType, JoinPoint callback) {
        return null;
    }

    ;

    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static List<UserDBInfo> getUserInfoFromDbWithIp(String ip, String userType) throws Exception {
        try {
            // Two arguments, so the two-argument makeJP form is used.
            JoinPoint callback = Factory.makeJP(getUserInfoFromDbWithIpPoint, null, null, ip, userType);
            //执行目标方法
            AspectRuntime aspect = AspectRuntime.getInstance();
            Object[] args = {ip, userType, callback};
            // The raw List from GetUserInfoFromDbWithIpInvoker is returned as List<UserDBInfo>
            // without checking element types.
            return (List) aspect.execute(new GetUserInfoFromDbWithIpInvoker(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable e2) {
            //使用rethrow抛出异常而不用强制添加throws
            throw rethrow(e2);
        }
    }

    static final List executeGetUserInfoFromDbWithIp(String ip, String userType, JoinPoint callback) {
        return null;
    }

    ;

    // Generic rethrow helper. The cast to T is erased at runtime, so the original Throwable
    // propagates unchanged whether it is checked or not. Call sites write throw rethrow(e) so the
    // compiler treats the catch block as ending in a throw; the RuntimeException return value is
    // never produced.
    private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
        throw (T) e;
    }
}
