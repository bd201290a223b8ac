/*
 * AspectJ around-closure that passes its captured fragment and join point to
 * VisitorComponentAbilityIndex.invokeWithFragment. It boxes the boolean result with
 * Conversions.booleanObject, because run must return an Object.
 */
package com.velvara.visitorcomponent.ability;

import androidx.fragment.app.Fragment;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;

public class VisitorFragmentCall extends AroundClosure {
    public VisitorFragmentCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.booleanObject(VisitorComponentAbilityIndex.invokeWithFragment((Fragment) state[0], (JoinPoint) state[1]));
    }
}
