/*
 * Holds a PushWatcher and its JoinPoint for addEventWatcher; run reads them from state indexes 0
 * and 1, the order FaceHouseModuleAbilityIndex stores them, and passes both to
 * addEventWatcherBody.
 */
package com.android.talberel.facehousemodule.ability;

import com.talberel.base.common.PushWatcher;

import org.aspectj.runtime.internal.AroundClosure;

import org.aspectj.lang.JoinPoint;

public class FaceHouseModuleAbilityIndex$AjcClosure5 extends AroundClosure {
    public FaceHouseModuleAbilityIndex$AjcClosure5(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {

        Object[] state = this.state;

        return FaceHouseModuleAbilityIndex.addEventWatcherBody((PushWatcher) state[0], (JoinPoint) state[1]);
    }
}
