/*
 * Closure for startVerifyActivityForResult, whose state is {Activity, verifyType, requestCode,
 * JoinPoint}. run unboxes the two ints with Conversions.intValue, ignores args, calls the body and
 * returns null. The caller must store the values in exactly this index order.
 */
package com.android.business.user.ability;

import android.app.Activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class UserModuleAbilityIndex$StartVerifyActivityForResultClosure extends AroundClosure {
    public UserModuleAbilityIndex$StartVerifyActivityForResultClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        UserModuleAbilityIndex.startVerifyActivityForResultBody((Activity)state[0], Conversions.intValue(state[1]), Conversions.intValue(state[2]), (JoinPoint)state[3]);
        return null;
    }
}
