/*
 * Closure for setPlatform: run passes the platform String from state[0] and the JoinPoint from
 * state[1] to setPlatformBody, ignoring args, and returns null.
 */
package com.android.business.user.ability;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserModuleAbilityIndex$SetPlatformClosure extends AroundClosure {
    public UserModuleAbilityIndex$SetPlatformClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UserModuleAbilityIndex.setPlatformBody((String)state[0], (JoinPoint)state[1]);
        return null;
    }
}
