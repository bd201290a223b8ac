/*
 * Binds LocalFileComponentAbility to the ability router as an IAbilityUnit, found at runtime
 * through the service entry that @AutoService generates. The constructor builds the ability and an
 * AbilityTransfer only when the process check passes. registerUnit hands this unit to the
 * transfer, and onInvokeMethod passes each method name and parameter list to that transfer, which
 * returns the result. initUnit and unInitUnit forward to the ability under the same check.
 */
package com.android.dahua.localfilemodule.ability;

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
public class LocalFileComponentAbility$$AUImpl
        implements IAbilityUnit {
    private static final String mProcess = "";
    private LocalFileComponentAbility mAbility;
    private AbilityTransfer mTransfer;

    public LocalFileComponentAbility$$AUImpl() {
        if (TextUtils.isEmpty("") && AbilityRouter.isCurProcess() || AbilityRouter.isProcess("")) {
            this.mAbility = new LocalFileComponentAbility();
            this.mTransfer = new AbilityTransfer();
        }
    }

    @Override
    public AbilityResult onInvokeMethod(String string, List<ParamValue> list) throws Exception {
        return this.mTransfer.invoke(string, list);
    }

    @Override
    public void initUnit(Context context, String string) {
        if (TextUtils.isEmpty("") && AbilityRouter.isCurProcess() || AbilityRouter.isProcess("")) {
            this.mAbility.initUnit(context, string);
        }
    }

    @Override
    public void unInitUnit() {
        if (TextUtils.isEmpty("") && AbilityRouter.isCurProcess() || AbilityRouter.isProcess("")) {
            this.mAbility.unInitUnit();
        }
    }

    @Override
    public String getAbilityKey() {
        // Same string as the AUMethod key on LocalFileComponentAbilityIndex.startLocalFileActivity
        // and as the second AbilityRetrieve entry there.
        return "com.android.dahua.localfilemodule.ability.LocalFileComponentAbility";
    }

    @Override
    public void registerUnit(Context context) {
        if (TextUtils.isEmpty("") && AbilityRouter.isCurProcess() || AbilityRouter.isProcess("")) {
            this.mTransfer.register(context, this);
        }
    }
}
