/*
 * Closure that passes the host String from state slot 0 and the JoinPoint from slot 1 to
 * executeSetHost, returning null.
 */
package com.mm.dss.login.ability;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;
public class SetHostInvoker extends AroundClosure {
    public SetHostInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        LoginModuleAbilityIndex.executeSetHost((String) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
