/*
 * Each public static method packs its arguments and a prepared join point into a Closure and hands
 * it to AspectRuntime; when the closure runs, defaultBody answers null. The three static join
 * point descriptions are built in the static initializer before any call, and anything thrown is
 * rethrown unchanged through sneakyThrow.
 */
package com.talberel.favoritecomponent.ability;

import android.content.Context;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.LoginInfo;
import com.talberel.base.BaseFragment;
import com.talberel.bus.OrganizTreeCompleteInterface;
import com.velvara.ability.annotation.AUMethod;
import com.velvara.ability.annotation.AbilityRetrieve;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

import aspect.AspectRuntime;

/**
 * What the favourites screen asks of other modules: the logged-in user, the organisation tree
 * page, live play of channels. Each call is routed to the unit of its key; with no unit the
 * default body answers (null, nothing done).
 */
@AbilityRetrieve({"com.android.business.user.ability.UserModuleAbility",
        "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility",
        "com.android.dahua.dhplaymodule.ability.DHPlayModuleAbility"})
public class FavouriteComponentAbilityIndex {

    // One per method, shared by every call and set once by initJoinPoints.
    private static JoinPoint.StaticPart userLoginInfoJoinPoint;
    private static JoinPoint.StaticPart organizTreeFrameFragmentJoinPoint;
    private static JoinPoint.StaticPart startPlayOnlineActivityJoinPoint;

    static {
        // Runs at class load, so the static parts exist before any method builds a join point from
        // them.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FavouriteComponentAbilityIndex.java", FavouriteComponentAbilityIndex.class);
        // The signature strings give name, declaring class, parameter types and names, exceptions
        // and return type; they must be kept in step with the method declarations by hand.
        userLoginInfoJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getUserLoginInfo", "com.talberel.favoritecomponent.ability.FavouriteComponentAbilityIndex", "", "", "java.lang.Exception", "com.android.business.entity.LoginInfo"), 30);
        organizTreeFrameFragmentJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getOrganizTreeFrameFragment", "com.talberel.favoritecomponent.ability.FavouriteComponentAbilityIndex", "java.lang.String:com.talberel.bus.OrganizTreeCompleteInterface", "organizTreeType:organizTreeCompleteInterface", "java.lang.Exception", "com.talberel.base.BaseFragment"), 40);
        startPlayOnlineActivityJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "startPlayOnlineActivity", "com.talberel.favoritecomponent.ability.FavouriteComponentAbilityIndex", "android.content.Context:java.util.List", "context:list", "java.lang.Exception", "void"), 50);
    }

    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static LoginInfo getUserLoginInfo() throws Exception {
        try {
            JoinPoint joinPoint = Factory.makeJP(userLoginInfoJoinPoint, null, null);
            // State is the join point alone and index 0 picks this method; a result of another
            // type fails the LoginInfo cast.
            return (LoginInfo) AspectRuntime.getInstance().execute(new Closure(new Object[]{joinPoint}, 0).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            // Rethrows the original throwable unwrapped, so callers see its own type.
            throw sneakyThrow(throwable);
        }
    }

    @AUMethod(key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility")
    public static BaseFragment getOrganizTreeFrameFragment(String organizTreeType, OrganizTreeCompleteInterface organizTreeCompleteInterface) throws Exception {
        try {
            JoinPoint joinPoint = Factory.makeJP(organizTreeFrameFragmentJoinPoint, null, null, organizTreeType, organizTreeCompleteInterface);
            // Arguments come first in state and the join point last; index 1 selects this method.
            return (BaseFragment) AspectRuntime.getInstance().execute(new Closure(new Object[]{organizTreeType, organizTreeCompleteInterface, joinPoint}, 1).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @AUMethod(key = "com.android.dahua.dhplaymodule.ability.DHPlayModuleAbility")
    public static void startPlayOnlineActivity(Context context, List<ChannelInfo> list) throws Exception {
        try {
            JoinPoint joinPoint = Factory.makeJP(startPlayOnlineActivityJoinPoint, null, null, context, list);
            AspectRuntime.getInstance().execute(new Closure(new Object[]{context, list, joinPoint}, 2).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The default bodies: no user, no tree page, nothing played.
     */
    static final Object defaultBody(int method, Object[] state) {
        // Ignores both arguments, so each of the three indexes gets null.
        return null;
    }

    static class Closure extends AroundClosure {
        private final int method;

        Closure(Object[] state, int method) {
            super(state);
            this.method = method;
        }

        @Override
        public Object run(Object[] args) {
            // The args given here are ignored; defaultBody gets the state captured at
            // construction.
            return defaultBody(method, this.state);
        }
    }

    // The unchecked cast lets any Throwable, checked or not, leave without being declared; the
    // method always throws, and its RuntimeException return type only lets callers write throw.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
