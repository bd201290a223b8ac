/*
 * Closure for addEventWatcher: run ignores args and passes the PushWatcher in state[0] and the
 * JoinPoint in state[1] to addEventWatcherBody, returning its Boolean.
 */
package com.android.business.user.ability;

import com.talberel.base.common.PushWatcher;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserModuleAbilityIndex$AddEventWatcherClosure extends AroundClosure {
    public UserModuleAbilityIndex$AddEventWatcherClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return UserModuleAbilityIndex.addEventWatcherBody((PushWatcher)state[0], (JoinPoint)state[1]);
    }
}
