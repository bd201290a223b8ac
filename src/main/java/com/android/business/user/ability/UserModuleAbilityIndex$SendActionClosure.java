/*
 * Closure for sendAction: run hands the NotifyAction in state[0] and the JoinPoint in state[1] to
 * sendActionBody and returns null; the args parameter is not used.
 */
package com.android.business.user.ability;

import com.hoc.entity.NotifyAction;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserModuleAbilityIndex$SendActionClosure extends AroundClosure {
    public UserModuleAbilityIndex$SendActionClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UserModuleAbilityIndex.sendActionBody((NotifyAction)state[0], (JoinPoint)state[1]);
        return null;
    }
}
