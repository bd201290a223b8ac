/*
 * Exposes DorreVioComponentAbility to the AbilityRouter as an IAbilityUnit found through
 * AutoService. The constructor builds the ability and an AbilityTransfer, and registerUnit binds
 * the transfer to this unit so onInvokeMethod can pass named calls through it. initUnit and
 * unInitUnit forward the lifecycle to the ability. All of these except invocation and the key
 * lookup run only when the process check passes.
 */
package com.talberel.passengerflowcomponent.ability;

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
public class DorreVioComponentAbility$$AUImpl implements IAbilityUnit {

    private DorreVioComponentAbility mAbility;

    private AbilityTransfer mTransfer;

    private static final String mProcess = "";

    /**
     * The fields are set only when the check passes, which is why the lifecycle methods test it
     * again before using them.
     */
    public DorreVioComponentAbility$$AUImpl() {
        if ((TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess()) || AbilityRouter.isProcess(mProcess)) {
            mAbility = new DorreVioComponentAbility();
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

    /**
     * Key the router files this unit under: the ability class's full name.
     */
    @Override
    public String getAbilityKey() {
        return "com.talberel.passengerflowcomponent.ability.DorreVioComponentAbility";
    }
}
