/*
 * An AspectJ around-advice closure: the intercepted call's arguments travel in its state array,
 * and run ignores its own args and hands that state to
 * SettingComponentAbilityIndex.computeStartGestureSettingActivityForResult.
 */
package com.talberel.settingcomponet.ability;

import android.app.Activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

//闭包类代码
public class StartGestureSettingActivityForResultClosure extends AroundClosure {

    public StartGestureSettingActivityForResultClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order must be activity, boolean, int, join point; Conversions unboxes the two
        // primitives.
        SettingComponentAbilityIndex.computeStartGestureSettingActivityForResult((Activity) state[0], Conversions.booleanValue(state[1]), Conversions.intValue(state[2]), (JoinPoint) state[3]);
        return null;
    }
}
