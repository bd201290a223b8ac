/*
 * Closure for setWebPort: the port arrives boxed in state[0], so run unboxes it with
 * Conversions.intValue before calling setWebPortBody with the JoinPoint from state[1]; it returns
 * null.
 */
package com.android.business.user.ability;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class UserModuleAbilityIndex$SetWebPortClosure extends AroundClosure {
    public UserModuleAbilityIndex$SetWebPortClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UserModuleAbilityIndex.setWebPortBody(Conversions.intValue(state[0]), (JoinPoint)state[1]);
        return null;
    }
}
