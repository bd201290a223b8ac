package com.talberel.mainpagemodule.ability;

import android.content.Context;

import callback.ResultCallback;

public class AddModuleInfoClosure extends org.aspectj.runtime.internal.AroundClosure {

	public AddModuleInfoClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// Slot order is String first, then Context, then ResultCallback, unlike the closures that
		// put Context first.
		MainPageComponentAbilityIndex.startFavoritesChannelActivityBody((String) state[0], (Context) state[1], (ResultCallback) state[2]);
		return null;
	}
}
