package com.android.dahua.verifycomponent.ability;

import android.content.Context;

import com.velvara.ability.annotation.AbilityUnit;

/**
 * The gesture lock unit: its provider sets, checks and closes the gesture lock of the user who is
 * logged in.
 */
@AbilityUnit(provider = "com.android.dahua.verifycomponent.ability.VerifyComponentAbilityProvider")
public class VerifyComponentAbility {

    public void initUnit(Context context, String param) {
    }

    public void unInitUnit() {
    }
}
