package com.mm.dss.login.ability;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class GetCheckedMenuListInvoker extends AroundClosure {
    public GetCheckedMenuListInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The state holds the arguments in declaration order, then the join point.
        return LoginModuleAbilityIndex.executeGetCheckedMenuList((JoinPoint) this.state[0]);
    }
}
