package com.talberel.mainpagemodule.ability;

import callback.ResultCallback;

public class GetModuleClosure extends org.aspectj.runtime.internal.AroundClosure {

	public GetModuleClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// The body's result is returned. State is the String argument, then the ResultCallback.
		return MainPageComponentAbilityIndex.getCameraCoverPathBody((String) state[0], (ResultCallback) state[1]);
	}
}
