/*
 * Routes the request for an organisation-tree fragment through AspectRuntime. The public method
 * packs its three arguments and a join point into a DorreVioTreeClosure, and the closure's run
 * calls the static around-body, which returns null.
 */
package com.talberel.passengerflowcomponent.ability;

import com.talberel.base.BaseFragment;
import com.talberel.bus.OrganizTreeCompleteInterface;
import com.velvara.ability.annotation.AUMethod;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * The passenger-flow component's calls into the organisation tree component: the method hands a
 * closure to AspectRuntime, and its default body runs only when no tree unit is registered.
 */
public class DorreVioComponentAbilityIndex {
    private static final JoinPoint.StaticPart getOrganizTreeFrameFragmentNewPart;

    static {
        Factory factory = new Factory("DorreVioComponentAbilityIndex.java", DorreVioComponentAbilityIndex.class);
        // Modifiers 9 mean public (1) plus static (8); after them come the colon-joined parameter
        // types and names, the declared exception and the return type. These must be kept in step
        // with the real method signature.
        getOrganizTreeFrameFragmentNewPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getOrganizTreeFrameFragmentNew", "com.talberel.passengerflowcomponent.ability.DorreVioComponentAbilityIndex", "java.lang.String:java.lang.String:com.talberel.bus.OrganizTreeCompleteInterface", "type:defaultType:organizTreeCompleteInterface", "java.lang.Exception", "com.talberel.base.BaseFragment"), 30);
    }

    @AUMethod(key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility")
    public static BaseFragment getOrganizTreeFrameFragmentNew(String type, String defaultType, OrganizTreeCompleteInterface organizTreeCompleteInterface) throws Exception {
        try {
            // The join point has no this or target because the method is static. It repeats the
            // arguments in the same order the closure state holds them, and the result is cast to
            // BaseFragment.
            return (BaseFragment) AspectRuntime.getInstance().invoke(new DorreVioTreeClosure(new Object[]{type, defaultType, organizTreeCompleteInterface, Factory.makeJP(getOrganizTreeFrameFragmentNewPart, null, null, new Object[]{type, defaultType, organizTreeCompleteInterface})}).linkClosureAndJoinPoint(65536));
        } catch (Exception e) {
            // Exceptions are rethrown unchanged. Only non-Exception throwables, such as Errors,
            // reach the next branch, where they are wrapped.
            throw e;
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    static final BaseFragment getOrganizTreeFrameFragmentNew_aroundBody(String type, String defaultType, OrganizTreeCompleteInterface organizTreeCompleteInterface, JoinPoint joinPoint) {
        return null;
    }
}
