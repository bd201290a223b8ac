/*
 * An AspectJ around closure for getOrganizeTreeFragment. run ignores its arguments, casts state 0
 * to 2 to Bundle, completion interface and join point, and returns
 * proceedGetOrganizeTreeFragment's fragment.
 */
package com.talberel.alarm.ability;

import android.os.Bundle;

import com.talberel.bus.OrganizTreeCompleteInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OrganizeTreeFragmentJoinPoint extends AroundClosure {
    public OrganizeTreeFragmentJoinPoint(Object[] args) {
        super(args);
    }

    @Override public Object run(Object[] args) {
        Object[] state = this.state;
        return AlarmComponentAbilityIndex.proceedGetOrganizeTreeFragment((Bundle)state[0],(OrganizTreeCompleteInterface)state[1],(JoinPoint)state[2]);
    }
}
