/*
 * Replays an intercepted call from a five-slot state array: a Fragment, two Strings, a boxed int
 * unwrapped with Conversions.intValue, and a JoinPoint, returning null.
 */
package com.talberel.mainpagemodule.ability;

import androidx.fragment.app.Fragment;

import org.aspectj.lang.JoinPoint;
public class StartAlarmDetailActivityForResultByFragmentClosure extends org.aspectj.runtime.internal.AroundClosure {

	public StartAlarmDetailActivityForResultByFragmentClosure(Object[] state) {
		super(state);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = (Object[]) this.state;
		MainPageComponentAbilityIndex.startAlarmDetailActivityForResultByFragmentBody((Fragment) state[0], (String) state[1], (String) state[2], org.aspectj.runtime.internal.Conversions.intValue(state[3]), (JoinPoint) state[4]);
		return null;
	}
}
