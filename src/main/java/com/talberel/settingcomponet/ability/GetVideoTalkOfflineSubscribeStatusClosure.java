/*
 * Hands a getVideoTalkOfflineSubscribeStatus call to its around-body; the state holds only the
 * join point.
 */
package com.talberel.settingcomponet.ability;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

//闭包类代码
public class GetVideoTalkOfflineSubscribeStatusClosure extends AroundClosure {

    public GetVideoTalkOfflineSubscribeStatusClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The boolean is boxed because run returns Object; the Index unboxes it again with
        // Conversions.booleanValue.
        return Conversions.booleanObject(SettingComponentAbilityIndex.computeGetVideoTalkOfflineSubscribeStatus((JoinPoint) state[0]));
    }
}
