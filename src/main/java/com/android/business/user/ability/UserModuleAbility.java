package com.android.business.user.ability;

import android.content.Context;

import com.velvara.ability.annotation.AbilityUnit;

@AbilityUnit(provider = "com.android.business.user.ability.UserModuleAbilityProvider")
public class UserModuleAbility {

    /**
     * Volatile so the double check in getInstance never hands out a partly constructed instance to
     * another thread.
     */
    private static volatile UserModuleAbility instance = null;

    /**
     * 获取用户模块服务能力key
     *
     * @return key
     */
    private String getDHServiceKey() {
        // Fully qualified class name, so it must stay equal to the key literal returned by
        // UserModuleAbility$$AUImpl.getAbilityKey().
        return getClass().getName();
    }

    /**
     * 单例
     *
     * @return 用户模块服务能力实例
     */
    public static UserModuleAbility getInstance() {
        // The first check skips locking once the instance exists. The second check, under the
        // lock, keeps two racing threads from each creating one.
        if (instance == null) {
            synchronized (UserModuleAbility.class) {
                if (instance == null) {
                    instance = new UserModuleAbility();
                }
            }
        }
        return instance;
    }

    /**
     * initUnit。初始化接口，对应AbilityUnit的 @IAbilityUnit.initUnit();
     */
    public void initUnit(Context context, String param) {
    }

    /**
     * unInitUnit。
     * 模块反初始化接口，对应AbilityUnit的 @IAbilityUnit.unInitUnit();
     */
    public void unInitUnit() {
    }
}
