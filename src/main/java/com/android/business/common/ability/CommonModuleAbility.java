/*
 * Ability class the router reads through its annotation, which names CommonModuleAbilityProvider
 * as the source of its methods. Its init and uninit hooks do nothing. getInstance builds one
 * instance lazily with double-checked locking. The field is volatile so other threads see the
 * object fully built.
 */
package com.android.business.common.ability;

import android.content.Context;

import com.velvara.ability.annotation.AbilityUnit;

@AbilityUnit(provider = "com.android.business.common.ability.CommonModuleAbilityProvider")
public class CommonModuleAbility {

    private static volatile CommonModuleAbility instance = null;

    public static CommonModuleAbility getInstance() {
        if (instance == null) {
            synchronized (CommonModuleAbility.class) {
                if (instance == null) {
                    instance = new CommonModuleAbility();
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
