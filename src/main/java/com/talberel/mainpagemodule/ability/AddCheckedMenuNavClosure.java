package com.talberel.mainpagemodule.ability;

import com.hoc.entity.MenuNavBean;

import org.aspectj.lang.JoinPoint;
public class AddCheckedMenuNavClosure extends org.aspectj.runtime.internal.AroundClosure {

	public AddCheckedMenuNavClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// state[0] must be a MenuNavBean and state[1] a JoinPoint. The body returns nothing,
		// so run yields null.
		MainPageComponentAbilityIndex.addCheckedMenuNavBody((MenuNavBean) state[0], (JoinPoint) state[1]);
		return null;
	}
}
