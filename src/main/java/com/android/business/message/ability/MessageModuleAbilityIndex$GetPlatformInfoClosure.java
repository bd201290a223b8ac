/*
 * AspectJ around-closure for getPlatformInfo: run ignores its argument array and calls
 * getPlatformInfoBody with the JoinPoint held first in the closure state.
 */
package com.android.business.message.ability;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.AroundClosure;

public class MessageModuleAbilityIndex$GetPlatformInfoClosure extends AroundClosure {
   public MessageModuleAbilityIndex$GetPlatformInfoClosure(Object[] args) {
      super(args);
   }

   @Override
   public Object run(Object[] args) {
      Object[] state = this.state;
      return MessageModuleAbilityIndex.getPlatformInfoBody((JoinPoint)state[0]);
   }
}
