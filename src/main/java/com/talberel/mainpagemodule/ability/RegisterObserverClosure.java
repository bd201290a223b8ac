package com.talberel.mainpagemodule.ability;

import com.hoc.entity.HOCContainerObserver;

import org.aspectj.lang.JoinPoint;
public class RegisterObserverClosure extends org.aspectj.runtime.internal.AroundClosure {

	public RegisterObserverClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// state[0] is the HOCContainerObserver passed to registerObserverBody and state[1] is the
		// JoinPoint. run returns null.
		MainPageComponentAbilityIndex.registerObserverBody((HOCContainerObserver) state[0], (JoinPoint) state[1]);
		return null;
	}
}
