package com.talberel.mainpagemodule.ability;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
public class GetMsgByIdClosure extends org.aspectj.runtime.internal.AroundClosure {

	public GetMsgByIdClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// state[0] must be a Context and state[1] a JoinPoint. Nothing is returned.
		MainPageComponentAbilityIndex.getMsgByIdBody((Context) state[0], (JoinPoint) state[1]);
		return null;
	}
}
