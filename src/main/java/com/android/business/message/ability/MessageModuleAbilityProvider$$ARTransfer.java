/*
 * Bridges name-based ability calls to MessageModuleAbilityProvider. registerMethod must run first:
 * it creates and initializes the invoker, stores it as the register, then records a parameter
 * signature for each of the two exposed methods. After that, invokeMethod picks a handler by exact
 * name, unpacks the positional ParamValue list, calls the provider and wraps the returned
 * AlarmMessageInfo in an AbilityResult with code 200.
 */
package com.android.business.message.ability;

import android.content.Context;

import app.callback.ItemFilter;

import com.velvara.ability.interfaces.IAbilityUnit;

import invoker.AbilityInvokerImpl;

import java.util.ArrayList;
import java.util.List;

import abilitymodel.AbilityResult;
import abilitymodel.ParamValue;

public class MessageModuleAbilityProvider$$ARTransfer {
   /**
    * A fresh provider rather than getInstance(); the provider keeps no instance state and
    * delegates to MessageModuleImpl.getInstance(), so both behave the same.
    */
   private MessageModuleAbilityProvider mProvider = new MessageModuleAbilityProvider();
   private ItemFilter mRegister;

   private void reg_getLastAlarmBySourceId() {
      List<ParamValue> parameters = new ArrayList<>();
      ParamValue parameterValue = new ParamValue();
      // Signature order must match the provider's parameter order: a String described as DT_Object
      // with its class name, then a boolean as DT_Boolean with no class name.
      parameterValue.setType("DT_Object");
      parameterValue.setClassName("java.lang.String");
      parameters.add(parameterValue);
      parameterValue = new ParamValue();
      parameterValue.setType("DT_Boolean");
      parameters.add(parameterValue);

      // A failed registration is only printed, so registerMethod goes on to register the other
      // method.
      try {
         this.mRegister.matches("getLastAlarmBySourceId", parameters);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private void reg_getMsgById() {
      List<ParamValue> parameters = new ArrayList<>();
      ParamValue parameterValue = new ParamValue();
      parameterValue.setType("DT_Object");
      parameterValue.setClassName("java.lang.String");
      parameters.add(parameterValue);
      parameterValue = new ParamValue();
      parameterValue.setType("DT_Object");
      parameterValue.setClassName("java.lang.String");
      parameters.add(parameterValue);

      try {
         this.mRegister.matches("getMsgById", parameters);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Dispatch is by exact method name. An unknown name returns AbilityResult.unsupported() instead of
    * throwing.
    */
   public AbilityResult invokeMethod(String method, List<ParamValue> parameters) throws Exception {
      return method.equals("getLastAlarmBySourceId") ? this.invoke_getLastAlarmBySourceId(parameters) : (method.equals("getMsgById") ? this.invoke_getMsgById(parameters) : AbilityResult.unsupported());
   }

   public AbilityResult invoke_getLastAlarmBySourceId(List<ParamValue> parameters) throws Exception {
      AbilityResult abilityResult = new AbilityResult();
      ParamValue parameterValue = new ParamValue();
      parameterValue.setType("DT_Object");
      parameterValue.setClassName("com.android.business.entity.AlarmMessageInfo");
      // Casting get(1) to Boolean and unboxing it throws if that value is null or not a Boolean; a
      // provider exception propagates before any result is built.
      parameterValue.setValue(this.mProvider.getLastAlarmBySourceId((String)parameters.get(0).getValue(), (Boolean)parameters.get(1).getValue()));
      abilityResult.setReturnValue(parameterValue);
      abilityResult.setCode(200);
      return abilityResult;
   }

   public AbilityResult invoke_getMsgById(List<ParamValue> parameters) throws Exception {
      AbilityResult abilityResult = new AbilityResult();
      ParamValue parameterValue = new ParamValue();
      parameterValue.setType("DT_Object");
      parameterValue.setClassName("com.android.business.entity.AlarmMessageInfo");
      // Both arguments are taken by position, group id first and message id second, matching the
      // signature recorded in reg_getMsgById.
      parameterValue.setValue(this.mProvider.getMsgById((String)parameters.get(0).getValue(), (String)parameters.get(1).getValue()));
      abilityResult.setReturnValue(parameterValue);
      abilityResult.setCode(200);
      return abilityResult;
   }

   public void registerMethod(Context pContext, IAbilityUnit iAbilityUnit) {
      AbilityInvokerImpl impl = new AbilityInvokerImpl(pContext, iAbilityUnit);
      impl.init();
      // mRegister is assigned before the reg_ calls because each of them dereferences it.
      this.mRegister = impl;
      this.reg_getLastAlarmBySourceId();
      this.reg_getMsgById();
   }
}
