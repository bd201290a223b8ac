/*
 * Closure for refreshPltMenuList: run casts state[0] to a raw List and state[1] to JoinPoint,
 * calls refreshPltMenuListBody, and returns null since the body returns nothing.
 */
package com.android.business.user.ability;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserModuleAbilityIndex$RefreshPltMenuListClosure extends AroundClosure {
    public UserModuleAbilityIndex$RefreshPltMenuListClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UserModuleAbilityIndex.refreshPltMenuListBody((List)state[0], (JoinPoint)state[1]);
        return null;
    }
}
