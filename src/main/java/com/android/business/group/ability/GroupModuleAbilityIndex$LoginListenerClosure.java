/*
 * Carries a listener and a join point so the aspect runtime can run addLoginListenerImpl with
 * them.
 */
package com.android.business.group.ability;

import com.android.business.entity.LoginListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GroupModuleAbilityIndex$LoginListenerClosure extends AroundClosure {
	public GroupModuleAbilityIndex$LoginListenerClosure(Object[] state) {
		super(state);
	}
	
	@Override
	public Object run(Object[] args) {
		// Slot order must match addLoginListener: the listener first, the join point second.
		GroupModuleAbilityIndex.addLoginListenerImpl((LoginListener)state[0], (JoinPoint)state[1]);
		return null;
	}
}
