/*
 * Exposes addLoginListener as a static entry point tagged for UserModuleAbility. Each call is
 * captured as an AspectJ join point and bundled with the listener into a closure. The closure is
 * handed to AspectRuntime.invoke, and running it calls addLoginListenerImpl.
 */
package com.android.business.group.ability;

import aspect.AspectRuntime;
import com.android.business.entity.LoginListener;
import com.velvara.ability.annotation.AUMethod;
import com.velvara.ability.annotation.AbilityRetrieve;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
@AbilityRetrieve("com.android.business.user.ability.UserModuleAbility")
public class GroupModuleAbilityIndex {
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // ajc$tjp_0 must be set before addLoginListener runs, because makeJP reads it; the static
        // initializer ensures this.
        ajc$preClinit();
    }

    @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
	public static void addLoginListener(LoginListener listener) throws java.lang.Exception {
		try {
			// The two null arguments are the this and target objects, since the method is static;
			// the listener is the only argument recorded.
			JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, (Object)null, (Object)null, listener);
			AspectRuntime registry = AspectRuntime.getInstance();
			Object[] getsFastNativeParams = new Object[2];
			getsFastNativeParams[0] = listener;
			getsFastNativeParams[1] = joinPoint;
			registry.invoke(new GroupModuleAbilityIndex$LoginListenerClosure(getsFastNativeParams).linkClosureAndJoinPoint(65536));
		} catch (java.lang.Throwable $ex) {
			// Any Throwable, checked or not, leaves unchanged; rethrow is declared to return
			// RuntimeException only so that this line can be written as a throw.
			throw rethrow($ex);
		}
	}
	final static void addLoginListenerImpl(LoginListener listener, JoinPoint joinPoint) {}
    private static void ajc$preClinit() {
    	Factory factory = new Factory("GroupModuleAbilityIndex.java", GroupModuleAbilityIndex.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("9", "addLoginListener", "com.android.business.group.ability.GroupModuleAbilityIndex", "com.android.business.entity.LoginListener", "listener", "java.lang.Exception", "void"), 14);
	}

	// 不经包装地重新抛出原始异常
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
