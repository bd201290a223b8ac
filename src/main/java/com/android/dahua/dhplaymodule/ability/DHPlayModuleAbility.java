/*
 * Singleton play module ability with empty init and uninit hooks, driven by
 * DHPlayModuleAbility$$AUImpl; its annotation names DHPlayModuleAbilityProvider as the class
 * holding the callable methods.
 */
package com.android.dahua.dhplaymodule.ability;

import android.content.Context;

import com.velvara.ability.annotation.AbilityUnit;

@AbilityUnit(provider = "com.android.dahua.dhplaymodule.ability.DHPlayModuleAbilityProvider")
public class DHPlayModuleAbility {

    /**
     * Volatile so the double-checked getInstance never publishes a partly built instance.
     */
    private static volatile DHPlayModuleAbility instance = null;

    public static DHPlayModuleAbility getInstance() {
        if (instance == null) {
            synchronized (DHPlayModuleAbility.class) {
                if (instance == null) {
                    instance = new DHPlayModuleAbility();
                }
            }
        }
        return instance;
    }

    public void initUnit(Context context, String param) {
    }

    public void unInitUnit() {
    }
}
