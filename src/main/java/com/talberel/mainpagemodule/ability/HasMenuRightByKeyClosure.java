package com.talberel.mainpagemodule.ability;

import org.aspectj.lang.JoinPoint;
public class HasMenuRightByKeyClosure extends org.aspectj.runtime.internal.AroundClosure {

	public HasMenuRightByKeyClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// State is one String key, then the JoinPoint; the body's result is returned.
		return MainPageComponentAbilityIndex.hasMenuRightByKeyBody((String) state[0], (JoinPoint) state[1]);
	}
}
