package com.talberel.settingcomponet.ability;

import android.content.Context;

import com.velvara.ability.annotation.AbilityUnit;

@AbilityUnit(provider = "com.talberel.settingcomponet.ability.SettingComponentAbilityProvider")
public class SettingComponentAbility {

    private static volatile SettingComponentAbility instance = null;

    public static SettingComponentAbility getInstance() {
        if (instance == null) {
            synchronized (SettingComponentAbility.class) {
                if (instance == null) {
                    instance = new SettingComponentAbility();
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
