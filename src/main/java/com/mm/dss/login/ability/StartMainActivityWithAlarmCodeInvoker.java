package com.mm.dss.login.ability;

import android.content.Context;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.lang.JoinPoint;

public class StartMainActivityWithAlarmCodeInvoker extends AroundClosure {
    public StartMainActivityWithAlarmCodeInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The state holds the arguments in declaration order, then the join point.
        LoginModuleAbilityIndex.executeStartMainActivityWithAlarmCode((Context) this.state[0], (String) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
