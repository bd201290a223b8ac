package com.android.talberel.facehousemodule.ability;

import f.a.b.a.Closure;

import f.a.a.JoinPoint;

public class FaceHouseModuleAbilityIndex$AjcClosure1 extends Closure {
    public FaceHouseModuleAbilityIndex$AjcClosure1(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // state[0] is the join point stored by getEnvironmentInfo; args is not read.
        return FaceHouseModuleAbilityIndex.getEnvironmentInfoBody((JoinPoint) state[0]);
    }
}
