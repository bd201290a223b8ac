package com.android.business.message.ability;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure for getUserLoginInfo: run ignores its argument array and calls
 * getUserLoginInfoBody with the JoinPoint held first in the closure state.
 */
public class MessageModuleAbilityIndex$GetUserLoginInfoClosure extends AroundClosure {
   public MessageModuleAbilityIndex$GetUserLoginInfoClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      return MessageModuleAbilityIndex.getUserLoginInfoBody((JoinPoint)state[0]);
   }
}
