package com.android.dahua.dhplaymodule.ability;

import com.android.business.entity.RecentChannel;
import com.velvara.ability.annotation.AUMethod;
import com.velvara.ability.annotation.AbilityRetrieve;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;

import aspect.AspectRuntime;

/**
 * What the play module asks of the recent play module: it records the channels played live, and
 * keeps a played window's picture where the channel's cover is kept.
 */
@AbilityRetrieve("com.android.dahua.recentplaymodule.ability.RecentPlayModuleAbility")
public class DHPlayModuleAbilityIndex {
    private static final Factory FACTORY = new Factory("DHPlayModuleAbilityIndex.java", DHPlayModuleAbilityIndex.class);
    private static final JoinPoint.StaticPart ADD_RECENT_CHANNEL = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("9", "addRecentChannel", "com.android.dahua.dhplaymodule.ability.DHPlayModuleAbilityIndex", "com.android.business.entity.RecentChannel", "channel", "java.lang.Exception", "void"), 25);
    private static final JoinPoint.StaticPart ADD_RECENT_CHANNELS = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("9", "addRecentChannels", "com.android.dahua.dhplaymodule.ability.DHPlayModuleAbilityIndex", "java.util.ArrayList", "channels", "java.lang.Exception", "void"), 30);
    private static final JoinPoint.StaticPart GET_CAMERA_COVER_PATH = FACTORY.makeSJP("method-execution", FACTORY.makeMethodSig("9", "getCameraCoverPath", "com.android.dahua.dhplaymodule.ability.DHPlayModuleAbilityIndex", "java.lang.String", "channelId", "java.lang.Exception", "java.lang.String"), 35);

    @AUMethod(key = "com.android.dahua.recentplaymodule.ability.RecentPlayModuleAbility")
    public static void addRecentChannel(RecentChannel channel) throws Exception {
        invoke(Factory.makeJP(ADD_RECENT_CHANNEL, null, null, channel), channel);
    }

    @AUMethod(key = "com.android.dahua.recentplaymodule.ability.RecentPlayModuleAbility")
    public static void addRecentChannels(ArrayList<RecentChannel> channels) throws Exception {
        invoke(Factory.makeJP(ADD_RECENT_CHANNELS, null, null, channels), channels);
    }

    @AUMethod(key = "com.android.dahua.recentplaymodule.ability.RecentPlayModuleAbility")
    public static String getCameraCoverPath(String channelId) throws Exception {
        return (String) invoke(Factory.makeJP(GET_CAMERA_COVER_PATH, null, null, channelId), channelId);
    }

    private static Object invoke(JoinPoint joinPoint, Object arg) throws Exception {
        try {
            return AspectRuntime.getInstance().invoke(new DefaultClosure(new Object[]{arg, joinPoint}).linkClosureAndJoinPoint(65536));
        } catch (Exception | Error e) {
            throw e;
        } catch (Throwable e) {
            throw new Exception(e);
        }
    }

    /**
     * The default body, run when no unit answers the key: nothing is recorded and there is no cover.
     */
    static class DefaultClosure extends AroundClosure {
        DefaultClosure(Object[] state) {
            super(state);
        }

        @Override
        public Object run(Object[] args) {
            return null;
        }
    }
}
