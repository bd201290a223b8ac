/*
 * Static entry points that fetch platform, user and login information through the aspect runtime.
 * Each public method builds a JoinPoint from its static part, wraps it in a closure and hands that
 * closure to AspectRuntime.invoke. The local body methods the closures reach all return null, so
 * any other result comes from the runtime's handling of the AUMethod key. The static initializer
 * fills the three static parts before any public method can run.
 */
package com.android.business.message.ability;

import com.android.business.entity.LoginInfo;
import com.android.business.entity.PlatformInfo;
import com.android.business.entity.UserInfo;
import com.velvara.ability.annotation.AUMethod;
import com.velvara.ability.annotation.AbilityRetrieve;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;

@AbilityRetrieve("com.android.business.user.ability.UserModuleAbility")
public class MessageModuleAbilityIndex {
   /**
    * Null until initJoinPoints runs from the static initializer; each field holds the
    * method-execution signature for one public method.
    */
   private static JoinPoint.StaticPart ajc$tjp_0 = null;
   private static JoinPoint.StaticPart ajc$tjp_1 = null;
   private static JoinPoint.StaticPart ajc$tjp_2 = null;

   static {
      MessageModuleAbilityIndex.initJoinPoints();
   }

   @AUMethod(
      key = "com.android.business.user.ability.UserModuleAbility"
   )
   public static PlatformInfo getPlatformInfo() throws Exception {
      try {
         JoinPoint ajc$this = Factory.makeJP(ajc$tjp_2, null, null);
         // The JoinPoint is the closure's only state element; the cast expects the runtime to
         // return a PlatformInfo or null.
         return (PlatformInfo)AspectRuntime.getInstance().invoke(new MessageModuleAbilityIndex$GetPlatformInfoClosure(new Object[]{ajc$this}).linkClosureAndJoinPoint(65536));
      } catch (Throwable e) {
         // rethrow declares a RuntimeException return only so this throw statement compiles; the
         // original throwable, checked or not, escapes unwrapped.
         throw rethrow(e);
      }
   }

   @AUMethod(
      key = "com.android.business.user.ability.UserModuleAbility"
   )
   public static UserInfo getUserInfo() throws Exception {
      try {
         JoinPoint ajc$this = Factory.makeJP(ajc$tjp_0, null, null);
         return (UserInfo)AspectRuntime.getInstance().invoke(new MessageModuleAbilityIndex$GetUserInfoClosure(new Object[]{ajc$this}).linkClosureAndJoinPoint(65536));
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   @AUMethod(
      key = "com.android.business.user.ability.UserModuleAbility"
   )
   public static LoginInfo getUserLoginInfo() throws Exception {
      try {
         JoinPoint ajc$this = Factory.makeJP(ajc$tjp_1, null, null);
         return (LoginInfo)AspectRuntime.getInstance().invoke(new MessageModuleAbilityIndex$GetUserLoginInfoClosure(new Object[]{ajc$this}).linkClosureAndJoinPoint(65536));
      } catch (Throwable e) {
         throw rethrow(e);
      }
   }

   /**
    * Body reached through the closure; it has no logic of its own and always returns null.
    */
   static final PlatformInfo getPlatformInfoBody(JoinPoint ajc$this) {
      return null;
   }

   static final UserInfo getUserInfoBody(JoinPoint ajc$this) {
      return null;
   }

   static final LoginInfo getUserLoginInfoBody(JoinPoint ajc$this) {
      return null;
   }

   /**
    * Rethrows any throwable without declaring it.
    */
   private static <T extends Throwable> RuntimeException rethrow(Throwable e) throws T {
      // The cast to T is unchecked under erasure, so it never fails and e is thrown as its own
      // type.
      throw (T)e;
   }

   /**
    * This runs from the static initializer, so the join-point fields are set before any public
    * method can pass them to Factory.makeJP. The field suffixes do not follow declaration order: tjp_0
    * belongs to getUserInfo, tjp_1 to getUserLoginInfo and tjp_2 to getPlatformInfo.
    */
   private static void initJoinPoints() {
      Factory jpf = new Factory("MessageModuleAbilityIndex.java", MessageModuleAbilityIndex.class);
      // Modifier string 9 is 1 for public plus 8 for static, matching the declarations; the empty
      // parameter type and name strings mean no parameters.
      ajc$tjp_0 = jpf.makeSJP("method-execution", jpf.makeMethodSig("9", "getUserInfo", "com.android.business.message.ability.MessageModuleAbilityIndex", "", "", "java.lang.Exception", "com.android.business.entity.UserInfo"), 17);
      ajc$tjp_1 = jpf.makeSJP("method-execution", jpf.makeMethodSig("9", "getUserLoginInfo", "com.android.business.message.ability.MessageModuleAbilityIndex", "", "", "java.lang.Exception", "com.android.business.entity.LoginInfo"), 22);
      ajc$tjp_2 = jpf.makeSJP("method-execution", jpf.makeMethodSig("9", "getPlatformInfo", "com.android.business.message.ability.MessageModuleAbilityIndex", "", "", "java.lang.Exception", "com.android.business.entity.PlatformInfo"), 27);
   }
}
