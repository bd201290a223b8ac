/*
 * Static facade whose public methods each stand for an operation of another ability, named by the
 * key in its AUMethod annotation; the keys span four abilities. A call boxes primitive arguments
 * and builds a JoinPoint from the StaticPart that initPoints stored for that method. It then casts
 * or unboxes whatever AspectRuntime.invoke returns. The StaticPart fields are written once while
 * the class loads and are only read afterwards. Any Throwable leaves through rethrow unwrapped,
 * and the Body methods supply the defaults the closures return.
 */
package com.android.business.user.ability;

import android.app.Activity;

import com.android.business.entity.EnvironmentInfo;
import com.android.business.entity.MenuItem;
import com.velvara.ability.annotation.AUMethod;
import com.velvara.ability.annotation.AbilityRetrieve;
import com.talberel.base.common.PushWatcher;
import com.hoc.entity.NotifyAction;

import java.util.List;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
/**
 * Static entry points for calls into other abilities. Each method puts its arguments and a join
 * point into a closure and hands that to AspectRuntime. The matching Body method runs only if the
 * aspect proceeds.
 */
@AbilityRetrieve("com.android.business.common.ability.CommonModuleAbility")
public class UserModuleAbilityIndex {

    static {
        // This runs before the StaticPart declarations below, which works only because they carry
        // no initializer; adding one such as "= null" would run after initPoints and wipe the
        // value it set.
        initPoints();
    }

    /**
     * There is one StaticPart per public method, describing its signature; makeJP pairs it with
     * the actual arguments on every call.
     */
    private static JoinPoint.StaticPart setPlatformPart;
    private static JoinPoint.StaticPart setWebPortPart;
    private static JoinPoint.StaticPart getEnvironmentInfoPart;
    /**
     * The key names the ability meant to serve this call; it is CommonModuleAbility here and in
     * the next four methods, while later methods point elsewhere.
     */
    @AUMethod(key = "com.android.business.common.ability.CommonModuleAbility")
    public static void setPlatform(String platform) throws Exception {
        try {
            // The closure state is {platform, joinPoint}, the order SetPlatformClosure reads back;
            // this and target are null in makeJP because the method is static.
            AspectRuntime.getInstance().invoke(new UserModuleAbilityIndex$SetPlatformClosure(new Object[]{platform, Factory.makeJP(setPlatformPart, null, null, platform)}).linkClosureAndJoinPoint(65536));
        } catch (Throwable thrown) {
            // rethrow never returns normally; the leading throw only tells the compiler the path
            // ends, and the original Throwable propagates unchanged even when it is checked.
            throw rethrow(thrown);
        }
    }
    @AUMethod(key = "com.android.business.common.ability.CommonModuleAbility")
    public static void setWebPort(int port) throws Exception {
        try {
            // port is boxed twice, once for the closure state and once as the JoinPoint argument;
            // SetWebPortClosure unboxes state[0] before calling setWebPortBody.
            AspectRuntime.getInstance().invoke(new UserModuleAbilityIndex$SetWebPortClosure(new Object[]{Conversions.intObject(port), Factory.makeJP(setWebPortPart, null, null, Conversions.intObject(port))}).linkClosureAndJoinPoint(65536));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
    @AUMethod(key = "com.android.business.common.ability.CommonModuleAbility")
    public static EnvironmentInfo getEnvironmentInfo() throws Exception {
        try {
            // With no arguments, the state holds only the JoinPoint; the returned Object is cast
            // to EnvironmentInfo, which throws ClassCastException if invoke returns another type.
            return (EnvironmentInfo) AspectRuntime.getInstance().invoke(new UserModuleAbilityIndex$GetEnvironmentInfoClosure(new Object[]{Factory.makeJP(getEnvironmentInfoPart, null, null)}).linkClosureAndJoinPoint(65536));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static JoinPoint.StaticPart addEventWatcherPart;
    @AUMethod(key = "com.android.business.common.ability.CommonModuleAbility")
    public static Boolean addEventWatcher(final PushWatcher watcher) throws Exception {
        try {
            // The result stays a boxed Boolean with no unboxing here, so null can reach the
            // caller; addEventWatcherBody itself returns null.
            return (Boolean) AspectRuntime.getInstance().invoke(new UserModuleAbilityIndex$AddEventWatcherClosure(new Object[]{watcher, Factory.makeJP(addEventWatcherPart, null, null, watcher)}).linkClosureAndJoinPoint(65536));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


    private static JoinPoint.StaticPart addMsgPart;
    @AUMethod(key = "com.android.business.common.ability.CommonModuleAbility")
    public static void addMsg(String jsonMsg) throws Exception {
        try {
            // The result of invoke is discarded, as in every void method of this class.
            AspectRuntime.getInstance().invoke(new UserModuleAbilityIndex$AddMsgClosure(new Object[]{jsonMsg, Factory.makeJP(addMsgPart, null, null, jsonMsg)}).linkClosureAndJoinPoint(65536));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


    //用户模块
    private static JoinPoint.StaticPart hasMenuRightByKeyPart;
    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static boolean hasMenuRightByKey(String key) throws Exception {
        try {
            // When invoke hands back the closure's result, the round trip is:
            // hasMenuRightByKeyBody returns primitive false, HasMenuRightByKeyClosure boxes it to
            // Boolean.FALSE, and Conversions.booleanValue turns it back into false here.
            return Conversions.booleanValue(AspectRuntime.getInstance().invoke(new UserModuleAbilityIndex$HasMenuRightByKeyClosure(new Object[]{key, Factory.makeJP(hasMenuRightByKeyPart, null, null, key)}).linkClosureAndJoinPoint(65536)));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


    //菜单
    private static JoinPoint.StaticPart getCheckedMenuListPart;
    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static List<MenuItem> getCheckedMenuList() throws Exception {
        try {
            // This is an unchecked cast: the raw List becomes List<MenuItem> without any element
            // check, so a wrong element type only fails where an item is read.
            return (List<MenuItem>) AspectRuntime.getInstance().invoke(new UserModuleAbilityIndex$GetCheckedMenuListClosure(new Object[]{Factory.makeJP(getCheckedMenuListPart, null, null)}).linkClosureAndJoinPoint(65536));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    //刷新菜单列表
    private static JoinPoint.StaticPart refreshPltMenuListPart;
    @AUMethod(key = "com.hoc.container.ability.HOCContainerAbility")
    public static void refreshPltMenuList(List<MenuItem> menuBeanList) throws Exception {
        try {
            // The caller's list reference goes into both the closure state and the JoinPoint; this
            // method makes no copy.
            AspectRuntime.getInstance().invoke(new UserModuleAbilityIndex$RefreshPltMenuListClosure(new Object[]{menuBeanList, Factory.makeJP(refreshPltMenuListPart, null, null, menuBeanList)}).linkClosureAndJoinPoint(65536));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }


    //启动验证界面
    private static JoinPoint.StaticPart startVerifyActivityForResultPart;
    @AUMethod(key = "com.android.dahua.verifycomponent.ability.VerifyComponentAbility")
    public static void startVerifyActivityForResult(Activity context, int verifyType, int requestCode) throws Exception {
        try {
            // The state layout {context, verifyType, requestCode, joinPoint} must match the
            // indexes StartVerifyActivityForResultClosure reads; with three arguments, makeJP
            // receives them as one Object[].
            AspectRuntime.getInstance().invoke(new UserModuleAbilityIndex$StartVerifyActivityForResultClosure(new Object[]{context, Conversions.intObject(verifyType), Conversions.intObject(requestCode), Factory.makeJP(startVerifyActivityForResultPart, null, null, new Object[]{context, Conversions.intObject(verifyType), Conversions.intObject(requestCode)})}).linkClosureAndJoinPoint(65536));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static JoinPoint.StaticPart sendActionPart;
    @AUMethod(key = "com.hoc.container.ability.HOCContainerAbility")
    public static void sendAction(NotifyAction action) throws Exception {
        try {
            AspectRuntime.getInstance().invoke(new UserModuleAbilityIndex$SendActionClosure(new Object[]{action, Factory.makeJP(sendActionPart, null, null, action)}).linkClosureAndJoinPoint(65536));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * This is called only from the static initializer. Each makeSJP call records a
     * method-execution kind with a signature made of modifiers, name, declaring type, parameter
     * types and names, thrown exception and return type. These strings are not checked against the
     * real methods, so they must be kept in step by hand.
     */
    private static  void initPoints() {
        Factory factory = new Factory("UserModuleAbilityIndex.java", UserModuleAbilityIndex.class);

        getEnvironmentInfoPart =factory.makeSJP("method-execution", factory.makeMethodSig("9", "getEnvironmentInfo", "com.android.business.user.ability.UserModuleAbilityIndex", "", "", "java.lang.Exception", "com.android.business.entity.EnvironmentInfo"), 22);

        setPlatformPart =factory.makeSJP("method-execution", factory.makeMethodSig("9", "setPlatform", "com.android.business.user.ability.UserModuleAbilityIndex", "java.lang.String", "platform", "java.lang.Exception", "void"), 27);

        setWebPortPart =factory.makeSJP("method-execution", factory.makeMethodSig("9", "setWebPort", "com.android.business.user.ability.UserModuleAbilityIndex", "int", "port", "java.lang.Exception", "void"), 32);

        addEventWatcherPart =factory.makeSJP("method-execution", factory.makeMethodSig("9", "addEventWatcher", "com.android.business.user.ability.UserModuleAbilityIndex", "com.talberel.base.common.PushWatcher", "pushWatcher", "java.lang.Exception", "java.lang.Boolean"), 36);

        addMsgPart =factory.makeSJP("method-execution", factory.makeMethodSig("9", "addMsg", "com.android.business.user.ability.UserModuleAbilityIndex", "java.lang.String", "jsonMsg", "java.lang.Exception", "void"), 41);



        hasMenuRightByKeyPart =factory.makeSJP("method-execution", factory.makeMethodSig("9", "hasMenuRightByKey", "com.android.business.user.ability.UserModuleAbilityIndex", "java.lang.String", "key", "java.lang.Exception", "boolean"), 45);

        getCheckedMenuListPart =factory.makeSJP("method-execution", factory.makeMethodSig("9", "getCheckedMenuList", "com.android.business.user.ability.UserModuleAbilityIndex", "", "", "java.lang.Exception", "java.util.List"), 50);

        refreshPltMenuListPart =factory.makeSJP("method-execution", factory.makeMethodSig("9", "refreshPltMenuList", "com.android.business.user.ability.UserModuleAbilityIndex", "java.util.List", "menuBeanList", "java.lang.Exception", "void"), 55);

        // With several parameters, types and names are colon-separated lists paired by position:
        // Activity with context, int with verifyType, int with requestCode.
        startVerifyActivityForResultPart =factory.makeSJP("method-execution", factory.makeMethodSig("9", "startVerifyActivityForResult", "com.android.business.user.ability.UserModuleAbilityIndex", "android.app.Activity:int:int", "context:verifyType:requestCode", "java.lang.Exception", "void"), 59);

        sendActionPart =factory.makeSJP("method-execution", factory.makeMethodSig("9", "sendAction", "com.android.business.user.ability.UserModuleAbilityIndex", "com.hoc.entity.NotifyAction", "action", "java.lang.Exception", "void"), 63);



    }

    //不包装直接抛出受检异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable ae) throws T{
        // At the call sites T is inferred as an unchecked type, so the compiler lets any Throwable
        // escape methods that declare only Exception; the cast erases to Throwable and never
        // fails.
        throw (T) ae;
    }

    //切面放行时由闭包调用的默认实现
    static final void setPlatformBody(String platform,JoinPoint joinPoint) {
    }

    /**
     * Like every void Body method here, this is a no-op.
     */
    static final void setWebPortBody(int port,JoinPoint joinPoint) {

    }

    /**
     * The default result is null, so callers of getEnvironmentInfo see null whenever this body
     * supplies the value.
     */
    static final EnvironmentInfo getEnvironmentInfoBody(JoinPoint joinPoint) {
        return null;
    }


    /**
     * This returns a null Boolean rather than FALSE, and addEventWatcher passes it on without
     * unboxing.
     */
    static final Boolean addEventWatcherBody(final PushWatcher watcher, JoinPoint joinPoint) {
        return null;

    }


    static final void addMsgBody(String msg ,JoinPoint joinPoint) {


    }

    /**
     * The default is false, which reaches hasMenuRightByKey after boxing in the closure and
     * unboxing there.
     */
    static final boolean hasMenuRightByKeyBody(String key, JoinPoint joinPoint) {
        return false;
    }

    /**
     * The raw List returned here is null; the typed view comes only from the unchecked cast in
     * getCheckedMenuList.
     */
    static final List getCheckedMenuListBody(JoinPoint joinPoint) {
        return null;
    }

    static final void refreshPltMenuListBody(List menuBeanList, JoinPoint joinPoint) {
    }

    /**
     * verifyType and requestCode arrive already unboxed by the closure.
     */
    static final void startVerifyActivityForResultBody(Activity context, int verifyType, int requestCode, JoinPoint joinPoint) {
    }

    /**
     * This receives the same NotifyAction object that sendAction was given, taken from state[0].
     */
    static final void sendActionBody(NotifyAction action, JoinPoint joinPoint) {

    }
}
