/*
 * An AspectJ around closure for getOrganizTreeFrameFragmentWithMessageType. run ignores its
 * arguments, casts state 0 to 3 to tree type, message type, completion interface and join point,
 * and returns the proceed method's fragment.
 */
package com.talberel.alarm.ability;

import com.talberel.bus.OrganizTreeCompleteInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OrganizTreeFrameFragmentJoinPoint extends AroundClosure {
    public OrganizTreeFrameFragmentJoinPoint(Object[] args) {
        super(args);
    }

    @Override public Object run(Object[] args) {
        Object[] state = this.state;
        return AlarmComponentAbilityIndex.proceedGetOrganizTreeFrameFragmentWithMessageType((String)state[0],(String)state[1],(OrganizTreeCompleteInterface)state[2],(JoinPoint)state[3]);
    }
}
