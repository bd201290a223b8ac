package com.mm.dss.login.ability;

import android.content.Context;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class StartMainActivityInvoker extends AroundClosure {
    public StartMainActivityInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The state holds the arguments in declaration order, then the join point.
        LoginModuleAbilityIndex.executeStartMainActivity((Context) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
