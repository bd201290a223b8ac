package com.talberel.mainpagemodule.ability;

import callback.ResultCallback;

public class GetDynamicListClosure extends org.aspectj.runtime.internal.AroundClosure {

	public GetDynamicListClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// State holds just the ResultCallback; run returns whatever the body returns.
		return MainPageComponentAbilityIndex.queryAllChannelMapsBody((ResultCallback) state[0]);
	}
}
