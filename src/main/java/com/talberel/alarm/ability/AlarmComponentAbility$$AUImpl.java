/*
 * Adapter that exposes AlarmComponentAbility to AbilityRouter as an IAbilityUnit, registered for
 * service lookup through AutoService. It creates the ability and an AbilityTransfer only when the
 * process check passes. It then forwards init, uninit and registration to them under that same
 * check, and routes method invocations by name through the transfer.
 */
package com.talberel.alarm.ability;

import android.content.Context;
import android.text.TextUtils;

import com.velvara.ability.AbilityRouter;
import com.velvara.ability.interfaces.IAbilityUnit;
import com.google.auto.service.AutoService;

import java.util.List;

import abilitymodel.AbilityResult;
import abilitymodel.ParamValue;

@AutoService(IAbilityUnit.class)
public class AlarmComponentAbility$$AUImpl implements IAbilityUnit {

  private static final String mProcess = "";
  private AlarmComponentAbility mAbility;
  private transfer.AbilityTransfer mTransfer;

  public AlarmComponentAbility$$AUImpl() {
    // initUnit, unInitUnit and registerUnit repeat this guard. When it fails, both fields stay
    // null and those guarded methods skip them.
    if ((TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess()) || (AbilityRouter.isProcess(
        mProcess))) {
      mAbility = new AlarmComponentAbility();
      mTransfer = new transfer.AbilityTransfer();
    }
  }

  @Override
  public String getAbilityKey() {
    // Returns the fully qualified name of AlarmComponentAbility as the key this unit is looked up
    // by.
    return "com.talberel.alarm.ability.AlarmComponentAbility";
  }

  @Override
  public void initUnit(Context context, String process) {
    if ((TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess()) || (AbilityRouter.isProcess(
        mProcess))) {
      mAbility.initUnit(context, process);
    }
  }

  @Override
  public void unInitUnit() {
    if ((TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess()) || (AbilityRouter.isProcess(
        mProcess))) {
      mAbility.unInitUnit();
    }
  }

  @Override
  public AbilityResult onInvokeMethod(String methodName, List<ParamValue> paramVars)
      throws Exception {
    return mTransfer.invoke(methodName, paramVars);
  }

  @Override
  public void registerUnit(Context context) {
    if ((TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess()) || (AbilityRouter.isProcess(
        mProcess))) {
      mTransfer.register(context, this);
    }
  }
}
