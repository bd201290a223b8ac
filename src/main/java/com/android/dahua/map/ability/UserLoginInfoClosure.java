/*
 * Its state holds only the join point. run passes it to fetchUserLoginInfo and returns the
 * LoginInfo it yields, ignoring its own argument.
 */
package com.android.dahua.map.ability;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserLoginInfoClosure extends AroundClosure {
  public UserLoginInfoClosure(Object[] objArr) {
    super(objArr);
  }

  @Override
  public Object run(Object[] objArr) {
    return MapModuleAbilityIndex.fetchUserLoginInfo((JoinPoint) state[0]);
  }
}
