/*
 * Reads the context, channel list and join point stored by startPadPlayOnlineActivity from
 * this.state, then calls openPadPlayOnlineActivity. The run argument is unused, and the result is
 * null.
 */
package com.android.dahua.map.ability;

import android.content.Context;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PadPlayOnlineActivityClosure extends AroundClosure {
  public PadPlayOnlineActivityClosure(Object[] objArr) {
    super(objArr);
  }

  @Override
  public Object run(Object[] objArr) {
    Object[] state = this.state;
    MapModuleAbilityIndex.openPadPlayOnlineActivity((Context) state[0], (List) state[1], (JoinPoint) state[2]);
    return null;
  }
}
