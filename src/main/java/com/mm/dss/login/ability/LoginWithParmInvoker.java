package com.mm.dss.login.ability;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.lang.JoinPoint;

public class LoginWithParmInvoker extends AroundClosure {
    public LoginWithParmInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The state holds the arguments in declaration order, then the join point.
        return LoginModuleAbilityIndex.executeLoginWithParm((String) this.state[0], (String) this.state[1], Conversions.intValue(this.state[2]), (JoinPoint) this.state[3]);
    }
}
