/*
 * Gives the tree component the user and the login from the user module without a compile-time
 * link. Each public method turns its static join point into a runtime join point and passes it,
 * wrapped in a closure, to AspectRuntime. AspectRuntime answers from the unit under the
 * UserModuleAbility key.
 */
package com.talberel.organiztreecomponent.ability;

import com.android.business.entity.LoginInfo;
import com.android.business.entity.UserInfo;
import com.velvara.ability.annotation.AUMethod;
import com.velvara.ability.annotation.AbilityRetrieve;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;

/**
 * What the tree component asks of the user module: the user and the login (IP, user name) that
 * its search history is kept under.
 */
@AbilityRetrieve("com.android.business.user.ability.UserModuleAbility")
public class OrganizeTreeComponentAbilityIndex {
    /**
     * Static parts describing the two methods' signatures, built once from this factory and handed
     * to invoke as the join point to run.
     */
    private static final Factory FACTORY = new Factory("OrganizeTreeComponentAbilityIndex.java", OrganizeTreeComponentAbilityIndex.class);
    private static final JoinPoint.StaticPart GET_USER_INFO = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("9", "getUserInfo", "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbilityIndex", "", "", "java.lang.Exception", "com.android.business.entity.UserInfo"), 20);
    private static final JoinPoint.StaticPart GET_USER_LOGIN_INFO = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("9", "getUserLoginInfo", "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbilityIndex", "", "", "java.lang.Exception", "com.android.business.entity.LoginInfo"), 25);

    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static UserInfo getUserInfo() throws Exception {
        return (UserInfo) invoke(GET_USER_INFO);
    }

    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static LoginInfo getUserLoginInfo() throws Exception {
        return (LoginInfo) invoke(GET_USER_LOGIN_INFO);
    }

    /**
     * Exceptions and Errors are rethrown as they are, and any other Throwable is wrapped in an
     * Exception, so callers only have to handle Exception. A null result, such as the one from the
     * default closure, passes the callers' casts and reaches them as null.
     */
    private static Object invoke(JoinPoint.StaticPart part) throws Exception {
        try {
            JoinPoint joinPoint = Factory.makeJP(part, null, null);
            return AspectRuntime.getInstance().invoke(new DefaultClosure(new Object[]{joinPoint}).linkClosureAndJoinPoint(65536));
        } catch (Exception | Error e) {
            throw e;
        } catch (Throwable e) {
            throw new Exception(e);
        }
    }

    /**
     * The default body, run when no unit answers the key: no user.
     */
    static class DefaultClosure extends AroundClosure {
        /**
         * The state array carries the join point through to the runtime.
         */
        DefaultClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            return null;
        }
    }
}
