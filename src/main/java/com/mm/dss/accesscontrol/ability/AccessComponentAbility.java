/*
 * Singleton ability whose initUnit runs the access-control initializer and then registers
 * AlarmDoorAdapterChild for the "ALARMDOOR" tree type through the index's addTreeFactory;
 * @AbilityUnit names the provider that holds the registered methods.
 */
package com.mm.dss.accesscontrol.ability;

import android.content.Context;

import com.velvara.ability.annotation.AbilityUnit;
import com.mm.dss.accesscontrol.AlarmDoorAdapterChild;

import setup.AccessControlInitializer;

@AbilityUnit(provider = "com.mm.dss.accesscontrol.ability.AccessComponentAbilityProvider")
public class AccessComponentAbility {

    private static volatile AccessComponentAbility instance = null;

    public static AccessComponentAbility getInstance() {
        // Double-checked locking: the volatile field lets other threads see only a fully built
        // instance.
        if (instance == null) {
            synchronized (AccessComponentAbility.class) {
                if (instance == null) {
                    instance = new AccessComponentAbility();
                }
            }
        }
        return instance;
    }

    public void initUnit(Context context, String loadUrl) {
        new AccessControlInitializer().init(context, loadUrl);

        AccessComponentAbilityIndex.addTreeFactory("ALARMDOOR", AlarmDoorAdapterChild.class);
    }

    public void unInitUnit() {
    }
}
