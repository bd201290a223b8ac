/*
 * An AspectJ around-advice closure whose run ignores its own args and passes the stored state to
 * SettingComponentAbilityIndex.computeStartGuideActivity.
 */
package com.talberel.settingcomponet.ability;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

//闭包类代码
public class StartGuideActivityClosure extends AroundClosure {

    public StartGuideActivityClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state must hold a Context at 0 and the JoinPoint at 1, or the casts throw.
        SettingComponentAbilityIndex.computeStartGuideActivity((Context) state[0], (JoinPoint) state[1]);
        return null;
    }
}
