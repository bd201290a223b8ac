/*
 * An AroundClosure whose run ignores its argument and calls getEnvironmentInfoImpl with the
 * JoinPoint stored first in its state array.
 */
package com.talberel.dhpush.ability;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EnvironmentInfoClosure extends AroundClosure {
    public EnvironmentInfoClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] outerState) {
        // 执行被织入方法的原始实现
        return DHPushModuleAbilityIndex.getEnvironmentInfoImpl((JoinPoint) this.state[0]);
    }
}
