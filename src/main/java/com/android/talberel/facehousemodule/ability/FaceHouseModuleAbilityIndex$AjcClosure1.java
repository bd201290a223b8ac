/*
 * Carries the JoinPoint for getEnvironmentInfo in state and, when AspectRuntime runs it, calls
 * getEnvironmentInfoBody with that JoinPoint; the args array is not read.
 */
package com.android.talberel.facehousemodule.ability;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class FaceHouseModuleAbilityIndex$AjcClosure1 extends AroundClosure {
    public FaceHouseModuleAbilityIndex$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return FaceHouseModuleAbilityIndex.getEnvironmentInfoBody((JoinPoint) state[0]);
    }
}
