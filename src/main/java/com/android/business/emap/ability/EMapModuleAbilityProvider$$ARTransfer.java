/*
 * Turns string method keys into calls on an EMapModuleAbilityProvider and describes each method's
 * parameter signature to an ability invoker. invokeMethod picks the handler by exact key match.
 * The handler unpacks the first parameter as a String channel id, queries the provider and wraps
 * the point in a result with code 200. registerMethod creates the AbilityInvokerImpl and stores it
 * in mRegister before reg_getPositionByChannelId reads it, so that order must be kept.
 */
package com.android.business.emap.ability;

import android.content.Context;

import app.callback.ItemFilter;

import com.velvara.ability.interfaces.IAbilityUnit;

import java.util.ArrayList;
import java.util.List;

import abilitymodel.AbilityResult;
import abilitymodel.ParamValue;
import invoker.AbilityInvokerImpl;

public class EMapModuleAbilityProvider$$ARTransfer {
    private ItemFilter mRegister;
    private EMapModuleAbilityProvider mProvider;

    public EMapModuleAbilityProvider$$ARTransfer() {
        mProvider = new EMapModuleAbilityProvider();
    }

    /**
     * Calls equals on method, so a null key throws NullPointerException.
     */
    public AbilityResult invokeMethod(String method, List<ParamValue> params)
            throws Exception {
        if (method.equals("getPositionByChannelId")) {
            return invoke_getPositionByChannelId(params);
        }
        // Unknown keys return an unsupported result instead of throwing.
        return AbilityResult.unsupported();
    }

    public AbilityResult invoke_getPositionByChannelId(
            List<ParamValue> params) throws Exception {
        AbilityResult result = new AbilityResult();
        ParamValue pv;
        pv = new ParamValue();
        pv.setType("DT_Object");
        pv.setClassName("com.android.business.entity.emap.EMapChannelPoint");
        // An empty params list throws IndexOutOfBoundsException and a non-String value throws
        // ClassCastException; exceptions from the provider propagate to the caller.
        pv.setValue(mProvider
                .getPositionByChannelId((String) params.get(0).getValue()));
        result.setReturnValue(pv);

        result.setCode(200);
        return result;
    }

    private void reg_getPositionByChannelId() {
        List<ParamValue> paramValues = new ArrayList<ParamValue>();

        ParamValue pv0 = new ParamValue();
        pv0.setType("DT_Object");
        pv0.setClassName("java.lang.String");
        paramValues.add(pv0);

        try {
            // Failures here are printed and swallowed, so registerMethod still returns normally.
            mRegister.matches("getPositionByChannelId", paramValues);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    public void registerMethod(Context context, IAbilityUnit unit) {

        AbilityInvokerImpl abilityInvoker = new AbilityInvokerImpl(context,
                unit);
        abilityInvoker.init();
        mRegister = abilityInvoker;

        reg_getPositionByChannelId();

    }

}
