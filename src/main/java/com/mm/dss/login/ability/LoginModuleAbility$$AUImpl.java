/*
 * Registered through AutoService as an IAbilityUnit, this adapter builds a LoginModuleAbility and
 * an AbilityTransfer only when its process test passes. After that, initUnit and unInitUnit go to
 * the ability, registerUnit registers this unit with the transfer, and onInvokeMethod hands a
 * method name and its parameter list to the transfer. The same process test guards the constructor
 * and three of the methods.
 */
package com.mm.dss.login.ability;

import android.content.Context;
import android.text.TextUtils;

import com.velvara.ability.AbilityRouter;
import com.velvara.ability.interfaces.IAbilityUnit;
import com.google.auto.service.AutoService;

import java.util.List;

import transfer.AbilityTransfer;
import abilitymodel.AbilityResult;
import abilitymodel.ParamValue;

@AutoService(IAbilityUnit.class)
public class LoginModuleAbility$$AUImpl implements IAbilityUnit {

    private LoginModuleAbility mAbility;

    private AbilityTransfer mTransfer;

    /**
     * Left empty, so TextUtils.isEmpty holds for it and the first half of every guard reduces to
     * AbilityRouter.isCurProcess().
     */
    private static final String mProcess = "";

    public LoginModuleAbility$$AUImpl() {
        // Both fields are assigned only here, and only when this guard passes. initUnit,
        // registerUnit and unInitUnit repeat the same test before they use the fields.
        if ((TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess()) || AbilityRouter.isProcess(mProcess)) {
            mAbility = new LoginModuleAbility();
            mTransfer = new AbilityTransfer();
        }
    }

    @Override
    public void initUnit(Context context, String param) {
        if ((TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess()) || AbilityRouter.isProcess(mProcess)) {
            mAbility.initUnit(context, param);
        }
    }

    @Override
    public AbilityResult onInvokeMethod(String methodName, List<ParamValue> params) throws Exception {
        // No process guard here: the call goes straight to mTransfer with the caller's method name
        // and parameters.
        return mTransfer.invoke(methodName, params);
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
        // The fully qualified name of LoginModuleAbility, the same string that
        // LoginModuleAbility.getDHServiceKey builds from getClass().getName().
        return "com.mm.dss.login.ability.LoginModuleAbility";
    }
}
