/*
 * Adapts VideoAnalyseComponentAbility to the IAbilityUnit interface. The constructor creates the
 * ability and an AbilityTransfer only when a process guard passes. initUnit, registerUnit and
 * unInitUnit check the same guard before they forward, and onInvokeMethod hands each call to the
 * transfer. getAbilityKey returns the ability's fully qualified class name.
 */
package com.talberel.videoanalysecomponent.ability;

import android.content.Context;
import android.text.TextUtils;

import com.velvara.ability.AbilityRouter;
import com.velvara.ability.interfaces.IAbilityUnit;
import com.google.auto.service.AutoService;

import java.util.List;

import transfer.AbilityTransfer;
import abilitymodel.AbilityResult;
import abilitymodel.ParamValue;

/**
 * AutoService lists this class as an IAbilityUnit provider so ServiceLoader can find it, which
 * needs the public no-argument constructor.
 */
@AutoService(IAbilityUnit.class)
public class VideoAnalyseComponentAbility$$AUImpl implements IAbilityUnit {
    /**
     * Process name compared in every guard; when it is empty, the current-process check decides
     * instead.
     */
    private static final String mProcess = "";
    private VideoAnalyseComponentAbility mAbility;
    private AbilityTransfer mTransfer;

    public VideoAnalyseComponentAbility$$AUImpl() {
        // If neither branch of the guard holds, both fields stay null, so the lifecycle methods
        // repeat this check before touching them.
        if (TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess() || AbilityRouter.isProcess(mProcess)) {
            mAbility = new VideoAnalyseComponentAbility();
            mTransfer = new AbilityTransfer();
        }
    }

    @Override
    public void initUnit(Context context, String app) {
        if (TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess() || AbilityRouter.isProcess(mProcess)) {
            mAbility.initUnit(context, app);
        }
    }

    @Override
    public AbilityResult onInvokeMethod(String method, List<ParamValue> param) throws Exception {
        // Looks up and runs the named method with its parameters through the transfer and returns
        // its AbilityResult.
        return this.mTransfer.invoke(method, param);
    }

    @Override
    public void registerUnit(Context context) {
        if (TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess() || AbilityRouter.isProcess(mProcess)) {
            // Passes this unit to the transfer, which onInvokeMethod later dispatches through.
            mTransfer.register(context, this);
        }
    }

    @Override
    public void unInitUnit() {
        if (TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess() || AbilityRouter.isProcess(mProcess)) {
            mAbility.unInitUnit();
        }
    }

    @Override
    public String getAbilityKey() {
        return "com.talberel.videoanalysecomponent.ability.VideoAnalyseComponentAbility";
    }
}
