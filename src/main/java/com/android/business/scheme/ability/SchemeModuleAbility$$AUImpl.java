/*
 * Adapts SchemeModuleAbility to the ability router's unit interface: it creates the ability and
 * its method transfer, then forwards lifecycle calls and method invocations to them. Every
 * lifecycle step repeats the same process check, so the unit acts only in the process it is bound
 * to. Invocations skip the check and go straight to the transfer by name.
 */
package com.android.business.scheme.ability;

import android.content.Context;
import android.text.TextUtils;

import com.google.auto.service.AutoService;

import java.util.List;

import abilitymodel.AbilityResult;
import abilitymodel.ParamValue;

@AutoService(com.velvara.ability.interfaces.IAbilityUnit.class)
public class SchemeModuleAbility$$AUImpl implements com.velvara.ability.interfaces.IAbilityUnit {

    private static final String mProcess = "";
    private SchemeModuleAbility mAbility;
    private SchemeModuleAbilityProvider$$ARTransfer mTransfer;

    public SchemeModuleAbility$$AUImpl(){
        // The ability and the transfer are created only when this check passes; otherwise both
        // fields stay null.
        if ((TextUtils.isEmpty(mProcess) && com.velvara.ability.AbilityRouter.isCurProcess()) || com.velvara.ability.AbilityRouter.isProcess(mProcess)) {
            mAbility = new SchemeModuleAbility();
            mTransfer = new SchemeModuleAbilityProvider$$ARTransfer();
        }
    }

    @Override
    public void initUnit(Context context, String s) {
        if ((TextUtils.isEmpty(mProcess) && com.velvara.ability.AbilityRouter.isCurProcess()) || com.velvara.ability.AbilityRouter.isProcess(mProcess)) {
            mAbility.initUnit(context, s);
        }
    }

    @Override
    public AbilityResult onInvokeMethod(String methodName, List<ParamValue> params) throws Exception {
        return mTransfer.invokeMethod(methodName, params);
    }

    @Override
    public void registerUnit(Context context) {
        if ((TextUtils.isEmpty(mProcess) && com.velvara.ability.AbilityRouter.isCurProcess()) || com.velvara.ability.AbilityRouter.isProcess(mProcess)) {
            mTransfer.registerMethod(context, this);
        }
    }

    @Override
    public void unInitUnit() {
        if ((TextUtils.isEmpty(mProcess) && com.velvara.ability.AbilityRouter.isCurProcess()) || com.velvara.ability.AbilityRouter.isProcess(mProcess)) {
            mAbility.unInitUnit();
        }
    }

    @Override
    public String getAbilityKey(){
        // A fixed key equal to the wrapped ability's fully qualified class name.
        return "com.android.business.scheme.ability.SchemeModuleAbility";
    }



}
