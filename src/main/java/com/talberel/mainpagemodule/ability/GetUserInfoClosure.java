package com.talberel.mainpagemodule.ability;

import org.aspectj.lang.JoinPoint;
public class GetUserInfoClosure extends org.aspectj.runtime.internal.AroundClosure {

	public GetUserInfoClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// Only the JoinPoint is captured; the body's value is handed back unchanged.
		return MainPageComponentAbilityIndex.getUserInfoBody((JoinPoint) state[0]);
	}
}
