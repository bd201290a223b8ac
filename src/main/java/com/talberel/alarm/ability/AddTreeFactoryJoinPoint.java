/*
 * An AspectJ around closure whose run ignores its arguments and passes the stored type, adapter
 * class and join point to proceedAddTreeFactory.
 */
package com.talberel.alarm.ability;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AddTreeFactoryJoinPoint extends AroundClosure {
    public AddTreeFactoryJoinPoint(Object[] args) {
        super(args);
    }

    @Override public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order must be type, class, join point, which is how addTreeFactory builds it.
        AlarmComponentAbilityIndex.proceedAddTreeFactory((String)state[0],(Class)state[1],(JoinPoint)state[2]);
        return null;
    }
}
