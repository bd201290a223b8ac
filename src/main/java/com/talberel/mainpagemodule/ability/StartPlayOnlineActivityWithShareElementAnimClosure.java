package com.talberel.mainpagemodule.ability;

import android.content.Context;
import android.view.View;

import java.util.List;

import org.aspectj.lang.JoinPoint;
/**
 * Replays the intercepted call. State slots 0 to 3 must be Context, List, View and JoinPoint,
 * in that order.
 */
public class StartPlayOnlineActivityWithShareElementAnimClosure extends org.aspectj.runtime.internal.AroundClosure {

	public StartPlayOnlineActivityWithShareElementAnimClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		MainPageComponentAbilityIndex.startPlayOnlineActivityWithShareElementAnimBody((Context) state[0], (List) state[1], (View) state[2], (JoinPoint) state[3]);
		return null;
	}
}
