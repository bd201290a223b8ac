/*
 * Closure for addMsg: run ignores args, passes the String in state[0] and the JoinPoint in
 * state[1] to addMsgBody, and returns null because the body is void.
 */
package com.android.business.user.ability;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserModuleAbilityIndex$AddMsgClosure extends AroundClosure {
    public UserModuleAbilityIndex$AddMsgClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UserModuleAbilityIndex.addMsgBody((String)state[0], (JoinPoint)state[1]);
        return null;
    }
}
