/*
 * Adapts UserModuleAbility to the IAbilityUnit contract and lists it as a ServiceLoader provider
 * through AutoService. initUnit and unInitUnit go straight to the UserModuleAbility instance,
 * while registerUnit and onInvokeMethod go through a single AbilityTransfer. Both objects are
 * created only if the constructor's process check passes. The lifecycle and register methods
 * repeat that same check before touching either object.
 */
package com.android.business.user.ability;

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
public class UserModuleAbility$$AUImpl implements IAbilityUnit {
    private final static String mProcess = "";
    private UserModuleAbility mAbility;
    private AbilityTransfer mTransfer;

    public UserModuleAbility$$AUImpl() {
        // If this check fails, mAbility and mTransfer stay null, so every later use of them sits
        // behind the identical condition.
        if ((TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess()) || AbilityRouter.isProcess(mProcess)) {
            mAbility = new UserModuleAbility();
            mTransfer = new AbilityTransfer();
        }
    }

    @Override
    public void registerUnit(Context context) {
        if ((TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess()) || AbilityRouter.isProcess(mProcess)) {
            mTransfer.register(context, this);
        }
    }

    @Override
    public String getAbilityKey() {
        // The key is the wrapped class's fully qualified name, returned as a constant.
        return "com.android.business.user.ability.UserModuleAbility";
    }

    @Override
    public void unInitUnit() {
        if ((TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess()) || AbilityRouter.isProcess(mProcess)) {
            mAbility.unInitUnit();
        }
    }

    @Override
    public void initUnit(Context ctx, String process) {
        if ((TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess()) || AbilityRouter.isProcess(mProcess)) {
            mAbility.initUnit(ctx, process);
        }
    }

    @Override
    public AbilityResult onInvokeMethod(String method, List<ParamValue> params) throws Exception {
        // There is no process check here: method and params go to mTransfer unchanged, and its
        // AbilityResult is returned directly.
        return mTransfer.invoke(method, params);
    }
}
