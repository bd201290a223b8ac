/*
 * Ability unit whose provider class is named in its annotation; it holds no state, and initUnit
 * and unInitUnit do nothing.
 */
package com.android.business.pec.ability;

import android.content.Context;

import com.velvara.ability.annotation.AbilityUnit;

@AbilityUnit(provider = "com.android.business.pec.ability.PecModuleAbilityProvider")
public class PecModuleAbility {

    /**
     * Lazily built, double-checked singleton; the unit wrapper creates its own instance with new
     * instead of using this one.
     */
    public static PecModuleAbility getInstance() {
        if (instance == null) {
            synchronized (PecModuleAbility.class) {
                if (instance == null) {
                    instance = new PecModuleAbility();
                }
            }
        }
        return instance;
    }

    private static volatile PecModuleAbility instance = null;

    private String getDHServiceKey() {
        return getClass().getName();
    }

    public void initUnit(Context context, String process) {


    }

    public void unInitUnit() {


    }
}
