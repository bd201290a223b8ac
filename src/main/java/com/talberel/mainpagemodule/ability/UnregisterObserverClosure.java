package com.talberel.mainpagemodule.ability;

import com.hoc.entity.HOCContainerObserver;

import org.aspectj.lang.JoinPoint;
public class UnregisterObserverClosure extends org.aspectj.runtime.internal.AroundClosure {

	public UnregisterObserverClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// Mirrors RegisterObserverClosure: the observer is in state[0], the JoinPoint in
		// state[1], and null is returned.
		MainPageComponentAbilityIndex.unRegisterObserverBody((HOCContainerObserver) state[0], (JoinPoint) state[1]);
		return null;
	}
}
