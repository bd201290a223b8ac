package com.talberel.mainpagemodule.ability;

import callback.ResultCallback;

public class GetCheckedStateClosure extends org.aspectj.runtime.internal.AroundClosure {

	public GetCheckedStateClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// Only the ResultCallback is captured. A different type in state[0] fails with
		// ClassCastException.
		return org.aspectj.runtime.internal.Conversions.a(MainPageComponentAbilityIndex.isInvalidStatusBody((ResultCallback) state[0]));
	}
}
