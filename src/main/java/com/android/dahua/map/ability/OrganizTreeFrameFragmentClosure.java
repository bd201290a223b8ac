/*
 * Reads the tree type, completion callback and join point that getOrganizTreeFrameFragment stored
 * in this.state. It returns fetchOrganizTreeFrameFragment's result from run; the argument passed
 * to run is ignored.
 */
package com.android.dahua.map.ability;

import com.talberel.bus.OrganizTreeCompleteInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OrganizTreeFrameFragmentClosure extends AroundClosure {
  public OrganizTreeFrameFragmentClosure(Object[] objArr) {
    super(objArr);
  }

  @Override
  public Object run(Object[] objArr) {
    Object[] state = this.state;
    return MapModuleAbilityIndex.fetchOrganizTreeFrameFragment((String) state[0], (OrganizTreeCompleteInterface) state[1], (JoinPoint) state[2]);
  }
}
