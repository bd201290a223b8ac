/*
 * Keeps one process-wide instance of the e-map ability, created on the first getInstance call. Its
 * init and uninit hooks take a context and a parameter string but have empty bodies.
 */
package com.android.business.emap.ability;

import android.content.Context;

import com.velvara.ability.annotation.AbilityUnit;

@AbilityUnit(provider = "com.android.business.emap.ability.EMapModuleAbilityProvider")
public class EMapModuleAbility {

    /**
     * volatile makes a thread that reads a non-null instance outside the lock also see it fully
     * built, which double-checked locking depends on.
     */
    private static volatile EMapModuleAbility instance = null;

    public static EMapModuleAbility getInstance() {
        if (instance == null) {
            synchronized (EMapModuleAbility.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (instance == null) {
                    instance = new EMapModuleAbility();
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
