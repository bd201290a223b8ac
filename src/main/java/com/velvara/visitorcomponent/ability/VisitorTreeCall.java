/*
 * AspectJ around-closure that casts its captured state in order as two strings, an
 * OrganizTreeCompleteInterface and a join point. It returns the result of
 * VisitorComponentAbilityIndex.invokeWithTree.
 */
package com.velvara.visitorcomponent.ability;

import com.talberel.bus.OrganizTreeCompleteInterface;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class VisitorTreeCall extends AroundClosure {
    public VisitorTreeCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return VisitorComponentAbilityIndex.invokeWithTree((String) state[0], (String) state[1], (OrganizTreeCompleteInterface) state[2], (JoinPoint) state[3]);
    }
}
