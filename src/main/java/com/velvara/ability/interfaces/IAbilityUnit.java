package com.velvara.ability.interfaces;

import android.content.Context;

import java.util.List;

import abilitymodel.AbilityResult;
import abilitymodel.ParamValue;

/**
 * A module's entry in the ability router (the generated *$$AUImpl classes). AbilityRouter finds
 * the units through ServiceLoader, registers and initialises them, and routes calls by
 * getAbilityKey().
 */
public interface IAbilityUnit {
    /**
     * Registers the unit's methods (through its transfer) with the router.
     */
    void registerUnit(Context context);

    void initUnit(Context context, String processName);

    void unInitUnit();

    /**
     * Calls the unit's method with the given arguments. The provider's exceptions pass through.
     */
    AbilityResult onInvokeMethod(String methodName, List<ParamValue> params) throws Exception;

    /**
     * The full name of the module's ability class.
     */
    String getAbilityKey();
}
