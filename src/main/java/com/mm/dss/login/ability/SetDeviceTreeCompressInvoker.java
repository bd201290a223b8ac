/*
 * Closure that unboxes the Boolean in state slot 0 with Conversions.booleanValue, reads the
 * JoinPoint from slot 1, and passes both to executeSetDeviceTreeCompress.
 */
package com.mm.dss.login.ability;

import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

import org.aspectj.lang.JoinPoint;
public class SetDeviceTreeCompressInvoker extends AroundClosure {
    public SetDeviceTreeCompressInvoker(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The boxed Boolean stored by setDeviceTreeCompress goes back to a primitive here.
        LoginModuleAbilityIndex.executeSetDeviceTreeCompress(Conversions.booleanValue(this.state[0]), (JoinPoint) this.state[1]);
        return null;
    }
}
