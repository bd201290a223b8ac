package com.talberel.mainpagemodule.ability;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
public class GetPlaybackModuleKeyClosure extends org.aspectj.runtime.internal.AroundClosure {

	public GetPlaybackModuleKeyClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// Returns the body's result to proceed. State is a Context followed by a JoinPoint.
		return MainPageComponentAbilityIndex.getPlaybackModuleKeyBody((Context) state[0], (JoinPoint) state[1]);
	}
}
