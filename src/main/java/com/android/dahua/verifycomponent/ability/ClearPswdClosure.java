/*
 * An AspectJ around closure that takes the JoinPoint from state[0] and calls
 * VerifyComponentAbilityIndex.computeClearPswd, which is the body clearPswd proceeds into.
 */
package com.android.dahua.verifycomponent.ability;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

//闭包类代码
public class ClearPswdClosure extends AroundClosure {

    public ClearPswdClosure(Object state[]) {
        super(state);
    }

    @Override
    public Object run(Object args[]) {
        Object[] state = (Object[])this.state;
        return VerifyComponentAbilityIndex.computeClearPswd((JoinPoint) state[0]);
    }
}
