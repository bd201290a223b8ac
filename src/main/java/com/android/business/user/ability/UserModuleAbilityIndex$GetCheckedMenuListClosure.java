/*
 * Closure for getCheckedMenuList, whose state holds only the JoinPoint at index 0; run ignores
 * args and returns the raw List from getCheckedMenuListBody.
 */
package com.android.business.user.ability;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserModuleAbilityIndex$GetCheckedMenuListClosure extends AroundClosure {
    public UserModuleAbilityIndex$GetCheckedMenuListClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return UserModuleAbilityIndex.getCheckedMenuListBody((JoinPoint)this.state[0]);
    }
}
