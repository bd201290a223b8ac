/*
 * Ability unit for the message module: it builds a MessageModuleAbility and a method-transfer
 * object, forwards initUnit and unInitUnit to the ability, lets the transfer register callable
 * methods against this unit, and routes each invocation by name to the transfer's dispatcher.
 */
package com.android.business.message.ability;

import android.content.Context;
import android.text.TextUtils;

import com.velvara.ability.AbilityRouter;
import com.velvara.ability.interfaces.IAbilityUnit;
import com.google.auto.service.AutoService;

import java.util.List;

import abilitymodel.AbilityResult;
import abilitymodel.ParamValue;

/**
 * AutoService writes a ServiceLoader entry for IAbilityUnit, so this unit can be found through
 * that interface without a direct reference.
 */
@AutoService({com.velvara.ability.interfaces.IAbilityUnit.class})
public class MessageModuleAbility$$AUImpl implements IAbilityUnit {
   private static final String mProcess = "";
   private MessageModuleAbilityProvider$$ARTransfer mTransfer;
   private MessageModuleAbility mAbility;

   public MessageModuleAbility$$AUImpl() {
      // && binds tighter than ||, so the test passes when the process name is empty and this is
      // the current process, or when the name matches this process; the same test guards the
      // lifecycle methods below.
      if (TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess() || AbilityRouter.isProcess(mProcess)) {
         this.mAbility = new MessageModuleAbility();
         this.mTransfer = new MessageModuleAbilityProvider$$ARTransfer();
      }

   }

   @Override
   public void initUnit(Context context, String process) {
      if (TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess() || AbilityRouter.isProcess(mProcess)) {
         this.mAbility.initUnit(context, process);
      }

   }

   @Override
   public AbilityResult onInvokeMethod(String methodName, List<ParamValue> parameters) throws Exception {
      return this.mTransfer.invokeMethod(methodName, parameters);
   }

   @Override
   public void registerUnit(Context context) {
      if (TextUtils.isEmpty(mProcess) && AbilityRouter.isCurProcess() || AbilityRouter.isProcess(mProcess)) {
         this.mTransfer.registerMethod(context, this);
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
      return "com.android.business.message.ability.MessageModuleAbility";
   }
}
