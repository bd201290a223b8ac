package com.talberel.mainpagemodule.ability;

import org.aspectj.lang.JoinPoint;
public class GetFragmentListClosure extends org.aspectj.runtime.internal.AroundClosure {

	public GetFragmentListClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// State has a single slot holding the JoinPoint; the body's result is returned
		// directly.
		return MainPageComponentAbilityIndex.queryAllBody((JoinPoint) state[0]);
	}
}
