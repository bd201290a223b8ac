/*
 * Closure that casts state slot 0 to UserDBInfo and slot 1 to JoinPoint and calls
 * LoginModuleAbilityIndex.executeSaveUserToDB with them, returning null.
 */
package com.mm.dss.login.ability;

import com.android.business.entity.UserDBInfo;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;
public class SaveUserToDBInvoker extends AroundClosure {
    public SaveUserToDBInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        LoginModuleAbilityIndex.executeSaveUserToDB((UserDBInfo) this.state[0], (JoinPoint) this.state[1]);
        // null, because the target method is void; saveUserToDB discards it.
        return null;
    }
}
