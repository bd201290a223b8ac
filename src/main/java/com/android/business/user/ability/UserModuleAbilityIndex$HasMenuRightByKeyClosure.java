/*
 * Closure for hasMenuRightByKey: run reads the key from state[0] and the JoinPoint from state[1].
 * It boxes the body's primitive boolean with Conversions.booleanObject because run must return
 * Object.
 */
package com.android.business.user.ability;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class UserModuleAbilityIndex$HasMenuRightByKeyClosure extends AroundClosure {
    public UserModuleAbilityIndex$HasMenuRightByKeyClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.booleanObject(UserModuleAbilityIndex.hasMenuRightByKeyBody((String)state[0], (JoinPoint)state[1]));
    }
}
