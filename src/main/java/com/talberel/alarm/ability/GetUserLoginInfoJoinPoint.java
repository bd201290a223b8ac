/*
 * An AspectJ around closure whose run ignores its arguments and returns proceedGetUserLoginInfo's
 * result for the join point that is its only state element.
 */
package com.talberel.alarm.ability;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetUserLoginInfoJoinPoint extends AroundClosure {
    public GetUserLoginInfoJoinPoint(Object[] args) {
        super(args);
    }

    @Override public Object run(Object[] args) {
        Object[] state = this.state;
        return AlarmComponentAbilityIndex.proceedGetUserLoginInfo((JoinPoint)state[0]);
    }
}
