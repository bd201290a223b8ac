/*
 * Plugs RecordModuleAbility into AbilityRouter as an IAbilityUnit; @AutoService registers the
 * class as a service provider so ServiceLoader can find it. Lifecycle calls pass through the same
 * process check, and method invocations go to the transfer object.
 */
package com.android.business.record.ability;

import android.content.Context;
import android.text.TextUtils;

import com.velvara.ability.AbilityRouter;
import com.velvara.ability.interfaces.IAbilityUnit;
import com.google.auto.service.AutoService;

import java.util.List;

import abilitymodel.AbilityResult;
import abilitymodel.ParamValue;

@AutoService(IAbilityUnit.class)
public class RecordModuleAbility$$AUImpl implements IAbilityUnit {
    private static final String mProcess = "";
    private RecordModuleAbility mAbility;
    private RecordModuleAbilityProvider$$ARTransfer mTransfer;

    public RecordModuleAbility$$AUImpl() {
        // Both delegates are created only when the check passes: mProcess empty with
        // AbilityRouter.isCurProcess() true, or AbilityRouter.isProcess(mProcess) true. Otherwise
        // they stay null, which is why the lifecycle methods repeat the check.
        if (TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess() || AbilityRouter.isProcess(mProcess)) {
            mAbility = new RecordModuleAbility();
            mTransfer = new RecordModuleAbilityProvider$$ARTransfer();
        }
    }

    @Override
    public void initUnit(Context context, String process) {
        if (TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess() || AbilityRouter.isProcess(mProcess)) {
            mAbility.initUnit(context, process);
        }
    }

    @Override
    public AbilityResult onInvokeMethod(String action, List<ParamValue> list) throws Exception {
        return mTransfer.invokeMethod(action, list);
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
        // The key is the fully qualified name of RecordModuleAbility.
        return "com.android.business.record.ability.RecordModuleAbility";
    }
}
