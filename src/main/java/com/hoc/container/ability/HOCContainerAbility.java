/*
 * The ability unit of the menu-nav container. Its lifecycle hooks do nothing, and its annotation
 * names HOCContainerAbilityProvider as the class that supplies its methods.
 */
package com.hoc.container.ability;

import android.content.Context;

import com.velvara.ability.annotation.AbilityUnit;

@AbilityUnit(provider = "com.hoc.container.ability.HOCContainerAbilityProvider")
public class HOCContainerAbility {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile HOCContainerAbility instance = null;

    public static HOCContainerAbility getInstance() {
        if (instance == null) {
            synchronized (HOCContainerAbility.class) {
                if (instance == null) {
                    instance = new HOCContainerAbility();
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
