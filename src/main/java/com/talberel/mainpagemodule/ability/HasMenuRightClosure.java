package com.talberel.mainpagemodule.ability;

import org.aspectj.lang.JoinPoint;
public class HasMenuRightClosure extends org.aspectj.runtime.internal.AroundClosure {

	public HasMenuRightClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// Two String slots come before the JoinPoint, and their order must match the body's
		// parameters.
		return MainPageComponentAbilityIndex.hasMenuRightBody((String) state[0], (String) state[1], (JoinPoint) state[2]);
	}
}
