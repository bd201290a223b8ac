package com.talberel.mainpagemodule.ability;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
public class StartScanMainActivityClosure extends org.aspectj.runtime.internal.AroundClosure {

	public StartScanMainActivityClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// The body returns nothing, so run returns null. State slots are Context, then
		// JoinPoint.
		MainPageComponentAbilityIndex.startScanMainActivityBody((Context) state[0], (JoinPoint) state[1]);
		return null;
	}
}
