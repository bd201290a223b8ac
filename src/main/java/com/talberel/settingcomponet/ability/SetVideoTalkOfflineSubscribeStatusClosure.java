/*
 * Hands a setVideoTalkOfflineSubscribeStatus call to its around-body.
 */
package com.talberel.settingcomponet.ability;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

//闭包类代码
public class SetVideoTalkOfflineSubscribeStatusClosure extends AroundClosure {

    public SetVideoTalkOfflineSubscribeStatusClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state holds the boxed subscribe flag, then the join point, as
        // setVideoTalkOfflineSubscribeStatus packs them; the result is null since the method is
        // void.
        SettingComponentAbilityIndex.computeSetVideoTalkOfflineSubscribeStatus(Conversions.booleanValue(state[0]), (JoinPoint) state[1]);
        return null;
    }
}
