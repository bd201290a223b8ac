package com.talberel.mainpagemodule.ability;

import com.hoc.entity.HOCContainerObserver;

import callback.ResultCallback;

public class RegisterObserverClosure extends org.aspectj.runtime.internal.AroundClosure {

	public RegisterObserverClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// state[0] is the HOCContainerObserver passed to registerObserverBody and state[1] is the
		// ResultCallback. run returns null.
		MainPageComponentAbilityIndex.registerObserverBody((HOCContainerObserver) state[0], (ResultCallback) state[1]);
		return null;
	}
}
