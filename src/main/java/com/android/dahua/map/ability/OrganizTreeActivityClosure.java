/*
 * Reads the context, tree type string and join point that startOrganizTreeActivity stored in
 * this.state, then calls openOrganizTreeActivity. The argument passed to run is ignored, and run
 * returns null.
 */
package com.android.dahua.map.ability;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OrganizTreeActivityClosure extends AroundClosure {
  public OrganizTreeActivityClosure(Object[] objArr) {
    super(objArr);
  }

  @Override
  public Object run(Object[] objArr) {
    Object[] state = this.state;
    MapModuleAbilityIndex.openOrganizTreeActivity((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    return null;
  }
}
