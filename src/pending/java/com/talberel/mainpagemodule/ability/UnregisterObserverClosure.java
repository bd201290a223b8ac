package com.talberel.mainpagemodule.ability;

import com.hoc.entity.HOCContainerObserver;

import callback.ResultCallback;

public class UnregisterObserverClosure extends org.aspectj.runtime.internal.AroundClosure {

	public UnregisterObserverClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// Mirrors RegisterObserverClosure: the observer is in state[0], the ResultCallback in
		// state[1], and null is returned.
		MainPageComponentAbilityIndex.unRegisterObserverBody((HOCContainerObserver) state[0], (ResultCallback) state[1]);
		return null;
	}
}
