package com.mm.dss.login.ability;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.lang.JoinPoint;

public class IsGestureLockOpenInvoker extends AroundClosure {
    public IsGestureLockOpenInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The state holds the arguments in declaration order, then the join point.
        return Conversions.booleanObject(LoginModuleAbilityIndex.executeIsGestureLockOpen((JoinPoint) this.state[0]));
    }
}
