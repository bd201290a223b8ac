/*
 * Exposes getOrganizTreeFrameFragment as an ability method keyed to OrganizeTreeComponentAbility
 * and runs its body through an around-advice dispatcher. A JoinPoint.StaticPart describing the
 * method is built once when the class loads. Each call packs its arguments and a runtime join
 * point into a closure that AspectRuntime invokes. Whatever the dispatcher returns is cast to
 * BaseFragment, and any throwable comes back out unchanged.
 */
package com.talberel.videoanalysecomponent.ability;

import com.velvara.ability.annotation.AUMethod;
import com.velvara.ability.annotation.AbilityRetrieve;
import com.talberel.base.BaseFragment;
import com.talberel.bus.OrganizTreeCompleteInterface;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@AbilityRetrieve(value = {"com.talberel.framecomponent.ability.FrameComponentAbility",
        "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility"})
public class VideoAnalyseComponentAbilityIndex {
    // Set in the static initializer, which finishes before any static method can run, so makeJP
    // always receives a built static part.
    private static JoinPoint.StaticPart joinPointStaticPart = null;

    static {
        initStaticParts();
    }

    // Describes the execution of getOrganizTreeFrameFragment for the around advice
    private static void initStaticParts() {
        Factory factory = new Factory("VideoAnalyseComponentAbilityIndex.java", VideoAnalyseComponentAbilityIndex.class);
        joinPointStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getOrganizTreeFrameFragment",
                "com.talberel.videoanalysecomponent.ability.VideoAnalyseComponentAbilityIndex",
                "java.lang.String:com.talberel.bus.OrganizTreeCompleteInterface",
                "organizTreeType:organizTreeCompleteInterface", "java.lang.Exception",
                "com.talberel.base.BaseFragment"), 16);
    }

    @AUMethod(key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility")
    public static BaseFragment getOrganizTreeFrameFragment(String organizTreeType,OrganizTreeCompleteInterface organizTreeCompleteInterface) throws Exception {
        try {
            // this and target are passed as null because the method is static; the two arguments
            // follow in declaration order.
            JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, null, null, organizTreeType, organizTreeCompleteInterface);
            AspectRuntime dispatcher = AspectRuntime.getInstance();
            // Array order is a contract with OrganizTreeFrameFragmentClosure.run, which reads 0 as the tree type,
            // 1 as the callback and 2 as the join point.
            Object[] state = {organizTreeType, organizTreeCompleteInterface, joinPoint};
            // A result of another type fails the cast with ClassCastException, which the catch
            // below rethrows like any other throwable.
            return (BaseFragment) dispatcher.invoke(new OrganizTreeFrameFragmentClosure(state).linkClosureAndJoinPoint(65536));
        } catch (Throwable thrown) {
            // Catching Throwable lets checked exceptions from the advice leave through rethrow
            // without being wrapped, matching the method's throws Exception clause.
            throw rethrow(thrown);
        }
    }

    // Original body of getOrganizTreeFrameFragment, run through the advice
    static final BaseFragment organizTreeFrameFragmentBody(String organizTreeType, OrganizTreeCompleteInterface organizTreeCompleteInterface, JoinPoint joinPoint) {
        return null;
    }

    // The cast to T is erased at runtime, so any throwable, checked or not, is thrown as is. The
    // RuntimeException return type only lets callers write throw rethrow(...); the method never
    // returns normally.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
