/*
 * Reads the context, tree type and join point stored by startOrganizTreeSearchActivity from
 * this.state, then calls openOrganizTreeSearchActivity. It returns null because that method is
 * void.
 */
package com.android.dahua.map.ability;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OrganizTreeSearchActivityClosure extends AroundClosure {
  public OrganizTreeSearchActivityClosure(Object[] objArr) {
    super(objArr);
  }

  @Override
  public Object run(Object[] objArr) {
    Object[] state = this.state;
    MapModuleAbilityIndex.openOrganizTreeSearchActivity((Context) state[0], (String) state[1], (JoinPoint) state[2]);
    return null;
  }
}
