/*
 * Lazily created process-wide singleton behind the frame component's ability unit. The provider
 * named in @AbilityUnit holds the methods it offers, and its init and uninit hooks do nothing.
 */
package com.talberel.framecomponent.ability;

import android.content.Context;

import com.velvara.ability.annotation.AbilityUnit;

@AbilityUnit(provider = "com.talberel.framecomponent.ability.FrameComponentAbilityProvider")
public class FrameComponentAbility {

    private static volatile FrameComponentAbility instance = null;

    public static FrameComponentAbility getInstance() {
        // Double-checked locking; the volatile field makes a second thread see a fully built
        // instance.
        if (instance == null) {
            synchronized (FrameComponentAbility.class) {
                if (instance == null) {
                    instance = new FrameComponentAbility();
                }
            }
        }
        return instance;
    }

    public void initUnit(Context context, String param) {
    }

    public void unInitUnit() {
    }
}
