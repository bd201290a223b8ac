package com.talberel.mainpagemodule.ability;

import android.content.Context;

import callback.ResultCallback;

public class InitLeftMenuClosure extends org.aspectj.runtime.internal.AroundClosure {

	public InitLeftMenuClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// state[0] must be a Context and state[1] a ResultCallback. Nothing is returned.
		MainPageComponentAbilityIndex.getMsgByIdBody((Context) state[0], (ResultCallback) state[1]);
		return null;
	}
}
