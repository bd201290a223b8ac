/*
 * An AspectJ around closure that reads the JoinPoint from state[0] and calls
 * RecentPlayModuleAbilityIndex.computeUserInfo, which is the body getUserInfo proceeds into.
 */
package com.android.dahua.recentplaymodule.ability;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

//闭包类代码
public class GetUserInfoClosure extends AroundClosure {

    public GetUserInfoClosure(Object state[]) {
        super(state);
    }

    @Override
    public Object run(Object args[]) {
        Object[] state = (Object[])this.state;
        return RecentPlayModuleAbilityIndex.computeUserInfo((JoinPoint) state[0]);
    }
}
