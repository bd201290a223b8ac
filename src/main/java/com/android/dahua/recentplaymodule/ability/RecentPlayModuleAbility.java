package com.android.dahua.recentplaymodule.ability;

import android.content.Context;

import com.velvara.ability.annotation.AbilityUnit;

@AbilityUnit(provider = "com.android.dahua.recentplaymodule.ability.RecentPlayModuleAbilityProvider")
public class RecentPlayModuleAbility {

    private String getDHServiceKey() {
        return getClass().getName();
    }

    /**
     * volatile is needed by the double-checked lock in getInstance; without it, another thread
     * could see a partly built instance.
     */
    private static volatile RecentPlayModuleAbility instance;

    /**
     * The AUImpl class builds its own instance with new, so state held by this singleton is not
     * shared with it.
     */
    public static RecentPlayModuleAbility getInstance() {
        if (instance == null) {
            synchronized(RecentPlayModuleAbility.class) {
                if (instance == null) {
                    instance = new RecentPlayModuleAbility();
                }
            }
        }
        return instance;
    }

    public void initUnit(Context moduleContext, String appKey) {
    }

    public void unInitUnit() {
    }
}
