package com.talberel.mainpagemodule.ability;

import org.aspectj.lang.JoinPoint;
public class GetAllIndustriesClosure extends org.aspectj.runtime.internal.AroundClosure {

	public GetAllIndustriesClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// State carries one JoinPoint. The returned value is what proceed yields to the
		// advice.
		return MainPageComponentAbilityIndex.getCheckedMenuNavListBody((JoinPoint) state[0]);
	}
}
