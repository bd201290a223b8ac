/*
 * Acts as the ability unit for GroupModuleAbility and is published as an IAbilityUnit service
 * through AutoService. When AbilityRouter's process check passes, it creates the ability and an
 * AbilityTransfer. It then forwards init and uninit to the ability and registers itself with the
 * transfer. Invoked methods are routed through the transfer by method name.
 */
package com.android.business.group.ability;

import android.content.Context;
import android.text.TextUtils;

import com.velvara.ability.AbilityRouter;
import com.velvara.ability.interfaces.IAbilityUnit;
import com.google.auto.service.AutoService;

import java.util.List;

import abilitymodel.AbilityResult;
import abilitymodel.ParamValue;
import transfer.AbilityTransfer;
@AutoService(value = {IAbilityUnit.class})
public class GroupModuleAbility$$AUImpl implements IAbilityUnit {
    private static final String mProcess = "";
    private GroupModuleAbility mAbility;
    private AbilityTransfer mTransfer;

    // Both fields stay null unless the process check passes here; initUnit, unInitUnit and
    // registerUnit repeat the same check before touching them.
    public GroupModuleAbility$$AUImpl() {
        if ((TextUtils.isEmpty("") && AbilityRouter.isCurProcess()) || AbilityRouter.isProcess("")) {
            this.mAbility = new GroupModuleAbility();
            this.mTransfer = new AbilityTransfer();
        }
    }

    @Override
    public void initUnit(Context context, String processName) {
        if ((TextUtils.isEmpty("") && AbilityRouter.isCurProcess()) || AbilityRouter.isProcess("")) {
            this.mAbility.initUnit(context, processName);
        }
    }

    @Override
    public void unInitUnit() {
        if ((TextUtils.isEmpty("") && AbilityRouter.isCurProcess()) || AbilityRouter.isProcess("")) {
            this.mAbility.unInitUnit();
        }
    }

    // Returns the fully qualified name of GroupModuleAbility as this unit's key.
    @Override
    public String getAbilityKey() {
        return "com.android.business.group.ability.GroupModuleAbility";
    }

    @Override
    public void registerUnit(Context context) {
        if ((TextUtils.isEmpty("") && AbilityRouter.isCurProcess()) || AbilityRouter.isProcess("")) {
            this.mTransfer.register(context, this);
        }
    }

    @Override
    public AbilityResult onInvokeMethod(String method, List<ParamValue> params) throws java.lang.Exception {
        return this.mTransfer.invoke(method, params);
    }
}
