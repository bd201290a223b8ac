package com.talberel.mainpagemodule.ability;

import android.content.Context;

import callback.ResultCallback;

public class ShowLeftMenuClosure extends org.aspectj.runtime.internal.AroundClosure {

	public ShowLeftMenuClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// The body returns nothing, so run returns null. State slots are Context, then
		// ResultCallback.
		MainPageComponentAbilityIndex.startScanMainActivityBody((Context) state[0], (ResultCallback) state[1]);
		return null;
	}
}
