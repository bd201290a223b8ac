/*
 * Holds the scheme ability unit, whose annotation names SchemeModuleAbilityProvider as its
 * provider; its lifecycle hooks do nothing.
 */
package com.android.business.scheme.ability;

import android.content.Context;

import com.velvara.ability.annotation.AbilityUnit;

@AbilityUnit(provider = "com.android.business.scheme.ability.SchemeModuleAbilityProvider")
public class SchemeModuleAbility{

    private volatile static SchemeModuleAbility instance;

    private String getDHServiceKey(){
        return this.getClass().getName();
    }

    /**
     * Lazy double-checked singleton; because the field is volatile, other threads see the fully
     * built instance.
     */
    public static SchemeModuleAbility getInstance() {
        if (instance == null) {
            synchronized (SchemeModuleAbility.class) {
                if (instance == null) {
                    instance = new SchemeModuleAbility();
                }
            }
        }
        return instance;
    }

    public void initUnit(Context context, String activityKey) {

    }


    public void unInitUnit() {

    }
}
