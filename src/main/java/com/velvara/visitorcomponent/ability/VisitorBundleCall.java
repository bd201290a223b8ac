/*
 * AspectJ around-closure whose run ignores its arguments. It casts the captured state in order as
 * Bundle, OrganizTreeCompleteInterface and JoinPoint, and returns the result of
 * VisitorComponentAbilityIndex.invokeWithBundle.
 */
package com.velvara.visitorcomponent.ability;

import android.os.Bundle;

import com.talberel.bus.OrganizTreeCompleteInterface;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class VisitorBundleCall extends AroundClosure {
    public VisitorBundleCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return VisitorComponentAbilityIndex.invokeWithBundle((Bundle) state[0], (OrganizTreeCompleteInterface) state[1], (JoinPoint) state[2]);
    }
}
