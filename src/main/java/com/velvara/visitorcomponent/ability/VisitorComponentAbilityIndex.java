/*
 * Routes the visitor component's calls to the organization tree through the aspect runtime, and
 * every method follows the same shape. The static block fills one join-point static part per
 * method. A call wraps its arguments plus a join point in a closure, passes that to AspectRuntime
 * and casts the result. Any Throwable on that path leaves unchanged through rethrow, and the
 * package-private invokeWith* methods are the fallback bodies, which give empty results.
 */
package com.velvara.visitorcomponent.ability;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.talberel.base.BaseFragment;
import com.talberel.bus.OrganizTreeCompleteInterface;
import com.velvara.ability.annotation.AUMethod;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * The visitor component's calls into the organization tree component. Each method puts its
 * arguments and a join point into a closure and hands that to AspectRuntime; the matching
 * invokeWith* body runs only when no tree unit is registered.
 */
public class VisitorComponentAbilityIndex {

    static {
        // Must run before any method builds a join point; the fields below have no initializers.
        initPoints();
    }

    /**
     * There is one static part per public method, built once in initPoints and reused by every
     * call.
     */
    private static JoinPoint.StaticPart isOrganizeTreeFragmentPart;
    private static JoinPoint.StaticPart getOrganizeTreeFragmentPart;
    private static JoinPoint.StaticPart getOrganizTreeFrameFragmentNewPart;
    private static JoinPoint.StaticPart getOrganizTreeFrameFragmentWithModePart;
    private static JoinPoint.StaticPart refreshOrganizTreePart;

    @AUMethod(key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility")
    public static boolean isOrganizeTreeFragment(Fragment fragment) throws Exception {
        try {
            // makeJP gets null for this and target because the method is static. The closure's
            // array holds the argument followed by its join point, and the Object result is
            // unboxed with Conversions.booleanValue.
            return Conversions.booleanValue(AspectRuntime.getInstance().invoke(new VisitorFragmentCall(new Object[]{fragment, Factory.makeJP(isOrganizeTreeFragmentPart, null, null, fragment)}).linkClosureAndJoinPoint(65536)));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @AUMethod(key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility")
    public static BaseFragment getOrganizeTreeFragment(Bundle arguments, OrganizTreeCompleteInterface organizTreeCompleteInterface) throws Exception {
        try {
            // The result is cast to BaseFragment, so a null from the runtime or the fallback comes
            // back as null.
            return (BaseFragment) AspectRuntime.getInstance().invoke(new VisitorBundleCall(new Object[]{arguments, organizTreeCompleteInterface, Factory.makeJP(getOrganizeTreeFragmentPart, null, null, arguments, organizTreeCompleteInterface)}).linkClosureAndJoinPoint(65536));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @AUMethod(key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility")
    public static BaseFragment getOrganizTreeFrameFragmentNew(String type, String defaultType, OrganizTreeCompleteInterface organizTreeCompleteInterface) throws Exception {
        try {
            // With three arguments, the join point takes them as one Object array instead of as
            // separate arguments.
            return (BaseFragment) AspectRuntime.getInstance().invoke(new VisitorTreeCall(new Object[]{type, defaultType, organizTreeCompleteInterface, Factory.makeJP(getOrganizTreeFrameFragmentNewPart, null, null, new Object[]{type, defaultType, organizTreeCompleteInterface})}).linkClosureAndJoinPoint(65536));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @AUMethod(key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility")
    public static BaseFragment getOrganizTreeFrameFragmentWithMode(String type, String defaultType, boolean multiSelect) throws Exception {
        try {
            // The boolean is boxed twice: once for the closure's array and once for the join
            // point's arguments.
            return (BaseFragment) AspectRuntime.getInstance().invoke(new VisitorStringCall(new Object[]{type, defaultType, Conversions.booleanObject(multiSelect), Factory.makeJP(getOrganizTreeFrameFragmentWithModePart, null, null, new Object[]{type, defaultType, Conversions.booleanObject(multiSelect)})}).linkClosureAndJoinPoint(65536));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @AUMethod(key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility")
    public static void refreshOrganizTree(BaseFragment baseFragment, String organizTreeType) throws Exception {
        try {
            // The runtime's result is discarded; only its exceptions reach the caller.
            AspectRuntime.getInstance().invoke(new VisitorBaseFragmentCall(new Object[]{baseFragment, organizTreeType, Factory.makeJP(refreshOrganizTreePart, null, null, baseFragment, organizTreeType)}).linkClosureAndJoinPoint(65536));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static void initPoints() {
        // The file name goes into the source location of each static part.
        Factory factory = new Factory("VisitorComponentAbilityIndex.java", VisitorComponentAbilityIndex.class);
        String index = "com.velvara.visitorcomponent.ability.VisitorComponentAbilityIndex";
        // Each signature lists parameter types and names joined by ':' in declaration order, plus
        // the declared exception and the return type. These strings must be changed together with
        // the method they describe.
        isOrganizeTreeFragmentPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "isOrganizeTreeFragment", index, "androidx.fragment.app.Fragment", "fragment", "java.lang.Exception", "boolean"), 34);
        getOrganizeTreeFragmentPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getOrganizeTreeFragment", index, "android.os.Bundle:com.talberel.bus.OrganizTreeCompleteInterface", "arguments:organizTreeCompleteInterface", "java.lang.Exception", "com.talberel.base.BaseFragment"), 43);
        getOrganizTreeFrameFragmentNewPart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getOrganizTreeFrameFragmentNew", index, "java.lang.String:java.lang.String:com.talberel.bus.OrganizTreeCompleteInterface", "type:defaultType:organizTreeCompleteInterface", "java.lang.Exception", "com.talberel.base.BaseFragment"), 52);
        getOrganizTreeFrameFragmentWithModePart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getOrganizTreeFrameFragmentWithMode", index, "java.lang.String:java.lang.String:boolean", "type:defaultType:multiSelect", "java.lang.Exception", "com.talberel.base.BaseFragment"), 61);
        refreshOrganizTreePart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "refreshOrganizTree", index, "com.talberel.base.BaseFragment:java.lang.String", "baseFragment:organizTreeType", "java.lang.Exception", "void"), 70);
    }

    //不包装直接抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable ae) throws T {
        // The cast is erased at run time and T is inferred as RuntimeException at the call site,
        // so the original checked exception or error is thrown without wrapping and without a
        // throws clause. The declared return type lets callers write throw rethrow(...), which
        // ends the method for the compiler.
        throw (T) ae;
    }

    //切面放行时由闭包调用的默认实现
    /**
     * With no tree component, no fragment is a tree fragment.
     */
    static final boolean invokeWithFragment(Fragment fragment, JoinPoint joinPoint) {
        return false;
    }

    /**
     * The fallback yields no fragment, so callers of getOrganizeTreeFragment must handle null.
     */
    static final BaseFragment invokeWithBundle(Bundle arguments, OrganizTreeCompleteInterface organizTreeCompleteInterface, JoinPoint joinPoint) {
        return null;
    }

    /**
     * The fallback yields no fragment, so callers of getOrganizTreeFrameFragmentNew must handle
     * null.
     */
    static final BaseFragment invokeWithTree(String type, String defaultType, OrganizTreeCompleteInterface organizTreeCompleteInterface, JoinPoint joinPoint) {
        return null;
    }

    /**
     * The fallback yields no fragment whatever multiSelect is, so callers must handle null.
     */
    static final BaseFragment invokeWithStrings(String type, String defaultType, boolean multiSelect, JoinPoint joinPoint) {
        return null;
    }

    /**
     * Empty, so without the tree unit a refresh request does nothing.
     */
    static final void invokeWithBaseFragment(BaseFragment baseFragment, String organizTreeType, JoinPoint joinPoint) {
    }
}
