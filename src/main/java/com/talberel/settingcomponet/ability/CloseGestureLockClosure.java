/*
 * Hands a closeGestureLock call to its around-body; the state holds only the join point.
 */
package com.talberel.settingcomponet.ability;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

//闭包类代码
public class CloseGestureLockClosure extends AroundClosure {

    public CloseGestureLockClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Runs the empty body and returns null, because the method is void.
        SettingComponentAbilityIndex.computeCloseGestureLock((JoinPoint) state[0]);
        return null;
    }
}
