/*
 * An ability unit registered through AutoService under the key of DHPushModuleAbility. Its
 * constructor creates the wrapped ability only when the process check passes, and init and uninit
 * are forwarded under that same check. registerUnit does nothing, and onInvokeMethod returns null
 * for every method name and argument list.
 */
package com.talberel.dhpush.ability;

import android.content.Context;
import android.text.TextUtils;

import com.velvara.ability.AbilityRouter;
import com.velvara.ability.interfaces.IAbilityUnit;
import com.google.auto.service.AutoService;

import java.util.List;

import abilitymodel.AbilityResult;
import abilitymodel.ParamValue;

@AutoService(IAbilityUnit.class)
public class DHPushModuleAbility$$AUImpl implements IAbilityUnit {
    private static final String mProcess = "";
    private DHPushModuleAbility mAbility;

    public DHPushModuleAbility$$AUImpl() {
        // Because && binds tighter than ||, the check passes when the process name is empty and
        // this is the current process, or when the named process matches.
        if (TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess() || AbilityRouter.isProcess(mProcess)) {
            this.mAbility = new DHPushModuleAbility();
        }
    }

    @Override
    public void registerUnit(Context context) {
    }

    @Override
    public void initUnit(Context context, String assemProcess) {
        // Repeating the constructor's check means mAbility is only used under the condition that
        // created it.
        if (TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess() || AbilityRouter.isProcess(mProcess)) {
            this.mAbility.initUnit(context, assemProcess);
        }
    }

    @Override
    public void unInitUnit() {
        if (TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess() || AbilityRouter.isProcess(mProcess)) {
            this.mAbility.unInitUnit();
        }
    }

    @Override
    public String getAbilityKey() {
        return "com.talberel.dhpush.ability.DHPushModuleAbility";
    }

    @Override
    public AbilityResult onInvokeMethod(String methodName, List<ParamValue> list) throws Exception {
        return null;
    }
}
