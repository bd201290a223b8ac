/*
 * Adapts VerifyComponentAbility to IAbilityUnit, and @AutoService lists it as an implementation.
 * Lifecycle calls are forwarded to the ability, and method invocations go to an AbilityTransfer.
 * The constructor, registerUnit, initUnit and unInitUnit each pass the same process test first.
 * When the constructor's test fails, mAbility and mTransfer stay null.
 */
package com.android.dahua.verifycomponent.ability;

import android.content.Context;
import android.text.TextUtils;

import com.velvara.ability.AbilityRouter;
import com.velvara.ability.interfaces.IAbilityUnit;
import com.google.auto.service.AutoService;

import java.util.List;

import transfer.AbilityTransfer;
import abilitymodel.AbilityResult;
import abilitymodel.ParamValue;

@AutoService({IAbilityUnit.class})
public class VerifyComponentAbility$$AUImpl implements IAbilityUnit {
    // The checks below use the literal "" instead of this field.
    private static final String mProcess = "";
    private VerifyComponentAbility mAbility;
    private AbilityTransfer mTransfer;

    public VerifyComponentAbility$$AUImpl() {
        // TextUtils.isEmpty("") is true, so the test becomes: return unless
        // AbilityRouter.isCurProcess() or AbilityRouter.isProcess("") is true.
        if ((!TextUtils.isEmpty("") || !AbilityRouter.isCurProcess()) && !AbilityRouter.isProcess("")) {
            return;
        }
        this.mAbility = new VerifyComponentAbility();
        this.mTransfer = new AbilityTransfer();
    }

    @Override // com.velvara.ability.interfaces.IAbilityUnit
    public void registerUnit(Context context) {
        if ((!TextUtils.isEmpty("") || !AbilityRouter.isCurProcess()) && !AbilityRouter.isProcess("")) {
            return;
        }
        // Registers this unit with the transfer, using the given context.
        this.mTransfer.register(context, this);
    }

    @Override // com.velvara.ability.interfaces.IAbilityUnit
    public void initUnit(Context context, String str) {
        if ((!TextUtils.isEmpty("") || !AbilityRouter.isCurProcess()) && !AbilityRouter.isProcess("")) {
            return;
        }
        this.mAbility.initUnit(context, str);
    }

    @Override // com.velvara.ability.interfaces.IAbilityUnit
    public void unInitUnit() {
        if ((!TextUtils.isEmpty("") || !AbilityRouter.isCurProcess()) && !AbilityRouter.isProcess("")) {
            return;
        }
        this.mAbility.unInitUnit();
    }

    @Override // com.velvara.ability.interfaces.IAbilityUnit
    public AbilityResult onInvokeMethod(String str, List<ParamValue> list) throws Exception {
        // Forwards the method name and parameter list unchanged to the transfer's invoke.
        // Exceptions reach the caller.
        return this.mTransfer.invoke(str, list);
    }

    @Override // com.velvara.ability.interfaces.IAbilityUnit
    public String getAbilityKey() {
        // The key is the fully qualified class name of the wrapped ability.
        return "com.android.dahua.verifycomponent.ability.VerifyComponentAbility";
    }
}
