/*
 * Carries the arguments of one getOrganizTreeFrameFragmentNew call to its around-body.
 */
package com.talberel.passengerflowcomponent.ability;

import com.talberel.bus.OrganizTreeCompleteInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure of DorreVioComponentAbilityIndex.getOrganizTreeFrameFragmentNew: type, default type,
 * listener, join point.
 */
public class DorreVioTreeClosure extends AroundClosure {
    public DorreVioTreeClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Reads the captured state rather than the args parameter, so the body runs with the
        // values packed when the closure was built.
        return DorreVioComponentAbilityIndex.getOrganizTreeFrameFragmentNew_aroundBody((String) state[0], (String) state[1], (OrganizTreeCompleteInterface) state[2], (JoinPoint) state[3]);
    }
}
