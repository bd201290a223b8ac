/*
 * A lazily created singleton; each initUnit call runs a new ModuleInitializer with the given
 * context and process name, and unInitUnit does nothing.
 */
package com.talberel.mainpagemodule.ability;

import android.content.Context;

import com.velvara.ability.annotation.AbilityUnit;

import init.ModuleInitializer;

@AbilityUnit(provider = "com.talberel.mainpagemodule.ability.MainPageComponentAbilityProvider")
public class MainPageComponentAbility {

    private volatile static MainPageComponentAbility instance;

    public static MainPageComponentAbility getInstance() {
        // Double-checked locking: volatile makes the unlocked check safe, and the locked recheck
        // stops two threads from both constructing an instance.
        if (instance == null) {
            synchronized (MainPageComponentAbility.class) {
                if (instance == null) {
                    instance = new MainPageComponentAbility();
                }
            }
        }
        return instance;
    }


    public void initUnit(Context context, String processName) {
        new ModuleInitializer().init(context, processName);
    }

    public void unInitUnit() {
    }

}
