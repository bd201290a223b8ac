/*
 * Adapts RecentPlayModuleAbility to IAbilityUnit, and @AutoService lists it as an IAbilityUnit
 * implementation. Lifecycle calls are forwarded to the ability, and method invocations go to a
 * RecentPlayAbility transfer. The constructor, registerUnit, initUnit and unInitUnit each pass the
 * same process test before doing anything. When the constructor's test fails, both fields stay
 * null.
 */
package com.android.dahua.recentplaymodule.ability;

import android.content.Context;
import android.text.TextUtils;

import app.recentplay.RecentPlayAbility;

import com.velvara.ability.AbilityRouter;
import com.velvara.ability.interfaces.IAbilityUnit;
import com.google.auto.service.AutoService;

import java.util.List;

import abilitymodel.AbilityResult;
import abilitymodel.ParamValue;

@AutoService({IAbilityUnit.class})
public class RecentPlayModuleAbility$$AUImpl implements IAbilityUnit {
    // The checks below use the literal "" rather than this field.
    private static final String mProcess = "";
    private RecentPlayModuleAbility mAbility;
    private RecentPlayAbility mTransfer;

    public RecentPlayModuleAbility$$AUImpl() {
        // TextUtils.isEmpty("") is true, so this reduces to: return unless
        // AbilityRouter.isCurProcess() or AbilityRouter.isProcess("") is true.
        if ((!TextUtils.isEmpty("") || !AbilityRouter.isCurProcess()) && !AbilityRouter.isProcess("")) {
            return;
        }
        this.mAbility = new RecentPlayModuleAbility();
        this.mTransfer = new RecentPlayAbility();
    }

    @Override // com.velvara.ability.interfaces.IAbilityUnit
    public void registerUnit(Context context) {
        if ((!TextUtils.isEmpty("") || !AbilityRouter.isCurProcess()) && !AbilityRouter.isProcess("")) {
            return;
        }
        // Passes the context and this unit to the transfer's initialize.
        this.mTransfer.initialize(context, this);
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
        // Forwards the method name and parameters unchanged to the transfer and returns its
        // result. Any exception reaches the caller.
        return this.mTransfer.invoke(str, list);
    }

    @Override // com.velvara.ability.interfaces.IAbilityUnit
    public String getAbilityKey() {
        // The key is the fully qualified class name of the wrapped ability.
        return "com.android.dahua.recentplaymodule.ability.RecentPlayModuleAbility";
    }
}
