package com.talberel.mainpagemodule.ability;

import callback.ResultCallback;

public class GetModuleListClosure extends org.aspectj.runtime.internal.AroundClosure {

	public GetModuleListClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// Only the ResultCallback is captured; the body's value is handed back unchanged.
		return MainPageComponentAbilityIndex.getUserInfoBody((ResultCallback) state[0]);
	}
}
