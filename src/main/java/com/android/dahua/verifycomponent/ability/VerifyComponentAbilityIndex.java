/*
 * Exposes five static methods tagged with other modules' ability keys: getEnvironmentInfo,
 * clearPswd, logoutClearPswd, isLogin and setAppInBackground. Each call is routed through
 * AspectRuntime as an AspectJ around closure. The static initializer builds one join-point static
 * part per method. Each call builds a fresh JoinPoint from its part, wraps it in the matching
 * closure class and passes it to AspectRuntime.execute. If execution proceeds, the compute bodies
 * yield null, false or nothing, so any other result comes from AspectRuntime.
 */
package com.android.dahua.verifycomponent.ability;

import com.android.business.entity.EnvironmentInfo;
import com.velvara.ability.annotation.AUMethod;
import com.velvara.ability.annotation.AbilityRetrieve;

import org.aspectj.runtime.internal.Conversions;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@AbilityRetrieve({"com.android.business.common.ability.CommonModuleAbility", "com.android.business.user.ability.UserModuleAbility"})
public class VerifyComponentAbilityIndex {

    // One static part per method. Each is set once by initJoinPoints and shared by every later
    // call.
    private static JoinPoint.StaticPart clearPswdJoinPoint;

    private static JoinPoint.StaticPart environmentInfoJoinPoint;

    private static JoinPoint.StaticPart isLoginJoinPoint;

    private static JoinPoint.StaticPart logoutClearPswdJoinPoint;

    private static JoinPoint.StaticPart setAppInBackgroundJoinPoint;

    static {
        // Runs when the class loads, so every static part is set before any method below uses it.
        initJoinPoints();
    }

    // Static join point metadata for the woven ability methods
    private static void initJoinPoints() {
        Factory factory = new Factory("VerifyComponentAbilityIndex.java", VerifyComponentAbilityIndex.class);
        // makeMethodSig takes the modifiers, name, declaring type, parameter types, parameter
        // names, exception types and return type. "9" is public static (1 + 8), and an empty
        // string means none.
        environmentInfoJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getEnvironmentInfo", "com.android.dahua.verifycomponent.ability.VerifyComponentAbilityIndex", "", "", "java.lang.Exception", "com.android.business.entity.EnvironmentInfo"), 13);
        clearPswdJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "clearPswd", "com.android.dahua.verifycomponent.ability.VerifyComponentAbilityIndex", "", "", "java.lang.Exception", "java.lang.Boolean"), 19);
        logoutClearPswdJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "logoutClearPswd", "com.android.dahua.verifycomponent.ability.VerifyComponentAbilityIndex", "", "", "java.lang.Exception", "java.lang.Boolean"), 24);
        // No exception type is given here, which matches isLogin declaring no throws clause.
        isLoginJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "isLogin", "com.android.dahua.verifycomponent.ability.VerifyComponentAbilityIndex", "", "", "", "boolean"), 29);
        // The only signature with a parameter: one boolean named background, and no declared
        // exceptions.
        setAppInBackgroundJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "setAppInBackground", "com.android.dahua.verifycomponent.ability.VerifyComponentAbilityIndex", "boolean", "background", "", "void"), 35);
    }

    @AUMethod(key = "com.android.business.common.ability.CommonModuleAbility")
    public static EnvironmentInfo getEnvironmentInfo() throws Exception {
        try {
            JoinPoint joinPoint = Factory.makeJP(environmentInfoJoinPoint, null, null);
            // The cast expects an EnvironmentInfo or null back. Any other type throws
            // ClassCastException, which the catch rethrows.
            return (EnvironmentInfo) AspectRuntime.getInstance().execute(new GetEnvironmentInfoClosure(new Object[]{joinPoint}).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Original body of getEnvironmentInfo, run through the around closure
    static final EnvironmentInfo computeEnvironmentInfo(JoinPoint joinPoint) {
        return null;
    }

    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static Boolean clearPswd() throws Exception {
        try {
            JoinPoint joinPoint = Factory.makeJP(clearPswdJoinPoint, null, null);
            // The result is cast to Boolean, so a proceeding call hands back computeClearPswd's
            // null. Callers must allow for a null Boolean.
            return (Boolean) AspectRuntime.getInstance().execute(new ClearPswdClosure(new Object[]{joinPoint}).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Original body of clearPswd, run through the around closure
    static final Boolean computeClearPswd(JoinPoint joinPoint) {
        return null;
    }

    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static Boolean logoutClearPswd() throws Exception {
        try {
            JoinPoint joinPoint = Factory.makeJP(logoutClearPswdJoinPoint, null, null);
            // Same shape as clearPswd: a proceeding call yields a null Boolean from
            // computeLogoutClearPswd.
            return (Boolean) AspectRuntime.getInstance().execute(new LogoutClearPswdClosure(new Object[]{joinPoint}).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Original body of logoutClearPswd, run through the around closure
    static final Boolean computeLogoutClearPswd(JoinPoint joinPoint) {
        return null;
    }

    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static boolean isLogin() {
        try {
            JoinPoint joinPoint = Factory.makeJP(isLoginJoinPoint, null, null);
            // Conversions.booleanValue unboxes the Object result and turns null into false. A
            // proceeding call gives false from computeIsLogin.
            return Conversions.booleanValue(AspectRuntime.getInstance().execute(new IsLoginClosure(new Object[]{joinPoint}).linkClosureAndJoinPoint(65536)));
        } catch (Throwable throwable) {
            // isLogin declares no checked exceptions, but sneakyThrow still lets a checked one
            // from the runtime escape unchanged.
            throw sneakyThrow(throwable);
        }
    }

    // Original body of isLogin, run through the around closure
    static final boolean computeIsLogin(JoinPoint joinPoint) {
        return false;
    }

    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static void setAppInBackground(boolean background) {
        try {
            // The boxed flag becomes the join point's single argument. It is also placed at state
            // index 0, ahead of the join point at index 1, which is the order
            // SetAppInBackgroundClosure reads.
            JoinPoint joinPoint = Factory.makeJP(setAppInBackgroundJoinPoint, null, null, Conversions.booleanObject(background));
            AspectRuntime.getInstance().execute(new SetAppInBackgroundClosure(new Object[]{Conversions.booleanObject(background), joinPoint}).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Original body of setAppInBackground, run through the around closure
    static final void computeSetAppInBackground(boolean background, JoinPoint joinPoint) {
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased, so nothing is checked and the throwable propagates as is. The
        // RuntimeException return type lets callers write throw.
        throw (T) throwable;
    }
}
