/*
 * Closure that reads ip and userType from state slots 0 and 1 and the JoinPoint from slot 2, then
 * returns the list from LoginModuleAbilityIndex.executeGetUserInfoFromDbWithIp unchanged.
 */
package com.mm.dss.login.ability;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;
public class GetUserInfoFromDbWithIpInvoker extends AroundClosure {
    public GetUserInfoFromDbWithIpInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return LoginModuleAbilityIndex.executeGetUserInfoFromDbWithIp((String) this.state[0], (String) this.state[1], (JoinPoint) this.state[2]);
    }
}
