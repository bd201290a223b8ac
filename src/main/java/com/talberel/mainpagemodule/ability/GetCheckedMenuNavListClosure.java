package com.talberel.mainpagemodule.ability;

import org.aspectj.lang.JoinPoint;
public class GetCheckedMenuNavListClosure extends org.aspectj.runtime.internal.AroundClosure {

	public GetCheckedMenuNavListClosure(Object[] state) {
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
