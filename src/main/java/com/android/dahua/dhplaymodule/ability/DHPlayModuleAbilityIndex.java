/*
 * Lets the play module call three other modules' abilities by key rather than by referring to
 * their classes: each static method is tagged with the ability key it needs, and @AbilityRetrieve
 * lists those keys. A static initializer builds one JoinPoint.StaticPart per method with an
 * aspectj Factory. Each method passes its part and argument to AspectRuntime.route and casts the
 * result to its declared type. Class initialization makes the parts exist before any method runs.
 */
package com.android.dahua.dhplaymodule.ability;

import com.android.business.entity.RecentChannel;
import com.talberel.base.BaseFragment;
import com.velvara.ability.annotation.AUMethod;
import com.velvara.ability.annotation.AbilityRetrieve;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;

import aspect.AspectRuntime;

// 该类为AU产生的注册表类，记录了调用的Ability
@AbilityRetrieve({
        "com.talberel.alarm.ability.AlarmComponentAbility",
        "com.android.dahua.map.ability.MapModuleAbility",
        "com.android.dahua.recentplaymodule.ability.RecentPlayModuleAbility",
})
public class DHPlayModuleAbilityIndex {

    // This class's own name, given as the declaring type of every method signature built below.
    private static final String CLASS = "com.android.dahua.dhplaymodule.ability.DHPlayModuleAbilityIndex";

    private static JoinPoint.StaticPart alarmBriefJoinPoint;
    private static JoinPoint.StaticPart mapBriefJoinPoint;
    private static JoinPoint.StaticPart addRecentChannelJoinPoint;
    private static JoinPoint.StaticPart addRecentChannelsJoinPoint;
    private static JoinPoint.StaticPart cameraCoverPathJoinPoint;

    static {
        Factory factory = new Factory("DHPlayModuleAbilityIndex.java", DHPlayModuleAbilityIndex.class);
        // Each signature repeats its method's name, parameter type and name, exception type and
        // return type as strings; changing a method without changing its entry leaves the two out
        // of step.
        alarmBriefJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getAlarmBriefInfoFragment", CLASS, "java.lang.String", "channelId", "java.lang.Exception", "com.talberel.base.BaseFragment"), 30);
        mapBriefJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getMapBriefFragment", CLASS, "java.lang.String", "channelId", "java.lang.Exception", "com.talberel.base.BaseFragment"), 35);
        addRecentChannelJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "addRecentChannel", CLASS, "com.android.business.entity.RecentChannel", "channel", "java.lang.Exception", "void"), 40);
        addRecentChannelsJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "addRecentChannels", CLASS, "java.util.ArrayList", "channels", "java.lang.Exception", "void"), 45);
        cameraCoverPathJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getCameraCoverPath", CLASS, "java.lang.String", "channelId", "java.lang.Exception", "java.lang.String"), 50);
    }

    // 通道的最新报警简报
    @AUMethod(key = "com.talberel.alarm.ability.AlarmComponentAbility")
    public static BaseFragment getAlarmBriefInfoFragment(String channelId) throws Exception {
        // A routed answer that is not a BaseFragment fails here with ClassCastException; a null
        // answer passes the cast as null.
        return (BaseFragment) AspectRuntime.route(alarmBriefJoinPoint, channelId);
    }

    // 通道在地图上的位置
    @AUMethod(key = "com.android.dahua.map.ability.MapModuleAbility")
    public static BaseFragment getMapBriefFragment(String channelId) throws Exception {
        return (BaseFragment) AspectRuntime.route(mapBriefJoinPoint, channelId);
    }

    // 记录实时预览的通道
    @AUMethod(key = "com.android.dahua.recentplaymodule.ability.RecentPlayModuleAbility")
    public static void addRecentChannel(RecentChannel channel) throws Exception {
        // Returns nothing; whatever the route answers is dropped.
        AspectRuntime.route(addRecentChannelJoinPoint, channel);
    }

    // 记录一起预览的通道
    @AUMethod(key = "com.android.dahua.recentplaymodule.ability.RecentPlayModuleAbility")
    public static void addRecentChannels(ArrayList<RecentChannel> channels) throws Exception {
        // Takes an ArrayList, matching the java.util.ArrayList parameter type written in its
        // signature entry.
        AspectRuntime.route(addRecentChannelsJoinPoint, channels);
    }

    // 通道封面的保存路径
    @AUMethod(key = "com.android.dahua.recentplaymodule.ability.RecentPlayModuleAbility")
    public static String getCameraCoverPath(String channelId) throws Exception {
        return (String) AspectRuntime.route(cameraCoverPathJoinPoint, channelId);
    }
}
