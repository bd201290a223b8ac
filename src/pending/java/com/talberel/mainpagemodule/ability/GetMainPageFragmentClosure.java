package com.talberel.mainpagemodule.ability;

import callback.ResultCallback;

public class GetMainPageFragmentClosure extends org.aspectj.runtime.internal.AroundClosure {

	public GetMainPageFragmentClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// State holds only the ResultCallback; the body's value is returned to proceed.
		return MainPageComponentAbilityIndex.getIndustryListBody((ResultCallback) state[0]);
	}
}
