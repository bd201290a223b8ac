/*
 * Exposes two static ability methods whose bodies run through AspectRuntime. Each builds a
 * JoinPoint from a static part prepared when the class loads, wraps it in a closure, and passes
 * the closure to AspectRuntime.invoke, then casts the result to its return type. Each closure
 * calls back into the matching Impl method, and both of those return null. Any throwable from the
 * runtime is rethrown unchanged, checked or not.
 */
package com.talberel.dhpush.ability;

import com.android.business.entity.EnvironmentInfo;
import com.velvara.ability.annotation.AUMethod;
import com.velvara.ability.annotation.AbilityRetrieve;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;
@AbilityRetrieve(value = "com.android.business.common.ability.CommonModuleAbility")
public class DHPushModuleAbilityIndex {
    static {
        // Static initialisers run in text order; the join point fields below have no initialisers
        // of their own, so the values assigned here are kept.
        initJoinPoints();
    }
    private static JoinPoint.StaticPart environmentInfoJoinPoint;
    private static JoinPoint.StaticPart pushEnabledJoinPoint;
    private static void initJoinPoints() {
        Factory factory = new Factory("DHPushModuleAbilityIndex.java", DHPushModuleAbilityIndex.class);
        // Each static part describes a method execution: modifiers "9" are public (1) plus static
        // (8), with no parameters, a declared Exception, the return type, and a source line number
        // as the last argument.
        environmentInfoJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getEnvironmentInfo",
                        "com.talberel.dhpush.ability.DHPushModuleAbilityIndex", "",
                        "", "java.lang.Exception", "com.android.business.entity.EnvironmentInfo"),
                13);
        pushEnabledJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "isPushNotificationEnabled",
                        "com.talberel.dhpush.ability.DHPushModuleAbilityIndex", "",
                        "", "java.lang.Exception", "java.lang.Boolean"),
                19);
    }
    @AUMethod(key = "com.android.business.common.ability.CommonModuleAbility")
    public
    static EnvironmentInfo getEnvironmentInfo() throws Exception {
        // The call runs through AspectRuntime inside a closure that holds the JoinPoint. The closure
        // ends in getEnvironmentInfoImpl.
        try {
            // Both this and target are null because the advised method is static.
            JoinPoint state = Factory.makeJP(environmentInfoJoinPoint, null, null);
            return (EnvironmentInfo)
                    AspectRuntime.getInstance().invoke(new EnvironmentInfoClosure
                            (new Object[]{state}).linkClosureAndJoinPoint(65536));
        } catch (Throwable __ajc_android_throwable) {
            // sneakyThrow never returns; writing throw in front of it tells the compiler that this
            // path ends.
            throw sneakyThrow(__ajc_android_throwable);
        }
    }
    static final EnvironmentInfo getEnvironmentInfoImpl(JoinPoint joinPoint) {
        return null;
    }
    @AUMethod(key = "com.android.business.common.ability.CommonModuleAbility")
    public
    static Boolean isPushNotificationEnabled() throws Exception {
        try {
            JoinPoint state = Factory.makeJP(pushEnabledJoinPoint, null,
                    null);
            return (Boolean) AspectRuntime.getInstance().invoke(new
                    IsPushEnabledClosure(new Object[]{state}).linkClosureAndJoinPoint
                    (65536));
        } catch (Throwable __ajc_android_throwable) {
            throw sneakyThrow(__ajc_android_throwable);
        }
    }
    static final Boolean isPushNotificationEnabledImpl(JoinPoint joinPoint) {
        return null;
    }
    /**
     * The cast to T is erased at runtime, so any Throwable, checked ones included, leaves without
     * wrapping or a throws clause.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable x) throws T {
        throw (T) x;
    }
}
