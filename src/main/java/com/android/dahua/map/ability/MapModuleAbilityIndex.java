/*
 * Declares, as static @AUMethod entry points, calls this module makes into other abilities. Each
 * entry point builds an AspectJ join point from a static part made once in the class initializer.
 * It then packs its arguments plus that join point into an Object array, wraps the array in a
 * matching AroundClosure subclass and passes it to AspectRuntime.invoke, casting the result where
 * a value is returned. Each closure's run calls back into a package-private helper here, so the
 * slot order in the array must match the order the closure reads it in.
 */
package com.android.dahua.map.ability;

import android.content.Context;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.LoginInfo;
import com.velvara.ability.annotation.AUMethod;
import com.velvara.ability.annotation.AbilityRetrieve;
import com.talberel.base.BaseFragment;
import com.talberel.bus.OrganizTreeCompleteInterface;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import aspect.AspectRuntime;

@AbilityRetrieve({ "com.talberel.framecomponent.ability.FrameComponentAbility", "com.android.dahua.dhplaymodule.ability.DHPlayModuleAbility", "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility", "com.android.business.common.ability.CommonModuleAbility", "com.android.business.user.ability.UserModuleAbility" })

public class MapModuleAbilityIndex {
  // There is one static part per entry point; each is set exactly once by initJoinPoints and read
  // by the matching Factory.makeJP call.
  private static JoinPoint.StaticPart startPlayOnlineJoinPoint = null;
  private static JoinPoint.StaticPart startPlayBackJoinPoint = null;
  private static JoinPoint.StaticPart startPadPlayBackJoinPoint = null;
  private static JoinPoint.StaticPart startPadPlayOnlineJoinPoint = null;
  private static JoinPoint.StaticPart startOrganizTreeJoinPoint = null;
  private static JoinPoint.StaticPart getOrganizTreeFrameFragmentJoinPoint = null;
  private static JoinPoint.StaticPart startOrganizTreeSearchJoinPoint = null;
  private static JoinPoint.StaticPart getPlatformJoinPoint = null;
  private static JoinPoint.StaticPart getUserLoginInfoJoinPoint = null;

  static {
    // Runs when the class is first initialized, so every join point field is set before any entry
    // point can read it.
    initJoinPoints();
  }

  // Static join point descriptions for the woven @AUMethod methods.
  private static void initJoinPoints() {
    // The Factory is tied to this class, so every static part below describes a method of
    // MapModuleAbilityIndex.
    Factory factory = new Factory("MapModuleAbilityIndex.java", MapModuleAbilityIndex.class);
    // Each signature gives parameter types and names colon-separated in declaration order, then
    // the declared exception and the return type, matching the method it describes.
    startPlayOnlineJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "startPlayOnlineActivity", "com.android.dahua.map.ability.MapModuleAbilityIndex", "android.content.Context:java.util.List", "context:list", "java.lang.Exception", "void"), 22);
    startPlayBackJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "startPlayBackActivityByChannel", "com.android.dahua.map.ability.MapModuleAbilityIndex", "android.content.Context:java.util.List", "context:list", "java.lang.Exception", "void"), 26);
    startPadPlayBackJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "startPadPlayBackActivityByChannel", "com.android.dahua.map.ability.MapModuleAbilityIndex", "android.content.Context:java.util.List", "context:list", "java.lang.Exception", "void"), 30);
    startPadPlayOnlineJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "startPadPlayOnlineActivity", "com.android.dahua.map.ability.MapModuleAbilityIndex", "android.content.Context:java.util.List", "context:list", "java.lang.Exception", "void"), 34);
    startOrganizTreeJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "startOrganizTreeActivity", "com.android.dahua.map.ability.MapModuleAbilityIndex", "android.content.Context:java.lang.String", "context:organizTreeType", "java.lang.Exception", "void"), 39);
    getOrganizTreeFrameFragmentJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getOrganizTreeFrameFragment", "com.android.dahua.map.ability.MapModuleAbilityIndex", "java.lang.String:com.talberel.bus.OrganizTreeCompleteInterface", "organizTreeType:organizTreeCompleteInterface", "java.lang.Exception", "com.talberel.base.BaseFragment"), 43);
    // The exception list is empty because startOrganizTreeSearchActivity, unlike the other entry
    // points, declares no checked exception.
    startOrganizTreeSearchJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "startOrganizTreeSearchActivity", "com.android.dahua.map.ability.MapModuleAbilityIndex", "android.content.Context:java.lang.String", "context:organizTreeType", "", "void"), 48);
    getPlatformJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getPlatform", "com.android.dahua.map.ability.MapModuleAbilityIndex", "", "", "java.lang.Exception", "java.lang.String"), 52);
    getUserLoginInfoJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "getUserLoginInfo", "com.android.dahua.map.ability.MapModuleAbilityIndex", "", "", "java.lang.Exception", "com.android.business.entity.LoginInfo"), 57);
  }

  // Packs [context, list, joinPoint] for PlayOnlineActivityClosure, which casts them back by those
  // indexes. Every two-argument entry point below uses the same three-slot layout.
  @AUMethod(key = "com.android.dahua.dhplaymodule.ability.DHPlayModuleAbility")
  public static void startPlayOnlineActivity(Context context, List<ChannelInfo> list) throws Exception {
    try {
      // this and target are null because the method is static; the two arguments are recorded on
      // the join point in declaration order.
      JoinPoint joinPoint = Factory.makeJP(startPlayOnlineJoinPoint, null, null, context, list);
      AspectRuntime aspectRuntime = AspectRuntime.getInstance();
      Object[] objArr = new Object[3];
      objArr[0] = context;
      objArr[1] = list;
      objArr[2] = joinPoint;
      // linkClosureAndJoinPoint attaches the closure to a ProceedingJoinPoint and returns it, so
      // proceeding on that join point leads to the closure's run.
      aspectRuntime.invoke(new PlayOnlineActivityClosure(objArr).linkClosureAndJoinPoint(65536));
    } catch (Throwable th) {
      // rethrow lets any Throwable from the invocation, checked or not, leave the method
      // unwrapped.
      throw rethrow(th);
    }
  }

  // Original (empty) body of startPlayOnlineActivity.
  static final void openPlayOnlineActivity(Context context, List list, JoinPoint joinPoint) {

  }

  // Same flow as startPlayOnlineActivity, with its own static part and PlayBackActivityClosure.
  @AUMethod(key = "com.android.dahua.dhplaymodule.ability.DHPlayModuleAbility")
  public static void startPlayBackActivityByChannel(Context context, List<ChannelInfo> list) throws Exception {
    try {
      JoinPoint joinPoint = Factory.makeJP(startPlayBackJoinPoint, null, null, context, list);
      AspectRuntime aspectRuntime = AspectRuntime.getInstance();
      Object[] objArr = new Object[3];
      objArr[0] = context;
      objArr[1] = list;
      objArr[2] = joinPoint;
      aspectRuntime.invoke(new PlayBackActivityClosure(objArr).linkClosureAndJoinPoint(65536));
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  // Reached through PlayBackActivityClosure.run with the values packed by
  // startPlayBackActivityByChannel.
  static final void openPlayBackActivity(Context context, List list, JoinPoint joinPoint) {

  }

  // Same three-slot layout; the closure is PadPlayBackActivityClosure.
  @AUMethod(key = "com.android.dahua.dhplaymodule.ability.DHPlayModuleAbility")
  public static void startPadPlayBackActivityByChannel(Context context, List<ChannelInfo> list) throws Exception {
    try {
      JoinPoint joinPoint = Factory.makeJP(startPadPlayBackJoinPoint, null, null, context, list);
      AspectRuntime aspectRuntime = AspectRuntime.getInstance();
      Object[] objArr = new Object[3];
      objArr[0] = context;
      objArr[1] = list;
      objArr[2] = joinPoint;
      aspectRuntime.invoke(new PadPlayBackActivityClosure(objArr).linkClosureAndJoinPoint(65536));
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  // Reached through PadPlayBackActivityClosure.run.
  static final void openPadPlayBackActivity(Context context, List list, JoinPoint joinPoint) {

  }

  // Same three-slot layout; the closure is PadPlayOnlineActivityClosure.
  @AUMethod(key = "com.android.dahua.dhplaymodule.ability.DHPlayModuleAbility")
  public static void startPadPlayOnlineActivity(Context context, List<ChannelInfo> list) throws Exception {
    try {
      JoinPoint joinPoint = Factory.makeJP(startPadPlayOnlineJoinPoint, null, null, context, list);
      AspectRuntime aspectRuntime = AspectRuntime.getInstance();
      Object[] objArr = new Object[3];
      objArr[0] = context;
      objArr[1] = list;
      objArr[2] = joinPoint;
      aspectRuntime.invoke(new PadPlayOnlineActivityClosure(objArr).linkClosureAndJoinPoint(65536));
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  // Reached through PadPlayOnlineActivityClosure.run.
  static final void openPadPlayOnlineActivity(Context context, List list, JoinPoint joinPoint) {

  }

  // Here slot 1 holds the organizTreeType string instead of a channel list.
  @AUMethod(key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility")
  public static void startOrganizTreeActivity(Context context, String organizTreeType) throws Exception {
    try {
      JoinPoint joinPoint = Factory.makeJP(startOrganizTreeJoinPoint, null, null, context, organizTreeType);
      AspectRuntime aspectRuntime = AspectRuntime.getInstance();
      Object[] objArr = new Object[3];
      objArr[0] = context;
      objArr[1] = organizTreeType;
      objArr[2] = joinPoint;
      aspectRuntime.invoke(new OrganizTreeActivityClosure(objArr).linkClosureAndJoinPoint(65536));
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  // Reached through OrganizTreeActivityClosure.run, which casts slot 1 to String.
  static final void openOrganizTreeActivity(Context context, String organizTreeType, JoinPoint joinPoint) {

  }

  // Returns whatever AspectRuntime.invoke yields, cast to BaseFragment. A non-null value of
  // another type fails the cast inside the try, and that exception also leaves through rethrow.
  @AUMethod(key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility")
  public static BaseFragment getOrganizTreeFrameFragment(String organizTreeType, OrganizTreeCompleteInterface organizTreeCompleteInterface) throws Exception {
    try {
      JoinPoint joinPoint = Factory.makeJP(getOrganizTreeFrameFragmentJoinPoint, null, null, organizTreeType, organizTreeCompleteInterface);
      AspectRuntime aspectRuntime = AspectRuntime.getInstance();
      Object[] objArr = new Object[3];
      // Slot 0 is the type string and slot 1 the callback, the order in which
      // OrganizTreeFrameFragmentClosure casts them.
      objArr[0] = organizTreeType;
      objArr[1] = organizTreeCompleteInterface;
      objArr[2] = joinPoint;
      return (BaseFragment) aspectRuntime.invoke(new OrganizTreeFrameFragmentClosure(objArr).linkClosureAndJoinPoint(65536));
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  // Its return value is what OrganizTreeFrameFragmentClosure.run hands back.
  static final BaseFragment fetchOrganizTreeFrameFragment(String organizTreeType, OrganizTreeCompleteInterface organizTreeCompleteInterface, JoinPoint joinPoint) {

    return null;
  }

  // This method declares no checked exception, yet rethrow still lets checked throwables escape,
  // because the compiler cannot see them through the generic throw.
  @AUMethod(key = "com.talberel.organiztreecomponent.ability.OrganizeTreeComponentAbility")
  public static void startOrganizTreeSearchActivity(Context context, String organizTreeType) {
    try {
      JoinPoint joinPoint = Factory.makeJP(startOrganizTreeSearchJoinPoint, null, null, context, organizTreeType);
      AspectRuntime aspectRuntime = AspectRuntime.getInstance();
      Object[] objArr = new Object[3];
      objArr[0] = context;
      objArr[1] = organizTreeType;
      objArr[2] = joinPoint;
      aspectRuntime.invoke(new OrganizTreeSearchActivityClosure(objArr).linkClosureAndJoinPoint(65536));
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  // Reached through OrganizTreeSearchActivityClosure.run.
  static final void openOrganizTreeSearchActivity(Context context, String organizTreeType, JoinPoint joinPoint) {

  }

  // With no arguments, the state array has one slot holding the join point at index 0, where
  // PlatformClosure reads it.
  @AUMethod(key = "com.android.business.common.ability.CommonModuleAbility")
  public static String getPlatform() throws Exception {
    try {
      JoinPoint joinPoint = Factory.makeJP(getPlatformJoinPoint, null, null);
      AspectRuntime aspectRuntime = AspectRuntime.getInstance();
      Object[] objArr = new Object[1];
      objArr[0] = joinPoint;
      // A null result stays null through the String cast.
      return (String) aspectRuntime.invoke(new PlatformClosure(objArr).linkClosureAndJoinPoint(65536));
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  // Value returned by PlatformClosure.run.
  static final String fetchPlatform(JoinPoint joinPoint) {

    return null;
  }

  // Same one-slot layout as getPlatform; the closure is UserLoginInfoClosure.
  @AUMethod(key = "com.android.business.user.ability.UserModuleAbility")
  public static LoginInfo getUserLoginInfo() throws Exception {
    try {
      JoinPoint joinPoint = Factory.makeJP(getUserLoginInfoJoinPoint, null, null);
      AspectRuntime aspectRuntime = AspectRuntime.getInstance();
      Object[] objArr = new Object[1];
      objArr[0] = joinPoint;
      return (LoginInfo) aspectRuntime.invoke(new UserLoginInfoClosure(objArr).linkClosureAndJoinPoint(65536));
    } catch (Throwable th) {
      throw rethrow(th);
    }
  }

  // Value returned by UserLoginInfoClosure.run.
  static final LoginInfo fetchUserLoginInfo(JoinPoint joinPoint) {

    return null;
  }

  // Rethrows any throwable without having to declare it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
    // The cast to T is erased, so th is thrown as the same object. The method never returns, and
    // its RuntimeException return type only lets callers write throw rethrow(th) as a statement.
    throw (T) th;
  }
}
