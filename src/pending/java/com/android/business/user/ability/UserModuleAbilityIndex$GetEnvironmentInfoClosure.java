package com.android.business.user.ability;

import joinpoint.ResultCallback;
import org.aspectj.runtime.internal.AroundClosure;

public class UserModuleAbilityIndex$GetEnvironmentInfoClosure extends AroundClosure {
    public UserModuleAbilityIndex$GetEnvironmentInfoClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // There are no arguments, so the join point is the only state entry. The args parameter is
        // ignored.
        return UserModuleAbilityIndex.getEnvironmentInfoBody((ResultCallback)this.state[0]);
    }
}
