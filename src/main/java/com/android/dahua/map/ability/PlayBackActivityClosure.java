/*
 * Reads the context, channel list and join point stored by startPlayBackActivityByChannel from
 * this.state, then calls openPlayBackActivity. It returns null and ignores the run argument.
 */
package com.android.dahua.map.ability;

import android.content.Context;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PlayBackActivityClosure extends AroundClosure {
  public PlayBackActivityClosure(Object[] objArr) {
    super(objArr);
  }

  @Override
  public Object run(Object[] objArr) {
    Object[] state = this.state;
    MapModuleAbilityIndex.openPlayBackActivity((Context) state[0], (List) state[1], (JoinPoint) state[2]);
    return null;
  }
}
