package com.android.business.record.ability;

import android.content.Context;

import com.velvara.ability.annotation.AbilityUnit;

/**
 * 录像模块能力单元: no module calls the record module through the router yet; its provider
 * offers nothing.
 */
@AbilityUnit(provider = "com.android.business.record.ability.RecordModuleAbilityProvider")
public class RecordModuleAbility {

    public void initUnit(Context context, String param) {
    }

    public void unInitUnit() {
    }
}
