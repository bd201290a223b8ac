/*
 * Holds the organisation tree component's ability as one lazily created instance per process, with
 * init and teardown hooks that the unit wrapper calls in its process.
 */
package com.talberel.organiztreecomponent.ability;

import android.content.Context;

import com.velvara.ability.annotation.AbilityUnit;

@AbilityUnit(provider = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbilityProvider")
public class OrganizeTreeComponentAbility {

    /**
     * volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile OrganizeTreeComponentAbility instance = null;

    public static OrganizeTreeComponentAbility getInstance() {
        if (instance == null) {
            synchronized (OrganizeTreeComponentAbility.class) {
                if (instance == null) {
                    instance = new OrganizeTreeComponentAbility();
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
