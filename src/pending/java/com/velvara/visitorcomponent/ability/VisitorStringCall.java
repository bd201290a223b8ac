package com.velvara.visitorcomponent.ability;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import abilitycallback.ResultCallback;

public class VisitorStringCall extends AroundClosure {
    public VisitorStringCall(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // State must be packed as two strings, a value for Conversions.b, then the callback.
        return VisitorComponentAbilityIndex.invokeWithStrings((String) state[0], (String) state[1], Conversions.b(state[2]), (ResultCallback) state[3]);
    }
}
