package com.android.business.message.ability;

import android.content.Context;

import com.velvara.ability.annotation.AbilityUnit;

/**
 * The message module's ability unit: its provider answers the alarm look-ups other modules ask for.
 */
@AbilityUnit(provider = "com.android.business.message.ability.MessageModuleAbilityProvider")
public class MessageModuleAbility {

    public void initUnit(Context context, String process) {
    }

    public void unInitUnit() {
    }
}
