/*
 * An AspectJ around closure for startVideoViewActivity. run ignores its arguments, passes the
 * stored context, URL string and join point to the proceed method, and returns null.
 */
package com.talberel.alarm.ability;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class StartVideoViewActivityJoinPoint extends AroundClosure {
    public StartVideoViewActivityJoinPoint(Object[] args) {
        super(args);
    }

    @Override public Object run(Object[] args) {
        Object[] state = this.state;
        AlarmComponentAbilityIndex.proceedStartVideoViewActivity((Context)state[0],(String)state[1],(JoinPoint)state[2]);
        return null;
    }
}
