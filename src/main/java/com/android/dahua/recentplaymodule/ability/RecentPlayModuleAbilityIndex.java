/*
 * Exposes two static methods, getUserInfo and getEnvironmentInfo, each tagged with another
 * module's ability key, and routes every call through AspectRuntime as an AspectJ around closure.
 * The static initializer builds one join-point static part per method. Each call makes a fresh
 * JoinPoint, wraps it in the matching closure and hands it to AspectRuntime.execute. The compute
 * bodies return null, so when execution proceeds into them the caller gets null.
 */
package com.android.dahua.recentplaymodule.ability;

import com.android.business.entity.EnvironmentInfo;
import com.android.business.entity.UserInfo;
import com.velvara.ability.annotation.AUMethod;
import com.velvara.ability.annotation.AbilityRetrieve;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@AbilityRetrieve({"com.android.business.common.ability.CommonModuleAbility", "com.android.business.user.ability.UserModuleAbility"})
public class RecentPlayModuleAbilityIndex {

    private static JoinPoint.StaticPart environmentInfoJoinPoint;

    private static JoinPoint.StaticPart userInfoJoinPoint;

    static {
        // Runs when the class is loaded, before any method here, so both static parts exist before
        // a call builds a JoinPoint from them.
        initJoinPoints();
    }

    // Static join point metadata for the woven ability methods
    private static void initJoinPoints() {
        Factory factory = new Factory("RecentPlayModuleAbilityIndex.java", RecentPlayModuleAbilityIndex.class);
        // The modifier string "9" is the Java mask for public static (1 + 8). The other strings
        // give the declaring type, the empty parameter types and names, the declared exception,
        // and the return type.
        userInfoJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getUserInfo", "com.android.dahua.recentplaymodule.ability.RecentPlayModuleAbilityIndex", "", "", "java.lang.Exception", "com.android.business.entity.UserInfo"), 14);
        environmentInfoJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getEnvironmentInfo", "com.android.dahua.recentplaymodule.ability.RecentPlayModuleAbilityIndex", "", "", "java.lang.Exception", "com.android.business.entity.EnvironmentInfo"), 19);
    }

    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static UserInfo getUserInfo() throws Exception {
        try {
            JoinPoint joinPoint = Factory.makeJP(userInfoJoinPoint, null, null);
            // The cast expects AspectRuntime to return a UserInfo or null. Anything else raises
            // ClassCastException, which the catch rethrows.
            return (UserInfo) AspectRuntime.getInstance().execute(new GetUserInfoClosure(new Object[]{joinPoint}).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            // Every Throwable, checked or not, leaves unchanged. The throw keyword is only there
            // for the compiler, since sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    // Original body of getUserInfo, run through the around closure
    static final UserInfo computeUserInfo(JoinPoint joinPoint) {
        // A proceeding getUserInfo call returns this null.
        return null;
    }

    @AUMethod(key = "com.android.business.common.ability.CommonModuleAbility")
    public static EnvironmentInfo getEnvironmentInfo() throws Exception {
        try {
            JoinPoint joinPoint = Factory.makeJP(environmentInfoJoinPoint, null, null);
            return (EnvironmentInfo) AspectRuntime.getInstance().execute(new GetEnvironmentInfoClosure(new Object[]{joinPoint}).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Original body of getEnvironmentInfo, run through the around closure
    static final EnvironmentInfo computeEnvironmentInfo(JoinPoint joinPoint) {
        // A proceeding getEnvironmentInfo call returns this null.
        return null;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at run time, so no check happens and the throwable escapes
        // whatever its type. The RuntimeException return type lets callers write throw.
        throw (T) throwable;
    }
}
