/*
 * AspectJ around-closure that, when run, calls organizTreeFrameFragmentBody with the three values
 * held in its state array.
 */
package com.talberel.videoanalysecomponent.ability;

import com.talberel.bus.OrganizTreeCompleteInterface;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class OrganizTreeFrameFragmentClosure extends AroundClosure {
    public OrganizTreeFrameFragmentClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] objects) {
        // state must hold a String, an OrganizTreeCompleteInterface and a JoinPoint in that order,
        // or a cast throws ClassCastException.
        return VideoAnalyseComponentAbilityIndex.organizTreeFrameFragmentBody((String)this.state[0], (OrganizTreeCompleteInterface)this.state[1], (JoinPoint)this.state[2]);
    }
}
