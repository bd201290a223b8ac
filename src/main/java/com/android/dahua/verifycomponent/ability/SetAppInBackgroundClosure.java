/*
 * An AspectJ around closure for setAppInBackground. It unboxes the flag from state[0], passes it
 * with the JoinPoint from state[1] to computeSetAppInBackground, and returns null because that
 * method is void.
 */
package com.android.dahua.verifycomponent.ability;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;

//闭包类代码
public class SetAppInBackgroundClosure extends AroundClosure {

    public SetAppInBackgroundClosure(Object state[]) {
        super(state);
    }

    @Override
    public Object run(Object args[]) {
        Object[] state = (Object[])this.state;
        VerifyComponentAbilityIndex.computeSetAppInBackground(Conversions.booleanValue(state[0]), (JoinPoint) state[1]);
        return null;
    }
}
