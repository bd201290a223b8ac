/*
 * Adapts EMapModuleAbility to the IAbilityUnit interface, and the AutoService annotation lists
 * this class as an IAbilityUnit service provider so a ServiceLoader can find it. The constructor
 * creates the ability and its ARTransfer only when the process check passes; otherwise both fields
 * stay null. initUnit, registerUnit and unInitUnit repeat the same check before using them.
 * onInvokeMethod passes each call to the transfer, which dispatches on the method key.
 */
package com.android.business.emap.ability;

import android.content.Context;
import android.text.TextUtils;

import com.velvara.ability.AbilityRouter;
import com.velvara.ability.interfaces.IAbilityUnit;
import com.google.auto.service.AutoService;

import java.util.List;

import abilitymodel.AbilityResult;
import abilitymodel.ParamValue;

@AutoService(IAbilityUnit.class)
public class EMapModuleAbility$$AUImpl implements IAbilityUnit {

    /**
     * Empty, so the check below reduces to AbilityRouter.isCurProcess() or
     * AbilityRouter.isProcess(""). Because && binds tighter than ||, the isEmpty test only gates
     * the first half.
     */
    private static final String mProcess = "";
    private EMapModuleAbility mAbility;
    private EMapModuleAbilityProvider$$ARTransfer mTransfer;

    public EMapModuleAbility$$AUImpl() {
        if (TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess() || AbilityRouter.isProcess(mProcess)) {
            mAbility = new EMapModuleAbility();
            mTransfer = new EMapModuleAbilityProvider$$ARTransfer();
        }

    }

    @Override
    public void initUnit(Context context, String process) {

        if (TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess() || AbilityRouter.isProcess(mProcess)) {
            mAbility.initUnit(context, process);
        }
    }

    @Override
    public AbilityResult onInvokeMethod(String methodKey,
                                        List<ParamValue> params) throws Exception {
        // The method key is matched in the transfer. Unknown keys yield AbilityResult.unsupported().
        return mTransfer.invokeMethod(methodKey, params);
    }

    @Override
    public void registerUnit(Context context) {
        if (TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess() || AbilityRouter.isProcess(mProcess)) {
            mTransfer.registerMethod(context, this);
        }
    }

    @Override
    public void unInitUnit() {
        if (TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess() || AbilityRouter.isProcess(mProcess)) {
            mAbility.unInitUnit();
        }
    }

    @Override
    public String getAbilityKey() {
        return "com.android.business.emap.ability.EMapModuleAbility";
    }
}
