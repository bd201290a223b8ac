package com.talberel.mainpagemodule.ability;

import callback.ResultCallback;

public class GetModuleListByNameClosure extends org.aspectj.runtime.internal.AroundClosure {

	public GetModuleListByNameClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// State is one String key, then the ResultCallback; the body's result is returned.
		return MainPageComponentAbilityIndex.hasMenuRightByKeyBody((String) state[0], (ResultCallback) state[1]);
	}
}
