package com.mm.dss.login.ability;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class InitAgreementInvoker extends AroundClosure {
    public InitAgreementInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The state holds the arguments in declaration order, then the join point.
        LoginModuleAbilityIndex.executeInitAgreement((JoinPoint) this.state[0]);
        return null;
    }
}
