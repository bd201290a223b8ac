/*
 * An AspectJ around closure that takes the JoinPoint from state[0], calls
 * VerifyComponentAbilityIndex.computeIsLogin and boxes the boolean result, because run must return
 * an Object.
 */
package com.android.dahua.verifycomponent.ability;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;

//闭包类代码
public class IsLoginClosure extends AroundClosure {

    public IsLoginClosure(Object state[]) {
        super(state);
    }

    @Override
    public Object run(Object args[]) {
        Object[] state = (Object[])this.state;
        return Conversions.booleanObject(VerifyComponentAbilityIndex.computeIsLogin((JoinPoint) state[0]));
    }
}
