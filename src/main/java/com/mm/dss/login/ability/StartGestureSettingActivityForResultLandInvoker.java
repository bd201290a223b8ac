/*
 * Closure for the landscape gesture-setting start: run unboxes the flag and the request code from
 * the state and passes them, with the activity and the join point, to LoginModuleAbilityIndex.
 */
package com.mm.dss.login.ability;

import android.app.Activity;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.lang.JoinPoint;

public class StartGestureSettingActivityForResultLandInvoker extends AroundClosure {
    public StartGestureSettingActivityForResultLandInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The state holds the arguments in declaration order, then the join point.
        LoginModuleAbilityIndex.executeStartGestureSettingActivityForResultLand((Activity) this.state[0], Conversions.booleanValue(this.state[1]), Conversions.intValue(this.state[2]), (JoinPoint) this.state[3]);
        // The target method is void, so null is the closure's result.
        return null;
    }
}
