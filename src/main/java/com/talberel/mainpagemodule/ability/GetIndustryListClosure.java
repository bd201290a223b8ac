package com.talberel.mainpagemodule.ability;

import org.aspectj.lang.JoinPoint;
public class GetIndustryListClosure extends org.aspectj.runtime.internal.AroundClosure {

	public GetIndustryListClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// State holds only the JoinPoint; the body's value is returned to proceed.
		return MainPageComponentAbilityIndex.getIndustryListBody((JoinPoint) state[0]);
	}
}
