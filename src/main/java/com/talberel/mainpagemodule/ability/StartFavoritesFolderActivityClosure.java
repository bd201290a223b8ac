package com.talberel.mainpagemodule.ability;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
public class StartFavoritesFolderActivityClosure extends org.aspectj.runtime.internal.AroundClosure {

	public StartFavoritesFolderActivityClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// state[0] must be a Context and state[1] a JoinPoint. The body returns nothing, so
		// null is returned.
		MainPageComponentAbilityIndex.startFavoritesFolderActivityBody((Context) state[0], (JoinPoint) state[1]);
		return null;
	}
}
