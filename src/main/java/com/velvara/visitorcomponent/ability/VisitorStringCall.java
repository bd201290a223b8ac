/*
 * AspectJ around-closure that reads its captured state as two strings, a boxed boolean unwrapped
 * with Conversions.booleanValue, and a join point. It returns the result of
 * VisitorComponentAbilityIndex.invokeWithStrings.
 */
package com.velvara.visitorcomponent.ability;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;

public class VisitorStringCall extends AroundClosure {
    public VisitorStringCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return VisitorComponentAbilityIndex.invokeWithStrings((String) state[0], (String) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]);
    }
}
