package com.talberel.mainpagemodule.ability;

import android.content.Context;

import callback.ResultCallback;

public class GetMainPageClosure extends org.aspectj.runtime.internal.AroundClosure {

	public GetMainPageClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// Returns the body's result to proceed. State is a Context followed by a ResultCallback.
		return MainPageComponentAbilityIndex.getPlaybackModuleKeyBody((Context) state[0], (ResultCallback) state[1]);
	}
}
