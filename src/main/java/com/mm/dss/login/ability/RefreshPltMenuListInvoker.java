package com.mm.dss.login.ability;

import java.util.List;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class RefreshPltMenuListInvoker extends AroundClosure {
    public RefreshPltMenuListInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The state holds the arguments in declaration order, then the join point.
        LoginModuleAbilityIndex.executeRefreshPltMenuList((List) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
