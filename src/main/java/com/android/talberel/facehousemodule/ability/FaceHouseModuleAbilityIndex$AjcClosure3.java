/*
 * Carries the JoinPoint for isPushNotificationEnabled in state and, when AspectRuntime runs it,
 * calls isPushNotificationEnabledBody with that JoinPoint; args is not read.
 */
package com.android.talberel.facehousemodule.ability;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class FaceHouseModuleAbilityIndex$AjcClosure3 extends AroundClosure {
    public FaceHouseModuleAbilityIndex$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return FaceHouseModuleAbilityIndex.isPushNotificationEnabledBody((JoinPoint) state[0]);
    }
}
