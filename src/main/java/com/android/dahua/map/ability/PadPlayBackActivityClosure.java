/*
 * Reads the context, channel list and join point stored by startPadPlayBackActivityByChannel from
 * this.state, then calls openPadPlayBackActivity. The run argument is unused, and the result is
 * null.
 */
package com.android.dahua.map.ability;

import android.content.Context;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PadPlayBackActivityClosure extends AroundClosure {
  public PadPlayBackActivityClosure(Object[] objArr) {
    super(objArr);
  }

  @Override
  public Object run(Object[] objArr) {
    Object[] state = this.state;
    MapModuleAbilityIndex.openPadPlayBackActivity((Context) state[0], (List) state[1], (JoinPoint) state[2]);
    return null;
  }
}
