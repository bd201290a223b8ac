/*
 * Each public static entry point builds an AspectJ JoinPoint from its static part and its
 * arguments. It then puts those arguments, followed by the join point, into the state of a
 * matching AroundClosure subclass and hands the closure to AspectRuntime.invoke. A non-void method
 * casts whatever invoke returns to its declared type. The static parts live in static fields that
 * preClinit fills once, from the static initializer, before any entry point can run. When a
 * closure's run is called, it unpacks its state and calls the proceed method for that entry point.
 * Any Throwable leaves every entry point through rethrow.
 */
package com.talberel.alarm.ability;

import android.content.Context;
import android.os.Bundle;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.LoginInfo;
import com.android.business.entity.RecordInfo;
import com.velvara.ability.annotation.AUMethod;
import com.velvara.ability.annotation.AbilityRetrieve;
import com.talberel.base.BaseFragment;
import com.talberel.bus.OrganizTreeCompleteInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.List;

import tree.TreeAdapter;
import tree.TreeConfig;
import aspect.AspectRuntime;

/**
 * Static entry points whose calls all go through AspectRuntime's around advice. Each carries an
 * AUMethod key, and each builds a closure whose state order must match the closure class it uses.
 */
@AbilityRetrieve("com.talberel.framecomponent.ability.FrameComponentAbility")
public class AlarmComponentAbilityIndex {
    /**
     * Each field holds the static part for one entry point. Field initializers and static blocks
     * run in textual order, so the static block below must stay after these explicit null
     * initializers; otherwise they would overwrite what preClinit stored.
     */
    private static JoinPoint.StaticPart startPlayOnlineActivityPart = null;
    private static JoinPoint.StaticPart startPlayBackActivityByRecordPart = null;
    private static JoinPoint.StaticPart organizTreeFrameFragmentWithMessageTypePart = null;
    private static JoinPoint.StaticPart userLoginInfoPart = null;
    private static JoinPoint.StaticPart organizeTreeFragmentPart = null;
    private static JoinPoint.StaticPart organizTreeFrameFragmentNewPart = null;
    private static JoinPoint.StaticPart addTreeFactoryPart = null;
    private static JoinPoint.StaticPart addTreeConfigPart = null;
    private static JoinPoint.StaticPart startVideoViewActivityPart = null;

    static {
        // Runs once when the class initializes, so every part is set before the first entry point
        // builds a join point.
        preClinit();
    }

    @AUMethod(key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility")
    public static BaseFragment getOrganizTreeFrameFragmentWithMessageType(String organizTreeType, String alarmMessageType, OrganizTreeCompleteInterface organizTreeCompleteInterface) throws Exception {
        try {
            // makeJP has overloads for zero, one and two arguments, so three arguments go in as an
            // Object[]. The state repeats them and appends the join point at index 3, which is
            // where OrganizTreeFrameFragmentJoinPoint.run reads it.
            JoinPoint joinPoint = Factory.makeJP(organizTreeFrameFragmentWithMessageTypePart, null, null, new Object[]{organizTreeType, alarmMessageType, organizTreeCompleteInterface});
            AspectRuntime aspect = AspectRuntime.getInstance();
            Object[] args = {organizTreeType, alarmMessageType, organizTreeCompleteInterface, joinPoint};
            // A null result passes the BaseFragment cast; a result of any other type throws
            // ClassCastException here.
            return (BaseFragment) aspect.invoke(new OrganizTreeFrameFragmentJoinPoint(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            // The compiler infers RuntimeException for rethrow's T, so this throw needs no extra
            // throws clause. The caught Throwable, checked or not, propagates as-is, and the throw
            // statement itself is never reached because rethrow always throws.
            throw rethrow(throwable);
        }
    }

    @AUMethod(key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility")
    public static BaseFragment getOrganizeTreeFragment(Bundle arguments, OrganizTreeCompleteInterface organizTreeCompleteInterface) {
        try {
            // Two arguments fit makeJP's two-argument overload. The state is Bundle, completion
            // interface, join point, the order in which OrganizeTreeFragmentJoinPoint.run casts
            // them.
            JoinPoint joinPoint = Factory.makeJP(organizeTreeFragmentPart, null, null, arguments, organizTreeCompleteInterface);
            AspectRuntime aspect = AspectRuntime.getInstance();
            Object[] args = {arguments, organizTreeCompleteInterface, joinPoint};
            return (BaseFragment) aspect.invoke(new OrganizeTreeFragmentJoinPoint(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            // This method declares no checked exceptions, yet a checked exception from the advice
            // still escapes through rethrow.
            throw rethrow(throwable);
        }
    }

    @AUMethod(key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility")
    public static BaseFragment getOrganizTreeFrameFragmentNew(String type, String defaultType, OrganizTreeCompleteInterface organizTreeCompleteInterface) {
        try {
            // Like the message-type variant, the three arguments go to makeJP as an Object[], and
            // the join point is state[3] for OrganizTreeFrameFragmentNewJoinPoint.
            JoinPoint joinPoint = Factory.makeJP(organizTreeFrameFragmentNewPart, null, null, new Object[]{type, defaultType, organizTreeCompleteInterface});
            AspectRuntime aspect = AspectRuntime.getInstance();
            Object[] args = {type, defaultType, organizTreeCompleteInterface, joinPoint};
            return (BaseFragment) aspect.invoke(new OrganizTreeFrameFragmentNewJoinPoint(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static LoginInfo getUserLoginInfo() throws Exception {
        try {
            // With no parameters, the argument-free makeJP overload is used. The state holds only
            // the join point, which GetUserLoginInfoJoinPoint reads as state[0].
            JoinPoint joinPoint = Factory.makeJP(userLoginInfoPart, null, null);
            AspectRuntime aspect = AspectRuntime.getInstance();
            Object[] args = {joinPoint};
            return (LoginInfo) aspect.invoke(new GetUserLoginInfoJoinPoint(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @AUMethod(key = "com.android.dahua.dhplaymodule.ability.DHPlayModuleAbility")
    public static void startPlayBackActivityByRecord(Context context, List<RecordInfo> alarmPlayBackInfo) throws Exception {
        try {
            // The generic element type is erased past this point; StartPlayBackActivityJoinPoint
            // passes state[1] on as a raw List.
            JoinPoint joinPoint = Factory.makeJP(startPlayBackActivityByRecordPart, null, null, context, alarmPlayBackInfo);
            AspectRuntime aspect = AspectRuntime.getInstance();
            Object[] args = {context, alarmPlayBackInfo, joinPoint};
            // For void entry points the value returned by invoke is discarded.
            aspect.invoke(new StartPlayBackActivityJoinPoint(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @AUMethod(key = "com.android.dahua.dhplaymodule.ability.DHPlayModuleAbility")
    public static void startPlayOnlineActivity(Context context, List<ChannelInfo> alarmOnlineInfo) throws Exception {
        try {
            // The state order is context, channel list, join point, matching the casts in
            // StartPlayOnlineActivityJoinPoint.run.
            JoinPoint joinPoint = Factory.makeJP(startPlayOnlineActivityPart, null, null, context, alarmOnlineInfo);
            AspectRuntime aspect = AspectRuntime.getInstance();
            Object[] args = {context, alarmOnlineInfo, joinPoint};
            aspect.invoke(new StartPlayOnlineActivityJoinPoint(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @AUMethod(key = "com.android.dahua.dhplaymodule.ability.DHPlayModuleAbility")
    public static void startVideoViewActivity(Context context, String videoUrl) throws Exception {
        try {
            // The state order is context, URL, join point. Swapping the first two would make
            // StartVideoViewActivityJoinPoint.run throw ClassCastException when it is called.
            JoinPoint joinPoint = Factory.makeJP(startVideoViewActivityPart, null, null, context, videoUrl);
            AspectRuntime aspect = AspectRuntime.getInstance();
            Object[] args = {context, videoUrl, joinPoint};
            aspect.invoke(new StartVideoViewActivityJoinPoint(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @AUMethod(key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility")
    public static void addTreeFactory(String type, Class<? extends TreeAdapter> treeAdapter) {
        try {
            // The TreeAdapter bound is not checked after this point, because the closure casts
            // state[1] to a raw Class.
            JoinPoint joinPoint = Factory.makeJP(addTreeFactoryPart, null, null, type, treeAdapter);
            AspectRuntime aspect = AspectRuntime.getInstance();
            Object[] args = {type, treeAdapter, joinPoint};
            aspect.invoke(new AddTreeFactoryJoinPoint(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @AUMethod(key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility")
    public static void addTreeConfig(String type, Class<? extends TreeConfig> clz) {
        try {
            // The state order is type, class, join point. AddTreeConfigJoinPoint.run casts them at
            // indices 0, 1 and 2.
            JoinPoint joinPoint = Factory.makeJP(addTreeConfigPart, null, null, type, clz);
            AspectRuntime aspect = AspectRuntime.getInstance();
            Object[] args = {type, clz, joinPoint};
            aspect.invoke(new AddTreeConfigJoinPoint(args).linkClosureAndJoinPoint(65536));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Builds the static join point parts of the woven methods.
    private static void preClinit() {
        // The Factory ties each static part to this class. Each makeSJP call pairs the
        // method-execution kind with a signature built from modifiers, name, declaring type,
        // colon-separated parameter types and names, exception types and return type, plus a line
        // position. The field that receives each part must be the one its entry point passes to
        // makeJP.
        Factory factory = new Factory("AlarmComponentAbilityIndex.java", AlarmComponentAbilityIndex.class);
        startPlayOnlineActivityPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "startPlayOnlineActivity", "com.talberel.alarm.ability.AlarmComponentAbilityIndex",
                "android.content.Context:java.util.List", "context:list", "java.lang.Exception", "void"), 24);
        startPlayBackActivityByRecordPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "startPlayBackActivityByRecord", "com.talberel.alarm.ability.AlarmComponentAbilityIndex",
                "android.content.Context:java.util.List", "context:list", "java.lang.Exception", "void"), 28);
        organizTreeFrameFragmentWithMessageTypePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getOrganizTreeFrameFragmentWithMessageType",
                "com.talberel.alarm.ability.AlarmComponentAbilityIndex",
                "java.lang.String:java.lang.String:com.talberel.bus.OrganizTreeCompleteInterface",
                "organizTreeType:alarmMessageType:organizTreeCompleteInterface", "java.lang.Exception",
                "com.talberel.base.BaseFragment"), 32);
        // Empty parameter-type and parameter-name strings describe a method with no parameters.
        userLoginInfoPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getUserLoginInfo", "com.talberel.alarm.ability.AlarmComponentAbilityIndex", "", "",
                "java.lang.Exception", "com.android.business.entity.LoginInfo"), 37);
        organizeTreeFragmentPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getOrganizeTreeFragment", "com.talberel.alarm.ability.AlarmComponentAbilityIndex",
                "android.os.Bundle:com.talberel.bus.OrganizTreeCompleteInterface",
                "bundle:organizTreeCompleteInterface", "", "com.talberel.base.BaseFragment"), 42);
        organizTreeFrameFragmentNewPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "getOrganizTreeFrameFragmentNew", "com.talberel.alarm.ability.AlarmComponentAbilityIndex",
                "java.lang.String:java.lang.String:com.talberel.bus.OrganizTreeCompleteInterface",
                "organizTreeType:defaultOrganizTreeType:organizTreeCompleteInterface", "",
                "com.talberel.base.BaseFragment"), 47);
        addTreeFactoryPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "addTreeFactory", "com.talberel.alarm.ability.AlarmComponentAbilityIndex",
                "java.lang.String:java.lang.Class", "treeKey:adapterClass", "", "void"), 53);
        addTreeConfigPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "addTreeConfig", "com.talberel.alarm.ability.AlarmComponentAbilityIndex",
                "java.lang.String:java.lang.Class", "treeKey:configClass", "", "void"), 57);
        startVideoViewActivityPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "startVideoViewActivity", "com.talberel.alarm.ability.AlarmComponentAbilityIndex",
                "android.content.Context:java.lang.String", "context:videoUrl", "java.lang.Exception", "void"), 61);
    }

    // Original method bodies, run when the advice proceeds.
    static final void proceedAddTreeConfig(String type, Class clz, JoinPoint joinPoint) {}

    static final void proceedAddTreeFactory(String type, Class treeAdapter, JoinPoint joinPoint) {}

    /**
     * Returning null is valid here because the entry point's BaseFragment cast accepts null.
     */
    static final BaseFragment proceedGetOrganizTreeFrameFragmentNew(String type, String defaultType, OrganizTreeCompleteInterface organizTreeCompleteInterface, JoinPoint joinPoint) {
        return null;
    }

    static final BaseFragment proceedGetOrganizTreeFrameFragmentWithMessageType(String organizTreeType, String alarmMessageType, OrganizTreeCompleteInterface organizTreeCompleteInterface, JoinPoint joinPoint) {
        return null;
    }

    static final BaseFragment proceedGetOrganizeTreeFragment(Bundle arguments, OrganizTreeCompleteInterface organizTreeCompleteInterface, JoinPoint joinPoint) {
        return null;
    }

    static final LoginInfo proceedGetUserLoginInfo(JoinPoint joinPoint) {
        return null;
    }

    static final void proceedStartPlayBackActivityByRecord(Context context, List alarmPlayBackInfo, JoinPoint joinPoint) {}

    static final void proceedStartPlayOnlineActivity(Context context, List alarmOnlineInfo, JoinPoint joinPoint) {}

    static final void proceedStartVideoViewActivity(Context context, String videoUrl, JoinPoint joinPoint) {}

    // Rethrows whatever the advice throws without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so no check happens at run time. The declared
        // RuntimeException return type lets callers write throw rethrow(...) and satisfy flow
        // analysis.
        throw (T) thrown;
    }
}
