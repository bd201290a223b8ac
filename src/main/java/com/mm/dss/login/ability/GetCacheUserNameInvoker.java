/*
 * Closure that ignores its run arguments, reads a Context from state slot 0 and a JoinPoint from
 * slot 1, and returns whatever LoginModuleAbilityIndex.executeGetCacheUserName gives back.
 */
package com.mm.dss.login.ability;

import android.content.Context;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;
public class GetCacheUserNameInvoker extends AroundClosure {
    public GetCacheUserNameInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        return LoginModuleAbilityIndex.executeGetCacheUserName((Context) this.state[0], (JoinPoint) this.state[1]);
    }
}
