/*
 * Closure that passes the gesture String from state slot 0 and the JoinPoint from slot 1 to
 * LoginModuleAbilityIndex.executeSetGesturePswd, returning null.
 */
package com.mm.dss.login.ability;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;
public class SetGesturePswdInvoker extends AroundClosure {
    public SetGesturePswdInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        LoginModuleAbilityIndex.executeSetGesturePswd((String) this.state[0], (JoinPoint) this.state[1]);
        return null;
    }
}
