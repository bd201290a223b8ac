/*
 * An AspectJ around closure whose run ignores its arguments and passes the stored type, class and
 * join point to proceedAddTreeConfig.
 */
package com.talberel.alarm.ability;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddTreeConfigJoinPoint extends AroundClosure {
    public AddTreeConfigJoinPoint(Object[] args) {
        super(args);
    }

    @Override public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order must be type, class, join point, which is how addTreeConfig builds it.
        AlarmComponentAbilityIndex.proceedAddTreeConfig((String)state[0],(Class)state[1],(JoinPoint)state[2]);
        return null;
    }
}
