/*
 * Gives the frame component typed static entry points to the abilities of other modules listed in
 * @AbilityRetrieve, with each method's target named by its @AUMethod key. Most methods pass a
 * prebuilt static join point and their boxed arguments to AspectRuntime.route and cast what comes
 * back to their return type. getMapTypeAsync instead builds a full join point and runs it through
 * FrameComponentAbilityClosure, whose body is runNoArgBody. Every static part must exist before
 * any method is called, which the static initializer ensures.
 */
package com.talberel.framecomponent.ability;

import android.content.Context;

import com.android.business.entity.LoginInfo;
import com.android.business.entity.UserDBInfo;
import com.android.business.entity.UserInfo;
import com.hoc.entity.MenuNavBean;
import com.velvara.ability.annotation.AUMethod;
import com.velvara.ability.annotation.AbilityRetrieve;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

import aspect.AspectRuntime;

// 该类为AU产生的注册表类，记录了调用的Ability
@AbilityRetrieve({
        "com.android.business.user.ability.UserModuleAbility",
        "com.hoc.container.ability.HOCContainerAbility",
        "com.talberel.alarm.ability.AlarmComponentAbility",
        "com.android.dahua.map.ability.MapModuleAbility",
        "com.android.business.scheme.ability.SchemeModuleAbility",
        "com.talberel.videotalkcomponent.ability.VideoTalkComponentAbility",
})
public class FrameComponentAbilityIndex {

    // The declaring type written into every method signature below.
    private static final String CLASS = "com.talberel.framecomponent.ability.FrameComponentAbilityIndex";

    // One static part per routed method, each set once by initJoinPoints and only read afterwards.
    private static JoinPoint.StaticPart userInfoJoinPoint;
    private static JoinPoint.StaticPart userLoginInfoJoinPoint;
    private static JoinPoint.StaticPart saveUserToDBJoinPoint;
    private static JoinPoint.StaticPart logoutClearPswdJoinPoint;
    private static JoinPoint.StaticPart checkedMenuNavListJoinPoint;
    private static JoinPoint.StaticPart alarmPendingJoinPoint;
    private static JoinPoint.StaticPart mapTypeAsyncJoinPoint;
    private static JoinPoint.StaticPart loadSchemeListJoinPoint;
    private static JoinPoint.StaticPart reusedStatusJoinPoint;
    private static JoinPoint.StaticPart connectSCSJoinPoint;
    private static JoinPoint.StaticPart cmsOnlineJoinPoint;

    static {
        // Runs at class initialization, so every join point exists before any static method of
        // this class can run.
        initJoinPoints();
    }

    // Static join point metadata for the woven ability methods: name, parameter types and names,
    // exceptions and return type of each method below.
    private static void initJoinPoints() {
        // The factory ties each static part to this source file name and this class.
        Factory factory = new Factory("FrameComponentAbilityIndex.java", FrameComponentAbilityIndex.class);
        // Each signature gives modifiers ("9" is public plus static, 1 | 8), name, declaring type,
        // colon-separated parameter types and names, exceptions and return type, and these must
        // match the real method.
        userInfoJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getUserInfo", CLASS, "", "", "java.lang.Exception", "com.android.business.entity.UserInfo"), 40);
        userLoginInfoJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getUserLoginInfo", CLASS, "", "", "java.lang.Exception", "com.android.business.entity.LoginInfo"), 45);
        saveUserToDBJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "saveUserToDB", CLASS, "com.android.business.entity.UserDBInfo", "userDBInfo", "java.lang.Exception", "void"), 50);
        logoutClearPswdJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "logoutClearPswd", CLASS, "", "", "java.lang.Exception", "java.lang.Boolean"), 55);
        // getCheckedMenuNavList declares no exception, so its exceptions field is empty, and its
        // return type is the raw List.
        checkedMenuNavListJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getCheckedMenuNavList", CLASS, "", "", "", "java.util.List"), 60);
        // Four types and four names, in the same order as the method's parameters.
        alarmPendingJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "startAlarmPendingActivityForResult", CLASS, "android.content.Context:java.lang.String:java.lang.String:int", "context:alarmId:alarmTime:requestCode", "java.lang.Exception", "void"), 65);
        mapTypeAsyncJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getMapTypeAsync", CLASS, "", "", "java.lang.Exception", "void"), 70);
        loadSchemeListJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "loadSchemeList", CLASS, "android.content.Context", "context", "java.lang.Exception", "void"), 75);
        reusedStatusJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getReusedStatus", CLASS, "", "", "java.lang.Exception", "java.lang.String"), 80);
        connectSCSJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "connectSCSWithoutPort", CLASS, "android.content.Context", "context", "java.lang.Exception", "void"), 85);
        cmsOnlineJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "setCMSOnline", CLASS, "boolean", "online", "java.lang.Exception", "void"), 90);
    }

    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static UserInfo getUserInfo() throws Exception {
        // If route returns anything other than a UserInfo the cast throws ClassCastException; a
        // null result passes through as null.
        return (UserInfo) AspectRuntime.route(userInfoJoinPoint);
    }

    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static LoginInfo getUserLoginInfo() throws Exception {
        return (LoginInfo) AspectRuntime.route(userLoginInfoJoinPoint);
    }

    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static void saveUserToDB(UserDBInfo userDBInfo) throws Exception {
        // Void methods ignore route's result; the arguments go in parameter order.
        AspectRuntime.route(saveUserToDBJoinPoint, userDBInfo);
    }

    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static Boolean logoutClearPswd() throws Exception {
        return (Boolean) AspectRuntime.route(logoutClearPswdJoinPoint);
    }

    // 获取已选的菜单导航
    @AUMethod(key = "com.hoc.container.ability.HOCContainerAbility")
    public static List<MenuNavBean> getCheckedMenuNavList() {
        // Unchecked cast: only the List itself is checked here, and its elements are checked only
        // when read as MenuNavBean.
        return (List<MenuNavBean>) AspectRuntime.route(checkedMenuNavListJoinPoint);
    }

    @AUMethod(key = "com.talberel.alarm.ability.AlarmComponentAbility")
    public static void startAlarmPendingActivityForResult(Context context, String alarmId, String alarmTime, int requestCode) throws Exception {
        // route takes objects, so the int is boxed with Conversions.intObject; the argument order
        // matches the names in alarmPendingJoinPoint's signature.
        AspectRuntime.route(alarmPendingJoinPoint, context, alarmId, alarmTime, Conversions.intObject(requestCode));
    }

    @AUMethod(key = "com.android.dahua.map.ability.MapModuleAbility")
    public static void getMapTypeAsync() throws Exception {
        try {
            // A full join point with no this and no target, since the method is static, and no
            // arguments.
            JoinPoint joinPoint = Factory.makeJP(mapTypeAsyncJoinPoint, null, null);
            // The closure's single state slot is this join point.
            AspectRuntime.getInstance().execute(new FrameComponentAbilityClosure(new Object[]{joinPoint}).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            // Whatever is thrown, checked or not, leaves unchanged, so callers see the original
            // type rather than a wrapper.
            throw sneakyThrow(throwable);
        }
    }

    @AUMethod(key = "com.android.business.scheme.ability.SchemeModuleAbility")
    public static void loadSchemeList(Context context) throws Exception {
        AspectRuntime.route(loadSchemeListJoinPoint, context);
    }

    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static String getReusedStatus() throws Exception {
        return (String) AspectRuntime.route(reusedStatusJoinPoint);
    }

    @AUMethod(key = "com.talberel.videotalkcomponent.ability.VideoTalkComponentAbility")
    public static void connectSCSWithoutPort(Context context) throws Exception {
        AspectRuntime.route(connectSCSJoinPoint, context);
    }

    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static void setCMSOnline(boolean online) throws Exception {
        // The boolean is boxed for route, as the int is in startAlarmPendingActivityForResult.
        AspectRuntime.route(cmsOnlineJoinPoint, Conversions.booleanObject(online));
    }

    // Original body of the no-argument void methods (getMapTypeAsync), run through
    // FrameComponentAbilityClosure when no unit offers the method.
    static final void runNoArgBody(JoinPoint joinPoint) {
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to the type variable is erased, so no check happens at run time and the
        // throwable is thrown as it is; the RuntimeException return type only lets callers write
        // throw sneakyThrow(...).
        throw (T) throwable;
    }
}
