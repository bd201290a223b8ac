package com.talberel.dhpush.ability;

import android.content.Context;

import com.velvara.ability.interfaces.AbilityUnitInterface;

/**
 * The push module's ability class. The module offers no method to others (its unit answers every
 * call with null), and the application injects it through DHPushModuleProxy, so its lifecycle hooks
 * have nothing to do.
 */
public class DHPushModuleAbility implements AbilityUnitInterface {

    @Override
    public void initUnit(Context context, String processName) {
    }

    @Override
    public void unInitUnit() {
    }
}
