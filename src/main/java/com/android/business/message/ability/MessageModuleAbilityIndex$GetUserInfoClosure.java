package com.android.business.message.ability;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

/**
 * AspectJ around-closure for getUserInfo: run ignores its argument array and calls getUserInfoBody
 * with the JoinPoint held first in the closure state.
 */
public class MessageModuleAbilityIndex$GetUserInfoClosure extends AroundClosure {
   public MessageModuleAbilityIndex$GetUserInfoClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      return MessageModuleAbilityIndex.getUserInfoBody((JoinPoint)state[0]);
   }
}
