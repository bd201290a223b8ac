/*
 * Static facade whose methods each carry an @AUMethod key naming another ability to call. Every
 * public method follows one route. It reads a prebuilt static join point and records the call's
 * arguments in a runtime JoinPoint with Factory.makeJP. It then packs those arguments plus that
 * JoinPoint into a method-specific closure and hands the linked closure to
 * AspectRuntime.getInstance().invoke, casting whatever comes back. The static join points are
 * shared class state, filled by ajc$preClinit from the static initializer, so they are set before
 * any public method can run. Any Throwable is rethrown unchanged through sneakyThrow.
 */
package com.talberel.mainpagemodule.ability;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.RecentChannel;
import com.android.business.entity.UserInfo;
import com.velvara.ability.annotation.AUMethod;
import com.velvara.ability.annotation.AbilityRetrieve;
import com.hoc.entity.HOCContainerObserver;
import com.hoc.entity.MenuNavBean;

import org.aspectj.runtime.internal.Conversions;

import java.util.List;
import java.util.Map;

import aspect.AspectRuntime;

// 该类为AU产生的注册表类，记录了调用的Ability
@AbilityRetrieve(value = {
        "com.talberel.framecomponent.ability.FrameComponentAbility",
        "com.talberel.scancode.ability.ScanCodeComponentAbility",
        "com.talberel.videoalarmcomponent.ability.VideoAlarmComponentAbility",
        "com.talberel.favoritecomponent.ability.FavouriteComponentAbility",
        "com.android.dahua.dhplaymodule.ability.DHPlayModuleAbility",
        "com.android.dahua.recentplaymodule.ability.RecentPlayModuleAbility",
        "com.android.business.user.ability.UserModuleAbility",
        "com.talberel.alarm.ability.AlarmComponentAbility",
})
public class MainPageComponentAbilityIndex {

    // Static join-point descriptors, one per public method, each holding that method's signature.
    // They stay null until ajc$preClinit assigns them, and makeJP reads them on every call.
    private static org.aspectj.lang.JoinPoint.StaticPart alarmDetailForResultJoinPoint = null;
    private static org.aspectj.lang.JoinPoint.StaticPart newAlarmDetailForResultJoinPoint = null;
    private static org.aspectj.lang.JoinPoint.StaticPart industryListJoinPoint = null;
    private static org.aspectj.lang.JoinPoint.StaticPart favoritesChannelJoinPoint = null;
    private static org.aspectj.lang.JoinPoint.StaticPart favoritesFolderJoinPoint = null;
    private static org.aspectj.lang.JoinPoint.StaticPart playOnlineJoinPoint = null;
    private static org.aspectj.lang.JoinPoint.StaticPart playOnlineShareElementJoinPoint = null;
    private static org.aspectj.lang.JoinPoint.StaticPart playbackModuleKeyJoinPoint = null;
    private static org.aspectj.lang.JoinPoint.StaticPart scanMainActivityJoinPoint = null;
    private static org.aspectj.lang.JoinPoint.StaticPart msgByIdJoinPoint = null;
    private static org.aspectj.lang.JoinPoint.StaticPart cameraCoverPathJoinPoint = null;
    private static org.aspectj.lang.JoinPoint.StaticPart queryAllJoinPoint = null;
    private static org.aspectj.lang.JoinPoint.StaticPart queryAllChannelMapsJoinPoint = null;
    private static org.aspectj.lang.JoinPoint.StaticPart hasMenuRightJoinPoint = null;
    private static org.aspectj.lang.JoinPoint.StaticPart userInfoJoinPoint = null;
    private static org.aspectj.lang.JoinPoint.StaticPart checkedMenuNavListJoinPoint = null;
    private static org.aspectj.lang.JoinPoint.StaticPart addCheckedMenuNavJoinPoint = null;
    private static org.aspectj.lang.JoinPoint.StaticPart hasMenuRightByKeyJoinPoint = null;
    private static org.aspectj.lang.JoinPoint.StaticPart invalidStatusJoinPoint = null;
    private static org.aspectj.lang.JoinPoint.StaticPart registerObserverJoinPoint = null;
    private static org.aspectj.lang.JoinPoint.StaticPart unRegisterObserverJoinPoint = null;

    static {
        // Runs after the field initializers above because static initializers execute in textual
        // order; if this block came first, the explicit = null initializers would overwrite the
        // descriptors it sets.
        ajc$preClinit();
    }

    // The key names the ability a call targets, and several methods share one key, such as the
    // four tagged with UserModuleAbility.
    @AUMethod(key = "com.hoc.container.ability.HOCContainerAbility")
    public static void addCheckedMenuNav(MenuNavBean bean) throws Exception {
        try {
            // The method is static, so the this and target slots of the join point are null; only
            // the bean argument is recorded.
            org.aspectj.lang.JoinPoint callback = org.aspectj.runtime.reflect.Factory.makeJP(addCheckedMenuNavJoinPoint, null, null, bean);
            // The closure state array holds the argument first and the JoinPoint last, matching
            // the parameter order of addCheckedMenuNavBody. The method is void, so the value
            // invoke returns is dropped.
            AspectRuntime.getInstance().invoke(new AddCheckedMenuNavClosure(new Object[] {bean, callback}).linkClosureAndJoinPoint(65536));
        } catch (Throwable t) {
            // sneakyThrow never returns; writing throw here only tells the compiler that the
            // branch ends. Checked exceptions pass through as they are, without wrapping.
            throw sneakyThrow(t);
        }
    }

    // Builds every static join point from one Factory tied to this class and its source file name.
    // Each makeMethodSig call describes one public method as strings: modifiers, name, declaring
    // type, colon-separated parameter types and names, declared exceptions and return type. The
    // trailing integer in makeSJP is stored as the source location. Each of the 21 fields is
    // assigned exactly once here, in an order unrelated to their declarations.
    private static void ajc$preClinit() {
        org.aspectj.runtime.reflect.Factory jp_factory = new org.aspectj.runtime.reflect.Factory("MainPageComponentAbilityIndex.java", MainPageComponentAbilityIndex.class);
        // Both alarm-detail signatures have the same parameter list, so only the method name tells
        // them apart.
        alarmDetailForResultJoinPoint = jp_factory.makeSJP("method-execution", jp_factory.makeMethodSig("9", "startAlarmDetailActivityForResultByFragment", "com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex", "androidx.fragment.app.Fragment:java.lang.String:java.lang.String:int", "fragment:msgGroupId:alarmId:requestCode", "java.lang.Exception", "void"), 28);
        newAlarmDetailForResultJoinPoint = jp_factory.makeSJP("method-execution", jp_factory.makeMethodSig("9", "startNewAlarmDetailActivityForResultByFragment", "com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex", "androidx.fragment.app.Fragment:java.lang.String:java.lang.String:int", "fragment:msgGroupId:alarmId:requestCode", "java.lang.Exception", "void"), 31);
        cameraCoverPathJoinPoint = jp_factory.makeSJP("method-execution", jp_factory.makeMethodSig("9", "getCameraCoverPath", "com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex", "java.lang.String", "channelCode", "java.lang.Exception", "java.lang.String"), 70);
        queryAllJoinPoint = jp_factory.makeSJP("method-execution", jp_factory.makeMethodSig("9", "queryAll", "com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex", "", "", "java.lang.Exception", "java.util.List"), 75);
        queryAllChannelMapsJoinPoint = jp_factory.makeSJP("method-execution", jp_factory.makeMethodSig("9", "queryAllChannelMaps", "com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex", "", "", "java.lang.Exception", "java.util.Map"), 80);
        hasMenuRightJoinPoint = jp_factory.makeSJP("method-execution", jp_factory.makeMethodSig("9", "hasMenuRight", "com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex", "java.lang.String:java.lang.String", "componentKey:moduleKey", "java.lang.Exception", "java.lang.Boolean"), 85);
        userInfoJoinPoint = jp_factory.makeSJP("method-execution", jp_factory.makeMethodSig("9", "getUserInfo", "com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex", "", "", "java.lang.Exception", "com.android.business.entity.UserInfo"), 90);
        // Generic return types are written in erased form, so List<MenuNavBean> appears here as
        // java.util.List.
        checkedMenuNavListJoinPoint = jp_factory.makeSJP("method-execution", jp_factory.makeMethodSig("9", "getCheckedMenuNavList", "com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex", "", "", "", "java.util.List"), 94);
        addCheckedMenuNavJoinPoint = jp_factory.makeSJP("method-execution", jp_factory.makeMethodSig("9", "addCheckedMenuNav", "com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex", "com.hoc.entity.MenuNavBean", "menu", "java.lang.Exception", "void"), 98);
        hasMenuRightByKeyJoinPoint = jp_factory.makeSJP("method-execution", jp_factory.makeMethodSig("9", "hasMenuRightByKey", "com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex", "java.lang.String", "key", "java.lang.Exception", "java.lang.Boolean"), 102);
        // An empty exceptions string matches a method declared without throws, such as
        // isInvalidStatus. Nothing in this class derives these strings from the declarations, so
        // changing a public method's parameters, exceptions or return type means editing its
        // string here by hand.
        invalidStatusJoinPoint = jp_factory.makeSJP("method-execution", jp_factory.makeMethodSig("9", "isInvalidStatus", "com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex", "", "", "", "boolean"), 107);
        registerObserverJoinPoint = jp_factory.makeSJP("method-execution", jp_factory.makeMethodSig("9", "registerObserver", "com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex", "com.hoc.entity.HOCContainerObserver", "observer", "", "void"), 113);
        industryListJoinPoint = jp_factory.makeSJP("method-execution", jp_factory.makeMethodSig("9", "getIndustryList", "com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex", "", "", "java.lang.Exception", "java.util.List"), 35);
        unRegisterObserverJoinPoint = jp_factory.makeSJP("method-execution", jp_factory.makeMethodSig("9", "unRegisterObserver", "com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex", "com.hoc.entity.HOCContainerObserver", "observer", "java.lang.Exception", "void"), 116);
        favoritesChannelJoinPoint = jp_factory.makeSJP("method-execution", jp_factory.makeMethodSig("9", "startFavoritesChannelActivity", "com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex", "java.lang.String:android.content.Context", "folderName:context", "java.lang.Exception", "void"), 40);
        favoritesFolderJoinPoint = jp_factory.makeSJP("method-execution", jp_factory.makeMethodSig("9", "startFavoritesFolderActivity", "com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex", "android.content.Context", "context", "java.lang.Exception", "void"), 44);
        playOnlineJoinPoint = jp_factory.makeSJP("method-execution", jp_factory.makeMethodSig("9", "startPlayOnlineActivity", "com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex", "android.content.Context:java.util.List", "context:list", "java.lang.Exception", "void"), 48);
        playOnlineShareElementJoinPoint = jp_factory.makeSJP("method-execution", jp_factory.makeMethodSig("9", "startPlayOnlineActivityWithShareElementAnim", "com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex", "android.content.Context:java.util.List:android.view.View", "context:list:view", "", "void"), 52);
        playbackModuleKeyJoinPoint = jp_factory.makeSJP("method-execution", jp_factory.makeMethodSig("9", "getPlaybackModuleKey", "com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex", "android.content.Context", "context", "java.lang.Exception", "java.lang.String"), 56);
        scanMainActivityJoinPoint = jp_factory.makeSJP("method-execution", jp_factory.makeMethodSig("9", "startScanMainActivity", "com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex", "android.content.Context", "context", "java.lang.Exception", "void"), 61);
        msgByIdJoinPoint = jp_factory.makeSJP("method-execution", jp_factory.makeMethodSig("9", "getMsgById", "com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex", "android.content.Context", "context", "java.lang.Exception", "void"), 65);

    }

    @AUMethod(key = "com.android.dahua.recentplaymodule.ability.RecentPlayModuleAbility")
    public static String getCameraCoverPath(String channelCode) throws Exception {
        try {
            // The closure array puts channelCode first and the JoinPoint last. A null result
            // passes through as null, and a non-String result raises ClassCastException, which the
            // catch rethrows.
            return (String) AspectRuntime.getInstance().invoke(new GetCameraCoverPathClosure(new Object[]{channelCode, org.aspectj.runtime.reflect.Factory.makeJP(cameraCoverPathJoinPoint, null, null, channelCode)}).linkClosureAndJoinPoint(65536));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // 获取已选的菜单导航
    @AUMethod(key = "com.hoc.container.ability.HOCContainerAbility")
    public static List<MenuNavBean> getCheckedMenuNavList() {
        try {
            // This method is declared without throws Exception, yet sneakyThrow lets a checked
            // exception from invoke escape anyway, so callers cannot rely on the signature alone.
            // The cast is unchecked: a wrong element type shows up only when a caller reads an
            // element.
            return (List<MenuNavBean>) AspectRuntime.getInstance().invoke(new GetCheckedMenuNavListClosure(new Object[]{org.aspectj.runtime.reflect.Factory.makeJP(checkedMenuNavListJoinPoint, null, null)}).linkClosureAndJoinPoint(65536));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // 获取行业列表数据
    @AUMethod(key = "com.talberel.framecomponent.ability.FrameComponentAbility")
    public static List<String> getIndustryList() throws Exception {
        try {
            // This is also an unchecked cast, so the String element type is not verified when the
            // list is returned.
            return (List<String>) AspectRuntime.getInstance().invoke(new GetIndustryListClosure(new Object[]{org.aspectj.runtime.reflect.Factory.makeJP(industryListJoinPoint, null, null)}).linkClosureAndJoinPoint(65536));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @AUMethod(key = "com.android.business.message.ability.MessageModuleAbility")
    public static void getMsgById(Context context) throws Exception {
        try {
            // The value invoke returns is ignored; context is the only argument recorded.
            AspectRuntime.getInstance().invoke(new GetMsgByIdClosure(new Object[]{context, org.aspectj.runtime.reflect.Factory.makeJP(msgByIdJoinPoint, null, null, context)}).linkClosureAndJoinPoint(65536));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @AUMethod(key = "com.android.dahua.dhplaymodule.ability.DHPlayModuleAbility")
    public static String getPlaybackModuleKey(Context context) throws Exception {
        try {
            // This follows the same pattern with context as the single argument, and the result is
            // cast to String.
            return (String) AspectRuntime.getInstance().invoke(new GetPlaybackModuleKeyClosure(new Object[]{context, org.aspectj.runtime.reflect.Factory.makeJP(playbackModuleKeyJoinPoint, null, null, context)}).linkClosureAndJoinPoint(65536));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static UserInfo getUserInfo() throws Exception {
        try {
            // There are no arguments, so the closure array holds only the JoinPoint.
            return (UserInfo) AspectRuntime.getInstance().invoke(new GetUserInfoClosure(new Object[]{org.aspectj.runtime.reflect.Factory.makeJP(userInfoJoinPoint, null, null)}).linkClosureAndJoinPoint(65536));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static Boolean hasMenuRight(String componentKey, String moduleKey) throws Exception {
        try {
            // Uses the two-argument makeJP overload, recording componentKey then moduleKey; the
            // closure array and hasMenuRightBody keep that same order.
            return (Boolean) AspectRuntime.getInstance().invoke(new HasMenuRightClosure(new Object[]{componentKey, moduleKey, org.aspectj.runtime.reflect.Factory.makeJP(hasMenuRightJoinPoint, null, null, componentKey, moduleKey)}).linkClosureAndJoinPoint(65536));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static Boolean hasMenuRightByKey(String key) throws Exception {
        try {
            // The boxed Boolean is returned as it is, so null can reach callers; unboxing it into
            // a boolean at the call site would throw NullPointerException.
            return (Boolean) AspectRuntime.getInstance().invoke(new HasMenuRightByKeyClosure(new Object[]{key, org.aspectj.runtime.reflect.Factory.makeJP(hasMenuRightByKeyJoinPoint, null, null, key)}).linkClosureAndJoinPoint(65536));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
    public static boolean isInvalidStatus() {
        try {
            // Unlike hasMenuRight, this method returns a primitive, so Conversions.booleanValue
            // converts the Object that invoke returns.
            return Conversions.booleanValue(AspectRuntime.getInstance().invoke(new IsInvalidStatusClosure(new Object[]{org.aspectj.runtime.reflect.Factory.makeJP(invalidStatusJoinPoint, null, null)}).linkClosureAndJoinPoint(65536)));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @AUMethod(key = "com.android.dahua.recentplaymodule.ability.RecentPlayModuleAbility")
    public static List<RecentChannel> queryAll() throws Exception {
        try {
            // This is an unchecked cast to List<RecentChannel>; the element types are not checked
            // here.
            return (List<RecentChannel>) AspectRuntime.getInstance().invoke(new QueryAllClosure(new Object[]{org.aspectj.runtime.reflect.Factory.makeJP(queryAllJoinPoint, null, null)}).linkClosureAndJoinPoint(65536));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @AUMethod(key = "com.android.dahua.recentplaymodule.ability.RecentPlayModuleAbility")
    public static Map<Long, List<RecentChannel>> queryAllChannelMaps() throws Exception {
        try {
            // The cast to Map<Long, List<RecentChannel>> is unchecked, so neither the key type nor
            // the value type is verified at this point.
            return (Map<Long, List<RecentChannel>>) AspectRuntime.getInstance().invoke(new QueryAllChannelMapsClosure(new Object[]{org.aspectj.runtime.reflect.Factory.makeJP(queryAllChannelMapsJoinPoint, null, null)}).linkClosureAndJoinPoint(65536));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @AUMethod(key = "com.hoc.container.ability.HOCContainerAbility")
    public static void registerObserver(HOCContainerObserver observer) {
        try {
            // This method is declared without throws, but a checked exception from invoke still
            // escapes through sneakyThrow.
            AspectRuntime.getInstance().invoke(new RegisterObserverClosure(new Object[]{observer, org.aspectj.runtime.reflect.Factory.makeJP(registerObserverJoinPoint, null, null, observer)}).linkClosureAndJoinPoint(65536));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @AUMethod(key = "com.talberel.videoalarmcomponent.ability.VideoAlarmComponentAbility")
    public static void startAlarmDetailActivityForResultByFragment(Fragment fragment, String msgGroupId, String alarmId, int requestCode) throws Exception {
        try {
            // requestCode is boxed with Conversions.intObject because the closure state and the
            // join-point arguments are Object arrays. makeJP's fixed-arity overloads stop at two
            // arguments, so the four arguments go in a separate Object[]. The closure array has
            // five slots, with the JoinPoint last.
            AspectRuntime.getInstance().invoke(new StartAlarmDetailActivityForResultByFragmentClosure(new Object[]{fragment, msgGroupId, alarmId, Conversions.intObject(requestCode), org.aspectj.runtime.reflect.Factory.makeJP(alarmDetailForResultJoinPoint, null, null, new Object[]{fragment, msgGroupId, alarmId, Conversions.intObject(requestCode)})}).linkClosureAndJoinPoint(65536));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @AUMethod(key = "com.talberel.favoritecomponent.ability.FavouriteComponentAbility")
    public static void startFavoritesChannelActivity(String folderName, Context context) throws Exception {
        try {
            AspectRuntime.getInstance().invoke(new StartFavoritesChannelActivityClosure(new Object[]{folderName, context, org.aspectj.runtime.reflect.Factory.makeJP(favoritesChannelJoinPoint, null, null, folderName, context)}).linkClosureAndJoinPoint(65536));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @AUMethod(key = "com.talberel.favoritecomponent.ability.FavouriteComponentAbility")
    public static void startFavoritesFolderActivity(Context context) throws Exception {
        try {
            AspectRuntime.getInstance().invoke(new StartFavoritesFolderActivityClosure(new Object[]{context, org.aspectj.runtime.reflect.Factory.makeJP(favoritesFolderJoinPoint, null, null, context)}).linkClosureAndJoinPoint(65536));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // The name attribute gives startAlarmDetailActivityForResultByFragment, the same name as the
    // Java method above that targets VideoAlarmComponentAbility. The Java name here has to differ,
    // because both methods take identical parameters and Java forbids two such methods in one
    // class.
    @AUMethod(key = "com.talberel.alarm.ability.AlarmComponentAbility", name = "startAlarmDetailActivityForResultByFragment")
    public static void startNewAlarmDetailActivityForResultByFragment(Fragment fragment, String msgGroupId, String alarmId, int requestCode) throws Exception {
        try {
            // Uses newAlarmDetailForResultJoinPoint, so the runtime JoinPoint's signature carries
            // this method's own name rather than the name in the annotation.
            AspectRuntime.getInstance().invoke(new StartNewAlarmDetailActivityForResultByFragmentClosure(new Object[]{fragment, msgGroupId, alarmId, Conversions.intObject(requestCode), org.aspectj.runtime.reflect.Factory.makeJP(newAlarmDetailForResultJoinPoint, null, null, new Object[]{fragment, msgGroupId, alarmId, Conversions.intObject(requestCode)})}).linkClosureAndJoinPoint(65536));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @AUMethod(key = "com.android.dahua.dhplaymodule.ability.DHPlayModuleAbility")
    public static void startPlayOnlineActivity(Context context, List<ChannelInfo> list) throws Exception {
        try {
            // Uses the two-argument makeJP overload, recording context then list.
            AspectRuntime.getInstance().invoke(new StartPlayOnlineActivityClosure(new Object[]{context, list, org.aspectj.runtime.reflect.Factory.makeJP(playOnlineJoinPoint, null, null, context, list)}).linkClosureAndJoinPoint(65536));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @AUMethod(key = "com.android.dahua.dhplaymodule.ability.DHPlayModuleAbility")
    public static void startPlayOnlineActivityWithShareElementAnim(Context context, List<ChannelInfo> list, View view) {
        try {
            // Three arguments exceed makeJP's fixed-arity overloads, so they go in an Object[]
            // like the four-argument alarm methods; the declaration has no throws clause.
            AspectRuntime.getInstance().invoke(new StartPlayOnlineActivityWithShareElementAnimClosure(new Object[]{context, list, view, org.aspectj.runtime.reflect.Factory.makeJP(playOnlineShareElementJoinPoint, null, null, new Object[]{context, list, view})}).linkClosureAndJoinPoint(65536));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @AUMethod(key = "com.talberel.scancode.ability.ScanCodeComponentAbility")
    public static void startScanMainActivity(Context context) throws Exception {
        try {
            // Same single-argument pattern as getMsgById; the void result is dropped.
            AspectRuntime.getInstance().invoke(new StartScanMainActivityClosure(new Object[]{context, org.aspectj.runtime.reflect.Factory.makeJP(scanMainActivityJoinPoint, null, null, context)}).linkClosureAndJoinPoint(65536));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @AUMethod(key = "com.hoc.container.ability.HOCContainerAbility")
    public static void unRegisterObserver(HOCContainerObserver observer) throws Exception {
        try {
            // The observer is the only recorded argument, and the closure array ends with the
            // JoinPoint.
            AspectRuntime.getInstance().invoke(new UnregisterObserverClosure(new Object[]{observer, org.aspectj.runtime.reflect.Factory.makeJP(unRegisterObserverJoinPoint, null, null, observer)}).linkClosureAndJoinPoint(65536));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Each body method mirrors its public method's closure array: the original arguments in order,
    // then the JoinPoint as the last parameter.
    static final void addCheckedMenuNavBody(MenuNavBean bean, org.aspectj.lang.JoinPoint resultCallback) {
    }

    // Returns null, and every other value-returning body here returns null or false, so any other
    // result a public method sees comes from AspectRuntime.invoke and not from these methods.
    static final String getCameraCoverPathBody(String channelCode, org.aspectj.lang.JoinPoint resultCallback) {
        return null;
    }

    static final List getCheckedMenuNavListBody(org.aspectj.lang.JoinPoint resultCallback) {
        return null;
    }

    static final List getIndustryListBody(org.aspectj.lang.JoinPoint resultCallback) {
        return null;
    }

    static final void getMsgByIdBody(Context context, org.aspectj.lang.JoinPoint resultCallback) {
    }

    static final String getPlaybackModuleKeyBody(Context context, org.aspectj.lang.JoinPoint resultCallback) {
        return null;
    }

    static final UserInfo getUserInfoBody(org.aspectj.lang.JoinPoint resultCallback) {
        return null;
    }

    static final Boolean hasMenuRightByKeyBody(String key, org.aspectj.lang.JoinPoint resultCallback) {
        return null;
    }

    static final Boolean hasMenuRightBody(String componentKey, String moduleKey, org.aspectj.lang.JoinPoint resultCallback) {
        return null;
    }

    // The return type is primitive boolean, so this body has no null case; false is its only
    // result.
    static final boolean isInvalidStatusBody(org.aspectj.lang.JoinPoint resultCallback) {
        return false;
    }

    static final Map queryAllChannelMapsBody(org.aspectj.lang.JoinPoint resultCallback) {
        return null;
    }

    static final List queryAllBody(org.aspectj.lang.JoinPoint resultCallback) {
        return null;
    }

    static final void registerObserverBody(HOCContainerObserver observer, org.aspectj.lang.JoinPoint resultCallback) {
    }

    // Takes requestCode as a primitive int, while the public method passes it boxed in the closure
    // array.
    static final void startAlarmDetailActivityForResultByFragmentBody(Fragment fragment, String msgGroupId, String alarmId, int requestCode, org.aspectj.lang.JoinPoint resultCallback) {
    }

    static final void startFavoritesChannelActivityBody(String folderName, Context context, org.aspectj.lang.JoinPoint resultCallback) {
    }

    static final void startFavoritesFolderActivityBody(Context context, org.aspectj.lang.JoinPoint resultCallback) {
    }

    static final void startNewAlarmDetailActivityForResultByFragmentBody(Fragment fragment, String msgGroupId, String alarmId, int requestCode, org.aspectj.lang.JoinPoint resultCallback) {
    }

    // The List parameters are raw: the body signatures drop the ChannelInfo element type that the
    // public methods declare.
    static final void startPlayOnlineActivityWithShareElementAnimBody(Context context, List list, View view, org.aspectj.lang.JoinPoint resultCallback) {
    }

    static final void startPlayOnlineActivityBody(Context context, List list, org.aspectj.lang.JoinPoint resultCallback) {
    }

    static final void startScanMainActivityBody(Context context, org.aspectj.lang.JoinPoint resultCallback) {
    }

    static final void unRegisterObserverBody(HOCContainerObserver observer, org.aspectj.lang.JoinPoint resultCallback) {
    }

    // Rethrows any Throwable without wrapping it. T is inferred as RuntimeException at each call
    // site, so the compiler accepts checked exceptions thrown from methods that do not declare
    // them. The cast to T is unchecked and erased, so no conversion happens at runtime.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The declared RuntimeException result is never produced; it exists only so callers can
        // write throw sneakyThrow(t) and satisfy the compiler's return checks.
        throw (T) t;
    }
}
