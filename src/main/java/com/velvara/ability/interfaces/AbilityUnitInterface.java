package com.velvara.ability.interfaces;

import android.content.Context;

/**
 * Lifecycle of a module's ability class, called by its unit.
 */
public interface AbilityUnitInterface {
    void initUnit(Context context, String processName);

    void unInitUnit();
}
