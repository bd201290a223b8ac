package com.talberel.mainpagemodule.ability;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
public class StartFavoritesChannelActivityClosure extends org.aspectj.runtime.internal.AroundClosure {

	public StartFavoritesChannelActivityClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// Slot order is String first, then Context, then JoinPoint, unlike the closures that
		// put Context first.
		MainPageComponentAbilityIndex.startFavoritesChannelActivityBody((String) state[0], (Context) state[1], (JoinPoint) state[2]);
		return null;
	}
}
