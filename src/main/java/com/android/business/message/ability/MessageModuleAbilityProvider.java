/*
 * Exposes the two message lookups as registered ability methods, each passing its arguments
 * unchanged to the MessageModuleImpl singleton.
 */
package com.android.business.message.ability;

import com.android.business.entity.AlarmMessageInfo;
import com.android.business.message.MessageModuleImpl;
import com.velvara.ability.annotation.RegMethod;

import exception.BusinessException;

public class MessageModuleAbilityProvider {
   /**
    * volatile makes the double-checked locking in getInstance publish a fully constructed instance
    * to other threads; only the first caller to find it null under the lock creates it.
    */
   private static volatile MessageModuleAbilityProvider instance;

   public static MessageModuleAbilityProvider getInstance() {
      if (instance == null) {
         synchronized(MessageModuleAbilityProvider.class) {
            if (instance == null) {
               instance = new MessageModuleAbilityProvider();
            }
         }
      }

      return instance;
   }

   @RegMethod
   public AlarmMessageInfo getLastAlarmBySourceId(String accessId, boolean isVideo) throws BusinessException {
      return MessageModuleImpl.getInstance().getLastAlarmBySourceId(accessId, isVideo);
   }

   @RegMethod
   public AlarmMessageInfo getMsgById(String groupId, String msgId) throws BusinessException {
      return MessageModuleImpl.getInstance().getMsgById(groupId, msgId);
   }
}
