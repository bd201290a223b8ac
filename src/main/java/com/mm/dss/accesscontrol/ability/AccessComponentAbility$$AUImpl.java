/*
 * Exposes AccessComponentAbility to the ability router as an IAbilityUnit, which @AutoService
 * registers for service-loader discovery. Lifecycle calls are forwarded to the wrapped ability,
 * and registration and method invocation go through an AbilityTransfer. Each lifecycle step runs
 * only when the same process guard passes.
 */
package com.mm.dss.accesscontrol.ability;

import android.content.Context;
import android.text.TextUtils;

import com.velvara.ability.AbilityRouter;
import com.velvara.ability.interfaces.IAbilityUnit;
import com.google.auto.service.AutoService;

import java.util.List;

import abilitymodel.AbilityResult;
import abilitymodel.ParamValue;
import transfer.AbilityTransfer;

@AutoService(IAbilityUnit.class)
public class AccessComponentAbility$$AUImpl implements IAbilityUnit {
    private final static String mProcess = "";    private AccessComponentAbility mAbility;
    private AbilityTransfer mTransfer;

    public AccessComponentAbility$$AUImpl() {
        // && binds before ||, so the guard passes when no process name is set and this is the
        // current process, or when the named process matches. Otherwise both fields stay null,
        // which is why later calls repeat the guard.
        if(TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess() || AbilityRouter.isProcess(mProcess)){
            mAbility = new AccessComponentAbility();
            mTransfer = new AbilityTransfer();
        }
    }

    @Override
    public void initUnit(Context context, String loadUrl) {
        if(TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess() || AbilityRouter.isProcess(mProcess)){
            mAbility.initUnit(context, loadUrl);
        }
    }

    @Override
    public void unInitUnit() {
        if(TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess() || AbilityRouter.isProcess(mProcess)){
            mAbility.unInitUnit();
        }
    }

    @Override
    public void registerUnit(Context context) {
        if(TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess() || AbilityRouter.isProcess(mProcess)){
            mTransfer.register(context, this);
        }
    }

    @Override
    public String getAbilityKey() {
        // Equals the ability class name, which is also the @AUMethod key of the index's
        // startDoorActivity.
        return "com.mm.dss.accesscontrol.ability.AccessComponentAbility";
    }

    @Override
    public AbilityResult onInvokeMethod(String method, List<ParamValue> params) throws Exception {
        return mTransfer.invoke(method, params);
    }
}
