/*
 * Provides static entry points, each marked with an @AUMethod key for CommonModuleAbility, that
 * return whatever AspectRuntime produces for them. Every call builds a JoinPoint from a StaticPart
 * set once in the static initializer. It packs that JoinPoint, plus the PushWatcher argument where
 * there is one, into the matching AjcClosure and passes the closure to AspectRuntime.execute,
 * whose run calls the matching Body method. The result is cast to the declared type, and any
 * Throwable, including a failed cast, reaches the caller unwrapped through rethrow.
 */
package com.android.talberel.facehousemodule.ability;

import com.android.business.entity.EnvironmentInfo;
import com.velvara.ability.annotation.AUMethod;
import com.velvara.ability.annotation.AbilityRetrieve;
import aspect.AspectRuntime;
import com.talberel.base.common.PushWatcher;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 通过 @AUMethod 转发到 CommonModuleAbility 的方法索引，方法体由织入的切面处理
 */
@AbilityRetrieve("com.android.business.common.ability.CommonModuleAbility")
public class FaceHouseModuleAbilityIndex {

    @AUMethod(key = "com.android.business.common.ability.CommonModuleAbility")
    public static EnvironmentInfo getEnvironmentInfo() throws Exception {
        try {
            // this and target are null because the method is static; the static part supplies the
            // name and signature.
            JoinPoint joinPoint = Factory.makeJP(environmentInfoStaticPart, null, null);
            AspectRuntime invoker = AspectRuntime.getInstance();
            // Index 0 must hold the JoinPoint, since AjcClosure1.run reads state[0] as one.
            Object[] state = {joinPoint};
            // If execute returns something other than an EnvironmentInfo, the cast throws
            // ClassCastException, which the catch below passes to the caller as it is.
            return (EnvironmentInfo) invoker.execute(new FaceHouseModuleAbilityIndex$AjcClosure1(state).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * Built once in the static block and shared by every call, because it describes the method
     * rather than one invocation.
     */
    private static final JoinPoint.StaticPart environmentInfoStaticPart;

    /**
     * Reached from AjcClosure1.run; package-private so that closure class, in the same package,
     * can call it.
     */
    static final EnvironmentInfo getEnvironmentInfoBody(JoinPoint thisJoinPoint) {
        return null;
    }

    @AUMethod(key = "com.android.business.common.ability.CommonModuleAbility")
    public static Boolean isPushNotificationEnabled() throws Exception {
        try {
            JoinPoint joinPoint = Factory.makeJP(pushNotificationStaticPart, null, null);
            AspectRuntime invoker = AspectRuntime.getInstance();
            Object[] state = {joinPoint};
            return (Boolean) invoker.execute(new FaceHouseModuleAbilityIndex$AjcClosure3(state).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static final JoinPoint.StaticPart pushNotificationStaticPart;

    static final Boolean isPushNotificationEnabledBody(JoinPoint thisJoinPoint) {
        return null;
    }

    @AUMethod(key = "com.android.business.common.ability.CommonModuleAbility")
    public static Boolean addEventWatcher(PushWatcher pushWatcher) throws Exception {
        try {
            // The watcher goes to makeJP as the join point's argument, so an aspect can read it
            // from the JoinPoint as well as from the closure state.
            JoinPoint joinPoint = Factory.makeJP(addEventWatcherStaticPart, null, null, pushWatcher);
            AspectRuntime invoker = AspectRuntime.getInstance();
            // Order matters: AjcClosure5 reads state[0] as the PushWatcher and state[1] as the
            // JoinPoint, so swapping them makes run throw ClassCastException.
            Object[] state = {pushWatcher, joinPoint};
            return (Boolean) invoker.execute(new FaceHouseModuleAbilityIndex$AjcClosure5(state).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static final JoinPoint.StaticPart addEventWatcherStaticPart;

    static final Boolean addEventWatcherBody(PushWatcher pushWatcher, JoinPoint thisJoinPoint) {
        return null;
    }

    @AUMethod(key = "com.android.business.common.ability.CommonModuleAbility")
    public static Boolean addAlarmWatcher(PushWatcher pushWatcher) throws Exception {
        try {
            JoinPoint joinPoint = Factory.makeJP(addAlarmWatcherStaticPart, null, null, pushWatcher);
            AspectRuntime invoker = AspectRuntime.getInstance();
            // Same layout as addEventWatcher, read back in this order by AjcClosure7.
            Object[] state = {pushWatcher, joinPoint};
            return (Boolean) invoker.execute(new FaceHouseModuleAbilityIndex$AjcClosure7(state).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static final JoinPoint.StaticPart addAlarmWatcherStaticPart;

    static final Boolean addAlarmWatcherBody(PushWatcher pushWatcher, JoinPoint thisJoinPoint) {
        return null;
    }

    @AUMethod(key = "com.android.business.common.ability.CommonModuleAbility")
    public static Boolean removeWatcher(PushWatcher pushWatcher) throws Exception {
        try {
            JoinPoint joinPoint = Factory.makeJP(removeWatcherStaticPart, null, null, pushWatcher);
            AspectRuntime invoker = AspectRuntime.getInstance();
            // Same layout again, read back in this order by AjcClosure9.
            Object[] state = {pushWatcher, joinPoint};
            return (Boolean) invoker.execute(new FaceHouseModuleAbilityIndex$AjcClosure9(state).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    private static final JoinPoint.StaticPart removeWatcherStaticPart;

    static final Boolean removeWatcherBody(PushWatcher pushWatcher, JoinPoint thisJoinPoint) {
        return null;
    }

    // 不经包装地重新抛出切面抛出的异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At each throw rethrow(...) site T is inferred as RuntimeException, so the compiler
        // accepts rethrowing any Throwable, checked ones included; at run time the cast is
        // unchecked and the original object is thrown. The method never returns, and its
        // RuntimeException return type only lets callers write throw before the call so their
        // catch branch ends.
        throw (T) thrown;
    }

    static {
        // Runs during class initialization, before any static method of this class can execute, so
        // each StaticPart field is set before makeJP reads it; the file name and class given here
        // are what the static parts report as their source.
        Factory factory = new Factory("FaceHouseModuleAbilityIndex.java", FaceHouseModuleAbilityIndex.class);
        // Each signature gives the method name, declaring type, parameter types and names, thrown
        // exceptions and return type; these strings must match the method they describe or its
        // JoinPoint reports the wrong signature.
        environmentInfoStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getEnvironmentInfo", "com.android.talberel.facehousemodule.ability.FaceHouseModuleAbilityIndex", "", "", "java.lang.Exception", "com.android.business.entity.EnvironmentInfo"), 14);
        pushNotificationStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "isPushNotificationEnabled", "com.android.talberel.facehousemodule.ability.FaceHouseModuleAbilityIndex", "", "", "java.lang.Exception", "java.lang.Boolean"), 20);
        // The parameter type and name here mirror addEventWatcher(PushWatcher pushWatcher), and
        // the next two lines do the same for their methods.
        addEventWatcherStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "addEventWatcher", "com.android.talberel.facehousemodule.ability.FaceHouseModuleAbilityIndex", "com.talberel.base.common.PushWatcher", "pushWatcher", "java.lang.Exception", "java.lang.Boolean"), 26);
        addAlarmWatcherStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "addAlarmWatcher", "com.android.talberel.facehousemodule.ability.FaceHouseModuleAbilityIndex", "com.talberel.base.common.PushWatcher", "pushWatcher", "java.lang.Exception", "java.lang.Boolean"), 32);
        removeWatcherStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "removeWatcher", "com.android.talberel.facehousemodule.ability.FaceHouseModuleAbilityIndex", "com.talberel.base.common.PushWatcher", "pushWatcher", "java.lang.Exception", "java.lang.Boolean"), 37);
    }
}
