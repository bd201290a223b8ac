/*
 * Closure that passes the imei String from state slot 0 and the JoinPoint from slot 1 to
 * executeSetIMEI, returning null.
 */
package com.mm.dss.login.ability;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;
public class SetIMEIInvoker extends AroundClosure {
    public SetIMEIInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        LoginModuleAbilityIndex.executeSetIMEI((String) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
