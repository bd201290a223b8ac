/*
 * Plugs PecModuleAbility into the ability framework, with AutoService listing the class as an
 * IAbilityUnit service provider. Lifecycle and registration calls are forwarded only when the
 * AbilityRouter process check passes, while method invocations go straight to the
 * PecModuleAbilityProvider$$ARTransfer instance that dispatches them by name.
 */
package com.android.business.pec.ability;

import android.content.Context;
import android.text.TextUtils;

import com.velvara.ability.AbilityRouter;
import com.velvara.ability.interfaces.IAbilityUnit;
import com.google.auto.service.AutoService;

import java.util.List;

import abilitymodel.AbilityResult;
import abilitymodel.ParamValue;

@AutoService({IAbilityUnit.class})
public class PecModuleAbility$$AUImpl implements IAbilityUnit {
    private static final String mProcess = "";
    private PecModuleAbilityProvider$$ARTransfer mTransfer;
    private PecModuleAbility mAbility;

    public PecModuleAbility$$AUImpl() {
        // mAbility and mTransfer stay null when this check fails, and onInvokeMethod uses
        // mTransfer without repeating it, so invocation relies on construction having passed the
        // check.
        if ((TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess())||AbilityRouter.isProcess(mProcess)) {
            mAbility = new PecModuleAbility();
            mTransfer = new PecModuleAbilityProvider$$ARTransfer();
        }
    }

    public void initUnit(Context context, String s) {
        if ((TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess())||AbilityRouter.isProcess(mProcess)) {
            mAbility.initUnit(context, s);
        }
    }

    public void unInitUnit() {
        if ((TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess())||AbilityRouter.isProcess(mProcess)) {
            mAbility.unInitUnit();
        }
    }

    public AbilityResult onInvokeMethod(String methodName, List<ParamValue> params) throws Exception {
        return mTransfer.invokeMethod(methodName, params);
    }

    public void registerUnit(Context context) {
        if ((TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess())||AbilityRouter.isProcess(mProcess)) {
            mTransfer.registerMethod(context, this);
        }
    }

    // Equals PecModuleAbility's fully qualified class name, the same string its getDHServiceKey
    // returns.
    public String getAbilityKey() {
        return "com.android.business.pec.ability.PecModuleAbility";
    }
}
