package com.talberel.mainpagemodule.ability;

import androidx.fragment.app.Fragment;

import org.aspectj.lang.JoinPoint;
public class StartNewAlarmDetailActivityForResultByFragmentClosure extends org.aspectj.runtime.internal.AroundClosure {

	public StartNewAlarmDetailActivityForResultByFragmentClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		// Uses the same five-slot layout as StartAlarmDetailActivityForResultByFragmentClosure: a Fragment, two Strings, a boxed
		// int unwrapped by Conversions.intValue, and a JoinPoint.
		MainPageComponentAbilityIndex.startNewAlarmDetailActivityForResultByFragmentBody((Fragment) state[0], (String) state[1], (String) state[2], org.aspectj.runtime.internal.Conversions.intValue(state[3]), (JoinPoint) state[4]);
		return null;
	}
}
