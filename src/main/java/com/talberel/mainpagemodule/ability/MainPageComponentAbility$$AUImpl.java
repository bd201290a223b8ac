/*
 * Registered through AutoService as an IAbilityUnit, it adapts MainPageComponentAbility to the
 * ability router. The constructor and the init, register and uninit hooks act only when a process
 * test passes: either mProcess is empty and isCurProcess is true, or isProcess(mProcess) is true.
 * If the constructor's test fails, mAbility and mTransfer stay null, and the later guarded hooks
 * skip them.
 */
package com.talberel.mainpagemodule.ability;

import android.content.Context;
import android.text.TextUtils;

import com.velvara.ability.AbilityRouter;
import com.velvara.ability.interfaces.IAbilityUnit;
import com.google.auto.service.AutoService;

import java.util.List;

import abilitymodel.AbilityResult;
import abilitymodel.ParamValue;
import transfer.AbilityTransfer;

// 该类为AbilityUnit注解的代理类
@AutoService(value = {IAbilityUnit.class})
public class MainPageComponentAbility$$AUImpl implements IAbilityUnit {

    private static final String mProcess = "";
    private MainPageComponentAbility mAbility;
    private AbilityTransfer mTransfer;

    public MainPageComponentAbility$$AUImpl() {
        if ((TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess()) || AbilityRouter.isProcess(mProcess)) {
            // Builds its own instance with new rather than through getInstance, so it is a
            // separate object from the MainPageComponentAbility singleton.
            mAbility = new MainPageComponentAbility();
            mTransfer = new AbilityTransfer();
        }
    }

    @Override
    public void initUnit(Context context, String processName) {
        if ((TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess()) || AbilityRouter.isProcess(mProcess)) {
            mAbility.initUnit(context, processName);
        }
    }

    @Override
    public AbilityResult onInvokeMethod(String methodKey, List<ParamValue> params) throws Exception {
        return mTransfer.invoke(methodKey, params);
    }

    @Override
    public void registerUnit(Context context) {
        if ((TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess()) || AbilityRouter.isProcess(mProcess)) {
            mTransfer.register(context, this);
        }
    }

    @Override
    public void unInitUnit() {
        if ((TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess()) || AbilityRouter.isProcess(mProcess)) {
            mAbility.unInitUnit();
        }
    }

    @Override
    public String getAbilityKey() {
        // A fixed string naming MainPageComponentAbility, returned whatever the process test
        // gives.
        return "com.talberel.mainpagemodule.ability.MainPageComponentAbility";
    }
}
