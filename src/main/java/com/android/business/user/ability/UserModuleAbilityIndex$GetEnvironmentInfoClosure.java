/*
 * Closure for getEnvironmentInfo: state[0] is the JoinPoint and the only captured value, and run
 * returns getEnvironmentInfoBody's EnvironmentInfo, ignoring args.
 */
package com.android.business.user.ability;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserModuleAbilityIndex$GetEnvironmentInfoClosure extends AroundClosure {
    public UserModuleAbilityIndex$GetEnvironmentInfoClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return UserModuleAbilityIndex.getEnvironmentInfoBody((JoinPoint)this.state[0]);
    }
}
