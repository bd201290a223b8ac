/*
 * Hands a setAlarmVoiceEnable call to its around-body.
 */
package com.talberel.settingcomponet.ability;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

//闭包类代码
public class SetAlarmVoiceEnableClosure extends AroundClosure {

    public SetAlarmVoiceEnableClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state holds the boxed flag first and the join point second, in the order the Index
        // packs them; booleanValue unboxes the flag.
        SettingComponentAbilityIndex.computeSetAlarmVoiceEnable(Conversions.booleanValue(state[0]), (JoinPoint) state[1]);
        return null;
    }
}
