package com.talberel.mainpagemodule.ability;

import org.aspectj.lang.JoinPoint;
public class GetCameraCoverPathClosure extends org.aspectj.runtime.internal.AroundClosure {

	public GetCameraCoverPathClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// The body's result is returned. State is the String argument, then the JoinPoint.
		return MainPageComponentAbilityIndex.getCameraCoverPathBody((String) state[0], (JoinPoint) state[1]);
	}
}
