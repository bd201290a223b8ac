/*
 * Adapts MapModuleAbility to the IAbilityUnit interface so that @AutoService can list it.
 * Lifecycle callbacks go to a MapModuleAbility instance, and calls by method name go to an
 * AbilityTransfer. getAbilityKey names the ability class. Both helpers are created and used only
 * when the process check, repeated in each gated method, passes.
 */
package com.android.dahua.map.ability;

import android.content.Context;
import android.text.TextUtils;

import com.velvara.ability.AbilityRouter;
import com.velvara.ability.interfaces.IAbilityUnit;
import com.google.auto.service.AutoService;

import java.util.List;

import abilitymodel.AbilityResult;
import abilitymodel.ParamValue;

@AutoService({IAbilityUnit.class})
public class MapModuleAbility$$AUImpl implements IAbilityUnit {

    // Process the unit is bound to. When it is empty, the unit is active wherever
    // AbilityRouter.isCurProcess() holds; otherwise AbilityRouter.isProcess must accept it.
    private static final String mProcess = "";

    private transfer.AbilityTransfer mTransfer;
    private MapModuleAbility mAbility;

    public MapModuleAbility$$AUImpl() {

        // If this check fails, both fields stay null, so the later callbacks repeat the same test
        // before touching them.
        if ((TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess()) ||
                AbilityRouter.isProcess(mProcess)) {

            mAbility = new MapModuleAbility();
            mTransfer = new transfer.AbilityTransfer();

        }
    }

    @Override
    public void initUnit(Context context, String processName) {
        if ((TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess()) ||
                AbilityRouter.isProcess(mProcess)) {

            mAbility.initUnit(context, processName);

        }
    }

    @Override
    public AbilityResult onInvokeMethod(String methodName, List<ParamValue> parameters) throws Exception {
        // This method is not gated, so it expects the constructor to have created mTransfer.
        return mTransfer.invoke(methodName, parameters);
    }

    @Override
    public void registerUnit(Context context) {
        if ((TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess()) ||
                AbilityRouter.isProcess(mProcess)) {

            mTransfer.register(context, this);

        }
    }

    @Override
    public void unInitUnit() {
        if ((TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess()) ||
                AbilityRouter.isProcess(mProcess)) {

            mAbility.unInitUnit();
        }
    }

    @Override
    public String getAbilityKey() {
        return "com.android.dahua.map.ability.MapModuleAbility";
    }
}
