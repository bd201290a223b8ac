/*
 * An AspectJ around closure for startPlayBackActivityByRecord. run ignores its arguments, passes
 * the stored context, raw record list and join point to the proceed method, and returns null.
 */
package com.talberel.alarm.ability;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

import java.util.List;

public class StartPlayBackActivityJoinPoint extends AroundClosure {
    public StartPlayBackActivityJoinPoint(Object[] args) {
        super(args);
    }

    @Override public Object run(Object[] args) {
        Object[] state = this.state;
        AlarmComponentAbilityIndex.proceedStartPlayBackActivityByRecord((Context)state[0],(List)state[1],(JoinPoint)state[2]);
        return null;
    }
}
