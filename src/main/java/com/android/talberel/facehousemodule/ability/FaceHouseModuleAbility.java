/*
 * Ability unit tied by the AbilityUnit annotation to the named provider; getInstance lazily builds
 * one shared instance, and initUnit and unInitUnit take the lifecycle calls that
 * FaceHouseModuleAbility$$AUImpl forwards to its own instance.
 */
package com.android.talberel.facehousemodule.ability;

import android.content.Context;

import com.velvara.ability.annotation.AbilityUnit;
import com.velvara.ability.interfaces.AbilityUnitInterface;

@AbilityUnit(provider = "com.android.talberel.facehousemodule.ability.FaceHouseModuleAbilityProvider")
public class FaceHouseModuleAbility implements AbilityUnitInterface {

    /**
     * volatile makes the double-checked locking in getInstance hold: a thread cannot see a
     * non-null reference before the constructor's writes are visible to it.
     */
    private static volatile FaceHouseModuleAbility instance;

    public static FaceHouseModuleAbility getInstance() {
        if (instance == null) {
            synchronized (FaceHouseModuleAbility.class) {
                if (instance == null) {
                    instance = new FaceHouseModuleAbility();
                }
            }
        }
        return instance;
    }

    @Override
    public void initUnit(Context context, String s) {

    }

    @Override
    public void unInitUnit() {
    }

    private String getDHServiceKey() {
        return FaceHouseModuleAbility.class.getName();
    }
}
