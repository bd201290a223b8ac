/*
 * AspectJ around-closure that unpacks its captured state in order as a fragment, a string and a
 * join point. It forwards them to VisitorComponentAbilityIndex.invokeWithBaseFragment and returns
 * null.
 */
package com.velvara.visitorcomponent.ability;

import com.talberel.base.BaseFragment;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class VisitorBaseFragmentCall extends AroundClosure {
    public VisitorBaseFragmentCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        VisitorComponentAbilityIndex.invokeWithBaseFragment((BaseFragment) state[0], (String) state[1], (JoinPoint) state[2]);
        return null;
    }
}
