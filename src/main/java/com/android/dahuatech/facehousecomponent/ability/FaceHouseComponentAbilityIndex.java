/*
 * Declares static entry points into the ability units listed in @AbilityRetrieve, each keyed by
 * @AUMethod to the unit that serves it. Every public method follows one pattern. It builds a
 * JoinPoint from its static part and arguments, packs the arguments plus that JoinPoint into an
 * AroundClosure's state array, passes the closure to AspectRuntime.execute, and casts or unboxes
 * what comes back. The closure's run unpacks the state by position and calls the matching
 * package-private Body method. Static parts are built once in the static initializer, and any
 * Throwable from the chain leaves through rethrow unchanged.
 */
package com.android.dahuatech.facehousecomponent.ability;

import android.content.res.ColorStateList;

import androidx.fragment.app.Fragment;

import com.android.business.entity.PltmDictionaryInfo;
import com.velvara.ability.annotation.AUMethod;
import com.velvara.ability.annotation.AbilityRetrieve;
import com.talberel.base.BaseFragment;
import com.talberel.bus.OrganizTreeCompleteInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;

import java.util.List;

@AbilityRetrieve({
        "com.talberel.framecomponent.ability.FrameComponentAbility",
        "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility",
        "com.talberel.scancode.ability.ScanCodeComponentAbility",
        "com.android.business.user.ability.UserModuleAbility",
})
public class FaceHouseComponentAbilityIndex {



    public FaceHouseComponentAbilityIndex() {
    }

    @AUMethod(
            key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility"
    )
    public static BaseFragment getOrganizTreeFrameFragment(String organizTreeType, OrganizTreeCompleteInterface organizTreeCompleteInterface) throws Exception {
        try {
            // The arguments must match the parameter list declared for this join point in
            // initJoinPoints, in the same order: organizTreeType, then
            // organizTreeCompleteInterface.
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(getOrganizTreeFrameFragmentJoinPoint, null, null, organizTreeType, organizTreeCompleteInterface);
            // The state array order is the contract with run below: indexes 0 and 1 hold the
            // arguments and index 2 holds the JoinPoint. Reorder both sides together, or the casts
            // throw ClassCastException. The outer cast accepts only a BaseFragment or null from
            // execute.
            return (BaseFragment)aspect.AspectRuntime.getInstance().execute((new org.aspectj.runtime.internal.AroundClosure(new Object[]{organizTreeType, organizTreeCompleteInterface, joinPoint}) {


                public Object run(Object[] args) {
                    Object[] state = this.state;
                    return FaceHouseComponentAbilityIndex.getOrganizTreeFrameFragmentBody((String)state[0], (OrganizTreeCompleteInterface)state[1], (JoinPoint)state[2]);
                }
            }).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            // rethrow never returns, so this throw only tells the compiler the path ends. The
            // original Throwable, even a checked one, reaches the caller unwrapped.
            throw rethrow(throwable);
        }
    }

    static final BaseFragment getOrganizTreeFrameFragmentBody(String organizTreeType, OrganizTreeCompleteInterface organizTreeCompleteInterface, JoinPoint joinPoint) {
        return null;
    }

    // initJoinPoints assigns this field from the static block. These null initializers sit above
    // that block, so they run first. If the block moved above the fields, the initializers would
    // reset the fields to null.
    private static JoinPoint.StaticPart getOrganizTreeFrameFragmentJoinPoint = null;


    @AUMethod(
            key = "com.talberel.scancode.ability.ScanCodeComponentAbility"
    )
    public static void AddQRModuleFragment(Fragment baseFragment, String tagName, ColorStateList textColor, int resourceId) throws Exception {
        try {
            // resourceId passes through Conversions.intObject before it is stored, and run turns it back with
            // Conversions.intValue at index 3. Keep the two calls and the index in step.
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(addQRModuleFragmentJoinPoint, null, null, new Object[]{baseFragment, tagName, textColor, Conversions.intObject(resourceId)});
            // The result of execute is discarded because this method is void, and run returns null
            // for the same reason.
            aspect.AspectRuntime.getInstance().execute((new org.aspectj.runtime.internal.AroundClosure(new Object[]{baseFragment, tagName, textColor, Conversions.intObject(resourceId), joinPoint}) {


                public Object run(Object[] args) {
                    Object[] state = this.state;
                    FaceHouseComponentAbilityIndex.addQRModuleFragmentBody((Fragment)state[0], (String)state[1], (ColorStateList)state[2], Conversions.intValue(state[3]), (JoinPoint)state[4]);
                    return null;
                }
            }).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void addQRModuleFragmentBody(Fragment baseFragment, String tagName, ColorStateList textColor, int resourceId, JoinPoint joinPoint) {
    }

    private static JoinPoint.StaticPart addQRModuleFragmentJoinPoint = null;

    @AUMethod(
            key = "com.android.business.user.ability.UserModuleAbility"
    )
    public static List<PltmDictionaryInfo> getCounties() throws Exception {
        try {
            // There are no arguments, so the state array holds only the JoinPoint, at index 0.
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(getCountiesJoinPoint, null, null);
            // The raw List cast matches the raw return of getCountiesBody. The PltmDictionaryInfo
            // element type is unchecked, so a wrong element type only fails when a caller reads an
            // element.
            return (List)aspect.AspectRuntime.getInstance().execute((new org.aspectj.runtime.internal.AroundClosure(new Object[]{joinPoint}) {


                public Object run(Object[] args) {
                    Object[] state = this.state;
                    return FaceHouseComponentAbilityIndex.getCountiesBody((JoinPoint)state[0]);
                }
            }).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final List getCountiesBody(JoinPoint joinPoint) {
        return null;
    }

    private static JoinPoint.StaticPart getCountiesJoinPoint = null;

    @AUMethod(

            key = "com.android.business.user.ability.UserModuleAbility"
    )
    public static boolean hasMenuRight(String componentKey, String moduleKey) throws Exception {
        try {
            // componentKey and moduleKey are passed in the order the signature names them in
            // initJoinPoints.
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(hasMenuRightJoinPoint, null, null, componentKey, moduleKey);
            // run wraps the boolean with booleanObject, and the outer booleanValue converts it back. Changing one
            // side alone breaks the cast.
            return Conversions.booleanValue(aspect.AspectRuntime.getInstance().execute((new org.aspectj.runtime.internal.AroundClosure(new Object[]{componentKey, moduleKey, joinPoint}) {


                public Object run(Object[] args) {
                    Object[] state = this.state;
                    boolean result = hasMenuRightBody((String)state[0], (String)state[1], (JoinPoint)state[2]);
                    return Conversions.booleanObject(result);
                }
            }).linkClosureAndJoinPoint(65536)));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final boolean hasMenuRightBody(String componentKey, String moduleKey, JoinPoint joinPoint) {
        return false;
    }

    private static JoinPoint.StaticPart hasMenuRightJoinPoint = null;

    // Each signature lists parameter types and names separated by colons, in declaration order,
    // followed by the declared exception and the return type. Keep each one matching the public
    // method it describes, including the capital A in AddQRModuleFragment.
    private static void initJoinPoints() {
        // The Factory is created with this file name and class, which the join points report as
        // their source location.
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("FaceHouseComponentAbilityIndex.java", FaceHouseComponentAbilityIndex.class);
        getOrganizTreeFrameFragmentJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getOrganizTreeFrameFragment", "com.android.dahuatech.facehousecomponent.ability.FaceHouseComponentAbilityIndex", "java.lang.String:com.talberel.bus.OrganizTreeCompleteInterface", "organizTreeType:organizTreeCompleteInterface", "java.lang.Exception", "com.talberel.base.BaseFragment"), 21);
        addQRModuleFragmentJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "AddQRModuleFragment", "com.android.dahuatech.facehousecomponent.ability.FaceHouseComponentAbilityIndex", "androidx.fragment.app.Fragment:java.lang.String:android.content.res.ColorStateList:int", "baseFragment:tagName:textColor:resourceId", "java.lang.Exception", "void"), 26);
        getCountiesJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getCounties", "com.android.dahuatech.facehousecomponent.ability.FaceHouseComponentAbilityIndex", "", "", "java.lang.Exception", "java.util.List"), 30);
        hasMenuRightJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "hasMenuRight", "com.android.dahuatech.facehousecomponent.ability.FaceHouseComponentAbilityIndex", "java.lang.String:java.lang.String", "componentKey:moduleKey", "java.lang.Exception", "boolean"), 35);
    }

    static {
        // Runs once during class initialisation, so the static parts are set before any public
        // method can use them.
        initJoinPoints();
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
