package com.talberel.mainpagemodule.ability;

import android.content.Context;

import java.util.List;

import org.aspectj.lang.JoinPoint;
/**
 * Replays the intercepted call. State slots 0, 1 and 2 must be Context, List and JoinPoint,
 * in that order.
 */
public class StartPlayOnlineActivityClosure extends org.aspectj.runtime.internal.AroundClosure {

	public StartPlayOnlineActivityClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		MainPageComponentAbilityIndex.startPlayOnlineActivityBody((Context) state[0], (List) state[1], (JoinPoint) state[2]);
		return null;
	}
}
