/*
 * Exposes startLocalFileActivity as an ability method keyed to LocalFileComponentAbility, and
 * sends each call through the AspectJ runtime instead of running its body directly. The static
 * initializer builds the join-point descriptor once. Each call then makes a join point for the
 * context, packs both into a StartLocalFileClosure and hands it to AspectRuntime. The closure's
 * run is what reaches doStartLocalFile.
 */
package com.android.dahua.localfilemodule.ability;

import android.content.Context;

import com.velvara.ability.annotation.AUMethod;
import com.velvara.ability.annotation.AbilityRetrieve;

import aspect.AspectRuntime;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@AbilityRetrieve(value = {"com.talberel.framecomponent.ability.FrameComponentAbility", "com.android.dahua.localfilemodule.ability.LocalFileComponentAbility"})
public class LocalFileComponentAbilityIndex {
    // Set by the static initializer, so it exists before any call to startLocalFileActivity can
    // use it.
    private static JoinPoint.StaticPart startLocalFilePart = null;

    static {
        LocalFileComponentAbilityIndex.initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("LocalFileComponentAbilityIndex.java", LocalFileComponentAbilityIndex.class);
        startLocalFilePart = factory.makeSJP("method-execution", factory.makeMethodSig("9", "startLocalFileActivity", "com.android.dahua.localfilemodule.ability.LocalFileComponentAbilityIndex", "android.content.Context", "context", "java.lang.Exception", "void"), 14);
    }

    @AUMethod(key = "com.android.dahua.localfilemodule.ability.LocalFileComponentAbility")
    public static void startLocalFileActivity(Context context) throws Exception {
        try {
            JoinPoint resultCallback = Factory.makeJP(startLocalFilePart, null, null, context);
            AspectRuntime aspect = AspectRuntime.getInstance();
            // The array order, context first and join point second, is what
            // StartLocalFileClosure.run reads back by index.
            aspect.invoke(new StartLocalFileClosure(new Object[]{context, resultCallback}).linkClosureAndJoinPoint(65536));
        }
        catch (Throwable throwable) {
            // Whatever escapes, checked or not, leaves this method as the same throwable object.
            throw LocalFileComponentAbilityIndex.rethrow(throwable);
        }
    }

    static final void doStartLocalFile(Context context, JoinPoint resultCallback) {
    }

    // Throws the given throwable unchanged through an unchecked generic cast, so no wrapping
    // happens. The RuntimeException return type only lets the caller write throw in front of the
    // call.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        throw (T)throwable;
    }
}
