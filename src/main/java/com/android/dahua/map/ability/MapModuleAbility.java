/*
 * Lifecycle target for the map ability: initUnit runs a fresh AbilityInitializer with the given
 * context and process name. A lazily built shared instance is also available through getInstance.
 */
package com.android.dahua.map.ability;

import android.content.Context;

import com.velvara.ability.annotation.AbilityUnit;

/**
 * 产品地图模块 能力仓 单例
 */
@AbilityUnit(provider = "com.android.dahua.map.ability.MapModuleAbilityProvider")

public class MapModuleAbility {

    private static volatile MapModuleAbility instance;

    public static MapModuleAbility getInstance() {
        // Double-checked locking; the volatile field makes the instance written inside the lock
        // visible to threads that never enter it.
        if (instance == null) {
            synchronized (MapModuleAbility.class) {
                if (instance == null) {
                    instance = new MapModuleAbility();
                }
            }
        }

        return instance;
    }

    public void initUnit(Context context, String processName) {
        new initializer.AbilityInitializer().init(context, processName);
    }


    public void unInitUnit() {

    }

}
