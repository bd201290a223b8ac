package com.talberel.mainpagemodule.ability;

import org.aspectj.lang.JoinPoint;
public class QueryAllClosure extends org.aspectj.runtime.internal.AroundClosure {

	public QueryAllClosure(Object[] state) {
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
