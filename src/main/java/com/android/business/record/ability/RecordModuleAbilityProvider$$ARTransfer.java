package com.android.business.record.ability;

import android.content.Context;

import com.velvara.ability.interfaces.IAbilityUnit;

import java.util.List;

import abilitymodel.AbilityResult;
import abilitymodel.ParamValue;
import transfer.AbilityTransfer;

/**
 * The record unit's transfer: registers the provider's methods and calls them by name.
 */
public class RecordModuleAbilityProvider$$ARTransfer extends AbilityTransfer {

    public void registerMethod(Context context, IAbilityUnit unit) {
        register(context, unit);
    }

    public AbilityResult invokeMethod(String methodName, List<ParamValue> params) throws Exception {
        return invoke(methodName, params);
    }
}
