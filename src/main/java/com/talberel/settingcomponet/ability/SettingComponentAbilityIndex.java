/*
 * Static entry points for gesture-lock, offline-call, alarm-voice and guide-screen requests, each
 * tagged with the key of the unit meant to serve it. Every public method follows one pattern: it
 * builds a JoinPoint from its static part and the call's arguments, packs those arguments plus the
 * join point into the matching closure, links the closure and hands it to AspectRuntime.execute,
 * and, where there is a result, casts or unboxes it. The compute methods, which closures such as
 * GetGesturePswdClosure call from run, return null, false or nothing. Every failure is rethrown
 * unchanged by sneakyThrow.
 */
package com.talberel.settingcomponet.ability;

import android.app.Activity;
import android.content.Context;

import com.velvara.ability.annotation.AUMethod;
import com.velvara.ability.annotation.AbilityRetrieve;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;

/**
 * The calls of the setting component's screens into other modules (gesture lock, alarms, login)
 * and into its own unit. Each goes through the ability aspect to the unit of its key.
 */
@AbilityRetrieve({"com.android.dahua.verifycomponent.ability.VerifyComponentAbility", "com.talberel.alarm.ability.AlarmComponentAbility", "com.mm.dss.login.ability.LoginModuleAbility", "com.talberel.settingcomponet.ability.SettingComponentAbility"})
public class SettingComponentAbilityIndex {

    // One static part per public method, built once and shared by every call; the fields are
    // non-final because initJoinPoints assigns them.
    private static JoinPoint.StaticPart getGesturePswdJoinPoint;
    private static JoinPoint.StaticPart setGesturePswdJoinPoint;
    private static JoinPoint.StaticPart closeGestureLockJoinPoint;
    private static JoinPoint.StaticPart startGestureSettingActivityForResultJoinPoint;
    private static JoinPoint.StaticPart getVideoTalkOfflineSubscribeStatusJoinPoint;
    private static JoinPoint.StaticPart setVideoTalkOfflineSubscribeStatusJoinPoint;
    private static JoinPoint.StaticPart setAlarmVoiceEnableJoinPoint;
    private static JoinPoint.StaticPart startGuideActivityJoinPoint;

    static {
        // Class initialisation runs this before any static method of the class, so the parts are
        // set before first use.
        initJoinPoints();
    }

    // Static join point metadata for the woven ability methods
    private static void initJoinPoints() {
        // The factory ties each static part to this file name and class.
        Factory factory = new Factory("SettingComponentAbilityIndex.java", SettingComponentAbilityIndex.class);
        // Each signature gives modifiers 9 (public 1 plus static 8), the name, the declaring type,
        // the colon-separated parameter types and names, the declared exception and the return
        // type. Editing a public method means editing its entry here too.
        getGesturePswdJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getGesturePswd", "com.talberel.settingcomponet.ability.SettingComponentAbilityIndex", "", "", "java.lang.Exception", "java.lang.String"), 20);
        setGesturePswdJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "setGesturePswd", "com.talberel.settingcomponet.ability.SettingComponentAbilityIndex", "java.lang.String", "pswd", "java.lang.Exception", "void"), 26);
        closeGestureLockJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "closeGestureLock", "com.talberel.settingcomponet.ability.SettingComponentAbilityIndex", "", "", "java.lang.Exception", "void"), 32);
        startGestureSettingActivityForResultJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "startGestureSettingActivityForResult", "com.talberel.settingcomponet.ability.SettingComponentAbilityIndex", "android.app.Activity:boolean:int", "context:isResetPassword:requestCode", "java.lang.Exception", "void"), 38);
        getVideoTalkOfflineSubscribeStatusJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getVideoTalkOfflineSubscribeStatus", "com.talberel.settingcomponet.ability.SettingComponentAbilityIndex", "", "", "java.lang.Exception", "boolean"), 44);
        setVideoTalkOfflineSubscribeStatusJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "setVideoTalkOfflineSubscribeStatus", "com.talberel.settingcomponet.ability.SettingComponentAbilityIndex", "boolean", "subscribe", "java.lang.Exception", "void"), 50);
        setAlarmVoiceEnableJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "setAlarmVoiceEnable", "com.talberel.settingcomponet.ability.SettingComponentAbilityIndex", "boolean", "enable", "java.lang.Exception", "void"), 56);
        startGuideActivityJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "startGuideActivity", "com.talberel.settingcomponet.ability.SettingComponentAbilityIndex", "android.content.Context", "context", "java.lang.Exception", "void"), 62);
    }

    /**
     * 获取手势密码
     */
    @AUMethod(key = "com.android.dahua.verifycomponent.ability.VerifyComponentAbility")
    public static String getGesturePswd() throws Exception {
        try {
            // This and target are null since the method is static, and there are no arguments to
            // record.
            JoinPoint joinPoint = Factory.makeJP(getGesturePswdJoinPoint, null, null);
            // The result is cast to String; it is null when the compute body is the one that runs.
            return (String) AspectRuntime.getInstance().execute(new GetGesturePswdClosure(new Object[]{joinPoint}).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            // sneakyThrow rethrows the original throwable, checked or not, without wrapping. The
            // throw keyword here only marks the branch as ending for Java's flow checks.
            throw sneakyThrow(throwable);
        }
    }

    // Original body of getGesturePswd, run through the around closure when no unit offers the method
    static final String computeGetGesturePswd(JoinPoint joinPoint) {
        // Null is what getGesturePswd returns whenever this body is the one that runs.
        return null;
    }

    /**
     * 设置手势密码
     */
    @AUMethod(key = "com.android.dahua.verifycomponent.ability.VerifyComponentAbility")
    public static void setGesturePswd(String pswd) throws Exception {
        try {
            // The password is recorded in the join point and also placed first in the closure
            // state, where SetGesturePswdClosure reads it.
            JoinPoint joinPoint = Factory.makeJP(setGesturePswdJoinPoint, null, null, pswd);
            AspectRuntime.getInstance().execute(new SetGesturePswdClosure(new Object[]{pswd, joinPoint}).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Original body of setGesturePswd, run through the around closure when no unit offers the method
    static final void computeSetGesturePswd(String pswd, JoinPoint joinPoint) {
    }

    /**
     * 关闭手势锁
     */
    @AUMethod(key = "com.android.dahua.verifycomponent.ability.VerifyComponentAbility")
    public static void closeGestureLock() throws Exception {
        try {
            JoinPoint joinPoint = Factory.makeJP(closeGestureLockJoinPoint, null, null);
            // The closure's run returns null after the empty body, and execute's result is
            // dropped.
            AspectRuntime.getInstance().execute(new CloseGestureLockClosure(new Object[]{joinPoint}).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Original body of closeGestureLock, run through the around closure when no unit offers the method
    static final void computeCloseGestureLock(JoinPoint joinPoint) {
    }

    /**
     * 打开手势设置界面
     */
    @AUMethod(key = "com.android.dahua.verifycomponent.ability.VerifyComponentAbility")
    public static void startGestureSettingActivityForResult(Activity context, boolean isResetPassword, int requestCode) throws Exception {
        try {
            // Primitives are boxed with Conversions for the join point's argument array, while the
            // closure state uses plain autoboxing, in the order context, flag, request code, join
            // point.
            JoinPoint joinPoint = Factory.makeJP(startGestureSettingActivityForResultJoinPoint, null, null, new Object[]{context, Conversions.booleanObject(isResetPassword), Conversions.intObject(requestCode)});
            AspectRuntime.getInstance().execute(new StartGestureSettingActivityForResultClosure(new Object[]{context, isResetPassword, requestCode, joinPoint}).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Original body of startGestureSettingActivityForResult, run through the around closure when no unit offers the method
    static final void computeStartGestureSettingActivityForResult(Activity context, boolean isResetPassword, int requestCode, JoinPoint joinPoint) {
    }

    /**
     * 获取离线呼叫订阅状态
     */
    @AUMethod(key = "com.talberel.settingcomponet.ability.SettingComponentAbility")
    public static boolean getVideoTalkOfflineSubscribeStatus() throws Exception {
        try {
            JoinPoint joinPoint = Factory.makeJP(getVideoTalkOfflineSubscribeStatusJoinPoint, null, null);
            // Conversions.booleanValue maps a null result to false, the same value the compute
            // body returns.
            return Conversions.booleanValue(AspectRuntime.getInstance().execute(new GetVideoTalkOfflineSubscribeStatusClosure(new Object[]{joinPoint}).linkClosureAndJoinPoint(65536)));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Original body of getVideoTalkOfflineSubscribeStatus, run through the around closure when no unit offers the method
    static final boolean computeGetVideoTalkOfflineSubscribeStatus(JoinPoint joinPoint) {
        return false;
    }

    /**
     * 设置离线呼叫订阅状态
     */
    @AUMethod(key = "com.talberel.settingcomponet.ability.SettingComponentAbility")
    public static void setVideoTalkOfflineSubscribeStatus(boolean subscribe) throws Exception {
        try {
            JoinPoint joinPoint = Factory.makeJP(setVideoTalkOfflineSubscribeStatusJoinPoint, null, null, Conversions.booleanObject(subscribe));
            // The flag goes into both the join point, boxed by Conversions, and the closure state,
            // where SetVideoTalkOfflineSubscribeStatusClosure unboxes it at index 0.
            AspectRuntime.getInstance().execute(new SetVideoTalkOfflineSubscribeStatusClosure(new Object[]{subscribe, joinPoint}).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Original body of setVideoTalkOfflineSubscribeStatus, run through the around closure when no unit offers the method
    static final void computeSetVideoTalkOfflineSubscribeStatus(boolean subscribe, JoinPoint joinPoint) {
    }

    /**
     * 设置报警语音播报
     */
    @AUMethod(key = "com.talberel.alarm.ability.AlarmComponentAbility")
    public static void setAlarmVoiceEnable(boolean enable) throws Exception {
        try {
            JoinPoint joinPoint = Factory.makeJP(setAlarmVoiceEnableJoinPoint, null, null, Conversions.booleanObject(enable));
            // Keyed to the alarm unit; the flag sits at index 0 of the state and the join point at
            // index 1.
            AspectRuntime.getInstance().execute(new SetAlarmVoiceEnableClosure(new Object[]{enable, joinPoint}).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Original body of setAlarmVoiceEnable, run through the around closure when no unit offers the method
    static final void computeSetAlarmVoiceEnable(boolean enable, JoinPoint joinPoint) {
    }

    /**
     * 打开欢迎页
     */
    @AUMethod(key = "com.mm.dss.login.ability.LoginModuleAbility")
    public static void startGuideActivity(Context context) throws Exception {
        try {
            JoinPoint joinPoint = Factory.makeJP(startGuideActivityJoinPoint, null, null, context);
            // Keyed to the login unit, with the context first and the join point second in the
            // closure state.
            AspectRuntime.getInstance().execute(new StartGuideActivityClosure(new Object[]{context, joinPoint}).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Original body of startGuideActivity, run through the around closure when no unit offers the method
    static final void computeStartGuideActivity(Context context, JoinPoint joinPoint) {
    }

    // Unlike the passenger-flow index, which wraps Errors, this passes an Error or checked
    // exception to the caller with its own type and stack trace.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // T is erased, so this cast never fails and the throwable leaves as itself. Callers infer
        // T as an unchecked type, so no throws clause is forced on them, and the RuntimeException
        // return value is never produced.
        throw (T) throwable;
    }
}
