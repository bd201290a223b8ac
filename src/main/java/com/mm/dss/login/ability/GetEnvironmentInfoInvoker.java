package com.mm.dss.login.ability;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class GetEnvironmentInfoInvoker extends AroundClosure {
    public GetEnvironmentInfoInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The state holds the arguments in declaration order, then the join point.
        return LoginModuleAbilityIndex.executeGetEnvironmentInfo((JoinPoint) this.state[0]);
    }
}
