package com.android.dahua.recentplaymodule.ability;

import android.content.Context;

import com.velvara.ability.annotation.AbilityUnit;
import com.velvara.ability.interfaces.AbilityUnitInterface;

/**
 * The recent play module's ability: its methods are those of RecentPlayModuleAbilityProvider,
 * reached through RecentPlayAbility. The store opens on first use, so the lifecycle hooks have
 * nothing to do.
 */
@AbilityUnit(provider = "com.android.dahua.recentplaymodule.ability.RecentPlayModuleAbilityProvider")
public class RecentPlayModuleAbility implements AbilityUnitInterface {

    @Override
    public void initUnit(Context context, String processName) {
    }

    @Override
    public void unInitUnit() {
    }
}
