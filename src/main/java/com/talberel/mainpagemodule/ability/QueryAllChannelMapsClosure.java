package com.talberel.mainpagemodule.ability;

import org.aspectj.lang.JoinPoint;
public class QueryAllChannelMapsClosure extends org.aspectj.runtime.internal.AroundClosure {

	public QueryAllChannelMapsClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// State holds just the JoinPoint; run returns whatever the body returns.
		return MainPageComponentAbilityIndex.queryAllChannelMapsBody((JoinPoint) state[0]);
	}
}
