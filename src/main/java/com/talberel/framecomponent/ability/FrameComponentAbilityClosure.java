package com.talberel.framecomponent.ability;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around closure that runs the original no-argument body for its join point.
 */
public class FrameComponentAbilityClosure extends AroundClosure {
    public FrameComponentAbilityClosure(Object[] args) {
        super(args);
    }

    /**
     * Always returns null; state[0], set through the constructor's args, must be the join-point
     * value.
     */
    @Override
    public Object run(Object[] args) {
        Object state[] = this.state;
        FrameComponentAbilityIndex.runNoArgBody((org.aspectj.lang.JoinPoint) state[0]);
        return null;
    }
}
