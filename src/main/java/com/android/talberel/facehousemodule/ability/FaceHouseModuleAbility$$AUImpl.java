/*
 * Adapts FaceHouseModuleAbility to the IAbilityUnit interface so AutoService can list it as a
 * service implementation. The constructor builds its own FaceHouseModuleAbility, separate from the
 * getInstance singleton, only when the process check passes, and initUnit and unInitUnit forward
 * to that object under the same check.
 */
package com.android.talberel.facehousemodule.ability;

import android.content.Context;
import android.text.TextUtils;

import com.velvara.ability.AbilityRouter;
import abilitymodel.ParamValue;
import abilitymodel.AbilityResult;
import com.velvara.ability.interfaces.IAbilityUnit;
import com.google.auto.service.AutoService;

import java.util.List;

/**
 * 人脸模块化能力组件框架代码
 */
@AutoService(IAbilityUnit.class)
public class FaceHouseModuleAbility$$AUImpl implements IAbilityUnit {

    private static final String mProcess = "";
    private FaceHouseModuleAbility mAbility;

    public FaceHouseModuleAbility$$AUImpl() {
        if ((TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess()) || AbilityRouter.isProcess(mProcess)) {
            mAbility = new FaceHouseModuleAbility();
        }
    }

    @Override
    public void registerUnit(Context context) {

    }

    @Override
    public void initUnit(Context context, String appId) {
        // Repeats the constructor's condition because mAbility stays null whenever that condition
        // failed at construction.
        if ((TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess()) || AbilityRouter.isProcess(mProcess)) {
            mAbility.initUnit(context, appId);
        }
    }

    @Override
    public void unInitUnit() {
        if ((TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess()) || AbilityRouter.isProcess(mProcess)) {
            mAbility.unInitUnit();
        }
    }

    @Override
    public AbilityResult onInvokeMethod(String methodName, List<ParamValue> params) throws Exception {
        return null;
    }

    @Override
    public String getAbilityKey() {
        // Same string that FaceHouseModuleAbility.getDHServiceKey builds from the class name;
        // moving or renaming that class without changing this literal makes the two differ.
        return "com.android.talberel.facehousemodule.ability.FaceHouseModuleAbility";
    }
}
