package com.android.talberel.facehousemodule.ability;

import f.a.b.a.Closure;

import f.a.a.JoinPoint;

public class FaceHouseModuleAbilityIndex$AjcClosure3 extends Closure {
    public FaceHouseModuleAbilityIndex$AjcClosure3(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // state[0] is the join point stored by isPushNotificationEnabled; args is not read.
        return FaceHouseModuleAbilityIndex.isPushNotificationEnabledBody((JoinPoint) state[0]);
    }
}
