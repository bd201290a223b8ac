/*
 * Closure whose run ignores its own args parameter, casts state slots 0 to 2 to the ip, name and
 * userType Strings and slot 3 to the JoinPoint, and passes them on to
 * LoginModuleAbilityIndex.executeGetUserInfoFromDBWithIpName.
 */
package com.mm.dss.login.ability;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;
public class GetUserInfoFromDBWithIpNameInvoker extends AroundClosure {
    public GetUserInfoFromDBWithIpNameInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return LoginModuleAbilityIndex.executeGetUserInfoFromDBWithIpName((String) this.state[0], (String) this.state[1], (String) this.state[2], (JoinPoint) this.state[3]);
    }
}
