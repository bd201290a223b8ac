/*
 * Its state holds a single element, the join point, which fetchPlatform receives. run returns that
 * String result and ignores its own argument.
 */
package com.android.dahua.map.ability;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PlatformClosure extends AroundClosure {
  public PlatformClosure(Object[] objArr) {
    super(objArr);
  }

  @Override
  public Object run(Object[] objArr) {
    return MapModuleAbilityIndex.fetchPlatform((JoinPoint) state[0]);
  }
}
