package com.talberel.mainpagemodule.ability;

import org.aspectj.lang.JoinPoint;
public class IsInvalidStatusClosure extends org.aspectj.runtime.internal.AroundClosure {

	public IsInvalidStatusClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// Only the JoinPoint is captured. A different type in state[0] fails with
		// ClassCastException.
		return org.aspectj.runtime.internal.Conversions.booleanObject(MainPageComponentAbilityIndex.isInvalidStatusBody((JoinPoint) state[0]));
	}
}
